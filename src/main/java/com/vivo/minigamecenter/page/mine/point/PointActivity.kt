/*
 * Shows the points page through the shared web view activity and injects the points JavaScript
 * handler after the base setup has configured the web view.
 */
package com.vivo.minigamecenter.page.mine.point

import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import app.mini.game.page.mine.point.PointJsHandler
import app.mini.game.page.mine.point.PointView
import app.mini.game.web.client.WebViewJsInjector

/**
 * <p> 门户积分页
 */
class PointActivity : CommonWebViewActivity() , PointView {
  override fun setupWebView() {
    super.setupWebView()
    WebViewJsInjector.inject(getWebView(), PointJsHandler)
  }
}
