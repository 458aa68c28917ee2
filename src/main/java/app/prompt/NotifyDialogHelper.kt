/*
 * Builds and shows a notification-permission dialog, reporting its display and each button press
 * through MessageReporter. The confirm button runs enableNotify, which first turns on the in-app
 * push switch for the scene and then, if system notifications are still off, either calls
 * PermissionUtil.silencePermissionNotification on Android 13 and up or opens system settings below
 * it.
 */
package app.prompt

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import callback.ActionCallback
import app.util5.PushSwitchManager
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.PermissionUtil
import minigame.analytics.MessageReporter

/**
 * NotifyDialogHelper 通知权限弹窗工具类
 * 职责：构建弹窗 UI、处理按钮点击回调、执行开启通知逻辑
 */
internal object NotifyDialogHelper {
    fun showDialog(
        context: Context?, pushScene: Int, view: View?, title: String?, negativeText: String?,
        positiveCallback: ActionCallback<Unit>? = null, negativeCallback: ActionCallback<Unit>? = null
    ) {
        e_2(context, -5).run {
            t(title)
            u(view)
            r("确认开启", { dialog, which ->
                onPositiveClick(context, pushScene, positiveCallback, dialog, which)
            })
            q(negativeText, { dialog, which ->
                onNegativeClick(negativeCallback, negativeText, pushScene, dialog, which)
            })
            c().show()
        }
        // Reported right after show is called, once per showDialog call, before the user presses
        // anything.
        MessageReporter.reportStart(pushScene)
    }

    private fun onPositiveClick(
        context: Context?,
        pushScene: Int,
        positiveCallback: ActionCallback<Unit>?,
        dialog: DialogInterface,
        which: Int
    ) {
        // The switch update and system check run before the caller's callback, so the callback
        // sees the switch already set.
        enableNotify(context, pushScene)
        positiveCallback?.invoke()
        MessageReporter.reportContent("确认开启", pushScene)
    }

    private fun onNegativeClick(
        negativeCallback: ActionCallback<Unit>?,
        text: String?,
        pushScene: Int,
        dialog: DialogInterface,
        which: Int
    ) {
        negativeCallback?.invoke()
        MessageReporter.reportContent(text, pushScene)
    }

    fun enableNotify(context: Context?, pushScene: Int) {
        if (context == null) {
            return
        }

        applyNotifySetting(context, pushScene)

        if (!PermissionUtil.isNotificationAllowed(context)) {
            if (BuildVersion.isAtLeastT) {
                PermissionUtil.silencePermissionNotification(context)
                Toast.makeText(context, "已成功开启通知", Toast.LENGTH_SHORT).show()
            } else {
                // The context must be an Activity here; the cast throws ClassCastException for any
                // other Context type.
                DeviceIdProvider.openDefaultNotificationSettings(context as android.app.Activity)
            }
        } else {
            Toast.makeText(context, "已成功开启通知", Toast.LENGTH_SHORT).show()
        }
    }

    fun applyNotifySetting(context: Context?, pushScene: Int) {
        context ?: return
        // Scene 0 enables the sign switch, 1 the free switch, 2 all of them; any other value
        // changes nothing.
        when (pushScene) {
            0 -> PushSwitchManager.enableSign()
            1 -> PushSwitchManager.enableFree()
            2 -> PushSwitchManager.enableAll()
        }
    }
}
