/*
 * Shows a grid of cacheable mini games, loads it through CacheGamePresenter, and lets the user
 * start a game or preload it with HybridSdk "gamePreLoad" requests. Each onResume calls
 * loadPageData, and the presenter answers through showGameList, which may then show either the
 * hybrid update dialog or the cache-enable dialog. Preload results come back as CacheGameState
 * payloads sent to the adapter at the tapped position, so only that cell rebinds. The dialog and
 * popPush fields are shared by the dialog and tip builders and are dismissed in onPause and
 * onDestroyView. One exposure tracker, keyed "CacheGameFragment", is attached in initData, checked
 * on resume and pause, and released when the view is destroyed.
 */
package com.vivo.minigamecenter.top.childpage.cachegame

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accessibility.ScrollHelper
import accessibility.addLastItemFocusListener
import accessibility.setNotImportant
import app.ui.base.PresenterFragment
import app.bean.GameExposureInfo
import bundle.putValue
import app.top.cache.CacheListAdapter
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.isFragmentActive
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import app.zalvino.CommonPreferencesManager
import exposure.ExposureReporter
import app.gamestart.GameStartHelper
import app.grid.SpacingItemDecoration
import app.grid.TypedItem
import hybrid.HybridRequest
import hybrid.HybridSdk
import kotlinx.coroutines.launch
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import app.list.item.GameItem
import org.json.JSONObject
import cache.game.CacheGameState
import app.poppush.PopPushBuilder
import app.recycler.LoadMoreViewHolder
import app.report.DataReportUtils
import app.resources.attachScrollListener
import top.report.ClickStatReporter
import top.report.TopStatReporter
import app.util5.AppLaunchHelper
import app.util5.AppPreferences
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.NetworkUtil
import app.util5.WorkerThread

class CacheGameFragment : PresenterFragment<CacheGamePresenter>(), CacheGameView, View.OnClickListener {

