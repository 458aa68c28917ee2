/*
 * Shows a paged grid feed of high-quality games and routes taps on image and video cards to the
 * game launcher. onInit finds the views and ties the app bar's scroll offset to the header's
 * alpha. onDetach relies on those views, so it must run after onInit; it builds the adapter, grid
 * and listeners and then asks the presenter for the first page. The presenter answers through
 * updateGameList or onLoadResult. One exposure tracker, keyed by TAG, is attached to the list,
 * checked on resume and pause, and released on destroy.
 */
package com.vivo.minigamecenter.top.childpage.highqualitygames

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout

import app.gamestart.GameStartHelper
import app.util5.DeviceUtils
import app.layoututil.GridDimensions
import exposure.ExposureReporter
import app.report.DataReportUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import app.highquality.HighQualityAdapter as HighQualityGamesAdapter
import com.vivo.minigamecenter.page.highquality.HighQualityGamesPresenter
import com.vivo.minigamecenter.page.highquality.HighQualityView as HighQualityGamesView
import app.grid.SpacingItemDecoration
import app.grid.TypedItem as ListItem
import app.grid.listener.ChildClickListener as ItemChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener as OnRetryListener
import accessibility.addLastItemFocusListener
import accessibility.ScrollHelper
import miniplayer.MiniPlayerManager

import java.util.HashMap

class HighQualityGamesActivity : BaseIntentActivity<HighQualityGamesPresenter>(), HighQualityGamesView {

    private var recyclerView: RecyclerView? = null
    private var headerView: MiniHeaderView2? = null
    private var adapter: HighQualityGamesAdapter? = null
    private var appBarLayout: AppBarLayout? = null
    private var refreshLayout: NestedScrollRefreshLoadMoreLayout? = null

    /**
     * A first-page failure swaps the whole list for the error view, whose retry refreshes. A
     * later-page failure only marks the load-more footer as failed.
     */
    override fun onLoadResult(isFirstPage: Boolean, showNetError: Boolean) {
        if (isFirstPage) {
            adapter?.showErrorView()
        } else {
            adapter?.setLoadMoreError()
        }
    }

    override fun updateGameList(data: List<ListItem>?, hasMore: Boolean, mReplaceData: Boolean, keepScroll: Boolean) {
        // The as? cast hands replaceItems null when the list is not an ArrayList.
        if (mReplaceData) adapter?.replaceItems(data as? ArrayList<ListItem>) else adapter?.addAll(data)
        // More pages re-arm the load-more trigger; otherwise the footer shows the end state.
        if (hasMore) {
            adapter?.resetLoadMore()
        } else {
            adapter?.loadMoreEnd()
        }
        // New or replaced items are not yet on screen, so exposure is checked again.
        ExposureReporter.getOrCreatePageTracker(TAG)?.scheduleCheck()
    }

    // Only the main screen's tab icon follows the plugin game.
    override fun openHighQualityPlugin(pkgName: String?) {}

    override fun getLayoutId(): Int {
        return R.layout.mini_top_activity_good_game_list
    }

