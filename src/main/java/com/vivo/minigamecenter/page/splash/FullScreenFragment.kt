/*
 * Shows a full-screen privacy policy screen. Two tappable spans in the policy text open web pages,
 * the decline button closes the activity, and the accept button runs app initialization, reports
 * analytics and routes to the main page. The view fields filled in initViews are read later by
 * bindListeners and adjustLayoutMargins through safe calls, so a missing view is skipped without
 * error. Margins depend on multi-window mode, so they are applied when listeners are bound and
 * again on each configuration change.
 */
package com.vivo.minigamecenter.page.splash

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.ic.webview.util.AppUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.routerapi.solution.navigation

import mini.game.center.core.base.BaseMvpFragment
import mini.game.center.core.utils.CommonUtils
import mini.game.center.core.utils.DimenUtils
import mini.game.center.core.utils.LaunchInitializer
import mini.game.center.core.utils.LaunchTimeTracker
import mini.game.center.core.utils.PlatformUtils
import mini.game.center.core.utils.ThreadUtil
import mini.game.center.core.utils.report.ReportUtil
import mini.game.center.module.policy.FullScreenPresenter
import mini.game.center.module.policy.FullScreenView
import app.router.VRouter
import mini.game.center.ui.common.click.FastClickUtils
import mini.game.center.ui.font.TypefaceHelper

class FullScreenFragment : BaseMvpFragment<FullScreenPresenter>(), FullScreenView {
    /**
     * These stay null until initViews looks them up, and every use goes through a safe call.
     */
    private var appNameView: TextView? = null
    private var policyContentView: TextView? = null
    private var negativeButton: TextView? = null
    private var positiveButton: TextView? = null
    private var appIconView: ImageView? = null
    private var policyHeaderLayout: ConstraintLayout? = null

    companion object

    /**
     * 调整布局边距
     */
    private fun adjustLayoutMargins() {
        // The split-screen check picks one of two margin sets. Because this also runs from
        // onConfigurationChanged, entering or leaving multi-window mode switches between them.
        val isInMiniWindowMode = AppUtils.isInMultiWindowMode(activity)
        if (isInMiniWindowMode) {//分屏模式下
            // If the icon's params are not ConstraintLayout params, the safe cast yields null and
            // the margin assignments below do nothing.
            val iconLayoutParams = appIconView?.layoutParams as? ConstraintLayout.LayoutParams
            // In multi-window mode the icon's top margin is size_25 on the healthy platform and
            // size_40 otherwise; full-screen mode uses size_170.
            if (PlatformUtils.isHealthyPlatform()) {
                iconLayoutParams?.topMargin =
                    DimenUtils.getDimen(R.dimen.mini_widgets_base_size_25)
            } else {
                iconLayoutParams?.topMargin =
                    DimenUtils.getDimen(R.dimen.mini_widgets_base_size_40)
            }
            // Setting the params back makes the view lay itself out again with the new margin.
            appIconView?.layoutParams = iconLayoutParams
            val headerLayoutParams = policyHeaderLayout?.layoutParams as? ConstraintLayout.LayoutParams
            headerLayoutParams?.setMarginStart(
                DimenUtils.getDimen(R.dimen.mini_widgets_base_size_40))
            headerLayoutParams?.setMarginEnd(
                DimenUtils.getDimen(R.dimen.mini_widgets_base_size_40)
            )
            policyHeaderLayout?.layoutParams = headerLayoutParams
            val contentLayoutParams = policyContentView?.layoutParams as? ConstraintLayout.LayoutParams
            contentLayoutParams?.setMarginStart(
                DimenUtils.getDimen(R.dimen.mini_widgets_base_size_40))
            contentLayoutParams?.setMarginEnd(
                DimenUtils.getDimen(R.dimen.mini_widgets_base_size_40)
            )
        } else {
            val iconLayoutParams = appIconView?.layoutParams as? ConstraintLayout.LayoutParams
            iconLayoutParams?.topMargin =
                DimenUtils.getDimen(R.dimen.mini_widgets_base_size_170)
            appIconView?.layoutParams = iconLayoutParams
            val headerLayoutParams = policyHeaderLayout?.layoutParams as? ConstraintLayout.LayoutParams
            headerLayoutParams?.setMarginStart(
                DimenUtils.getDimen(R.dimen.mini_widgets_policy_header_margin)
            )
            headerLayoutParams?.setMarginEnd(
                DimenUtils.getDimen(R.dimen.mini_widgets_policy_header_margin)
            )
            policyHeaderLayout?.layoutParams = headerLayoutParams
            val contentLayoutParams = policyContentView?.layoutParams as? ConstraintLayout.LayoutParams
            contentLayoutParams?.setMarginStart(
                DimenUtils.getDimen(R.dimen.mini_widgets_policy_content_margin)
            )
            contentLayoutParams?.setMarginEnd(
                DimenUtils.getDimen(R.dimen.mini_widgets_policy_content_margin)
            )
        }
    }

    override fun initViews() {
        appNameView = mRootView.findViewById(R.id.tv_app_name)
        policyContentView = mRootView.findViewById(R.id.tv_policy_content)
        negativeButton = mRootView.findViewById(R.id.tv_negative_button)
        positiveButton = mRootView.findViewById(R.id.tv_positive_button)
        appIconView = mRootView.findViewById(R.id.iv_app_icon)
        policyHeaderLayout = mRootView.findViewById(R.id.cl_policy_header)

        appNameView?.typeface = TypefaceHelper.getTypeface(70, 0)
        negativeButton?.typeface = TypefaceHelper.getTypeface(80, 0)
        positiveButton?.typeface = TypefaceHelper.getTypeface(80, 0)
    }

