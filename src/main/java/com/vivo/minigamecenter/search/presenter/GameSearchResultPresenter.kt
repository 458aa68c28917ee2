/*
 * Drives the search screen's RecyclerView for two kinds of list: associate results and paged
 * search results. A mode flag records which one is showing, and it decides which statistics event
 * and which source type a click uses. Construction runs initView, which builds the adapter, its
 * loading and error views, click and load-more listeners, the exposure monitor under TAG and a
 * package status callback; release undoes the adapter, callback and monitor. Each list shown sends
 * the pkgNames of its type-4 games to PackageStatusManager, and the replies come back through
 * updateApkGameStatus to patch matching rows. A one-shot pre-draw listener measures the empty
 * space under the last row and passes it to the adapter as a header offset.
 */
package com.vivo.minigamecenter.search.presenter

import accessibility.AccessibilityUtils
import adapterlistener.OnItemChildClickListener
import adapterlistener.OnItemChildLongClickListener
import adapterlistener.OnLoadMoreListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import baseadapter.BaseItem
import collection.CollectionUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.PackageUtils
import com.vivo.minigamecenter.core.utils.ThreadUtils
import com.vivo.minigamecenter.search.R
import com.vivo.minigamecenter.search.SearchPresenter
import com.vivo.minigamecenter.search.adapter.SearchResultAdapter
import com.vivo.minigamecenter.widgets.RecyclerScrollListener
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView
import api.ApiUrls
import download.DownloadCache
import exposure.ExposureHelper
import launcher.GameLauncher
import network.RequestBuilder
import org.json.JSONArray
import org.json.JSONObject
import packagestatus.PackageStatusCallback
import packagestatus.PackageStatusManager
import selection.GameSelectionManager
import statistics.StatisticsReporter

/**
 * Game search result display presenter
 * Responsible for search results list display, associate result display and game interaction logic
 */
