/*
 * Hosts a web page in an activity whose status bar and header styling depend on query parameters
 * of the "url" intent extra, and shows one of two consent dialogs when page script calls the
 * "showComplianceDialog" handler. The page's request goes through handleShowComplianceDialog,
 * which picks nothing, the home policy dialog (tourist mode) or the policy dialog (otherwise).
 * Each dialog is cached in a weak reference and created on demand, and its listener reports
 * button, show and back-key events. Accepting either dialog syncs cookies and reloads the page;
 * onDestroy dismisses both.
 */
package com.vivo.minigamecenter.page.webview

import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.util.UrlParamUtils
import com.vivo.minigamecenter.utils.GameUtils
import app.privacy2.ActivationReporter
import app.privacy2.AppInitializer
import app.privacy2.DialogFactory
import app.privacy2.EventReporter
import app.push.PushToggler
import app.util5.TouristModeManager
import app.util5.WebCommonHelper
import privacy.dialog.PrivacyComplianceDialogImpl
import java.lang.ref.WeakReference

open class H5Activity : CommonWebViewActivity()  {

    /**
     * Weak references let a dialog be collected; the show methods then build a new one, and each
     * listener's onDismiss clears its reference so the next request recreates the dialog.
     */
    private var complianceDialogRef: WeakReference<PrivacyComplianceDialogImpl>? = null
    private var privacyDialogRef: WeakReference<PrivacyComplianceDialogImpl>? = null

    /**
     * A missing extra makes Uri.parse throw on null; the catch turns that, and any other parse
     * failure, into null.
     */
    fun getIntentUri(): Uri? {
        return try {
            Uri.parse(intent?.getStringExtra("url"))
        } catch (_: Exception) {
            null
        }
    }