    companion object {
        /**
         * Stores id, position and name under the keys that initData reads back, so the keys in
         * both places must stay the same.
         */
        fun newInstance(id: Long?, position: Int, name: String?): CacheGameFragment {
            val fragment = CacheGameFragment()
            val arguments = Bundle()
            arguments.putValue("id", id)
            arguments.putValue("position", position)
            arguments.putValue("name", name)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Set true in onResume and false in onPause and onDestroyView; showGameList uses it so the
     * cache dialog never opens while the page is not in the foreground.
     */
    private var isResumed = false
    private var loadView: LoadView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: CacheListAdapter? = null
    /**
     * Kept so showGameList can test isShowing before opening a second cache dialog, and so onPause
     * and onDestroyView can dismiss it.
     */
    private var dialog: d_2? = null
    /**
     * Each tip builder overwrites this field, so only the most recently built tip is dismissed on
     * pause or destroy.
     */
    private var popPush: PopPushBuilder? = null
    /**
     * Becomes true after the cache dialog is first shown, and nothing in this class resets it, so
     * each fragment instance shows that dialog at most once.
     */
    private var dialogShown = false
    /**
     * Read once when the fragment is constructed; offlinesilencedownload is compared with "1" in
     * showGameList and in the dialog's cancel listener.
     */
    private val globalConfig = AppPreferences.getGlobalConfigBean()
    /**
     * Stays true until the user confirms a non-WiFi preload through the network tip; after that,
     * non-WiFi taps preload at once without showing the tip.
     */
    private var autoPreload = true
    /**
     * Holds the package of the game whose network tip is pending, because networkTipListener
     * reports its button and show events against this value.
     */
    private var pkgName = ""

    /**
     * These defaults are replaced in initData with the values from the arguments.
     */
    private var gameId: Long? = 0
    private var gameName: String? = ""
    private var position: Int? = 0

    /**
     * Lets onResume tell the first resume apart from later ones, so the content state is reset
     * only once.
     */
    private var firstResume = true
    /**
     * Sent as "needSubPkg" in every preload request.
     */
    private val cacheDownloadSwitch: Boolean = AppPreferences.getGlobalConfigBean().cacheGameDownloadSwitch

    /**
     * Reports dismissals and shows of the open-cache tip built in showOpenCacheTip.
     */
    private val openTipListener = PopPushListener()

    override fun onInit() {
        rootView?.findViewById<NestedScrollRefreshLoadMoreLayout>(R.id.nested_scroll_layout)?.b0(false)
        loadView = rootView?.findViewById(R.id.layout_load_data)
        recyclerView = rootView?.findViewById(R.id.rv_game_list)

        // The scroll listener is bound to the parent fragment only on phones, on foldables in
        // split mode, and on tablets in split mode with a 9:16 ratio.
        if (DeviceUtils.isPhone || DeviceUtils.isFoldableSplit(context?.let { ActivityUtils2.findActivity(it) }) || (DeviceUtils.isTabletSplit(
                context?.let { ActivityUtils2.findActivity(it) }
            ) && DeviceUtils.isRatio9By16(context))
        ) {
            recyclerView?.attachScrollListener(parentFragment)
        }

        recyclerView?.let { setNotImportant(it) }
        recyclerView?.let { addLastItemFocusListener(it) }
    }

    override fun hideLoading() {
        DataReportUtils.traceImmediateEvent(
            "022|001|02|113", 1, null
        )
        loadView?.showLoading()
    }

    /**
     * The constructor receives the tapped item's position, while exposeExtra takes the fragment's
     * own position argument; resType "2" keeps these click reports apart from the "0" and "1"
     * values that startCacheGame sends.
     */
    private fun reportGameClick(bean: GameBean?, position: Int) {
        val gameExposureInfo = GameExposureInfo(
            bean?.pkgName,
            "",
            -1,
            position,
            bean?.gameVersionCode,
            bean?.screenOrient,
            bean?.downloadUrl,
            bean?.rpkCompressInfo,
            bean?.rpkUrlType
        )
        gameExposureInfo.title = bean?.gameps
        gameExposureInfo.exposePosition = gameId?.toString()
        gameExposureInfo.exposeTag = gameName
        gameExposureInfo.exposeExtra = this.position?.toString()
        // A null charmId is reported as an empty string.
        gameExposureInfo.desc = bean?.charmId?.toString() ?: ""
        gameExposureInfo.tagName = bean?.testStrategy
        gameExposureInfo.exposeType = gameName
        gameExposureInfo.resType = "2"
        TopStatReporter.reportGameInfo(gameExposureInfo)
    }

    override fun createPresenter(): CacheGamePresenter {
        return CacheGamePresenter(requireContext(), this)
    }

    /**
     * The callback treats code 0 as the final result, -600 as a progress update and any other code
     * as a failure with a fixed message; needCondition is true only on the WiFi path.
     */
    private fun preloadGame(
        appId: String?,
        sourcePkg: String?,
        sourceType: String?,
        position: Int,
        needCondition: Boolean
    ) {
        val request = HybridRequest("gamePreLoad")
        request.putString("appId", appId)
        request.putString("sourcePkg", sourcePkg)
        request.putString("sourceType", sourceType)
        request.putBoolean("needSubPkg", cacheDownloadSwitch)
        request.putBoolean("needCondition", needCondition)
        HybridSdk.send(requireContext(), request) { result, resultData ->
            if (!isFragmentActive) {
                return@send
            }
            when (result) {
                0 -> {
                    try {
                        val jsonObject = JSONObject(resultData)
                        val resultCode = jsonObject.optInt("result")
                        val retAppId = jsonObject.optString("appId")
                        // The preload counts as successful only if result is 0 and the returned
                        // appId equals the requested one, ignoring case: "com.a.Game" matches
                        // "com.a.game", while any other appId shows the failure toast.
                        if (resultCode == 0 && appId.equals(retAppId, true)) {
                            // The success update is posted to the RecyclerView's queue, while the
                            // progress branch below notifies the adapter directly.
                            recyclerView?.post {
                                adapter?.notifyItemChanged(
                                    position, CacheGameState(1)
                                )
                            }
                        } else {
                            showToast(getString(R.string.mini_top_cache_game_failed_tip))
                        }

                    } catch (e: Exception) {
                        showToast(getString(R.string.mini_top_cache_game_failed_tip))
                    }
                }

                // -600 reports the download progress
                -600 -> {
                    try {
                        // Progress without data shows the failure toast and stops handling this
                        // callback.
                        if (resultData == null) {
                            showToast(getString(R.string.mini_top_cache_game_failed_tip))
                            return@send
                        }
                        // getInt throws when "progress" is missing, and the catch turns that into
                        // the failure toast; 100 sets the finished state 1, and for example 42
                        // sends CacheGameState(2, 42).
                        val progress = JSONObject(resultData).getInt("progress")
                        if (progress == 100) {
                            adapter?.notifyItemChanged(position, CacheGameState(1))
                        } else {
                            adapter?.notifyItemChanged(
                                position, CacheGameState(2, progress)
                            )
                        }

                    } catch (e: Exception) {
                        showToast(getString(R.string.mini_top_cache_game_failed_tip))
                    }
                }

                else -> {
                    showToast("\u5f53\u524d\u7535\u91cf/\u5b58\u50a8\u7a7a\u95f4/\u7f51\u7edc\u4e0d\u6ee1\u8db3\u4e0b\u8f7d\u6761\u4ef6\uff0c\u8bf7\u8c03\u6574\u540e\u518d\u8bd5~")
                }
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * resetState true switches loadView to content before loading. viewLifecycleOwner throws when
     * the fragment has no view, so this may only be called while the view exists; the coroutine is
     * cancelled when that view is destroyed.
     */
    fun loadPageData(isRetry: Boolean = false, resetState: Boolean = true) {
        if (resetState) {
            loadView?.showContent()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            presenter?.getCacheGames(
                isRetry, gameId?.toString(), gameName, position?.toString()
            )
        }
    }

    /**
     * Sends the button's label and position as "btn_name" and "btn_position" with the dialog
     * button event.
     */
    fun reportDialogButton(btnName: String, btnPosition: Int) {
        val params = HashMap<String, String>()
        params["btn_name"] = btnName
        params["btn_position"] = btnPosition.toString()
        DataReportUtils.traceImmediateEvent(
            "020|002|01|113", 2, params
        )
    }

    /**
     * Launches the game with exposure fields built like those in reportGameClick; isCache is the
     * item's selected flag.
     */
    private fun startCacheGame(bean: GameBean?, position: Int, isCache: Boolean?) {
        val gameExposureInfo = GameExposureInfo(
            bean?.pkgName,
            "",
            -1,
            position,
            bean?.gameVersionCode,
            bean?.screenOrient,
            bean?.downloadUrl,
            bean?.rpkCompressInfo,
            bean?.rpkUrlType
        )
        // The start type, as the preloads below give it.
        gameExposureInfo.bannerUrl = "wuwangzhuanqu"
        gameExposureInfo.title = bean?.gameps
        // The tag is "1" only when the game has a recommend sentence.
        gameExposureInfo.tag = if (bean?.recommendSentence == null) {
            "0"
        } else {
            "1"
        }
        gameExposureInfo.subtitle = ""
        gameExposureInfo.exposePosition = gameId?.toString()
        gameExposureInfo.exposeTag = gameName
        gameExposureInfo.exposeExtra = this.position?.toString()
        gameExposureInfo.desc = bean?.charmId?.toString() ?: ""
        gameExposureInfo.tagName = bean?.testStrategy
        gameExposureInfo.exposeType = gameName
        // resType is "0" only when isCache is exactly true; false and null both give "1".
        gameExposureInfo.resType = if (isCache == true) "0" else "1"
        // When the context is null the launch is skipped, but addQuickGame below still runs.
        context?.let { CommonStartHelper.launchGameWithoutReport(it, gameExposureInfo) }
        GameStartHelper.addQuickGame(bean)
    }

    override fun initData() {
        // Bundle.getLong and getInt return 0 for a missing key, so gameId and position are null
        // only when there are no arguments at all.
        gameId = arguments?.getLong("id")
        gameName = arguments?.getString("name")
        position = arguments?.getInt("position")

        adapter = CacheListAdapter()
        val layoutManager =
            SuperGridLayoutManager(context, SpanCountUtils.getGridSpanCount(context))
        // Cache game items take one column and every other type takes the full row; with a span
        // count of 4, a game cell uses 1 span and the load-more footer uses 4.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter?.getItemViewType(position)
                // 1302: cache game item
                return if (viewType != null && 1302 == viewType) {
                    1
                } else {
                    SpanCountUtils.getGridSpanCount(context)
                }
            }
        }
        recyclerView?.layoutManager = layoutManager
        // With no item animator, each progress payload rebinds the cell without a change
        // animation.
        recyclerView?.itemAnimator = null

        // On foldables in full screen, a 16 dp left value and a -14 dp right value are passed to
        // the spacing decoration.
        if (DeviceUtils.isFoldableFullscreenByContext(requireContext())) {
            val rv = recyclerView
            if (rv != null) {
                val left = DisplayHelper.dipToPxForContext(context, 16f)
                val right = DisplayHelper.dipToPxForContext(context, -14f)
                rv.addItemDecoration(SpacingItemDecoration(left, 0, right))
            }
        }

        // Both non-null assertions throw unless onInit has already found the views and the
        // fragment is attached, so initData must run after onInit.
        adapter?.setErrorView(BlankView.create(context!!))
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))

        loadView?.setReloadAction {
            onRetry()
        }

        // Only taps on type 1302 GameItems start a game; childPosition is not used on this path.
        adapter?.setItemClickListener(object : ItemClickListener<GameItem> {
            override fun onItemClick(item: TypedItem?, v: View, position: Int, type: Int) {
                if (type == 1302 && item is GameItem) {
                    startCacheGame(item.game, position, item.selected)
                }
            }
        })

        // Acts only when the last argument equals 1302; childPosition is the adapter position that
        // later receives the progress payloads.
        adapter?.setChildClickListener(object : ChildClickListener<GameItem> {
            override fun onChildClick(item: TypedItem?, parent: View, v: View, childPosition: Int, position: Int) {
                if (position == 1302) {
                    if (item is GameItem) {
                        // On WiFi the game is preloaded with conditions and the click is reported
                        // at once. On another connection it goes through the network tip or
                        // preloads directly, depending on autoPreload. With no network, nothing
                        // happens.
                        if (NetworkUtil.isWifi()) {
                            preloadGame(
                                item.game?.pkgName,
                                activity?.applicationContext?.packageName,
                                "wuwangzhuanqu",
                                childPosition,
                                true
                            )
                            reportGameClick(item.game, childPosition)
                        } else if (NetworkUtil.isNetworkAvailable()) {
                            val context = context
                            if (context != null) {
                                if (autoPreload) {
                                    // Set before the tip is shown so networkTipListener reports
                                    // against this game; on this path the click is reported only
                                    // through that listener.
                                    pkgName = item.game?.pkgName ?: ""
                                    showOpenNetworkTip(context) {
                                        preloadGame(
                                            item.game?.pkgName,
                                            activity?.applicationContext?.packageName,
                                            "wuwangzhuanqu",
                                            childPosition,
                                            false
                                        )
                                        // Cleared only when the user confirms the tip, so
                                        // dismissing the tip brings it back on the next non-WiFi
                                        // tap.
                                        autoPreload = false
                                    }
                                } else {
                                    preloadGame(
                                        item.game?.pkgName,
                                        activity?.applicationContext?.packageName,
                                        "wuwangzhuanqu",
                                        childPosition,
                                        false
                                    )
                                    reportGameClick(item.game, childPosition)
                                }
                            }
                        }
                    }
                }
            }
        })

        // The adapter is attached only after the layout manager and both listeners are in place.
        recyclerView?.adapter = adapter
        ExposureReporter.getOrCreatePageTracker("CacheGameFragment")?.attachTo(recyclerView)
    }

    /**
     * loadPageData(true) uses the default resetState, so showContent runs a second time inside it.
     */
    private fun onRetry() {
        loadView?.showContent()
        loadPageData(true)
        DataReportUtils.traceImmediateEvent(
            "022|002|01|113", 1, null
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_top_fragment_cache_game_view
    }

    /**
     * Scrolls through ScrollHelper at speed 25, and scrolls smoothly only when isAnim is true.
     */
    fun setRefreshState(isAnim: Boolean) {
        ScrollHelper.scrollToPosition(recyclerView, smooth = isAnim, speed = 25.0f)
    }

    /**
     * Dismiss code 5 and code 1 each trace their own event, other codes trace nothing, and every
     * show traces an exposure event.
     */
    class PopPushListener : VBasePopPushInternal.r_2<VInternal>() {
        override fun onDismissed(view: VInternal, code: Int) {
            if (5 == code) {
                DataReportUtils.traceImmediateEvent(
                    "020|004|01|113", 2, null
                )
            } else if (1 == code) {
                DataReportUtils.traceImmediateEvent(
                    "020|003|01|113", 2, null
                )
            }
        }

        override fun onShown(view: VInternal) {
            DataReportUtils.traceImmediateEvent("020|003|02|113", 2, null)
        }
    }

    /**
     * Reports button "1" for dismiss code 5 and "0" for code 1, both with the pkgName set by the
     * child click handler.
     */
    private val networkTipListener = object : VBasePopPushInternal.r_2<VInternal>() {
        override fun onDismissed(view: VInternal, code: Int) {
            if (5 == code) {
                ClickStatReporter.reportButtonClick("1", pkgName)
            } else if (1 == code) {
                ClickStatReporter.reportButtonClick("0", pkgName)
            }
        }

        override fun onShown(view: VInternal) {
            ClickStatReporter.reportPackageClick(pkgName)
        }
    }

    /**
     * Gets the presenter's result, replaces all items and marks loading as finished, so no further
     * pages are requested.
     */
    override fun showGameList(list: ArrayList<TypedItem>?) {
        updateEmptyState()
        adapter?.replaceItems(list)
        adapter?.loadMoreEnd()

        // Platforms below the fixed version code get the update dialog on every list delivery, and
        // the cache dialog is then skipped.
        if (HybridSdk.getPlatformInfo(requireContext()).versionCode < 10760600) {
            showUpdateHybridDialog()
        } else if (CommonPreferencesManager.getHybridCacheStatus() == 16 &&
            globalConfig.offlinesilencedownload == "1"
        ) {
            // The cache dialog needs all three conditions: the page is resumed, the dialog has not
            // been shown yet, and no dialog is currently showing.
            if (!isResumed) {
                return
            }
            if (dialogShown) {
                return
            }
            if (dialog?.isShowing == true) {
                return
            }
            showCacheDialog()
            dialogShown = true
        }

        // Exposure is checked again after the new items are in place.
        ExposureReporter.getOrCreatePageTracker("CacheGameFragment")?.scheduleCheck()
    }

    /**
     * When the adapter's list is null or empty, loadView switches over from the RecyclerView with
     * an animation.
     */
    private fun updateEmptyState() {
        if (adapter?.getItemList().isNullOrEmpty()) {
            loadView?.switchWithAnimation(recyclerView)
        }
    }

    /**
     * Shows nothing once the fragment has no context.
     */
    private fun showToast(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The first lambda (the confirm label) enables batch download in the presenter, reloads while
     * keeping the current view state, stores the cache flag and reports button 1. The second
     * lambda (the cancel label) shows the open-cache tip and reports button 0.
     */
    fun showCacheDialog() {
        dialog = e_2(context, -2).W(
            R.string.mini_top_welcome_to_cache
        ).h0(R.string.mini_top_cache_message).j0(R.string.mini_top_cache_tips)
            .S(R.string.mini_top_dialog_confirm) { _, _ ->
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
                val params = HashMap<String, String>()
                params["btn_type"] = "1"
                showToast(
                    DisplayHelper.getStringById(
                        R.string.mini_top_cache_button_open_toast
                    )
                )
                presenter?.setBatchDownloadEnabled(true)
                loadPageData(resetState = false)
                // The preference is written on a worker thread, so the click handler does not wait
                // for it.
                WorkerThread.post {
                    CommonPreferencesManager.setCacheEnabled(true)
                }
                val btnTextConfirm: String =
                    this@CacheGameFragment.resources.getString(R.string.mini_top_dialog_confirm)
                this@CacheGameFragment.reportDialogButton(btnTextConfirm, 1)
            }.Q(R.string.mini_top_dialog_cancel) { _, _ ->
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
                val params = HashMap<String, String>()
                params["btn_type"] = "0"
                context?.let { showOpenCacheTip(it) }
                val btnTextCancel: String =
                    this@CacheGameFragment.resources.getString(R.string.mini_top_dialog_cancel)
                this@CacheGameFragment.reportDialogButton(btnTextCancel, 0)
                DataReportUtils.traceImmediateEvent(
                    "020|003|02|113", 1, null
                )
            }.c()
        // Touching outside the dialog does not close it, so the user has to choose a button or
        // cancel.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.q(2)
        dialog?.show()
        // The cancel listener is set after show; it offers the open-cache tip only if the cache
        // status and the config still match the conditions from showGameList.
        dialog?.setOnCancelListener {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            if (CommonPreferencesManager.getHybridCacheStatus() == 16 &&
                globalConfig.offlinesilencedownload == "1"
            ) {
                context?.let { showOpenCacheTip(it) }
            }
        }
        // Traces that the cache dialog was shown.
        DataReportUtils.traceImmediateEvent(
            "020|002|02|113", 1, null
        )
    }

    /**
     * The dialog and tip are dismissed and their references dropped, so neither outlives the view;
     * the exposure tracker is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isResumed = false

        dialog?.dismiss()
        dialog = null

        popPush?.dismiss()
        popPush = null
        ExposureReporter.getOrCreatePageTracker("CacheGameFragment")?.release()
    }

    /**
     * Does nothing when the parent fragment's view has no pop-push container. If the builder
     * throws, the exception is swallowed and popPush keeps its earlier value.
     */
    fun showOpenCacheTip(context: Context) {
        val container = parentFragment?.view?.findViewById<CoordinatorLayout>(
            R.id.v_pop_push_container
        )

        if (container != null) {
            try {
                popPush = PopPushBuilder(
                    context,
                    container,
                    getString(R.string.mini_top_cache_open_tips),
                    getString(R.string.mini_top_dialog_confirm)
                ) {
                    // Repeats the dialog's confirm steps: toast, batch download, reload without
                    // resetting state, and the stored cache flag.
                    showToast(
                        DisplayHelper.getStringById(
                            R.string.mini_top_cache_button_open_toast
                        )
                    )
                    presenter?.setBatchDownloadEnabled(true)
                    loadPageData(resetState = false)
                    WorkerThread.post {
                        CommonPreferencesManager.setCacheEnabled(true)
                    }
                    DataReportUtils.traceImmediateEvent(
                        "020|003|01|113", 2, null
                    )
                }.setButtonText(true, "").setListener(openTipListener).setSubTextColorRes(
                        ColorUtils.getColorFromResource(
                            R.color.mini_widgets_primary_color
                        )
                    ).setTitleColorRes(
                        ColorUtils.getColorFromResource(
                            R.color.mini_common_black
                        )
                    )
                popPush?.applyFillet()
            } catch (e: Exception) {
                // Do nothing.
            }
        }
    }

    /**
     * The dialog and tip are dismissed but their references kept; because dialogShown stays true,
     * the cache dialog is not offered again after the next resume.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        ExposureReporter.getOrCreatePageTracker("CacheGameFragment")?.checkExposure(false)
        dialog?.dismiss()
        popPush?.dismiss()
    }

    /**
     * Reloads on every resume, but only the first resume resets loadView to its content state.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        ExposureReporter.getOrCreatePageTracker("CacheGameFragment")?.checkExposure(true)
        val isFirstResume: Boolean
        if (firstResume) {
            firstResume = false
            isFirstResume = true
        } else {
            isFirstResume = false
        }
        loadPageData(false, isFirstResume)
    }

    /**
     * This dialog lives only in a local value, so onPause and onDestroyView do not dismiss it. The
     * confirm lambda opens the store detail page when the store package is installed and otherwise
     * shows a failure toast.
     */
    fun showUpdateHybridDialog() {
        val updateHybridDialog =
            e_2(context, -2).W(
                R.string.mini_top_cache_update_hybrid_title
            ).h0(R.string.mini_top_cache_update_hybrid_message)
                .S(R.string.mini_top_cache_update_confirm) { _, _ ->
                    val params = HashMap<String, String>()
                    params["btn_name"] = getString(R.string.mini_top_cache_update_confirm)
                    params["btn_position"] = "1"
                    DataReportUtils.reportTraceImmediate(
                        "020|005|01|113", 1, params, null, true
                    )
                    context?.let {
                        if (AppLaunchHelper.isPackageInstalled(
                                "com.evmerel.appstore", it.packageManager
                            )
                        ) {
                            AppLaunchHelper.openAppStoreDetail(it, "com.vivo.hybrid")
                        } else {
                            showToast(
                                DisplayHelper.getStringById(
                                    R.string.mini_top_cache_jump_to_app_store_failed
                                )
                            )
                        }
                    }
                }.Q(R.string.mini_top_dialog_cancel) { _, _ ->
                    val params = HashMap<String, String>()
                    params["btn_name"] = getString(R.string.mini_top_dialog_cancel)
                    params["btn_position"] = "0"
                    DataReportUtils.reportTraceImmediate(
                        "020|005|01|113", 1, params, null, true
                    )
                }.c()
        updateHybridDialog.setCanceledOnTouchOutside(false)
        updateHybridDialog.show()
        // The exposure of the update dialog is reported with a delay, while its button clicks are
        // reported at once.
        DataReportUtils.reportTraceDelay(
            "020|005|02|113", 1, null, null, true
        )
    }

    /**
     * Uses the same container lookup as showOpenCacheTip; action runs only when the tip's button
     * is clicked, and builder exceptions are swallowed.
     */
    private fun showOpenNetworkTip(context: Context, action: () -> Unit) {
        val container = parentFragment?.view?.findViewById<CoordinatorLayout>(
            R.id.v_pop_push_container
        )
        if (container != null) {
            try {
                popPush = PopPushBuilder(
                    context,
                    container,
                    getString(R.string.mini_top_cache_open_network_tips),
                    getString(R.string.mini_top_cache_open_allow),
                    View.OnClickListener {
                        action.invoke()
                    }
                ).setButtonText(true, "")
                    .setListener(networkTipListener)
                    .setSubTextColorRes(
                        ColorUtils.getColorFromResource(
                            R.color.mini_widgets_primary_color
                        )
                    )
                    .setTitleColorRes(ColorUtils.getColorFromResource(R.color.mini_common_black))
                popPush?.applyFillet()
            } catch (e: Exception) {
            }
        }
    }
}
