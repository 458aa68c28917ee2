/*
 * Binds named H5 bridge calls on a VerticalScrollWebView to native actions: login with several
 * after-login behaviours, opening a fixed deep link, starting a game, querying play time and
 * installed package versions, opening a URI in a new H5 route, forwarding sign-in updates, and
 * pressing back. Each public register method adds one handler that passes the raw JSON string and
 * callbackId to a private handle method. registerCommonHandlers and registerAllHandlers bundle
 * these handlers, together with other bridge objects, into two sets. Only the play-time and
 * package-version handlers reply through callJs. The other handlers act without answering the
 * page.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import app.zalvino.CommonPreferencesManager
import app.gamestart.GameStartHelper
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import app.router.dsl.openPath
import app.util5.AppLaunchHelper
import app.util5.DisplayHelper
import app.util5.HybridUtil
import app.util5.UrlEncoder
import app.util5.WebCommonHelper
import account2.AccountManager2
import account2.LoginState
import com.vivo.ic.VLog
import predownload.JsonUtils
import com.vivo.ic.webview.CallBack
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.envelope.EnvelopeActivity
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import hybrid.HybridRequest
import hybrid.HybridSdk
import login.LoginCallback
import org.json.JSONObject
import callback.ActionCallback

/**
 * 注册 H5 页面需要的 JavaHandler 处理器
 *
 * 使用方式：
 * WebSettingsHelper.registerCommonHandlers(webView, context)
 */
object WebSettingsHelper {

    /**
     * 注册登录 JavaHandler（不带 Context 版本）
     */
    fun registerLogin(view: VerticalScrollWebView?) {
        // A null view registers nothing, and the other register methods behave the same way.
        view?.let { webView ->
            webView.addJavaHandler("login") { data: String, callbackId: String? ->
                handleLogin(webView, data, callbackId)
            }
        }
    }

    /**
     * 注册登录 JavaHandler（带 Context 版本）
     */
    fun registerLoginWithContext(view: VerticalScrollWebView?, context: Context) {
        // This handler uses the same "login" name as registerLogin. Each of the two bundles below
        // calls only one of them.
        view?.let { webView ->
            webView.addJavaHandler("login") { data: String, callbackId: String? ->
                handleLoginWithContext(context, webView, data, callbackId)
            }
        }
    }

    /**
     * 注册跳转到钱包
     */
    fun registerJumpToWallet(view: VerticalScrollWebView?) {
        view?.let { webView ->
            webView.addJavaHandler("jumpToWallet") { data: String, callbackId: String? ->
                handleJumpToWallet(data, callbackId)
            }
        }
    }

    /**
     * 注册游戏启动
     */
    fun registerGameStart(view: VerticalScrollWebView?) {
        view?.let { webView ->
            webView.addJavaHandler("gameStart") { data: String, callbackId: String? ->
                handleGameStart(data, callbackId)
            }
        }
    }

    /**
     * 注册检查可玩时长
     */
    fun registerCheckPlayTime(view: VerticalScrollWebView?) {
        view?.let { webView ->
            webView.addJavaHandler("checkPlayTime") { data: String, callbackId: String? ->
                handleCheckPlayTime(webView, data, callbackId)
            }
        }
    }

    /**
     * 注册检查游戏版本
     */
    fun registerCheckPkgVersion(view: VerticalScrollWebView?) {
        view?.let { webView ->
            webView.addJavaHandler("checkPkgVersion") { data: String, callbackId: String? ->
                handleCheckPkgVersion(webView, data, callbackId)
            }
        }
    }

    /**
     * 注册新窗口打开链接
     */
    fun registerOpenLinkInNewWindow(view: VerticalScrollWebView?) {
        view?.let { webView ->
            webView.addJavaHandler("openLinkInNewWindow") { data: String, callbackId: String? ->
                handleOpenLinkInNewWindow(webView, data, callbackId)
            }
        }
    }

    /**
     * 注册更新签到
     */
    fun registerUpdateSignin(view: VerticalScrollWebView?, back: CallBack?) {
        // updateSignin is in neither bundle below, so callers must register it themselves.
        view?.let { webView ->
            webView.addJavaHandler("updateSignin") { data: String, callbackId: String? ->
                handleUpdateSignin(back, data, callbackId)
            }
        }
    }

