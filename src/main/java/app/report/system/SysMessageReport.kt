/*
 * Sends system-message analytics events: an entry event with no parameters, a click with a click
 * flag and module name, and show and dismiss events carrying the message type. Each method passes
 * one event id, the value 1 and a string map (or null) to DataReportUtils.traceImmediateEvent.
 */
package app.report.system

import app.report.DataReportUtils

object SysMessageReport {

    /**
     * Maps true to "0" and false to "1", so reportClick with isClick = true sends b_click_type
     * "0".
     */
    fun Boolean.toFlag(): String {
        return if (this) "0" else "1"
    }

    fun reportClick(isClick: Boolean,moduleNameValue: String?) {
        DataReportUtils.traceImmediateEvent(
            "036|002|01|113",
            1,
            HashMap<String, String?>().apply {
                put("b_click_type", isClick.toFlag())
                put("module_name", moduleNameValue)
            }
        )
    }
    fun reportEntry() {
        DataReportUtils.traceImmediateEvent("036|001|02|113", 1, null)
    }

    fun reportShow(sysMessageTypeValue: String?) {
        DataReportUtils.traceImmediateEvent(
            "036|003|01|113",
            1,
            HashMap<String, String?>().apply {
                put("sys_message_type", sysMessageTypeValue)
            }
        )
    }

    /**
     * Sends the same sys_message_type key as reportShow, but under the 02 id instead of 01.
     */
    fun reportDismiss(sysMessageTypeValue: String?){
        DataReportUtils.traceImmediateEvent(
            "036|003|02|113",
            1,
            HashMap<String, String?>().apply {
                put("sys_message_type", sysMessageTypeValue)
            }
        )
    }
}
