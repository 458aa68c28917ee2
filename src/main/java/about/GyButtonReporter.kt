/*
 * Sends click reports for numbered buttons. Each reportBtn method puts its index as a string under
 * gy_btn_name and sends it at once under one shared event key. reportClose instead sends a
 * different key with no params through the delayed path.
 */
package about

import app.report.DataReportUtils

object GyButtonReporter {
    fun reportBtnZero() {
        // A fresh map is built on each call, so no state is shared between reports.
        val params = HashMap<String, String>()
        params["gy_btn_name"] = "0"
        DataReportUtils.reportSingleImmediate("00172|113", params)
    }

    fun reportBtnOne() {
        val params = HashMap<String, String>()
        params["gy_btn_name"] = "1"
        DataReportUtils.reportSingleImmediate("00172|113", params)
    }

    fun reportBtnTwo() {
        val params = HashMap<String, String>()
        params["gy_btn_name"] = "2"
        DataReportUtils.reportSingleImmediate("00172|113", params)
    }

    fun reportBtnThree() {
        val params = HashMap<String, String>()
        params["gy_btn_name"] = "3"
        DataReportUtils.reportSingleImmediate("00172|113", params)
    }

    fun reportBtnFour() {
        val params = HashMap<String, String>()
        params["gy_btn_name"] = "4"
        DataReportUtils.reportSingleImmediate("00172|113", params)
    }

    fun reportClose() {
        DataReportUtils.reportSingleDelay("00171|113", null)
    }
}
