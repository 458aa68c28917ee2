/*
 * Shows a help page in a WebView, with a title header, a progress bar and an error view around it.
 * onDetach sets up the WebView's clients, bridge, JavaScript interface and dark mode. It then
 * reads a URL from the launching intent and hands it to loadUrl, which decodes it, checks it
 * against the trusted-domain rule, syncs cookies and loads it. WebView callbacks update the
 * progress bar and title, and keep the shared loadFailed and historyIndex state. Back presses use
 * that state to step the WebView back before the activity itself is closed.
 */
package com.vivo.minigamecenter.page.mine.childpage.faq

import accessibility.announcePageLater
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.annotation.Keep
import app.jsbridge.CustomWebViewClient
import app.jsbridge.PermissionWebChromeClient
import app.report.DataReportUtils
import app.util5.HybridUtil
import app.util5.UrlEncoder
import app.util5.WebCommonHelper
import com.vivo.ic.VLog
import com.vivo.ic.webview.CommonJsBridge
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.NotCompatiblityHandler
import com.vivo.ic.webview.WebCallBack
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.util.TrustedDomainUtils
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.minigamecenter.widgets.HeaderTitleView
import com.vivo.minigamecenter.widgets.state.ErrorView
import java.net.URLDecoder
import java.util.HashMap
import java.util.regex.Pattern

class FAQActivity : BaseIntentActivity<FAQPresenter>(), FAQView, WebCallBack, NotCompatiblityHandler {
    private var headerTitle: HeaderTitleView? = null
    private var errorView: ErrorView? = null
    private var progressBar: ProgressBar? = null
    private var webView: VerticalScrollWebView? = null

    private var currentUrl: String? = null

    // 页面加载成功时记录的历史索引，-1 表示无效
    private var historyIndex: Int = -1
    /**
     * Starts true and is cleared only when a URL passes the domain check. Until then
     * onPageFinished records no index, so historyIndex stays -1 and back closes the activity.
     */
    private var loadFailed: Boolean = true

    /**
     * Read fresh on each access because copyBackForwardList returns a snapshot. Gives -1 when
     * there is no webView or no list.
     */
    private val currentHistoryIndex: Int
        get() {
            val backForwardList = webView?.copyBackForwardList()
            return backForwardList?.currentIndex ?: -1
        }

    /**
     * 此页面不处理登录和分享
     */
    private val jsBridge = object : CommonJsBridge() {
        override fun login(callbackName: String, actionName: String) {
        }

        override fun share(shareInfoJson: String, callbackName: String) {
        }

        // Full-screen requests are dropped while the current URL contains the help-service host
        // string. Any other URL gets the base bridge behaviour.
        override fun webViewFull(data: String, action: String?) {
            // faq页面不处理全屏请求
            if (!TextUtils.isEmpty(currentUrl) && currentUrl!!.contains("help.service.example")) {
                return
            }
            super.webViewFull(data, action)
        }
    }

    override fun onInit() {
        headerTitle = findViewById(R.id.faq_head_title)
        errorView = findViewById(R.id.faq_error_layout)
        progressBar = findViewById(R.id.faq_progress)
        webView = findViewById(R.id.mini_faq_web_view)
        errorView?.setReloadAction {
            errorView?.visibility = View.GONE
            webView?.visibility = View.VISIBLE
            // currentUrl is already decoded, so it is not decoded again.
            loadUrl(currentUrl, false)
        }

        webView?.let {
            announcePageLater(it)
        }
    }

    override fun isInsetsDisabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.mini_game_faq_view

    override fun createPresenter(): FAQPresenter = FAQPresenter(this, this)

    /**
     * currentUrl is set before the domain check, so a rejected URL is still what the reload action
     * and shouldHideTitle later see.
     */
    fun loadUrl(url: String?, decode: Boolean = true) {
        currentUrl = url
        // A new URL is decoded once before the domain check, so an encoded link is judged in its
        // decoded form. Links off the allowed domain are ignored and nothing loads.
        if (decode && !TextUtils.isEmpty(url)) {
            try {
                currentUrl = URLDecoder.decode(currentUrl, "UTF-8")
            } catch (e: IllegalArgumentException) {
                // On a malformed escape such as a lone "%", the undecoded URL is kept and the
                // domain check runs on it as it is.
                VLog.d(getTagName(), "url decode error")
            }
        }

        if (!TrustedDomainUtils.isTrustedDomain(currentUrl)) {
            return
        }

        loadFailed = false
        // Cookie values are the URL-encoded package name and the platform code as text. They are
        // synced for the URL before the load starts, so the first request can carry them.
        val map: MutableMap<String, String?> = HashMap()
        val urlEncoder = UrlEncoder
        val packageName = BaseApplication.getAppContext().packageName
        map.put("vvc_game", urlEncoder.encode(packageName))
        map.put("hybrid_app_version_code", HybridUtil.getPlatformCode().toString())
        WebCommonHelper.syncCookies(currentUrl, this, map)
        currentUrl?.let {
            webView?.loadUrl(it)
        }

        // shouldHideTitle can return null, and comparing with true treats null as "show the
        // title".
        if (shouldHideTitle() == true) {
            headerTitle?.visibility = View.GONE
        } else {
            headerTitle?.visibility = View.VISIBLE
        }
    }

