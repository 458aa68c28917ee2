/*
 * Collects the welfare page's analytics events: page entry and load result, tabs, prize and tab
 * card clicks, banners, points tasks, play-game components, VIP level and construct popups. Nearly
 * every method sends one event id, the value 1 and a string map (or null for events with no
 * parameters) through DataReportUtils.traceImmediateEvent. reportLoadResult alone uses
 * reportSingleImmediate. The card click methods reuse the fl_card_type values of the exposure
 * items.
 */
package app.report.welfare

import account2.LoginState
import app.report.DataReportUtils
import app.welfare2.BillBoardViewData
import app.welfare2.SimpleItemViewData
import com.vivo.minigamecenter.page.welfare.adapter.SKItemViewData

object WelfareReport {

    fun reportTaskEntryClick() {
        DataReportUtils.traceImmediateEvent("026|039|01|113", 1, null)
    }

    /**
     * Uses TabCardItem's parameters and fl_card_type "2", but under click id 026|037|01 rather
     * than exposure id 026|037|02.
     */
    fun reportTabCardClick(billBoardViewData: BillBoardViewData?) {
        DataReportUtils.traceImmediateEvent(
            "026|037|01|113",
            1,
            HashMap<String, String?>().apply {
                put("tab_name", billBoardViewData?.tabName)
                put("fl_card_type", "2")
            }
        )
    }

    /**
     * Same fields as PrizeCardItem with fl_card_type "3"; a null prize, item or id yields null
     * values.
     */
    fun reportPrizeClick(prize: SimpleItemViewData?) {
        DataReportUtils.traceImmediateEvent(
            "026|037|01|113",
            1,
            HashMap<String, String?>().apply {
                put("prize_name", prize?.simpleItem?.itemName)
                put("tab_name", prize?.tab)
                put("prize_id", prize?.simpleItem?.itemId?.toString())
                put("fl_card_type", "3")
            }
        )
    }

    /**
     * Unlike reportPrizeClick, toString is applied outside the null-safe chain. A null data or
     * skItem therefore sends the text "null" for prize_id, while prize_name stays a null value.
     */
    fun reportSKItemClick(data: SKItemViewData?) {
        DataReportUtils.traceImmediateEvent(
            "026|037|01|113",
            1,
            HashMap<String, String?>().apply {
                put("prize_name", data?.skItem?.itemName)
                put("tab_name", data?.tabName)
                put("prize_id", data?.skItem?.itemId.toString())
                put("fl_card_type", "1")
            }
        )
    }

    /**
     * isRealClick is sent as "1" for true and "0" for false.
     */
    fun reportTabClick(tabName: String?, isRealClick: Boolean) {
        val isRealClickStr = if (isRealClick) "1" else "0"
        DataReportUtils.traceImmediateEvent(
            "026|036|01|113",
            1,
            HashMap<String, String?>().apply {
                put("tab_name", tabName)
                put("is_real_click", isRealClickStr.orEmpty())
            }
        )
    }

    /**
     * openid comes from LoginState.getOpenId() and is sent whether or not is_login is "1".
     */
    fun reportLoginStatus() {
        DataReportUtils.traceImmediateEvent(
            "026|008|01|113",
            1,
            HashMap<String, String?>().apply {
                put("openid", LoginState.getOpenId())
                //按钮状态：固定为2
                put("btn_status", "2")
                //是否是已登录状态：已登录为1，否则为0
                put("is_login", if (LoginState.isLoggedIn()) "1" else "0")
            }
        )
    }

