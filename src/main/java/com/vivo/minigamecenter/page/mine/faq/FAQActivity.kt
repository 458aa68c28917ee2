/*
 * Shows a FAQ web page whose address comes from the launching intent: either the text after "uri="
 * in a VIEW intent's data, or the "url" extra. Before loading, the page's cookies are given the
 * encoded package name and the hybrid version code. Web view callbacks then drive the progress
 * bar, the header title and an error layout, and tapping the error layout reloads the page. The
 * history index of the last page that finished without an error is kept, so that Back moves the
 * web view by the distance to it.
 */
package com.vivo.minigamecenter.page.mine.faq

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.vivo.ic.VLog
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.NotCompatiblityHandler
import com.vivo.ic.webview.WebCallBack
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.minigamecenter.widgets.HeaderTitleView
import app.mini.game.core.util.CookieHelper
import app.mini.game.core.util.HybridVersionHelper
import app.mini.game.core.util.ParamEncoder
import app.mini.game.page.mine.faq.FAQPresenter
import app.mini.game.page.mine.faq.FAQView
import app.mini.game.page.mine.faq.FAQWebClientHelper
import app.mini.game.web.client.AboutWebChromeClient
import app.mini.game.web.client.AboutWebViewClient
import java.util.regex.Pattern

class FAQActivity : BaseMVPActivity<FAQPresenter>() , FAQView, WebCallBack, NotCompatiblityHandler {
  private var headerTitle: HeaderTitleView? = null
  private var errorLayout: RelativeLayout? = null
  private var progressBar: ProgressBar? = null
  private var webView: VerticalScrollWebView? = null
  private var currentUrl: String? = null
  /**
   * -1 means no page has finished cleanly yet, and Back then falls through to the default
   * behaviour.
   */
  private var correctPageIndex: Int = -1
  /**
   * Starts true, so no index is recorded until loadFaqUrl or a retry clears it.
   */
  private var errorShown: Boolean = true

  private val webClientHelper: FAQWebClientHelper = FAQWebClientHelper(this)

  override fun getLayoutId(): Int {
    return R.layout.mini_game_faq_view
  }

  override fun initView() {
    headerTitle = findViewById(R.id.faq_head_title)
    errorLayout = findViewById(R.id.faq_error_layout)
    progressBar = findViewById(R.id.faq_progress)
    webView = findViewById(R.id.mini_faq_web_view)
    // The flag is cleared before reload so that the reloaded page's finish can record its index.
    errorLayout!!.setOnClickListener {
      errorShown = false
      errorLayout!!.visibility = View.GONE
      webView!!.visibility = View.VISIBLE
      webView!!.reload()
    }
  }

  override fun initData() {
    initBase()

    webView!!.webChromeClient = AboutWebChromeClient(this)
    webView!!.webViewClient = AboutWebViewClient(this, webView, webView, webClientHelper)
    webView!!.setNotCompatiblityHandler(this)
    webView!!.setWebCallBack(this)

    val webSettings = webView!!.settings
    webSettings.allowFileAccess = false
    webView!!.requestFocus()

    loadUrlFromIntent()
  }

  private fun loadFaqUrl(url: String?) {
    currentUrl = url
    errorShown = false
    val queryMap = HashMap<String, String>()
    queryMap["vvc_game"] = ParamEncoder.encode(BaseApplication.instance!!.packageName)
    queryMap["hybrid_app_version_code"] = HybridVersionHelper.getVersionCode().toString()
    // Cookies are set for the address before loadUrl, so the first request already carries them.
    CookieHelper.setCookies(url, this, queryMap)

    webView!!.loadUrl(currentUrl)
    // Runs after currentUrl is assigned, because shouldHideTitleBar reads that field.
    if (shouldHideTitleBar()) headerTitle!!.visibility = View.GONE
  }

  override fun createPresenter(): FAQPresenter {
    return FAQPresenter(this, this)
  }

