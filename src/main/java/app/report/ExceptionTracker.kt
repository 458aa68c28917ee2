/*
 * Reports content access problems as immediate single events, but only once the user has agreed or
 * is in tourist mode. The two track methods differ only in the exception type they send: "1" for
 * URI access and "2" for caller access.
 */
package app.report

import android.content.Context
import android.net.Uri
import com.vivo.minigamecenter.core.util.ActivityUtils2
import app.util5.LaunchSourceUtils
import app.util5.TouristModeManager
import java.util.HashMap
import com.vivo.ic.VLog

object ExceptionTracker {

    /**
     * Returns the launch source of the activity resolved from the context, or null when no
     * activity is found.
     */
    fun getCurrentPageName(context: Context?): String? {
        val activity = ActivityUtils2.findActivity(context)
        return if (activity != null) {
            LaunchSourceUtils.getLaunchSource(activity)
        } else null
    }

    fun trackException(exceptionType: String, exceptionMsg: String) {
        try {
            if (TouristModeManager.isAgreed() || TouristModeManager.isTouristMode()) {
                val params = HashMap<String, String>()
                params["exception_type"] = exceptionType
                params["exception_msg"] = exceptionMsg
                DataReportUtils.reportSingleImmediate("00387|113", params)
            }
        } catch (e: java.lang.Exception) {
            // An exception while checking the mode or reporting is logged here and not rethrown to
            // the caller.
            VLog.d("ExceptionTracker", "track error", e)
        }
    }

    fun trackCallerAccess(context: Context?, uri: Uri?) {
        val currentPageName: String? = getCurrentPageName(context)
        // The message is the map's toString, for example "{callingPkg=null, uri=}" when neither a
        // page nor a URI is known.
        trackException("2", mapOf(
            Pair("callingPkg", currentPageName),
            Pair("uri", uri?.toString() ?: ""),
        ).toString())
    }

    fun trackUriAccess(context: Context?, uri: Uri?) {
        val currentPageName: String? = getCurrentPageName(context)
        trackException("1", mapOf(
            Pair("callingPkg", currentPageName),
            Pair("uri", uri?.toString() ?: ""),
        ).toString())
    }
}
