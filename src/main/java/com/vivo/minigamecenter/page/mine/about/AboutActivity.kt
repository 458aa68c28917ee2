/*
 * Shows an about page inside a web view and swaps it for an error layout when loading fails.
 * initViews looks up the header, error layout, progress bar and web view. initWebView then
 * attaches the Chrome and view clients, the callback and the compatibility handler, and loads one
 * fixed URL. WebCallBack events from the page drive the progress bar. currentUrl and errorShown
 * are written by loadPage, onPageStarted and onReceiverdError. initWebView dereferences webView
 * with !!, so it fails unless initViews has already assigned it.
 */
package com.vivo.minigamecenter.page.mine.about

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.NotCompatiblityHandler
import com.vivo.ic.webview.WebCallBack
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.core.utils.ResUtils
import com.vivo.minigamecenter.web.client.AboutWebChromeClient
import com.vivo.minigamecenter.web.client.AboutWebViewClient
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.minigamecenter.widgets.HeaderTitleView

class AboutActivity : BaseMVPActivity<AboutPresenter>(), AboutView, WebCallBack, NotCompatiblityHandler {
    private var headerTitleView: HeaderTitleView? = null
    private var errorLayout: RelativeLayout? = null
    private var progressBar: ProgressBar? = null
    private var webView: VerticalScrollWebView? = null
    private var currentUrl: String? = null
    /**
     * Starts true, is set false by loadPage and is set true again by onReceiverdError.
     */
    private var errorShown = true

    override fun getLayoutId(): Int {
        return R.layout.mini_game_mine_about_activity_view
    }

    override fun initViews() {
        this.headerTitleView = this.findViewById<HeaderTitleView>(R.id.mini_about_header_title)
        this.headerTitleView!!.setTitleText(ResUtils.getString(R.string.mini_mine_about))
        this.errorLayout = this.findViewById<RelativeLayout>(R.id.about_error_layout)
        this.progressBar = this.findViewById<ProgressBar>(R.id.about_progress)
        this.webView = this.findViewById<VerticalScrollWebView>(R.id.mini_about_web_view)
        this.errorLayout!!.setOnClickListener(ErrorClickListener(this))
    }

    override fun createPresenter(): AboutPresenter {
        return AboutPresenter(this, this)
    }

    /**
     * Stores the URL and clears the error flag before the load begins, so onPageStarted sees a
     * consistent state.
     */
    private fun loadPage(url: String?) {
        this.currentUrl = url
        this.errorShown = false
        this.webView!!.loadUrl(this.currentUrl)
    }

    override fun initWebView() {
        this.preInit()
        this.webView!!.setWebChromeClient(AboutWebChromeClient(this))
        val view = this.webView!!
        view.setWebViewClient(AboutWebViewClient(this, view, view))
        this.webView!!.setNotCompatiblityHandler(this)
        this.webView!!.setWebCallBack(this)
        val settings: WebSettings = this.webView!!.settings
        // Blocks file URLs from reading local files through this web view.
        settings.setAllowFileAccess(false)
        this.webView!!.requestFocus()
        this.loadPage("https://topic.minigame.example/minigamecenter/TP15fjqmvhe800/index.html")
    }

    override fun onPageStarted(url: String) {
        this.progressBar!!.setVisibility(View.VISIBLE)
        this.progressBar!!.setProgress(0)
        // Only real page addresses replace currentUrl. Empty values, data loads of type
        // "text/html" and script calls are skipped. For example, "javascript:cb()" leaves
        // currentUrl unchanged.
        if (!TextUtils.isEmpty(url) && !url.contains("text/html") && !url.startsWith("javascript")) {
            this.currentUrl = url
        }
    }

    /**
     * The error layout replaces the web view, and the failing URL is kept as currentUrl.
     */
    override fun onReceiverdError(failingUrl: String) {
        this.progressBar!!.setVisibility(View.GONE)
        this.webView!!.setVisibility(View.GONE)
        this.errorLayout!!.setVisibility(View.VISIBLE)
        this.errorShown = true
        this.currentUrl = failingUrl
    }

    override fun onPageFinished(url: String) {
        this.progressBar!!.setVisibility(View.GONE)
    }

    override fun onProgressChanged(progress: Int) {
        this.progressBar!!.setProgress(progress)
    }

    override fun onGoBack() {
    }

    override fun onBackToLastEmptyPage() {
    }

    override fun onReceivedTitle(title: String) {
    }

    /**
     * Returning false lets the web view load every link itself.
     */
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return false
    }

    override fun shouldHandleUrl(url: String): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request codes that CommonWebView recognises are routed to the web view; any other
        // code goes to the base activity.
        if (CommonWebView.isWebViewResultCode(requestCode)) {
            this.webView!!.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this.webView != null) {
            // Replaces the current page with a tiny HTML document before the web view is
            // destroyed.
            this.webView!!.loadData("<a></a>", "text/html", "utf-8")
            this.webView!!.destroy()
        }
    }

    override fun onVideoStart(url: String): Boolean {
        return false
    }

    /**
     * javaHandler is ignored. A non-empty callback name is run as a script function with no
     * arguments. For example, "onFail" becomes "javascript:onFail()".
     */
    override fun catchNotCompatiblityByWeb(javaHandler: String, jsResponseCallback: String) {
        if (!TextUtils.isEmpty(jsResponseCallback)) {
            this.webView!!.loadUrl("javascript:" + jsResponseCallback + "()")
        }
    }

    override fun catchNotCompatiblityByLocal(funcName: String, ex: Exception) {
    }
}
