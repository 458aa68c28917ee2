package app.torvaro

import android.content.Context
import android.content.Intent
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder

/**
 * Processes VFakePush-generated Intents.
 *
 * 1. If push_messageId exists: markAsRead, then either add source params
 *    (path is not "/push", returns false) or route jumpToTarget (returns true)
 * 2. If no messageId: returns true only when path is "/push"
 */
object VFakePushProcessor {

    private const val TAG = "VFakePushProcessor"

    fun process(context: Context, intent: Intent?): Boolean {
        if (intent == null) return false

        // 0 is the default for a missing extra, so an id of 0 counts as no push message.
        val messageId = intent.getLongExtra("vivo_push_messageId", 0)
        if (messageId != 0L) {
            // Mark push message as read
            AppViewModelHolder.getViewModel()?.markAsRead(messageId.toString())

            val currentPath = intent.data?.path
            if ("/push" != currentPath) {
                // Non-/push paths get source params and return false, leaving the intent unhandled
                // here.
                intent.data = VPushRouter.addSourceParams(context, intent.data)
                return false
            }
            try {
                val jumpIntent = VPushRouter.parseRoute(context, intent.data?.getQueryParameter("jumpToTarget"))
                if (jumpIntent != null) {
                    context.startActivity(jumpIntent)
                }
            } catch (e: Exception) {
                VLog.e(TAG, "process error", e)
            }
            // Returns true even when no route was parsed or startActivity threw.
            return true
        }
        // Without a message id, only a /push path is claimed, and nothing is marked or launched.
        return "/push" == intent.data?.path

    }

}
