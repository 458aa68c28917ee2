/*
 * Styles the daily sign-in button as either signed or not yet signed. Every constructor runs
 * setupStyle, which sets the text size, typeface and centering and starts in the unsigned look.
 * Callers then pass the day list to updateSignState, which reads today's entry at the SignConfig
 * index and switches the style. Both style methods choose text and background by device class: pad
 * first, then fold, then phone, where a large font or high density selects the bigger variants.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.vivo.ic.webview.util.AppUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.welfare.bean.SignBean
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import lib.ui.widget.text.style.TextViewUtils
import lib.game.common.core.util.DeviceUtils
import lib.game.common.core.util.SignConfig
import lib.game.common.font.TypefaceUtils
import lib.game.common.widget.view.RecyclerViewUtils

class SignInBtnView : AppCompatButton {
    constructor(context: Context) : super(context) { setupStyle() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setupStyle() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupStyle() }

    /**
     * Applies whichever look matches today's entry; calling it again after the list changes
     * re-applies the matching style.
     */
    fun updateSignState(signData: List<SignBean>) {
        if (hasSignedToday(signData))
            setSignedStyle() else setUnsignedStyle()
    }

    fun setupStyle() {
        // Tablets and folds get 15 and other devices 12, in the default scaled-pixel unit of
        // setTextSize(Float).
        val textSize = if(DeviceUtils.isTablet(context as? Activity)){
            15f
        } else if (DeviceUtils.isFold(context as? Activity)) 15f else 12f
        setTextSize(textSize)
        setTypeface(TypefaceUtils.getTypeface(70,0))
        gravity = Gravity.CENTER
        // Starting unsigned gives the button text and a background before any data arrives.
        setUnsignedStyle()
    }

    /**
     * True only when the list reaches today's index and that entry's sign equals 1. Example: index
     * 2 with three entries whose last has sign 1 gives true; with two entries the size check
     * fails, so the result is false.
     */
    fun hasSignedToday(signData: List<SignBean>): Boolean {
        return signData.size > SignConfig.getTodayIndex()
                && signData.getOrNull(SignConfig.getTodayIndex())?.sign == 1
    }

    fun setSignedStyle() {
        TextViewUtils.setTextStyle(this, Typeface.NORMAL)
        setTextColor(resources.getColor(R.color.mini_welfare_sign_in_btn_color))
        RecyclerViewUtils.setNoOverScroll(this)
        // On pads, the multi-window branch and the other branch set the same text and background.
        if(DeviceUtils.isPad()){
            val drawable: Drawable?
            if (AppUtils.isInMultiWindowMode(context as? Activity)) {
                setText(R.string.mini_welfare_has_signed_in_big)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_bg_welfare_has_signed_in_button)
            } else {
                setText(R.string.mini_welfare_has_signed_in_big)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_bg_welfare_has_signed_in_button)
            }
            background = drawable
        }else if(DeviceUtils.isFold(context as? Activity)){
            setText(R.string.mini_welfare_has_signed_in_big)
            background = ContextCompat.getDrawable(context,R.drawable.mini_bg_welfare_has_signed_in_button_fold)
        }else{
            val drawable: Drawable?
            if (MiniGameFontUtils.isLargeFont(context,6) || DensityUtils.densityInfo().scale >= DensityUtils.DensityLevel.LEVEL_4.scale) {
                setText(R.string.mini_welfare_has_signed_in_big)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_bg_welfare_has_signed_in_button_new_big)
            } else {
                setText(R.string.mini_welfare_has_signed_in)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_bg_welfare_has_signed_in_button_new)
            }
            background = drawable
        }
    }

    /**
     * Does not undo the text style or overscroll setting applied by setSignedStyle, so both remain
     * if the button goes back to unsigned.
     */
    fun setUnsignedStyle() {
        setTextColor(resources.getColor(R.color.mini_common_white))
        if(DeviceUtils.isPad()){
            val drawable: Drawable?
            if (AppUtils.isInMultiWindowMode(context as? Activity) && !DeviceUtils.isLargeScreen(context)) {
                setText(R.string.mini_welfare_intermediate_sign_in_big)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_welfare_bg_intermediate_sign_in)
            } else {
                setText(R.string.mini_welfare_intermediate_sign_in_big)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_welfare_bg_intermediate_sign_in_pad)
            }
            background = drawable
        }else if(DeviceUtils.isFold(context as? Activity)){
            setText(R.string.mini_welfare_intermediate_sign_in_big)
            background = ContextCompat.getDrawable(context,R.drawable.mini_welfare_bg_intermediate_sign_in_fold)
        }else{
            val drawable: Drawable?
            if (MiniGameFontUtils.isLargeFont(context,6) || DensityUtils.densityInfo().scale >= DensityUtils.DensityLevel.LEVEL_4.scale) {
                setText(R.string.mini_welfare_intermediate_sign_in_big)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_welfare_bg_intermediate_sign_in_new_big)
            } else {
                setText(R.string.mini_welfare_intermediate_sign_in)
                drawable = ContextCompat.getDrawable(context,R.drawable.mini_welfare_bg_intermediate_sign_in_new)
            }
            background = drawable
        }
    }
}
