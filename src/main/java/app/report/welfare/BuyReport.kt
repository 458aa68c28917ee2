/*
 * Reports the buy button's exposure, click, before-status and status events. Each map carries
 * buy_type derived from isBuy and is sent by DataReportUtils.reportTraceImmediate with the value
 * 1, a null fourth argument and true. The policy-dialog methods accept their arguments but send
 * nothing.
 */
package app.report.welfare

import app.report.DataReportUtils

/**
 * 购买按钮相关上报。
 */
object BuyReport {
    /**
     * The two flags run opposite ways: toStatusFlag gives "1" for true, while toBuyTypeFlag gives
     * "0" for true, so isBuy = true is sent as buy_type "0".
     */
    fun Boolean.toStatusFlag(): String = if (this) "1" else "0"
    fun Boolean.toBuyTypeFlag(): String = if (this) "0" else "1"

    fun reportBuyButtonClick(isBuy: Boolean, isOn: Boolean) {
        val map = HashMap<String, String?>().apply {
            put("buy_type", isBuy.toBuyTypeFlag())
            put("btn_name", isOn.toStatusFlag())
        }
        DataReportUtils.reportTraceImmediate("00253|113", 1, map, null, true)
    }

    fun reportBuyExpose(isBuy: Boolean) {
        val map = HashMap<String, String?>().apply {
            put("buy_type", isBuy.toBuyTypeFlag())
        }
        DataReportUtils.reportTraceImmediate("00252|113", 1, map, null, true)
    }

    /**
     * A null beforeStatus leaves before_status out of the map entirely; true is sent as "0" and
     * false as "1", the same mapping as toBuyTypeFlag.
     */
    fun reportBeforeStatus(isBuy: Boolean, beforeStatus: Boolean?) {
        val map = HashMap<String, String?>().apply {
            put("buy_type", isBuy.toBuyTypeFlag())
            beforeStatus?.let { put("before_status", if (it) "0" else "1") }
        }
        DataReportUtils.reportTraceImmediate("00251|113", 1, map, null, true)
    }

    /**
     * A null status leaves the key out; otherwise true is sent as "1", matching toStatusFlag
     * rather than the before-status mapping.
     */
    fun reportBuyStatus(isBuy: Boolean, status: Boolean?) {
        val map = HashMap<String, String?>().apply {
            put("buy_type", isBuy.toBuyTypeFlag())
            status?.let { put("status", if (it) "1" else "0") }
        }
        DataReportUtils.reportTraceImmediate("00250|113", 1, map, null, true)
    }

    // The ad-free card policy dialog's event ids are not in the tree: these two send nothing.
    fun reportPolicyClick(isMonthly: Boolean, confirmed: Boolean) {}

    fun reportPolicyShow(isMonthly: Boolean) {}
}
