package app.prompt

import android.content.Context

/** The message box's prompt where the system's notification permission is off. */
object PromptHelper {
    /** Asks to turn notifications on for every message kind (scene 2: all push switches). */
    fun showDialog(context: Context?) = NotifyDialogHelper.showDialog(context, 2, null, "开启消息通知", "取消")
}
