/*
 * Small CommonIconView variant that supplies the small icon layout, the small tip background and
 * its own icon loading.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.util.AttributeSet
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixLayout
import app.image.ImageLoader

class CommonSmallIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonIconView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return PrivoLixLayout.mini_common_small_icon_view
    }

    /**
     * 好游提示底部背景
     */
    override fun getTipBackground(): Int {
        return DrawableIds.mini_common_game_good_tip_bottom_small_bg
    }

    override fun bindIcon(icon: String?) {
        // Loads the icon URL into mIvIcon, showing the default game icon as a placeholder and
        // passing the mask drawable as well.
        ImageLoader.loadImageWithPlaceholderSize(
            mIvIcon,
            icon,
            DrawableIds.mini_common_default_game_icon,
            DrawableIds.mini_common_mask_game_icon
        )
    }
}
