/*
 * Reports the ad-free privilege card. cardTypeOf turns a config into a card type string, and both
 * the days event (through WelfareReport) and the delayed exposure event reuse it.
 */
package app.report.welfare

import account2.LoginState
import app.report.DataReportUtils
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilegeConfig

/**
 * 免广告卡片曝光上报。
 */
object AdFreeCardReport {

    /**
     * Gives "0" when actualReward is 0 and otherwise freeDays as text, so freeDays 7 with reward
     * 50 gives "7". A null config gives "null" from the null-safe toString.
     */
    fun cardTypeOf(config: AdFreePrivilegeConfig?): String {
        if (config != null && config.actualReward == 0) return "0"
        return config?.freeDays.toString()
    }

    fun reportAdPrivilegeDays(config: AdFreePrivilegeConfig?) {
        WelfareReport.reportAdPrivilegeDays(cardTypeOf(config))
    }

    /**
     * Goes through reportTraceDelay rather than an immediate sender; coin_cnt becomes "null" when
     * config is null.
     */
    fun reportCardExpose(config: AdFreePrivilegeConfig?) {
        DataReportUtils.reportTraceDelay(
            "026|016|02|113",
            2,
            HashMap<String, String?>().apply {
                put("openid", LoginState.getUserInfo()?.openId)
                put("card_type", cardTypeOf(config))
                put("coin_cnt", config?.actualReward.toString())
            },
            null,
            true
        )
    }
}