    override fun onDetach() {
        applyStatusBarColor()
        webView?.setWebChromeClient(PermissionWebChromeClient(this))
        webView?.setWebViewClient(CustomWebViewClient(this, webView, webView, jsBridge, false))
        webView?.setNotCompatiblityHandler(this)
        webView?.setWebCallBack(this)
        webView?.settings?.allowFileAccess = false
        webView?.addJavascriptInterface(FaqWebNativeApi(), "appLogInfo")
        webView?.requestFocus()

        // forceDark exists only from API 29. It follows the system night-mode bit so the page
        // matches the app theme. Any throwable from the settings is printed and setup carries on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                    webView!!.settings.forceDark = WebSettings.FORCE_DARK_ON
                } else {
                    webView!!.settings.forceDark = WebSettings.FORCE_DARK_OFF
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // Loading comes last, after the callbacks are attached, so the first load's progress,
        // title and errors reach this activity.
        loadUrlFromIntent()
    }

    private fun loadUrlFromIntent() {
        val intent: Intent = intent ?: return
        if (Intent.ACTION_VIEW == intent.action) {
            val uri: Uri? = intent.data
            if (uri != null) {
                val pattern = Pattern.compile("url=(.+)")
                val matcher = pattern.matcher(uri.toString())
                if (matcher.find()) {
                    loadUrl(matcher.group(1))
                }
            }
        } else {
            loadUrl(intent.getStringExtra("url"))
        }
    }

    /**
     * The order of cases sets precedence: hidetitle=0 wins over hidetitle=1 when both appear.
     * Otherwise the title hides only when the URL contains the help-service host string. An empty
     * or null URL shows it.
     */
    private fun shouldHideTitle(): Boolean? = when {
        TextUtils.isEmpty(currentUrl) -> false
        currentUrl?.contains("hidetitle=0") == true -> false
        currentUrl?.contains("hidetitle=1") == true -> true
        else -> {
            currentUrl?.contains("help.service.example")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CommonWebView.isWebViewResultCode(requestCode)) {
            webView?.onActivityResult(requestCode, resultCode, data)
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val goBackSuccess = goBackInWebView()
        if (goBackSuccess == true) {
            return
        }

        super.onBackPressed()
    }

    /**
     * Returns the result of goBackToCorrectPage when there is a webView and a page has finished
     * loading without error. Otherwise it returns false, and onBackPressed falls through to the
     * default behaviour.
     */
    private fun goBackInWebView(): Boolean? {
        webView?.let { webView ->
            if (historyIndex < 0) {
                return false
            }

            // Brings the web content back in place of the error view so the page returned to is
            // visible.
            if (loadFailed) {
                loadFailed = false
                errorView?.visibility = View.GONE
                this.webView?.visibility = View.VISIBLE
            }

            var backSteps = 0
            val backForwardList = webView.copyBackForwardList()
            if (backForwardList != null) {
                // The step count is the recorded index minus the current one; a recorded 2 and a
                // current 4 give -2. How that count is applied is left to goBackToCorrectPage.
                backSteps = historyIndex - backForwardList.currentIndex
            }
            VLog.d(getTagName(), "goBackToCorrectPage, back steps = $backSteps")
            return webView.goBackToCorrectPage(backSteps)
        }

        return false
    }

    override fun onGoBack() {
    }

    override fun onProgressChanged(newProgress: Int) {
        progressBar?.progress = newProgress
    }

    override fun onReceivedTitle(title: String) {
        headerTitle?.setTitleText(title)
    }

    /**
     * Setting loadFailed stops onPageFinished from recording this page's index, and it lets back
     * clear the error. Storing errorUrl makes the reload action retry the failing URL without
     * decoding it.
     */
    override fun onReceiverdError(errorUrl: String) {
        progressBar?.visibility = View.GONE
        webView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        errorView?.showBlank()
        loadFailed = true
        currentUrl = errorUrl
    }

    override fun onVideoStart(videoUrl: String): Boolean = false

    override fun onPageStarted(url: String) {
        progressBar?.visibility = View.VISIBLE
        progressBar?.progress = 0
        // Skips data URLs containing "text/html", such as the one loaded in onDestroy, and
        // javascript: calls, so currentUrl stays the last real page address.
        if (!TextUtils.isEmpty(url) && !url.contains("text/html") && !url.startsWith("javascript")) {
            currentUrl = url
        }
    }

    override fun onPageFinished(url: String) {
        progressBar?.visibility = View.GONE
        if (!loadFailed) {
            historyIndex = currentHistoryIndex
        }
    }

    /**
     * Cookies are synced for every navigation. Returning false lets the WebView load the URL
     * itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        WebCommonHelper.syncCookies(url, this)
        return false
    }

    override fun shouldHandleUrl(url: String): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            // Replaces the current page with an empty HTML document before the WebView is
            // destroyed.
            webView!!.loadData("<a></a>", "text/html", "utf-8")
            webView!!.destroy()
        }
    }

    override fun onBackToLastEmptyPage() {
    }

    /**
     * Calls the page's named callback with no arguments through a javascript: URL. An empty or
     * null name does nothing.
     */
    override fun catchNotCompatiblityByWeb(action: String?, callbackName: String?) {
        if (!TextUtils.isEmpty(callbackName)) {
            webView?.loadUrl("javascript:" + callbackName + "()")
        }
    }

    override fun catchNotCompatiblityByLocal(action: String?, e: Exception?) {
    }

    @Keep
    class FaqWebNativeApi {

        @JavascriptInterface
        fun faqTypeInfo(faqTypeInfo: String) {
            // Each call reports the same fixed event through DataReportUtils' delayed single
            // report.
            DataReportUtils.reportSingleDelay("00086|113", null)
        }

    }

    companion object
}
