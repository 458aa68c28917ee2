/*
 * Holds the data for one welfare page in a single mutable data class. It has optional module
 * beans, such as banner, sign-in, point tasks, ad-free privilege and card, history coin, VIP
 * ticket and point mall, alongside account fields such as token validity and the point total.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.common.bean.RealNameInfo
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.data.models.welfare.HistoryCoinModule
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.data.models.welfare.SignInModule

/**
 * Every property has a default, so the class can be built with no arguments. A module left null is
 * absent. checkLatestDevice is a nullable Boolean, so unset stays distinct from false.
 */
@NotProguard
data class WelfareBean(
    var bannerModule: BannerModuleBean? = null,
    var signModule: SignInModule? = null,
    var tokenValid: Boolean = false,
    var totalPoints: Int = 0,
    var ruleUrl: String? = null,
    var pointDetailLink: String? = null,
    var realNameStateResult: RealNameInfo? = null,
    var redPacketUrl: String? = null,
    var checkLatestDevice: Boolean? = null,
    var welfareGameModule: WelfareGameBean? = null,
    var pointTaskModule: PointTaskBean? = null,
    var adFreePrivilegeModule: AdFreePrivilegeBean? = null,
    var adFreeCardModule: AdFreeCardBean? = null,
    var historyCoinModule: HistoryCoinModule? = null,
    var vipTicketModule: VipTicketBean? = null,
    var pointMallModule: PointMallModule? = null,
)
