/*
 * Recommend-sized CommonIconView variant that supplies the recommend layout, the big tip
 * background and its own icon loading.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.util.AttributeSet
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixLayout
import app.image.ImageLoader

class RecommendIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonIconView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return PrivoLixLayout.mini_common_recommend_icon_view
    }

    override fun getTipBackground(): Int {
        return DrawableIds.mini_common_game_good_tip_bottom_big_bg
    }

    override fun bindIcon(icon: String?) {
        // Unlike the small icon view, this passes the context and uses the three-by-two card
        // drawable as the default image, with no mask.
        ImageLoader.loadImageWithSize(
            context,
            mIvIcon,
            icon,
            DrawableIds.mini_common_default_three_two_game_card
        )
    }
}