    override fun getLayoutResId(): Int = R.layout.mini_fragment_full_screen_policy_layout

    /**
     * Multi-window transitions arrive here, so margins are recomputed each time rather than only
     * at bind time.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustLayoutMargins()
    }

    override fun createPresenter(): FullScreenPresenter = FullScreenPresenter(
        context, this)

    override fun bindListeners() {
        setClickablePolicyText(policyContentView)
        // Declining only finishes the activity, so none of the initialization in the accept
        // handler runs.
        negativeButton?.setOnClickListener {
            activity?.finish()
        }
        adjustLayoutMargins()
        positiveButton?.setOnClickListener {
            // ReleaseManager.release is handed to ThreadUtil rather than called inline in this
            // click handler.
            ThreadUtil.execute(ReleaseTask)
            activity?.apply {
                // This runs only when the activity and its application are non-null. Core, SDK and
                // modules are initialized in that order before markInitialized and
                // saveAgreedVersion are called.
                application?.let { context ->
                    LaunchInitializer.initCore(context)
                    LaunchInitializer.initSdk(context)
                    LaunchInitializer.initModules(context)
                    LaunchInitializer.markInitialized()
                    LaunchInitializer.saveAgreedVersion(context, "225")
                }
            }
            // Reporting and routing to /main come after initialization, and finish is called last.
            reportSourceInfo(activity)
            CommonUtils.privacyClickReport("00001|225")
            VRouter.navigation(mRootView.context, "/main")
            activity?.finish()
        }
    }

    /**
     * 设置富文本超链接
     */
    private fun setClickablePolicyText(textView: TextView?) {
        val context = mRootView.context
        val fullText = context.resources.getString(R.string.mini_full_screen_policy_content)
        val spannableString = SpannableString(fullText)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A tap that isFastClick flags is ignored, so quick repeated taps do not open
                // several pages.
                if (FastClickUtils.isFastClick()) {
                    return
                }
                PlatformUtils.isHealthyPlatform()
                val url = "https://pages.example/games/TP1bifmylf4akg/index.html"
                VRouter.navigation(mRootView.context, "/webview") {
                    // The interceptor puts the address on the intent as the "url" extra before the
                    // /webview route opens.
                    interceptor = { intent -> intent.putExtra("url", url) }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Both spans use the same highlight color on a white background with no underline,
                // replacing ClickableSpan's default link styling.
                ds.color = resources.getColor(R.color.mini_core_color_FBC200)
                ds.bgColor = Color.WHITE
                ds.isUnderlineText = false
            }
        }
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (FastClickUtils.isFastClick()) {
                    return
                }
                val isHealthyPlatform = PlatformUtils.isHealthyPlatform()
                val url: String
                // This link's address depends on the platform check, while the first span's
                // address is fixed.
                if (isHealthyPlatform) {
                    url = "https://pages.example/games/TP1ujqs0lzbk5c/index.html"
                } else {
                    url = "https://pages.example/games/TPpt0uhtd5y7k/index.html"
                }
                VRouter.navigation(mRootView.context, "/webview") {
                    interceptor = { intent -> intent.putExtra("url", url) }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.mini_core_color_FBC200)
                ds.bgColor = Color.WHITE
                ds.isUnderlineText = false
            }
        }
        // The spans cover characters 63–75 and 77–89, with end indexes excluded. If the string
        // resource is shorter than 90 characters, setSpan throws IndexOutOfBoundsException, and
        // any edit to the text needs new offsets.
        spannableString.setSpan(clickableSpan1, 63, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpan2, 77, 90, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView?.apply {
            // Without LinkMovementMethod, ClickableSpan.onClick never receives touches and the
            // spans are only styled.
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableString
        }
    }

    /**
     * 上报sourcePkg和sourceType
     */
    private fun reportSourceInfo(activity: Activity?) {
        activity?.apply {
            // If reading the extras throws, the catch skips the "desktop" defaults and unread
            // values stay null.
            var sourcePkg: String? = null
            var sourceType: String? = null
            try {
                sourcePkg = intent.getStringExtra("sourcePkg")
                sourceType = intent.getStringExtra("sourceType")
                // A missing or empty extra becomes "desktop". For example, an intent with
                // sourcePkg but no sourceType reports source_type as "desktop".
                if (TextUtils.isEmpty(sourcePkg)) {
                    sourcePkg = "desktop"
                }
                if (TextUtils.isEmpty(sourceType)) {
                    sourceType = "desktop"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val eventMap = HashMap<String, String?>()
            eventMap["source_pkg"] = sourcePkg
            eventMap["source_type"] = sourceType
            // The start time is sent only when positive and is then reset to 0. For example, a
            // stored 1500 is reported as "1500", and a later call omits start_time.
            if (LaunchTimeTracker.getStartTime() > 0) {
                eventMap["start_time"] = LaunchTimeTracker.getStartTime().toString()
                LaunchTimeTracker.setStartTime(0)
            }
            ReportUtil.report(
                "001|001|28|113", 2, null, eventMap,
                false
            )
        }
    }
}