    /**
     * 注册处理返回键
     */
    fun registerOnBackPressed(view: VerticalScrollWebView?) {
        if (view == null) return
        view.addJavaHandler("onBackPressed") { data: String, callbackId: String? ->
            handleOnBackPressed(view, data, callbackId)
        }
    }

    // ==================== 私有处理方法 ====================

    /**
     * 处理登录（不带 Context 版本）
     */
    private fun handleLogin(view: VerticalScrollWebView, data: String, callbackId: String?) {
        VLog.d("JavaHandler", "data is $data")
        // These defaults remain when data is not valid JSON: loginType "0" means nothing happens
        // after login, and url stays null.
        var loginType: String? = "0"
        var url: String? = null
        try {
            val dataJson = JSONObject(data)
            loginType = JsonUtils.getString("type", dataJson)
            url = JsonUtils.getString("url", dataJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The chain is null-safe. Without an account manager instance, no listener is set and sync
        // is never called.
        val builder = AccountManager2.getInstance()?.setEnabled(false)
        builder?.setListener(object : LoginCallback {
            override fun onSuccess() {
                // Type "1" syncs cookies for the current URL and then reloads. Type "2" loads the
                // supplied url. Type "0" or any other value does nothing.
                when (loginType) {
                    "0" -> {}
                    "1" -> {
                        WebCommonHelper.syncCookies(view.url, view.getContext())
                        view.reload()
                    }
                    "2" -> {
                        if (!TextUtils.isEmpty(url)) {
                            // The load is deferred through view.post and skipped when url is null
                            // or empty.
                            view.post { loadUrlIfPresent(url, view) }
                        }
                    }
                }
            }

            override fun onFail(msg: String) {
            }

            // This is a null-safe wrapper, so the posted block can take the nullable captured url.
            private fun loadUrlIfPresent(url: String?, webView: VerticalScrollWebView) {
                url?.let {
                    webView.loadUrl(it)
                }
            }
        })?.sync(view.getContext(), true)
    }

    /**
     * 处理登录（带 Context 版本）
     */
    private fun handleLoginWithContext(
        context: Context,
        view: VerticalScrollWebView,
        data: String,
        callbackId: String?
    ) {
        // 已登录时直接发起登录
        if (LoginState.isLoggedIn() && context is Activity) {
            // For a logged-in user with an Activity context, the account manager's login is called
            // directly. None of the type and url handling below runs in that case.
            AccountManager2.getInstance()?.login(context)
            return
        }

        VLog.d("JavaHandler", "data is $data")
        var loginType: String? = "0"
        var url: String? = null
        try {
            val dataJson = JSONObject(data)
            loginType = JsonUtils.getString("type", dataJson)
            url = JsonUtils.getString("url", dataJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val builder = AccountManager2.getInstance()?.setEnabled(false)
        builder?.setListener(object : LoginCallback {
            override fun onSuccess() {
                // This is the same dispatch as in handleLogin, except that type "1" writes a full
                // cookie set before reloading.
                when (loginType) {
                    "0" -> {}
                    "1" -> handleUseCookiesLogin(context, view)
                    "2" -> {
                        if (!TextUtils.isEmpty(url)) {
                            view.post { loadUrlIfPresent(url, view) }
                        }
                    }
                }
            }

            private fun handleUseCookiesLogin(ctx: Context, webView: VerticalScrollWebView) {
                val syncCookies = HashMap<String, String?>()
                // The !! throws if the application context is null.
                val packageName = BaseApplication.getContext()!!.packageName
                syncCookies["vvc_game"] = UrlEncoder.encode(packageName)
                val info = HybridSdk.getPlatformInfo(ctx)
                // A null platform info keeps the key with a null value rather than dropping it.
                syncCookies["hybrid_app_version_code"] = if (info != null) info.versionCode.toString() else null

                val loginInfo = CommonPreferencesManager.getUserInfo()
                syncCookies["open_id"] = loginInfo.openId
                syncCookies["vivo_token"] = loginInfo.token
                var nickName: String? = loginInfo.nickName
                // Only the package name and the nickname are URL-encoded. The other fields are
                // stored as read.
                nickName = if (nickName != null) UrlEncoder.encode(nickName) else null
                syncCookies["nick_name"] = nickName
                syncCookies["avatar"] = loginInfo.biggerAvatar
                syncCookies["telephone"] = loginInfo.phoneNumb
                syncCookies["history_game_data_json_string"] = EnvelopeActivity.parseHistoryGames(
                    TopPreferences.getHistoryDataMiniGames()
                )
                syncCookies["ip_address"] = EnvelopeActivity.getLocalIpAddress(ctx)
                syncCookies["packageName"] = loginInfo.packageName
                syncCookies["type"] = loginInfo.type
                // The cookies are written for the current URL before the reload, so the reloaded
                // page is requested after they are set.
                WebCommonHelper.syncCookies(webView.url, webView.context, syncCookies)

                // 登陆成功后重定向老登陆状态
                CommonPreferencesManager.saveOldOldLoginStatus(CommonPreferencesManager.getOldLoginStatus())
                // This runs after the previous old status has been shifted into the old-old slot.
                // Swapping the two calls would lose that previous value. Success records 1 here.
                CommonPreferencesManager.saveOldLoginStatus(1)

                // 刷新当前 webview 页面
                webView.reload()
            }

            override fun onFail(msg: String) {
                // 登陆失败后重定向老登陆状态
                CommonPreferencesManager.saveOldOldLoginStatus(CommonPreferencesManager.getOldLoginStatus())
                // This is the same shift as on success, but it records 0.
                CommonPreferencesManager.saveOldLoginStatus(0)
            }

            private fun loadUrlIfPresent(url: String?, webView: VerticalScrollWebView) {
                url?.let {
                    webView.loadUrl(it)
                }
            }
        })?.sync(view.getContext(), true)
    }

    private fun handleJumpToWallet(data: String, callbackId: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("vivowallet://com.vivo.wallet/personcenter/red_packet?source=com.vivo.minigamecenter&page=com.vivo.minigamecenter.activity&bf=1&&lec=1&f_spm=16_77_198_1_10_20220517")
            // An application context starts the activity below, and Android requires a new-task
            // flag when starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The intent starts only if some activity resolves it; otherwise a toast asks for an
            // upgrade. data and callbackId are unused, and the page gets no reply either way.
            if (DisplayHelper.getAppContext()?.packageManager?.resolveActivity(intent, 0) != null) {
                DisplayHelper.getAppContext()?.startActivity(intent)
            } else {
                Toast.makeText(DisplayHelper.getAppContext(), "请升级vivo钱包", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleGameStart(data: String, callbackId: String?) {
        try {
            val dataObj = JSONObject(data)
            // getString throws when a key is missing. The catch then logs the error, and the game
            // is neither started nor added.
            val pkg = dataObj.getString("package_name")
            val gameName = dataObj.getString("title_zh")
            val iconUrl = dataObj.getString("icon_url")
            val gameBean = GameBean().apply {
                this.gameName = gameName
                this.icon = iconUrl
                this.pkgName = pkg
            }
            // The game is started by package name with the tag "m_red_envelope". It is then added
            // to quick games with the name and icon built above.
            GameStartHelper.startGame(
                DisplayHelper.getAppContext(), pkg, "", 0, "", "", 0, "m_red_envelope", null
            )
            GameStartHelper.addQuickGame(gameBean)
        } catch (e: java.lang.Exception) {
            VLog.e("JavaHandler", "start game error in red envelope page!", e)
        }
    }

    private fun handleCheckPlayTime(view: VerticalScrollWebView, data: String, callbackId: String?) {
        // Below this platform code the handler returns without calling back, so the page receives
        // no answer.
        if (HybridUtil.getPlatformCode() < 10750500) {
            return
        }
        val req = HybridRequest("checkPlayTime")
        // The result arrives later in this lambda, which hands it to onCheckPlayTimeResult.
        HybridSdk.send(DisplayHelper.getAppContext(), req) { errorCode: Int, result: String? ->
            onCheckPlayTimeResult(view, callbackId, errorCode, result)
        }
    }

    private fun onCheckPlayTimeResult(
        view: VerticalScrollWebView,
        callbackId: String?,
        errorCode: Int,
        result: String?
    ) {
        // Only error code 0 forwards the raw result string. Any other code leaves the callback
        // unanswered.
        if (errorCode == 0) {
            view.callJs(callbackId, null, result)
        }
    }

    private fun handleCheckPkgVersion(view: VerticalScrollWebView, data: String, callbackId: String?) {
        try {
            val dataJson = JSONObject(data)
            val pkgName = dataJson.getString("pkgName")
            val map = HashMap<String, String?>()
            // For example, {"pkgName":"p"} produces an object with versionName and versionCode.
            // versionCode is converted with toString, so both values go into a String map.
            map["versionName"] = AppLaunchHelper.getVersionName(view.getContext(), pkgName)
            map["versionCode"] = AppLaunchHelper.getVersionCode(view.getContext(), pkgName).toString()
            val json = JSONObject(map).toString()
            view.callJs(callbackId, null, json)
        } catch (e: Exception) {
            // A missing pkgName or a failed lookup is printed, and no reply is sent.
            e.printStackTrace()
        }
    }

    private fun handleOpenLinkInNewWindow(view: VerticalScrollWebView, data: String?, callbackId: String?) {
        // Null or empty data returns before parsing. No branch of this handler replies to the
        // page.
        if (data == null || data.length == 0) {
            return
        }
        try {
            val map = HashMap<String, String>()
            val dataJson = JSONObject(data)
            val uri = dataJson.getString("uri")
            if (uri == null || uri.length == 0) {
                return
            }
            // This opens the "/h5" route. Any exception, including a missing uri key, is silently
            // swallowed.
            VRouter.openPath(view.getContext(), "/h5") {
                setUrlNavigation(this, uri)
            }
        } catch (e: Exception) {}
    }

    private fun setUrlNavigation(navigation: PathRouteBuilder, url: String) {
        // The interceptor is only stored here. putUrlExtra runs when the router invokes it with
        // the intent being launched.
        navigation.interceptor = { intent ->
            putUrlExtra(intent, url)
        }
    }

    private fun putUrlExtra(intent: Intent, url: String) {
        intent.putExtra("url", url)
    }

    private fun handleUpdateSignin(back: CallBack?, data: String, callbackId: String?) {
        // data and callbackId are passed through unchanged. A null back drops the call.
        back?.onCallBack(data, callbackId)
    }

    private fun handleOnBackPressed(view: VerticalScrollWebView, data: String, callbackId: String?) {
        try {
            // If the context is not an Activity, the safe cast yields null and nothing happens.
            val activity: Activity? = view.context as? Activity
            activity?.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册所有通用处理器
     * @param view WebView 实例
     * @param context Context 上下文
     */
    fun registerCommonHandlers(view: VerticalScrollWebView, context: Context) {
        // The common set contains the context-aware login plus the wallet, game start and play
        // time handlers.
        registerLoginWithContext(view, context)
        registerJumpToWallet(view)
        registerGameStart(view)
        registerCheckPlayTime(view)
    }

    /**
     * 注册游戏详情页面所有处理器
     * @param view WebView 实例
     * @param callback 软键盘状态变化回调
     */
    fun registerAllHandlers(
        view: VerticalScrollWebView,
        callback: ActionCallback<Boolean?>? = null
    ) {
        // The full set uses the context-free login. It adds back handling, version checks and
        // new-window links, plus the notification, calendar, status bar and soft input bridges.
        // callback goes only to SoftInputBridge.
        registerLogin(view)
        registerJumpToWallet(view)
        registerGameStart(view)
        registerOnBackPressed(view)
        registerCheckPkgVersion(view)
        registerOpenLinkInNewWindow(view)
        // 通知相关
        NotificationBridge.registerIsSysNotificationOpen(view)
        NotificationBridge.registerOpenSysNotificationSetting(view)
        NotificationBridge.registerIsHybridNotificationOpen(view)
        NotificationBridge.registerOpenHybridNotificationSetting(view)
        // 日历相关
        CalendarBridge.registerSetCalendar(view)
        CalendarBridge.registerCheckHasCalendar(view)
        // 状态栏相关
        StatusBarHandler.registerAskForControlStatusBar(view)
        // 软键盘相关
        SoftInputBridge.registerSoftInputState(view, callback)
    }
}
