/*
 * Clickable text span that, when tapped, routes to "/webview" with a fixed page URL and
 * enableFontMultiple set to true, and draws its text without an underline.
 */
package com.vivo.minigamecenter.page.policy

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.ui2.DoubleClickChecker
import app.router.dsl.openPath
import app.router.VRouter

class PolicyPrivacyClickableSpan(val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Ignores the tap when DoubleClickChecker reports a double click.
        if (DoubleClickChecker.isDoubleClick()) return

        VRouter.openPath(context, "/webview") {
            interceptor = {
                it.putExtra("url", "https://pages.example/gameactivity/wk24062085e7839e")
                it.putExtra("enableFontMultiple", true)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
