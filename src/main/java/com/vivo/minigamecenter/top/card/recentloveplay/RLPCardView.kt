/*
 * Shows a horizontal, snapping list of recently played games and decides whether to show a
 * pin-widget guide or the header with the weekly play duration. bindData trims the game list,
 * stores it in items and passes it to the adapter. The exposure callbacks registered in init read
 * that same items field to report each row. Off pads, a coroutine on the view's lifecycle scope
 * checks widget eligibility on the IO dispatcher, then shows or hides the widget and counts guide
 * shows in preferences. onCardShow and onCardHide switch exposure tracking on and off, guarded by
 * exposureActive.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import accessibility.setItemAnnouncer
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalvino.CommonPreferencesManager
import app.exposure3.NullPageExposure
import app.fling.FlingSnapHelper
import app.report4.GameExposureReport
import app.settings.FeatureFlags
import com.vivo.minigamecenter.core.util.DeviceUtils
import app.util5.DisplayHelper
import app.util5.DeviceUtils as ScreenUtils
import account2.LoginState
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardItemView
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPMoreView
import com.vivo.minigamecenter.top.utils.RecentPlayExposure
import com.vivo.minigamecenter.top.view.TopPinRlpAppWidgetView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melvirix.MelviRixPlayAdapter
import recycler.RecyclerHelper
import tracker.RecentPlayTracker
import top.report.TopStatReporter

class RLPCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ExposureRelativeLayout(context, attrs, defStyleAttr) {

    private var headerView: RLPCardHeaderView? = null
    private var pinAppWidgetView: TopPinRlpAppWidgetView? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MelviRixPlayAdapter? = null
    var bubbleAnchorView: View? = null
        private set

    /**
     * Snapshot of the currently bound rows. It is replaced on each bindData and read lazily by the
     * ListContainer callbacks, so exposure always reports the latest bound list.
     */
    private var items: List<RLPCardItemView.ViewData>? = null

    private var snapHelper: FlingSnapHelper? = null
    private var exposureActive = false
    var job: Job? = null
    var job2: Job? = null
    /**
     * Looked up on every access. It is null while the view has no lifecycle owner in its tree, and
     * then bindData launches no widget job at all.
     */
    private val lifecycleScope: CoroutineScope? get() = findViewTreeLifecycleOwner()?.lifecycleScope

    companion object {
        private class SpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                try {
                    val position = parent.getChildAdapterPosition(view)
                    val itemCount = state.itemCount
                    outRect.left = 0
                    outRect.top = 0
                    outRect.bottom = 0
                    // Every item except the last gets a right gap of space. With 3 items,
                    // positions 0 and 1 get space and position 2 gets 0, so no gap trails the
                    // list.
                    outRect.right = if (position != itemCount - 1) space else 0
                } catch (e: Exception) {
                }
            }
        }
    }

    init {
        inflate(context, R.layout.mini_top_rlp_card_view, this)
        bubbleAnchorView = findViewById(R.id.bubble_anchor)
        pinAppWidgetView = findViewById(R.id.pin_rlp_appwidget)
        headerView = findViewById(R.id.header)
        nestedScrollLayout = findViewById(R.id.nested_scroll_layout)
        recyclerView = findViewById(R.id.rv)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spaceSize = DisplayHelper.getPixelSizeById(R.dimen.mini_size_8)
        recyclerView?.addItemDecoration(SpacingDecoration(spaceSize))
        // The same snap helper goes to the RecyclerView and to the nested scroll layout, so both
        // snap flings the same way.
        snapHelper = FlingSnapHelper()
        recyclerView?.let { setItemAnnouncer(it) }
        snapHelper?.attachToRecyclerView(recyclerView)
        nestedScrollLayout?.setFlingSnapHelper(snapHelper)
        nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)

        nestedScrollLayout?.let { ViewExposureUtils.bindExposure(it) }
        RecyclerHelper.setup(recyclerView)
        // The container callbacks read the items field when exposure asks for them, not when they
        // are registered. Before the first bindData, they see null and report nothing.
        bindProvider(object : ListContainer {
            override fun getContainer(): ViewGroup? = recyclerView
            override fun getExtras(): ExtraInfo? = createExposureHelper(items)
            override fun getTitle(position: Int): String? = getPkgNameAt(items, position)
            override fun getRowItems(rowPosition: Int): List<JsonSource> {
                return buildExposureList(items, rowPosition)
            }
        }, true)

        adapter = MelviRixPlayAdapter()
        recyclerView?.adapter = adapter
        // Starts true, so an onCardHide before any onCardShow still reports once.
        exposureActive = true
    }

    fun bindData(cardViewData: RLPCardViewData, apkActiveCountFiveDays: Int) {
        val list = cardViewData.list
        val context = getContext()
        // Tablets and qualifying fold widths keep up to 16 games, other devices 10. For example,
        // 12 games on a phone keep positions 0 to 9.
        val itemLimit = getItemLimit(context)
        val items = list.take(itemLimit).mapIndexed { index, gameBean ->
            RLPCardItemView.ViewData(
                gameBean = gameBean,
                position = index,
                modulePosition = apkActiveCountFiveDays,
                recommendGame = cardViewData.recommendGame
            )
        }.also {
            this.items = it
        }
        adapter?.updateList(items)
        // Pads skip the widget logic entirely. They only refresh the header, with visible set to
        // false.
        if (DeviceUtils.isPad) {
            headerView?.refreshWithVisibility(
                loginBean = LoginState.getUserInfo(),
                duration = cardViewData.playWeekDuration,
                visible = false
            )
            return
        }
        // Cancelling the previous job stops a slower, older bind from overwriting the widget state
        // of a newer one.
        job?.cancel()
        job = lifecycleScope?.launch {
            try {
                // Once the widget was dismissed by a click, it stays hidden, and this branch
                // leaves the header untouched.
                if (pinAppWidgetView != null && pinAppWidgetView!!.dismissByClick) {
                    hideAppWidget()
                } else {
                    val shouldShowWidget = withContext(Dispatchers.IO) {
                        MiniAppWidgetManager.canShowGuide(getContext())
                    }
                    if (shouldShowWidget) {
                        handleWidgetDisplay(cardViewData)
                    } else {
                        hideAppWidget()
                        headerView?.refreshWithVisibility(
                            loginBean = LoginState.getUserInfo(),
                            duration = cardViewData.playWeekDuration,
                            visible = false
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure while checking or showing the widget falls back to a hidden widget
                // and a header refresh with visible set to false.
                hideAppWidget()
                headerView?.refreshWithVisibility(
                    loginBean = LoginState.getUserInfo(),
                    duration = cardViewData.playWeekDuration,
                    visible = false
                )
            }
        }
    }

    private suspend fun handleWidgetDisplay(cardViewData: RLPCardViewData) {
        val guideShowCount = CommonPreferencesManager.getRecommendShowPinAppWidgetCount()
        val userInfo = LoginState.getUserInfo()
        val playWeekDuration = cardViewData.playWeekDuration

        // After 5 counted guide shows, the widget is hidden for good, and this is the only path
        // that refreshes the header with visible set to true.
        if (guideShowCount >= 5) {
            hideAppWidget()
            headerView?.refreshWithVisibility(
                loginBean = userInfo,
                duration = playWeekDuration,
                visible = true
            )
            return
        }

        val shouldShowGuide = CommonPreferencesManager.isFirstShowPinAppWidget()
        val longGameCount = countLongGames(cardViewData.list)

        // A first-time guide shows regardless of play time. Otherwise the widget needs at least
        // one game with totalTime above 60.
        if (shouldShowGuide) {
            showAppWidget()
            // The first-show flag is cleared before counting, so later binds take the long-game
            // branch instead.
            withContext(Dispatchers.IO) {
                CommonPreferencesManager.clearFirstShowPinAppWidget()
                showGuideOnce(guideShowCount)
            }
        } else if (longGameCount < 1) {
            hideAppWidget()
        } else {
            showAppWidget()
            withContext(Dispatchers.IO) {
                showGuideOnce(guideShowCount)
            }
        }
        headerView?.refreshWithVisibility(
            loginBean = userInfo,
            duration = playWeekDuration,
            visible = false
        )
    }

    /**
     * The saved count grows by one only while FeatureFlags.enabled is false. Once the flag is set,
     * later calls do nothing. For example, with a stored count of 2, the first call saves 3 and
     * later calls leave it at 3.
     */
    private fun showGuideOnce(guideShowCount: Int) {
        if (!FeatureFlags.enabled) {
            FeatureFlags.enabled = true
            CommonPreferencesManager.saveRecommendShowPinAppWidgetCount(guideShowCount + 1)
        }
    }

    private fun showAppWidget() {
        pinAppWidgetView?.visibility = VISIBLE
    }

    private fun hideAppWidget() {
        pinAppWidgetView?.visibility = GONE
    }

    /**
     * The limit is strict, so a game with exactly 60 does not count.
     */
    private fun countLongGames(list: List<GameBean>) = list.count { it.totalTime > 60 }

    fun onCardShow() {
        headerView?.pauseCurrentTip()
        if (ScreenUtils.isTablet) return
        exposureActive = true
        RecentPlayExposure.enable()
        RecentPlayTracker.start()
    }

    fun onCardHide() {
        headerView?.reloadData()
        // The exposureActive guard makes track and stop run once per visible period, even if hide
        // is called repeatedly. On tablets, only the header reload happens.
        if (ScreenUtils.isTablet || !exposureActive) return
        exposureActive = false
        RecentPlayExposure.track(pinAppWidgetView)
        RecentPlayTracker.stop()
    }

    override fun onAttach() {
        super.onAttach()
        // Only children currently present in the RecyclerView are forwarded. A RLPMoreView that is
        // off screen, and so not a child, gets no call.
        for (i in 0 until (recyclerView?.childCount ?: 0)) {
            val child = recyclerView?.getChildAt(i)
            if (child is RLPMoreView) {
                child.onAttach()
            }
        }
    }

    override fun onDetach2() {
        super.onDetach2()
        for (i in 0 until (recyclerView?.childCount ?: 0)) {
            val child = recyclerView?.getChildAt(i)
            if (child is RLPMoreView) {
                child.onDetach2()
            }
        }
    }

    private fun buildExposureList(
        items: List<RLPCardItemView.ViewData>?,
        rowPosition: Int,
    ): List<JsonSource> {
        // A null or empty list, or a row past the end, yields an empty list instead of an
        // exception.
        if (items.isNullOrEmpty() || rowPosition >= items.size) return emptyList()
        val item = items[rowPosition]
        val gameBean = item.gameBean
        // Labels 1 and 2 both map to recLabel 1; every other label maps to 0. Likewise,
        // loadedUnopened is 1 only when apkActiveStatus equals 1.
        val isSpecialTag = gameBean.label == 1 || gameBean.label == 2
        val exStra = item.pagePosition
        val report = GameExposureReport(
            gamePs = gameBean.gameps,
            packageName = gameBean.pkgName,
            gamePos = item.position.toString(),
            returnType = gameBean.recommendFlag,
            recLabel = if (isSpecialTag) 1 else 0,
            gameType = gameBean.gameType,
            loadedUnopened = if (gameBean.apkActiveStatus == 1) 1 else 0,
            ticketActi = TopStatReporter.ticketFlag(gameBean),
            expoPage = exStra?.toString(),
            testStrategy = gameBean.testStrategy
        )
        // Each row reports exactly one game, so the list always has a single element.
        return arrayListOf(report)
    }

    private fun getItemLimit(context: Context) =
        if (ScreenUtils.isTablet || ScreenUtils.isNonExcludedFoldWidth(
                context
            )
        ) {
            16
        } else {
            10
        }

    private fun getPkgNameAt(
        items: List<RLPCardItemView.ViewData>?,
        rowPosition: Int,
    ): String? {
        // getOrNull returns null for a row outside the list instead of throwing.
        return items?.getOrNull(rowPosition)?.gameBean?.pkgName
    }

    fun setOnItemLongClickListener(listener: RLPCardItemListener?) {
        // A null listener is ignored, so passing null never clears a listener that is already set.
        if (listener == null) return
        adapter?.setOnItemLongClickListener(listener)
    }

    private fun createExposureHelper(
        items: List<RLPCardItemView.ViewData>?,
    ): NullPageExposure? {
        // Returns null until bindData has stored items, and a new NullPageExposure on each call
        // after that.
        if (items == null) return null
        return NullPageExposure()
    }
}
