/*
 * A dialog screen that asks a tourist to choose between all functions and basic functions. It
 * reports show, back and confirm events through TouristStayReporter and notifies a host that
 * implements TouristStayListener. The host is captured in v1 and the launch source is read in y1.
 * C1 inflates the view, X1 wires it, and T1 sizes the window and sends the show report. Choosing a
 * radio row updates triggerType and the tip text. The buttons store the choice in PrefsHelper,
 * inform the callback and then call M2.
 */
package com.vivo.minigamecenter.page.policy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.vivo.minigamecenter.R
import d.n.d.b_2
import d.n.d.j_2
import common.game.base.display.ScreenUtils
import common.game.center.core.delegate.property.PropertyDelegates
import common.game.center.core.utils.DeviceUtils
import common.game.center.core.utils.PrefsHelper
import common.game.center.core.utils.ProcessHelper
import common.game.center.core.utils.TaskExecutor
import common.game.center.privacy.tourist.PromotionHelper
import common.game.center.privacy.tourist.TouristStayListener
import common.game.center.privacy.tourist.TouristStayReporter
import common.game.center.font.TypefaceHelper
import common.game.center.ui.view.AccessibilityUtils
import common.game.center.ui.view.DialogLayoutConfig

class UrgeTouristStayDialogFragmentOS : b_2() {

    private var allFunctionLayout: View? = null
    private var basicFunctionLayout: View? = null
    private var allFunctionRadio: Checkable? = null
    private var basicFunctionRadio: Checkable? = null
    private var tipText: TextView? = null
    private var negativeButton: TextView? = null
    private var positiveButton: TextView? = null
    /**
     * Set only in v1, when the context implements TouristStayListener. Otherwise it stays null and
     * every callback call is skipped.
     */
    private var callback: TouristStayListener? = null
    /**
     * Holds 0 while the all-function row is selected and 1 for the basic row. It is reported
     * together with mTriggerType.
     */
    private var triggerType = 0

    private var sourcePkg = ""
    private var sourceType = ""
    /**
     * Holds the value passed to withTriggerType, and is 0 until then. It is delegated to
     * PropertyDelegates.intProperty rather than held as a plain field.
     */
    private var mTriggerType by PropertyDelegates.intProperty(this, 0)

    /**
     * The screen size is read once, on first use in T1, and then reused.
     */
    private val mAppScreenWidth: Int by lazy {
        ScreenUtils.getScreenWidth()
    }
    private val mAppScreenHeight: Int by lazy {
        ScreenUtils.getScreenHeight()
    }