    /**
     * True only when the "sink" query parameter is exactly "1"; a null uri, a missing parameter or
     * a lookup exception all give false.
     */
    fun isSinkUri(uri: Uri?): Boolean {
        return try {
            return uri?.let { UrlParamUtils.getQueryParam(it, "sink") } == "1"
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Same rule as isSinkUri for "titleBgStyle": only the value "1" enables it.
     */
    fun isTitleBgStyleEnabled(uri: Uri?): Boolean {
        return try {
            return uri?.let { UrlParamUtils.getQueryParam(it, "titleBgStyle") } == "1"
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Follows the same "sink" flag that makes onPrepareView set a transparent status bar, so both
     * agree on who handles insets.
     */
    override val isInsetsHandledByChild: Boolean
        get() = isSinkUri(getIntentUri())

    override fun getLayoutId(): Int {
        return R.layout.mini_game_h5_page
    }

    /**
     * The intent is parsed once here and reused for both checks; the two styles are independent
     * and can both apply.
     */
    override fun onPrepareView(savedInstanceState: Bundle?) {
        val intentUri = getIntentUri()
        if (isSinkUri(intentUri)) {
            WebCommonHelper.setStatusBarStyle(this, true)
            WebCommonHelper.setStatusBarColor(this, Color.TRANSPARENT)
            headerView?.showStatusBar()
        }
        if (isTitleBgStyleEnabled(intentUri)) {
            headerView?.setBackgroundResource(R.color.mini_game_setting_bg_color)
        }
    }

    override fun onDestroy() {
        // Dismissal runs after super.onDestroy and also clears both references, so a later show
        // call on this instance would build new dialogs.
        super.onDestroy()
        dismissPrivacyDialog()
        dismissComplianceDialog()
    }

    override fun setupWebViewCallback() {
        super.setupWebViewCallback()
        // Key and value from the page are passed through but not used in deciding which dialog to
        // show.
        webView?.addJavaHandler("showComplianceDialog") { key, value ->
            handleShowComplianceDialog(this, key, value)
        }
    }

    fun showPrivacyDialog() {
        // Returning early on a dead activity prevents showing a dialog on a finishing window.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // Reuses the cached dialog when still reachable; show is then called again on the same
        // instance.
        if (privacyDialogRef?.get() == null) {
            // Source and channel from the intent go to the listener and end up in every event
            // report for this dialog.
            val (source, channel) = GameUtils.parseSource(intent)
            val dialog = DialogFactory
                .createHomePolicyDialog(
                    this,
                    "同意Example小游戏隐私协议后体验完整功能",
                    PrivacyDialogListener(channel, source, 0, this)
                )
            privacyDialogRef = WeakReference(dialog)
        }
        privacyDialogRef?.get()?.show()
    }

    private fun showComplianceDialog() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (complianceDialogRef?.get() == null) {
            val (source, channel) = GameUtils.parseSource(intent)
            val dialog = DialogFactory
                .createPolicyDialog(
                    this,
                    ComplianceDialogListener(channel, source, 1, this)
                )
            complianceDialogRef = WeakReference(dialog)
        }
        complianceDialogRef?.get()?.show()
    }

    private fun dismissPrivacyDialog() {
        privacyDialogRef?.get()?.dismiss()
        privacyDialogRef?.clear()
    }

    private fun dismissComplianceDialog() {
        complianceDialogRef?.get()?.dismiss()
        complianceDialogRef?.clear()
    }

    fun reportAndReload() {
        // Cookies are synced for the current URL before reload so the page sees the new state; a
        // null webView makes both calls no-ops.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        WebCommonHelper.syncCookies(webView?.url, this)
        webView?.reload()
    }

    private fun closeActivity() {
        ActivityUtils.isActivityAlive(this)
    }

    private fun exitActivity() {
        ActivityUtils.isActivityAlive(this)
    }

    private fun clearComplianceState() {
        TouristModeManager.enterTouristMode()
    }

    private class PrivacyDialogListener(
        private val channel: String,
        private val source: String,
        private val atScene: Int,
        private val activity: H5Activity
    ) : privacy.dialog.PrivacyDialogListener {
        /**
         * Startup, push enabling and the report run before the reload; the activation report is
         * sent only for one specific channel value.
         */
        override fun onPositivePreClick() {
            TouristModeManager.startup()
            PushToggler.enablePush()
            EventReporter
                .reportPopButtonWithType(channel, source, true, atScene, channel)
            reportAndReload(activity)
            if (channel == "guanggaolianmenglahuo") {
                ActivationReporter.reportActivation()
            }
        }

        /**
         * The decline is reported before the activity helper is invoked.
         */
        override fun onNegativePreClick() {
            EventReporter
                .reportPopButtonWithType(channel, source, false, atScene, channel)
            exitActivity(activity)
        }

        override fun onShow() {
            EventReporter
                .reportPopTriggerWithType(channel, source, atScene, channel)
        }

        override fun onKey(
            dialog: DialogInterface?,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            // Checking ACTION_DOWN reports once per back press instead of on both down and up
            // events.
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event?.action == KeyEvent.ACTION_DOWN) {
                EventReporter
                    .reportPopShowWithTrigger(channel, source, atScene, channel)
                closeActivity(activity)
            }

            // The super result is returned, so this override does not itself consume the back key.
            return super.onKey(dialog, keyCode, event)
        }

        override fun onDismiss() {
            getPrivacyDialogRef(activity)?.clear()
        }
    }

    private class ComplianceDialogListener(
        private val channel: String,
        private val source: String,
        private val atScene: Int,
        private val activity: H5Activity
    ) : privacy.dialog.PrivacyDialogListener {
        /**
         * Unlike the privacy dialog, the reload is passed as a callback to AppInitializer.start,
         * and push is not enabled here.
         */
        override fun onPositivePreClick() {
            TouristModeManager.startup()
            EventReporter
                .reportPopButtonWithType(channel, source, true, atScene, channel)
            AppInitializer.start(activity.application, activity.intent) {
                reportAndReload(activity)
            }
            if (channel == "guanggaolianmenglahuo") {
                ActivationReporter.reportActivation()
            }
        }

        /**
         * Tourist mode is entered first, so a later page request will show the privacy dialog
         * instead of this one.
         */
        override fun onNegativePreClick() {
            clearComplianceState(activity)
            EventReporter
                .reportPopButtonWithType(channel, source, false, atScene, channel)
            AppInitializer.start(activity.application, activity.intent) {
                exitActivity(activity)
            }
        }

        override fun onShow() {
            EventReporter
                .reportPopTriggerWithType(channel, source, atScene, channel)
        }

        override fun onKey(
            dialog: DialogInterface?,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            // Back press follows the decline path: tourist mode, report, then the activity helper
            // inside the AppInitializer.start callback.
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event?.action == KeyEvent.ACTION_DOWN) {
                clearComplianceState(activity)
                EventReporter
                    .reportPopShowWithTrigger(channel, source, atScene, channel)
                AppInitializer.start(activity.application, activity.intent) {
                    closeActivity(activity)
                }
            }
            return super.onKey(dialog, keyCode, event)
        }

        override fun onDismiss() {
            getComplianceDialogRef(activity)?.clear()
        }
    }

    /**
     * Static helpers through which the nested listener classes reach the activity's private
     * members and dialog references.
     */
    companion object {
        @JvmStatic
        private fun reportAndReload(activity: H5Activity) {
            activity.reportAndReload()
        }

        @JvmStatic
        private fun clearComplianceState(activity: H5Activity) {
            activity.clearComplianceState()
        }

        @JvmStatic
        private fun exitActivity(activity: H5Activity) {
            activity.exitActivity()
        }

        @JvmStatic
        private fun closeActivity(activity: H5Activity) {
            activity.closeActivity()
        }

        @JvmStatic
        private fun getPrivacyDialogRef(
            activity: H5Activity
        ): WeakReference<PrivacyComplianceDialogImpl>? {
            return activity.privacyDialogRef
        }

        @JvmStatic
        private fun getComplianceDialogRef(
            activity: H5Activity
        ): WeakReference<PrivacyComplianceDialogImpl>? {
            return activity.complianceDialogRef
        }

        @JvmStatic
        private fun handleShowComplianceDialog(
            activity: H5Activity,
            key: String?,
            value: String?
        ) {
            // Once agreement is recorded no dialog is shown; otherwise tourist mode selects the
            // home policy dialog and any other state selects the policy dialog.
            if (TouristModeManager.isAgreed()) {
                return
            }
            if (TouristModeManager.isTouristMode()) {
                activity.showPrivacyDialog()
            } else {
                activity.showComplianceDialog()
            }
        }
    }
}
