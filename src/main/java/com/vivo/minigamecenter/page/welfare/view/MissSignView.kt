/*
 * Renders a sign-in day cell for a missed day as a SignInItemView subclass. It ignores the reward
 * and always shows the fixed "missed" string with the missed-coin icon and color. The background
 * and icon are picked from the device class: pads split on multi-window mode and orientation, and
 * all other devices share the plain missed drawables. The text size follows the same tablet,
 * large-font and density rules as the other cell kinds.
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

class MissSignView : SignInItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The bean is unused; every missed cell shows the same localized string, whatever the data.
     */
    override fun getStatusText(data: SignBean?): String {
        return resources.getString(R.string.mini_welfare_sign_missed)
    }

    override fun getBgRes(): Int {
        return if (DeviceUtils.isPad()){
            // A full-screen pad chooses between portrait and landscape backgrounds; a pad in
            // split-screen and every non-pad use the plain missed background.
            if (!AppUtils.isInMultiWindowMode(context as Activity)) {
                if (DeviceUtils.isPortrait(context)) R.drawable.mini_bg_welfare_sign_in_missed_recycle_item_pad_portrait else R.drawable.mini_bg_welfare_sign_in_missed_recycle_item_pad_land
            } else R.drawable.mini_bg_welfare_sign_in_missed_recycle_item
        } else R.drawable.mini_bg_welfare_sign_in_missed_recycle_item
    }

    override fun getIconRes(): Int {
        return if (DeviceUtils.isPad()) {
            // Only a landscape pad outside multi-window takes the pad-sized missed icon.
            if (!DeviceUtils.isPortrait(context) && !AppUtils.isInMultiWindowMode(context as? Activity)) {
                R.drawable.mini_welfare_small_miss_coin_icon_pad
            } else R.drawable.mini_welfare_small_miss_coin_icon
        } else R.drawable.mini_welfare_small_miss_coin_icon_new
    }

    /**
     * Returns the resolved missed-text color value, not its resource id.
     */
    override fun getTextColorRes(): Int {
        return resources.getColor(R.color.mini_welfare_miss_sign_text_color)
    }

    override fun getTextSize(): Float {
        // On a tablet the size is 10 in portrait and 12 in landscape. Otherwise, a large font or a
        // density at LEVEL_4 or above gives 8, and the default is 10.
        return if(DeviceUtils.isTablet(context as? Activity)){
            if (DeviceUtils.isPortrait(context)) 10f else 12f
        } else if (MiniGameFontUtils.isLargeFont(BaseApplication.getAppContext(),6) || DensityUtils.densityInfo().scale >= DensityUtils.DensityLevel.LEVEL_4.scale) 8f else 10f
    }
}
