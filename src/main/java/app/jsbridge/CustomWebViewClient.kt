/*
 * Customizes the HTML web view client so that pages get account state, device identifiers and
 * cookie values from the app's own helpers. Each constructor applies font scaling from the user's
 * font level. The four-argument constructor leaves mJsBridge null, so buildJsInterface falls back
 * to the base bridge. Base cookies are withheld until tourist-mode agreement. Empty URLs are
 * swallowed, and requests to one feedback endpoint trigger a report before loading goes on as
 * usual.
 */
package app.jsbridge

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.util5.DeviceUtils
import app.util5.TouristModeManager
import app.util5.WebCommonHelper
import app.report.DataReportUtils
import com.vivo.ic.webview.CommonJsBridge
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.HtmlWebViewClient
import com.vivo.ic.webview.IBridge
import com.vivo.identifier.IdentifierManager
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.security.CookieValueGenerator
import minigame.account.MiniGameAccount

class CustomWebViewClient : HtmlWebViewClient {
    private val mContext: Context
    /**
     * Stays null when the four-argument constructor is used; buildJsInterface checks it to choose
     * between the supplied bridge and the base one.
     */
    private var mJsBridge: CommonJsBridge? = null

    constructor(context: Context, bridge: IBridge?, view: CommonWebView?, jsBridge: CommonJsBridge?, set: Boolean) : super(context, bridge, view, jsBridge) {
        mContext = context
        mJsBridge = jsBridge
        setFontMultiple(set, MiniGameFontUtils.getFontLevel(context).scale, 1.88f)

    }

    constructor(context: Context, bridge: IBridge?, view: CommonWebView?, set: Boolean) : super(context, bridge, view) {
        mContext = context
        setFontMultiple(set, MiniGameFontUtils.getFontLevel(context).scale, 1.88f)
    }


    override fun buildJsInterface(): CommonJsBridge {
        // Returns the injected bridge if one was passed in, and otherwise whatever the base class
        // builds.
        return mJsBridge ?: super.buildJsInterface()
    }


    override fun isLogin(): Boolean {
        return MiniGameAccount.isLoggedIn()
    }

    override fun getOpenId(): String? {
        return WebCommonHelper.getOpenId()
    }

    override fun getToken(): String? {
        return WebCommonHelper.getRToken()
    }

    override fun getUserName(): String? {
        // Passes true to MiniGameAccount.getUserInfo and returns its result unchanged as the user
        // name.
        return MiniGameAccount.getUserInfo(true)
    }

    override fun getAaid(): String? {
        return IdentifierManager.getAAID(mContext)
    }

    override fun getVaid(): String? {
        return IdentifierManager.getVAID(mContext)
    }

    override fun getOaid(): String? {
        return IdentifierManager.getOAID(mContext)
    }

    override fun getValueForCookies(params: HashMap<String, String>): String? {
        // Delegates all cookie value generation for the given parameter map to
        // CookieValueGenerator with the stored context.
        return CookieValueGenerator.generate(mContext, params)
    }

    override fun getExtraCookies(): Map<String, String> {
        try {
            // If building the map throws, or the result is not a HashMap and the cast fails, the
            // stack trace is printed and an empty map is returned instead.
            return WebCommonHelper.buildVvcParams(mContext) as HashMap<String, String>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyMap()
    }

    override fun getBaseCookies(): HashMap<String?, String?> {
        // Until the user has agreed in tourist mode, no base cookies are sent at all; after
        // agreement the base class decides.
        if (!TouristModeManager.isAgreed()) {
            return hashMapOf()
        }
        return super.getBaseCookies()
    }

    override fun getImei(): String {
        return DeviceUtils.imei
    }

    override fun getElapsedtime(): String {
        // Milliseconds since boot, sleep included, sent as a decimal string.
        return SystemClock.elapsedRealtime().toString()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true tells WebView the load was handled, so an empty URL loads nothing instead
        // of reaching the base logic.
        if (TextUtils.isEmpty(url)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun getUfsid(): String? {
        return DeviceUtils.ufsid
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        // This is a substring match, so URLs with extra path or query text also trigger the
        // report. The request is then still handed to the base class, so the response itself is
        // not changed.
        if (url != null && (url.contains("faq.example/app/feedback/submit"))) {
            DataReportUtils.reportSingleImmediate("00087|113", null)
        }
        return super.shouldInterceptRequest(view, url)
    }

}
