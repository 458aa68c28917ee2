/*
 * Sets up the app's SDKs and package receivers at startup, and builds the privacy texts and colors
 * that DialogFactory puts into its dialogs. start calls initSdks, then the caller's callback, then
 * reports the launch intent, refreshes the widget status and registers two receivers.
 * buildPolicyText and buildTouristText each join a lead text, two policy titles, a separator and a
 * closing mark, then place WebLinkSpan and PrivacyLinkSpan over the two titles. The apply methods
 * give a dialog's clickable text view the shared secondary color.
 */
package app.privacy2

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.SpannableStringBuilder
import com.torviria.widget.about.ClickableSpanTextView
import com.vivo.apf.sdk.receiver.GameReceiver
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.appwidget.provider.AppWidgetStatusContentProvider
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.ReceiverCompat
import com.vivo.minigamecenter.pointsdk.PointSdkManager
import com.vivo.minigamecenter.push.MiniPushSdk
import com.vivo.minigamecenter.search.GameSearchReceiver
import privacy.dialog.PrivacyComplianceDialogImpl
import privacy.dialog.PrivacyRetainDialog
import app.util5.DeviceUtils
import app.util5.ReportHelper
import app.util5.SdkInitializer
import app.util5.TouristModeManager

object AppInitializer {

    /**
     * Runs in a fixed order: onComplete fires once the SDK setup returns, before source reporting,
     * the widget update and receiver registration. A null app skips SDK setup, and the same null
     * is passed on to the later calls.
     */
    fun start(app: Application?, intent: Intent?, onComplete: (() -> Unit)?) {
        initSdks(app)
        onComplete?.invoke()

        ReportHelper.reportSource(intent)

        // The widget status is updated only when TouristModeManager's cached agreement flag is
        // set; otherwise the widget is left as it was.
        if (TouristModeManager.isAgreedCached()) {
            AppWidgetStatusContentProvider.updateStatus(app, 1)
        }

        // GameSearchReceiver and GameReceiver each get their own filter with the same package
        // added and removed actions and the "package" data scheme, so both receive every such
        // broadcast.
        val searchReceiver = GameSearchReceiver()
        val searchFilter = IntentFilter().apply {
            addAction("android.intent.action.PACKAGE_ADDED")
            addAction("android.intent.action.PACKAGE_REMOVED")
            addDataScheme("package")
        }
        ReceiverCompat.registerReceiverCompat(app, searchReceiver, searchFilter, true)

        val apfReceiver = GameReceiver()
        val apfFilter = IntentFilter().apply {
            addAction("android.intent.action.PACKAGE_ADDED")
            addAction("android.intent.action.PACKAGE_REMOVED")
            addDataScheme("package")
        }
        ReceiverCompat.registerReceiverCompat(app, apfReceiver, apfFilter, true)
    }

    /**
     * Returns an empty string for a null context. Spans use offsets into the joined text. For
     * example, with content1 of 10 chars, content2 of 4 and content3 of 6, the web span covers 10
     * to 14, the separator sits at 14, and the privacy span covers 15 to 21, so the final mark
     * gets no span.
     */
    fun buildTouristText(ctx: Context?): CharSequence {
        if (ctx == null) {
            return ""
        }
        val content1 = ctx.getString(R.string.mini_tourist_dialog_tip_content1)
        val content2 = ctx.getString(R.string.mini_full_screen_policy_content2)
        val content3 = ctx.getString(R.string.mini_full_screen_policy_content3)
        val result = SpannableStringBuilder().append(content1).append(content2).append("、").append(content3)
            .append("。")
        val webStart = content1.length
        val webEnd = content2.length + webStart
        result.setSpan(WebLinkSpan(ctx), webStart, webEnd, 17)
        // The added 1 skips the one-character separator between the two titles; a longer separator
        // would shift the privacy span onto the wrong characters.
        val privacyStart = webEnd + 1
        result.setSpan(PrivacyLinkSpan(ctx), privacyStart, content3.length + privacyStart, 17)
        return result
    }

    /**
     * Builds the same link layout as buildTouristText, but with a different lead text. The
     * content1 resource is used only when BuildVersion.isAtLeastQ and DeviceUtils.isTablet are
     * both false; otherwise the _without_imei variant is used.
     */
    fun buildPolicyText(ctx: Context?): CharSequence {
        if (ctx == null) {
            return ""
        }
        val content1 = if (!BuildVersion.isAtLeastQ && !DeviceUtils.isTablet) {
            ctx.getString(R.string.mini_full_screen_policy_content1)
        } else {
            ctx.getString(R.string.mini_full_screen_policy_content1_without_imei)
        }
        var prefix = content1 + ctx.getString(R.string.mini_full_screen_policy_content_click_agree)
        // The literal substring is removed before any span offsets are taken, so webStart below
        // uses the length of the shortened prefix.
        if (TouristModeManager.isDeviceSupportedCached()) {
            prefix = prefix.replace("联网、", "", false)
        }
        val content2 = ctx.getString(R.string.mini_full_screen_policy_content2)
        val content3 = ctx.getString(R.string.mini_full_screen_policy_content3)
        val result = SpannableStringBuilder().append(prefix).append(content2).append("、").append(content3)
            .append("。")
        // The offsets depend on prefix after any replacement; using content1's length here would
        // put the spans in the wrong place.
        val webStart = prefix.length
        val webEnd = content2.length + webStart
        result.setSpan(WebLinkSpan(ctx), webStart, webEnd, 17)
        val privacyStart = webEnd + 1
        result.setSpan(PrivacyLinkSpan(ctx), privacyStart, content3.length + privacyStart, 17)
        return result
    }

    fun getSecondaryColor(): Int {
        return ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color)
    }

    /**
     * With a null app no SDK is set up at all; otherwise each initializer runs in turn on the
     * caller's thread, ending with the point SDK and push setup.
     */
    fun initSdks(app: Application?) {
        if (app != null) {
            SdkInitializer.initCrashCollector(app)
            SdkInitializer.initStatistics(app)
            SdkInitializer.initVivoTracker(app)
            SdkInitializer.initImageSdk()
            SdkInitializer.initSdkTracker(app, "221")
            SdkInitializer.initUnionSdk(app)
            SdkInitializer.initImageSdkHelper(app)
            PointSdkManager.initSdkAsync(app)
            MiniPushSdk.initPush()
        }
    }

    /**
     * Nothing happens when the dialog is null or its stateTextView is not a ClickableSpanTextView.
     * Span and default colors both get the same secondary color, so the links and the plain text
     * share one color.
     */
    fun applyPolicyDialogColors(dialog: PrivacyComplianceDialogImpl?) {
        if (dialog == null) return
        val secondaryColor = getSecondaryColor()
        val stateTextView = dialog.stateTextView
        (stateTextView as? ClickableSpanTextView)?.setSpanColor(secondaryColor)
        val stateTextView2 = dialog.stateTextView
        (stateTextView2 as? ClickableSpanTextView)?.setDefaultColor(secondaryColor)
    }

    /**
     * Does the same as applyPolicyDialogColors, for the retain dialog's privacyStateView.
     */
    fun applyTouristDialogColors(dialog: PrivacyRetainDialog?) {
        if (dialog == null) return
        val secondaryColor = getSecondaryColor()
        val privacyStateView = dialog.privacyStateView
        (privacyStateView as? ClickableSpanTextView)?.setSpanColor(secondaryColor)
        val privacyStateView2 = dialog.privacyStateView
        (privacyStateView2 as? ClickableSpanTextView)?.setDefaultColor(secondaryColor)
    }
}
