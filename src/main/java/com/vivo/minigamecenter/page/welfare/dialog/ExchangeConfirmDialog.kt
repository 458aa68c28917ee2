/*
 * Shows a confirmation dialog for exchanging coins for ad-free time, and sends the exchange
 * request when the user confirms. The constructor inflates the layout, sets the window placement
 * and fonts, and sizes the panel for large landscape screens. setData fills the content view and
 * sets the confirm button's state. After that, the content view's callback keeps the button state
 * in sync. Confirm reports the event, starts the request and dismisses the dialog at once, so the
 * request callbacks run after the dialog is gone.
 */
package com.vivo.minigamecenter.page.welfare.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.minigame.base.core.request.WrapListenerRequest
import com.minigame.base.core.utils.DensityUtils
import com.minigame.base.core.utils.DeviceUtils
import com.minigame.base.core.utils.NetworkUtils
import com.minigame.base.core.utils.report.helper.ExposureHelper
import com.minigame.base.font.TypefaceUtils
import com.minigame.base.module.welfare.exchange.ExchangeDialogReporter
import com.minigame.base.service.ad.privilege.AdFreeTimeManager
import api.ApiUrls
import com.minigame.base.service.event.AdFreeEvents
import com.minigame.base.service.user.UserManager
import com.minigame.base.ui.dialog.DialogStyleHelper
import com.minigame.base.ui.dialog.setAccessibilityLabel
import com.minigame.base.ui.list.guard.ClickGuard
import com.torviria.widget.dialog.VCustomScrollView
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.ExchangeAdPrivilegeBean
import com.vivo.minigamecenter.page.welfare.bean.ExchangeAdPrivilegeResultBean
import e.f.a.a.f.b_2
import j.a.a.c_2

/**
 * @desc : 金币兑换免广弹窗
 */
