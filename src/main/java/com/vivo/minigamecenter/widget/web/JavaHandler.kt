/*
 * Exposes native handlers that pages inside a VerticalScrollWebView call by name, each receiving
 * the page's JSON string and a callback id. The register functions bind names to worker functions
 * through addJavaHandler. registerAll and registerAllWithContext are two preset bundles: only the
 * second binds checkPlayTime, and only the first binds back, package version and new-window
 * handlers. A login request parses a type and an optional url, then hands a LoginResultHandler or
 * RouteResultHandler to the current LoginFlow. Its onResult later uses the type to do nothing,
 * re-open the current page, or load the url. Answers go back to the page through view.callJs with
 * the same callback id.
 */
package com.vivo.minigamecenter.widget.web

import account.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.vivo.ic.VLog
import com.vivo.ic.jsonparser.JsonParserUtil
import com.vivo.ic.webview.CallBack
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.AppVersionHelper
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.H5LinkHelper
import com.vivo.minigamecenter.core.utils.PackageUtils
import com.vivo.minigamecenter.core.utils.ValueTransformer
import com.vivo.minigamecenter.page.envelope.EnvelopeActivity
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import gamehistory.ExperimentHelper
import hybrid.HybridAppHelper
import hybrid.NamedTask
import launcher.GameLauncher
import login.AccountState
import login.LoginFlow
import loginresult.LoginResultCallback
import org.json.JSONObject
import app.router.VRouter
import java.util.HashMap

/**
 * Holds no fields, so every handler gets its view, context and callback passed in on each call.
 */
object JavaHandler {
    /**
     * 登录并跳转url
     *
     * @param context 上下文
     */
    class LoginResultHandler(
        private val type: String,
        private val context: Context,
        private val view: VerticalScrollWebView,
        private val url: String?
    ) : LoginResultCallback {

        /**
         * Type is compared as a string, so any value other than "0", "1" or "2" does nothing, the
         * same as "0".
         */
        override fun onResult() {
            if (type == "0") { // 登录之后不做其他任何操作
            } else if (type == "1") { // 跳转到指定链接
                // The map allows null values, so fields the account or app info lacks, such as a
                // missing hybrid app version, are passed on as null.
                val params: MutableMap<String, String?> = HashMap()
                // The !! throws if the application instance has not been set yet.
                val param = BaseApplication.instance!!.packageName
                params["vvc_game"] = ValueTransformer.encode(param)
                params["hybrid_app_version_code"] = HybridAppHelper.getAppInfo(context)?.versionCode?.toString()
                val loginBean = AccountManager.getLoginBean()
                val openId = loginBean.getOpenId()
                params["open_id"] = openId
                val token = loginBean.getToken()
                params["vivo_token"] = token
                val nickName = loginBean.getNickName()
                // Only a present nickname is encoded; a null nickname stays null instead of being
                // passed to encode.
                params["nick_name"] =
                    if (nickName == null) {
                        null
                    } else {
                        ValueTransformer.encode(nickName)
                    }
                val biggerAvatar = loginBean.getBiggerAvatar()
                params["avatar"] = biggerAvatar
                val phone = loginBean.getPhoneNumb()
                params["telephone"] = phone

                // 历史游戏
                params["history_game_data_json_string"] =
                    EnvelopeActivity.historyGameDataJson(ExperimentHelper.INSTANCE.getHistory())
                params["ip_address"] = EnvelopeActivity.ipAddress(context)
                params["packageName"] = loginBean.getPackageName()
                params["type"] = loginBean.getType()
                // The current page url is re-opened with the account parameters; after that the
                // current account is saved, the login status is set to 1 and the view is reloaded,
                // in that order.
                H5LinkHelper.openLinkWithParams(view.getUrl(), view.context, params)
                AccountManager.saveAccount(
                    AccountManager.currentAccount()
                )
                AccountManager.setLoginStatus(1)
                view.reload()
            } else if (type == "2") { // 加载指定的url
                // Type "2" acts only on a non-empty url, and post queues the load on the view's
                // message queue instead of loading inside the callback.
                if (!TextUtils.isEmpty(url)) {
                    view.post { loadUrlIfNotNull(url, view) }
                }
            }
        }

        /**
         * On failure the account is still saved and the status is set to 0, and no url is loaded
         * whatever the type was.
         */
        override fun onFailure(msg: String) {
            AccountManager.saveAccount(
                AccountManager.currentAccount()
            )
            AccountManager.setLoginStatus(0)
        }

        companion object {
            /**
             * The url parameter is nullable, so this check is needed even though the callers have
             * already tested it with isEmpty.
             */
            fun loadUrlIfNotNull(url: String?, view: VerticalScrollWebView) {
                if (url != null) {
                    view.loadUrl(url)
                }
            }
        }
    }

