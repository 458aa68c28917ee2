/*
 * Builds the leaderboard's two-tab header: a hot-board image and a new-board image, inflated from
 * one of three layouts that device checks pick. Each constructor runs initView, which inflates the
 * layout and applies theme and TalkBack labels. It may also preselect the hot tab. Callers then
 * attach click handlers through the two setters, which only take effect once construction has
 * found the views.
 */
package com.vivo.minigamecenter.page.leaderboard.view

import accessibility.TalkBackUtils
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.vivo.minigamecenter.R
import theme.ThemeUtils
import utils.DeviceUtils
import window.WindowUtils

class RankTabView : LinearLayout {

    private var ivHotBoard: ImageView? = null
    private var ivNewBoard: ImageView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * The layout is inflated into this view before the findViewById calls. If the chosen layout
     * lacks either id, that field stays null and every later step on it is skipped by the safe
     * calls.
     */
    private fun initView() {
        View.inflate(context, getTabLayoutId(context), this)
        orientation = HORIZONTAL
        ivHotBoard = findViewById(R.id.iv_title_hot_board)
        ivNewBoard = findViewById(R.id.iv_title_new_board)
        ivHotBoard?.let { ThemeUtils.applyTheme(it, 0) }
        ivNewBoard?.let { ThemeUtils.applyTheme(it, 0) }
        ivHotBoard?.let { TalkBackUtils.setContentDescription(it, R.string.talkback_page_leaderboard_hot) }
        ivNewBoard?.let { TalkBackUtils.setContentDescription(it, R.string.talkback_page_leaderboard_new) }
        // 非折叠屏、非平板时默认选中热度榜
        if (!DeviceUtils.isFoldScreen(context as? Activity) && !DeviceUtils.isPadScreen(context as? Activity)) {
            ivHotBoard?.isSelected = true
            ivNewBoard?.isSelected = false
            // TalkBack state is refreshed after isSelected changes so it announces the new state.
            // On fold or pad screens neither tab is selected here.
            ivHotBoard?.let { TalkBackUtils.updateSelectedState(it) }
            ivNewBoard?.let { TalkBackUtils.updateSelectedState(it) }
        }
        // In multi-window mode the new-board background is forced: the selected drawable when
        // isLargeScreen is true, otherwise the unselected one.
        if (WindowUtils.isMultiWindow(context as? Activity)) {
            if (DeviceUtils.isLargeScreen(context)) {
                ivNewBoard?.background =
                    ContextCompat.getDrawable(context, R.drawable.mini_leader_board_title_new_board_selected)
            } else {
                ivNewBoard?.background =
                    ContextCompat.getDrawable(context, R.drawable.mini_leader_board_title_new_board_unselected)
            }
        }
    }

    /**
     * 设置热度榜tab点击事件
     */
    fun setOnHotTabClick(action: () -> Unit) {
        ivHotBoard?.setOnClickListener {
            action.invoke()
        }
    }

    /**
     * 设置新上榜tab点击事件
     */
    fun setOnNewTabClick(action: () -> Unit) {
        ivNewBoard?.setOnClickListener {
            action.invoke()
        }
    }

    /**
     * The fold check comes first, so a device that is both fold and pad gets the fold layout. Pad
     * and large screens share the pad layout, and all others get the default one.
     */
    private fun getTabLayoutId(context: Context): Int {
        return if (DeviceUtils.isFoldScreen(context as? Activity)) {
            R.layout.mini_game_leader_board_fragment_tab_view_fold
        } else if (DeviceUtils.isPadScreen(context as? Activity) || DeviceUtils.isLargeScreen(context)) {
            R.layout.mini_game_leader_board_fragment_tab_view_pad
        } else {
            R.layout.mini_game_leader_board_fragment_tab_view
        }
    }

}
