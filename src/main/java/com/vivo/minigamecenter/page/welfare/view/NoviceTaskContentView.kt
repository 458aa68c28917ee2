/*
 * Renders the icon, title and fixed description of a novice task entry. The layout is inflated in
 * init, its child views are cached in onFinishInflate, and bindTaskInfo fills them from a
 * NovicePointTaskInfo.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTaskInfo
import app.font.util.FontLoader
import app.image.ImageLoader
import ui.text.applyTextSize

class NoviceTaskContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var coinView: ImageView? = null
    private var descView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_novice_task_content, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        iconView = findViewById(R.id.iv_icon)
        // The text size is set once here, when the title view is first found, not on each bind.
        titleView = findViewById<TextView?>(R.id.tv_name)?.apply {
            applyTextSize(this, 14F, 6)
        }
        coinView = findViewById(R.id.iv_coin)
        descView = findViewById(R.id.tv_desc)
    }

    fun bindTaskInfo(info: NovicePointTaskInfo?) {
        // The coin icon is hidden on every bind, and the description text, weight 400 and color
        // are the same for every task; only the icon and title depend on info.
        coinView?.visibility = View.GONE
        ImageLoader.loadImageWithPlaceholderSize(
            iconView,
            info?.icon,
            R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon
        )
        descView?.text = "每个任务限1次"
        descView?.typeface = FontLoader.getTypefaceByWeight(400)
        descView?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_welfare_task_common_sub_title))
        // A null info sets a null title.
        titleView?.text = info?.title
    }
}
