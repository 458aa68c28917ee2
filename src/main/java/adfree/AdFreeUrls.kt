/*
 * Exposes the ad-free card's link addresses as read-only values, each read from
 * GlobalConfigManager once when this object is first initialized.
 */
package adfree

import com.vivo.minigamecenter.core.bean.GlobalConfigManager

object AdFreeUrls {
    val moreGameUrl: String = GlobalConfigManager.adFreeCardMoreGameUrl // 领取更多游戏url
    val userUrl: String = GlobalConfigManager.adFreeCardUserUrl // 用户协议url
    val continueMonthPayUrl: String = GlobalConfigManager.adFreeCardContinueMonthPayUrl // 续费url
    val faqUrl: String = GlobalConfigManager.adFreeCardFaqUrl // 常见问题的url
}
