/*
 * Builds launch and source report events from the launching Intent's extras and the counters in
 * StatsCounter. A missing source package or type defaults to desktop. reportLaunchMode classifies
 * the launch and resets every counter, while reportSource clears only the background time.
 */
package app.util5

import minigame.account.ProviderHolder
import android.content.Intent
import android.text.TextUtils
import app.report.DataReportUtils

object ReportHelper {

    fun reportLaunchMode(intent: Intent?, dotLists: String, callback: () -> Unit) {
        var sourcePkg = intent?.getStringExtra("sourcePkg")
        var sourceType = intent?.getStringExtra("sourceType")
        if (sourcePkg.isNullOrEmpty()) sourcePkg = "desktop"
        if (sourceType.isNullOrEmpty()) sourceType = "desktop"

        val params = HashMap<String, String?>()
        params["source_pkg"] = sourcePkg
        params["source_type"] = sourceType

        val backgroundTime = StatsCounter.backgroundTime
        val lastDuration = StatsCounter.lastDuration

        // Model 0 applies when a background time was recorded and model 1 when only a last
        // duration was. Model 2 covers every other case, including any source other than desktop.
        // For example, backgroundTime 5000 from the desktop gives launch_model 0 and start_time
        // 5000.
        when {
            backgroundTime > 0 && sourcePkg == "desktop" -> {
                params["launch_model"] = "0"
                params["start_time"] = backgroundTime.toString()
            }
            lastDuration > 0 && sourcePkg == "desktop" -> {
                params["launch_model"] = "1"
                params["start_time"] = lastDuration.toString()
            }
            else -> {
                params["launch_model"] = "2"
            }
        }

        params["redpoint_num"] = AppPreferences.getMiniShowRedCount().toString()
        params["dot_lists"] = dotLists

        // The counters are reset before the callback, so the callback already sees zeroed
        // counters; the values sent were captured above.
        StatsCounter.resetCounters()
        callback.invoke()
        DataReportUtils.reportSingleImmediate("00001|113", params)
    }

    fun reportSource(intent: Intent?) {
        try {
            var sourcePkg = intent?.getStringExtra("sourcePkg")
            var sourceType = intent?.getStringExtra("sourceType")
            if (TextUtils.isEmpty(sourcePkg)) sourcePkg = "desktop"
            if (TextUtils.isEmpty(sourceType)) sourceType = "desktop"

            val params = HashMap<String, String?>()
            params["source_pkg"] = sourcePkg
            params["source_type"] = sourceType

            ProviderHolder.getProvider()?.currentOpenId()?.let { openId ->
                if (openId.isNotEmpty()) {
                    params["openid"] = openId
                }
            }

            // Only backgroundTime is cleared here, so a later reportLaunchMode can still choose
            // model 1 from lastDuration.
            val backgroundTime = StatsCounter.backgroundTime
            if (backgroundTime > 0) {
                params["start_time"] = backgroundTime.toString()
                StatsCounter.backgroundTime = 0L
            }

            DataReportUtils.reportTraceImmediate("001|001|28|113", 2, null, params, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