    /** 登录并跳转url  */
    class RouteResultHandler(
        private val type: String,
        private val view: VerticalScrollWebView,
        private val url: String?
    ) : LoginResultCallback {

        /**
         * Uses the same type dispatch as LoginResultHandler, but type "1" re-opens the current url
         * without account parameters and never touches the saved account or login status.
         */
        override fun onResult() {
            if (type == "0") { // 登录之后不做其他任何操作
            } else if (type == "1") { // 跳转到指定链接
                H5LinkHelper.openLinkWithParams(view.getUrl(), view.context)
                view.reload()
            } else if (type == "2") { // 加载指定的url
                if (!TextUtils.isEmpty(url)) {
                    view.post { loadUrlIfNotNull(url, view) }
                }
            }
        }

        /**
         * Failure is ignored, so a failed login leaves the page as it was.
         */
        override fun onFailure(msg : String) {}
        companion object {
            fun loadUrlIfNotNull(url: String?, view: VerticalScrollWebView) {
                if (url != null) {
                    view.loadUrl(url)
                }
            }
        }
    }

    /**
     * Only an Activity context can go back; any other context does nothing, and no answer is sent
     * to the page for callbackId.
     */
    fun goBack(view: VerticalScrollWebView, data: String?, callbackId: String?) {
        try {
            var activity: Activity? = null
            val context = view.context
            if (context is Activity) {
                activity = context
            }
            activity?.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty data returns at once; a missing "uri" key makes getString throw, and the error is
     * logged below.
     */
    fun openLinkInNewWindow(view: VerticalScrollWebView, data: String?, callbackId: String?) {
        if (data == null || data.isEmpty()) {
            return
        }
        try {
            val params: Map<String, String> = HashMap()
            val jsonObject = JSONObject(data)
            val uri = jsonObject.getString("uri")
            if (uri == null || uri.isEmpty()) {
                return
            }

            val context = view.context
            // The interceptor adds the uri as the "url" extra on the intent built for the "/h5"
            // route.
            VRouter.navigation(context, "/h5") {
                interceptor = { intent ->
                    intent.putExtra("url", uri)
                }
            }

        } catch (e: Exception) {
            VLog.e("JavaHandler", "open link in new window error!", e)
        }
    }


    /**
     * 签到
     */
    fun dispatchSignin(back: CallBack?, data: String?, callbackId: String?) {
        // Data and callbackId are forwarded unchanged, and a null callback drops the call.
        if (back != null) {
            back.onCallBack(data, callbackId)
        }
    }

    /**
     * 查询包的版本信息
     */
    fun queryPackageVersion(view: VerticalScrollWebView, data: String?, callbackId: String?) {
        // Null or malformed data, or a missing pkgName, throws and is caught here, so callJs is
        // never reached and the page gets no answer.
        try {
            val jsonObject = JSONObject(data)
            val pkgName = jsonObject.getString("pkgName")
            val resultJson: MutableMap<String, String?> = HashMap()
            resultJson["versionName"] = PackageUtils.getVersionName(view.context, pkgName)
            resultJson["versionCode"] = PackageUtils.getVersionCode(view.context, pkgName).toString()
            // For {"pkgName":"a.b"} the page receives a JSON object with versionName and
            // versionCode, where the code is sent as a string.
            view.callJs(callbackId, null, JSONObject(resultJson).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below the version threshold the task never runs and the page gets no answer.
     */
    fun checkPlayTime(view: VerticalScrollWebView, data: String?, callbackId: String?) {
        // 版本低于10750500时不处理
        if (AppVersionHelper.currentVersionCode() < 10750500) {
            return
        }
        val namedTask = NamedTask("checkPlayTime")
        // The task reports asynchronously, and its code and result are passed on to
        // reportPlayTimeResult with the original callbackId.
        HybridAppHelper.runTask(DisplayUtils.currentContext(), namedTask) { code, result ->
            reportPlayTimeResult(view, callbackId, code, result)
        }
    }

    fun reportPlayTimeResult(
        view: VerticalScrollWebView,
        callbackId: String?,
        resultCode: Int,
        resultData: String?
    ) {
        // Only code 0 reaches the page, and resultData is passed through as is; any other code is
        // dropped without a reply.
        if (resultCode == 0) {
            view.callJs(callbackId, null, resultData)
        }
    }

    /**
     * 调用红包游戏
     */
    fun startGame(data: String?, callbackId: String?) {
        // All three keys are required; if any one is missing, getString throws and nothing is
        // launched.
        try {
            val jsonObject = JSONObject(data)
            val packageName = jsonObject.getString("package_name")
            val title = jsonObject.getString("title_zh")
            val iconUrl = jsonObject.getString("icon_url")
            val bean = GameBean()
            bean.setGameName(title)
            bean.setIcon(iconUrl)
            bean.setPkgName(packageName)
            // launchByPackage receives the package and the "m_red_envelope" source tag, and
            // launchBean then receives a bean built from the same three fields.
            GameLauncher.launchByPackage(
                DisplayUtils.currentContext(),
                packageName,
                "",
                0,
                "",
                "",
                0,
                "m_red_envelope",
                null
            )
            GameLauncher.launchBean(bean)
        } catch (e: Exception) {
            VLog.e("JavaHandler", "start game error in red envelope page!", e)
        }
    }

    /**
     * 跳转到领红包页面
     */
    fun openWalletRedPacket(data: String?, callbackId: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(
                "vivowallet://com.vivo.wallet/personcenter/red_packet" +
                        "?source=com.vivo.minigamecenter&page=com.vivo.minigamecenter.activity&bf=1&&lec=1&f_spm=16_77_198_1_10_20220517"
            )
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val context = DisplayUtils.currentContext()
            val packageManager = context?.packageManager
            var resolveInfo: ResolveInfo? = null
            // resolveInfo stays null unless some app can handle the intent, which leads to the
            // toast branch.
            if (context != null && packageManager != null) {
                resolveInfo = packageManager.resolveActivity(intent, 0)
            }
            if (resolveInfo != null) {
                DisplayUtils.currentContext()?.startActivity(intent)
            } else {
                Toast.makeText(DisplayUtils.currentContext(), "请升级vivo钱包", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleLoginWithContext(context: Context, view: VerticalScrollWebView, data: String?, callbackId: String?) {
        // A logged-in user with an Activity context only starts the current LoginFlow; no result
        // handler is set and data is not read.
        if (AccountState.isLoggedIn() && context is Activity) {
            LoginFlow.current()?.start(context)
        } else {
            VLog.d("JavaHandler", "data is $data")
            // Defaults apply when data is not valid JSON, so the login still runs and its result
            // then does nothing.
            var type = "0"
            var url: String? = null
            try {
                val json = JSONObject(data)
                type = JsonParserUtil.getString("type", json)
                // The url is read in its own try, so a failure there keeps the type already
                // parsed.
                try {
                    url = JsonParserUtil.getString("url", json)
                } catch (ee: Exception) {
                    ee.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val loginFlow = LoginFlow.current()
                ?.configure(false)
                ?.setResultCallback(LoginResultHandler(type, context, view, url))

            // The flow runs on the view's own context, while the passed context is given only to
            // the result handler.
            loginFlow?.execute(view.context, true)
        }
    }

    /**
     * Parses data the same way as handleLoginWithContext, but always runs the flow, with a
     * RouteResultHandler as its callback.
     */
    fun handleLogin(view: VerticalScrollWebView, data: String?, callbackId: String?) {
        VLog.d("JavaHandler", "data is $data")
        var type = "0"
        var url: String? = null
        try {
            val json = JSONObject(data)
            type = JsonParserUtil.getString("type", json)
            try {
                url = JsonParserUtil.getString("url", json)
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val loginFlow = LoginFlow.current()
            ?.configure(false)
            ?.setResultCallback(RouteResultHandler(type, view, url))

        loginFlow?.execute(view.context, true)

    }

    /**
     * 前端H5跳转指定链接的方法
     *
     * @param view
     */
    fun registerOpenLinkInNewWindow(view: VerticalScrollWebView?) {
        // With a null view the safe call skips registration entirely.
        view?.addJavaHandler("openLinkInNewWindow") { data, callbackId ->
            view.let {
                openLinkInNewWindow(it, data, callbackId)
            }
        }
    }


    /**
     * 前端H5签到
     *
     * @param view
     * @param back
     */
    fun registerUpdateSignin(view: VerticalScrollWebView?, back: CallBack?) {
        // The view is used only to register the handler; calls go straight to the captured
        // callback.
        view?.addJavaHandler("updateSignin") { data, callbackId ->
            dispatchSignin(back, data, callbackId)
        }
    }

    /**
     * 前端H5检测包Version
     *
     * @param view
     */
    fun registerCheckPkgVersion(view: VerticalScrollWebView?) {
        if (view == null) {
            return
        }
        view.addJavaHandler("checkPkgVersion") { data, callbackId ->
            queryPackageVersion(view, data, callbackId)
        }
    }

    fun registerCheckPlayTime(view: VerticalScrollWebView?) {
        if (view == null) {
            return
        }
        view.addJavaHandler("checkPlayTime") { data, callbackId ->
            view.let {
                checkPlayTime(it, data, callbackId)
            }
        }
    }

    /**
     * 前端H5启动游戏
     *
     * @param view
     */
    fun registerGameStart(view: VerticalScrollWebView?) {
        if (view == null) {
            return
        }
        view.addJavaHandler("gameStart") { data: String?, callbackId: String? -> startGame(data, callbackId) }
    }


    /**
     * Binds login, jumpToWallet, gameStart, onBackPressed, checkPkgVersion and
     * openLinkInNewWindow; updateSignin is not part of this set.
     */
    fun registerAll(view: VerticalScrollWebView?) {
        registerLogin(view)
        registerJumpToWallet(view)
        registerGameStart(view)
        registerOnBackPressed(view)
        registerCheckPkgVersion(view)
        registerOpenLinkInNewWindow(view)
    }

    /**
     * Binds login with the given context, plus jumpToWallet, gameStart and checkPlayTime; each
     * registration returns early on a null view.
     */
    fun registerAllWithContext(view: VerticalScrollWebView?, context: Context) {
        registerLoginWithContext(view, context)
        registerJumpToWallet(view)
        registerGameStart(view)
        registerCheckPlayTime(view)
    }

    /**
     * 前端H5跳转到钱包
     *
     * @param view
     */
    fun registerJumpToWallet(view: VerticalScrollWebView?) {
        if (view == null) {
            return
        }
        view.addJavaHandler("jumpToWallet") { data, callbackId ->
            openWalletRedPacket(data, callbackId)
        }
    }

    /**
     * 前端H5登陆
     *
     * @param view
     */
    fun registerLogin(view: VerticalScrollWebView?) {
        if (view == null) {
            return
        }
        // Routes "login" to handleLogin, so the result is handled by RouteResultHandler.
        view.addJavaHandler("login") { data, callbackId -> view.let { handleLogin(it, data, callbackId) } }
    }

    fun registerLoginWithContext(view: VerticalScrollWebView?, context: Context) {
        if (view == null) {
            return
        }
        // Routes "login" to handleLoginWithContext, so the result is handled by LoginResultHandler
        // with the captured context.
        view.addJavaHandler("login") { data, callbackId ->
            view.let {
                handleLoginWithContext(context, it, data, callbackId)
            }
        }
    }

    /**
     * 前端H5退出
     *
     * @param view
     */
    fun registerOnBackPressed(view: VerticalScrollWebView?) {
        if (view == null) {
            return
        }
        // The page's onBackPressed call is forwarded to goBack, which acts only when the view's
        // context is an Activity.
        view.addJavaHandler("onBackPressed") { data, callbackId ->
            view.let {
                goBack(it, data, callbackId)
            }
        }
    }
}
