/*
 * Clickable text span that opens the user-agreement URL through the /webview route, skips repeat
 * taps and draws the link without an underline.
 */
package app.privacy2

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.router.VRouter
import app.router.dsl.openPath
import app.ui2.DoubleClickChecker
import app.util5.AgreementUrls

class WebLinkSpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }
        // The URL is read on each click, so every open uses the value AgreementUrls returns at
        // that moment.
        val url = AgreementUrls.getUserUrl()
        VRouter.openPath(context, path = "/webview") {
            // putWebParams puts the url and enableFontMultiple true onto the intent the router
            // passes to this lambda.
            interceptor = { intent ->
                putWebParams(url, intent)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    private fun putWebParams(url: String, intent: Intent) {
        intent.apply {
            putExtra("url", url)
            putExtra("enableFontMultiple", true)
        }
    }
}
