package push

import android.net.Uri
import app.message.LocalMessage
import app.message.MessageEntity
import app.message.NotificationType
import app.network.CipherManager
import com.vivo.push.model.UPSNotificationMessage

fun UPSNotificationMessage.fromPushMessage(encryptOpenId: String): MessageEntity {
    // Only a dpLink whose path is "/push" yields its jumpToTarget query value. Any exception while
    // reading or parsing it leaves the link empty.
    val deepLink = runCatching {
        val uri = Uri.parse(params["dpLink"] as String?)
        if (uri.path == "/push") uri.getQueryParameter("jumpToTarget") else skipContent
    }.getOrNull() ?: ""
    // A missing push type becomes "" and is still run through the support check below.
    val pushType = params["pushType"] as String? ?: ""
    val unsupported = !NotificationType.isKnownType(pushType)
    // A missing group becomes "". It also fills contentId.
    val pushGroup = params["pushGroup"] as String? ?: ""
    return MessageEntity(
        id = msgId.toString(),
        // 更新推送与其他分开
        ownerId = if (pushGroup == "update") {
            // Update pushes are filed under the encrypted guest owner instead of the user's open
            // id. This keeps them apart from the other messages.
            CipherManager.instance.encryptString("guest")
        } else {
            encryptOpenId
        },
        iconURL = iconUrl ?: "",
        title = title ?: "",
        content = content ?: "",
        arriveTime = msgArriveTime,
        deepLink = deepLink,
        contentId = pushGroup,
        type = pushType,
        unsupported = unsupported
    )
}

// 每日热门小游戏
fun LocalMessage.fromRankNotice(): MessageEntity = MessageEntity(
    id = "$msgId",
    ownerId = CipherManager.instance.encryptString("guest"),
    iconURL = "",
    title = "每日热门小游戏榜单",
    content = "专属推荐高品质小游戏",
    arriveTime = System.currentTimeMillis(),
    deepLink =
        "vmini://minigame.example/main?sourcePkg=com.vivo.minigamecenter&sourceType=app_notification&selectTab=rank&args={\"rankType\": \"top\",\"rankPosition\": 0}",
    contentId = "notification",
    type = "app_notification",
    unsupported = false
)
