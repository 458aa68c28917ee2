/*
 * Shows a dialog holding a WebView that loads a bundled local HTML page for a risk verification
 * step, and gives that page a JavaScript bridge. The fragment is its own VerifyCallback and passes
 * itself to the bridge, so results from the page go from the bridge to this fragment and then to
 * the optional outer callback. On success it sets the verified flag and closes itself. onDismiss
 * then reports whether verification happened and clears the flag.
 */
package app.privolix

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.gamestart.R
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.ic.VLog

class VerifyDialogFragment : DialogFragment(), VerifyCallback {

    companion object {
        private const val TAG = "VerifyDialogFragment"
    }

    private var webView: WebView? = null
    private var callback: VerifyCallback? = null
    private var verified: Boolean = false
    /**
     * Built when the fragment is created, with this fragment as the callback that receives the
     * page's results.
     */
    val bridge = WelfareCaptchaBridge(this)

    fun setCallback(callback: VerifyCallback?) {
        this.callback = callback
    }

    /**
     * Does nothing while webView is null, so it only has an effect after onViewCreated has
     * assigned the view.
     */
    fun initWebView() {
        webView?.let { wv ->
            wv.setBackgroundColor(0)
            wv.settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                defaultTextEncodingName = "UTF-8"
                userAgentString = "android"
                setNeedInitialFocus(false)
                cacheMode = WebSettings.LOAD_NO_CACHE
                builtInZoomControls = false
                setSupportZoom(false)
                domStorageEnabled = true
            }
            // The page's scripts reach the bridge under this name; it is added before loadUrl runs
            // so the page can see it when it loads.
            wv.addJavascriptInterface(bridge, "welfareCaptcha")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mini_common_risk_verify_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // verified is reset after it is reported, so a reused instance starts each showing
        // unverified.
        val wasVerified = verified
        verified = false
        callback?.onDismiss2(wasVerified)
    }

    override fun onResume() {
        super.onResume()
        // Uses the shorter screen side, so a 1080 by 2400 screen gives a width of 1080 in either
        // orientation.
        val width = minOf(ScreenSizeUtils.getRealScreenWidth(), ScreenSizeUtils.getRealScreenHeight())
        view?.layoutParams?.width = width
        view?.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.ll_close)?.setOnClickListener { v -> 
            if (isVisible) {
                dismiss()
            }
        }

        webView = view.findViewById(R.id.wv_verify_dialog)
        view.findViewById<View>(R.id.fl_web_contain)?.isClickable = true

        initWebView()
        webView?.loadUrl("file:///android_asset/risk_verify_index.html")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    // ==================== Callback ====================

    override fun onVerifyFail(err: String) {
        // Failures are logged and passed on, but the dialog stays open.
        VLog.e(TAG, "onVerifyFail err:$err")
        callback?.onVerifyFail(err)
    }

    override fun onVerifySuccess(ticket: String, constId: String) {
        callback?.onVerifySuccess(ticket, constId)
        // Set before the dismissal so onDismiss reports true; allowing state loss lets the
        // dismissal proceed even if the host has already saved its state.
        verified = true
        dismissAllowingStateLoss()
    }

    override fun onLoadFail(err: String) {
        VLog.e(TAG, "onLoadFail err:$err")
        callback?.onLoadFail(err)
    }

}
