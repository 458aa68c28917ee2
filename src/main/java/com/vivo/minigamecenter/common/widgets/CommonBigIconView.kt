/*
 * The large variant of CommonIconView. It supplies its own layout and tip background, and loads
 * the icon with a default game icon placeholder and a mask drawable.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.util.AttributeSet
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixLayout
import app.image.ImageLoader

class CommonBigIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CommonIconView(context, attrs, defStyleAttr) {
    override fun bindIcon(iconUrl: String?) {
        ImageLoader.loadImageWithPlaceholderSize(
            mIvIcon,
            iconUrl,
            DrawableIds.mini_common_default_game_icon,
            DrawableIds.mini_common_mask_game_icon,
        )
    }

    /**
     * Called from the superclass constructor, so it must return a constant rather than read state
     * of this class.
     */
    override fun getLayoutId(): Int = PrivoLixLayout.mini_common_big_icon_view

    override fun getTipBackground(): Int = DrawableIds.mini_common_game_good_tip_bottom_big_bg
}
