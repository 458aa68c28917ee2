/*
 * Fills a request parameter map with device, system, app, screen, network and preference values.
 * It writes into the caller's map and returns that same instance, or a new HashMap when given
 * null, overwriting any keys the caller already set. Some identifiers are added only on Android 9
 * and below, and model and system version only when TouristModeManager.isAgreedCached() is true.
 */
package app.network

import android.os.Build
import android.os.SystemClock
import com.vivo.ic.NetUtils
import com.vivo.ic.SystemUtils
import com.vivo.minigamecenter.core.base.BaseApplication
import app.util5.AppPreferences
import app.util5.DeviceUtils
import app.util5.HybridUtil
import app.util5.ScreenUtils
import app.util5.TouristModeManager

internal object CommonParams {
    fun addCommonParams(parameters: MutableMap<String, String>?): MutableMap<String, String> {
        val paramsMap = parameters ?: hashMapOf()
        // Android 9 is API level 28, so imei here and emmcid below are sent only up to that
        // release.
        if (Build.VERSION.SDK_INT <= 28) {
            paramsMap["imei"] = DeviceUtils.imei
        }
        paramsMap["oaid"] = DeviceUtils.oaid
        paramsMap["vaid"] = DeviceUtils.vaid
        paramsMap["aaid"] = DeviceUtils.aaid
        if (TouristModeManager.isAgreedCached()) {
            paramsMap["model"] = SystemUtils.getProductName()
            paramsMap["systemVersion"] = SystemUtils.getNewSysVersion()
        }
        paramsMap["elapsedtime"] = SystemClock.elapsedRealtime().toString()
        paramsMap["av"] = Build.VERSION.SDK_INT.toString()
        paramsMap["adrVerName"] = Build.VERSION.RELEASE

        if (Build.VERSION.SDK_INT <= 28) {
            paramsMap["emmcid"] = DeviceUtils.ufsid
        }
        // Needs the application context to be set; the !! throws otherwise.
        paramsMap["appPkgName"] = BaseApplication.getAppContext()!!.packageName
        paramsMap["appVersion"] = "2660"
        paramsMap["appVersionName"] = "2.6.6.0"

        paramsMap["pixel"] = ScreenUtils.density.toString()
        paramsMap["cs"] = "0"
        paramsMap["netType"] =
            NetUtils.getConnectionType(BaseApplication.getAppContext()!!).toString()
        paramsMap["picType"] = "webp"
        paramsMap["sysAccount"] = SystemUtils.isVivoPhone().toString()
        paramsMap["screenSize"] =
            "${ScreenUtils.getScreenWidth()}_${ScreenUtils.getScreenHeight()}"

        paramsMap["platformVersion"] = HybridUtil.getPlatformVersion().toString()
        paramsMap["platformVersionName"] = HybridUtil.getPlatformName()
        paramsMap["hybridPkgVer"] = HybridUtil.getPlatformCode().toString()
        paramsMap["hybridPkgVerName"] = HybridUtil.getPlatformUrl()
        paramsMap["PersonalizedRecommend"] =
            if (AppPreferences.getRecommendStatus()) "1" else "0"
        paramsMap["realNameState"] =
            AppPreferences.getRealNameStateBean().realNameState.toString()
        // Tablet is checked first, so a device reporting both tablet and foldable gets deviceType
        // 1.
        when {
            DeviceUtils.isTablet -> paramsMap["deviceType"] = "1"
            DeviceUtils.isFoldable() -> paramsMap["deviceType"] = "2"
            else -> paramsMap["deviceType"] = "0"
        }

        return paramsMap
    }
}