    override fun C1(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.mini_tourist_tip_dialog_layout_os, container, false)
    }

    override fun Q2(savedInstanceState: Bundle?): Dialog {
        // S2 is called with the DialogLayoutConfig style before the Dialog is built from x2() and
        // P2().
        S2(0, DialogLayoutConfig.getStyle())
        val dialog =
            object : Dialog(x2(), P2()) {
                // A back press is reported with both trigger values and passed to the callback as
                // onDismiss(true) before dismissing. Because outside touches are disabled below,
                // this and the two buttons are the ways the dialog closes.
                override fun onBackPressed() {
                    super.onBackPressed()
                    TouristStayReporter.reportBack(sourceType, sourcePkg, triggerType, mTriggerType)
                    callback?.onDismiss(true)
                    dismiss()
                }
            }
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setGravity(DialogLayoutConfig.getGravity())
        dialog.window?.setDimAmount(DialogLayoutConfig.getDimAmount())

        return dialog
    }

    override fun T1() {
        // On phones the window is stretched to the cached screen width and height before super.T1
        // runs. Pads keep the default window size.
        if (!DeviceUtils.isPAD()) {
            O2()?.window?.setLayout(
                mAppScreenWidth,
                mAppScreenHeight,
            )
        }
        super.T1()
        TouristStayReporter.reportShow(sourceType, sourcePkg, triggerType, mTriggerType)
    }

    override fun X1(view: View, savedInstanceState: Bundle?) {
        super.X1(view, savedInstanceState)
        initViews(view)
        // initViews must run first, because bindClickListeners attaches listeners to the views it
        // looks up.
        bindClickListeners()
    }

    fun show(fragmentManager: j_2) {
        val tag = UrgeTouristStayDialogFragmentOS::class.java.name
        try {
            // The fallback uses the same class-name tag. Any exception it raises is caught and
            // dropped, so an IllegalStateException from U2 never leaves show.
            U2(fragmentManager, tag)
        } catch (e: IllegalStateException) {
            // Fall back to a plain add when showing is no longer allowed
            try {
                val ft = fragmentManager.i()
                ft.e(this, tag)
                ft.i()
            } catch (e: Exception) {
            }
        }
    }

    private fun initViews(view: View) {
        AccessibilityUtils.setContentDescription(view.findViewById<View>(R.id.dialog), R.string.talkback_dialog)
        // This cast succeeds only if the dialog root sits in a FrameLayout. Its gravity is matched
        // to the window gravity set in Q2.
        val params = view.findViewById<View>(R.id.dialog).layoutParams as FrameLayout.LayoutParams
        params.gravity = DialogLayoutConfig.getGravity()

        allFunctionLayout = view.findViewById(R.id.cl_all_function)
        // The found view must implement Checkable or the cast throws. A missing id gives null, and
        // the selection calls on it are then skipped.
        allFunctionRadio = view.findViewById<View>(R.id.rb_all_function) as Checkable?

        basicFunctionLayout = view.findViewById(R.id.cl_basic_function)
        basicFunctionRadio = view.findViewById<View>(R.id.rb_basic_function) as Checkable?

        tipText = view.findViewById(R.id.tv_tip)
        negativeButton = view.findViewById(R.id.tv_negative_button)
        positiveButton = view.findViewById(R.id.tv_positive_button)

        positiveButton?.typeface = TypefaceHelper.getTypeface(70, 0)
        negativeButton?.typeface = TypefaceHelper.getTypeface(60, 0)

        DialogLayoutConfig.applyLayout(view)
    }

    private fun selectAllFunction() {
        allFunctionRadio?.isChecked = true
        basicFunctionRadio?.isChecked = false

        triggerType = 0

        // The links are laid out as in PolicyContentTextView, but with a tourist lead-in. For
        // example, a lead-in of length 20 and an agreement of length 6 give an agreement span of
        // [20, 26) and a privacy span starting at 27, after the separator.
        val content1 = Z0(R.string.mini_tourist_dialog_tip_content1)
        val content2 = Z0(R.string.mini_full_screen_policy_content2)
        val content3 = Z0(R.string.mini_full_screen_policy_content3)
        val sb = SpannableStringBuilder().apply {
            append(content1)
            append(content2)//《用户协议》
            append("、")
            append(content3)//《隐私政策》
            append("。")
        }
        var start = content1.length
        var end = start + content2.length
        sb.setSpan(PolicyUserAgreementClickableSpan(x2()), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        start = end + 1
        end = start + content3.length
        sb.setSpan(PolicyPrivacyClickableSpan(x2()), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tipText?.movementMethod = LinkMovementMethod.getInstance()
        tipText?.text = sb
    }

    private fun selectBasicFunction() {
        allFunctionRadio?.isChecked = false
        basicFunctionRadio?.isChecked = true

        triggerType = 1

        // This text is plain, with no links. The movement method set by selectAllFunction stays on
        // the view.
        tipText?.setText(R.string.mini_tourist_dialog_tip_content4)
    }


    private fun onNegativeClicked() {
        TouristStayReporter.reportConfirm(sourceType, sourcePkg, false, triggerType, mTriggerType)
        callback?.onCancel()
        M2()
    }

    private fun onPositiveClicked() {
        // The stored flag follows the radio. With all functions chosen, PrivacyInitTask is handed
        // to TaskExecutor and the privacy-dialog flag is set to false. With basic functions
        // chosen, the flag is set to true and no task runs.
        if (allFunctionRadio?.isChecked == true) {
            TaskExecutor.execute(PrivacyInitTask)
            PrefsHelper.setShowPrivacyDialog(false)
        } else {
            PrefsHelper.setShowPrivacyDialog(true)
        }
        TouristStayReporter.reportConfirm(sourceType, sourcePkg, true, triggerType, mTriggerType)
        callback?.onConfirm()
        // Only this one source type literal triggers PromotionHelper.promote(). Every other source
        // does nothing extra.
        when (sourceType) {
            "guanggaolianmenglahuo" -> {
                PromotionHelper.promote()
            }

            else -> {

            }
        }
        M2()
    }

    /**
     * Runs ProcessHelper.restartProcess. As a stateless object, it holds no reference to the
     * fragment.
     */
    private object PrivacyInitTask : Runnable {
        override fun run() {
            ProcessHelper.restartProcess()
        }
    }

    /**
     * Setter that returns this, so it can be chained before show.
     */
    fun withTriggerType(value: Int): UrgeTouristStayDialogFragmentOS {
        mTriggerType = value
        return this
    }

    override fun v1(context: Context) {
        super.v1(context)
        if (context is TouristStayListener) {
            callback = context
        }
    }

    private fun bindClickListeners() {
        allFunctionLayout?.setOnClickListener {
            selectAllFunction()
        }
        basicFunctionLayout?.setOnClickListener {
            selectBasicFunction()
        }
        negativeButton?.setOnClickListener {
            onNegativeClicked()
        }
        positiveButton?.setOnClickListener {
            onPositiveClicked()
        }
        // Initial state: the all-function row is checked, triggerType is 0 and the linked tip text
        // is shown before any tap.
        selectAllFunction()
    }

    override fun y1(savedInstanceState: Bundle?) {
        super.y1(savedInstanceState)
        // Launch source comes from the host activity's intent data; defaults to "desktop"
        try {
            h0()?.intent?.data?.let { data ->
                sourcePkg = data.getQueryParameter("sourcePkg") ?: ""
                sourceType = data.getQueryParameter("sourceType") ?: ""
            }
        } catch (e: Exception) {
        }
        // This runs after the try, so the values are non-empty even when the lookup throws. For
        // example, a URI with only sourceType keeps that value and gets sourcePkg "desktop".
        sourceType = if (TextUtils.isEmpty(sourceType)) "desktop" else sourceType
        sourcePkg = if (TextUtils.isEmpty(sourcePkg)) "desktop" else sourcePkg
    }
}
