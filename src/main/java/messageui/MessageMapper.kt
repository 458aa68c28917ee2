/*
 * Maps a stored MessageEntity to the MessageItem card shown in the message box.
 */
package messageui

import app.message.MessageEntity
import app.util5.DateFormatter
import model.MessageItem

/** Turns a stored message into the message box's card. */
object MessageMapper {
    /**
     * msgType fills both msgType and msgPosition, so the card's type is the stored type. deepLink
     * becomes the target, and the arrive time is formatted as month and day.
     */
    fun toMessageItem(entity: MessageEntity) = MessageItem(
        msgId = entity.msgId,
        msgType = entity.msgType,
        title = entity.title,
        content = entity.content,
        createTime = DateFormatter.formatMonthDay(entity.msgArriveTime),
        msgTargetPkg = entity.deepLink,
        msgGroup = entity.msgGroup,
        msgPosition = entity.msgType,
        isRead = entity.isRead,
        iconUrl = entity.iconUrl
    )
}
