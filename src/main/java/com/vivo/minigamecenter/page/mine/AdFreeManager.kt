/*
 * Handles three actions for the membership ad-free card: opening its H5 page, asking the server to
 * refresh the device bound to the card, and sending the user to the engine download. Each entry
 * point takes a Context and runs on its own, and no state is kept between calls. Only the refresh
 * goes through a network request. Its result reaches the private callback, which posts an EventBus
 * event and shows a toast on success, or shows a failure toast on error.
 */
package com.vivo.minigamecenter.page.mine

import android.content.Context
import android.net.Uri
import android.widget.Toast
import api.ApiUrls
import app.evtenia.CommonHybridDataModel2
import app.net.RequestFactory
import app.router.VRouter
import app.router.dsl.openPath
import app.state.SingletonB
import app.util5.AppLaunchHelper
import app.util5.AppPreferences
import app.util5.HybridUtil
import account2.LoginState
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import org.greenrobot.eventbus.EventBus
import com.vivo.ic.VLog

/**
 * 会员免广组件管理类，处理跳转广告页、设备刷新、引擎下载
 */
object AdFreeManager {

    /**
     * 跳转会员免广广告页（inner WebView 场景：url 作为 intent extra 传入）
     */
    fun openAdFreePage(context: Context) {
        // A null or blank configured URL falls back to the built-in default page, so the router
        // always receives a non-empty address.
        val url = GlobalConfigManager.adFreeUrl.let {
            if (it.isNullOrBlank()) "https://h5.minigames.example/gamemember/adfree/index.html" else it
        }
        // The fixed display and source parameters are added after any query the configured URL
        // already carries, so the server-supplied URL keeps its own parameters.
        val finalUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter("hidetitle", "1")
            .appendQueryParameter("sink", "1")
            .appendQueryParameter("ignoreDark", "1")
            .appendQueryParameter("showanim", "1")
            .appendQueryParameter("source", "0")
            .build()
            .toString()
        VLog.d("AdFreeManager", finalUrl)
        // The page gets its address from the intent's "url" extra, which the interceptor sets
        // before launch, and not from the route path.
        VRouter.openPath(context, "/h5/noNight") {
            interceptor = { intent ->
                intent.putExtra("url", finalUrl)
                intent.putExtra("enableFontMultiple", true)
            }
        }
    }

    // ─── 设备刷新 ─────────────────────────────────────────────────────────────

    fun refreshDeviceCard(context: Context) {
        val params = HashMap<String, String>()
        // With no open id the request is still sent, with an empty userId.
        params["userId"] = LoginState.getOpenId() ?: ""
        // The callback keeps the passed Context until the request reports back, so the toasts use
        // that same Context.
        RequestFactory.newRequest(ApiUrls.refreshDeviceUrl())
            .getRequest(params)
            .request(MiniGameResponseBaseBean::class.java)
            .setCallBack(AdFreeRefreshCallback(context))
            .execute2()
    }

    // ─── 引擎下载 ─────────────────────────────────────────────────────────────

    fun openEngineDownload(context: Context) {
        // The config flag takes priority over hybrid availability. When the flag is set, or hybrid
        // is unavailable, engineApkUrl opens in a browser if the config has one.
        val apkUrl = AppPreferences.getGlobalConfigBean().engineApkUrl
        if (AppPreferences.getGlobalConfigBean().isGoToBrowserForHybridPlat && apkUrl != null) {
            AppLaunchHelper.openInBrowser(context, apkUrl)
        } else if (HybridUtil.isHybridAvailable()) {
            CommonHybridDataModel2.checkUpgrade(context)
        } else if (apkUrl != null) {
            AppLaunchHelper.openInBrowser(context, apkUrl)
        }
    }

    // ─── 内部回调类 ───────────────────────────────────────────────────────────

    private class AdFreeRefreshCallback(
        private val context: Context
    ) : RequestFactory.Callback<MiniGameResponseBaseBean> {

        /**
         * The response body is not read. Success only broadcasts the shared SingletonB instance on
         * the default EventBus and then shows the success toast.
         */
        override fun onSuccess(entity: MiniGameResponseBaseBean) {
            EventBus.getDefault().post(SingletonB.getInstance())
            Toast.makeText(
                context,
                R.string.mini_welfare_ad_free_card_refresh_device_success,
                Toast.LENGTH_SHORT
            ).show()
        }

        /**
         * Every error code and message leads to the same failure toast, and no event is posted.
         */
        override fun onError(code: Int, message: String?) {
            Toast.makeText(
                context,
                R.string.mini_welfare_ad_free_card_refresh_device_fail,
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onComplete() {}
    }
}
