/*
 * Gives the recent-play icon its own layout and a 14-size corner dimension, picks up a description
 * label once the base initView has run, and loads the icon through ImageLoader with a big default
 * placeholder and a mask drawable.
 */
package com.vivo.minigamecenter.top.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.vivo.minigamecenter.common.widgets.CommonIconView
import com.vivo.minigamecenter.core.utils.ResourceUtils
import com.vivo.minigamecenter.top.R
import imageloader.ImageLoader

class RecentPlayIconView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonIconView(context, attributeSet, defStyleAttr) {

    /**
     * Stays null until initView looks up tv_game_desc; the nullable cast leaves it null if the
     * layout lacks that id.
     */
    var gameDescView: TextView? = null

    override fun getCornerSize(): Int {
        return ResourceUtils.getDimensionPixelSize(R.dimen.mini_widgets_base_size_14)
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_top_recent_play_icon_view
    }

    override fun initView() {
        super.initView()
        gameDescView = findViewById(R.id.tv_game_desc) as TextView?
    }

    // Loads the icon with a default placeholder and a mask overlay
    override fun loadIcon(url: String?) {
        // mIvIcon comes from the base class.
        ImageLoader.loadWithMask(
            mIvIcon,
            url,
            R.drawable.mini_common_default_big_game_icon,
            R.drawable.mini_common_mask_game_icon
        )
    }
}
