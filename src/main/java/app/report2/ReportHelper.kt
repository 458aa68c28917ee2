/*
 * Sends tab and module exposure and click events immediately through DataReportUtils. Each call
 * builds a fresh parameter map and uses its own fixed event id. Tab events carry the tab name and
 * module events the module name.
 */
package app.report2

import app.report.DataReportUtils

object ReportHelper {
    fun reportTabExpose(moduleName: String) {
        val params = HashMap<String, String?>()
        params.put("tab_name", moduleName)
        DataReportUtils.traceImmediateEvent("040|001|01|113", 1, params)
    }

    fun reportTabClick(moduleName: String) {
        val params = HashMap<String, String?>()
        params.put("tab_name", moduleName)
        DataReportUtils.traceImmediateEvent("040|001|02|113", 1, params)
    }

    fun reportModuleExpose(moduleName: String, moduleIndex: Int) {
        val params = HashMap<String, String?>()
        params.put("module_name", moduleName)
        // Module exposure also sends the index, as a string under inform_click_pos.
        params.put("inform_click_pos", moduleIndex.toString())
        DataReportUtils.traceImmediateEvent("035|001|01|113", 1, params)
    }

    fun reportModuleClick(moduleName: String) {
        val params = HashMap<String, String?>()
        params.put("module_name", moduleName)
        DataReportUtils.traceImmediateEvent("035|001|02|113", 1, params)
    }
}
