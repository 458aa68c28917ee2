/*
 * Renders a sign-in day cell for a day already signed, as a SignInItemView subclass. It shows a
 * fixed "signed" string with the signed icon and an orange text color. Its backgrounds are the
 * same drawables the reward-free cell uses. Resources are chosen by device class: pads split on
 * multi-window mode and orientation, and other devices share the plain variants. The text size
 * follows the tablet, large-font and density rules.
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

class SignedView : SignInItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The bean is ignored; every signed cell shows the same localized string.
     */
    override fun getStatusText(data: SignBean?): String {
        return resources.getString(R.string.mini_welfare_signed)
    }

    override fun getBgRes(): Int {
        return if (DeviceUtils.isPad()){
            // Only a full-screen pad chooses between portrait and landscape backgrounds;
            // split-screen pads and non-pads use the plain background.
            if (!AppUtils.isInMultiWindowMode(context as Activity)) {
                if (DeviceUtils.isPortrait(context)) R.drawable.mini_bg_welfare_sign_in_recycle_item_pad_portrait else R.drawable.mini_bg_welfare_sign_in_recycle_item_pad_land
            } else R.drawable.mini_bg_welfare_sign_in_recycle_item
        } else R.drawable.mini_bg_welfare_sign_in_recycle_item
    }

    override fun getIconRes(): Int {
        return if (DeviceUtils.isPad()) {
            // A landscape pad outside multi-window gets the pad icon, a portrait or split-screen
            // pad gets the plain icon, and other devices get the new icon.
            if (!DeviceUtils.isPortrait(context) && !AppUtils.isInMultiWindowMode(context as? Activity)) {
                R.drawable.mini_welfare_signed_icon_pad
            } else R.drawable.mini_welfare_signed_icon
        } else R.drawable.mini_welfare_signed_icon_new
    }

    /**
     * Returns a resolved color value rather than a resource id.
     */
    override fun getTextColorRes(): Int {
        return resources.getColor(R.color.mini_common_color_FFFF6C00)
    }

    override fun getTextSize(): Float {
        // Tablets give 10 in portrait and 12 in landscape. Elsewhere, a large font or a density
        // scale at LEVEL_4 or above yields 8, otherwise 10.
        return if(DeviceUtils.isTablet(context as? Activity)){
            if (DeviceUtils.isPortrait(context)) 10f else 12f
        } else if (MiniGameFontUtils.isLargeFont(BaseApplication.getAppContext(),6)|| DensityUtils.densityInfo().scale >= DensityUtils.DensityLevel.LEVEL_4.scale) 8f else 10f
    }
}