  override fun onDestroy() {
    super.onDestroy()
    webView?.loadData("<a></a>", "text/html", "utf-8")
    webView?.destroy()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Request codes claimed by the web view go only to it and skip the superclass.
    if (CommonWebView.isWebViewResultCode(requestCode)) {
      webView!!.onActivityResult(requestCode, resultCode, data)
      return
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onBackPressed() {
    if (handleBackToCorrectPage()) {
      return
    }
    super.onBackPressed()
  }

  override fun onBackToLastEmptyPage() {
  }

  override fun onVideoStart(s: String): Boolean {
    return false
  }

  override fun catchNotCompatiblityByLocal(s: String, e: Exception) {
  }

  override fun catchNotCompatiblityByWeb(javaHandler: String, jsResponseCallback: String) {
    // An empty callback name calls nothing; otherwise the named JavaScript function is called with
    // no arguments.
    if (!TextUtils.isEmpty(jsResponseCallback)) {
      webView!!.loadUrl("javascript:$jsResponseCallback()")
    }
  }

  override fun shouldHandleUrl(s: String): Boolean {
    return false
  }

  override fun onGoBack() {
  }

  override fun onPageStarted(url: String) {
    progressBar!!.visibility = View.VISIBLE
    progressBar!!.progress = 0
    // Inline HTML and javascript: addresses are not stored, so currentUrl keeps the last real page
    // address.
    if (!TextUtils.isEmpty(url) && !url.contains("text/html") && !url.startsWith("javascript"))
      this.currentUrl = url
  }

  override fun onPageFinished(s: String) {
    progressBar!!.visibility = View.GONE
    if (!errorShown) {
      // A page finished while the error layout shows leaves the remembered index unchanged.
      correctPageIndex = getCurrentHistoryIndex()
    }
  }

  override fun onReceiverdError(failingUrl: String) {
    progressBar!!.visibility = View.GONE
    webView!!.visibility = View.GONE
    errorLayout!!.visibility = View.VISIBLE
    // While this flag is set, onPageFinished records no index, and Back hides the error layout
    // again.
    errorShown = true
    currentUrl = failingUrl
  }

  override fun onProgressChanged(newProgress: Int) {
    progressBar!!.progress = newProgress
  }

  override fun onReceivedTitle(title: String) {
    headerTitle!!.setTitleText(title)
  }

  override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
    CookieHelper.setCookies(url, this)
    return false
  }

  private fun getCurrentHistoryIndex(): Int {
    val webBackForwardList = webView!!.copyBackForwardList()
    // Returns -1 when the web view gives no history list.
    return if (webBackForwardList != null) webBackForwardList.currentIndex else -1
  }

  private fun handleBackToCorrectPage(): Boolean {
    // Without a recorded index this returns false, so the activity's normal back handling runs.
    if (webView != null && correctPageIndex >= 0) {
      if (errorShown) {
        errorShown = false
        errorLayout!!.visibility = View.GONE
        webView!!.visibility = View.VISIBLE
      }
      // A negative difference means steps back; for example, recorded index 2 and current index 5
      // give -3. With no history list, 0 is passed.
      var toSkipStep = 0
      val webBackForwardList = webView!!.copyBackForwardList()
      if (webBackForwardList != null) {
        val currentIndex = webBackForwardList.currentIndex
        toSkipStep = correctPageIndex - currentIndex
      }
      VLog.d(getLogTag(), "goBackToCorrectPage, back steps = $toSkipStep")
      return webView!!.goBackToCorrectPage(toSkipStep)
    }

    return false
  }

  private fun loadUrlFromIntent() {
    val intent = intent ?: return
    if (Intent.ACTION_VIEW == intent.action) {
      val data = intent.data ?: return
      val matcher = Pattern.compile("uri=(.+)").matcher(data.toString())
      if (matcher.find()) {
        loadFaqUrl(matcher.group(1))
      }
    } else {
      // If the extra is missing, null is loaded and the title bar stays visible.
      loadFaqUrl(intent.getStringExtra("url"))
    }
  }

  /**
   * 是否隐藏标题栏<br>
   * show_title=1，显示标题栏<br>
   * show_title=0，隐藏标题栏<br>
   * 两者都没有时，FAQ 域名下的页面隐藏标题栏，其余显示
   *
   * @return true 隐藏标题栏 false 显示标题栏
   */
  private fun shouldHideTitleBar(): Boolean {
    // "show_title=1" is checked first, so an address that contains both flags keeps the title bar.
    if (TextUtils.isEmpty(currentUrl)) {
      return false
    }
    if (currentUrl!!.contains("show_title=1")) {
      return false
    }
    if (currentUrl!!.contains("show_title=0")) {
      return true
    }
    return currentUrl!!.contains("faq.helpdesk.example")
  }

  companion object
}
