/*
 * Shows one tip line in one of four states: ad-free text with its icon, ad-privilege text, an
 * add-to-desktop button, or weekly play duration text with a right icon. updateContent picks the
 * state from the login data and the visibility flag. The button's click moves to the duration
 * state by itself. On that click it calls the callback set through setOnAddDesktopClick, then asks
 * MiniAppWidgetManager to pin the widget, then reports. Whenever the right icon shows, and in
 * pauseTipIcon and resumeTipIcon, global blur settings decide between a fixed offset and the slide
 * animation. The view registers with the event bus while attached.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.evtenia.CommonHybridDataModel2
import app.report2.ReportHelper
import app.ui2.DoubleClickChecker
import app.util5.DisplayHelper
import app.util5.EventBusUtils
import com.torviria.core.utils.VBlurUtils
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes
import timeformat.TimeFormatter

/**
 * 最近喜爱玩顶部提示文案View
 *
 */
internal class RLPCardTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var tipText: MiniGameTextView? = null
    private var adFreeIcon: View? = null
    private var rightIcon: RLPCardTipRightIconView? = null
    private var addButton: TextView? = null
    /**
     * Cached by updateContent so the button's click can show the same duration text later.
     */
    private var duration: Long? = null
    /**
     * Set by the header through setOnAddDesktopClick. While null, a click only skips the callback.
     */
    private var addDesktopAction: (() -> Unit)? = null

    init {
        inflate(context, LayoutRes.mini_top_rlp_card_tip_view, this)
        tipText = findViewById(ResourceIds.tv_tip)
        adFreeIcon = findViewById(ResourceIds.iv_ad_free)
        rightIcon = findViewById(ResourceIds.iv_right_icon)
        addButton = findViewById<TextView?>(ResourceIds.tv_add)?.apply {
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                SymbolDrawUtils.createSymbolDrawable(
                    view = this@apply,
                    size = SymbolDrawUtils.size10,
                    shape = 1061011,
                    colorRes = ColorRes.mini_top_add_desktop_icon_color,
                    drawableRes = DrawableIds.mini_top_add_desktop_icon2,
                    weight = 400,
                    scale = 7,
                    isFilled = true
                ),
                null, null, null
            )
            setCompoundDrawablePadding(DisplayHelper.dipToPx(3f))
            setIncludeFontPadding(false)
            setClickAnim()
            setOnClickListener {
                // Taps that DoubleClickChecker flags as repeats are ignored, so the pin request is
                // not sent twice.
                if (!DoubleClickChecker.isDoubleClick()) {
                    // The callback runs before the pin request. The view then switches to the same
                    // duration state as updateContent's last branch.
                    addDesktopAction?.invoke()
                    MiniAppWidgetManager.requestPinAppWidget()
                    setDurationText(duration)
                    addButton?.visibility = View.GONE
                    tipText?.visibility = View.VISIBLE
                    adFreeIcon?.visibility = View.GONE
                    rightIcon?.visibility = View.VISIBLE
                    // With global and view blur both enabled, the icon gets the static offset.
                    // Otherwise it animates.
                    if (VBlurUtils.getGlobalBlurEnabled(context) && VBlurUtils.getGlobalViewBlurEnabled()) {
                        rightIcon?.setIconOffset()
                    } else {
                        rightIcon?.startIconAnimation()
                    }
                    ReportHelper.reportTabExpose("推荐页")
                }
            }
            setClickAnim(this)
        }
        tipText?.setTextSize(getTextSize())
        MiniGameFontUtils.applyFontLimit(context, tipText, 5)
    }

    /**
     * Density levels 4 and 5 divide the base size 12 by their own scale; any other level keeps 12.
     * For example, a scale of 1.5 would give 8.
     */
    private fun getTextSize(): Float {
        return when {
            DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4 -> {
                12f / DensityUtils.DensityLevel.LEVEL_4.scale
            }

            DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5 -> {
                12f / DensityUtils.DensityLevel.LEVEL_5.scale
            }

            else -> {
                12f
            }
        }
    }

    /**
     * States are tried in order: ad-free first, then ad privilege, then the button, then duration.
     * A later state shows only when every earlier check fails.
     */
    fun updateContent(loginBean: LoginBean?, duration: Long?,isVisible: Boolean?) {
        this.duration = duration
        // checkLatestDevice must be exactly true; null counts as false. The feature must also be
        // supported on this device for the ad-free state.
        val hasAdFreePrivilege = loginBean?.adFreeCardUserInfoEntity != null && loginBean.checkLatestDevice == true
        val isAdFreeLike = loginBean?.isAdFreePrivilege() ?: false
        if (hasAdFreePrivilege && CommonHybridDataModel2.isAdFreeSupported(context)) {
            tipText?.text = context.getString(StringRes.mini_top_mini_game_center_ad_free)
            tipText?.visibility = View.VISIBLE
            adFreeIcon?.visibility = View.VISIBLE
            rightIcon?.visibility = View.GONE
            addButton?.visibility = View.GONE
        } else if (isAdFreeLike) {
            tipText?.text = context.getString(StringRes.mini_top_mini_game_center_ad_privilege)
            tipText?.visibility = View.VISIBLE
            adFreeIcon?.visibility = View.GONE
            rightIcon?.visibility = View.GONE
            addButton?.visibility = View.GONE
        } else {
            // Only true shows the button. Both false and null fall through to the duration text.
            if (isVisible == true) {
                addButton?.visibility = View.VISIBLE
                tipText?.visibility = View.GONE
                adFreeIcon?.visibility = View.GONE
                rightIcon?.visibility = View.GONE
                addButton?.setOnTouchListener(null)
            } else {
                setDurationText(this.duration)
                addButton?.visibility = View.GONE
                tipText?.visibility = View.VISIBLE
                adFreeIcon?.visibility = View.GONE
                rightIcon?.visibility = View.VISIBLE
                if (VBlurUtils.getGlobalBlurEnabled(context) && VBlurUtils.getGlobalViewBlurEnabled()) {
                    rightIcon?.setIconOffset()
                } else {
                    rightIcon?.startIconAnimation()
                }
            }
        }
    }

    /**
     * With blur on, the icon is put back at its fixed offset instead of having an animation
     * paused.
     */
    fun pauseTipIcon() {
        if (VBlurUtils.getGlobalBlurEnabled(context) && VBlurUtils.getGlobalViewBlurEnabled()) {
            rightIcon?.setIconOffset()
        } else {
            rightIcon?.pauseIconAnimation()
        }
    }

    fun resumeTipIcon() {
        if (VBlurUtils.getGlobalBlurEnabled(context) && VBlurUtils.getGlobalViewBlurEnabled()) {
            rightIcon?.setIconOffset()
        } else {
            rightIcon?.startIconAnimation()
        }
    }

    private fun setDurationText(duration: Long?) {
        // Null and zero both show the relax text.
        if (duration == null || duration == 0L) {
            tipText?.text = context.getString(StringRes.mini_top_play_game_relax)
        } else {
            // Below 60, which includes negative values, the plain number fills the first format;
            // for example, 45 becomes "45". At 60 and above, TimeFormatter.formatMinutes builds
            // the text for the second format.
            tipText?.text = if (duration < 60) {
                String.format(resources.getString(StringRes.mini_top_play_week_duration1), duration.toString())
            } else {
                String.format(resources.getString(StringRes.mini_top_play_week_duration2), TimeFormatter.formatMinutes(duration))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach keeps each attach paired with one detach.
        EventBusUtils.registerSafely(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregisterSafely(this)
    }

    fun setOnAddDesktopClick(action: () -> Unit) {
        addDesktopAction = action
    }
}
