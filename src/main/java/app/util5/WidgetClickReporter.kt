/*
 * Reports a widget click built from the URI's query parameters, only for a non-null URI and only
 * when TouristModeManager reports agreement; missing parameters are sent as empty strings.
 */
package app.util5

import android.net.Uri
import app.report.DataReportUtils
import java.util.HashMap

object WidgetClickReporter {

    fun reportWidgetClick(uri: Uri?) {
        if (uri == null) return

        if (!TouristModeManager.isAgreedCached()) return
        val params = HashMap<String, String>()
        params["package"] = uri.getQueryParameter("pkgName") ?: ""
        params["game_type"] = uri.getQueryParameter("gameType") ?: ""
        params["des_source"] = uri.getQueryParameter("recommendFlag") ?: ""
        params["module_cate"] = uri.getQueryParameter("appWidgetType") ?: ""
        DataReportUtils.traceImmediateEvent("034|001|01|113", 1, params)
    }
}
