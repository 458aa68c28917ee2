/*
 * Bridges the host app to the hybrid engine through HybridSdk requests and checks on the engine's
 * version. Upgrade checks, ad-privilege exchange and today's game statistics each build a
 * HybridRequest, send it, and handle the reply in a callback. That callback shows a toast or posts
 * a preferences write to WorkerThread. The version gates compare the engine's platform versionCode
 * with thresholds read from global config, and one of them caches its answer in object state. When
 * the engine has to be installed, showInstallDialog offers a download that leads to
 * jumpToAppStore.
 */
package app.evtenia

import account2.LoginState
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.torviria.widget.dialog.e_2
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.bean.UserGameTimeBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.R
import app.zalvino.CommonPreferencesManager
import config.BuildConfigProvider
import app.game.time.ListUserGameTimeBean as UserGameTimeList
import hybrid.HybridRequest
import hybrid.HybridSdk
import org.json.JSONArray
import org.json.JSONException
import app.report.DataReportUtils
import app.ui2.ListUtils
import app.util5.AppLaunchHelper
import app.util5.AppPreferences
import app.util5.WorkerThread
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone

object CommonHybridDataModel2 {

    /**
     * Insertion-ordered set that getGameBeans hands out as the shared instance, so callers can
     * change it directly; nothing else in this object reads or writes it.
     */
    private val gameBeans: MutableSet<GameBean?> = LinkedHashSet<GameBean?>()

    /**
     * This is null until the first isTalneLixSupported call. After that the answer stays fixed
     * for the life of the process, even if the engine or the config changes.
     */
    private var cachedTalneLixSupport: Boolean? = null

    fun getGameBeans(): MutableSet<GameBean?> {
        return gameBeans
    }

    fun onCancelClick(dialog: DialogInterface?, which: Int) {
    }

    fun onUpgradeResult(code: Int, msg: String?) {
    }

    /**
     * Any exception from opening the store or the browser is swallowed. The report is sent only
     * when jumpToAppStore returns without throwing.
     */
    private fun onInstallClick(context: Context, dialog: DialogInterface?, which: Int) {
        try {
            jumpToAppStore(context)
            DataReportUtils.reportSingleImmediate("00003|113", null)
        } catch (_: java.lang.Exception) {
        }
    }

    fun checkUpgrade(context: Context) {
        // Newer engines handle the upgrade check themselves
        val method = runCatching {
            // If reading the platform info throws, runCatching falls back to "checkUpgrade".
            // Example: versionCode 10200700 or higher selects "checkHybridUpgrade", and 10200699
            // selects "checkUpgrade".
            if (isEngineVersionAtLeast(
                    context,
                    10200700
                )
            ) {
                "checkHybridUpgrade"
            } else {
                "checkUpgrade"
            }
        }.getOrDefault(
            "checkUpgrade"
        )
        val request = HybridRequest(method)
        // byUser is sent as the string "true", not as a boolean; the reply's code and data are
        // passed unchanged to onUpgradeResult.
        request.putString("byUser", "true")
        HybridSdk.send(context, request) { code: Int, data: String? ->
            onUpgradeResult(
                code,
                data
            )
        }
    }

    /**
     * The comparison is inclusive and done in Long, so versionCode 10200700 with minVersion
     * 10200700 returns true.
     */
    fun isEngineVersionAtLeast(context: Context, minVersion: Int): Boolean {
        val platformInfo = HybridSdk.getPlatformInfo(context)
        val versionCode = platformInfo.versionCode
        return versionCode >= minVersion.toLong()
    }

    fun jumpToAppStore(context: Context) {
        val packageManager = context.packageManager
        // When the store package is installed, the engine's detail page opens there; otherwise a
        // VIEW intent opens a fixed download URL.
        if (AppLaunchHelper.isPackageInstalled("com.evmerel.appstore", packageManager)) {
            AppLaunchHelper.openAppStoreDetail(context, "com.vivo.hybrid")
        } else {
            val browserIntent = Intent("android.intent.action.VIEW")
            browserIntent.setData(
                Uri.parse("https://downloads.example/hybrid/engine.apk")
            )
            if (AppLaunchHelper.isPackageInstalled(
                    "com.vivo.browser", context.packageManager
                )
            ) {
                // Restricts the intent to that browser package so only it can handle the URL.
                browserIntent.setPackage("com.vivo.browser")
            }
            // The intent has no new-task flag, so this relies on an Activity context; from other
            // contexts startActivity can throw.
            context.startActivity(browserIntent)
        }
    }

