/*
 * A clickable text span without an underline that opens its URL through the app's /webview route.
 * It ignores rapid repeat clicks and reports a distinct event when the URL matches either ad-free
 * page.
 */
package links

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import adfree.AdFreeUrls
import app.report.DataReportUtils
import app.router.VRouter
import app.router.dsl.openPath
import app.ui2.DoubleClickChecker

class WebLinkSpan(val context: Context, val url: String?) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (DoubleClickChecker.isDoubleClick()) return
        // Report clicks on either of the two ad-free URLs
        url.let {
            if (AdFreeUrls.userUrl == it) {
                DataReportUtils.reportSingleImmediate("00204|113", null)
            } else if (AdFreeUrls.continueMonthPayUrl == it) {
                DataReportUtils.reportSingleImmediate("00206|113", null)
            }
        }

        // A null url is passed on as an empty string, and font scaling is enabled for the opened
        // page.
        VRouter.openPath(context, "/webview") {
            interceptor = {
                it.putExtra("url", url ?: "")
                it.putExtra("enableFontMultiple", true)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // 去掉下划线
        ds.isUnderlineText = false
    }
}
