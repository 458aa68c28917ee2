/*
 * Reports gift popup show and click events, plus game package and activity-content exposure. Each
 * method sends one event id and a map of the given values through
 * DataReportUtils.reportSingleImmediate. Where a show and a click share a prefix, only the third
 * segment differs: 01 for show and 02 for click.
 */
package app.report.welfare

import app.report.DataReportUtils

/**
 * 礼包弹窗 / 游戏活动内容上报。
 */
object GiftPopReport {

    /**
     * Show carries b_content, which the click event omits; null arguments are stored in the map as
     * null values.
     */
    fun reportGiftPopShow(bContent: String?, giftType: String?, popName: String?) {
        DataReportUtils.reportSingleImmediate(
            "039|001|01|113",
            HashMap<String, String?>().apply {
                put("b_content", bContent)
                put("gift_type", giftType)
                put("pop_name", popName)
            }
        )
    }

    fun reportGiftPopClick(giftType: String?, popName: String?) {
        DataReportUtils.reportSingleImmediate(
            "039|001|02|113",
            HashMap<String, String?>().apply {
                put("gift_type", giftType)
                put("pop_name", popName)
            }
        )
    }

    fun reportPackageShow(packageName: String?) {
        DataReportUtils.reportSingleImmediate(
            "026|045|01|113",
            HashMap<String, String?>().apply {
                put("package", packageName)
            }
        )
    }

    fun reportPackageClick(packageName: String?) {
        DataReportUtils.reportSingleImmediate(
            "026|045|02|113",
            HashMap<String, String?>().apply {
                put("package", packageName)
            }
        )
    }

    /**
     * acti_id_array is passed through as an already built string and is not parsed here.
     */
    fun reportActiContentShow(actiIdArray: String?, bContent: String?, packageName: String?) {
        DataReportUtils.reportSingleImmediate(
            "026|044|01|113",
            HashMap<String, String?>().apply {
                put("b_content", bContent)
                put("acti_id_array", actiIdArray)
                put("package", packageName)
            }
        )
    }
}
