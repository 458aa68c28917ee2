/*
 * Sends startup analytics events through the SDK tracker. reportStartupEvent initializes the
 * tracker, then sends one event with a fixed type and a second whose type depends on whether the
 * device is a tablet. sendEvent builds a flat string map of package, time, locale, time zone and
 * account fields, merges in the shared parameters from DataReportUtils, and sends it at once under
 * the same app id used for initialization.
 */
package app.util5

import minigame.account.MiniGameAccount
import com.vivo.analytics.VivoSDKTracker
import com.vivo.analytics.single.SingleEvent
import com.vivo.minigamecenter.core.base.BaseApplication
import app.report.DataReportUtils
import java.util.Locale
import java.util.TimeZone

object AnalyticsReporter {

    @JvmStatic
    fun reportStartupEvent(eventId: String) {
        try {
            // Initialization must come before both sends because they dispatch under this app id;
            // any exception here or later is swallowed, so a failed init silently drops both
            // events.
            SdkInitializer.initSdkTracker(BaseApplication.getAppContext(), "REPORT_APP_ID")

            sendEvent(eventId, "27180", "20220110")

            val eventType = if (DeviceUtils.isTablet) {
                "27101"
            } else {
                "27100"
            }
            sendEvent(eventId, eventType, "20240411")
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun sendEvent(eventId: String, type: String, version: String) {
        val params = HashMap<String, String?>()
        params["pkg"] = "com.vivo.minigamecenter"
        params["version"] = version
        params["timestamp"] = System.currentTimeMillis().toString()
        params["type"] = type
        params["agree"] = "1"
        params["timezone"] = TimeZone.getDefault().id
        params["openid"] = MiniGameAccount.getOpenId()
        params["state"] = "1"
        params["lang"] = Locale.getDefault().language
        params["country"] = Locale.getDefault().country
        params["account"] = MiniGameAccount.getUserInfo(true)

        // Common parameters are added after the local keys.
        DataReportUtils.withCommonParams(params)

        VivoSDKTracker.onImmediateEvent(
            "REPORT_APP_ID",
            SingleEvent(eventId, System.currentTimeMillis().toString(), null, params)
        )
    }
}
