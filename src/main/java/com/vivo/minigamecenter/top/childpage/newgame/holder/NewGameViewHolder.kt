/*
 * Shows a titled grid of game cards that can be expanded to a longer list or collapsed to a
 * shorter one, inside one outer list row. initViews finds the views and sets the grid's column
 * count and spacing from the device form factor. bind stores the item and fills the shared
 * GameListAdapter with either the collapsed or the expanded list. Toggle clicks flip the isExpand
 * flag on the item's game bean, so the state lives in the model and is restored on every rebind.
 * Card exposure, card clicks and expand/collapse taps are each reported to statistics, and a card
 * click also launches the game.
 */
package com.vivo.minigamecenter.top.childpage.newgame.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ui.GridSpacingDecoration as GridSpacingItemDecoration
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R.color as R_color
import com.vivo.minigamecenter.top.R.dimen as R_dimen
import com.vivo.minigamecenter.top.R.id as R_id
import com.vivo.minigamecenter.top.R.layout as R_layout
import com.vivo.minigamecenter.top.R.string as R_string
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.widget.RotateImageView
import com.vivo.minigamecenter.util.ScreenFoldUtils
import com.vivo.minigamecenter.widgets.ItemSpaceDecoration
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import ec.ClickReporter
import h7.GameLauncher
import i8.ViewBackgroundHelper
import j8.ExposureData
import j8.ExposureDataProvider
import j8.ExposureItem
import k8.ExposureItemBean
import l8.StatisticsReporter
import nb.GameListAdapter
import o7.ClickEventInfo
import ob.NewGameItem
import p5.DimenResolver
import qc.BaseItem
import qc.BaseViewHolder
import yb.ExposureParams

/**
 * 每日新游戏
 */
class NewGameViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool) :
    BaseViewHolder<NewGameItem>(parent!!, R_layout.mini_top_new_game_item_view) {
    private var titleView: TextView? = null
    private var gameList: RecyclerView? = null
    private var toggleText: TextView? = null
    private var toggleIcon: RotateImageView? = null
    private var clickView: View? = null
    private var spaceView: Space? = null
    /**
     * Set by bind and read later by the exposure callbacks and click reporting, which all see the
     * most recently bound item.
     */
    private var currentItem: NewGameItem? = null
    private var container: ConstraintLayout? = null

    /**
     * One adapter per holder, created in init and refilled by each bind rather than replaced.
     */
    private var adapter: GameListAdapter? = null

    companion object {}

    /**
     * Shares the caller's RecycledViewPool with the inner grid and attaches the single adapter
     * used for the holder's lifetime.
     */
    init {
        gameList?.setRecycledViewPool(recycledViewPool)
        adapter = GameListAdapter()
        gameList?.adapter = adapter
    }

    override fun initViews(itemView: View) {
        container = itemView.findViewById(R_id.cl_container)
        // Gives the container a background with 16-unit rounded corners and the module's top
        // background color.
        ViewBackgroundHelper.applyBackground(container,
            DimenResolver.getDimen(R_dimen.mini_size_16),
            DimenResolver.getColor(R_color.mini_common_item_top_bg_color),
            true)
        spaceView = itemView.findViewById(R_id.space)
        titleView = itemView.findViewById(R_id.tv_module_title)
        gameList = itemView.findViewById(R_id.rv_game_list)
        // Nested scrolling is turned off so the inner grid does not scroll on its own inside the
        // outer list.
        gameList?.isNestedScrollingEnabled = false
        gameList?.setHasFixedSize(true)
        toggleText = itemView.findViewById(R_id.tv_is_open_or_close)
        toggleIcon = itemView.findViewById(R_id.iv_is_open_or_close)
        clickView = itemView.findViewById(R_id.view_click)
        // Column count comes from getSpanCount, so it must agree with the span count passed to the
        // spacing decorations below.
        gameList?.layoutManager =
            SuperGridLayoutManager(rootView.context, getSpanCount(rootView.context))

        // Decorations are added once here, not in bind, so rebinding never stacks extra spacing.
        // For the first three tablet screen styles the column gap is 34dp in landscape and 44.8dp
        // in portrait. The fourth style always uses 34dp, and the fifth uses a plain 7dp item
        // space instead of grid spacing.
        if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                rootView.context,
                {
                    gameList?.addItemDecoration(
                        GridSpacingItemDecoration(getSpanCount(itemView.context),
                            DisplayUtils.dp2px(rootView.context,
                                if (!DeviceUtils.isPortrait(rootView.context)) 34.0f else 44.8f),
                            0, false))
                },
                {
                    gameList?.addItemDecoration(
                        GridSpacingItemDecoration(getSpanCount(itemView.context),
                            DisplayUtils.dp2px(rootView.context,
                                if (!DeviceUtils.isPortrait(rootView.context)) 34.0f else 44.8f),
                            0, false))
                },
                {
                    gameList?.addItemDecoration(
                        GridSpacingItemDecoration(getSpanCount(itemView.context),
                            DisplayUtils.dp2px(rootView.context,
                                if (!DeviceUtils.isPortrait(rootView.context)) 34.0f else 44.8f),
                            0, false))
                },
                {
                    gameList?.addItemDecoration(
                        GridSpacingItemDecoration(getSpanCount(itemView.context),
                            DisplayUtils.dp2px(rootView.context, 34.0f),
                            0, false))
                },
                {
                    gameList?.addItemDecoration(ItemSpaceDecoration(DisplayUtils.dp2px(rootView.context,
                        7f)))
                }
            )
        } else if (DeviceUtils.isFolded(ScreenFoldUtils.getState(rootView.context))) {
            gameList?.addItemDecoration(
                GridSpacingItemDecoration(getSpanCount(itemView.context),
                    DisplayUtils.dp2px(rootView.context, 34.0f),
                    0, false))
        } else {
            gameList?.addItemDecoration(ItemSpaceDecoration(DisplayUtils.dp2px(rootView.context,
                7f)))
        }

        (itemView as? ExposureConstraintLayout)?.let {
            it.bindExposure(
                object : ExposureDataProvider {
                    // Maps an inner-grid position to one exposure record, taken from whichever
                    // list is currently displayed. A negative position, a missing item or a
                    // position past the list end gives null. For example, position 3 with a 2-game
                    // collapsed list returns null.
                    override fun getExposureItems(currentModelPosition: Int): List<ExposureItem?>? {
                        return currentItem
                            ?.takeIf { currentModelPosition >= 0 }
                            ?.let {
                                val gameList = (if (isExpanded(currentItem)) {
                                    currentItem?.gameBean?.expandList
                                } else {
                                    currentItem?.gameBean?.collapseList
                                }) ?: ArrayList<GameBeanWrapper>()
                                if (currentModelPosition < gameList.size) {
                                    currentModelPosition to gameList[currentModelPosition]
                                } else {
                                    null
                                }
                            }
                            ?.let { (index, game) ->
                                arrayListOf(ExposureItemBean(
                                    game.quickgame?.pkgName,
                                    index.toString(),
                                    if (game.quickgame?.recommendSentence != null) "1" else "0",
                                    game.quickgame?.gameps,
                                    game.quickgame?.gameType,
                                    game.quickgame?.charmId,
                                    game.quickgame?.testStrategy,
                                ))
                            }
                    }

                    // Module-level exposure data, built only while an item is bound. It carries
                    // the row's adapterPosition plus the item's requestId, strategy and expTag,
                    // with strategy passed in two slots.
                    override fun getExposureData(): ExposureData? {
                        return currentItem?.let {
                            ExposureParams("",
                                adapterPosition.toString(),
                                "",
                                currentItem?.exposureInfo?.strategy,
                                "",
                                currentItem?.exposureInfo?.requestId,
                                currentItem?.exposureInfo?.strategy,
                                currentItem?.exposureInfo?.expTag,
                                "")
                        }
                    }

                    override fun getContainer() = gameList

                    // Builds the dedupe key from the expand list whatever the current state. It is
                    // the package name followed by the index, so "abc" at index 2 gives "abc2". A
                    // null package name gives just the index.
                    override fun getItemKey(currentModelPosition: Int): String? {
                        return currentItem
                            ?.takeIf { currentModelPosition >= 0 }
                            ?.let {
                                currentModelPosition to
                                    (currentItem?.gameBean?.expandList ?: ArrayList<GameBeanWrapper>())
                            }
                            ?.let { (index, gameList) ->
                                if (index < gameList.size) {
                                    val pkg = gameList[index].quickgame?.pkgName ?: ""
                                    StringBuilder(pkg)
                                        .append(index)
                                        .toString()
                                } else {
                                    null
                                }
                            }
                    }
                },
                true)
        }
    }

    /**
     * Anything that is not a NewGameItem is ignored. The click listeners are reinstalled on each
     * bind so they close over the new item.
     */
    override fun bind(item: BaseItem?, position: Int) {
        (item as? NewGameItem)?.let {
            currentItem = it

            titleView?.text = it.gameBean?.title

            clickView?.setOnClickListener { v ->
                onToggleClick(it, v)
            }
            adapter?.setOnItemClickListener(object : GameListAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                    reportGameClick(gameWrapper, position)
                }
            })

            // When the expanded list is shorter than the item's threshold, only the collapsed list
            // is shown and the toggle is hidden. With threshold 8 and 5 expanded games, the toggle
            // never appears. Otherwise the stored isExpand flag picks the list, without animation.
            if (getExpandCount(it) < it.threshold) {
                adapter?.setData(getCollapseList(it), it.modulePosition)
                setToggleVisible(false)
            } else {
                if (isExpanded(it)) {
                    showExpanded(it)
                } else {
                    showCollapsed(it)
                }
                setToggleVisible(true)
            }
        }
    }

    /**
     * Builds the click event from the clicked wrapper and this row's adapterPosition, then reports
     * it before launching the game.
     */
    private fun reportGameClick(wrapper: GameBeanWrapper, position: Int) {
        val info = ClickEventInfo(wrapper.quickgame?.pkgName,
            "",
            adapterPosition,
            position,
            wrapper.quickgame?.gameVersionCode,
            wrapper.quickgame?.screenOrient,
            wrapper.quickgame?.downloadUrl,
            wrapper.quickgame?.rpkCompressInfo,
            wrapper.quickgame?.rpkUrlType)
        info.sourceTag = "jinrixinyou"
        val collapseList = currentItem?.gameBean?.collapseList
        // gameps and the recommend flag are read from the collapsed list at the clicked position.
        // getOrNull gives null, and so flag "0", when the position is past that list's end.
        info.gameps = collapseList?.getOrNull(position)?.quickgame?.gameps
        val recommendSentence = currentItem?.gameBean?.collapseList?.getOrNull(position)?.quickgame?.recommendSentence
        info.recommendFlag = if (recommendSentence != null) {
            "1"
        } else {
            "0"
        }
        info.recommendSentence = ""
        info.requestId = currentItem?.exposureInfo?.requestId
        info.strategy = currentItem?.exposureInfo?.strategy
        info.expTag = currentItem?.exposureInfo?.expTag
        info.charmId = wrapper.quickgame?.charmId?.toString()

        info.testStrategy = wrapper.quickgame?.testStrategy
        info.expStrategy = currentItem?.exposureInfo?.strategy
        ClickReporter.report(rootView.context, info)

        GameLauncher.launch(wrapper.quickgame)
    }

    /**
     * The new state is written to the bean before the list is refreshed, so showCollapsed and
     * showExpanded and any later bind all agree. needAnima is true only on this user-triggered
     * path.
     */
    private fun onToggleClick(item: NewGameItem, v: View?) {
        if (isExpanded(item)) {
            item.gameBean?.isExpand = false
            showCollapsed(item, true)
            reportCollapse(item)
        } else {
            item.gameBean?.isExpand = true
            showExpanded(item, true)
            reportExpand(item)
        }
    }

    private fun showCollapsed(item: NewGameItem, needAnima: Boolean = false) {
        // The label is a format string filled with the bean's remainCount, which is 0 when the
        // bean is missing.
        toggleText?.text = rootView.context.resources.getString(R_string.mini_top_open_to_get_more).format(getRemainCount(item).toString())
        toggleIcon?.collapse()
        adapter?.setData(getCollapseList(item), item.modulePosition, needAnima)
    }

    private fun showExpanded(item: NewGameItem, needAnima: Boolean = false) {
        toggleText?.text = rootView.context.resources.getString(R_string.mini_top_close)
        toggleIcon?.expand()
        adapter?.setData(getExpandList(item), item.modulePosition, needAnima)
    }

    /**
     * The spacer is hidden together with the toggle so no empty gap stays when the toggle is gone.
     */
    private fun setToggleVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        toggleText?.visibility = visibility
        toggleIcon?.visibility = visibility
        spaceView?.visibility = visibility
    }

    /**
     * Checked in order: tablets pick one of five counts by screen style, then folded devices get
     * 6. After that, a font scale above level 5 gets 3 columns so larger text fits, and everything
     * else gets 4.
     */
    private fun getSpanCount(context: Context): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                context,
                { 6 },
                { 9 },
                { 9 },
                { 6 },
                { 4 }
            )
        } else if (DeviceUtils.isFolded(ScreenFoldUtils.getState(context))) {
            6
        } else if (MiniGameFontUtils.isFontScaleAbove(rootView.context, 5)) {
            3
        } else {
            4
        }
    }

    /**
     * Counts the expand list, not the collapse list. bind compares this count with the item's
     * threshold.
     */
    private fun getExpandCount(item: NewGameItem?): Int {
        return getExpandList(item).size
    }

    /**
     * A missing bean counts as collapsed.
     */
    private fun isExpanded(item: NewGameItem?): Boolean {
        return item?.gameBean?.isExpand ?: false
    }

    private fun getCollapseList(item: NewGameItem?): List<GameBeanWrapper> {
        return item?.gameBean?.collapseList ?: emptyList()
    }

    private fun getExpandList(item: NewGameItem?): List<GameBeanWrapper> {
        return item?.gameBean?.expandList ?: emptyList()
    }

    private fun getRemainCount(item: NewGameItem): Int {
        return item.gameBean?.remainCount ?: 0
    }

    /**
     * Sends two events with the same parameters but opposite btn_type values, "1" for the first
     * and "0" for the second. reportCollapse sends the same two events with the values swapped.
     * The HashMap is reused, so each put overwrites the previous value before the second report.
     */
    private fun reportExpand(item: NewGameItem) {
        val remainCount = getRemainCount(item)
        val param: HashMap<String, String> = HashMap()
        param["btn_type"] = "1"
        // gamelist_position carries remainCount, not a list position.
        param["gamelist_position"] = remainCount.toString()
        StatisticsReporter.report("018|002|01|113", 1, param)
        param["btn_type"] = "0"
        param["gamelist_position"] = remainCount.toString()
        StatisticsReporter.report("018|002|02|113", 1, param)
    }

    private fun reportCollapse(item: NewGameItem) {
        val remainCount = getRemainCount(item)
        val param: HashMap<String, String> = HashMap()
        param["btn_type"] = "0"
        param["gamelist_position"] = remainCount.toString()
        StatisticsReporter.report("018|002|01|113", 1, param)
        param["btn_type"] = "1"
        param["gamelist_position"] = remainCount.toString()
        StatisticsReporter.report("018|002|02|113", 1, param)
    }
}
