package helper

import app.report.DataReportUtils

/** Reports of pages that other apps open in the smart window. */
object SmartWinReporter {
    fun reportPageShow(tFrom: String?, callPkgName: String?, isSmartWin: Boolean) {
        val params = hashMapOf("t_from" to tFrom, "caller" to callPkgName, "is_smart_win" to if (isSmartWin) "1" else "0")
        DataReportUtils.reportTraceDelay("177|004|02|001", 1, params, null, true)
    }

    fun reportWinOpen(callPkgName: String?, pkgName: String?, path: String) {
        val params = hashMapOf("caller" to callPkgName, "pkg_name" to pkgName, "path" to path)
        DataReportUtils.reportTraceDelay("177|005|02|001", 1, params, null, true)
    }
}