    /**
     * When called from AdFreeCardReport, the value is cardTypeOf's result: "0" for a zero reward,
     * or the free days such as "7".
     */
    fun reportAdPrivilegeDays(adPriDays: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|029|01|113",
            1,
            HashMap<String, String?>().apply {
                put("ad_pri_days", adPriDays)
            }
        )
    }

    fun reportBannerContentClick(bContent: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|030|01|113",
            1,
            HashMap<String, String?>().apply {
                put("b_content", bContent)
            }
        )
    }

    fun reportContentShow(bContent: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|032|01|113",
            1,
            HashMap<String, String?>().apply {
                put("b_content", bContent)
            }
        )
    }

    fun reportBannerShow(bannerId: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|043|01|113",
            1,
            HashMap<String, String?>().apply {
                put("banner_id", bannerId)
            }
        )
    }

    fun reportBannerClick(bannerId: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|043|02|113",
            1,
            HashMap<String, String?>().apply {
                put("banner_id", bannerId)
            }
        )
    }

    /**
     * Carries the same id and name as reportIntegralShow, plus the package.
     */
    fun reportIntegralClick(integralId: String?, integralName: String?, packageName: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|034|01|113",
            1,
            HashMap<String, String?>().apply {
                put("integral_id", integralId)
                put("integral_name", integralName)
                put("package", packageName)
            }
        )
    }

    /**
     * Like reportPlayGameType, but adds component_name under its own id.
     */
    fun reportPlayGameComponent(packageName: String?, playGameType: String?, componentName: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|027|01|113",
            1,
            HashMap<String, String?>().apply {
                put("play_game_type", playGameType)
                put("component_name", componentName)
                put("package", packageName)
            }
        )
    }

    fun reportPlayGameType(packageName: String?, playGameType: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|026|01|113",
            1,
            HashMap<String, String?>().apply {
                put("play_game_type", playGameType)
                put("package", packageName)
            }
        )
    }

    /**
     * error_code is first set to "-1006" and is replaced only when errorCode is non-null, so a
     * call without a code still sends "-1006", even on success. is_success is the text "true" or
     * "false", and error_msg is added only when given.
     */
    fun reportLoadResult(isSuccess: Boolean, errorCode: Int? = null, errorMsg: String? = null) {
        DataReportUtils.reportSingleImmediate(
            "00006|113",
            HashMap<String, String?>().apply {
                put("page_id", "026")
                put("page_type", "native")
                put("is_success", if (isSuccess) "true" else "false")
                put("error_code", "-1006")
                errorCode?.let { put("error_code", it.toString()) }
                errorMsg?.let { put("error_msg", it) }
            }
        )
    }

    fun reportIntegralShow(integralId: String?, integralName: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|033|01|113",
            1,
            HashMap<String, String?>().apply {
                put("integral_id", integralId)
                put("integral_name", integralName)
            }
        )
    }

    fun reportPageEntry() {
        DataReportUtils.traceImmediateEvent("026|023|01|113", 1, null)
    }

    /**
     * componentName.toString() turns null into the text "null", while a null bContent stays a null
     * value.
     */
    fun reportComponentShow(bContent: String?, componentName: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|024|01|113",
            1,
            HashMap<String, String?>().apply {
                put("b_content", bContent)
                put("component_name", componentName.toString())
            }
        )
    }

    /**
     * A null vipLevel is sent as the text "null".
     */
    fun reportVipLevelShow(content: String, vipLevel: Int?) {
        DataReportUtils.traceImmediateEvent(
            "026|040|01|113",
            1,
            HashMap<String, String?>().apply {
                put("b_content", content.orEmpty())
                put("vip_level", vipLevel.toString())
            }
        )
    }

    /**
     * A null constructType becomes "null"; reportConstructClick sends the same key under the 02
     * id.
     */
    fun reportConstructShow(bContent: String?, constructType: Int?) {
        DataReportUtils.traceImmediateEvent(
            "026|041|01|113",
            1,
            HashMap<String, String?>().apply {
                put("b_content", bContent)
                put("construc_type", constructType.toString())
            }
        )
    }

    fun reportConstructClick(constructType: Int?) {
        DataReportUtils.traceImmediateEvent(
            "026|041|02|113",
            1,
            HashMap<String, String?>().apply {
                put("construc_type", constructType.toString())
            }
        )
    }

    fun reportConstructCancel() {
        DataReportUtils.traceImmediateEvent("026|042|02|113", 1, null)
    }

    fun reportWaitTipClick() {
        DataReportUtils.traceImmediateEvent("026|038|02|113", 1, null)
    }

    /**
     * Pairs with reportTaskEntryClick: same 026|039 prefix with 02 instead of 01.
     */
    fun reportTaskEntryExit() {
        DataReportUtils.traceImmediateEvent("026|039|02|113", 1, null)
    }

    /**
     * Sends only the tab name, without the is_real_click flag that reportTabClick adds.
     */
    fun reportTabExit(tabName: String?) {
        DataReportUtils.traceImmediateEvent(
            "026|035|02|113",
            1,
            HashMap<String, String?>().apply {
                put("tab_name", tabName)
            }
        )
    }
}
