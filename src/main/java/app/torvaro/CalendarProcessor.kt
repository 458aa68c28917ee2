/*
 * Copies the customAppUri string extra into the intent's data, so later routing sees that URI. It
 * skips null intents, vmini-scheme intents and missing or empty extras. Any exception is only
 * logged.
 */
package app.torvaro

import android.content.Intent
import android.net.Uri
import com.vivo.ic.VLog

/**
 * Processes customAppUri from calendar reminder Intents.
 *
 * 没有就不处理不报错
 */
object CalendarProcessor {

    fun applyCustomAppUri(intent: Intent?) {
        if (intent == null) return
        try {
            // 排除自己的 vmini scheme 跳转
            if (intent.scheme == "vmini") return
            if (intent.hasExtra("customAppUri")) {
                val schemeAndData = intent.getStringExtra("customAppUri")
                if (!schemeAndData.isNullOrEmpty()) {
                    intent.data = Uri.parse(schemeAndData)
                }
            }
        } catch (e: Exception) {
            VLog.e("CalendarProcessor", e.toString())
        }
    }
}
