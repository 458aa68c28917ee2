/*
 * Builds the common parameter maps for the ad-free membership status event and reports them.
 * buildStatusParams picks one of five fixed builders from the login status code.
 * reportAdFreeStatus sends the resulting map under a fixed event id. Each builder returns a new
 * map on each call. The hybrid-low builder also reads the hybrid platform version at call time.
 */
package com.vivo.minigamecenter.page.mine

import app.report.DataReportUtils
import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.core.base.BaseApplication
import hybrid.HybridSdk

/**
 * 会员免广埋点公共逻辑
 */
object AdFreeStatusHelper {

    /**
     * 根据 loginStatus / userInfo 构造埋点公共参数
     */
    fun buildStatusParams(
        loginStatus: Int?,
        userInfo: AdFreeCardUserInfo?
    ): HashMap<String, String?>? {
        // Codes map as follows: 1 means not logged in, 2 logged in without a card, 3 normal card,
        // 4 hybrid low and 5 hybrid high. A null or any other code yields null.
        return when (loginStatus) {
            // A null userInfo or memberType gives "member_type" a null value, not a missing key.
            3 -> cardParamsNormal(userInfo?.memberType)
            5 -> cardParamsHybridHigh(userInfo?.memberType)
            4 -> cardParamsHybridLow(userInfo?.memberType)
            2 -> loggedInNoCardParams()
            1 -> loginOnlyParams()
            else -> null
        }
    }

    fun loginOnlyParams(): HashMap<String, String?> = hashMapOf("login_status" to "0")

    fun loggedInNoCardParams(): HashMap<String, String?> =
        hashMapOf("login_status" to "1", "card_status" to "0")

    fun cardParamsNormal(memberType: Int?): HashMap<String, String?> = hashMapOf(
        "login_status" to "1",
        "card_status" to "1",
        "member_type" to memberType?.toString(),
        "is_latest_login_imei" to "0"
    )

    fun cardParamsHybridLow(memberType: Int?): HashMap<String, String?> {
        val params = hashMapOf<String, String?>(
            "login_status" to "1",
            "card_status" to "1",
            "member_type" to memberType?.toString(),
            "is_latest_login_imei" to "1",
            "is_hybrid_low" to "1"
        )
        // The version comes from the application context, so callers need not pass a Context. It
        // is stored as its string form under a key the other builders never set.
        val version = HybridSdk.getPlatformInfo(BaseApplication.appContext).getPlatformVersion()
        params["hybrid_version"] = version.toString()
        return params
    }

    fun cardParamsHybridHigh(memberType: Int?): HashMap<String, String?> = hashMapOf(
        "login_status" to "1",
        "card_status" to "1",
        "member_type" to memberType?.toString(),
        "is_latest_login_imei" to "1",
        "is_hybrid_low" to "0"
    )

    /**
     * 上报会员免广状态埋点
     */
    fun reportAdFreeStatus(loginStatus: Int?, userInfo: AdFreeCardUserInfo?) {
        // A null map from an unknown status is still passed to the report call as is.
        val extraParams = buildStatusParams(loginStatus, userInfo)
        DataReportUtils.reportSingleImmediate(
            "00218|113",
            extraParams
        )
    }
}
