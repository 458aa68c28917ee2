/*
 * Shows an envelope web page full screen in a WebView, but only after the user has accepted the
 * privacy terms. onInit reads the target URL from a view intent or from extras. onDetach then
 * either shows the background image and the privacy dialog, or sets up the WebView and calls
 * loadUrlIfValid, which leads to loadUrlWithParams. That method builds a map of app, account and
 * history data, syncs it as cookies for trusted domains and loads the page, sometimes only after
 * LoginCallback gets an avatar back. onResume compares the account state with what onDetach saved,
 * and page callbacks record the last page that loaded without error so the back key can return to
 * it.
 */
package com.vivo.minigamecenter.page.envelope

import account2.LoginState
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import app.account2.AccountResultCallback
import app.zalvino.CommonPreferencesManager
import app.jsbridge.CustomWebViewClient
import app.jsbridge.PermissionWebChromeClient
import app.jsbridge.WebSettingsHelper
import app.privacy2.ActivationReporter
import app.privacy2.AppInitializer
import app.privacy2.DialogFactory
import app.privacy2.EventReporter
import app.push.PushToggler
import account2.HelperFactory
import app.ui2.DoubleClickChecker
import app.util5.TouristModeManager
import app.util5.UrlEncoder
import app.util5.WebCommonHelper
import app.util5.WorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.ic.VLog
import com.vivo.ic.webview.CommonJsBridge
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.NotCompatiblityHandler
import com.vivo.ic.webview.WebCallBack
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.util.TrustedDomainUtils
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.utils.image.CropTransformation
import com.vivo.minigamecenter.top.bean.GameList
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.minigamecenter.utils.GameUtils
import com.vivo.minigamecenter.utils.PhoneStatePermissionHelper
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.minigamecenter.widgets.header.MiniWebHeaderView2
import com.vivo.minigamecenter.widgets.state.ErrorView
import org.greenrobot.eventbus.EventBus
import hybrid.HybridRequest
import hybrid.HybridSdk
import hybrid.PlatformInfo
import minigame.account.MiniGameAccount
import privacy.dialog.PrivacyComplianceDialogImpl
import privacy.dialog.PrivacyDialogListener
import java.lang.ref.WeakReference
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import ui.presenter.PresenterView
import ui.presenter.ViewPresenter

/**
 * 红包页面
 */
