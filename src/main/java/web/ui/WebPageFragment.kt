/*
 * Hosts a full-size WebView that shows one URL passed in through the fragment arguments, with a
 * progress bar and an error view with a reload action. onViewCreated builds the WebView, reads and
 * decodes the URL, wires the web clients depending on tourist-mode agreement, and applies dark
 * mode; the first onResume after each view creation performs the actual load. The WebCallBack
 * methods keep currentUrl, the progress bar, the error state and a remembered history index in
 * step. handleBackPress uses that index to step the WebView back. onDestroyView tears the WebView
 * down and re-arms the first-resume load.
 */
package web.ui

import accessibility.announcePageLater
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import account2.AccountManager2
import app.jsbridge.CustomWebViewClient
import app.jsbridge.PermissionWebChromeClient
import app.jsbridge.WebSettingsHelper
import app.util5.AgreementUrls
import app.util5.TouristModeManager
import app.util5.WebCommonHelper
import callback.BadgeStateListener
import com.vivo.ic.VLog
import com.vivo.ic.webview.CommonJsBridge
import com.vivo.ic.webview.CommonWebView
import com.vivo.ic.webview.NotCompatiblityHandler
import com.vivo.ic.webview.WebCallBack
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.TrustedDomainUtils
import com.vivo.minigamecenter.web.DisallowInterceptTouchWebView
import com.vivo.minigamecenter.widgets.state.ErrorView
import java.net.URLDecoder

/**
 * Besides showing the page, it receives the WebView's page events as WebCallBack, its
 * compatibility fallbacks as NotCompatiblityHandler, and badge state, which it hands on to a
 * parent fragment that also implements BadgeStateListener.
 */
