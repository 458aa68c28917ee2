/*
 * Shows the consent part of a free-card purchase screen as two alternative sections: a
 * single-month purchase and a monthly subscription, each with a checkbox and a linked policy text.
 * Construction inflates the layout, caches both sections' views, widens the checkboxes' touch
 * areas and binds texts and click tracking. It then leaves the monthly section showing. Callers
 * switch sections with showMonthlySubscription or showSingleMonthPurchase, which also report the
 * shown checkbox state, and query the is-methods to decide whether a box still has to be ticked.
 * All view fields stay null until initViews runs, and every access goes through a safe call.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.graphics.Rect
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torviria.widget.selection.VCheckBox
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.WelfareTextUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.report.welfare.BuyReport
import app.util5.AppPreferences

/**
 * 小游戏免费卡“隐私政策”部分
 */
class FreeCardPolicyView : ConstraintLayout {

    // 单月购买相关
    private var singleMonthPurchaseLayout: View? = null
    private var singleMonthPurchaseCheckBox: VCheckBox? = null
    private var singleMonthPurchasePolicy: TextView? = null

    // 月度订阅相关
    private var monthlySubscriptionLayout: View? = null
    private var monthlySubscriptionCheckBox: VCheckBox? = null
    private var monthlySubscriptionPolicy: TextView? = null

    /**
     * Every constructor ends in initViews, so the sections are bound as soon as any constructor
     * returns.
     */
    constructor(context: Context) : super(context) { initViews() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initViews() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) { initViews() }

    /**
     * 扩展点击区域
     * @param view             需要扩展点击区域的View
     * @param expandWidth      向左右两侧扩展的宽度（单位：px）
     * @param expandHeight     向上下两侧扩展的高度（单位：px）
     */
    fun expandClickArea(view: View?, expandWidth: Int, expandHeight: Int) {
        // A null view, or a parent that is not a View, returns without any change.
        if (null == view) return

        val parentView: View? = view.parent as? View
        if (null == parentView) return

        // 如果已经设置过触摸代理，则不再设置
        if (null != parentView.touchDelegate) return

        // The hit rect is read inside a post so it is taken after the next layout; during
        // construction the checkbox has no size yet.
        parentView.post {
            val hitRect = Rect()
            view.getHitRect(hitRect)

            // 分别向上下、左右两边扩展
            hitRect.top -= expandHeight
            // Worked example: with 120 px on each axis, a checkbox whose hit rect is
            // (100,100,160,160) grows to (-20,-20,280,280) in parent coordinates.
            hitRect.right += expandWidth
            hitRect.bottom += expandHeight
            hitRect.left -= expandWidth

            // The delegate sits on the parent, which forwards touches inside the enlarged rect to
            // the checkbox; a parent holds only one TouchDelegate.
            parentView.touchDelegate = TouchDelegate(hitRect, view)
        }
    }

    private fun initViews() {
        inflate(context, R.layout.mini_free_card_policy, this)
        singleMonthPurchaseLayout = findViewById(R.id.single_month_purchase)
        singleMonthPurchaseCheckBox = findViewById(R.id.single_month_purchase_checkbox)
        singleMonthPurchasePolicy = findViewById(R.id.single_month_purchase_policy)

        monthlySubscriptionLayout = findViewById(R.id.monthly_subscription)
        monthlySubscriptionCheckBox = findViewById(R.id.monthly_subscription_checkbox)
        monthlySubscriptionPolicy = findViewById(R.id.monthly_subscription_policy)

        // 设置复选框的扩展触摸区域
        val checkboxTouchWidth = DensityUtils2.dp2px(40f)
        // The same px value is used on both axes, so each checkbox grows by 40 dp on every side.
        val checkboxTouchHeight = checkboxTouchWidth
        expandClickArea(singleMonthPurchaseCheckBox, checkboxTouchWidth, checkboxTouchHeight)
        expandClickArea(monthlySubscriptionCheckBox, checkboxTouchWidth, checkboxTouchHeight)

        bindSingleMonthPurchase()
        bindMonthlySubscription()
        // Called last, so the monthly subscription section is the one showing at first and its
        // state is reported once during construction.
        showMonthlySubscription()

        MiniGameFontUtils.applyFontLimit(context, singleMonthPurchasePolicy, 4)
        MiniGameFontUtils.applyFontLimit(context, monthlySubscriptionPolicy, 4)
    }

