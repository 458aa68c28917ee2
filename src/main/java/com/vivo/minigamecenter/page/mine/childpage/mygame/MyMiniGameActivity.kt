/*
 * Shows the user's favorite and recently played mini games as two four-column grids, and is the
 * view half of an MVP pair with MyMiniGamePresenter. setupAdapters wires both adapters, click
 * listeners and exposure helpers, then asks the presenter to load games; the presenter answers
 * through the show* callbacks, which swap data into the adapters and toggle the favorite, history
 * and default sections. Each resume asks the presenter to refresh again, and both exposure helpers
 * follow the page's pause and resume state. One Handler posts delayed bubble hiders, and onDestroy
 * clears it and releases the helpers.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.GameBean
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.SingleFavoriteItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.SingleHistoryItem
import com.vivo.minigamecenter.widgets.HeaderTitleView
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager

import lib.minigame.core.base.storage.AppPreferences
import lib.minigame.core.common.util.ResourceUtils
import lib.minigame.core.common.util.report.ExposureManager
import lib.minigame.core.common.util.report.data.DataReportUtils
import lib.minigame.core.page.mine.childpage.mygame.BubbleHideRunnable
import lib.minigame.core.page.mine.childpage.mygame.DeleteCancelListener
import lib.minigame.core.page.mine.childpage.mygame.DeleteConfirmListener
import lib.minigame.core.page.mine.childpage.mygame.DialogCheckListener
import lib.minigame.core.page.mine.childpage.mygame.FavoriteFooterListener
import lib.minigame.core.page.mine.childpage.mygame.FavoriteGameAdapter
import lib.minigame.core.page.mine.childpage.mygame.FavoriteItemClickListener
import lib.minigame.core.page.mine.childpage.mygame.FavoriteItemLongClickListener
import lib.minigame.core.page.mine.childpage.mygame.HistoryItemClickListener
import lib.minigame.core.page.mine.childpage.mygame.HistoryItemLongClickListener
import lib.minigame.core.page.mine.childpage.mygame.MyMiniGamePresenter
import lib.minigame.core.page.mine.childpage.mygame.MyMiniGameView
import lib.minigame.core.page.mine.childpage.mygame.adapter.HistoryGameAdapter
import lib.minigame.core.settings.guide.BubbleSettings
import lib.minigame.core.widgets.CommonDialog
import lib.minigame.core.widgets.FooterViewFactory
import lib.minigame.core.widgets.recycler.util.CollectionUtils

import java.util.HashMap

/**
 * 我的小游戏页面
 */
class MyMiniGameActivity : BaseMVPActivity<MyMiniGamePresenter>(), MyMiniGameView {
    companion object {
        /**
         * Used as the postDelayed delay in milliseconds, so a guide bubble made visible is hidden
         * by its runnable 2000 ms later.
         */
        private const val TOKEN_HIDE_BUBBLE = 2000L
        /**
         * With four columns, eight items fill two rows; only a favorites list longer than this
         * gets a fixed grid height.
         */
        private const val FAVORITE_RECYCLER_VIEW_MIN_NUM = 8
    }

    private var defaultLayout: RelativeLayout? = null
    private var favoriteDefaultText: TextView? = null
    private var historyDefaultText: TextView? = null
    private var favoriteBubble: ImageView? = null
    private var historyBubble: ImageView? = null

    private var favoriteAdapter: FavoriteGameAdapter? = null
    private var historyAdapter: HistoryGameAdapter? = null
    /**
     * Set by either list callback and by markNeedsRefresh and never cleared here, so once it is
     * true every later onResume reports a page exposure.
     */
    private var needsRefresh = false
    /**
     * Holds the last favorites list from the presenter; set to null by showFavoriteEmpty and
     * showDefaultLayout, and searched by containsPackage.
     */
    private var favoriteItems: MutableList<SingleFavoriteItem>? = null
    private var historyItems: MutableList<SingleHistoryItem>? = null
    private var favoriteRecycler: RecyclerView? = null
    private var historyRecycler: RecyclerView? = null
    private var favoriteLayout: RelativeLayout? = null
    private var historyLayout: RelativeLayout? = null

    /**
     * Created when the activity is constructed, on the thread that creates it; onDestroy drops
     * every pending callback it holds.
     */
    private val handler = Handler()

