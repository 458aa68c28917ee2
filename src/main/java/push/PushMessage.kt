package push

import android.net.Uri
import app.message.LocalMessage
import app.message.MessageEntity
import app.network.CipherManager
import com.vivo.push.model.UPSNotificationMessage

fun fromPushMessage(message: UPSNotificationMessage, encryptOpenId: String): MessageEntity = with(message) {
    // Only a dpLink whose path is "/push" yields its jumpToTarget query value. Any exception while
    // reading or parsing it leaves the link empty.
    val deepLink = runCatching {
        val uri = Uri.parse(params["dpLink"] as String?)
        if (uri.path == "/push") uri.getQueryParameter("jumpToTarget") else skipContent
    }.getOrNull() ?: ""
    // A missing push type becomes "".
    val pushType = params["pushType"] as String? ?: ""
    // A missing group becomes "". It is the message's group.
    val pushGroup = params["pushGroup"] as String? ?: ""
    MessageEntity(
        // The push's id is the row's key, so a push stored again (the push service's recent list) replaces its row.
        id = msgId,
        msgId = msgId.toString(),
        // 更新推送与其他分开
        openId = if (pushGroup == "update") {
            // Update pushes are filed under the encrypted guest owner instead of the user's open
            // id. This keeps them apart from the other messages.
            CipherManager.encryptString("guest")
        } else {
            encryptOpenId
        },
        iconUrl = iconUrl ?: "",
        title = title ?: "",
        content = content ?: "",
        msgArriveTime = msgArriveTime,
        deepLink = deepLink,
        msgGroup = pushGroup,
        msgType = pushType
    )
}

// 每日热门小游戏
fun fromRankNotice(message: LocalMessage): MessageEntity = MessageEntity(
    msgId = "${message.msgId}",
    openId = CipherManager.encryptString("guest"),
    iconUrl = "",
    title = "每日热门小游戏榜单",
    content = "专属推荐高品质小游戏",
    msgArriveTime = System.currentTimeMillis(),
    deepLink =
        "vmini://minigame.example/main?sourcePkg=com.vivo.minigamecenter&sourceType=app_notification&selectTab=rank&args={\"rankType\": \"top\",\"rankPosition\": 0}",
    msgGroup = "notification",
    msgType = "app_notification"
)
