/*
 * Shows a player's favorite and history mini-games as two four-column grids, with a default layout
 * for the case where neither list is shown. findViews resolves the views and initAdapters then
 * wires adapters, listeners and exposure helpers onto the lists, so findViews must run first.
 * initAdapters then asks the presenter to load data, and the presenter answers through the
 * MyMiniGameView callbacks, which switch between empty, default and filled states. Filled lists
 * are capped before reaching the adapters, and each fill reports a page exposure and fires that
 * list's exposure helper. Lifecycle callbacks pause, resume and release the helpers, and resume
 * also refreshes data.
 */
package com.vivo.minigamecenter.top.childpage.mygame

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.core.utils.ResUtils
import com.vivo.minigamecenter.core.utils.exposure.ExposureRegistry
import com.vivo.minigamecenter.core.utils.exposure.report.EventReporter
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.mygame.adapter.HistoryAdapter
import com.vivo.minigamecenter.top.childpage.mygame.data.SingleFavoriteItem
import com.vivo.minigamecenter.top.childpage.mygame.data.SingleHistoryItem
import com.vivo.minigamecenter.top.utils.GuideBubbleHelper
import com.vivo.minigamecenter.widgets.HeaderTitleView
import com.vivo.minigamecenter.widgets.ViewFactoryBuilder
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.utils.ListUtils

class MyMiniGameActivity : BaseMVPActivity<MiniGamePresenter>(), MyMiniGameView {

    companion object {
        // Keys of the exposure helpers bound to the favorite and history lists
        private const val FAVORITE_HELPER_ID = "MyMiniGameActivity_-2"
        private const val HISTORY_HELPER_ID = "MyMiniGameActivity_-1"
    }