    /**
     * Sends a page exposure event with no extra parameters; called after each list update, from
     * markNeedsRefresh, and on resume when needsRefresh is set.
     */
    private fun reportPageExpose(){
        val map = HashMap<String, String>()
        DataReportUtils.reportExposure("012|001|02|113", 1, map)
    }

    override fun createPresenter(): MyMiniGamePresenter = MyMiniGamePresenter(this, this)

    override fun getLayoutId(): Int = R.layout.mini_top_my_mini_game_activity_view

    override fun initViews() {
        val titleView = findViewById<HeaderTitleView>(R.id.mini_my_favorite_title)
        favoriteRecycler = findViewById(R.id.mini_my_favorite_rl)
        historyRecycler = findViewById(R.id.mini_my_favorite_container)

        favoriteLayout = findViewById(R.id.rl_mini_my_favorite)
        historyLayout = findViewById(R.id.rl_my_history)
        defaultLayout = findViewById(R.id.rl_mini_game_default)

        favoriteDefaultText = findViewById(R.id.tv_mini_my_favorite_default)
        historyDefaultText = findViewById(R.id.tv_mini_my_history_default)

        favoriteBubble=findViewById(R.id.mini_my_game_page_bubble)
        historyBubble=findViewById(R.id.mini_my_game_page_bubble_history)

        titleView?.setTitleText(ResourceUtils.getString(R.string.mini_top_my_mini_game_title))
    }

    override fun setupAdapters() {
        // initBase runs before the adapters exist, and the layout managers are set only after
        // adapters and listeners, just before the first load request.
        initBase()
        favoriteAdapter = FavoriteGameAdapter()
        historyAdapter = HistoryGameAdapter()

        // Both adapters have load-more turned off, so each list is filled only by the addData
        // calls in the show callbacks.
        favoriteAdapter?.setAutoLoadEnabled(true)
        favoriteAdapter?.setLoadMoreEnabled(false)
        historyAdapter?.setLoadMoreEnabled(false)
        historyAdapter?.setAutoLoadEnabled(true)

        // 收藏
        favoriteRecycler?.adapter = favoriteAdapter
        // With no item animator, clearing and re-adding the data on each refresh redraws without
        // change animations.
        favoriteRecycler?.itemAnimator = null

        // 增加状态适配
        favoriteAdapter?.setLoadingView(R.layout.mini_common_view_list_loading, this)
        favoriteAdapter?.setEmptyView(R.layout.mini_top_view_list_data_empty, this)

        // Only the favorites grid gets a footer, loading view and empty view; the history grid
        // relies on the section visibility toggles instead.
        favoriteAdapter?.setFooterView(FooterViewFactory.create(this, FavoriteFooterListener(this)).build())
        favoriteAdapter?.setOnItemClickListener(FavoriteItemClickListener(this))
        favoriteAdapter?.setOnItemLongClickListener(FavoriteItemLongClickListener(this))

        // 历史
        historyRecycler?.adapter = historyAdapter
        historyRecycler?.itemAnimator = null

        historyAdapter?.setOnItemClickListener(HistoryItemClickListener(this))
        historyAdapter?.setOnItemLongClickListener(HistoryItemLongClickListener(this))

        // These helper keys must match the ones used in the show callbacks and lifecycle methods:
        // the key ending in -2 tracks favorites and the one ending in -1 tracks history.
        ExposureManager.getHelper("MyMiniGameActivity_-2")?.attachRecyclerView(favoriteRecycler)
        ExposureManager.getHelper("MyMiniGameActivity_-1")?.attachRecyclerView(historyRecycler)

        favoriteRecycler?.layoutManager=SuperGridLayoutManager(this, 4)
        historyRecycler?.layoutManager=SuperGridLayoutManager(this, 4)
        // Starts the first load; results arrive through the show* callbacks below.
        presenter?.loadGames(false, false)
    }
    
    /**
     * A pageSlotId of exactly "-1" selects the first event id; any other value selects the second.
     */
    private fun reportFavoriteClick(pkgName: String, position: Int, pageSlotId: String) {
        HashMap<String, String>().apply {
            put("package", pkgName)
            put("position", position.toString())
            DataReportUtils.reportClick(if (pageSlotId == "-1") "012|002|362|113" else "012|003|362|113", 1, this)
        }
    }
    
