/*
 * A text span that opens its URL on the /webview route with enableFontMultiple=true, unless an
 * optional interceptor claims the click. It draws the link without an underline.
 */
package com.vivo.minigamecenter.page.mine.childpage.about

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.router.VRouter

class MiniClickableSpan constructor(
    private var mUrl: String,
    private var mClickInterceptor: (() -> Boolean)?
) : ClickableSpan() {
    override fun onClick(v: View) {
        // A null interceptor, or one returning false, lets navigation go ahead. Only an explicit
        // true stops it.
        if (mClickInterceptor?.invoke() == true) {
            return
        }
        val context = v.context
        VRouter.navigation(context, "/webview") {
            interceptor = {
                it.putExtra("url", mUrl)
                it.putExtra("enableFontMultiple", true)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The parent applies the link colour and the underline. Clearing the underline afterwards
        // keeps only the colour.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
