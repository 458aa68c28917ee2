/*
 * Shows a grid of cached games and offers to turn on caching for them. onInit binds the views and
 * the header fade. onDetach builds the adapter and asks the presenter for the list. The presenter
 * answers through showGameList, or through hideLoading on failure. showGameList fills the grid,
 * pads it and then picks the update dialog or the welcome dialog. Enabling the cache, from the
 * note button or the welcome confirm, hides the note, turns on batch download in the presenter,
 * reloads the list and saves the flag on a worker thread. One exposure tracker, keyed by TAG, is
 * attached in onDetach, checked on resume, pause and each list load, and released in onDestroy.
 */
package com.vivo.minigamecenter.top.childpage.cachegame

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import ui.ViewUtils as TextViewUtils
import hybrid.HybridSdk
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import accessibility.addLastItemFocusListener
import accessibility.setButtonDescriptionFromText
import accessibility.setDescriptionFromResource
import accessibility.setNotImportant
import com.torviria.core.utils.VViewUtils
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import app.util5.AppPreferences
import com.vivo.minigamecenter.core.utils.DensityUtils
import app.util5.DisplayHelper
import app.util5.DeviceUtils
import app.util5.AppLaunchHelper
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import app.util5.WorkerThread
import app.report.DataReportUtils
import exposure.ExposureReporter
import app.gamestart.GameStartHelper
import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R
import app.top.cache.CacheListAdapter
import app.list.item.GameItem
import app.recycler.LoadMoreViewHolder
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import app.grid.AdapterSpanSizeLookup
import app.grid.TypedItem
import app.grid.listener.ChildClickListener
import app.grid.listener.ItemClickListener
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView
import accessibility.ScrollHelper
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

/**
 * @ClassName CacheGameActivity.kt
 * @Description 缓存游戏Activity
 */
