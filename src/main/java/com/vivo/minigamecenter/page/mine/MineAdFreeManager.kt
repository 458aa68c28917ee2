/*
 * Groups the mine page's ad-free actions: opening the ad-free H5 page through the router, asking
 * the server to refresh the device for the current user, and sending the user to the hybrid
 * engine. The refresh request reports back through RefreshCallback, which shows a failure or
 * success toast and, on success, first passes a MineRefreshEvent to c_2.d().m. The engine path
 * picks between the configured download link in the browser and HybridLauncher, based on the
 * hybrid app config and version support.
 */
package com.vivo.minigamecenter.page.mine

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.core.utils.AppConfigHelper
import com.vivo.minigamecenter.core.utils.AppVersionHelper
import com.vivo.minigamecenter.core.utils.PackageUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import d8.NetworkRequest
import n7.MineRefreshEvent
import q7.AccountState
import r7.HybridLauncher
import api.ApiUrls
import com.vivo.ic.VLog
import app.router.VRouter
import yg.c_2

object MineAdFreeManager {

    fun go2MainPage(context: Context) {
        // Every flag is set to "1" except source, which is "0"; the final string is both logged
        // and handed to the router.
        val url = Uri.parse("https://h5.minigame.example/gamemember/adfree/index.html")
            .buildUpon()
            .appendQueryParameter("hidetitle", "1") // 隐藏标题栏
            .appendQueryParameter("sink", "1")
            .appendQueryParameter("ignoreDark", "1") // 忽略深色模式
            .appendQueryParameter("showanim", "1")
            .appendQueryParameter("source", "0")
            .build().toString()
        VLog.d("AdFreeManager", url)

        // 打开H5页面
        VRouter.navigation(context, "/h5") {
            // Puts the built URL and enableFontMultiple on the outgoing /h5 request.
            interceptor = {
                it.putExtra("url", url)
                it.putExtra("enableFontMultiple", true)
            }
        }
    }

    fun requestAdFreeRefresh(context: Context) {
        val params = HashMap<String, String>()
        // The user id is the only parameter sent; the outcome arrives only through
        // RefreshCallback.
        params["userId"] = AccountState.getUserId()
        NetworkRequest.create(ApiUrls.refreshDeviceUrl())
            .params(params)
            .responseType(MiniGameResponseBaseBean::class.java)
            .callback(RefreshCallback(context))
            .execute()
    }

    fun installEngineApk(context: Context) {
        val apkUrl = AppConfigHelper.getHybridAppInfo().engineApkUrl
        // The browser link wins when the config asks for it and a link exists. Otherwise a
        // supported hybrid version is launched directly, and only an unsupported one falls back to
        // the link. With no link and no support, nothing happens.
        if (AppConfigHelper.getHybridAppInfo().isGoToBrowserForHybridPlat && apkUrl != null) {
            PackageUtils.openInBrowser(context, apkUrl)
        } else {
            if (AppVersionHelper.isHybridSupported()) {
                HybridLauncher.launch(context)
            } else if (apkUrl != null) {
                PackageUtils.openInBrowser(context, apkUrl)
            }
        }
    }

    internal class RefreshCallback constructor(private val context: Context) :
        NetworkRequest.Callback<MiniGameResponseBaseBean> {

        override fun onFailure(code: Int, message: String?) {
            Toast.makeText(
                context,
                R.string.mini_welfare_ad_free_card_refresh_device_fail,
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onSuccess(entity: MiniGameResponseBaseBean) {
            c_2.d().m(MineRefreshEvent.create())
            Toast.makeText(
                context,
                R.string.mini_welfare_ad_free_card_refresh_device_success,
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onComplete() {}
    }

}