class GameSearchResultPresenter(
    private val context: Context, view: View, private val presenter: SearchPresenter, private val sourceCode: String?
) {

    private var recyclerView: RecyclerView? = null
    private var adapter: SearchResultAdapter? = null
    /**
     * True after showSearchResultList accepts data and false after showSearchResults; reportClick
     * and downloadGame read it to choose result or associate reporting and the source type.
     */
    private var searchResultMode: Boolean = false
    /**
     * Last row index and bottom gap recorded by the pre-draw listener in
     * setupScrollOffsetListener; resetScrollState zeroes both so the next measurement starts
     * fresh.
     */
    private var savedPosition = 0
    private var savedOffset = 0

    /**
     * Only onQueryPackageStatus acts on its info; the other callbacks only log. It is registered
     * in initView and unregistered in release.
     */
    private val packageStatusListener = object : PackageStatusCallback {
        override fun onUpdateDownloadProgress(info: String?) {
            VLog.d(TAG, "onUpdateDownloadProgress info $info")
        }

        override fun onForbidNet(info: String?) {
            VLog.d(TAG, "onForbidNet info $info")
        }

        override fun onQueryPackageStatus(info: String?) {
            VLog.d(TAG, "onQueryPackageStatus info $info")
            // Replies to the queryPackageStatus calls made by the two report methods arrive here
            // and update matching rows.
            updateApkGameStatus(info)
        }

        override fun onPackageStatusChanged(info: String?) {
            VLog.d(TAG, "onPackageStatusChanged info $info")
        }
    }

    /**
     * Runs during construction, so the adapter, listeners and status callback exist before any
     * show or report method is called.
     */
    init {
        initView(view)
    }

    companion object {
        private const val TAG = "GameSearchResultPresent"
    }

    /**
     * Release resources
     */
    fun release() {
        // Detaching adapter and layout manager drops the view's references to them; the callback
        // removal pairs with registerCallback in initView.
        recyclerView?.setAdapter(null)
        recyclerView?.setLayoutManager(null)
        val instance = PackageStatusManager.getInstance(context.applicationContext)
        instance.unregisterCallback(packageStatusListener)
        ExposureHelper.getMonitor(TAG)?.release()
    }

    /**
     * Pause monitoring functionality
     */
    fun pauseMonitoring() {
        ExposureHelper.getMonitor(TAG)?.setEnabled(false)
    }

    /**
     * Resume monitoring functionality
     */
    fun resumeMonitoring() {
        // Re-queries the status of the selected games before exposure is re-enabled, so rows
        // showing download state get fresh replies.
        val selectedGames = GameSelectionManager.getSelectedGames()
        reportDownloadingGames(selectedGames)
        ExposureHelper.getMonitor(TAG)?.setEnabled(true)
    }

    fun requestCacheSync() {
        // The DownloadCache update runs off the calling thread, using the selected set as it is
        // when the task runs.
        ThreadUtils.runOnBackground(Runnable { DownloadCache.updateGames(GameSelectionManager.getSelectedGames()) })
    }

    /**
     * Builds {"info":{"value":[{"pkgName":...}]}} from gameType 4 items only, skipping a null list
     * and null entries; with no match no query is sent. Example: two type-4 games and one type-3
     * game give a value array of two objects. JSON errors are caught and printed.
     */
    fun reportDownloadingGameList(gameList: List<SingleGameItem>?) {
        try {
            val jsonArray = JSONArray()
            if (gameList != null) {
                for (game in gameList) {
                    if (game != null && game.gameType == 4) {
                        val jsonObj = JSONObject()
                        jsonObj.put("pkgName", game.pkgName)
                        jsonArray.put(jsonObj)
                    }
                }
            }
            if (jsonArray.length() > 0) {
                val valueObj = JSONObject()
                valueObj.put("value", jsonArray)
                val infoObj = JSONObject()
                infoObj.put("info", valueObj)
                PackageStatusManager.getInstance(context.applicationContext).queryPackageStatus(infoObj.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same payload as reportDownloadingGameList, built from the selected set; an empty set returns
     * before any JSON is built.
     */
    fun reportDownloadingGames(selectedGames: Set<GameBean>) {
        if (selectedGames.isEmpty()) {
            return
        }
        try {
            val jsonArray = JSONArray()
            for (bean in selectedGames) {
                if (bean.gameType == 4) {
                    val jsonObj = JSONObject()
                    jsonObj.put("pkgName", bean.pkgName)
                    jsonArray.put(jsonObj)
                }
            }
            if (jsonArray.length() > 0) {
                val valueObj = JSONObject()
                valueObj.put("value", jsonArray)
                val infoObj = JSONObject()
                infoObj.put("info", valueObj)
                PackageStatusManager.getInstance(context.applicationContext).queryPackageStatus(infoObj.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Zeroing the saved values and adding a new pre-draw listener makes the next frame measure the
     * bottom gap from scratch.
     */
    fun resetScrollState() {
        savedPosition = 0
        savedOffset = 0
        setupScrollOffsetListener()
    }

    /**
     * Display associate search results
     */
    fun showSearchResults(gameList: List<SingleGameItem>?) {
        adapter?.setLoading(false)
        // The list is copied into a new ArrayList and a null list becomes empty, so associate
        // results always replace the whole data.
        adapter?.setData(ArrayList(gameList ?: ArrayList()))
        searchResultMode = false
        reportDownloadingGameList(gameList)
    }

    /**
     * Display loading more view
     */
    fun setLoadingMore(hasMore: Boolean) {
        if (hasMore) {
            adapter?.showLoadingMore()
        } else {
            adapter?.hideLoadingMore()
        }
    }

    /**
     * Hide the loading more view
     */
    fun finishLoadingMore() {
        adapter?.hideLoadingMore()
    }

    /**
     * Show search result list
     * @param gameList Game list
     * @param isFirstPage Whether first page
     * @param isFinishedPage Whether last page
     */
    fun showSearchResultList(
        gameList: List<SingleGameItem>, isFirstPage: Boolean, isFinishedPage: Boolean
    ) {
        adapter?.setLoading(false)
        // An empty later page only shows the no-more footer and returns before the mode flag or
        // data change; an empty first page falls through and replaces the data with the empty
        // list.
        if (CollectionUtils.isEmpty(gameList) && !isFirstPage) {
            adapter?.showNoMoreData()
            return
        }
        searchResultMode = true
        if (isFirstPage) {
            // The cast requires callers to pass an ArrayList for a first page; other List types
            // throw ClassCastException here.
            adapter?.setData(gameList as ArrayList<SingleGameItem>)
        } else {
            adapter?.addData(gameList)
        }
        reportDownloadingGameList(gameList)
        resetScrollState()
        // Footer choice: a final page shows no more data, a later non-final page shows loading
        // more, and a non-final first page gets neither. Example: page 2 of 3 shows loading more,
        // page 3 shows no more.
        if (isFinishedPage) {
            adapter?.showNoMoreData()
        } else if (!isFirstPage) {
            adapter?.showLoadingMore()
        }
        // Exposure is reported after the list and footer have changed.
        ExposureHelper.getMonitor(TAG)?.report()
    }

    /**
     * Builds the event params and reports them with StatisticsReporter; is_buz is added only when
     * non-null. For gameType 3 it also sets the ApfSdk click source to tag, "_" and item, and maps
     * downloadStatus to click_status: 0 and 501 give "1", 40 gives "2", 30 gives "3", 500 gives
     * "0", any other gives an empty string. Example: type 3 with status 40 sends "2"; every other
     * gameType sends "0".
     */
    private fun reportItemClick(data: GameBean, keyword: String, position: Int, item: String, tag: String, isBuz: String? = null) {
        val params = HashMap<String, String?>()
        params["game_type"] = data.gameType.toString()
        params["sourword"] = keyword
        params["package"] = data.pkgName
        params["position"] = position.toString()
        params["charm_id"] = data.charmId.toString()

        // testStrategy is sent only when the bean has one.
        data.testStrategy?.let { params["testStrategy"] = it }

        when (data.gameType) {
            3 -> {
                ApfSdk.getInstance().setClickSource(StringBuilder(tag).append("_").append(item).toString())
                val clickStatus = when (data.downloadStatus) {
                    0 -> "1"
                    30 -> "3"
                    40 -> "2"
                    500 -> "0"
                    501 -> "1"
                    else -> ""
                }
                params["click_status"] = clickStatus
            }
            else -> params["click_status"] = "0"
        }
        isBuz?.let { params["is_buz"] = it }
        StatisticsReporter.reportEvent(item, 1, params)
    }

    fun reportAssociateClick(data: GameBean, i: Int) {
        val itemID = "004|002|01|113"
        // Associate clicks use the presenter's associate keyword, not the search keyword.
        reportItemClick(data, presenter.getAssociateKeyword(), i, itemID, "m_search_associate")
    }

    fun reportClick(data: GameBean, i: Int) {
        // Result clicks pass the constructor's sourceCode as is_buz; associate clicks send none.
        if (searchResultMode) {
            reportResultClick(data, i, sourceCode)
        } else {
            reportAssociateClick(data, i)
        }
    }

    fun reportResultClick(data: GameBean, i: Int, isBuz: String?) {
        val itemID = "005|001|01|113"
        reportItemClick(data, presenter.getSearchKeyword(), i, itemID, "m_search_result", isBuz)
    }

    /**
     * Does nothing until the adapter has data. A null info or one that does not split into exactly
     * two parts is ignored. The status part goes through toInt, so a non-numeric value throws out
     * of this method. Every type-4 row whose pkgName matches is updated and redrawn on its own,
     * duplicates included. Example: "a.b,30" sets status 30 on each type-4 row with pkgName a.b.
     */
    fun updateApkGameStatus(info: String?) {
        if (adapter?.data != null) {
            // info has the form "pkgName,downloadStatus"
            val parts = info?.split(",")
            if (CollectionUtils.isEmpty(parts) || parts == null || parts.size != 2) {
                return
            }
            val count = adapter?.data!!.size
            for (i in 0 until count) {
                val item = adapter?.data!![i] as SingleGameItem?
                if (item?.pkgName == parts[0] && item != null && item.gameType == 4) {
                    item.setDownloadStatus(parts[1].toInt())
                    adapter?.notifyItemChanged(i)
                    VLog.d(TAG, "updateApkGameStatus info $info")
                }
            }
        }
    }

    fun clearResults() {
        // Scrolling to the top before clearing means the next list starts at its first row; the
        // empty state replaces the list.
        recyclerView?.scrollToPosition(0)
        adapter?.setData(null)
        adapter?.showEmptyState()
    }

    fun stopMonitoring() {
        ExposureHelper.getMonitor(TAG)?.setEnabled(false)
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * The returned string is the source type that downloadGame passes to GameLauncher.launch.
     */
    fun getSourceType(searchResultMode: Boolean): String {
        return if (searchResultMode) "search_result" else "search_associate"
    }

    private fun hideKeyboard(context: Context) {
        // Only an Activity has a current focus to take the window token from; other contexts
        // return without touching the keyboard.
        if (context !is Activity) {
            return
        }
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(context.currentFocus?.windowToken, 0)
    }

    /**
     * The adapter starts in its loading state. The error view's retry shows loading again and asks
     * the presenter for page 1 of the current search keyword.
     */
    fun initView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.search_result_view)
        recyclerView?.let { AccessibilityUtils.configure(it) }
        adapter = SearchResultAdapter()
        adapter?.setHeaderEnabled(false)
        adapter?.context = context
        adapter?.setExposureEnabled(true)?.setEmptyEnabled(true)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(SuperLinearLayoutManager(context))
        recyclerView?.setItemAnimator(null)
        setupScrollOffsetListener()
        val loadingView = LoadingView.create(context)
        adapter?.setLoadingView(loadingView)
        adapter?.showLoading()
        adapter?.setErrorView(ErrorView.create(context) {
            adapter?.showLoading()
            presenter.loadSearchResult(presenter.getSearchKeyword(), 1)
        })
        // Plain child clicks go to the path that never asks for authorization or a token; long
        // clicks go to handleGameItemClick, which does.
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener<Any> {
            override fun onItemChildClick(item: BaseItem?, view: View, position: Int, itemType: Int) {
                handleGameItemClickWithoutPlugin(item, view, position, itemType)
            }
        })
        adapter?.setOnItemChildLongClickListener(object : OnItemChildLongClickListener<Any> {
            override fun onItemChildLongClick(item: BaseItem?, parentView: View, view: View, position: Int, itemType: Int) {
                handleGameItemClick(item, view, position, itemType)
            }
        })
        // The non-null assertions require the passed view to contain search_result_view; without
        // it initView throws here.
        adapter?.addOnScrollListener(RecyclerScrollListener(recyclerView!!))
        // Load more never requests a page here; it only shows the no-more footer when the
        // presenter reports no further pages.
        adapter?.setOnLoadMoreListener(recyclerView!!, object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!presenter.hasMore()) {
                    adapter?.showNoMoreData()
                }
            }
        })
        // An already initialized monitor under this TAG is released, then the monitor is fetched
        // again and attached to this RecyclerView.
        var gmExposureHelper = ExposureHelper.getMonitor(TAG)
        if (gmExposureHelper != null && gmExposureHelper.isInitialized()) {
            gmExposureHelper.release()
        }
        gmExposureHelper = ExposureHelper.getMonitor(TAG)
        gmExposureHelper?.attach(recyclerView)
        val packageStatusManager = PackageStatusManager.getInstance(context.applicationContext)
        packageStatusManager.registerCallback(packageStatusListener)
    }

    /**
     * Items that are not GameBean are ignored. Order: hide keyboard, report the click, run the
     * action, then notify GameLauncher. itemType 30 goes to GameViewClickManager, with
     * authorization true only when the clicked view is a PluginStatusButton; 31 launches or
     * installs and requests a token; any other type downloads through GameLauncher.
     */
    private fun handleGameItemClick(item: BaseItem?, parent: View, position: Int, itemType: Int) {
        when (item) {
            is GameBean -> {
                hideKeyboard(context)
                reportClick(item, position)
                if (30 == itemType) {
                    handleGameViewClick(item, parent is PluginStatusButton)
                } else if (31 == itemType) {
                    launchOrInstallGame(item, true)
                } else {
                    downloadGame(item)
                }
                GameLauncher.onGameClicked(item)
            }
        }
    }

    /**
     * Same flow as handleGameItemClick, except that authorization is always false and the
     * launch-or-install path requests no token.
     */
    private fun handleGameItemClickWithoutPlugin(item: BaseItem?, parent: View, position: Int, itemType: Int) {
        when (item) {
            is GameBean -> {
                hideKeyboard(context)
                reportClick(item, position)
                if (30 == itemType) {
                    handleGameViewClick(item, false)
                } else if (31 == itemType) {
                    launchOrInstallGame(item, false)
                } else {
                    downloadGame(item)
                }
                GameLauncher.onGameClicked(item)
            }
        }
    }

    private fun launchOrInstallGame(b: GameBean, isNeedToken: Boolean) {
        // A null or empty pkgName returns before any package check, which is what makes the later
        // non-null assertions hold.
        if (TextUtils.isEmpty(b.pkgName)) return
        // The order matters. An installed game is launched directly, then the com.vivo.game app is
        // tried, then com.evmerel.appstore, and with none of these nothing happens.
        if (PackageUtils.isPackageInstalled(b.pkgName!!, context.packageManager)) {
            try {
                val intent = context.packageManager.getLaunchIntentForPackage(b.pkgName!!)
                // Launching from a Context that may not be an Activity needs
                // FLAG_ACTIVITY_NEW_TASK; assigning flags replaces any flags the launch intent
                // already had.
                intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent?.putExtra("fromPackage", "com.vivo.game")
                intent?.let { context.startActivity(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (PackageUtils.isPackageInstalled("com.vivo.game", context.packageManager)) {
            // With a token needed, the token request runs and the game opens from its callback; a
            // failed request still opens the game with an empty token and false.
            if (isNeedToken) {
                val hashMap = HashMap<String, String?>()
                hashMap["cpPkgName"] = b.pkgName
                RequestBuilder.create(ApiUrls.getSilentInstallTokenUrl()).addParams(hashMap)
                    .parseAs(String::class.java).execute(object : RequestBuilder.Callback<String> {
                        override fun onError(errCode: Int, errMsg: String?) {
                            VLog.e(TAG, "getSilentInstallToken error")
                            PackageUtils.openGameByPackage(
                                context, context.packageName, b.pkgName, b.outSourceInfo, "", false)
                        }

                        override fun onFinish() {}

                        override fun onSuccess(entity: String) {
                            PackageUtils.openGameByPackage(
                                context,
                                context.packageName,
                                b.pkgName,
                                b.outSourceInfo,
                                entity,
                                true
                            )
                        }
                    }).start()
            } else {
                PackageUtils.openGameByPackage(
                    context, context.packageName, b.pkgName, b.outSourceInfo, "", false)
            }

            // These run right after the open or the request is started, not after its callback.
            // The added game joins the set read by resumeMonitoring and requestCacheSync.
            GameSelectionManager.getSelectedGames().add(b)
            ThreadUtils.runOnBackground { DownloadCache.setSilentInstallEnabled(true) }

        } else if (PackageUtils.isPackageInstalled("com.evmerel.appstore", context.packageManager)) PackageUtils.openAppStoreDetail(context, b.pkgName!!)
    }

    private fun handleGameViewClick(bean: GameBean, isAuthorized: Boolean) {
        GameViewClickManager.handleClick(context, bean, isAuthorized)
    }

    private fun downloadGame(bean: GameBean) {
        // Passes the bean's package and rpk fields plus a source type from the current mode; the
        // last argument is always null.
        GameLauncher.launch(
            context,
            bean.pkgName,
            bean.gameVersionCode,
            bean.screenOrient,
            bean.downloadUrl,
            bean.rpkCompressInfo,
            bean.rpkUrlType,
            getSourceType(searchResultMode),
            null
        )
    }

    /**
     * Measures once the empty space below the last visible item and passes it to the adapter as an offset
     */
    private fun setupScrollOffsetListener() {
        // The listener removes itself after its first pre-draw, so each call measures one frame
        // only; returning true lets that frame draw, and any exception is swallowed.
        recyclerView?.viewTreeObserver
            ?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    try {
                        val childCount = recyclerView?.layoutManager?.childCount ?: 0
                        val lastPosition = childCount - 1
                        if (lastPosition >= 0) {
                            val itemView = recyclerView?.layoutManager?.getChildAt(lastPosition)
                            if (itemView != null) {
                                val recyclerViewHeight = recyclerView?.height ?: 0
                                // Gap between the RecyclerView's bottom and the last attached
                                // child; only a positive gap changes the offset.
                                val bottomSpace = recyclerViewHeight - itemView.bottom
                                if (bottomSpace > 0) {
                                    // Three cases. Example: with saved (0,0), a last index of 5
                                    // and a gap of 120 save (5,120) and apply 120. A later last
                                    // index of 5 reapplies 120. A last index of 3 applies 120 + (5
                                    // - 3) * 246 = 612.
                                    if (lastPosition > savedPosition) {
                                        adapter?.setHeaderOffset(bottomSpace)
                                        savedPosition = lastPosition
                                        savedOffset = bottomSpace
                                    } else if (lastPosition == savedPosition) {
                                        if (savedOffset > 0) {
                                            adapter?.setHeaderOffset(savedOffset)
                                        }
                                    } else if (savedOffset > 0) {
                                        // A fixed height of 246 per row is added for each row
                                        // between the saved and current last index.
                                        val itemHeight = 246
                                        val adjust = savedOffset + (savedPosition - lastPosition) * itemHeight
                                        adapter?.setHeaderOffset(adjust)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    recyclerView?.viewTreeObserver?.removeOnPreDrawListener(this)
                    return true
                }
            })
    }
}