class CacheGameActivity : BaseIntentActivity<CacheGamePresenter>(), CacheGameView,
    View.OnClickListener {

    /**
     * Set in onInit and null until then; onDetach asserts it is non-null when building the
     * load-more view.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: CacheListAdapter? = null
    private var headerView: MiniHeaderView2? = null
    private var appBarLayout: AppBarLayout? = null

    private var refreshLayout: NestedScrollRefreshLoadMoreLayout? = null
    /**
     * Welcome dialog. Its own button and cancel callbacks read this field to dismiss it, and
     * onDestroy clears it.
     */
    private var dialog: d_2? = null
    /**
     * Kept so onDestroy can dismiss the update dialog; it is assigned only after that dialog is
     * shown.
     */
    private var hybridUpdateDialog: d_2? = null
    private var openCacheNoteLayout: RelativeLayout? = null
    private var openCacheButton: TextView? = null
    private var closeNoteView: ImageView? = null
    private var cutLineView: ImageView? = null

    //global配置
    private val globalConfig: GlobalConfigBean = AppPreferences.getGlobalConfigBean()

    /**
     * Turns the collapse offset into a 0..1 progress for the header. The offset is zero or
     * negative while collapsing, hence abs. Example: totalScrollRange 200 and offset -50 give
     * 50/200 = 0.25.
     */
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { layout, offset ->
        // 计算完全展开的滑动区间 - 防止除以0
        val scrollRange = layout.totalScrollRange
        if (scrollRange == 0) return@OnOffsetChangedListener
        // 动态计算进度
        val progress = abs(offset).toFloat() / scrollRange
        headerView?.updateHeaderAlpha(progress)
    }

    /**
     * TAG also keys the exposure tracker, so every getOrCreatePageTracker call in this class
     * reaches the same tracker.
     */
    companion object {
        private const val TAG = "CacheGameActivity"
    }

    override fun createPresenter(): CacheGamePresenter {
        return CacheGamePresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_top_activity_cache_game_view
    }

    /**
     * Binds the views and wires them. The note button and close icon both route to onClick, which
     * tells them apart by id.
     */
    override fun onInit() {

        appBarLayout = findViewById(R.id.app_bar_layout)
        appBarLayout?.addOnOffsetChangedListener(offsetChangedListener)

        refreshLayout = findViewById(R.id.nested_scroll_layout)

        headerView = findViewById(R.id.header_title)
        headerView?.apply {
            showStatusBar()
            setTitle(R.string.mini_top_cache_games_title)
            setTitleDividerVisible(true)
            setBackgroundVisible(true)
            // Starts at alpha 0 so the header matches the fully expanded app bar before any offset
            // callback arrives.
            updateHeaderAlpha(0f)
            setOnTitleClickListener {
                // Tapping the title brings the collapsed bar back, see expandAppBar.
                expandAppBar()
            }
        }

        recyclerView = findViewById(R.id.rv_game_list)

        openCacheNoteLayout = findViewById(R.id.rl_open_cache_note)
        openCacheButton = findViewById(R.id.tv_open_cache_btn)
        closeNoteView = findViewById(R.id.iv_close_note)
        cutLineView = findViewById(R.id.iv_cut_line)

        openCacheButton?.let { setButtonDescriptionFromText(it) }
        openCacheButton?.let { VViewUtils.setClickAnimByTouchListener(it) }
        closeNoteView?.let { setDescriptionFromResource(it, R.string.talkback_btn_close) }
        recyclerView?.let { addLastItemFocusListener(it) }
        recyclerView?.let { setNotImportant(it) }
        openCacheNoteLayout?.let { TextViewUtils.setNightMode(it, 0) }
        openCacheButton?.let { TextViewUtils.setNightMode(it, 0) }
        closeNoteView?.let { TextViewUtils.setNightMode(it, 0) }

        // The cut line is shown only outside night mode.
        if (TextViewUtils.isNightMode(this)) {
            cutLineView?.visibility = View.GONE
        } else {
            cutLineView?.visibility = View.VISIBLE
        }

        openCacheButton?.setOnClickListener(this)
        closeNoteView?.setOnClickListener(this)
    }

    fun needTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * Builds the adapter, layout and listeners, then starts the first load. recyclerView must
     * already be bound by onInit, or the non-null assertion on the load-more view throws.
     */
    override fun onDetach() {
        adapter = CacheListAdapter()
        adapter?.enableLoadMore(true)?.setEmptyEnabled(true)

        recyclerView?.layoutManager =
            SuperGridLayoutManager(this, SpanCountUtils.getGridSpanCount(this))
        recyclerView?.itemAnimator = null
        adapter?.setLoadingView(LoadingView(this))
        adapter?.setEmptyView(BlankView.create(this))
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))
        // Error-view retry: it traces the event, shows loading again and reloads with true as the
        // first argument, where every other load passes false.
        adapter?.setErrorView(ErrorView.create(this) {
            DataReportUtils.traceImmediateEvent(
                "022|002|01|113",
                1,
                null
            )
            adapter?.showLoading()
            // Launched in lifecycleScope, so the load is cancelled if the activity is destroyed
            // first.
            lifecycleScope.launch { presenter?.getCacheGames(true, null, null, null) }
        })

        // The fold large-font layout wins only when all three checks pass. Otherwise font level 7
        // alone selects the plain large-font layout, and if neither applies the adapter keeps its
        // defaults.
        if (DeviceUtils.isNonExcludedFoldWidth(this) && MiniGameFontUtils.isFontLevelSupported(
                this,
                6
            ) && DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4
        ) {
            adapter?.adaptFoldLargeFont()
        } else if (MiniGameFontUtils.isFontLevelSupported(
                this,
                7
            )
        ) {
            adapter?.adaptLargeFont()
        }
        adapter?.showLoading()

        adapter?.setItemClickListener(object : ItemClickListener<TypedItem> {
            override fun onItemClick(
                data: TypedItem?,
                view: View,
                position: Int,
                type: Int,
            ) {
                // Only view type 1302 holding a GameItem starts a game; every other click is
                // ignored. The game fields are passed as they are, including nulls, with source
                // tag "m_cache_games".
                if (type == 1302 && data is GameItem) {
                    val cacheGameItem = data as GameItem
                    GameStartHelper.startGame(
                        this@CacheGameActivity,
                        cacheGameItem.game?.pkgName,
                        cacheGameItem.game?.gameVersionCode,
                        cacheGameItem.game?.screenOrient,
                        cacheGameItem.game?.downloadUrl,
                        cacheGameItem.game?.rpkCompressInfo,
                        cacheGameItem.game?.rpkUrlType,
                        "m_cache_games",
                        null
                    )

                    // Only a whole-item click reports the package and position; the child-click
                    // path below starts the game without this report.
                    reportPackageClick(cacheGameItem.game?.pkgName, position)
                }
            }
        })

        // Same start rules as the item click: type 1302 and GameItem only, with no click report.
        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {
            override fun onChildClick(
                data: TypedItem?,
                parentView: View,
                childView: View,
                position: Int,
                type: Int,
            ) {
                if (type == 1302 && data is GameItem) {
                    val cacheGameItem = data as GameItem
                    GameStartHelper.startGame(
                        this@CacheGameActivity,
                        cacheGameItem.game?.pkgName,
                        cacheGameItem.game?.gameVersionCode,
                        cacheGameItem.game?.screenOrient,
                        cacheGameItem.game?.downloadUrl,
                        cacheGameItem.game?.rpkCompressInfo,
                        cacheGameItem.game?.rpkUrlType,
                        "m_cache_games",
                        null
                    )
                }
            }
        })

        // First load of the list, with false as the first argument, unlike the error retry.
        lifecycleScope.launch { presenter?.getCacheGames(false, null, null, null) }
        recyclerView?.adapter = adapter
        (recyclerView?.layoutManager as GridLayoutManager).spanSizeLookup = AdapterSpanSizeLookup(recyclerView,
            object : AdapterSpanSizeLookup.SpanSizeFallback {
                override fun getSpanSize(viewType: Int): Int {
                    return 1
                }
            })
        setStatusBarTransparent()

        // Attaches exposure tracking to the list; scheduleCheck and checkExposure later act on
        // this same tracker.
        ExposureReporter.getOrCreatePageTracker(TAG)?.attachTo(recyclerView)
    }

    /**
     * Success callback from the presenter. It replaces the whole list and ends load-more, so
     * nothing pages further, then pads short content and decides which dialog, if any, to show.
     */
    override fun showGameList(cacheModel: ArrayList<TypedItem>?) {
        adapter?.replaceItems(cacheModel)
        adapter?.loadMoreEnd()

        expandAppBarIfNeeded()
        val hybridPlatformInfo = HybridSdk.getPlatformInfo(this)
        // 快应用平台版本过低时提示更新
        if (hybridPlatformInfo.versionCode < 10760600) {
            showHybridUpdateDialog()
        } else {
            val cacheEntry = CommonPreferencesManager.getHybridCacheStatus()
            if (cacheEntry == 16 && globalConfig.offlinesilencedownload == "1") {
                showWelcomeDialog()
            }
        }
        // Re-checks exposure now that new items are bound.
        ExposureReporter.getOrCreatePageTracker(TAG)?.scheduleCheck()
    }

    /**
     * Failure callback: it traces the event and swaps the loading state for the error view, whose
     * retry reloads the list.
     */
    override fun hideLoading() {
        DataReportUtils.traceImmediateEvent("022|001|02|113", 1, null)
        adapter?.showErrorView()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_open_cache_btn) {
            openCacheNoteLayout?.visibility = View.GONE
            Toast.makeText(this, R.string.mini_top_cache_button_open_toast, Toast.LENGTH_SHORT)
                .show()
            // The presenter flag is set before the reload is launched, so the new load already
            // sees batch download enabled. The preference write runs on WorkerThread, off the main
            // thread.
            presenter?.setBatchDownloadEnabled(true)
            lifecycleScope.launch { presenter?.getCacheGames(false, null, null, null) }
            WorkerThread.post {
                CommonPreferencesManager.setCacheEnabled(true)
            }
            DataReportUtils.traceImmediateEvent("020|003|01|113", 2, null)
        } else if (id == R.id.iv_close_note) {
            // Closing the note only hides it for this activity; nothing is saved, so the welcome
            // cancel path can show it again.
            openCacheNoteLayout?.visibility = View.GONE
            DataReportUtils.traceImmediateEvent("020|004|01|113", 2, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog window does not outlive the destroyed activity. The update
        // dialog is held in a field and is dismissed here as well.
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
        // The safe-call dismiss also covers the case where the update dialog was never shown.
        hybridUpdateDialog?.dismiss()
        hybridUpdateDialog = null
        // Releases the TAG tracker attached in onDetach.
        ExposureReporter.getOrCreatePageTracker(TAG)?.release()
    }

    /**
     * Welcome dialog: confirm does the same enabling steps as the note button in onClick; cancel
     * re-shows the note so caching can still be turned on later.
     */
    private fun showWelcomeDialog() {
        dialog = e_2(this, -2)
            .W(R.string.mini_top_welcome_to_cache)
            .h0(R.string.mini_top_cache_message)
            .j0(R.string.mini_top_cache_tips)
            .S(
                R.string.mini_top_dialog_confirm
            ) { _, _ ->
                if (dialog != null) {
                    // Dismiss only while showing, since the field may already hold a dismissed
                    // dialog.
                    if (dialog!!.isShowing) dialog?.dismiss()
                }
                val map = HashMap<String, String>()
                map.put("btn_type", "1")

                openCacheNoteLayout?.visibility = View.GONE
                Toast.makeText(this, R.string.mini_top_cache_button_open_toast, Toast.LENGTH_SHORT)
                    .show()
                presenter?.setBatchDownloadEnabled(true)
                lifecycleScope.launch { presenter?.getCacheGames(false, null, null, null) }
                WorkerThread.post {
                    CommonPreferencesManager.setCacheEnabled(true)
                }
                val confirm =
                    resources.getString(R.string.mini_top_dialog_confirm)
                // Confirm is reported as position 1 and cancel as position 0, both by their
                // visible label text.
                reportButtonClick(confirm, 1)
            }
            .Q(R.string.mini_top_dialog_cancel) { _, _ ->
                if (dialog != null) {
                    if (dialog!!.isShowing) dialog?.dismiss()
                }
                val map = HashMap<String, String>()
                map.put("btn_type", "0")
                // Cancel keeps the note bar as a later way to enable caching.
                openCacheNoteLayout?.visibility = View.VISIBLE
                val cancel = resources.getString(R.string.mini_top_dialog_cancel)
                reportButtonClick(cancel, 0)
                DataReportUtils.traceImmediateEvent("020|003|02|113", 1, null)
            }
            .c()
        // Outside touches do nothing. A back-press cancel goes to the cancel listener below
        // instead of the cancel button.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.q(2)
        dialog?.show()

        // On back-press cancel the note returns only if cache status and config still match the
        // condition that opened the dialog.
        dialog?.setOnCancelListener(DialogInterface.OnCancelListener { _ ->
            if (dialog != null) {
                if (dialog!!.isShowing) dialog?.dismiss()
            }
            val cacheEntry = CommonPreferencesManager.getHybridCacheStatus()
            if (cacheEntry == 16 && globalConfig.offlinesilencedownload == "1") {
                openCacheNoteLayout?.visibility = View.VISIBLE
            }
        })

        // Traces the dialog as shown once it is on screen.
        DataReportUtils.traceImmediateEvent("020|002|02|113", 1, null)
    }

    override fun onPause() {
        super.onPause()
        ExposureReporter.getOrCreatePageTracker(TAG)?.checkExposure(false)
    }

    override fun onResume() {
        super.onResume()
        ExposureReporter.getOrCreatePageTracker(TAG)?.checkExposure(true)
    }

    /**
     * Button clicks from the welcome dialog are sent with the label and position as string values.
     */
    private fun reportButtonClick(btnName: String, btnPosition: Int) {
        val map: HashMap<String, String> = HashMap()
        map["btn_name"] = btnName
        map["btn_position"] = btnPosition.toString()
        DataReportUtils.traceImmediateEvent("020|002|01|113", 2, map)
    }

    /**
     * Position is the adapter position given to the item click; a null package name is kept in the
     * map as null.
     */
    private fun reportPackageClick(pkgName: String?, position: Int) {
        val map: HashMap<String, String?> = HashMap()
        map["package"] = pkgName
        map["position"] = position.toString()
        DataReportUtils.traceImmediateEvent("020|001|01|113", 2, map)
    }

    /**
     * Update dialog. Confirm reports the click and opens the store detail page only when the store
     * package is installed, otherwise it shows a toast. Cancel only reports the click.
     */
    private fun showHybridUpdateDialog() {
        val updateDialog = e_2(this, -2)
            .W(R.string.mini_top_cache_update_hybrid_title)
            .h0(R.string.mini_top_cache_update_hybrid_message)
            .S(R.string.mini_top_cache_update_confirm) { _, _ ->
                val map = HashMap<String, String>()
                map.put("btn_name", getString(R.string.mini_top_cache_update_confirm))
                map.put("btn_position", "1")
                DataReportUtils.reportTraceImmediate("020|005|01|113", 1, map, null, true)

                //跳转至应用商店更新快应用
                if (AppLaunchHelper.isPackageInstalled(
                        "com.evmerel.appstore",
                        packageManager
                    )
                ) {
                    AppLaunchHelper.openAppStoreDetail(
                        this, "com.vivo.hybrid"
                    )
                } else {
                    Toast.makeText(
                        this,
                        DisplayHelper.getStringById(R.string.mini_top_cache_jump_to_app_store_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .Q(R.string.mini_top_dialog_cancel) { _, _ ->
                val map = HashMap<String, String>()
                map.put("btn_name", getString(R.string.mini_top_dialog_cancel))
                map.put("btn_position", "0")
                DataReportUtils.reportTraceImmediate("020|005|01|113", 1, map, null, true)
            }
            .c()
        updateDialog.setCanceledOnTouchOutside(false)
        updateDialog.show()
        // Stored only after show so onDestroy can dismiss it.
        hybridUpdateDialog = updateDialog

        // The shown event is traced through reportTraceDelay, while the button clicks above use
        // reportTraceImmediate.
        DataReportUtils.reportTraceDelay("020|005|02|113", 1, null, null, true)
    }

    /**
     * 展开AppBarLayout。
     */
    private fun expandAppBar() {
        // Expands the bar and hands the list to ScrollHelper, so header and list move back
        // together.
        appBarLayout?.setExpanded(true)
        ScrollHelper.scrollToPosition(recyclerView)
    }

    /**
     * 列表内容高度不足时，为适配器补充留白空间。
     */
    private fun expandAppBarIfNeeded() {
        // Posted so the scroll range is measured after the list lays out the items just replaced;
        // an empty list is left alone.
        recyclerView?.post(Runnable {
            if (adapter?.getItemList()?.isEmpty() == true) {
                return@Runnable
            }

            // The padding needed is offset minus heightSegment minus spaceSegment, added only when
            // positive. Example: range 1500 and header 300 give offset 1200; with heightSegment
            // 1000 and spaceSegment 100, 1200 - 1000 = 200 > 100, so addSpace(100).
            val listRange = recyclerView?.computeVerticalScrollRange() ?: 0
            val headerHeight = appBarLayout?.height ?: 0
            val offset = listRange - headerHeight
            val heightSegment = adapter?.getHeightSegment() ?: 0
            val spaceSegment = adapter?.getSpaceSegment() ?: 0

            if (offset - heightSegment > spaceSegment) {
                adapter?.addSpace(offset - heightSegment - spaceSegment)
            }
        })
    }

    /**
     * Clears the translucent-status flag and enables system bar backgrounds so the transparent
     * statusBarColor takes effect. The layout flags let content draw under the status bar, where
     * the header's own status bar area sits.
     */
    private fun setStatusBarTransparent() {
        val window: Window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView: View = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
