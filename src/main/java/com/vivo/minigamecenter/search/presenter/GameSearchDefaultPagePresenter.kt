/*
 * Runs the default search page: a grid of hot games that does not scroll on its own, the launch
 * and click report for a tapped game, and a blank view for empty results. The init block calls
 * initView with the constructor's view, so every view field is bound before any public method can
 * run. setHotGameList only toggles the game area and feeds the adapter. showBlankView and
 * hideBlankView are called separately by the owner of this presenter, so the blank view does not
 * depend on the list.
 */
package com.vivo.minigamecenter.search.presenter

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.grid.TypedItem
import app.gamestart.GameStartHelper
import app.grid.listener.ItemClickListener
import app.report.DataReportUtils
import app.search.SearchDefaultAdapter
import app.ui2.ListUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.resources.GridSpacingDecoration
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.search.R
import com.vivo.minigamecenter.search.SearchPresenter
import com.vivo.minigamecenter.search.data.HotGameBean
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import java.util.ArrayList
import java.util.HashMap

class GameSearchDefaultPagePresenter(private val mContext: Context, mView: View, private val mPresenter: SearchPresenter) {

    private var recyclerView: RecyclerView? = null

    private var adapter: SearchDefaultAdapter? = null

    private var gameArea: View? = null

    private var blankView: BlankView? = null

    fun hideBlankView() {
        blankView?.visibility = View.GONE
        blankView?.hideBlank()
    }

    fun initView(view: View) {
        recyclerView = view.findViewById(R.id.search_default_hot_games)
        gameArea = view.findViewById(R.id.search_default_game_area)
        adapter = SearchDefaultAdapter().apply {
            val loadMoreModule = enableLoadMore(false)
            loadMoreModule?.setEmptyEnabled(false)
            // Font level 5 support switches the adapter to big-font items and, below, chooses the
            // spacing decoration.
            if (MiniGameFontUtils.isFontLevelSupported(mContext, 5)) {
                switchToBigFont()
            }
        }
        recyclerView?.adapter = adapter
        // Two columns only when the screen is neither a fullscreen foldable nor a fullscreen
        // tablet and font level 5 is supported; for example, a phone at big font gets 2, while a
        // fullscreen tablet gets 4 whatever the font.
        val span = if (!DeviceUtils.isFoldableFullscreen((mContext as Activity)) &&
            !DeviceUtils.isTabletFullscreen(mContext as Activity) &&
            MiniGameFontUtils.isFontLevelSupported(
                mContext,
                5
            )
        ) {
            2
        } else {
            4
        }
        // The RecyclerView itself never scrolls vertically, so its items are laid out at full
        // height and any scrolling must come from a parent.
        val layoutManager = object : SuperGridLayoutManager(mContext, span) {
            override fun canScrollVertically() = false
        }
        recyclerView?.layoutManager = layoutManager
        // The decoration follows only the font check, not the span chosen above, so a fullscreen
        // foldable at big font gets 4 columns with the single-argument decoration.
        if (MiniGameFontUtils.isFontLevelSupported(mContext, 5)) {
            recyclerView?.addItemDecoration(
                GridSpacingDecoration(
                    DisplayHelper.getPixelSizeById(R.dimen.mini_widgets_base_size_10)
                )
            )
        } else {
            // 四列
            recyclerView?.addItemDecoration(
                app.grid2.GridSpacingDecoration(
                    DisplayHelper.getPixelSizeById(R.dimen.mini_widgets_base_size_78),
                    4
                )
            )
        }

        // With no animator, replaceItems changes the contents without item change animations.
        recyclerView?.itemAnimator = null

        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(
                data: TypedItem?,
                view: View,
                position: Int,
                subPosition: Int
            ) {
                // Clicks on items that are not HotGameBean are ignored; a hot game is launched,
                // added as a quick game, and then reported.
                if (data is HotGameBean) {
                    val hotGameBean = data
                    val pkgName = hotGameBean.pkgName
                    GameStartHelper.startGame(
                        mContext,
                        pkgName,
                        hotGameBean.gameVersionCode,
                        hotGameBean.screenOrient,
                        hotGameBean.downloadUrl,
                        hotGameBean.rpkCompressInfo,
                        hotGameBean.rpkUrlType,
                        "search_defaultpage",
                        null
                    )
                    GameStartHelper.addQuickGame(
                        GameSearchHotPresenter.Companion.toGameBean(
                            hotGameBean
                        )
                    )
                    //上报响应item的点击数据
                    val params: HashMap<String, String?> = HashMap()
                    // The search word is read at click time, so the report carries the current
                    // query, not the query from when the list was bound.
                    params["sourword"] = mPresenter.getSearchWord()
                    params["package"] = pkgName
                    params["position"] = position.toString()
                    DataReportUtils.traceImmediateEvent("006|001|01|113", 1, params)
                }
            }
        })
        // The blank texts are set once here; showBlankView and hideBlankView only toggle
        // visibility.
        blankView = view.findViewById(R.id.blank_view)
        blankView?.setVBlankText("暂未搜到")
        blankView?.setBlankAssistText("试试其他小游戏吧～")

    }

    fun showBlankView() {
        blankView?.visibility = View.VISIBLE
        blankView?.showBlank()
    }

    /**
     * An empty list hides the game area but is still passed on, which clears the adapter; the
     * adapter always gets a fresh ArrayList that the caller holds no reference to.
     */
    fun setHotGameList(hotGameList: List<HotGameBean>) {
        if (ListUtils.isNullOrEmpty(hotGameList)) {
            gameArea?.visibility = View.GONE
        } else {
            gameArea?.visibility = View.VISIBLE
        }
        val newList = ArrayList<HotGameBean>()
        newList.addAll(hotGameList)
        adapter?.replaceItems(newList)
    }

    /**
     * This block must stay below the property declarations: Kotlin runs initializers in order, and
     * the "= null" initializers would otherwise overwrite the views bound by initView.
     */
    init {
        initView(mView)
    }

}
