/*
 * Hosts a web page in an activity built on a presenter base class: it adds a VerticalScrollWebView
 * to the layout, wires clients, a JS bridge and callbacks, and loads a URL from the launching
 * intent. Setup runs in onDetach. When the agreement is accepted it also enables account sync;
 * otherwise it loads only for the agreement pages or when no agreement state is cached. loadPage
 * decodes the URL, stops on untrusted domains, syncs cookies and sets progress and header
 * visibility. The WebCallBack methods update currentUrl, progress, the error view and the title,
 * while isFirstLoad and targetBackIndex steer back-press navigation.
 */
package com.vivo.minigamecenter.page.webview

import accessibility.announcePageLater
import account2.AccountManager2
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import com.vivo.ic.VLog
import com.vivo.ic.webview.CommonJsBridge
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.NotCompatiblityHandler
import com.vivo.ic.webview.WebCallBack
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.util.TrustedDomainUtils
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.minigamecenter.widgets.header.MiniWebHeaderView2
import com.vivo.minigamecenter.widgets.state.ErrorView
import app.util5.AgreementUrls
import app.util5.TouristModeManager
import app.util5.WebCommonHelper
import java.net.URLDecoder
import java.util.regex.Pattern
import app.jsbridge.CustomWebViewClient
import app.jsbridge.PermissionWebChromeClient
import app.jsbridge.SoftInputBridge
import web.ui.JsRequester
import web.ui.SoftKeyboardFixer
import web.ui.WebPagePresenter
import web.ui.WebPageView

/**
 * @Description 通用的显示网页Activity
 */
