/*
 * Drives the search result list: it wires a RecyclerView to a SearchMultiTypeAdapter with loading,
 * end/error and load-more views, sends item and child clicks to analytics and then to a launch,
 * download or plugin action chosen by subType, and updates APK game rows when AidlBinderManager
 * reports a package status. SearchPresenter feeds it through showSearchResults (associate
 * suggestions, load-more off) and handleSearchResult (paged results, load-more on). The
 * isSearchResult flag set by those two calls decides which analytics event and source name a later
 * click uses. A one-shot pre-draw listener measures the gap below the last row to size the
 * load-more footer, and it is re-armed after each result batch. The exposure tracker is looked up
 * by the same page key in every method, and release detaches the adapter, the package listener and
 * that tracker.
 */
package game.search.result

import accessibility.addLastItemFocusListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import app.gamestart.GameStartHelper
import app.grid.TypedItem
import app.evtenia.CommonHybridDataModel2
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener
import app.net.RequestFactory
import app.report.DataReportUtils
import app.resources.LoadMoreViewHolder
import app.search.SearchMultiTypeAdapter
import app.search3.SearchPreferences
import app.util5.AppLaunchHelper
import app.util5.WorkerThread
import app.ui2.ListUtils
import com.google.gson.JsonObject
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.minigamecenter.search.SearchPresenter
import com.vivo.minigamecenter.search.SearchResourceIds
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView2
import exposure.ExposureReporter
import org.json.JSONArray
import org.json.JSONObject
import predownload.AidlBinderManager
import predownload.PackageStatusListener

/**
 * Presenter handling RecyclerView and adapter operations for 搜索结果
 */
class GameSearchResultPresenter(private val mContext: Context, mView: View, private val mPresenter: SearchPresenter, private val searchKeyword: String?) {
    private var recyclerView: RecyclerView? = null
    private var adapter: SearchMultiTypeAdapter? = null
    /**
     * Set to true by handleSearchResult and to false by showSearchResults; click handling reads it
     * to choose the result or the associate event and source.
     */
    private var isSearchResult = false
    /**
     * scrollPosition and scrollOffset hold the last child index and the gap below it from an
     * earlier pre-draw measurement, so later measurements can reuse that gap; resetScrollState
     * sets both to zero.
     */
    private var scrollOffset = 0
    private var scrollPosition = 0
    private var errorView: ErrorView? = null
    /**
     * Only onQueryPackageStatus changes state; the other callbacks only log. It is registered at
     * the end of initView and removed in release.
     */
    private var packageStatusListener: PackageStatusListener = object : PackageStatusListener {
        override fun onQueryPackageStatus(info: String?) {
            VLog.d("GameSearchResultPresent", "onQueryPackageStatus info $info")
            updateApkGameStatus(info)
        }

        override fun onDownloadProgress(progress: String?) {
            VLog.d("GameSearchResultPresent", "onUpdateDownloadProgress info $progress")
        }

        override fun onPackageStatusChanged(status: String?) {
            VLog.d("GameSearchResultPresent", "onPackageStatusChanged info $status")
        }

        override fun onPackageEvent(status: String?) {
            VLog.d("GameSearchResultPresent", "onForbidNet info $status")
        }
    }

    /**
     * Runs during construction, so mView must already contain the search_result_view RecyclerView.
     */
    init {
        initView(mView)
    }

