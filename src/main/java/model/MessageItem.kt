package model

import app.message.NotificationType

/**
 * A message card of the message box, as the view model builds it (messageui.MessageMapper); the
 * adapter and the page read it under their own names: the card's type is its position
 * (msgPosition, "app_update" for the upgrade prompt), its link the target.
 */
data class MessageItem(
    val msgId: String,
    val msgType: String,
    val title: String,
    override val content: String,
    val createTime: String,
    val msgTargetPkg: String,
    val msgGroup: String,
    val msgPosition: String,
    val isRead: Boolean,
    val iconUrl: String = ""
) : ListItem {
    val id: String get() = msgId
    val type: String get() = msgPosition
    val desc: String get() = content
    val date: String get() = createTime
    val url: String get() = msgTargetPkg
    val isUnread: Boolean get() = !isRead
    val isRedDot: Boolean get() = !isRead
    val trackName: String get() = NotificationType.getDisplayName(type) ?: title
}