class EnvelopeActivity : BaseIntentActivity<ViewPresenter>(), PresenterView, WebCallBack,
    NotCompatiblityHandler {

    private var headerView: MiniWebHeaderView2? = null
    private var errorView: ErrorView? = null
    private var backgroundView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var webView: VerticalScrollWebView? = null
    private var backButton: ImageView? = null
    private var targetPackageName: String? = null
    private var gameType: String? = null
    private var historyGameData: String? = null
    /**
     * Weak holder for the privacy dialog. DialogListener.onDismiss and dismissDialog clear it, so
     * the next showDialog builds a fresh dialog.
     */
    private var dialogRef: WeakReference<PrivacyComplianceDialogImpl?>? = null
    /**
     * Holds the latest page address. onInit sets it first, then onPageStarted, onReceiverdError
     * and loadUrlWithParams overwrite it. Retry, the login callbacks and the FAQ check all read
     * this current value.
     */
    private var url: String? = null
    /**
     * History index of the last page that finished loading while errorState was false. It stays -1
     * until then, and while it is -1 tryGoBackToCorrectPage does nothing.
     */
    private var correctPageIndex = -1
    /**
     * Starts true and is set to true again by onReceiverdError. Only loadUrlWithParams and
     * tryGoBackToCorrectPage reset it to false.
     */
    private var errorState = true
    private var loggedIn = false
    private var loadOnResume = true

    /**
     * Bridge handed to CustomWebViewClient in onDetach. It changes three calls from the page:
     * webViewFull is dropped on the FAQ host, and login and share are ignored.
     */
    private val commonJsBridge: CommonJsBridge = object : CommonJsBridge() {
        //FAQ 页面不处理 webViewFull
        override fun webViewFull(data: String, callback: String?) {
            // Reads the activity's current url through the companion getter. So the check follows
            // whatever page is open now, not the first URL.
            if (!TextUtils.isEmpty(getUrl(this@EnvelopeActivity))) {
                // On the FAQ host the call returns before reaching the parent. Any other address,
                // or an empty url, falls through to the default handling.
                if (getUrl(this@EnvelopeActivity)?.contains("faq.support.example") == true) {
                    return
                }
                super.webViewFull(data, callback)
            } else {
                super.webViewFull(data, callback)
            }
        }

        override fun login(data: String, callback: String) {
            //Envelope not support
        }

        override fun share(data: String, callback: String) {
            //Envelope not support
        }
    }

    /**
     * 保存个人信息，LoginBean和账户SDK对齐存储的是个人信息。
     * @param bean
     */
    private fun saveLoginBean(bean: LoginBean) {
        // Callers post this to WorkerThread, so the write happens off the main thread.
        CommonPreferencesManager.saveUserInfo(bean)
    }

    /**
     * 存空的登录信息
     */
    private fun saveEmptyLoginBean() {
        // Writes a default LoginBean with no fields set. onResume uses it to wipe the stored user
        // after a logout.
        CommonPreferencesManager.saveUserInfo(LoginBean())
    }

    //处理登录结果
    private class LoginCallback(
        private val map: HashMap<String, String?>,
        private val bean: LoginBean,
        private val targetPackageName: String?,
        private val gameType: String?,
        private val url: String?,
        private val activity: EnvelopeActivity
    ) : AccountResultCallback {

        override fun onSuccess(code: Int, data: String) {
            // Stores the returned avatar data in the map before the bean is filled. This way the
            // cookies synced below carry the avatar too.
            map["avatar"] = data
            bean.openId = map["open_id"]
            bean.token = map["vivo_token"]
            bean.nickName = map["nick_name"]
            bean.biggerAvatar = map["avatar"]
            bean.phoneNumb = map["telephone"]
            bean.biggerAvatar = data
            bean.packageName = targetPackageName
            bean.type = gameType
            LoginState.setUserInfo(bean)
            WorkerThread.post(Runnable {
                persistLoginBeanAfterSuccess(
                    bean
                )
            })
            if (TrustedDomainUtils.isTrustedDomain(url)) {
                WebCommonHelper.syncCookies(url, activity, map)
            }
            // Uses getUrl rather than the captured url, so a page change recorded since the
            // request is the one that gets loaded.
            getUrl(activity)?.let { getWebView(activity)?.loadUrl(it) }
        }

        /**
         * Copies the same fields as onSuccess but has no returned avatar. biggerAvatar therefore
         * takes whatever the map already holds under that key.
         */
        override fun onFailure(code: Int, data: String?) {
            bean.openId = map["open_id"]
            bean.token = map["vivo_token"]
            bean.nickName = map["nick_name"]
            bean.biggerAvatar = map["avatar"]
            bean.phoneNumb = map["telephone"]
            bean.packageName = targetPackageName
            bean.type = gameType
            LoginState.setUserInfo(bean)
            WorkerThread.post(Runnable {
                persistLoginBean(
                    bean
                )
            })
            if (TrustedDomainUtils.isTrustedDomain(url)) {
                WebCommonHelper.syncCookies(url, activity, map)
            }
            getUrl(activity)?.let { getWebView(activity)?.loadUrl(it) }
        }

        companion object {
            private fun persistLoginBean(bean: LoginBean) {
                CommonPreferencesManager.saveUserInfo(bean)
            }

            private fun persistLoginBeanAfterSuccess(bean: LoginBean) {
                CommonPreferencesManager.saveUserInfo(bean)
            }
        }
    }

    private fun setupWebBridge() {
        webView?.let { WebSettingsHelper.registerCommonHandlers(it, this) }
    }

    /**
     * Runs on every return to the screen, so a logout done in another app is noticed here. The
     * comparison uses the status values that onDetach stored when the page was set up.
     */
    public override fun onResume() {
        super.onResume()

        //登录账户校验
        val loginStatus: Boolean = MiniGameAccount.isLoggedIn()
        //要求重新登录状态
        val needNewSession = ((if (loginStatus) 1 else 0) != CommonPreferencesManager.getOldLoginStatus()
                && !MiniGameAccount.isLoggedIn()
                //容错机制
                || (if (loginStatus) 1 else 0) == 0 && CommonPreferencesManager.getOldLoginStatus() == 0
                && CommonPreferencesManager.getOldOldLoginStatus() == 1
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)

        if (needNewSession) {
            // Clears the stored user on a worker thread. LoginState and the WebCommonHelper tokens
            // are then cleared on this thread.
            WorkerThread.post(Runnable { saveEmptyLoginBean() })
            //退出登录
            LoginState.clearLoginState()
            //清除登录态
            WebCommonHelper.setOpenIdAndRToken(null, null)
            // Shifts the status history the same way onDetach does: old-old takes the previous old
            // value, and old becomes 0. The next resume then sees a consistent state.
            CommonPreferencesManager.saveOldOldLoginStatus(CommonPreferencesManager.getOldLoginStatus())
            CommonPreferencesManager.saveOldLoginStatus(0)
            EventBus.getDefault().post(HelperFactory.create())

            //设置Header信息
            val map: HashMap<String, String?> = HashMap()
            // Rebuilds the header map as loadUrlWithParams does. It has no account-SDK fallback,
            // and it fills the user fields from whatever getUserInfo returns.
            map["vvc_game"] =
                UrlEncoder.encode(BaseApplication.Companion.getAppContext().getPackageName())
            val platformInfo: PlatformInfo? = HybridSdk.getPlatformInfo(this)
            map["hybrid_app_version_code"] = platformInfo?.versionCode?.toString()
            val bean: LoginBean = CommonPreferencesManager.getUserInfo()
            map["open_id"] = bean.openId
            map["vivo_token"] = bean.token
            map["nick_name"] = bean.nickName?.let { UrlEncoder.encode(it) }
            map["avatar"] = bean.biggerAvatar
            map["telephone"] = bean.phoneNumb
            map["history_game_data_json_string"] =
                EnvelopeActivity.parseHistoryGames(TopPreferences.getHistoryDataMiniGames())
            map["ip_address"] = getLocalIpAddress(this)
            map["packageName"] = targetPackageName
            map["type"] = gameType
            if (TrustedDomainUtils.isTrustedDomain(url)) {
                WebCommonHelper.syncCookies(url, this, map)
            }
            //5.1及以下重新刷新
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                webView?.reload()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_envelope_activity_view
    }

    override fun createPresenter(): ViewPresenter? {
        return ViewPresenter(this, this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏透明，内容延伸到状态栏下方
        val decorView = window.decorView
        // Lays content out under the status bar and makes the bar transparent. The header's
        // showStatusBar and the floating back button sit on top of it.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        actionBar?.hide()
    }

    override fun onInit() {
        headerView = findViewById(R.id.header_title)
        headerView?.showStatusBar()
        backgroundView = findViewById(R.id.iv_envelope_bg)
        errorView = findViewById(R.id.envelope_error_layout)
        progressBar = findViewById(R.id.envelope_progress)
        webView = findViewById(R.id.mini_envelope_web_view)
        backButton = findViewById(R.id.iv_envelope_back)
        backButton?.bringToFront()
        // The retry button reloads through retryLoad, and the back image goes through
        // onBackClick's double-click guard.
        errorView?.setReloadAction { retryLoad(this) }
        backButton?.setOnClickListener { onBackClick(this, it) }
        // Without an intent, url stays null and the title setup below is skipped.
        val intent: Intent = getIntent() ?: return

        //处理启动方式
        if (Intent.ACTION_VIEW == intent.action) {
            val data = intent.data
            if (data != null) {
                //解析获取url参数
                val pattern: Pattern = Pattern.compile("url=(.+)")
                val matcher: Matcher = pattern.matcher(data.toString())
                if (matcher.find()) {
                    url = matcher.group(1)
                }
            }
        } else {
            url = intent.getStringExtra("url")
            targetPackageName = intent.getStringExtra("packageName")
            gameType = intent.getStringExtra("type")
        }

        if (!TextUtils.isEmpty(url)) {
            try {
                // A malformed percent escape throws IllegalArgumentException. In that case it is
                // only logged and url keeps its undecoded value.
                url = URLDecoder.decode(url, "UTF-8")
            } catch (e: IllegalArgumentException) {
                VLog.d(getTagName(), "url decode error")
            }
        }

        // When the title is hidden, the floating back button replaces the header. Otherwise the
        // header is shown and takes the status bar colour.
        if (isTitleHidden()) {
            headerView?.visibility = View.GONE
            backButton?.visibility = View.VISIBLE
        } else {
            headerView?.visibility = View.VISIBLE
            backButton?.visibility = View.GONE
            applyStatusBarColor()
        }
    }

    /**
     * Builds the page state and is called again after the privacy dialog resolves, through
     * onLoginResult and reloadContent. If terms are not agreed it shows the background and the
     * dialog, hides the WebView and stops. Otherwise it wires up the WebView, records login
     * status, queries history and loads the page.
     */
    public override fun onDetach() {
        backButton?.visibility = View.VISIBLE
        if (!TouristModeManager.isAgreed()) {
            // A finished activity gets neither background nor dialog.
            if (!ActivityUtils.isActivityAlive(this)) {
                return
            }

            showBackground(backgroundView)

            if (TouristModeManager.isTouristMode()) {
                // Tourist mode decides which policy dialog showDialog builds and the popMode it
                // reports.
                showDialog(true)
            } else {
                showDialog(false)
            }
            webView?.visibility = View.INVISIBLE
            progressBar?.visibility = View.INVISIBLE
            return
        }
        backgroundView?.visibility = View.GONE
        webView?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        backButton?.visibility = View.VISIBLE
        loggedIn = LoginState.isLoggedIn()
        // Clients and callbacks are set before any load, so the first page's events reach this
        // activity and the bridge.
        webView?.setWebChromeClient(PermissionWebChromeClient(this))
        webView?.setWebViewClient(
            CustomWebViewClient(
                this,
                webView,
                webView,
                commonJsBridge,
                false
            )
        )
        webView?.setNotCompatiblityHandler(this)
        webView?.setWebCallBack(this)
        // Blocks file URLs in this WebView.
        webView?.settings?.allowFileAccess = false

        //登录校验逻辑
        CommonPreferencesManager.saveOldOldLoginStatus(CommonPreferencesManager.getOldLoginStatus())
        if (MiniGameAccount.isLoggedIn()) {
            CommonPreferencesManager.saveOldLoginStatus(1)
        } else {
            CommonPreferencesManager.saveOldLoginStatus(0)
        }
        setupWebBridge()
        webView?.requestFocus()
        //查询历史快应用历史数据
        queryHistoryGames()
        try {
            // On Android 10 and above, WebView dark rendering follows the system night mode.
            // Errors from the WebView are caught and printed so loading still goes ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    (webView as WebView).settings.forceDark = WebSettings.FORCE_DARK_ON
                } else {
                    (webView as WebView).settings.forceDark = WebSettings.FORCE_DARK_OFF
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        //加载页面
        loadUrlIfValid()
    }

    /**
     * 加载页面，URL为空或域名校验不通过时不加载
     */
    fun loadUrlIfValid() {
        // Copies the field into a local so the null and empty checks refer to one value. The
        // domain check decides whether anything is loaded at all.
        val url = this.url
        if (url != null && url.isEmpty()) {
            return
        }
        if (!TrustedDomainUtils.isTrustedDomain(this.url)) {
            return
        }
        loadUrlWithParams(this.url, targetPackageName, gameType)
    }

    fun finishOnBack() {
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Replaces the content with a tiny blank document before destroy. The dialog is dismissed
        // after the WebView is released.
        webView?.loadData("<a></a>", "text/html", "utf-8")
        webView?.destroy()
        webView = null
        dismissDialog()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results from requests started by the WebView go back to it. All other request codes go
        // to the base activity.
        if (CommonWebView.isWebViewResultCode(requestCode)) {
            webView?.onActivityResult(requestCode, resultCode, intent)
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onBackToLastEmptyPage() {

    }

    public override fun onBackPressed() {
        // A true result means the WebView handled the back press by moving through its history. A
        // false or null result falls through to closing the activity.
        if (tryGoBackToCorrectPage() == true) {
            return
        }
        super.onBackPressed()


    }

    /**
     * The decision comes from markers in the current url. An empty url gives false, hidetitle=0
     * gives false, and any other url, with or without hidetitle=1, gives true.
     */
    fun isTitleHidden(): Boolean {
        if (TextUtils.isEmpty(url)) {
            //默认需要展示状态栏
            return false
        }
        if (url?.contains("hidetitle=0") == true) {
            return false
        }
        return if (url?.contains("hidetitle=1") == true) {
            true
        } else true
        //默认隐藏
    }

    /**
     * Resets the bar for every new page. It records the address except when it contains text/html
     * or starts with javascript, so inline data and script calls do not replace the real page in
     * url.
     */
    override fun onPageStarted(pageUrl: String?) {
        progressBar?.visibility = View.VISIBLE
        progressBar?.progress = 0
        if (!TextUtils.isEmpty(pageUrl)) {
            if (!pageUrl!!.contains("text/html") && !pageUrl.startsWith("javascript")) {
                url = pageUrl
            }
        }
    }

    override fun onPageFinished(pageUrl: String?) {
        progressBar?.visibility = View.GONE
        // Records the history index only for pages finished after loadUrlWithParams has cleared
        // errorState. A page that failed leaves the last good index unchanged.
        if (!errorState) {
            correctPageIndex = currentHistoryIndex
        }
    }

    override fun onGoBack() {

    }

    /**
     * Without a title from the page, the header falls back to a fixed label.
     */
    override fun onReceivedTitle(title: String?) {
        if (title == null) {
            headerView?.setTitle("Example")
        } else {
            headerView?.setTitle(title)
        }

    }

    /**
     * Swaps the WebView for the error layout and stores the failing address. retryLoad will then
     * request that same address.
     */
    override fun onReceiverdError(errorUrl: String?) {
        progressBar?.visibility = View.GONE
        webView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        errorState = true
        url = errorUrl
    }

    override fun onProgressChanged(progress: Int) {
        progressBar?.progress = progress
    }

    override fun onVideoStart(videoUrl: String?): Boolean {
        return false
    }

    /**
     * Refreshes cookies for trusted destinations before navigation. Returning false lets the
     * WebView load the target itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, targetUrl: String?): Boolean {
        if (TrustedDomainUtils.isTrustedDomain(targetUrl)) {
            WebCommonHelper.syncCookies(targetUrl, this)
        }
        return false
    }

    override fun shouldHandleUrl(targetUrl: String?): Boolean {
        return false
    }

    override fun catchNotCompatiblityByLocal(errorType: String?, nce: Exception?) {
        //暂未使用
    }

    /**
     * Calls back into the page by building a script URL. For example, callbackName cb becomes
     * javascript:cb(). An empty name skips the call.
     */
    override fun catchNotCompatiblityByWeb(errorType: String?, callbackName: String?) {
        if (!TextUtils.isEmpty(callbackName)) {
            var loadCallbackDataMethod = "javascript:"
            loadCallbackDataMethod = "$loadCallbackDataMethod$callbackName()"
            webView?.loadUrl(loadCallbackDataMethod)
        }
    }

    /**
     * The image load is posted to the view's queue and runs after the current layout pass.
     * loadBackgroundImage checks again that the activity is alive.
     */
    fun showBackground(imageView: ImageView?) {
        imageView ?: return
        imageView.visibility = View.VISIBLE
        imageView.post(Runnable { loadBackgroundImage(this@EnvelopeActivity, imageView) })
    }

    /**
     * 处理登录结果
     * @param code
     */
    fun onLoginResult(code: Int) {
        // Runs after the dialog's positive button (code 1) or on other codes. Other codes repeat
        // onDetach, which brings the dialog back while terms are still not agreed.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }

        // On Android 9 and lower, the phone state permission is requested before continuing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            PhoneStatePermissionHelper.requestPhoneStatePermission(this)
        }

        if (code == 1) {
            // After AppInitializer finishes, reloadContent runs onDetach again. By then agreement
            // is recorded, so the WebView path is taken.
            AppInitializer.start(application, intent) { reloadContent(this@EnvelopeActivity) }
        } else {
            //重新检查登录状态
            onDetach()
        }
    }

    fun showDialog(touristMode: Boolean) {
        //如果已经销毁了，不显示该弹窗
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }

        // A dialog is built only when none is held. It gets the source ids parsed from the intent,
        // and popMode is 1 outside tourist mode and 0 inside it.
        if (dialogRef?.get() == null) {
            val pair: Pair<String, String> = GameUtils.parseSource(intent)
            val popId: String = pair.first
            val popType: String = pair.second
            dialogRef = WeakReference(
                DialogFactory.createPolicyDialogWithTitle(
                    this, touristMode, DialogListener(
                        popType, popId,
                        if (!touristMode) 1 else 0, this
                    )
                )
            )
        }
        dialogRef?.get()?.show()
    }

    fun dismissDialog() {
        // Dismisses any live dialog and drops the reference, so a later showDialog creates a new
        // one.
        dialogRef?.get()?.dismiss()
        dialogRef?.clear()
    }

    fun finishOnDismiss() {
        finish()
    }

    val currentHistoryIndex: Int
        /**
         * 获取当前WebView的历史栈的位置。
         * @return
         */
        get() {
            // Reads the index from a copy of the back-forward list. It is -1 when there is no
            // WebView.
            val webBackForwardList: WebBackForwardList? = webView?.copyBackForwardList()
            return webBackForwardList?.currentIndex ?: -1
        }

    /**
     * Returns null if the WebView call gives null, and false when there is no WebView or no good
     * page has been recorded yet.
     */
    private fun tryGoBackToCorrectPage(): Boolean? {
        if (webView != null && correctPageIndex >= 0) {
            // Leaving an error page hides the error layout before navigating. errorState is
            // cleared here so the next successful page can update correctPageIndex.
            if (errorState) {
                errorState = false
                errorView?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }

            // compute the steps to back
            var steps = 0
            val historyList: WebBackForwardList? = webView?.copyBackForwardList()
            if (historyList != null) {
                val currentIndex = historyList.currentIndex
                // A negative count means going back. For example, correctPageIndex 2 with
                // currentIndex 4 gives -2. A value of 0 stays on the current entry.
                steps = correctPageIndex - currentIndex
            }
            VLog.d(getTagName(), "goBackToCorrectPage, back steps = $steps")

            // go back to the correct page
            return webView?.goBackToCorrectPage(steps)
        }

        return false
    }

    fun queryHistoryGames() {
        // Asks the hybrid platform for its recent-app list, newest first. onHistoryLoaded handles
        // the reply.
        val hybridRequest: HybridRequest =
            HybridRequest("getHistoryHybridList")
        hybridRequest.putInt("hybrid_count", 0)
        hybridRequest.putBoolean("asc", false)
        HybridSdk.send(
            this,
            hybridRequest
        ) { code, data ->
            onHistoryLoaded(
                this@EnvelopeActivity,
                code,
                data
            )
        }
    }

    /**
     * Stores url and clears errorState before building the map, so callbacks and retries see the
     * new target. When the stored bean has no open id but the account SDK is logged in, the load
     * waits for LoginCallback. Otherwise the stored bean is saved again with packageName and type,
     * cookies are synced for trusted domains, and the page loads at once.
     */
    fun loadUrlWithParams(url: String?, packageName: String?, gameType: String?) {
        this.url = url
        errorState = false
        //首次加载需要设置请求Header信息
        val map: HashMap<String, String?> = HashMap()
        map["vvc_game"] =
            UrlEncoder.encode(BaseApplication.Companion.getAppContext().getPackageName())
        val platformInfo: PlatformInfo? = HybridSdk.getPlatformInfo(this)
        map["hybrid_app_version_code"] = platformInfo?.versionCode?.toString()
        map["ip_address"] = getLocalIpAddress(this)
        map["packageName"] = packageName
        map["type"] = gameType
        //防止自动历史数据没有，使用上次保存的数据。
        if (TopPreferences.getHistoryDataMiniGames() == null) {
            map["history_game_data_json_string"] = historyGameData
        } else {
            map["history_game_data_json_string"] =
                EnvelopeActivity.parseHistoryGames(TopPreferences.getHistoryDataMiniGames())
        }
        val bean: LoginBean = CommonPreferencesManager.getUserInfo()
        if (bean.openId == null && MiniGameAccount.isLoggedIn()) {
            //游戏中心没有保存登录状态，但是账户SDK保存了登录状态
            map["open_id"] = MiniGameAccount.getOpenId()
            map["vivo_token"] = MiniGameAccount.getVivoToken()
            map["nick_name"] = MiniGameAccount.getNickname()?.let { UrlEncoder.encode(it) }
            map["telephone"] = MiniGameAccount.getPhoneNumber()
            // The avatar request finishes asynchronously, and LoginCallback fills in the avatar,
            // saves the bean and loads the page. Nothing loads in this branch until it answers.
            MiniGameAccount.requestAccountPhoto(
                LoginCallback(
                    map, bean, packageName, gameType, url, this
                )
            )
        } else {
            //游戏中心登录过，
            map["open_id"] = bean.openId
            map["vivo_token"] = bean.token
            map["nick_name"] = bean.nickName?.let { UrlEncoder.encode(it) }
            map["avatar"] = bean.biggerAvatar
            map["telephone"] = bean.phoneNumb
            bean.packageName = packageName
            bean.type = gameType
            WorkerThread.post(Runnable { saveLoginBean(bean) })
            if (TrustedDomainUtils.isTrustedDomain(url)) {
                WebCommonHelper.syncCookies(url, this, map)
            }
            this.url?.let { webView?.loadUrl(it) }
        }
        // Recomputes title visibility for the new url. Unlike onInit, the hidden case here does
        // not make the back button visible.
        if (isTitleHidden()) {
            headerView?.visibility = View.GONE
        } else {
            headerView?.visibility = View.VISIBLE
            backButton?.visibility = View.GONE
            applyStatusBarColor()
        }
    }

    /**
     * Handles the privacy dialog's buttons, keys and lifecycle, and reports each one with the pop
     * ids parsed from the launch intent.
     */
    private class DialogListener(
        private val popType: String,
        private val popId: String,
        private val popMode: Int,
        private val activity: EnvelopeActivity
    ) : PrivacyDialogListener {

        /**
         * Accepting starts tourist setup and push, reports the click, then continues through
         * onLoginResult(1), which reloads the page.
         */
        override fun onPositivePreClick() {
            TouristModeManager.startup()
            PushToggler.enablePush()
            EventReporter
                .reportPopButton(popType, popId, true, popMode, 5)
            activity.onLoginResult(1)

            if (popType == "guanggaolianmenglahuo") {
                ActivationReporter.reportActivation()
            }
        }

        /**
         * Declining reports the click and closes the activity.
         */
        override fun onNegativePreClick() {
            EventReporter
                .reportPopButton(popType, popId, false, popMode, 5)
            activity.finishOnDismiss()
        }

        override fun onShow() {
            EventReporter.reportPopTrigger(popType, popId, popMode, 5)
        }

        /**
         * Reports and finishes only on the back key's down event. The up event and other keys just
         * go to the default handling.
         */
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
                EventReporter
                    .reportPopShow(popType, popId, popMode, 5)
                activity.finishOnBack()
            }
            return super.onKey(dialog, keyCode, event)
        }

        /**
         * Drops the weak reference so showDialog builds a new dialog next time.
         */
        override fun onDismiss() {
            getDialogRef(activity)?.clear()
        }
    }

    companion object {
        private fun onBackClick(activity: EnvelopeActivity, view: View) {
            // Repeated taps within DoubleClickChecker's window are ignored, so a double tap does
            // not step back twice.
            if (DoubleClickChecker.isDoubleClick()) {
                return
            }
            activity.onBackPressed()
        }

        /**
         * 加载背景资源到EnvelopeActivity中
         * @param activity EnvelopeActivity
         * @param background ImageView
         */
        private fun loadBackgroundImage(activity: EnvelopeActivity, background: ImageView) {
            // Runs from a posted Runnable, so the activity may already be finishing.
            if (!ActivityUtils.isActivityAlive(activity)) {
                return
            }
            // The crop target is the screen width by the screen height minus the navigation bar,
            // kept from the top. For example, 1080 by 2400 with a 126 pixel bar crops to 1080 by
            // 2274.
            val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(activity)
            // 加载背景
            Glide.with(background)
                .load(R.drawable.mini_bg_envelope)
                .priority(Priority.HIGH)
                .transform(
                    CropTransformation(
                        ScreenSizeUtils.getRealScreenWidth(),
                        ScreenSizeUtils.getRealScreenHeight() - navigationBarHeight,
                        CropTransformation.CropType.TOP
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(background)
        }

        //重新走一遍页面加载流程
        private fun reloadContent(activity: EnvelopeActivity) {
            activity.onDetach()
        }

        //重试加载
        private fun retryLoad(activity: EnvelopeActivity) {
            activity.errorView?.visibility = View.GONE
            activity.webView?.visibility = View.VISIBLE
            activity.loadUrlWithParams(activity.url, activity.targetPackageName, activity.gameType)
        }

        private fun getUrl(activity: EnvelopeActivity): String? {
            return activity.url
        }

        private fun getWebView(activity: EnvelopeActivity): VerticalScrollWebView? {
            return activity.webView
        }

        private fun getDialogRef(activity: EnvelopeActivity): WeakReference<PrivacyComplianceDialogImpl?>? {
            return activity.dialogRef
        }

        /**
         * Only code 0 is treated as success. The trimmed JSON is kept in memory and the raw list
         * is saved on a worker thread for later launches.
         */
        fun onHistoryLoaded(activity: EnvelopeActivity, code: Int, data: String?) {
            if (code == 0) {
                activity.historyGameData = parseHistoryGames(data)
                WorkerThread.post(Runnable { saveHistoryGameData(data) })
            }
        }

        private fun saveHistoryGameData(data: String?) {
            TopPreferences.saveHistoryData(data!!)
        }

        /**
         * 读取历史数据
         * @param historyData
         * @return
         */
        fun parseHistoryGames(historyData: String?): String? {
            // A malformed array, or an entry missing any of the read keys, throws. The method then
            // logs and returns null instead of a partial list.
            try {
                val array = JSONArray(historyData)
                val length = array.length()
                //转换成Bean
                var gameArray = ArrayList<GameBean>()
                for (i in 0 until length) {
                    val json = array.getJSONObject(i)

                    //只取 appType 为 2 的数据
                    if (json.getInt("appType") == 2) {

                        //游戏包名
                        val pkg_name = json.getString("package_name")

                        //游戏名
                        val title_zh = json.getString("title_zh")
                        //icon地址
                        val icon = json.getString("icon_url")

                        //对象
                        val gameBean = GameBean()
                        // Name, icon and package are URL-encoded one by one before serialising.
                        gameBean.gameName = title_zh?.let { UrlEncoder.encode(it) }
                        gameBean.icon = icon?.let { UrlEncoder.encode(it) }
                        gameBean.pkgName = pkg_name?.let { UrlEncoder.encode(it) }
                        //放入列表
                        gameArray.add(gameBean)
                    }
                }
                //游戏数量大于10，截取10个。
                if (gameArray.size > 10) {
                    val targetList = ArrayList<GameBean>()
                    for (i in 0..9) {
                        targetList.add(gameArray[i])
                    }
                    gameArray = targetList
                }
                //创建一个拼接对象 GameList
                val gameList = GameList(gameArray)
                return JsonUtil.instance.toJson(gameList)
            } catch (e: Exception) {
                VLog.d("EnvelopeActivity", "parse History Data Error")
            }
            return null
        }

        /**
         * Returns the first non-loopback IPv4 address across all interfaces, in enumeration order.
         * It returns null when the context is null, no interface has one, or the enumeration
         * throws SocketException.
         */
        fun getLocalIpAddress(context: Context?): String? {
            if (context == null) {
                return null
            }

            try {
                val en = NetworkInterface.getNetworkInterfaces()
                if (en == null) {
                    return null
                }
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        // IPv6 and loopback addresses are skipped, so the header holds a dotted
                        // IPv4 string or null.
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.hostAddress.toString()
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