    /**
     * The later recyclerView!! calls throw if the view has no search_result_view child. The
     * listener registration at the end means each call adds packageStatusListener again.
     */
    fun initView(view: View) {
        recyclerView = view.findViewById(SearchResourceIds.search_result_view) as RecyclerView?
        recyclerView?.setContentDescription("搜索结果页")
        recyclerView?.let { addLastItemFocusListener(it) }
        adapter = SearchMultiTypeAdapter().apply {
            setShowItemDivider(false)
            setContext(mContext)
            enableLoadMore(true)?.setEmptyEnabled(true)
        }
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(SuperLinearLayoutManager(mContext))
        recyclerView?.setItemAnimator(null)
        observeLayoutChanges()

        // Setup empty view
        adapter?.setEmptyView(LoadingView2.create(mContext))
        // The loading view is shown at once, before any search result has arrived.
        adapter?.showEmptyView()

        // Setup end/error view, retrying the search on click
        errorView = ErrorView.create(mContext) {
            adapter?.showEmptyView()
            mPresenter.searchGames(mPresenter.getSearchWord(), 1)
        }
        adapter?.setEndView(errorView)

        // Setup click listeners
        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(item: TypedItem?, view: View, position: Int, subType: Int) {
                this@GameSearchResultPresenter.handleItemClick(item, view, position, subType)
            }
        })

        // Child clicks take a separate handler because they pass the clicked child view and select
        // the plugin variants of the actions.
        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {
            override fun onChildClick(item: TypedItem?, parentView: View, view: View, position: Int, subType: Int) {
                this@GameSearchResultPresenter.handlePluginItemClick(item, view, position, subType)
            }
        })

        // Setup load more
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))
        adapter?.setLoadMoreListener(
            recyclerView!!,
            object : LoadMoreListener {
                // When retrySearch returns false, the footer goes to its end state instead of
                // waiting for another page.
                override fun onLoadMore() {
                    if (!mPresenter.retrySearch()) {
                        adapter?.loadMoreEnd()
                    }
                }
            },
        )

        // Setup exposure tracking
        val tracker = ExposureReporter.getOrCreatePageTracker("GameSearchResultPresent")
        if (tracker != null && tracker.isAttached()) {
            tracker.release()
        }
        val mTracker = ExposureReporter.getOrCreatePageTracker("GameSearchResultPresent")
        mTracker?.attachTo(recyclerView)

        // The application context is passed so the manager is not tied to an Activity; release
        // removes the same listener instance.
        AidlBinderManager.getInstance(mContext.getApplicationContext()).addListener(packageStatusListener)
    }

    /**
     * Before the next draw, it takes the last laid-out child and computes the gap between the
     * child's bottom and the list height. If the gap is positive and the child index is past the
     * stored scrollPosition, the gap goes to setLoadMoreTextRes and both fields are stored. At the
     * same index, the stored gap is reused. At a smaller index, the stored gap grows by 246 per
     * index of difference. Example: stored index 5, gap 100, current last index 3 gives 100 + 246
     * * 2 = 592.
     */
    private fun observeLayoutChanges() {
        recyclerView?.getViewTreeObserver()?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                try {
                    val layoutManager: RecyclerView.LayoutManager? = recyclerView?.getLayoutManager()
                    // Requires at least one laid-out child; with an empty list nothing is
                    // measured.
                    if (layoutManager != null && layoutManager.getChildCount() - 1 >= 0) {
                        val lastChildIndex: Int = layoutManager.getChildCount() - 1
                        val lastChild: View? = layoutManager.getChildAt(lastChildIndex)
                        if (lastChild != null) {
                            val remainingSpace = (recyclerView?.height ?: 0) - lastChild.bottom
                            if (remainingSpace > 0) {
                                if (lastChildIndex > scrollPosition) {
                                    adapter?.setLoadMoreTextRes(remainingSpace)
                                    scrollPosition = lastChildIndex
                                    scrollOffset = remainingSpace
                                } else if (lastChildIndex == scrollPosition) {
                                    if (scrollOffset > 0) {
                                        adapter?.setLoadMoreTextRes(scrollOffset)
                                    }
                                } else {
                                    if (scrollOffset > 0) {
                                        adapter?.setLoadMoreTextRes(scrollOffset + 246 * (scrollPosition - lastChildIndex))
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }

                // Removal happens after the try block, so it also runs when measuring threw. The
                // listener therefore fires once, and returning true lets that frame draw.
                recyclerView?.getViewTreeObserver()?.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    /**
     * Handles a whole-row click. subType 30 goes to the plugin download handler without the button
     * flag, 31 launches without the silent-install token request, and any other value starts the
     * game through GameStartHelper. For a GameBean, the keyboard is hidden, the click is reported,
     * the action runs and the game is added as a quick game; other items are ignored.
     */
    private fun handleItemClick(item: TypedItem?, view: View, position: Int, subType: Int) {
        if (item is GameBean) {
            hideKeyboard(mContext)
            trackItemClick(item as GameBean, position)
            if (30 == subType) {
                handlePluginClick(item as GameBean, false)
            } else if (31 == subType) {
                launchGame(item as GameBean, false)
            } else {
                startGameDownload(item as GameBean)
            }
            GameStartHelper.addQuickGame(item as GameBean)
        }
    }

    /**
     * Uses the same dispatch as handleItemClick for child views. For subType 30 it passes whether
     * the clicked child is a PluginStatusButton, and for 31 it asks launchGame for the token
     * request path.
     */
    private fun handlePluginItemClick(item: TypedItem?, view: View, position: Int, subType: Int) {
        if (item is GameBean) {
            hideKeyboard(mContext)
            trackItemClick(item as GameBean, position)
            if (30 == subType) {
                handlePluginClick(item as GameBean, view is PluginStatusButton)
            } else if (31 == subType) {
                launchGame(item as GameBean, true)
            } else {
                startGameDownload(item as GameBean)
            }
            GameStartHelper.addQuickGame(item as GameBean)
        }
    }

    /**
     * Relies on isSearchResult, so the event matches whichever list was last shown.
     */
    private fun trackItemClick(gameBean: GameBean, position: Int) {
        if (isSearchResult) {
            trackSearchResultClick(gameBean, position, searchKeyword)
        } else {
            trackAssociateClick(gameBean, position)
        }
    }

    /**
     * Associate clicks use the quick search word and never send is_buz.
     */
    private fun trackAssociateClick(gameBean: GameBean, position: Int) {
        trackGameClick(gameBean, mPresenter.getQuickSearchWord(), position, "004|002|01|113", "m_search_associate")
    }

    /**
     * Result clicks use the submitted search word and pass the constructor keyword on as is_buz.
     */
    private fun trackSearchResultClick(gameBean: GameBean, position: Int, searchKeyword: String?) {
        trackGameClick(gameBean, mPresenter.getSearchWord(), position, "005|001|01|113", "m_search_result", searchKeyword)
    }

    /**
     * Builds the event parameters and sends them at once through traceImmediateEvent under
     * eventId. traceData and searchTrace are added only for SingleGameItem instances and are
     * serialized with JsonUtil. For gameType 3 it also sets the ApfSdk sourceType, for example
     * "m_search_result_005|001|01|113", and maps downloadStatus to click_status. Every other type
     * sends "0".
     */
    private fun trackGameClick(gameBean: GameBean, keyword: String?, position: Int, eventId: String, moduleId: String, searchKeyword: String? = null) {
        val dataMap: HashMap<String, String?> = HashMap()
        dataMap.put("game_type", gameBean.gameType.toString())
        dataMap.put("sourword", keyword)
        dataMap.put("package", gameBean.pkgName)
        dataMap.put("position", position.toString())
        dataMap.put("charm_id", gameBean.charmId.toString())
        val testStrategy = gameBean.testStrategy
        if (testStrategy != null) {
            dataMap.put("testStrategy", testStrategy)
        }
        val traceData: JsonObject? = if (gameBean is SingleGameItem) (gameBean as SingleGameItem).traceData else null
        if (traceData != null) {
            dataMap.put("traceData", JsonUtil.toJson(traceData))
        }
        val searchTraceData: JsonObject? = if (gameBean is SingleGameItem) (gameBean as SingleGameItem).searchTraceData else null
        if (searchTraceData != null) {
            dataMap.put("searchTrace", JsonUtil.toJson(searchTraceData))
        }
        if (gameBean.gameType == 3) {
            ApfSdk.getInstance().sourceType = moduleId + "_" + eventId
            var status: String = ""
            // A downloadStatus not listed here leaves status at its initial value, which is still
            // sent as click_status.
            when (gameBean.downloadStatus) {
                0 -> status = "1"
                30 -> status = "3"
                40 -> status = "2"
                500 -> status = "0"
                501 -> status = "1"
            }
            dataMap.put("click_status", status)
        } else {
            dataMap.put("click_status", "0")
        }
        // Only the search result path supplies this value, so is_buz appears only on result clicks
        // that have a keyword.
        if (searchKeyword != null) {
            dataMap.put("is_buz", searchKeyword)
        }
        DataReportUtils.traceImmediateEvent(eventId, 1, dataMap)
    }

    private fun startGameDownload(gameBean: GameBean) {
        // The source string comes from isSearchResult, so the same game reports "search_result" or
        // "search_associate" depending on the list shown.
        GameStartHelper.startGame(mContext, gameBean.pkgName, gameBean.gameVersionCode, gameBean.screenOrient, gameBean.downloadUrl, gameBean.rpkCompressInfo, gameBean.rpkUrlType, this.getSearchSource(isSearchResult), null)
    }

    /**
     * Tries three routes in order. First, if the game itself is installed, it starts the game's
     * launch intent. Otherwise, if the companion game package is installed, it hands off through
     * openGameJump. Otherwise, if the store package is installed, it opens the store detail page.
     * With an empty package name, or when none of these packages is installed, nothing happens.
     */
    private fun launchGame(gameBean: GameBean, isPlugin: Boolean) {
        if (!TextUtils.isEmpty(gameBean.pkgName)) {
            if (AppLaunchHelper.isPackageInstalled(gameBean.pkgName!!, mContext.getPackageManager())) {
                try {
                    val intent = mContext.getPackageManager().getLaunchIntentForPackage(gameBean.pkgName!!)
                    if (intent != null) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an
                        // Activity, and a non-Activity context cannot start an activity without
                        // it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    if (intent != null) {
                        intent.putExtra("fromPackage", "com.vivo.game")
                    }
                    if (intent != null) {
                        mContext.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (AppLaunchHelper.isPackageInstalled("com.vivo.game", mContext.getPackageManager())) {
                // For plugin clicks, a silent-install token is requested for cpPkgName first. On
                // success the token goes to openGameJump with true. On error the call falls back
                // to no token and false, the same as the non-plugin branch.
                if (isPlugin) {
                    val requestParams = HashMap<String, String?>()
                    requestParams.put("cpPkgName", gameBean.pkgName)
                    RequestFactory.newRequest(ApiUrls.getSilentInstallTokenUrl()).getRequest(requestParams).request(String::class.java).setCallBack(object : RequestFactory.Callback<String> {
                        override fun onError(errorCode: Int, errorMsg: String?) {
                            VLog.e("GameSearchResultPresent", "getSilentInstallToken error")
                            AppLaunchHelper.openGameJump(mContext, mContext.getPackageName(), gameBean.pkgName, gameBean.outSourceInfo, "", false)
                        }

                        override fun onComplete() {
                        }

                        override fun onSuccess(entity: String) {
                            AppLaunchHelper.openGameJump(mContext, mContext.getPackageName(), gameBean.pkgName, gameBean.outSourceInfo, entity, true)
                        }
                    }).execute2()
                } else {
                    AppLaunchHelper.openGameJump(mContext, mContext.getPackageName(), gameBean.pkgName, gameBean.outSourceInfo, "", false)
                }
                // These two steps run right after the jump is issued, without waiting for the
                // token request. The game is added to the shared CommonHybridDataModel2 list,
                // which resumeExposureTracking and runDeferredSync read later, and the toast flag
                // is written on the worker thread.
                CommonHybridDataModel2.getGameBeans().add(gameBean)
                WorkerThread.post { SearchPreferences.saveShowDownloadingToast(true) }
            } else if (AppLaunchHelper.isPackageInstalled("com.evmerel.appstore", mContext.getPackageManager())) {
                AppLaunchHelper.openAppStoreDetail(mContext, gameBean.pkgName!!)
            }
        }
    }

    fun getSearchSource(isSearchResult: Boolean): String {
        return if (isSearchResult) "search_result" else "search_associate"
    }

    private fun handlePluginClick(gameBean: GameBean, isButtonClick: Boolean) {
        // isButtonClick is true only when a child click hit the PluginStatusButton itself.
        GameViewClickManager.handleDownloadClick(mContext, gameBean, isButtonClick)
    }

    // info has the form "<pkgName>,<downloadStatus>"
    private fun updateApkGameStatus(info: String?) {
        // Every row whose package matches the first field and whose gameType is 4 gets the second
        // field as its downloadStatus, plus a per-row refresh. All rows are scanned, so duplicates
        // of a package all update. Example: "pkgA,40" sets status 40 on each matching row.
        if (adapter?.getItemList() == null) {
            return
        }
        val fields: List<String>? = info?.split(",")
        // A null info stops here. Non-null input always splits into at least one part, so input
        // without exactly one comma is stopped by the size check below.
        if (ListUtils.isNullOrEmpty(fields)) {
            return
        }
        if (fields == null || fields.size != 2) {
            return
        }
        val itemCount: Int = adapter?.getItemList()!!.size
        for (i in 0..<itemCount) {
            val item: SingleGameItem? = adapter?.getItemList()!!.get(i) as SingleGameItem?
            if (item?.pkgName == fields.get(0) && item != null && item.gameType == 4) {
                item.downloadStatus = fields.get(1).toInt()
                adapter?.notifyItemChanged(i)
                VLog.d("GameSearchResultPresent", "updateApkGameStatus info $info")
            }
        }
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * Shows the loading view again and hides the blank state of the error view.
     */
    fun showBlankState() {
        adapter?.showEmptyView()
        errorView?.hideBlank()
    }

    /**
     * When true, it shows the end view with the error view's blank state. When false, it puts the
     * load-more footer into its error state.
     */
    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            adapter?.showEndView()
            errorView?.showBlank()
        } else {
            adapter?.setLoadMoreError()
        }
    }

    /**
     * Works only when the context is an Activity. With no focused view, the window token passed is
     * null.
     */
    private fun hideKeyboard(context: Context?) {
        if (context is Activity) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (imm != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus()?.getWindowToken(), 0)
            }
        }
    }

    // Releases internal recycler references and listeners
    fun release() {
        // Clearing the adapter and layout manager releases the list's hold on them. The package
        // listener and the page tracker are released as well, so nothing here can be reused after
        // this call.
        if (recyclerView != null) {
            recyclerView?.setAdapter(null)
        }
        if (recyclerView != null) {
            recyclerView?.setLayoutManager(null)
        }
        AidlBinderManager.getInstance(mContext.getApplicationContext()).removeListener(packageStatusListener)
        val mTracker = ExposureReporter.getOrCreatePageTracker("GameSearchResultPresent")
        mTracker?.release()
    }

    /**
     * Scrolls back to the top before emptying the adapter, so the next list starts at its first
     * row; resetLoadMore lets paging start over.
     */
    fun clearSearchResults() {
        if (recyclerView != null) {
            recyclerView?.scrollToPosition(0)
        }
        adapter?.replaceItems(null)
        adapter?.resetLoadMore()
    }

    /**
     * Associate suggestions are copied into a new ArrayList, with null becoming an empty list, and
     * load-more is turned off. Clearing isSearchResult makes later clicks report as associate
     * clicks.
     */
    fun showSearchResults(searchResultGameList: MutableList<SingleGameItem>?) {
        adapter?.enableLoadMore(false)
        adapter?.replaceItems(ArrayList<SingleGameItem>(searchResultGameList ?: ArrayList()))
        isSearchResult = false
        reportSearchGames(searchResultGameList)
    }

    /**
     * An empty page that is not a refresh only ends load-more and leaves the items and
     * isSearchResult unchanged. Otherwise a refresh replaces the items and a later page appends.
     * The APK games are then reported and the footer measurement is re-armed. With translate set,
     * load-more is reset so another page can load; without it, a non-refresh page ends load-more
     * and a refresh leaves the footer as it is.
     */
    fun handleSearchResult(searchResultGameList: List<SingleGameItem>, isRefresh: Boolean, translate: Boolean) {
        adapter?.enableLoadMore(true)
        if ((ListUtils.isNullOrEmpty(searchResultGameList) && !isRefresh)) {
            adapter?.loadMoreEnd()
            return
        }
        isSearchResult = true
        if (isRefresh) {
            adapter?.replaceItems(searchResultGameList as ArrayList<SingleGameItem>)
        } else {
            adapter?.addAll(searchResultGameList)
        }
        reportSearchGames(searchResultGameList)
        resetScrollState()
        if (translate) {
            adapter?.resetLoadMore()
        } else if (!isRefresh) {
            adapter?.loadMoreEnd()
        }
        val tracker = ExposureReporter.getOrCreatePageTracker("GameSearchResultPresent")
        tracker?.scheduleCheck()
    }

    /**
     * After zeroing, a measurement whose last child is index 0 sets nothing, because the stored
     * gap is 0. Any index of 1 or more takes the first branch and stores a new gap.
     */
    fun resetScrollState() {
        scrollOffset = 0
        scrollPosition = 0
        observeLayoutChanges()
    }

    fun disableExposureTracking() {
        val mTracker = ExposureReporter.getOrCreatePageTracker("GameSearchResultPresent")
        // Turns exposure checking off for this page's tracker.
        mTracker?.checkExposure(false)
    }

    fun pauseExposureTracking() {
        val mTracker = ExposureReporter.getOrCreatePageTracker("GameSearchResultPresent")
        mTracker?.checkExposure(false)
    }

    /**
     * Games the user jumped to are taken from the shared list, with nulls dropped and duplicates
     * merged by the set, and their APK entries are reported again before exposure checking is
     * turned back on.
     */
    fun resumeExposureTracking() {
        reportSearchGameSet(CommonHybridDataModel2.getGameBeans().filterNotNull().toSet())
        val mTracker = ExposureReporter.getOrCreatePageTracker("GameSearchResultPresent")
        mTracker?.checkExposure(true)
    }

    fun runDeferredSync() {
        // Saves a snapshot set of the shared game list on the worker thread so the caller's thread
        // is not blocked.
        WorkerThread.post { SearchPreferences.saveClickSearchResultApkGames(CommonHybridDataModel2.getGameBeans().filterNotNull().toSet()) }
    }

    // Forwards the package names of the APK games in the list to the download service
    private fun reportSearchGames(searchResultGameList: List<SingleGameItem?>?) {
        // Sends {"info":{"value":[{"pkgName":...}]}} with one entry per gameType 4 item. Nothing
        // is sent when no such item exists, and JSON errors are printed rather than thrown.
        try {
            val itemList = JSONArray()
            if (searchResultGameList != null) {
                for (item in searchResultGameList) {
                    if (item != null && item.gameType == 4) {
                        val entry = JSONObject()
                        entry.put("pkgName", item.pkgName)
                        itemList.put(entry)
                    }
                }
            }
            if (itemList.length() > 0) {
                val value = JSONObject()
                value.put("value", itemList)
                val info = JSONObject()
                info.put("info", value)
                AidlBinderManager.getInstance(mContext.getApplicationContext()).forwardToService(info.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Forwards the package names of the APK games in the set to the download service
    private fun reportSearchGameSet(gameBeans: Set<GameBean>) {
        // Returns early on an empty set; otherwise it builds the same payload as
        // reportSearchGames.
        if (gameBeans.isEmpty()) {
            return
        }
        try {
            val itemList = JSONArray()
            for (item in gameBeans) {
                if (item.gameType == 4) {
                    val entry = JSONObject()
                    entry.put("pkgName", item.pkgName)
                    itemList.put(entry)
                }
            }
            if (itemList.length() > 0) {
                val value = JSONObject()
                value.put("value", itemList)
                val info = JSONObject()
                info.put("info", value)
                AidlBinderManager.getInstance(mContext.getApplicationContext()).forwardToService(info.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