open class CommonWebViewActivity : BaseIntentActivity<WebPagePresenter>(), WebPageView, WebCallBack,
    NotCompatiblityHandler {
    companion object {
        /**
         * Intent extra key for the page address when the intent is not ACTION_VIEW; onDetach also
         * reads it for the agreement comparisons and the dark-mode check.
         */
        private const val URL = "url"
    }

    /**
     * Subclass hook; a non-null resource id replaces the header's navigation icon during onInit.
     */
    open fun getNavigationIconRes(): Int? = null
    /**
     * Subclass hook; a non-empty result overrides any page title in updateTitle.
     */
    open fun getCustomTitle(): String? = null

    var headerView: MiniWebHeaderView2? = null
    var errorView: ErrorView? = null
    var progressBar: ProgressBar? = null
    var webView: VerticalScrollWebView? = null

    /**
     * When false, onCreate pads the content view by the top system inset; when true, that is
     * skipped and SoftKeyboardFixer applies its keyboard fix instead.
     */
    open val isInsetsHandledByChild = false
    /**
     * Last address loaded, started or failed; the reload action, title rules, header visibility
     * and the bridge's full-screen check all read it.
     */
    protected var currentUrl: String? = null
    /**
     * Assigned at the end of onCreate; until then the keyboard-visibility lambda in
     * setupWebViewCallback yields null.
     */
    var pageHelper: SoftKeyboardFixer? = null

    /**
     * History index a back press returns to; -1 means no target, so backToCorrectPage returns
     * false and the default back handling runs.
     */
    private var targetBackIndex = -1
    /**
     * Cleared once loadPage passes the trusted-domain check and set again on a load error; while
     * true, onPageFinished records no back target.
     */
    private var isFirstLoad = true

    /**
     * Filled from the intent in onDetach; before that parseUri gets an empty string and returns
     * null.
     */
    private var intentUrl: String? = ""

    override fun onInit() {
        findViewById<ViewGroup>(R.id.container)

        // Tapping the header title scrolls the web content back to the top.
        headerView = findViewById<MiniWebHeaderView2>(R.id.header)?.apply {
            setOnTitleClickListener { this@CommonWebViewActivity.webView?.smoothscrollToTop() }
            getNavigationIconRes()?.let { setNavigationIcon(it) }
        }
        errorView = findViewById(R.id.point_error_layout)
        progressBar = findViewById(R.id.point_progress)
        val webContainer = findViewById<ViewGroup>(R.id.web_container)
        // If building the web view throws, the activity finishes and webView stays null, so
        // onDetach returns at once.
        try {
            webView = VerticalScrollWebView(this).apply {
                // -1 for both sizes is MATCH_PARENT, so the web view fills its container.
                webContainer?.addView(this, ViewGroup.LayoutParams(-1, -1))
                headerView?.bindWebView(this)
            }
        } catch (e: Exception) {
            finish()
            return
        }

        // Reload hides the error view, shows the web view again and reloads currentUrl, which
        // onReceiverdError set to the failed address.
        errorView?.setReloadAction {
            errorView?.setVisibility(View.GONE)
            errorView?.hideBlank()
            webView?.setVisibility(View.VISIBLE)
            loadPage(currentUrl)
        }
        webView?.let {
            announcePageLater(it)
        }
    }

    open fun onPrepareView(savedInstanceState: Bundle?) {

    }

    /**
     * Pages opt out of the progress bar with the marker notshowprog=1; a null url counts as empty
     * and shows progress.
     */
    fun shouldShowProgress(url: String?): Boolean {
        return !url.orEmpty().contains("notshowprog=1")
    }

    /**
     * Bridge handed to CustomWebViewClient; login and share requests from the page are ignored
     * here.
     */
    private val jsBridge = object : CommonJsBridge() {
        override fun login(target: String, callBackStr: String) {

        }

        override fun share(imgUrl: String, callBackStr: String) {

        }

        // Full-screen requests are dropped while currentUrl contains support.example; other pages
        // get the base behaviour.
        override fun webViewFull(data: String, callBack: String) {
            if (!TextUtils.isEmpty(currentUrl) && currentUrl?.contains("support.example") == true) {
                // 该页面下的全屏请求不做处理
            } else {
                super.webViewFull(data, callBack)
            }
        }
    }

    /**
     * Pads the content view by the top system window inset and paints it white, so content starts
     * below the status bar; the insets are returned unconsumed.
     */
    private fun applyWindowInsets() {
        val content = findViewById<View>(android.R.id.content) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            v.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            v.setBackgroundColor(Color.WHITE)
            insets
        }
    }

    /**
     * A null view does nothing; ignoreDark=1 in the intent URL forces a white background and skips
     * dark handling; below Android Q nothing changes. Otherwise darkening follows the night-mode
     * flag, through algorithmic darkening from Android 13 and forceDark before, and the page is
     * told themeMode 1 or 0.
     */
    fun applyForceDark(webView: CommonWebView?) {
        if (webView == null) {
            return
        }
        val intentUri = parseUri(intentUrl)
        if (intentUri?.getQueryParameter("ignoreDark") == "1") {
            webView.setBackgroundColor(Color.WHITE)
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        // Any failure while setting dark mode is printed and swallowed, so setup continues.
        try {
            //获取当前是否在夜间模式下
            val isNightMode =
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            if (isNightMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val displaySettings = webView.settings
                    displaySettings.setAlgorithmicDarkeningAllowed(true)
                } else {
                    //webview强制暗黑样式
                    webView.settings.forceDark = WebSettings.FORCE_DARK_ON
                }
                JsRequester.callJsMethod(webView, "themeMode", "1")
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val displaySettings = webView.settings
                    displaySettings.setAlgorithmicDarkeningAllowed(false)
                } else {
                    //关闭webview强制暗黑样式
                    webView.settings.forceDark = WebSettings.FORCE_DARK_OFF
                }
                JsRequester.callJsMethod(webView, "themeMode", "0")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A custom title wins. The privacy and user agreement URLs and any page under policy.example
     * get an empty title; other pages show the title the page reported.
     */
    fun updateTitle(title: String?) {
        val customTitle = getCustomTitle()
        if (!customTitle.isNullOrEmpty()) {
            headerView?.setTitle(customTitle)
            return
        }
        if (AgreementUrls.getPolicyUrl() != currentUrl && AgreementUrls.getUserUrl() != currentUrl) {
            // 该域名下的页面不显示网页标题
            if (currentUrl?.startsWith("https://policy.example/") == true) {
                headerView?.setTitle("")
                return
            }
            headerView?.setTitle(title)
        } else {
            headerView?.setTitle("")
        }
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_game_mine_point_view
    }

    /** 将web线程的异常回调到native端 */
    override fun catchNotCompatiblityByLocal(
        methodName: String?,
        exception: Exception?
    ) {
    }

    /** 将web端的异常回调到native端 */
    override fun catchNotCompatiblityByWeb(hintWordsCode: String?, callbackName: String?) {
        // 通知前端执行对应的异常方法
        if (!TextUtils.isEmpty(callbackName)) {
            // The callback name from the page runs as a no-argument JavaScript function in the
            // current page.
            webView?.let {
                val method = "javascript:" + callbackName + "()"
                it.loadUrl(method)
            }
        }

    }

    /**
     * Only for pages under policy.example: links to policy-global.example load in the web view,
     * other valid URLs open in an external ACTION_VIEW activity, and invalid URLs are blocked.
     */
    fun setOspoWebViewClient(url: String?) {
        if (url?.startsWith("https://policy.example/") == true) {
            webView?.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
                        if (url?.startsWith("https://policy-global.example/") == true) {
                            return false;
                        }
                        val intent = Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it) })
                        startActivity(intent)
                    }
                    return true
                }
            })
        }
    }

    /**
     * Returns early when onInit could not create the web view.
     */
    override fun onDetach() {
        webView?:return
        intentUrl = intent?.getStringExtra(URL)
        val enableFontMultiple = intent?.getBooleanExtra("enableFontMultiple", false) ?: false

        // With the agreement accepted, the page gets the full client set plus account sync, then
        // the intent URL loads.
        if (TouristModeManager.isAgreed()) {
            // 设置WebChromeClient和WebViewClient, 用于WebView js js调用，与页面中js交互
            webView?.setWebChromeClient(PermissionWebChromeClient(this))
            webView?.setWebViewClient(
                CustomWebViewClient(
                    this,
                    webView,
                    webView,
                    jsBridge,
                    enableFontMultiple
                )
            )
            webView?.setNotCompatiblityHandler(this@CommonWebViewActivity)
            webView?.setWebCallBack(this)
            webView?.settings?.apply {
                // File access is turned off in both branches.
                allowFileAccess = false
            }
            setupWebViewCallback()
            AccountManager2.getInstance()?.apply {
                // Account sync happens only in the agreed branch.
                setEnabled(true)?.sync(this@CommonWebViewActivity, false)
            }
            webView?.requestFocus()
            loadIntentUrl()
        } else {
            // 隐私协议、用户协议页面，或未缓存同意状态时，同样加载页面
            if (AgreementUrls.getPolicyUrl() == intentUrl
                || AgreementUrls.getUserUrl() == intentUrl
                || !TouristModeManager.isAgreedCached()
            ) {
                // 设置WebChromeClient和WebViewClient, 用于WebView js js调用，与页面中js交互
                webView?.setWebChromeClient(PermissionWebChromeClient(this))
                // Same wiring as the agreed branch without account sync; when none of the three
                // conditions holds, nothing loads and the page stays blank.
                webView?.setWebViewClient(
                    CustomWebViewClient(
                        this,
                        webView,
                        webView,
                        jsBridge,
                        enableFontMultiple
                    )
                )
                webView?.setNotCompatiblityHandler(this@CommonWebViewActivity)
                webView?.setWebCallBack(this)
                webView?.settings?.apply {
                    allowFileAccess = false
                }
                setupWebViewCallback()
                webView?.requestFocus()
                loadIntentUrl()
            }
        }
        // Status bar colour and dark mode apply whichever branch ran, even when no page loaded.
        applyStatusBarColor()
        applyForceDark(webView)
    }

    /**
     * Subclass hook; by default it registers a soft-input state provider that asks pageHelper
     * whether the keyboard is visible.
     */
    open fun setupWebViewCallback() {
        SoftInputBridge.registerSoftInputState(webView) { pageHelper?.isKeyboardVisible() }
    }

    /**
     * Returns null for null, empty or unparseable input, so callers need only a null check before
     * reading query parameters.
     */
    fun parseUri(url: String?): Uri? {
        return try {
            if (url.isNullOrEmpty()) {
                null
            } else {
                Uri.parse(url)
            }
        } catch (e: Exception) {
            null
        }
    }

    open override fun createPresenter(): WebPagePresenter {
        return WebPagePresenter(this, this)
    }

    /**
     * Results whose request code CommonWebView recognises go to the web view; all others go to the
     * base class.
     */
    open override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CommonWebView.isWebViewResultCode(requestCode)) {
            webView?.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onVideoStart(uri: String): Boolean {
        return false
    }

    /**
     * Cookies are synced for each navigation, then false lets the web view load the URL itself.
     */
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        WebCommonHelper.syncCookies(url, this)
        return false
    }

    override fun shouldHandleUrl(url: String): Boolean {
        return false
    }

    /**
     * Each page start resets progress to 0 and shows or hides the bar by the notshowprog marker.
     * Empty URLs, inline text/html data and javascript: calls leave currentUrl unchanged, so
     * reload and title rules keep the last real page.
     */
    override fun onPageStarted(url: String) {
        if (shouldShowProgress(url)) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
        progressBar?.progress = 0
        if (!TextUtils.isEmpty(url) && !url.contains("text/html") && !url.startsWith("javascript")) {
            this.currentUrl = url
        }
    }

    /**
     * After a load through loadPage, the finished page's history index becomes the back target; a
     * page at index 2 makes targetBackIndex 2.
     */
    override fun onPageFinished(url: String) {
        progressBar?.visibility = View.GONE
        if (!isFirstLoad) {
            targetBackIndex = getCurrentBackIndex()
        }
    }

    override fun onReceivedTitle(title: String) {
        updateTitle(title)
    }

    override fun onGoBack() {}

    override fun onBackToLastEmptyPage() {}

    /**
     * The failed URL becomes currentUrl so reload retries it, and isFirstLoad set to true makes
     * the next back press restore the web view first.
     */
    override fun onReceiverdError(url: String) {
        progressBar?.visibility = View.GONE
        webView?.visibility = View.GONE
        errorView?.setVisibility(View.VISIBLE)
        errorView?.showBlank()
        isFirstLoad = true
        this.currentUrl = url
    }

    override fun onProgressChanged(newProgress: Int) {
        progressBar?.progress = newProgress
    }

    private fun loadIntentUrl() {
        intent?:return
        if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.let { uri ->
                val pattern = Pattern.compile("url=(.+)")
                val matcher = pattern.matcher(uri.toString())
                if (matcher.find()) {
                    val targetUrl = matcher.group(1)
                    loadPage(targetUrl)
                    setOspoWebViewClient(currentUrl)
                }
            }
        } else {
            intent.getStringExtra(URL).apply {
                loadPage(this)
                setOspoWebViewClient(this)
            }
        }
    }

    /**
     * An explicit hidetitle=0 or hidetitle=1 wins; otherwise the header hides only on
     * support.example pages, and empty input gives false.
     */
    fun shouldHideTitle(url: String?): Boolean? {
        return when {
            TextUtils.isEmpty(url) -> false
            url?.contains("hidetitle=0") == true -> false
            url?.contains("hidetitle=1") == true -> true
            else -> url?.contains("support.example")
        }
    }

    private fun loadPage(url: String?) {
        currentUrl = url
        if (!TextUtils.isEmpty(currentUrl)) {
            try {
                currentUrl = URLDecoder.decode(currentUrl, "UTF-8")
            } catch (e: IllegalArgumentException) {
                VLog.d(getTagName(), "url decode error")
            }
        }
        if (!TrustedDomainUtils.isTrustedDomain(currentUrl)) {
            return
        }

        isFirstLoad = false
        WebCommonHelper.syncCookies(currentUrl, this)
        progressBar?.visibility = if (shouldShowProgress(currentUrl)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        headerView?.visibility = if (shouldHideTitle(currentUrl) == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
        currentUrl?.let {
            webView?.loadUrl(it)
        }
    }

    /**
     * Insets are applied before onPrepareView runs; the lifecycle observer gets webView as it
     * stands at this point, and pageHelper is assigned last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isInsetsHandledByChild) {
            applyWindowInsets()
        }
        onPrepareView(savedInstanceState)
        lifecycle.addObserver(
            NavigationBarForWebViewLifecycleObserver(webView)
        )
        val skFixer = SoftKeyboardFixer(isInsetsHandledByChild)
        if (isInsetsHandledByChild) {
            skFixer.fixSoftKeyboardIssue(this)
        }
        pageHelper = skFixer
    }

    /**
     * Before destroy, the web view loads a tiny inline HTML document in place of the current page;
     * the keyboard fix is undone afterwards.
     */
    open override fun onDestroy() {
        super.onDestroy()
        if (webView != null && webView != null) {
            webView?.loadData("<a></a>", "text/html", "utf-8")
            webView?.destroy()
        }
        pageHelper?.unfixSoftKeyboardIssue(this)
    }

    /**
     * Back first tries history navigation toward targetBackIndex; only a false or null result
     * falls through to the default.
     */
    override fun onBackPressed() {
        if (backToCorrectPage() == true) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Runs only with a recorded target. If the error view is up (isFirstLoad true), it is hidden
     * and the web view shown. The step is target minus current index: target 2 at index 4 gives
     * -2; without a history list it is 0.
     */
    private fun backToCorrectPage(): Boolean? {
        if (webView != null && targetBackIndex >= 0) {
            if (isFirstLoad) {
                isFirstLoad = false
                errorView?.setVisibility(View.GONE)
                errorView?.hideBlank()
                webView?.visibility = View.VISIBLE
            }

            val step = webView?.copyBackForwardList()?.let { targetBackIndex - it.currentIndex } ?: 0
            VLog.d(getTagName(), "goBackToCorrectPage, back steps = $step")
            return webView?.goBackToCorrectPage(step)
        }
        return false
    }

    /**
     * -1 when there is no web view or no history list.
     */
    private fun getCurrentBackIndex() = webView?.copyBackForwardList()?.currentIndex ?: -1
}
