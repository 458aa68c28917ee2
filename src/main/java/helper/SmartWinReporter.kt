package helper

import app.report.DataReportUtils

/** Reports of pages that other apps open in the smart window. */
object SmartWinReporter {
    // The page-shown event's id is not in the tree: it sends nothing, like the loading page's own events.
    fun reportPageShow(tFrom: String?, callPkgName: String?, isSmartWin: Boolean) {}

    // The window-opened id is the one that SmartWinTraceUtils.reportStartup sends.
    fun reportWinOpen(callPkgName: String?, pkgName: String?, path: String) {
        val params = hashMapOf("caller" to callPkgName, "pkg_name" to pkgName, "path" to path)
        DataReportUtils.reportTraceDelay("177|005|02|001", 1, params, null, true)
    }
}