class ExchangeConfirmDialog(context: Context) :
    Dialog(context, DialogStyleHelper.getThemeResId()),
    View.OnClickListener {

    /**
     * A non-null root is passed without attachToRoot=false, so inflate attaches the layout to the
     * new FrameLayout and returns that FrameLayout. The lookups below therefore search through
     * this wrapper.
     */
    private val dialogView = layoutInflater
        .inflate(R.layout.mini_coins_exchange_confirm_dialog, FrameLayout(context)).apply {
            findViewById<View>(R.id.dialog).setAccessibilityLabel(R.string.talkback_dialog_exchange)
            b_2.c(this, 0)
        }

    /**
     * This is set only by setData when the list is non-empty; otherwise it stays 0 when onSuccess
     * reads it.
     */
    private var coinCount = 0
    private var titleView: TextView? = null
    private var contentView: ExchangeDialogContentView? = null
    private var scrollContainer: VCustomScrollView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var dialogLayout: ConstraintLayout? = null

    init {
        setContentView(DialogStyleHelper.wrapContentView(dialogView))

        window?.apply {
            setGravity(DialogStyleHelper.getGravity())

            // The window spans the full width and wraps its height, and y adds the bottom-margin
            // dimension as an offset from the gravity edge.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                y = DensityUtils.getDimensionPixelSize(R.dimen.os2_dialog_margin_bottom)
            }
            setDimAmount(DialogStyleHelper.getDimAmount())
        }
        // Outside touches do not close the dialog. The back key still cancels it, but that path
        // skips onCancel, so no cancel report is sent.
        setCanceledOnTouchOutside(false)

        titleView = dialogView.findViewById(R.id.tv_exchange_dialog_title)
        contentView = dialogView.findViewById(R.id.content_view)
        scrollContainer = dialogView.findViewById(R.id.nsl_container)
        // Each time the content view calls back with (coins, price), the confirm button's text and
        // enabled state are recalculated.
        contentView?.setUpdateConfirmBtn { coins, price ->
            updateConfirmState(coins, price)
        }

        cancelButton = dialogView.findViewById(R.id.tv_cancel)
        confirmButton = dialogView.findViewById(R.id.tv_confirm)

        dialogLayout = dialogView.findViewById(R.id.dialog)
        confirmButton?.let { b_2.c(it, 0) }
        titleView?.typeface = TypefaceUtils.getTypeface(75, 0)
        confirmButton?.typeface = TypefaceUtils.getTypeface(70, 0)
        cancelButton?.typeface = TypefaceUtils.getTypeface(60, 0)
        // If the panel has no layout params, the constructor throws here, so R.id.dialog must
        // already sit inside a parent when this runs.
        val lp =
            dialogLayout?.layoutParams
                ?: throw java.lang.NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")

        // Foldables are resized only when unfolded and in landscape, and other devices only when
        // they are a pad in landscape. Everything else keeps the params from the XML.
        if (DeviceUtils.isFoldable()) {
            if (DeviceUtils.isFoldUnfolded() && DeviceUtils.isLandscape(context)) {
                applyScreenRatioSize(context, lp)
            }
        } else {
            if (DeviceUtils.isPad() && DeviceUtils.isLandscape(context)) {
                applyScreenRatioSize(context, lp)
            }
        }
        // The params are assigned back so that the resized values take effect on the panel.
        dialogLayout?.layoutParams = lp
        ExposureHelper.exposeView(dialogLayout, DensityUtils.dp2px(30F))
        ExposureHelper.exposeView(confirmButton, DensityUtils.dp2px(23F))
        cancelButton?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
    }

    /**
     * Both sides are set to 80% of the display, for example a 2560x1600 display gives width 2048
     * and height 1280.
     */
    private fun applyScreenRatioSize(context: Context, lp: ViewGroup.LayoutParams) {
        val maxHeightRatio = 0.8f
        val maxWidthRatio = 0.8f

        var maxHeight = (context.resources.displayMetrics.heightPixels * maxHeightRatio).toInt()
        var maxWidth = (context.resources.displayMetrics.widthPixels * maxWidthRatio).toInt()

        lp.height = maxHeight
        lp.width = maxWidth
    }

    /**
     * A null item sends nothing, but onConfirm still dismisses the dialog.
     */
    private fun requestExchange(itemBean: ExchangeAdPrivilegeBean?) {
        if (itemBean == null) {
            return
        }

        val params = HashMap<String, String>()
        val openId = UserManager.getOpenId()
        // When the user is not logged in, the identifiers are sent as empty strings.
        params["openId"] = openId ?: ""

        val vivoToken = UserManager.getToken()
        params["vivoToken"] = vivoToken ?: ""

        // An item whose actualReward is 0 is flagged with "1", and any other value with "0".
        params["freeAccess"] = if (itemBean.actualReward == 0) "1" else "0"
        params["id"] = itemBean.id.toString()

        WrapListenerRequest.create(
            ApiUrls.getExchangeAdPrivilegeUrl(),
        )
            .setParams(params)
            .setResultClass(ExchangeAdPrivilegeResultBean::class.java)
            .setCallback(object : WrapListenerRequest.RequestCallback<ExchangeAdPrivilegeResultBean> {
                override fun onFinish() {
                }

                // When connected, the failure message is shown. When offline, a different string
                // resource is shown instead.
                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    if (NetworkUtils.isNetworkConnected()) {
                        Toast.makeText(context,
                            R.string.mini_exchange_ad_privilege_fail,
                            Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context,
                            R.string.mini_common_task_toast_receive_success_tips_empty,
                            Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onSuccess(entity: ExchangeAdPrivilegeResultBean) {
                    if (entity.code == 0) {
                        // The saved value is coinCount plus freeDays converted to seconds. For
                        // example, freeDays 7 adds 7 × 86400 = 604800.
                        val count = coinCount + itemBean.freeDays * 86400L
                        val openId = UserManager.getOpenId() ?: ""
                        AdFreeTimeManager.saveAdFreeTime(context, count, openId)

                        // 兑换完成后，发送事件通知
                        c_2.d().m(AdFreeEvents.create(false))
                    } else {
                        // For a non-zero code, only the server-supplied toast is shown, and
                        // nothing is shown if it is null.
                        entity.toast?.let {
                            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
            .request()
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        // 向无障碍事件追加空白文本
        event.text.add(" ")

        return super.dispatchPopulateAccessibilityEvent(event)
    }

    private fun onConfirm() {
        // A rapid repeat tap returns before reporting, requesting or dismissing.
        if (ClickGuard.isFastClick()) {
            return
        }

        val itemBean = contentView?.getCurrentItem()
        ExchangeDialogReporter.reportConfirm(itemBean)
        requestExchange(itemBean)
        // The dialog is dismissed right after the request starts, without waiting for its result.
        dismiss()
    }

    private fun onCancel() {
        val itemBean = contentView?.getCurrentItem()
        ExchangeDialogReporter.reportCancel(itemBean)
        dismiss()
    }

    /**
     * The method returns this so calls can be chained. With a null or empty list it changes
     * nothing, including coinCount.
     */
    fun setData(
        adCount: Int,
        coinCount: Int,
        itemListBean: MutableList<ExchangeAdPrivilegeBean>?,
        curSlideRewardId: Int,
    ): ExchangeConfirmDialog {
        if (itemListBean.isNullOrEmpty()) {
            return this
        }

        this.coinCount = coinCount
        contentView?.setData(adCount, itemListBean, curSlideRewardId)
        // curSlideRewardId is used as a list index. An index out of range yields null and leaves
        // the button as it was.
        val currentBean = itemListBean.getOrNull(curSlideRewardId)
        if (currentBean != null) {
            updateConfirmState(adCount, currentBean.actualReward)
        }
        return this
    }

    /**
     * The button is disabled when the count is below the price, for example 50 against 100. It is
     * enabled when they are equal or the count is higher.
     */
    private fun updateConfirmState(adCount: Int, originalCount: Int) {
        if (adCount < originalCount) {
            confirmButton?.apply {
                text = this@ExchangeConfirmDialog.context.resources.getString(R.string.mini_exchange_confirm__dialog_coins_inadequate)
            }
            confirmButton?.isEnabled = false
        } else {
            confirmButton?.apply {
                text = this@ExchangeConfirmDialog.context.resources.getString(R.string.mini_exchange_confirm_dialog_confirm)
            }
            confirmButton?.isEnabled = true
        }
    }

    override fun onClick(v: View?) {
        // A null view is logged and ignored, and ids other than the two buttons are ignored
        // silently.
        if (v == null) {
            VLog.d(TAG, "error click, view is null.")
            return
        }

        when (v.id) {
            R.id.tv_cancel -> {
                onCancel()
            }
            R.id.tv_confirm -> {
                onConfirm()
            }
        }
    }

    override fun show() {
        // The dialog is not shown twice, and never shown once its Activity is destroyed or
        // finishing.
        if (this.isShowing) {
            return
        }
        val context = this.context
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return
            }
        }
        super.show()
    }

    override fun dismiss() {
        // Dismissing is skipped when the dialog is not showing or when its Activity is destroyed
        // or finishing.
        if (!this.isShowing) {
            return
        }
        val context = this.context
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return
            }
        }
        super.dismiss()
    }

    companion object {
        private const val TAG = "ExchangeConfirmDialog"
    }
}
