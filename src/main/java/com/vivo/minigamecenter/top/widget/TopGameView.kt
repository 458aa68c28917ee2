/*
 * Shows one game tile (icon, name and play count) inside the four-column template. The tile
 * inflates its layout and registers it with ExposureHelper during construction. On tablets it also
 * enlarges the fonts and spacing. bindData loads the icon, shortens the name and formats the play
 * count string. It expects the three child views to have been found in initViews beforehand.
 */
package com.vivo.minigamecenter.top.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.common.utils.DensityUtils2
import com.vivo.minigamecenter.common.utils.DeviceUtils
import com.vivo.minigamecenter.common.utils.TextHelper
import com.vivo.minigamecenter.common.utils.exposure.ExposureHelper
import com.vivo.minigamecenter.common.utils.image.GameImageLoader
import com.vivo.minigamecenter.top.R

class TopGameView : ConstraintLayout {

    /**
     * These three views are assigned once in initViews and read by bindData; they stay null if the
     * layout lacks the ids.
     */
    var iconView: ImageView? = null
    var nameView: MiniGameTextView? = null
    var playCountView: MiniGameTextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initViews()
    }

    fun initViews() {
        // With this view as root, inflate returns this view itself, so the apply block and
        // ExposureHelper.bind act on the tile.
        ViewGroup.inflate(context, R.layout.mini_top_view_top_base_list_four_item, this).apply {
            ExposureHelper.bind(this)
            iconView = findViewById(R.id.iv_top_base_list_item_icon)
            nameView = findViewById(R.id.tv_top_base_list_item_name)
            playCountView = findViewById(R.id.tv_top_base_list_item_play_count)

            // The tile must be built with an Activity context, because the cast here requires one
            // before the tablet check.
            if (DeviceUtils.isPad(context as Activity)) {
                nameView?.setHanYiTypeface(60)
                nameView?.setTextSize(12F)
                playCountView?.setHanYiTypeface(55)
                playCountView?.setTextSize(10F)
                // The margins are changed on the existing params objects during construction,
                // before the tile is first laid out.
                val nameLP = nameView?.layoutParams as LayoutParams
                nameLP.topMargin = DensityUtils2.dp2px(context, 8F)
                val playCountLP = playCountView?.layoutParams as LayoutParams
                playCountLP.topMargin = DensityUtils2.dp2px(context, 4F)
            }
        }
    }

    fun bindData(data: ViewData) {
        // Besides the URL, the loader is given a default game icon drawable and a mask drawable.
        GameImageLoader.load(iconView,
            data.iconUrl,
            R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon)
        // The name is passed to TextHelper.truncate with a limit of 6.
        nameView?.text = TextHelper.truncate(6, data.gameName)
        // playCountDesc fills the format argument of mini_common_play_num; a null value is
        // formatted as the text "null".
        playCountView?.text = resources.getString(R.string.mini_common_play_num, data.playCountDesc)
    }

    @NotProguard
    data class ViewData(
        val iconUrl: String?,
        val gameName: String?,
        val playCountDesc: String?
    )

    companion object
}