    // 设置月度订阅相关逻辑
    fun bindMonthlySubscription() {
        monthlySubscriptionPolicy?.movementMethod = LinkMovementMethod.getInstance()
        monthlySubscriptionPolicy?.text = WelfareTextUtils.buildPrivacyPolicyText(context)
        monthlySubscriptionCheckBox?.setOnClickListener {
            // Tapping the monthly checkbox reports with the monthly flag, false.
            trackMonthlySubscriptionClick()
        }
    }

    // 设置单月购买相关逻辑
    fun bindSingleMonthPurchase() {
        singleMonthPurchasePolicy?.movementMethod = LinkMovementMethod.getInstance()
        singleMonthPurchasePolicy?.text = WelfareTextUtils.buildMonthlyPolicyText(context)

        singleMonthPurchaseCheckBox?.setOnClickListener {
            trackSingleMonthPurchaseClick()
        }

        // 根据配置项,决定单月购买的checkBox是否显示
        val showSingleMonthPurchaseCheckBox = AppPreferences.getGlobalConfigBean().showSingleMonthPurchaseCheckBox
        // When the global config hides this checkbox, isSingleMonthPurchaseReminderNeeded returns
        // false and showSingleMonthPurchase reports null instead of a checked state.
        singleMonthPurchaseCheckBox?.visibility =
            if (showSingleMonthPurchaseCheckBox) View.VISIBLE else View.GONE
    }

    /**
     * checkBox是否显示
     */
    fun isSingleMonthPurchaseVisible() =
        singleMonthPurchaseCheckBox?.visibility == View.VISIBLE

    /**
     * A missing checkbox gives null, which does not equal false, so the result is false.
     */
    fun isMonthlySubscriptionUnchecked() =
        monthlySubscriptionCheckBox?.isChecked == false

    /**
     * True only when the single-month checkbox exists, is visible and is unchecked; a checkbox
     * hidden by config never asks for a reminder.
     */
    fun isSingleMonthPurchaseReminderNeeded() =
        isSingleMonthPurchaseVisible() && singleMonthPurchaseCheckBox?.isChecked == false


    /**
     * 记录选中状态
     */
    fun trackMonthlySubscriptionClick() {
        // The first argument false marks the monthly subscription; the second is whatever
        // isChecked reads when the listener runs, or null if the checkbox is missing.
        BuyReport.reportBeforeStatus(false, monthlySubscriptionCheckBox?.isChecked)
    }

    /**
     * 记录选中状态
     */
    fun trackSingleMonthPurchaseClick() {
        // The first argument true marks the single-month purchase; a missing checkbox sends null.
        BuyReport.reportBeforeStatus(true, singleMonthPurchaseCheckBox?.isChecked)
    }

    /**
     * 显示月度订阅相关的布局
     */
    fun showMonthlySubscription() {
        singleMonthPurchaseLayout?.visibility = View.GONE
        monthlySubscriptionLayout?.visibility = View.VISIBLE
        // The monthly checkbox state is reported as is, with no visibility check.
        BuyReport.reportBuyStatus(false, monthlySubscriptionCheckBox?.isChecked)
    }

    /**
     * 显示单月购买相关的布局
     */
    fun showSingleMonthPurchase() {
        singleMonthPurchaseLayout?.visibility = View.VISIBLE
        monthlySubscriptionLayout?.visibility = View.GONE
        // A checkbox hidden by config has no state the user could see, so null is reported
        // instead.
        val checked = if (isSingleMonthPurchaseVisible()) {
            singleMonthPurchaseCheckBox?.isChecked
        } else {
            null
        }
        BuyReport.reportBuyStatus(true, checked)
    }

    fun setMonthlySubscriptionChecked(checked: Boolean) {
        monthlySubscriptionCheckBox?.isChecked = checked
    }

    fun setSingleMonthPurchaseChecked(checked: Boolean) {
        singleMonthPurchaseCheckBox?.isChecked = checked
    }
}
