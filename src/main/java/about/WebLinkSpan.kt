/*
 * Makes a run of text clickable so that a tap opens the webview route with the span's url. The
 * optional shouldBlock callback runs first, and a true result cancels the tap. The link keeps the
 * default clickable drawing but loses its underline.
 */
package about

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import com.vivo.minigamecenter.routerapi.solution.navigation
import callback.ActionCallback

class WebLinkSpan(
    var url: String?,
    var shouldBlock: ActionCallback<Boolean>?
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Only an explicit true blocks the tap; a null callback lets it through.
        if (shouldBlock?.invoke() == true) {
            return
        }
        VRouter.navigation(
            widget.context,
            "/webview"
        ) { buildWebViewRoute(this@WebLinkSpan, this) }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    private companion object {
        fun buildWebViewRoute(span: WebLinkSpan, navigation: PathRouteBuilder) {
            navigation.interceptor = { intent -> putWebExtras(span, intent) }
        }

        fun putWebExtras(span: WebLinkSpan, intent: Intent) {
            // A null url is sent as an empty string rather than left out.
            intent.putExtra("url", span.url ?: "")
            intent.putExtra("enableFontMultiple", true)
        }
    }

}
