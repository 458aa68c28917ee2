/*
 * Keeps one floating download ball attached to each activity's content layout, driven by the
 * downloader's completed-package flow. `init` starts a collector on a background dispatcher. The
 * collector turns each package state list into item view data, tracks which packages may still
 * play their mask animation, and then refreshes the ball for the current activity on the main
 * thread. The view is found or attached by an activity-class-name tag inside android.R.id.content.
 * One lazily built `floatConfig`, holding position, offset, orientation, fold and expand state, is
 * handed to each view that `showFloatBall` creates.
 */
package com.vivo.apf.sdk.floatball

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.ActivateStatusManager
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.game.download.GameDownloader
import com.vivo.game.util.AppUtils
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import app.util5.DeviceUtils
import feature.FeatureSwitch
import util.ActivityTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.font.util.UpgradeState
import com.vivo.ic.VLog
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ApfFloatBallManager : ApfFloatGameItemView.ItemCallback {

    private lateinit var application: Application
    /**
     * Holds the loader passed to `init`; it supplies item defaults, serves as the view's click
     * listener and filters activities in `isFloatBallAllowed`, whose package check is skipped
     * while this is null.
     */
    private var clickListener: FloatItemLoader? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private var flowJob: Job? = null
    /**
     * Set while `hideRunnable` is queued, so repeated `scheduleHide` calls keep the first 10
     * second deadline instead of restarting it.
     */
    private var delayPending = false
    /**
     * Despite the name, this runnable shows the current activity's ball once the delay passes,
     * then clears the pending flag.
     */
    private val hideRunnable = Runnable {
        delayPending = false
        findCurrentFloatView()?.show()
    }

    private var floatItems: List<ApfFloatItemViewData> = ArrayList()
    /**
     * Built on first access with the initial offset, so gesture navigation is read only once; the
     * callbacks write the view's position and expand changes back into this same shared config.
     */
    val floatConfig: ApfFloatConfig by lazy {
        val defaultOffset = getInitialOffset()
        ApfFloatConfig(
            gravity = Gravity.BOTTOM or Gravity.END,
            offsetPair = defaultOffset,
            floatCallbacks = FloatCallbacks().apply {
                configure {
                    onPositionChanged = { location -> floatConfig.locationPair = location }
                    onExpandChanged = { isLocked -> floatConfig.isExpand = isLocked }
                }
            },
        )
    }
    /**
     * Maps package name to whether its mask animation may still play; guarded by this object's
     * monitor because the collector and `onMaskPlay` run on different threads.
     */
    private var maskPlayingStates = mutableMapOf<String, Boolean>()

    private fun findContentLayout(activity: Activity): FrameLayout? {
        val decorView = activity.window?.decorView ?: return null
        val androidContent = decorView.findViewById<View>(android.R.id.content)
        return androidContent as? FrameLayout
    }

    /**
     * Looks in the content layout of the tracked current activity, so it returns null when no
     * activity is tracked or no ball has been added there.
     */
    private fun findCurrentFloatView(): ApfFloatView? {
        val activity = ActivityTracker.getInstance().currentActivity ?: return null
        return findContentLayout(activity)?.findViewWithTag(getActivityTag(activity)) as ApfFloatView?
    }

    private fun getActivityTag(activity: Activity) = activity.componentName.className

    private fun getDefaultOffset() = Pair(DensityUtils2.dp2px(-24f).toFloat(), DensityUtils2.dp2px(-195f).toFloat())

    /**
     * `first` throws when no history entry matches, and the catch turns that, like any other
     * exception, into null; a null history list also yields null.
     */
    private suspend fun getGameBean(pkgName: String): GameBean? = try {
        ApfSdk.getInstance().getHistories()?.first {
            it.pkgName == pkgName
        }
    } catch (e: Exception) {
        null
    }


    /**
     * The y offset depends on the navigation mode: -200dp with gesture navigation, otherwise
     * -175dp. At a density of 3 the x offset of -24dp becomes -72px.
     */
    fun getInitialOffset(): Pair<Float, Float> {
        val x = DensityUtils2.dp2px(-24f).toFloat()
        val y = if (NavigationBarUtils.isGestureNavigationOn(AppUtils.getApp())) {
            DensityUtils2.dp2px(-200f).toFloat()
        } else {
            DensityUtils2.dp2px(-175f).toFloat()
        }
        return Pair(x, y)
    }


    private fun getFallbackOffset() = Pair(DensityUtils2.dp2px(-24f).toFloat(), DensityUtils2.dp2px(-195f).toFloat())

    fun init(application: Application?, callback: FloatItemLoader) {
        // A null application makes `init` a no-op, leaving `application` uninitialised and no
        // collector running.
        application ?: return

        clickListener = callback
        this.application = application

        ActivityTracker.getInstance().register(application)

        // Each emission rebuilds `floatItems` from scratch. Items with `activateStatus == 1` are
        // dropped unless their package is already in the activated set.
        flowJob = GameDownloader.completedPkgStates.onEach { list ->
            floatItems = list.filterNot {
                it.activateStatus == 1 && it.pkgName !in ActivateStatusManager.activatedPackages
            }.map {
                val info = PackageStatusInfo.create(it)
                val pkgProgress = calculateProgress(info)
                // A package is marked playable only the first time it reaches status 500; once
                // `onMaskPlay` sets it to false it stays false, because the key remains present.
                if (info.status == 500) synchronized(this@ApfFloatBallManager) {
                    if (it.pkgName !in maskPlayingStates) {
                        maskPlayingStates[it.pkgName] = true
                    }
                }
                val gameBean = getGameBean(it.pkgName)
                ApfFloatItemViewData(
                    gameName = it.url,
                    pkgName = it.pkgName,
                    gameVersionCode = it.updatedAt.toString(),
                    iconUrl = it.icon,
                    progress = pkgProgress,
                    defaultRes = callback.getItemCount(),
                    maskRes = callback.getStyle(),
                    pkgStatus = info.status,
                    canPlayMaskAnim = synchronized(this@ApfFloatBallManager) { maskPlayingStates[it.pkgName] ?: false },
                    gameBean = gameBean
                )
            }.toMutableList()
            // Drops mask state for packages no longer listed, so a package that leaves and later
            // returns to status 500 can animate again.
            val validPkgs = floatItems.map { it.getPkgName() }
            synchronized(this@ApfFloatBallManager) {
                maskPlayingStates = maskPlayingStates.filterKeys { it in validPkgs }.toMutableMap()
            }

            // The list is built on Dispatchers.Default via `flowOn`, but view work has to happen
            // on the main thread.
            withContext(Dispatchers.Main) {
                val activity = ActivityTracker.getInstance().currentActivity
                refreshFloatBall(activity)
            }
        }.flowOn(Dispatchers.Default).launchIn(GlobalScope)
    }

    private fun isAllItemsCompleted(files: List<ApfFloatItemViewData>): Boolean {
        return files.all { it.pkgStatus == 500 }
    }

    fun showFloatBall(activity: Activity?) {
        val currentActivity = activity ?: return
        val contentLayout = findContentLayout(currentActivity) ?: return
        val tag = getActivityTag(currentActivity)
        // Because the tag is the activity class name, each content layout holds at most one ball
        // and later calls reuse it.
        var view = contentLayout.findViewWithTag(tag) as ApfFloatView?
        if (view == null) {
            if (!isFloatBallAllowed(currentActivity)) return
            view = ApfFloatView(currentActivity)
            view.tag = tag
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = floatConfig.gravity
            view.layoutParams = layoutParams
            view.setApfClickListener(clickListener)
            // Fold and tablet adjustments change `floatConfig` before `setFloatConfig`, so the new
            // view starts from the adapted offset and location.
            if (DeviceUtils.isFoldable()) {
                adaptSizeForOrientation(currentActivity)
            } else if (DeviceUtils.isTablet) {
                applyDefaultOffset(currentActivity)
            }
            view.setFloatConfig(floatConfig)
            if (DeviceUtils.isFoldable() || DeviceUtils.isTablet) adjustPosition(currentActivity, view)
            contentLayout.addView(view)
            updateFloatBallVisibility(view)
            view.setItemViewCallback(this@ApfFloatBallManager)
            // Exposure is tracked with 0 when a ball is newly attached and with 2 when it is
            // removed.
            FloatBallTrack.trackExpose(0)
            FloatBallTrack.reportExpose(floatItems)
        } else {
            // An existing ball is repositioned and refreshed while allowed; otherwise it is
            // detached, so a change in the switch or orientation takes effect on the next refresh.
            if (isFloatBallAllowed(currentActivity)) {
                adjustPosition(currentActivity, view)
                view.updateConfig(floatConfig)
                updateFloatBallVisibility(view)
            } else {
                view.removeFloatView()
                FloatBallTrack.trackExpose(2)
                FloatBallTrack.reportExpose(floatItems)
            }
        }
    }

    fun scheduleHide() {
        if (delayPending) return

        // Clearing any stale copy first keeps at most one `hideRunnable` queued.
        mainHandler.removeCallbacks(hideRunnable)
        delayPending = true
        mainHandler.postDelayed(hideRunnable, 10_000)
    }

    /**
     * With no view given, the current activity's ball is used; nothing happens if there is none.
     */
    fun runWhenViewReady(view: ApfFloatView? = null, onFinished: (() -> Unit)? = null) {
        if (view == null) {
            findCurrentFloatView()?.hide(onFinished)
        } else {
            view.hide(onFinished)
        }
    }

    private fun adaptSizeForOrientation(activity: Activity) {
        // Rescales the stored location only when the fold-width state differs from the last one
        // seen. For example, an x of 100 becomes 100 × 638 / 330 ≈ 193.3 on expanding and returns
        // to 100 on folding back.
        if (DeviceUtils.isNonExcludedFoldWidth(activity) != floatConfig.isFoldExpand) {
            if (DeviceUtils.isNonExcludedFoldWidth(activity)) {
                val x = floatConfig.locationPair.first!! * 638f / 330f
                val y = floatConfig.locationPair.second!! * 687f / 807f
                floatConfig.locationPair = Pair(x, y)
            } else {
                val x = floatConfig.locationPair.first!! * 330f / 638f
                val y = floatConfig.locationPair.second!! * 807f / 687f
                floatConfig.locationPair = Pair(x, y)
            }
            floatConfig.isFoldExpand = DeviceUtils.isNonExcludedFoldWidth(activity)
        }
        if (DeviceUtils.isFoldableFullscreen(activity)) {
            floatConfig.offsetPair = getDefaultOffset()
        }
    }

    private fun adjustPosition(activity: Activity, view: ApfFloatView) {
        // Only acts on an orientation flip relative to the stored state. Taking min and max of the
        // screen sizes gives the new width and height whichever way the screen metrics report
        // them.
        if (DeviceUtils.isPortrait(activity) != floatConfig.isPortrait) {
            val screenWidth = DeviceUtils.screenWidthPx
            val screenHeight = DeviceUtils.screenHeightPx
            val portraitWidth = if (floatConfig.isPortrait) max(screenWidth, screenHeight) else min(screenWidth, screenHeight)
            val portraitHeight = if (floatConfig.isPortrait) min(screenWidth, screenHeight) else max(screenWidth, screenHeight)

            val oldWidth = portraitHeight
            val oldheight = portraitWidth

            // A coordinate of exactly 0 is treated as unset and replaced by the absolute offset.
            // For example, going from portrait to landscape on 1080×2400, an x of 300 scales to
            // 300 × 2400 / 1080 ≈ 666.7 and a y of 1200 to 1200 × 1080 / 2400 = 540.
            val curX = if (floatConfig.locationPair.first == 0f) abs(floatConfig.offsetPair.first!!) else floatConfig.locationPair.first!!
            val curY = if (floatConfig.locationPair.second == 0f) abs(floatConfig.offsetPair.second!!) else floatConfig.locationPair.second!!
            var newX = curX * portraitWidth / oldWidth
            var newY = curY * portraitHeight / oldheight

            val ivContainer = (view.getChildAt(0) as ViewGroup)
            // Measuring with a zero spec (UNSPECIFIED) gives the first inner child's natural size,
            // which is used to keep the ball fully on screen.
            ivContainer.getChildAt(0)?.measure(0, 0)
            val maxWidth = ivContainer.getChildAt(0)?.measuredWidth ?: 0
            val maxHeight = ivContainer.getChildAt(0)?.measuredHeight ?: 0

            // Clamps into [0, width − childWidth] and [0, height − childHeight] before storing.
            if (newX < 0) newX = 0f
            if (newX > portraitWidth - maxWidth) newX = portraitWidth.toFloat() - maxWidth
            if (newY < 0) newY = 0f
            if (newY > portraitHeight - maxHeight) newY = portraitHeight.toFloat() - maxHeight

            floatConfig.locationPair = Pair(newX, newY)
            floatConfig.isPortrait = DeviceUtils.isPortrait(activity)
            view.updateConfig(floatConfig)
        }

    }

    private fun applyDefaultOffset(activity: Activity) {
        if (DeviceUtils.isTabletFullscreen(activity)) {
            floatConfig.offsetPair = getFallbackOffset()
        }
    }

    override fun onMaskPlay(itemState: GameItemInfo) {
        VLog.d("ApfFloatBallManager", "onPlayMaskAnimation ${itemState.getPkgName()}")
        // The log is written even when the package name is null.
        val pkgName = itemState.getPkgName() ?: return
        synchronized(this) {
            // Only a true flag is flipped, so each playable package reports its animation once.
            if (maskPlayingStates[pkgName] == true) {
                maskPlayingStates[pkgName] = false
            }
        }
    }

    private fun calculateProgress(gameItemState: PackageStatusInfo): Float {
        val downloadData = gameItemState.downloadData
        return when (gameItemState.status) {
            // Statuses from 200 up to (not including) 500 count as fully downloaded
            in 200 until 500 -> {
                1f
            }

            else -> {
                if (downloadData != null && downloadData.totalBytes > 0) {
                    downloadData.currentBytes.toFloat() / downloadData.totalBytes.toFloat()
                } else {
                    0.0f
                }
            }
        }
    }

    fun isFloatBallAllowed(activity: Activity): Boolean {
        if (!FeatureSwitch.isFloatBallEnabled()) {
            return false
        } else if (!DeviceUtils.isTablet && !DeviceUtils.isFoldable()) {
            val isPortrait = activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            if (!isPortrait) {
                return false
            }
        }
        val listener = clickListener
        if (listener != null && !listener.hasPackage(activity::class.java.name)) {
            return false
        }
        // Even when every other check passes, the ball is refused while the upgrade flag is set.
        return !UpgradeState.stateFlag
    }

    fun dismissFloatBall(view: ApfFloatView?) {
        // Clears the pending delayed show, then cancels the show animation on the given view or
        // the current activity's ball.
        delayPending = false
        mainHandler.removeCallbacks(hideRunnable)
        if (view == null) {
            findCurrentFloatView()?.cancelShowAnimation()
        } else {
            view.cancelShowAnimation()
        }
    }

    fun expandFloatBall(view: ApfFloatView?) {
        if (view == null) {
            findCurrentFloatView()?.cancelHideAnimation()
        } else {
            view.cancelHideAnimation()
        }
    }

    /**
     * 移除已完成的下载任务
     */
    fun removeFinishedItems() {
        // Only the stored list changes here; the view sees it once `refreshFloatBall` copies
        // `floatItems` into `floatConfig.data`.
        floatItems = floatItems.filter {
            it.pkgStatus != 500
        }.toMutableList()
    }

    fun removeFloatBall(activity: Activity?) {
        val currentActivity = activity ?: return
        val contentLayout = findContentLayout(currentActivity)
        val view = contentLayout?.findViewWithTag(getActivityTag(currentActivity)) as ApfFloatView?
        view?.removeFloatView()
        // When no ball was found in this activity, these two calls fall back to the current
        // activity's ball; tracking with 2 happens only if a view existed.
        dismissFloatBall(view)
        expandFloatBall(view)
        view?.let {
            FloatBallTrack.trackExpose(2)
        }
    }

    fun updateFloatBallVisibility(view: ApfFloatView? = null) {
        // `all` is true for an empty list, so an empty list counts as all completed. When
        // everything is done, an expanded ball gets a delayed show; otherwise a collapsed ball has
        // `hide` called at once.
        if (isAllItemsCompleted(floatItems)) {
            if (floatConfig.isExpand) scheduleHide()
        } else if (!floatConfig.isExpand) {
            runWhenViewReady(view)
        }
    }

    /**
     * Stops following download states and drops a pending show; the main screen calls this when
     * it ends.
     */
    fun release() {
        // Cancelling the job stops the collector, so later downloads no longer refresh the ball
        // until `init` runs again.
        flowJob?.cancel()
        flowJob = null
        delayPending = false
        mainHandler.removeCallbacks(hideRunnable)
    }

    fun refreshFloatBall(activity: Activity?) {
        // An empty list removes the ball; otherwise the data is pushed into the shared config
        // before show, so a new or reused view reads the current items.
        if (floatItems.isEmpty()) {
            removeFloatBall(activity)
        } else {
            floatConfig.data = floatItems
            showFloatBall(activity)
        }
    }
}
