/*
 * Renders one sign-in day cell. Construction inflates a layout chosen by device type and screen
 * style. initViews must then be called to look up the child views and size the background; until
 * then the view fields are null and bindData changes nothing. bindData fills in the award and
 * title, toggles the label, and styles the cell by the item's status and whether it is today.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.data.models.welfare.SignInAward
import com.vivo.minigamecenter.data.models.welfare.SignInItem
import com.vivo.minigamecenter.page.welfare.utils.WelfareDimens
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class SignInItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These fields are public and mutable, and they are assigned only by initViews.
     */
    var bgView: View? = null
    var awardText: MiniGameTextView? = null
    var iconView: View? = null
    var titleText: MiniGameTextView? = null
    var labelView: AppCompatImageView? = null

    init {
        inflate(context, getLayoutResId(context), this)
    }

    /**
     * On tablets the five screen-style lambdas select the pad layout three times, then the fold
     * layout, then the regular layout; on other devices a foldable in fullscreen gets the fold
     * layout and everything else gets the regular layout.
     */
    private fun getLayoutResId(context: Context): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                context,
                { R.layout.mini_welfare_sign_in_recycle_item_pad },
                { R.layout.mini_welfare_sign_in_recycle_item_pad },
                { R.layout.mini_welfare_sign_in_recycle_item_pad },
                { R.layout.mini_welfare_sign_in_recycle_item_fold },
                { R.layout.mini_welfare_sign_in_recycle_item },
            )
        } else {
            if (DeviceUtils.isFoldableFullscreenByContext(context)) {
                R.layout.mini_welfare_sign_in_recycle_item_fold
            } else {
                R.layout.mini_welfare_sign_in_recycle_item
            }
        }
    }

    /**
     * A null ViewData returns early. Status 1 means signed: the award is dimmed to 0.25, the icon
     * to 0.4, and the text uses the signed color. Any other status restores full opacity and uses
     * the unsigned color, and a today cell gets a fixed literal background instead of the shared
     * one.
     */
    fun bindData(data: ViewData?) {
        val signInItem = data?.data ?: return
        // Example: a first award with awardNumber 10 gives "+10"; a null or empty award list
        // leaves only "+".
        awardText?.text = "+" + formatAward(signInItem.awards)
        titleText?.text = signInItem.title
        labelView?.visibility = if (signInItem.hasLabel) VISIBLE else GONE
        if (signInItem.status == 1) {
            bgView?.setRoundBackground(
                radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6),
                backGroundColor = DisplayHelper.getColorById(R.color.mini_color_sign_item_bg),
            )
            awardText?.alpha = 0.25f
            iconView?.alpha = 0.4f
            titleText?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_welfare_signed_text))
        } else {
            if (signInItem.isToday) {
                bgView?.setRoundBackground(
                    radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6),
                    backGroundColor = ColorUtils.parseColor("#FFF7B2"),
                )
            } else {
                bgView?.setRoundBackground(
                    radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6),
                    backGroundColor = DisplayHelper.getColorById(R.color.mini_color_sign_item_bg),
                )
            }
            awardText?.alpha = 1f
            iconView?.alpha = 1f
            titleText?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_welfare_unsigned_text))
        }
    }

    /**
     * Only the first award is read; a null or empty list returns an empty string.
     */
    fun formatAward(awards: List<SignInAward>?): String {
        val award = awards?.getOrNull(0) ?: return ""
        val awardNumber = award.awardNumber
        return awardNumber.toString()
    }

    /**
     * The width branches mirror getLayoutResId: calculateItemWidth is used wherever a pad or fold
     * layout was chosen, and cellHeight is used for the regular layout.
     */
    fun initViews() {
        bgView = findViewById(R.id.v_bg)
        val itemWidth = if (DeviceUtils.isTablet){
            DeviceUtils.selectByScreenStyle(
                context,
                { WelfareDimens.calculateItemWidth() },
                { WelfareDimens.calculateItemWidth() },
                { WelfareDimens.calculateItemWidth() },
                { WelfareDimens.calculateItemWidth() },
                { WelfareDimens.cellHeight },
            )
        }else{
            if (DeviceUtils.isFoldableFullscreenByContext(context)) {
                WelfareDimens.calculateItemWidth()
            } else {
                WelfareDimens.cellHeight
            }
        }
        bgView?.apply {
            // Reassigning layoutParams, rather than only mutating width, goes through
            // setLayoutParams, which requests a new layout so the width takes effect.
            layoutParams = layoutParams?.apply { width = itemWidth }
        }
        awardText = findViewById(R.id.tv_award)
        iconView = findViewById(R.id.icon)
        titleText = findViewById(R.id.tv_title)
        labelView = findViewById(R.id.iv_label)
    }

    /**
     * bindData reads only data; position is carried along with the item.
     */
    @NotProguard
    data class ViewData(val position: Int, val data: SignInItem)
}