    private fun reportHistoryClick(pkgName: String, position: Int, type: String, pageSlotId: String) {
        HashMap<String, String>().apply {
            put("package", pkgName)
            put("position", position.toString())
            put("type", type)
            DataReportUtils.reportClick(
                if (pageSlotId == "-1") "012|002|363|113" else "012|003|363|113",
                2, this
            )
        }
    }

    /**
     * Linear scan of the cached favorites; returns false for a null or empty list, and an item
     * with a null bean never matches.
     */
    private fun containsPackage(pkg: String): Boolean {
        if (CollectionUtils.isEmpty(favoriteItems)) {
            return false
        }

        favoriteItems!!.forEach {
            if (pkg == it?.favoriteBean?.pkgName) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the favorites grid contents and sizes it: for example, 9 items get the fixed 240
     * dimension height, while 8 items, an empty list or null fall back to WRAP_CONTENT.
     */
    override fun showFavoriteList(list: MutableList<SingleFavoriteItem>?) {
        favoriteItems = list
        defaultLayout?.visibility = View.GONE
        favoriteLayout?.visibility = View.VISIBLE
        favoriteDefaultText?.visibility = View.GONE
        favoriteRecycler?.visibility = View.VISIBLE
        var favoriteRecyclerHeightAdjust = false
        val layoutParams = favoriteRecycler?.layoutParams
        if (!CollectionUtils.isEmpty(favoriteItems)) {
            if (favoriteItems!!.size > FAVORITE_RECYCLER_VIEW_MIN_NUM) {
                layoutParams?.height = ResourceUtils.getDimensionPixelSize(R.dimen.mini_widgets_base_size_240)
                favoriteRecyclerHeightAdjust = true
            }
        }
        if (!favoriteRecyclerHeightAdjust) {
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Assigning the params back makes the view take the new height.
        favoriteRecycler?.layoutParams = layoutParams
        // The old rows are cleared before the new list is appended, so repeated refreshes never
        // duplicate items.
        favoriteAdapter?.getDataList()?.clear()
        favoriteAdapter?.addData(favoriteItems)
        needsRefresh = true
        reportPageExpose()
        // Tells the favorites exposure helper its data changed, so it re-evaluates visible items.
        ExposureManager.getHelper("MyMiniGameActivity_-2")?.onDataChanged()
    }

    override fun showHistoryList(list: MutableList<SingleHistoryItem>?) {
        historyItems = list
        defaultLayout?.visibility = View.GONE
        historyLayout?.visibility = View.VISIBLE

        historyDefaultText?.visibility = View.GONE
        historyRecycler?.visibility = View.VISIBLE

        // Same replace-then-append as favorites, but the grid height is left as laid out.
        if (!CollectionUtils.isEmpty(historyAdapter?.getDataList())) {
            historyAdapter?.getDataList()?.clear()
        }
        historyAdapter?.addData(historyItems)
        needsRefresh = true
        reportPageExpose()
        ExposureManager.getHelper("MyMiniGameActivity_-1")?.onDataChanged()
    }

    /**
     * Shows the favorites placeholder text in place of the grid and clears the cached lists.
     */
    override fun showFavoriteEmpty() {
        historyItems = null
        favoriteItems = null
        favoriteDefaultText?.visibility = View.VISIBLE
        favoriteRecycler?.visibility = View.GONE
    }

    override fun showHistoryEmpty() {
        historyItems = null
        historyDefaultText?.visibility = View.VISIBLE
        historyRecycler?.visibility = View.GONE
    }

    /**
     * Hides both sections behind the shared default layout; either list callback hides it again.
     */
    override fun showDefaultLayout() {
        favoriteItems = null
        defaultLayout?.visibility = View.VISIBLE
        favoriteLayout?.visibility = View.GONE
        historyLayout?.visibility = View.GONE
    }

    /**
     * Shows this bubble only if BubbleSettings reports none shown yet, and marks it shown in
     * either case; the history bubble checks the same flag, so showing one suppresses the other on
     * later calls.
     */
    override fun showFavoriteBubble() {
        if (favoriteBubble == null) {
            return
        }
        if (!BubbleSettings.isBubbleShown()) {
            favoriteBubble?.visibility=View.VISIBLE
            // The hider is posted on the activity handler, so onDestroy cancels it if the page
            // closes first.
            handler.postDelayed(createBubbleHider(favoriteBubble), TOKEN_HIDE_BUBBLE)
        }
        BubbleSettings.markBubbleShown()
    }

    override fun showHistoryBubble() {
        if (historyBubble == null) {
            return
        }
        if (!BubbleSettings.isBubbleShown()) {
            historyBubble?.visibility=View.VISIBLE
            handler.postDelayed(createBubbleHider(historyBubble), TOKEN_HIDE_BUBBLE)
        }
        BubbleSettings.markBubbleShown()
    }

    override fun markNeedsRefresh() {
        needsRefresh = true
        reportPageExpose()
        if (favoriteAdapter == null) {
            return
        }
        if (historyAdapter == null) {
            return
        }
    }

    /********************************************ResumeExpose*******************************************************/
    override fun onResume() {
        // The presenter reloads on every resume, including the first, so changes made elsewhere
        // appear when the user returns.
        super.onResume()
        presenter?.refreshData()
        if (needsRefresh) {
            reportPageExpose()
        }
        // Exposure is counted only while the page is visible; onPause switches both helpers off.
        ExposureManager.getHelper("MyMiniGameActivity_-2")?.setPageVisible(true)
        ExposureManager.getHelper("MyMiniGameActivity_-1")?.setPageVisible(true)
    }

    override fun onPause() {
        super.onPause()
        ExposureManager.getHelper("MyMiniGameActivity_-2")?.setPageVisible(false)
        ExposureManager.getHelper("MyMiniGameActivity_-1")?.setPageVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so no bubble hider runs after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        ExposureManager.getHelper("MyMiniGameActivity_-2")?.release()
        ExposureManager.getHelper("MyMiniGameActivity_-1")?.release()
    }
    
    /**
     * A null bean does nothing; otherwise the game is either deleted at once or a confirmation
     * dialog is shown, depending on the time since first launch.
     */
    private fun showDeleteDialog(favoriteBean: GameBean?, position: Int) {
        if (favoriteBean == null)
            return
        
        val firstInTime = AppPreferences.getFirstLaunchTime()
        val curTime = System.currentTimeMillis()
        // 一个月内点击直接删除
        if (curTime - firstInTime < 2592000000L) {
            presenter?.deleteGame(favoriteBean.pkgName)

            // 刷新数据
            presenter?.refreshData()
            return
        }

        // The same map goes to the checkbox listener, both button listeners and the exposure
        // report, with check_status starting at "0".
        val paramMap = HashMap<String, String>().apply {
            put("package", favoriteBean.pkgName)
            put("position", position.toString())
            put("check_status", "0")
        }
        val builder = CommonDialog.Builder(this).apply {
            val title = resources.getString(R.string.mini_top_my_game_dialog_title)
            setTitle(String.format(title, favoriteBean.gameName))
            setMessage(R.string.mini_top_my_game_dialog_message)
            setCheckBoxVisible(true)   // 设置 CheckBox
            setCheckBoxText(R.string.mini_widgets_check_box_tips)
            setOnCheckedChangeListener(DialogCheckListener(paramMap))

            setPositiveButton(R.string.mini_top_my_game_delete, DeleteConfirmListener(this@MyMiniGameActivity, paramMap, favoriteBean))
            setNegativeButton(R.string.mini_common_game_dialog_cancel_2, DeleteCancelListener(this@MyMiniGameActivity, paramMap))
            setCancelable(true)
        }
        val testDialog = builder.create()
        // The back key can still dismiss the dialog, since setCancelable(true), but a tap outside
        // it cannot.
        testDialog.setCanceledOnTouchOutside(false)
        testDialog.show()

        // 上报弹框曝光
        DataReportUtils.reportExposureEvent("010|010|02|113", 1, paramMap, null, true)
    }

    /**
     * Wraps the view in a BubbleHideRunnable for the delayed post in the bubble methods.
     */
    private fun createBubbleHider(view: ImageView?): Runnable = BubbleHideRunnable(view)
}
