package app.privolix

import android.webkit.JavascriptInterface

/**
 * Bridge between JavaScript in the H5 WebView and the native Android caller.
 * The H5 page calls these @JavascriptInterface methods to get SDK params/URL
 * and to report verify success/failure.
 */
class WelfareCaptchaBridge(private val callback: VerifyCallback) {

    /**
     * Both values stay null until set, and the page then reads null.
     */
    private var sdkParams: String? = null
    private var sdkUrl: String? = null

    fun setSdkParams(params: String?) {
        sdkParams = params
    }

    fun setSdkUrl(url: String?) {
        sdkUrl = url
    }

    /**
     * Page scripts can reach only the annotated methods. The setters are callable from native code
     * alone.
     */
    @JavascriptInterface
    fun getSdkParams(): String? = sdkParams

    @JavascriptInterface
    fun getSdkUrl(): String? = sdkUrl

    @JavascriptInterface
    fun loadFail(err: String) {
        callback.onLoadFail(err)
    }

    @JavascriptInterface
    fun verifyFail(err: String) {
        callback.onVerifyFail(err)
    }

    @JavascriptInterface
    fun verifySuccess(token: String, constId: String) {
        // The token is passed on as the callback's ticket argument.
        callback.onVerifySuccess(token, constId)
    }
}