    fun requestAdPrivilege(context: Context, time: Long, source: String?) {
        val request = HybridRequest("gameAdPrivilege")
        request.putLong("freeTime", time)
        // The source argument is sent in the openId field; the same context is passed to the
        // callback for its toasts.
        request.putString("openId", source)
        HybridSdk.send(context, request) { code: Int, data: String? ->
            onAdPrivilegeResult(
                context,
                code,
                data
            )
        }
    }

    private fun onAdPrivilegeResult(context: Context, code: Int, data: String?) {
        // Only code 0 counts as success, and the reply data is ignored. On success the exchange
        // time is saved off the main thread, and the toast text depends on whether the logged-in
        // user has an ad-free card entity.
        if (code == 0) {
            WorkerThread.post(Runnable { this.recordAdFreeTime() })
            val userInfo: LoginBean? = LoginState.getUserInfo()
            if (userInfo?.adFreeCardUserInfoEntity != null) {
                Toast.makeText(
                    context,
                    R.string.mini_common_exchange_ad_privilege_success_when_ad_free_card_user,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    context,
                    R.string.mini_common_exchange_ad_privilege_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                context,
                R.string.mini_common_exchange_ad_privilege_fail,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun recordAdFreeTime() {
        // Stores the wall-clock moment of the exchange, not the amount of free time granted.
        val currentTime = System.currentTimeMillis()
        CommonPreferencesManager.saveExchangePrivilegeOrGiftsTime(currentTime)
    }

    fun requestGameStatistics() {
        val request = HybridRequest("getGameStatisticsData")
        val sdf: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        // Start and end use the same yyyyMMdd string in GMT+08, so only today is requested; 17:00
        // UTC already formats as the following day.
        sdf.timeZone = TimeZone.getTimeZone("GMT+08")
        val today = sdf.format(Date(System.currentTimeMillis()))
        request.putString("startDate", today)
        request.putString("endDate", today)
        // The application context is used so no caller context is needed.
        val appContext: Context = BaseApplication.getAppContext()
        HybridSdk.send(appContext, request) { code: Int, data: String? ->
            onGameStatisticsResult(
                code,
                data
            )
        }
    }

    private fun onGameStatisticsResult(code: Int, data: String?) {
        // Divides the engine's total play time for today among accounts. It first loads the stored
        // per-user list (or a new empty one), the last launch time and the baseline saved before
        // this launch. A non-zero code or null data leaves everything unchanged.
        val currentUserGameTimeBean = UserGameTimeBean()
        val userGameTimeList: UserGameTimeList = CommonPreferencesManager.getTodayTotalTime() ?: UserGameTimeList()
        val lastLaunchTime: Long = CommonPreferencesManager.getLaunchTime()
        var totalTimeBeforeAppLaunch: Int = CommonPreferencesManager.getTotalTimeBeforeAppLaunch()
        if (LoginState.isLoggedIn()) {
            currentUserGameTimeBean.userInfo = LoginState.getUserInfo()
        }
        if (code == 0 && data != null) {
            try {
                VLog.d("CommonHybridDataModel", "getGameStatisticsData responseJson: $data")
                val jsonArray = JSONArray(data)
                for (i in 0..<jsonArray.length()) {
                    // Each array element is handled on its own, and a save is posted for each one.
                    // A missing duration key makes get throw JSONException, which ends the whole
                    // loop.
                    val durationObj = jsonArray.getJSONObject(i)["duration"]
                    val durationStr = durationObj?.toString()
                    if (durationStr != null) {
                        // Integer division truncates, so 150000 ms gives 2 minutes. A non-numeric
                        // or decimal string throws NumberFormatException, which the generic
                        // handler below catches.
                        val durationMinutes = durationStr.toInt() / 1000 / 60
                        val now = System.currentTimeMillis()
                        // Right after launch, the engine's total becomes the baseline before this launch
                        if (now - lastLaunchTime < 100000L) {
                            WorkerThread.post(Runnable { this.saveGameTime(durationMinutes) })
                            // The local baseline is updated at once, so this pass already
                            // subtracts it. Example: with 30 engine minutes the baseline is 30, so
                            // the user's share comes out at 0 or below and is clamped to 0.
                            totalTimeBeforeAppLaunch = durationMinutes
                        }
                        // Sums the stored minutes of every entry whose openId is non-empty and
                        // differs from the current user's; entries without an openId are skipped.
                        var otherPlayersTotalTime = 0
                        for (gameTime in userGameTimeList.userList) {
                            if (!TextUtils.isEmpty(gameTime.userInfo?.openId) && gameTime.userInfo?.openId != LoginState.getUserInfo()?.openId) {
                                otherPlayersTotalTime += gameTime.totalTime
                            }
                        }
                        // Time of the current user: total minus other accounts and the baseline
                        if (durationMinutes - otherPlayersTotalTime - totalTimeBeforeAppLaunch < 0) {
                            currentUserGameTimeBean.totalTime = 0
                        } else {
                            currentUserGameTimeBean.totalTime = durationMinutes - otherPlayersTotalTime - totalTimeBeforeAppLaunch
                        }
                        if (LoginState.isLoggedIn()) {
                            // Only logged-in users get an entry. The existing entry is overwritten
                            // rather than added to, because the figure is recomputed from the
                            // engine's daily total on each call.
                            if (!ListUtils.isNullOrEmpty(userGameTimeList.userList)) {
                                val matchedBean =
                                    userGameTimeList.userList.find { gameBean ->
                                        gameBean.userInfo?.openId == LoginState.getUserInfo()?.openId
                                    }
                                if (matchedBean != null) {
                                    matchedBean.totalTime = currentUserGameTimeBean.totalTime
                                } else {
                                    userGameTimeList.userList += currentUserGameTimeBean
                                }
                            } else {
                                userGameTimeList.userList += currentUserGameTimeBean
                            }
                        }
                        // The list is posted for saving even when logged out, in which case no
                        // entry was changed.
                        WorkerThread.post(Runnable { this.saveStatistics(userGameTimeList) })
                    }
                }
            } catch (e: JSONException) {
                VLog.e("CommonHybridDataModel", "getGameStatisticsData error " + e)
            } catch (e: java.lang.Exception) {
                VLog.e("CommonHybridDataModel", "get duration error " + e)
            }
        }
    }

    private fun saveGameTime(duration: Int) {
        CommonPreferencesManager.saveTotalTimeBeforeAppLaunch(duration)
    }

    private fun saveStatistics(userGameTimeList: UserGameTimeList) {
        CommonPreferencesManager.saveTodayTotalTime(userGameTimeList)
    }

    fun isTalneLixSupported(context: Context): Boolean {
        if (cachedTalneLixSupport != null) {
            // Both true and false are cached, including the false that computeTalneLixSupport
            // returns after an exception.
            return cachedTalneLixSupport!!
        }
        return computeTalneLixSupport(context).also { cachedTalneLixSupport = it }
    }

    fun computeTalneLixSupport(context: Context): Boolean {
        try {
            val platformInfo = HybridSdk.getPlatformInfo(context)
            // Missing platform info counts as version 0.
            val versionCode = (platformInfo?.versionCode ?: 0).toLong()
            val grayVersionList =
                GlobalConfigManager.engineTalneLixSupportGrayVersion.split(",")
            val versions = grayVersionList
                .map { it.trim().toLongOrNull() }
            val supportVersion =
                GlobalConfigManager.engineTalneLixSupportVersion
            if (supportVersion != null) {
                // Reaching the configured support version is enough; otherwise the version must
                // equal one gray entry. Example: support 300 and versionCode 205 with the list
                // above returns true through the list.
                if (versionCode >= supportVersion) return true
            }
            if (versions.indexOf(versionCode) != -1) {
                return true
            }
        } catch (_: java.lang.Exception) {
            // Any failure, such as reading config, counts as unsupported.
            return false
        }
        return false
    }

    fun isEngineTicketSupported(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val platformInfo = HybridSdk.getPlatformInfo(context)
        val versionCode = (platformInfo?.versionCode ?: 0).toLong()
        // A null context gives false. Otherwise the check is inclusive against the configured
        // ticket version, with missing platform info counting as 0.
        return versionCode >= AppPreferences.getGlobalConfigBean().engineTicketSupportVersion
    }

    fun isAdFreeSupported(context: Context): Boolean {
        val platformInfo = HybridSdk.getPlatformInfo(context)
        val versionCode = (platformInfo?.versionCode ?: 0).toLong()
        // Example with gray 300 and support 500: 300 gives true, 400 gives false and 500 gives
        // true.
        return versionCode == AppPreferences.getGlobalConfigBean().engineAdFreeSupportGrayVersion.toLong() || versionCode >= AppPreferences.getGlobalConfigBean().engineAdFreeSupportVersion
    }

    fun showInstallDialog(context: Context) {
        val channel = BuildConfigProvider.getConfigService().getBuildConfig2()
        // Only the "store" and "builtin" build channels get the dialog and the delayed report;
        // other channels see nothing.
        if (channel == "store" || channel == "builtin") {
            e_2(context, -2)
                .N(R.string.mini_common_install_platform_tips)
                .S(R.string.mini_common_download_button_text) { dialog, which ->
                    this.onInstallClick(
                        context,
                        dialog,
                        which
                    )
                }
                .Q(R.string.mini_common_game_dialog_cancel) { dialog: DialogInterface?, which: Int ->
                    this.onCancelClick(
                        dialog,
                        which
                    )
                }
                .c()
                .show()
            DataReportUtils.reportSingleDelay("00002|113", null)
        }
    }
}
