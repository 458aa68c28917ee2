/*
 * Shows an about page inside a web view and switches between the page, a progress bar and an error
 * view as the web view's callbacks arrive. setupWebView depends on the view fields that initViews
 * fills; if it ran first, every null-safe webView call in it would be skipped. The url field holds
 * the page to retry: loadPage sets it, onPageStarted updates it for ordinary navigations,
 * onReceiverdError stores the failing address, and the error view's retry listener reloads it.
 */
package com.vivo.minigamecenter.page.mine.childpage.about

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import common.DisplayAdaptHelper
import common.UrlValidator
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.NotCompatiblityHandler
import com.vivo.ic.webview.WebCallBack
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.core.util.NavigationBarLifecycleObserver
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.state.ErrorView
import webutil.WebViewSettings
import aboutpage.AboutWebPresenter
import aboutpage.AboutWebView
import webclient.AboutWebChromeClient
import webclient.AboutWebViewClient

/**
 * 关于页面，内嵌 WebView 展示
 */
class AboutWebActivity : BaseMVPActivity<AboutWebPresenter>(), AboutWebView, WebCallBack,
    NotCompatiblityHandler {

    private var headerView: MiniHeaderView2? = null
    private var errorView: ErrorView? = null
    private var progressBar: ProgressBar? = null
    private var webView: VerticalScrollWebView? = null
    private var url: String? = null
    private var isError = true
    private val displayAdaptHelper = DisplayAdaptHelper()

    override fun getLayoutId(): Int {
        return R.layout.mini_game_mine_about_activity_view
    }

    override fun createPresenter(): AboutWebPresenter {
        return AboutWebPresenter(this, this)
    }

    override fun setupWebView() {
        displayAdaptHelper.attach(this)
        initStatusBar()
        lifecycle.addObserver(NavigationBarLifecycleObserver())
        webView?.setWebChromeClient(AboutWebChromeClient(this))
        webView?.setWebViewClient(AboutWebViewClient(this, webView, webView, false))

        webView?.setNotCompatiblityHandler(this)
        webView?.setWebCallBack(this)
        // Keeps the page from reading the device's file system.
        webView?.settings?.allowFileAccess = false
        webView?.requestFocus()

        // The Throwable catch lets the page still load if the cast or the dark-mode setting
        // throws. The API check is there because forceDark exists only from Android Q.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The mask keeps only the night bits of uiMode. With night mode on, the page is
                // forced dark; otherwise force dark is turned off.
                if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    (webView as WebView).settings.forceDark = WebSettings.FORCE_DARK_ON
                } else {
                    (webView as WebView).settings.forceDark = WebSettings.FORCE_DARK_OFF
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        loadPage("https://about.example/gameactivity/about")
    }

    override fun initViews() {
        headerView = findViewById(R.id.header_title)
        headerView?.setTitle(R.string.mini_mine_about)

        errorView = findViewById(R.id.about_error_layout)
        progressBar = findViewById(R.id.about_progress)

        webView = findViewById(R.id.mini_about_web_view)
        // The header is tied to the scroll view and the shared settings are applied only when the
        // layout contains the web view.
        webView?.let {
            headerView?.attachScrollView(it, true)
            WebViewSettings.setup(it)
        }

        // Retry reverses what onReceiverdError hides and shows. It reloads the stored url, which
        // after an error is the address that failed.
        errorView?.setRetryListener {
            errorView?.visibility = View.GONE
            webView?.visibility = View.VISIBLE
            loadPage(url)
        }
    }

    /**
     * The url is stored before validation, so a rejected address still becomes the retry target
     * even though nothing loads.
     */
    private fun loadPage(url: String?) {
        this.url = url
        isError = false
        if (!UrlValidator.isValid(url)) {
            return
        }
        // Reading the field through let gives a non-null value for loadUrl.
        this.url?.let { webView?.loadUrl(it) }
    }

    override fun isTranslucentStatusBar(): Boolean {
        return true
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        displayAdaptHelper.onMultiWindowModeChanged(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        displayAdaptHelper.onConfigurationChanged(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A tiny inline document replaces the current page before the web view is destroyed.
        webView?.loadData("<a></a>", "text/html", "utf-8")
        webView?.destroy()
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return false
    }

    override fun onVideoStart(s: String): Boolean {
        return false
    }

    override fun catchNotCompatiblityByLocal(errorCode: String?, errorParam: Exception?) {
    }

    /**
     * An empty callback name does nothing. For a name such as "fallback", the page runs
     * javascript:fallback() with no arguments.
     */
    override fun catchNotCompatiblityByWeb(errorCode: String?, jsCallBack: String?) {
        if (!TextUtils.isEmpty(jsCallBack)) {
            webView?.loadUrl("javascript:$jsCallBack()")
        }
    }

    /**
     * Result codes that CommonWebView recognizes go to the web view; all others go to the normal
     * activity handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CommonWebView.isWebViewResultCode(requestCode)) {
            webView?.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onReceivedTitle(title: String) {
    }

    /**
     * Hides both the progress bar and the page and shows the error view. It stores the failing
     * address so that retry reloads it.
     */
    override fun onReceiverdError(failingUrl: String) {
        progressBar?.visibility = View.GONE
        webView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        isError = true
        this.url = failingUrl
    }

    override fun onProgressChanged(progress: Int) {
        this.progressBar?.progress = progress
    }

    /**
     * Each new page resets the bar to 0 and makes it visible; onPageFinished hides it again.
     */
    override fun onPageStarted(url: String) {
        progressBar?.visibility = View.VISIBLE
        progressBar?.progress = 0
        // Script URLs, such as the one catchNotCompatiblityByWeb loads, and any address containing
        // "text/html" never replace the retry target.
        if (!TextUtils.isEmpty(url) && !url.contains("text/html") && !url.startsWith(
                "javascript"
            )
        ) {
            this.url = url
        }
    }

    override fun onPageFinished(s: String) {
        progressBar?.visibility = View.GONE
    }

    override fun shouldHandleUrl(s: String): Boolean {
        return false
    }

    override fun onBackToLastEmptyPage() {
    }

    override fun onGoBack() {
    }
}