class WebPageFragment : Fragment(), WebCallBack, NotCompatiblityHandler,
    BadgeStateListener {
    private var mWebView: DisallowInterceptTouchWebView? = null
    private var mProgressBar: ProgressBar? = null

    /**
     * Read from arguments in onViewCreated and handed to CustomWebViewClient; newInstance always
     * sets it to true.
     */
    private var enableFontMultiple = false

    /**
     * Back-forward list index captured when a page finishes without an error showing; -1 means no
     * page has finished yet, and handleBackPress then consumes nothing.
     */
    private var historyIndex = -1

    private var errorView: ErrorView? = null

    /**
     * Starts true so onPageFinished records no history until loadUrl first clears it;
     * onReceiverdError sets it again.
     */
    private var isShowError = true

    /**
     * Last known page address: set from the decoded argument, updated on page start and on error,
     * and reused by reload and dark-mode checks.
     */
    private var currentUrl: String? = ""

    /**
     * Bridge given to CustomWebViewClient; login and share do nothing here.
     */
    private val mJsBridge = object : CommonJsBridge() {
        override fun login(target: String, callback: String) {
            // 不需要实现
        }

        override fun share(imgUrl: String, callback: String) {
            // 不需要实现
        }

        // Ignores the full-screen request while the current URL contains the support.example
        // string; otherwise the default bridge behaviour runs.
        override fun webViewFull(data: String, callback: String) {
            if (!TextUtils.isEmpty(currentUrl)) {
                val safeUrl = currentUrl
                if (safeUrl != null && safeUrl.contains("support.example")) {
                    return
                }
            }
            super.webViewFull(data, callback)
        }

    }

    override fun onStateChanged(canDismiss: Boolean) {
        // 转发到父 Fragment
        val parent = parentFragment
        if (parent is BadgeStateListener) {
            parent.onStateChanged(canDismiss)
        }
    }

    /**
     * Reads the index from a copy of the back-forward list, giving -1 when no WebView exists.
     */
    private val currentHistoryIndex: Int
        get() {
            val history = mWebView?.copyBackForwardList()
            return history?.currentIndex ?: -1
        }

    /**
     * Untrusted URLs return before the error flag is cleared or cookies are synced, so nothing is
     * loaded. Cookies are synced before the load so the first request can carry them.
     */
    private fun loadUrl(url: String?) {
        if (!TrustedDomainUtils.isTrustedDomain(url)) {
            return
        }

        isShowError = false
        WebCommonHelper.syncCookies(url, requireContext())
        if (url != null) {
            mWebView?.loadUrl(url)
        }
    }

    /**
     * currentUrl here is normally the URL that onReceiverdError stored, so the failed page is
     * retried.
     */
    private fun onReloadClick() {
        errorView?.visibility = View.GONE
        mWebView?.visibility = View.VISIBLE
        loadUrl(currentUrl)
    }

    private fun initWebView() {
        mWebView?.let { WebSettingsHelper.registerCommonHandlers(it, requireContext()) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CommonWebView.isWebViewResultCode(requestCode)) {
            mWebView?.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mini_fragment_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorView = view.findViewById(R.id.error)
        mProgressBar = view.findViewById(R.id.progress)
        val wvContainer: ViewGroup? = view.findViewById(R.id.web_container)

        // If the WebView cannot be constructed, setup stops here: no reload action, clients or
        // dark mode are applied, and later calls on mWebView are no-ops.
        try {
            val webView = DisallowInterceptTouchWebView(requireContext())
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.callback = this
            wvContainer?.addView(
                webView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            mWebView = webView
        } catch (e: Exception) {
            return
        }

        errorView?.setReloadAction {
            onReloadClick()
        }

        // Wired before the URL is parsed so the page announcement is attached as soon as the
        // WebView exists.
        mWebView?.let { announcePageLater(it) }

        val arguments = arguments
        var tempUrl: String? = null
        if (arguments != null) {
            tempUrl = arguments.getString(ARG_URL)
            if (tempUrl != null) {
                if (tempUrl.length <= 0) {
                    tempUrl = null
                }
                if (tempUrl != null) {
                    tempUrl = URLDecoder.decode(tempUrl, "UTF-8")
                }
            }
        }

        currentUrl = tempUrl
        enableFontMultiple = arguments?.getBoolean(ENABLE_FONT_MULTIPLE) ?: false
        // The same client setup appears in three branches: agreed users also get the account
        // manager enabled and synced; otherwise it happens only for the policy or user-agreement
        // URL, or when the cached agreement state is false. When none holds, no clients, handlers
        // or file-access setting are applied, yet onResume still loads the URL.
        if (TouristModeManager.isAgreed()) {
            mWebView?.webChromeClient = PermissionWebChromeClient(requireContext())
            mWebView?.webViewClient =
                CustomWebViewClient(requireContext(), mWebView, mWebView, mJsBridge, enableFontMultiple)
            mWebView?.setNotCompatiblityHandler(this)
            mWebView?.setWebCallBack(this)
            mWebView?.settings?.setAllowFileAccess(false)
            initWebView()
            AccountManager2.getInstance()?.setEnabled(true)?.sync(requireContext(), false)
            mWebView?.requestFocus()
        } else if (AgreementUrls.getPolicyUrl() == currentUrl || AgreementUrls.getUserUrl() == currentUrl) {
            mWebView?.webChromeClient = PermissionWebChromeClient(requireContext())
            mWebView?.webViewClient =
                CustomWebViewClient(requireContext(), mWebView, mWebView, mJsBridge, enableFontMultiple)
            mWebView?.setNotCompatiblityHandler(this)
            mWebView?.setWebCallBack(this)
            mWebView?.settings?.setAllowFileAccess(false)
            initWebView()
            mWebView?.requestFocus()
        } else if (!TouristModeManager.isAgreedCached()) {
            mWebView?.webChromeClient = PermissionWebChromeClient(requireContext())
            mWebView?.webViewClient =
                CustomWebViewClient(requireContext(), mWebView, mWebView, mJsBridge, enableFontMultiple)
            mWebView?.setNotCompatiblityHandler(this)
            mWebView?.setWebCallBack(this)
            mWebView?.settings?.setAllowFileAccess(false)
            initWebView()
            mWebView?.requestFocus()
        }
        // Runs even when no branch matched, and before any page is loaded.
        applyDarkMode(mWebView)
    }

    // 处理下网页中的暗黑模式
    // getResources().getConfiguration().uiMode通过这个判断当前android系统是否为暗黑模式
    // 当是暗黑模式时，执行webview的暗黑模式
    private fun applyDarkMode(webView: CommonWebView?) {
        if (null == webView) {
            return
        }
        try {
            // Any failure in this block, including parsing currentUrl, is caught and only printed.
            val url = Uri.parse(currentUrl)
            val ignoreDark = url?.getQueryParameter("ignoreDark")
            // A query of ignoreDark=1 forces a white background and skips all theme handling.
            if (ignoreDark == "1") {
                webView.setBackgroundColor(Color.WHITE)
                return
            }
            // Below Android 10 nothing further is done, so the WebView keeps its transparent
            // background.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return
            }
            // Masking keeps only the night bits, so the check is unaffected by other uiMode flags.
            val currentMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    webView.settings.isAlgorithmicDarkeningAllowed = true
                } else {
                    webView.settings.setForceDark(WebSettings.FORCE_DARK_ON)
                }

                // Besides the WebView setting, the page is told the theme through its themeMode
                // method, "1" for dark and "0" for light.
                JsRequester.callJsMethod(webView, "themeMode", "1")
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    webView.settings.isAlgorithmicDarkeningAllowed = false
                } else {
                    webView.settings.setForceDark(WebSettings.FORCE_DARK_OFF)
                }

                JsRequester.callJsMethod(webView, "themeMode", "0")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume after each view creation; later resumes keep the page as
        // it is.
        if (firstResume) {
            firstResume = false
            loadUrl(currentUrl)
        }
    }

    override fun onGoBack() {
    }

    private var firstResume = true

    /**
     * The progress bar is hidden even for a failed load, but the history index is kept only for
     * successful pages.
     */
    override fun onPageFinished(url: String) {
        mProgressBar?.visibility = View.GONE
        if (isShowError) {
            return
        }
        historyIndex = currentHistoryIndex
    }

    override fun onPageStarted(url: String) {
        mProgressBar?.visibility = View.VISIBLE
        mProgressBar?.progress = 0
        // URLs containing text/html and javascript: URLs, such as the one built in
        // catchNotCompatiblityByWeb, do not replace currentUrl.
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("text/html") && !url.startsWith("javascript")) {
                currentUrl = url
            }
        }
    }

    override fun onProgressChanged(progress: Int) {
        mProgressBar?.progress = progress
    }

    override fun onReceivedTitle(s: String) {}

    override fun onVideoStart(s: String): Boolean {
        return false
    }

    /**
     * Swaps the WebView for the error view and stores the failing URL so the reload action retries
     * it.
     */
    override fun onReceiverdError(url: String) {
        mProgressBar?.visibility = View.GONE
        mWebView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        isShowError = true
        currentUrl = url
    }

    override fun onBackToLastEmptyPage() {
    }

    /**
     * Returns false when there is no WebView or no recorded page, otherwise whatever
     * goBackToCorrectPage returns. Any error view is hidden first so the page that goes back is
     * visible. The step count is the recorded index minus the current one: recorded 2 and current
     * 4 gives -2.
     */
    fun handleBackPress(): Boolean? {
        var isConsume: Boolean? = false
        if (mWebView != null && historyIndex >= 0) {
            if (isShowError) {
                isShowError = false
                errorView?.visibility = View.GONE
                mWebView?.visibility = View.VISIBLE
            }
            var backForSteps = 0
            val history = mWebView?.copyBackForwardList()
            if (history != null) {
                val currentIndex = history.currentIndex
                backForSteps = historyIndex - currentIndex
            }
            VLog.d(TAG, "goBackToCorrectPage, back steps = $backForSteps")
            isConsume = mWebView?.goBackToCorrectPage(backForSteps)
        }
        return isConsume
    }

    fun scrollToTop() {
        // 这里调用CommonWebView的smoothscrollToTop
        mWebView?.smoothscrollToTop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun shouldHandleUrl(url: String): Boolean {
        return false
    }

    /**
     * Cookies are synced for every navigation; returning false lets the WebView load the URL
     * itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        WebCommonHelper.syncCookies(url, requireContext())
        return false
    }

    /**
     * A non-empty method name from the page is invoked as a global JavaScript function with no
     * arguments.
     */
    override fun catchNotCompatiblityByWeb(url: String?, method: String?) {
        if (!TextUtils.isEmpty(method)) {
            mWebView?.loadUrl("javascript:$method()")
        }
    }

    override fun catchNotCompatiblityByLocal(url: String?, e: Exception?) {
    }

    /**
     * Callbacks and clients are cleared and the page blanked before destroy so the discarded
     * WebView triggers no further events here. Resetting firstResume makes a recreated view load
     * its URL again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mWebView?.apply {
            clearCallback()
            loadUrl("about:blank")
            stopLoading()
            setWebViewClient(null)
            setWebChromeClient(null)
            this.clearHistory()
            this.destroy()
        }
        mWebView = null
        firstResume = true
    }


    override fun onDestroy() {
        super.onDestroy()
        mWebView?.loadData("<a></a>", "text/html", "utf-8")
    }

    companion object {
        private const val TAG = "WebFragment"

        private const val ARG_URL = "arg_url"
        private const val ENABLE_FONT_MULTIPLE = "enable_font_multiple"
        /**
         * The URL is stored as given and URL-decoded in onViewCreated, so callers pass it encoded.
         */
        fun newInstance(url: String): WebPageFragment {
            val fragment = WebPageFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putBoolean(ENABLE_FONT_MULTIPLE, true)
            fragment.arguments = args
            return fragment
        }
    }
}
