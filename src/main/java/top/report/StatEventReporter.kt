/*
 * Sends fixed event IDs through DataReportUtils.reportSingleDelay: three events carry no
 * parameters and one carries a click type.
 */
package top.report

import app.report.DataReportUtils

object StatEventReporter {

    fun reportPrimaryEvent() {
        DataReportUtils.reportSingleDelay("00380|113", null)
    }

    fun reportSecondaryEvent() {
        DataReportUtils.reportSingleDelay("00379|113", null)
    }

    fun reportTertiaryEvent() {
        DataReportUtils.reportSingleDelay("00381|113", null)
    }

    fun reportClickType(clickType: Int?) {
        // A null clickType is sent as the text "null", since toString works on a null Int.
        val param = hashMapOf("click_type" to clickType.toString())
        DataReportUtils.reportSingleDelay("00382|113", param)
    }
}
