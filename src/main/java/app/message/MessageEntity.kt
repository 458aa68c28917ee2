/*
 * One message record with display text, icon, deep link, group and type; it defaults to openId
 * guest and unread.
 */
package app.message

data class MessageEntity(
    val id: Long = 0,
    val msgId: String = "",
    val openId: String = "guest",
    val iconUrl: String,
    val title: String,
    val content: String,
    val msgArriveTime: Long,
    val deepLink: String,
    val msgGroup: String,
    val msgType: String,
    val isRead: Boolean = false
)