    override fun onDetach() {
        setupTransparentStatusBar()
        // Before each frame, measures the empty space below the last laid-out child and passes it
        // to the footer's text sizing. For example, with a list height of 2000 and a last child
        // bottom of 1700, 300 is passed. A full list gives zero or less and is skipped. Returning
        // true lets the frame draw.
        recyclerView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val layoutManager = recyclerView?.layoutManager
                val lastChild = layoutManager!!.childCount - 1
                if (lastChild >= 0) {
                    val lastView = layoutManager.getChildAt(lastChild)
                    if (lastView != null) {
                        val bottom = recyclerView!!.height - lastView.bottom
                        if (bottom > 0) {
                            adapter?.setLoadMoreTextRes(bottom)
                        }
                    }
                }
                return true
            }
        })
        adapter = HighQualityGamesAdapter(MiniPlayerManager())
        // The feed's cards (big, image and video) choose their own layouts, so the other list's
        // fold layout for its view type 28 and its large-font layouts have nothing to apply to.
        adapter?.enableLoadMore(true)?.setEmptyEnabled(true)
        recyclerView?.adapter = adapter
        // The right margin is the page margin less the grid spacing. For example, 16 and 6 give
        // 10.
        val recyclerLayoutParams = recyclerView?.layoutParams as LinearLayout.LayoutParams
        val ori = resources.getDimensionPixelOffset(R.dimen.os2_page_margin)
        recyclerLayoutParams.rightMargin = ori - GridDimensions.getSpacing()
        val layoutManager = SuperGridLayoutManager(this, GridDimensions.getColumnCount(this))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The item count is read from the adapter on every call, so the footer position
                // follows the list as it grows.
                return getSpanSizeForPosition(position, layoutManager.spanCount, adapter?.itemCount ?: 0)
            }
        }
        recyclerView?.layoutManager = layoutManager
        adapter?.run {
            setLoadingView(LoadingView(this@HighQualityGamesActivity).apply {
                setTextColor(Color.WHITE)
            })
            setEmptyView(BlankView.create(this@HighQualityGamesActivity))
            // Retry puts content back before refreshing, so the error view does not stay up while
            // loading.
            setErrorView(ErrorView.create(this@HighQualityGamesActivity) {
                adapter?.showContent()
                presenter?.refresh()
            })
            // Inside run, this is the adapter. recyclerView!! throws if onInit did not find the
            // list.
            recyclerView!!.addItemDecoration(SpacingItemDecoration(GridDimensions.getSpacing(), -GridDimensions.getSpacing()))
            setLoadMoreListener(recyclerView!!, object : OnRetryListener {
                override fun onLoadMore() {
                    presenter?.loadMore()
                }
            })
            // Whole-card clicks and child-view clicks go to the same handler, so both start the
            // game.
            setItemClickListener(object : ItemClickListener<ListItem> {
                override fun onItemClick(item: ListItem?, clickView: View, position: Int, dataPosition: Int) {
                    dispatchItemClick(item, position)
                }
            })

            setChildClickListener(object : ItemChildClickListener<ListItem> {
                override fun onChildClick(item: ListItem?, adapterView: View, clickView: View, position: Int, dataPosition: Int) {
                    dispatchItemClick(item, position)
                }
            })

            showContent()
        }
        // The first page is requested through loadMore, which goes through the same paging path as
        // later pages.
        presenter?.loadMore()

        ExposureReporter.getOrCreatePageTracker(TAG)?.attachTo(recyclerView)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The activity is rebuilt because the column count and the header layout are chosen only
        // at creation.
        recreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        ExposureReporter.getOrCreatePageTracker(TAG)?.release()
    }

    override fun onPause() {
        super.onPause()
        // Passing false stops exposure counting while the page is hidden; onResume passes true to
        // resume it.
        ExposureReporter.getOrCreatePageTracker(TAG)?.checkExposure(false)
    }

    override fun onResume() {
        super.onResume()
        ExposureReporter.getOrCreatePageTracker(TAG)?.checkExposure(true)
    }

    override fun createPresenter(): HighQualityGamesPresenter {
        return HighQualityGamesPresenter(this, this)
    }

    private fun dispatchItemClick(item: ListItem?, position: Int) {
        // The game comes from either card type. Other item types leave it null and the when below
        // ignores them.
        val gameBean = (item as? HQImageViewData)?.game ?: (item as? HQVideoViewData)?.game
        when (item) {
            is HQImageViewData, is HQVideoViewData -> {
                // The position passed to reporting is the adapter position, not the data position.
                GameStartHelper.startGame(
                    this,
                    gameBean?.pkgName,
                    gameBean?.gameVersionCode,
                    gameBean?.screenOrient,
                    gameBean?.downloadUrl,
                    gameBean?.rpkCompressInfo,
                    gameBean?.rpkUrlType,
                    "m_goodgame",
                    null
                )
                reportItemClick(gameBean?.pkgName, position)
            }
        }
    }

    private fun reportItemClick(pkg: String?, position: Int) {
        val params = HashMap<String, String?>()
        // Both values are stored as strings. pkg can be null when the card has no game.
        params["package"] = pkg
        params["position"] = position.toString()
        DataReportUtils.traceImmediateEvent("021|001|01|113", 2, params)
    }

    override fun onInit() {
        appBarLayout = findViewById(R.id.app_bar_layout)
        appBarLayout?.run {
            addOnOffsetChangedListener(offsetListener)
        }
        refreshLayout = findViewById(R.id.nested_scroll_layout)
        // The header starts fully transparent (alpha 0) and becomes opaque as the app bar
        // collapses. Tapping the title scrolls back to the top.
        headerView = findViewById<MiniHeaderView2?>(R.id.header_title)?.apply {
            showStatusBar()
            setTitle(R.string.mini_top_good_games_title)
            setTitleDividerVisible(true)
            setBackgroundVisible(true)
            updateHeaderAlpha(0f)
            setOnTitleClickListener {
                this@HighQualityGamesActivity.scrollToTop()
            }
        }
        recyclerView = findViewById<RecyclerView?>(R.id.rv_game_list)?.also {
            // The focus listener is registered on the list as soon as it is found.
            addLastItemFocusListener(it)
        }
    }

    private fun scrollToTop() {
        // The app bar is expanded as well, because scrolling the list alone would leave it
        // collapsed.
        appBarLayout?.setExpanded(true)
        ScrollHelper.scrollToPosition(recyclerView)
    }

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val headerViewTotalHeight = appBarLayout.totalScrollRange
        if (headerViewTotalHeight == 0) {
            return@OnOffsetChangedListener
        }
        headerView?.updateHeaderAlpha(Math.abs(verticalOffset).toFloat() / headerViewTotalHeight)
    }

    private fun setupTransparentStatusBar() {
        val window = window
        // Translucency is replaced by a transparent, app-drawn status bar, and the layout flags
        // let content extend under it. The header makes room for the status bar through
        // showStatusBar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView = window.decorView
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = flags
        window.statusBarColor = Color.TRANSPARENT
    }

    fun isImmersiveEnabled(): Boolean {
        // Always true; nothing here reads it.
        return true
    }

    // The last item (footer) spans the whole row.
    private fun getSpanSizeForPosition(position: Int, spanCount: Int, itemCount: Int): Int {
        // The last position gets the whole row and every other position gets one column. For
        // example, with spanCount 4 and itemCount 10, position 9 spans 4. With no items, itemCount
        // - 1 is -1 and matches no position.
        if (position == itemCount - 1) return spanCount
        return 1
    }

    companion object {
        /**
         * Every lifecycle callback looks up the tracker by this key, so they all act on the same
         * tracker.
         */
        private const val TAG = "HighQualityGamesActivity"
    }
}
