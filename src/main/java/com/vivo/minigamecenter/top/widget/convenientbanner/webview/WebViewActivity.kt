/*
 * Shows a web page inside an activity. It binds its views by id, sets up the WebView with
 * JavaScript on and file access off, then loads an http or https URL taken from the launching
 * intent's "url" extra. The WebViewClient shows the progress bar when a page starts, hides it when
 * the page finishes, and blocks navigation to other schemes. The chrome client passes load
 * progress to the bar and received titles to the header. initViews must run before initWebView,
 * because initWebView dereferences webView, progressBar and headerTitleView with !!.
 */
package com.vivo.minigamecenter.top.widget.convenientbanner.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.widgets.HeaderTitleView
import app.mini.games.top.IdResources
import app.mini.games.top.LayoutResources
import app.mini.games.top.widget.banner.webview.WebViewPresenter
import app.mini.games.top.widget.banner.webview.WebViewView

/**
 * WebView
 */
class WebViewActivity : BaseMVPActivity<WebViewPresenter>(), WebViewView {
    private var errorLayout: RelativeLayout? = null
    private var headerTitleView: HeaderTitleView? = null
    private var progressBar: ProgressBar? = null
    private var webView: WebView? = null
    /**
     * Last URL passed to loadUrl, kept even when it is null or no WebView was bound.
     */
    private var url: String? = null

    override fun initViews() {
        errorLayout = findViewById(IdResources.error_layout)
        headerTitleView = findViewById(IdResources.view_head_title)
        progressBar = findViewById(IdResources.progress)
        webView = findViewById(IdResources.web_view)
    }

    override fun getLayoutId(): Int {
        return LayoutResources.mini_top_web_view_activity_layout
    }

    override fun createPresenter(): WebViewPresenter {
        var presenter: WebViewPresenter = WebViewPresenter(this, this)
        return presenter
    }

    /**
     * 获取进度条
     */
    public fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    /**
     * 获取 headerTitleView
     */
    public fun getHeaderTitleView(): HeaderTitleView? {
        return headerTitleView
    }

    /**
     * 添加url
     */
    public fun loadUrl(url: String?) {
        // The URL is stored before the null check, so it is remembered even when nothing is
        // loaded.
        this@WebViewActivity.url = url
        if (url != null && webView != null) {
            webView!!.loadUrl(url)
        }
    }

    /**
     * 从intent中获取url，默认获取key = "url" 的value值
     */
    public fun loadUrlFromIntent() {
        val intent: Intent? = getIntent()
        if (intent != null) {
           val intentUrl: String? = intent.getStringExtra("url")
           // A null extra passes through, and loadUrl then only stores null. A URL with another
           // scheme, such as "file:", is dropped, and the stored url stays unchanged.
           if (intentUrl == null || isWebUrl(intentUrl)) {
               loadUrl(intentUrl)
           }
        }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme: String? = Uri.parse(url).scheme
        return "http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebView() {
        initBase()
        webView!!.getSettings().setAllowFileAccess(false)
        webView!!.getSettings().setJavaScriptEnabled(true)
        webView!!.requestFocus()
        webView!!.setWebViewClient(object : WebViewClient() {
            public override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                getProgressBar()!!.setVisibility(View.GONE)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                getProgressBar()!!.setVisibility(View.VISIBLE)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true cancels the navigation, so "intent:" or "tel:" links go nowhere.
                // Returning false lets the WebView load http and https links itself.
                if (!isWebUrl(url)) {
                    return true
                }
                return false;
            }
        })
        webView!!.setWebChromeClient(object:WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                getProgressBar()!!.setProgress(newProgress)
                // The bar is hidden both here at 100 and in onPageFinished, whichever comes first.
                if (newProgress == 100) {
                    getProgressBar()!!.setVisibility(View.GONE)
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                getHeaderTitleView()!!.setTitleText(title)
            }
        })
        // The load runs last, after both clients are attached, so the first page's callbacks reach
        // them.
        loadUrlFromIntent()
    }

    companion object

}
