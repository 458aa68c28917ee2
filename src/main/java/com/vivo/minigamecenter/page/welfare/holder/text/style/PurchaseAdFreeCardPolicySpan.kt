/*
 * Clickable span that sends a report event for either of two known policy URLs, then opens its URL
 * in the "/webview" route, drawn without underline.
 */
package com.vivo.minigamecenter.page.welfare.holder.text.style

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.router.VRouter
import app.report.DataReportUtils
import com.vivo.minigamecenter.page.welfare.utils.ClickThrottle

class PurchaseAdFreeCardPolicySpan(
    private val context: Context,
    private val url: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Rapid repeat taps return here, before any reporting, so a burst yields one event and one
        // page.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        // Other URLs skip reporting but still navigate.
        if ("https://h5.app.example/gamemember/adfree/index.html#/privacy/once" == url) {
            DataReportUtils.reportSingleImmediate("00204|113", null)
        } else if ("https://h5.app.example/gamemember/adfree/index.html#/privacy/auto" == url) {
            DataReportUtils.reportSingleImmediate("00206|113", null)
        }
        VRouter.navigation(context, "/webview") {
            // The interceptor puts the URL and the font flag into the intent as extras.
            interceptor = { intent ->
                intent.putExtra("url", url)
                intent.putExtra("enableFontMultiple", true)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Only the underline is turned off; other paint settings stay as given.
        ds.isUnderlineText = false
    }
}
