/*
 * Shows the points page in the shared web view screen and adds a sign-in bridge callback to the
 * base callbacks. Whenever the page fires that callback, LoginState.refreshSignTime runs; the
 * callback and extraInfo strings it passes are not read.
 */
package com.vivo.minigamecenter.page.mine.childpage.point

import account2.LoginState
import app.jsbridge.WebSettingsHelper
import app.ui.base.PresenterView
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity

class PointActivity : CommonWebViewActivity(), PresenterView {

    companion object {
        private fun onPointsCallback(callback: String, extraInfo: String) {
            LoginState.refreshSignTime()
        }
    }

    override fun setupWebViewCallback() {
        super.setupWebViewCallback()
        WebSettingsHelper.registerUpdateSignin(webView) { callback, extraInfo ->
            onPointsCallback(callback, extraInfo)
        }
    }

}