    private var favoriteList: RecyclerView? = null
    private var historyList: RecyclerView? = null
    private var favoriteLayout: RelativeLayout? = null
    private var historyLayout: RelativeLayout? = null
    private var defaultLayout: RelativeLayout? = null
    private var favoriteEmptyText: TextView? = null
    private var historyEmptyText: TextView? = null
    private var pageBubble: ImageView? = null
    private var historyBubble: ImageView? = null
    private var favoriteAdapter: FavoriteAdapter? = null
    private var historyAdapter: HistoryAdapter? = null
    /**
     * Set to true whenever a list is filled or data finishes loading, and onResume then repeats
     * the page exposure report; no code in this class sets it back to false.
     */
    private var needsRefresh: Boolean = false
    /**
     * Holds the full favorites list passed to showFavorites, not the capped copy given to the
     * adapter, so isFavorite also matches entries beyond the first 50 shown.
     */
    private var favoriteItems: List<SingleFavoriteItem>? = null
    private var historyItems: List<SingleHistoryItem>? = null
    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the activity and
     * runs the delayed bubble hiders; onDestroy clears its queue.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.mini_top_my_mini_game_activity_view
    }

    /**
     * Sends a page-level exposure event with an empty extra map; called after every list fill,
     * after data loads and on resume once needsRefresh is set.
     */
    fun reportPageExposure() {
        val otherMap = HashMap<String, String>()
        EventReporter.reportExposure(
            "012|001|02|113",
            1,
            otherMap
        )
    }

    override fun createPresenter(): MiniGamePresenter {
        return MiniGamePresenter(this, this)
    }

    /**
     * Dereferences both lists with !!, so it throws if findViews has not resolved them yet.
     */
    override fun initAdapters() {
        initPresenter()
        favoriteAdapter = FavoriteAdapter()
        historyAdapter = HistoryAdapter()
        favoriteAdapter!!.isLoadMoreEnabled = true
        favoriteAdapter!!.isLoadingEnabled = false
        historyAdapter!!.isLoadingEnabled = false
        historyAdapter!!.isLoadMoreEnabled = true
        favoriteList!!.adapter = favoriteAdapter
        // Clearing the item animator stops change animations from playing when setData replaces
        // the whole list.
        favoriteList!!.itemAnimator = null
        favoriteAdapter!!.setLoadingView(R.layout.mini_common_view_list_loading, this)
        favoriteAdapter!!.setEmptyView(R.layout.mini_top_view_list_data_empty, this)
        favoriteAdapter!!.footerView = ViewFactoryBuilder
            .create(this, LoadMoreViewCreator(this))
            .build()
        favoriteAdapter!!.itemClickListener = FavoriteItemClickListener(this)
        favoriteAdapter!!.itemExposeListener = FavoriteItemExposeListener(this)
        historyList!!.adapter = historyAdapter
        historyList!!.itemAnimator = null
        historyAdapter!!.itemClickListener = HistoryItemClickListener(this)
        historyAdapter!!.itemExposeListener = HistoryItemExposeListener(this)
        // The favorite helper is bound only if it is registered, while the history lookup uses !!
        // and throws when that helper is missing.
        ExposureRegistry.find(FAVORITE_HELPER_ID)?.bind(favoriteList)
        ExposureRegistry.find(HISTORY_HELPER_ID)!!.bind(historyList)
        // Each list gets its own layout manager because a RecyclerView LayoutManager can be
        // attached to just one RecyclerView.
        val layoutManager = SuperGridLayoutManager(this, 4)
        favoriteList!!.layoutManager = layoutManager
        val layoutManager2 = SuperGridLayoutManager(this, 4)
        historyList!!.layoutManager = layoutManager2
        presenter!!.loadData(false, false)
    }

    override fun findViews() {
        val title = findViewById<HeaderTitleView>(R.id.mini_my_favorite_title)
        favoriteList = findViewById(R.id.mini_my_favorite_rl)
        historyList = findViewById(R.id.mini_my_favorite_container)
        favoriteLayout = findViewById(R.id.rl_mini_my_favorite)
        historyLayout = findViewById(R.id.rl_my_history)
        defaultLayout = findViewById(R.id.rl_mini_game_default)
        favoriteEmptyText = findViewById(R.id.tv_mini_my_favorite_default)
        historyEmptyText = findViewById(R.id.tv_mini_my_history_default)
        pageBubble = findViewById(R.id.mini_my_game_page_bubble)
        historyBubble = findViewById(R.id.mini_my_game_page_bubble_history)
        title!!.setTitleText(ResUtils.getString(R.string.mini_top_my_mini_game_title))
    }

    /**
     * Clears both cached lists, not only the favorites, so isFavorite returns false afterwards.
     */
    override fun showFavoriteEmpty() {
        historyItems = null
        favoriteItems = null
        favoriteEmptyText!!.visibility = View.VISIBLE
        favoriteList!!.visibility = View.GONE
    }

    override fun showHistoryEmpty() {
        historyItems = null
        historyEmptyText!!.visibility = View.VISIBLE
        historyList!!.visibility = View.GONE
    }

    /**
     * The bubble is shown and hidden 2000 ms later only if GuideBubbleHelper reports it unseen,
     * and markShown runs either way, so later calls leave it hidden.
     */
    override fun showFavoriteBubble() {
        if (this.pageBubble == null) {
            return
        }
        if (!GuideBubbleHelper.isShown()) {
            this.pageBubble!!.visibility = View.VISIBLE
            handler.postDelayed(createBubbleHider(this.pageBubble!!), 2000)
        }
        GuideBubbleHelper.markShown()
    }

    /**
     * Uses the same no-argument GuideBubbleHelper check as showFavoriteBubble, so the two bubbles
     * share one shown flag.
     */
    override fun showHistoryBubble() {
        if (this.historyBubble == null) {
            return
        }
        if (!GuideBubbleHelper.isShown()) {
            this.historyBubble!!.visibility = View.VISIBLE
            handler.postDelayed(createBubbleHider(this.historyBubble!!), 2000)
        }
        GuideBubbleHelper.markShown()
    }

    /**
     * Hides both list sections but keeps historyItems, unlike the empty-state callbacks.
     */
    override fun showDefaultState() {
        this.favoriteItems = null
        defaultLayout!!.visibility = View.VISIBLE
        favoriteLayout!!.visibility = View.GONE
        historyLayout!!.visibility = View.GONE
    }

    override fun showFavorites(favoraties: List<SingleFavoriteItem>) {
        this.favoriteItems = favoraties
        defaultLayout!!.visibility = View.GONE
        favoriteLayout!!.visibility = View.VISIBLE
        favoriteEmptyText!!.visibility = View.GONE
        favoriteList!!.visibility = View.VISIBLE
        // With four columns, more than 8 items means a third row, so the list gets a fixed 240 dp
        // height and scrolls. For example, 9 items use the fixed height and 8 items wrap to two
        // rows.
        val lp = favoriteList!!.layoutParams
        if (this.favoriteItems!!.size > 8) {
            lp.height = ResUtils.dp2px(this, 240.0f)
        } else {
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        }
        favoriteList!!.layoutParams = lp
        // dataList is asserted non-null here, unlike showHistory, which checks it first. For
        // example, 73 favorites take the loop branch and indices 0 through 49 reach the adapter.
        favoriteAdapter!!.dataList!!.clear()
        val items = ArrayList<SingleFavoriteItem>()
        // Only the first 50 favorites are shown
        if (favoraties.size > 50) {
            for (i in 0..49) {
                items.add(favoraties[i])
            }
            favoriteAdapter!!.setData(items)
        } else {
            favoriteAdapter!!.setData(favoraties)
        }
        this.needsRefresh = true
        this.reportPageExposure()
        val helper = ExposureRegistry.find(FAVORITE_HELPER_ID)
        helper?.expose()
    }

    override fun showHistory(historyItem: List<SingleHistoryItem>) {
        this.historyItems = historyItem
        defaultLayout!!.visibility = View.GONE
        historyLayout!!.visibility = View.VISIBLE
        historyEmptyText!!.visibility = View.GONE
        historyList!!.visibility = View.VISIBLE
        // Clears old entries only when the adapter already holds data, so a null dataList does not
        // throw. For example, 45 history items are cut to indices 0 through 29.
        if (!ListUtils.isEmpty(historyAdapter!!.dataList)) {
            historyAdapter!!.dataList!!.clear()
        }
        val sub: MutableList<SingleHistoryItem> = ArrayList()
        // Only the first 30 history entries are shown
        if (this.historyItems!!.size > 30) {
            for (i in 0..29) {
                sub.add(this.historyItems!![i])
            }
            historyAdapter!!.setData(sub)
        } else {
            historyAdapter!!.setData(this.historyItems)
        }
        this.needsRefresh = true
        this.reportPageExposure()
        val helper = ExposureRegistry.find(HISTORY_HELPER_ID)
        helper?.expose()
    }

    /**
     * Pausing the helpers keeps items from being counted as exposed while the page is in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        ExposureRegistry.find(FAVORITE_HELPER_ID)?.setActive(false)
        ExposureRegistry.find(HISTORY_HELPER_ID)!!.setActive(false)
    }

    /**
     * Data is refreshed on every resume, so changes made elsewhere appear when the user returns.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.refreshData()
        if (this.needsRefresh) {
            this.reportPageExposure()
        }
        ExposureRegistry.find(FAVORITE_HELPER_ID)!!.setActive(true)
        ExposureRegistry.find(HISTORY_HELPER_ID)?.setActive(true)
    }

    /**
     * Marks the page for a repeat exposure on resume and reports one immediately, before the
     * adapter checks.
     */
    override fun onDataLoaded() {
        this.needsRefresh = true
        this.reportPageExposure()
        if (favoriteAdapter == null) {
            return
        }
        if (historyAdapter == null) {
        }
    }

    /**
     * Linear scan by pkgName over the cached full favorites, returning false when the cache is
     * null or empty.
     */
    fun isFavorite(packageName: String): Boolean {
        if (ListUtils.isEmpty(favoriteItems)) {
            return false
        }
        favoriteItems!!.forEach {
            if (packageName == it.favoriteBean.pkgName) {
                return true
            }
        }
        return false
    }

    /**
     * Removing every pending callback keeps a delayed bubble hider from touching views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        ExposureRegistry.find(FAVORITE_HELPER_ID)!!.release()
        ExposureRegistry.find(HISTORY_HELPER_ID)?.release()
    }

    /**
     * Shared click sender; the caller supplies the whole attribute map.
     */
    fun reportClickEvent(data: HashMap<String, String>) {
        EventReporter.reportClick(
            "012|003|02|113",
            1,
            data
        )
    }

    /**
     * Item exposures go through reportClick with their own event code and 2 as the second
     * argument, carrying module, package and an operation_type of "0".
     */
    fun reportItemExposure(pkg: String, id: String) {
        val map = HashMap<String, String>()
        map["module_id"] = id
        map["package"] = pkg
        map["operation_type"] = "0"
        EventReporter.reportClick(
            "012|003|01|113",
            2,
            map
        )
    }

    /**
     * Builds the same three attributes as reportItemExposure but sends them under the shared click
     * event code.
     */
    fun reportItemClick(pkg: String, id: String) {
        val map = HashMap<String, String>()
        map["module_id"] = id
        map["package"] = pkg
        map["operation_type"] = "0"
        reportClickEvent(map)
    }

    /**
     * The bubble methods post the returned runnable with a 2000 ms delay.
     */
    fun createBubbleHider(view: ImageView): Runnable {
        return BubbleHideRunnable(view)
    }
}
