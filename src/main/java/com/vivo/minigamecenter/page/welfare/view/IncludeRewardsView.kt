/*
 * Renders a sign-in day cell that carries a reward, using the reward-styled background and icon
 * and white text on top of SignInItemView. Each override chooses a resource from the device class.
 * A pad that is not in multi-window mode follows orientation, and every other case takes the
 * common drawable. The text size reacts to tablet orientation, large font and display density.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.vivo.ic.webview.util.AppUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.welfare.bean.SignBean
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import lib.game.common.core.util.DeviceUtils

class IncludeRewardsView : SignInItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Shows the reward amount as text, or null when no bean is given.
     */
    override fun getStatusText(data: SignBean?): String? {
        return data?.let { it.reward.toString() }
    }

    override fun getBgRes(): Int {
        return if (DeviceUtils.isPad()){
            // The safe cast passes null when the context is not an Activity, so the check does not
            // throw here.
            if (!AppUtils.isInMultiWindowMode(context as? Activity)) {
                if (DeviceUtils.isPortrait(context)) R.drawable.mini_bg_welfare_sign_in_reward_recycle_item_pad_portrait else R.drawable.mini_bg_welfare_sign_in_reward_recycle_item_pad_land
            } else R.drawable.mini_bg_welfare_sign_in_reward_recycle_item
        } else R.drawable.mini_bg_welfare_sign_in_reward_recycle_item
    }

    override fun getIconRes(): Int {
        return if (DeviceUtils.isPad()) {
            // The landscape check runs before the multi-window check, so a portrait pad gets the
            // plain icon even when it is full screen.
            if (!DeviceUtils.isPortrait(context) && !AppUtils.isInMultiWindowMode(context as? Activity)) {
                R.drawable.mini_welfare_sign_in_reward_icon_pad
            } else R.drawable.mini_welfare_sign_in_reward_icon
        } else R.drawable.mini_welfare_sign_in_reward_icon_new
    }

    /**
     * Gives a resolved white color value rather than a resource id.
     */
    override fun getTextColorRes(): Int {
        return resources.getColor(R.color.mini_common_white)
    }

    override fun getTextSize(): Float {
        // Tablet portrait gives 10 and tablet landscape gives 12. On other devices, a large font
        // or a density scale at LEVEL_4 or above drops the size to 8, otherwise 10.
        return if(DeviceUtils.isTablet(context as? Activity)){
            if (DeviceUtils.isPortrait(context)) 10f else 12f
        } else if (MiniGameFontUtils.isLargeFont(BaseApplication.getAppContext(),6) || DensityUtils.densityInfo().scale >= DensityUtils.DensityLevel.LEVEL_4.scale) 8f else 10f
    }
}
