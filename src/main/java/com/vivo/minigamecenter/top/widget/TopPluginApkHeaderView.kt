/*
 * Header row for the plugin APK game list: it inflates its layout, sets the title text, its
 * talkback label and heading role, and binds exposure tracking to the more button. The more
 * button's click action is set later through setOnMoreClickListener.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.common.widgets.CardHeaderViewMore
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.shared.utils.stat.exposure.bindExposure
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.ui.accessibility.setHeading
import com.vivo.minigamecenter.ui.accessibility.setTalkback

/**
 * 插件联运游戏HeaderView
 */
internal class TopPluginApkHeaderView : ConstraintLayout {
    private var titleView: TextView? = null
    private var moreView: CardHeaderViewMore? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(
            context,
            R.layout.mini_top_item_plugin_apk_games_header_view,
            this
        )
        // A large-font title string is used when MiniGameFontUtils.isLargeFont, called with 6,
        // returns true; otherwise the normal title string.
        titleView = findViewById<TextView>(R.id.tv_title)?.apply {
            val isBigFont = MiniGameFontUtils.isLargeFont(rootView.context, 6)
            if (isBigFont) {
                text = context.getString(R.string.mini_top_base_list_free_game_title_big_font)
            } else {
                text = context.getString(R.string.mini_top_base_list_free_game_title)
            }
            setTalkback(R.string.talkback_page_top_plugin)
            setHeading()
        }
        moreView = findViewById(R.id.lly_more)
        // Exposure tracking is bound right after the lookup, before any click action is set.
        moreView.bindExposure()
    }

    /**
     * Replaces any earlier click listener; nothing happens if the more view was not found.
     */
    fun setOnMoreClickListener(moreClickAction: () -> Unit) {
        moreView?.setOnClickListener { moreClickAction.invoke() }
    }
}
