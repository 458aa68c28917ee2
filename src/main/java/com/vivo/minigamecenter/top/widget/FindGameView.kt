/*
 * Drives a floating launcher widget that switches between a collapsed width and an expanded width
 * showing a random-game button and up to two recent games. An idle countdown plays a guide
 * animation on firstPag, and tapping either PAG view plays fadePag, whose end expands the width
 * and the three image views. Flags expanded, animating and guideLocked are shared by the click,
 * timer and outside-touch paths so that only a settled, expanded widget collapses. Collapsing runs
 * the width animation, then a fade-in of fadePag, and only then unlocks and restarts the guide
 * countdown.
 */
package com.vivo.minigamecenter.top.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.Interpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ComponentActivity
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGImageView
import top.report.StatEventReporter
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class FindGameView : ConstraintLayout, PAGImageView.PAGImageViewListener {
    private val collapsedWidth = DisplayHelper.getPixelSizeById(DimenRes.mini_size_55)
    private var expandedWidth = DisplayHelper.getPixelSizeById(DimenRes.mini_size_153) // 动态设置为匹配3入口
    /**
     * Width animation length in milliseconds, set by setGameList; it stays 0 until then, so
     * earlier width animations finish at once.
     */
    private var duration = 0L
    
    /**
     * Bottom margin before the system bar inset is added in onApplyWindowInsets; fixed at
     * construction.
     */
    private val basePaddingBottom: Int

    /**
     * Shared by the width, fade-in and slide animations so they all follow the same curve.
     */
    private val pathInterpolator: Interpolator = PathInterpolatorCompat.create(
        PATH_INTERPOLATOR_POINT_X1,
        PATH_INTERPOLATOR_POINT_Y1,
        PATH_INTERPOLATOR_POINT_X2,
        PATH_INTERPOLATOR_POINT_Y2,
    )
    
    /**
     * Text animation that is played on tap; its end, not the tap itself, triggers the width
     * expansion.
     */
    private var fadePag: PAGImageView? = null
    
    private var randomGameView: FindGameImageView? = null
    private var middleGameView: FindGameImageView? = null
    private var leftGameView: FindGameImageView? = null

    /**
     * Guide animation shown after an idle countdown or after scheduleReveal slides the view in.
     */
    private var firstPag: PAGImageView? = null
    /**
     * Set by expand and cleared by restoreState; each of the two returns early if the flag is
     * already in its target state, so repeated calls are ignored.
     */
    private var expanded = false
    private var collapseJob: Job? = null
    private var guideJob: Job? = null

    /**
     * True from a tap until the expand width animation ends; onOutsideTouch ignores touches while
     * it is set.
     */
    private var animating = false
    /**
     * True from the start of a collapse until fadePag has faded back in, so an outside touch
     * cannot start another collapse mid-way.
     */
    private var guideLocked = false

    /**
     * Each constructor picks the larger base margin on tablet or foldable fullscreen and then
     * inflates; basePaddingBottom must be set before initViews because it is a val.
     */
    constructor(context: Context) : super(context) {
        val deviceUtils = DeviceUtils
        basePaddingBottom = if (deviceUtils.isTabletFullscreenByContext(context)
            || deviceUtils.isFoldableFullscreenByContext(context)) {
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_106)
        } else {
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_90)
        }
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val deviceUtils = DeviceUtils
        basePaddingBottom = if (deviceUtils.isTabletFullscreenByContext(context)
            || deviceUtils.isFoldableFullscreenByContext(context)) {
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_106)
        } else {
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_90)
        }
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val deviceUtils = DeviceUtils
        basePaddingBottom = if (deviceUtils.isTabletFullscreenByContext(context)
            || deviceUtils.isFoldableFullscreenByContext(context)) {
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_106)
        } else {
            DisplayHelper.getPixelSizeById(DimenRes.mini_size_90)
        }
        initViews()
    }

    /**
     * The click also cancels the pending auto-collapse and collapses right away; restoreState does
     * nothing if the widget is not expanded.
     */
    fun setOnRandomGameImageClickListener(action: () -> Unit) {
        randomGameView?.setOnClickListener {
            action.invoke()
            collapseJob?.cancel()
            restoreState()
            StatEventReporter.reportClickType(2)
        }
    }

    /**
     * Sets the expanded width, animation length and stagger per game count: with one game the
     * middle view shows list[0] and the left view is hidden; with two or more, list[1] goes to the
     * middle view and list[0] to the left, and later items are ignored.
     */
    fun setGameList(list: List<GameBean>?) {
        if(!list.isNullOrEmpty()) {
            if (list.size == 1) {
                expandedWidth = DisplayHelper.getPixelSizeById(DimenRes.mini_size_104)
                duration = 265L
                randomGameView?.collapseStartDelay = 66L
                middleGameView?.collapseStartDelay = 0L
                middleGameView?.bind(list.getOrNull(0))
                leftGameView?.isVisible = false
            } else {
                expandedWidth = DisplayHelper.getPixelSizeById(DimenRes.mini_size_153)
                duration = 330L
                randomGameView?.collapseStartDelay = 172L
                middleGameView?.collapseStartDelay = 76L
                leftGameView?.collapseStartDelay = 0L
                middleGameView?.bind(list.getOrNull(1))
                leftGameView?.bind(list.getOrNull(0))
            }
        } else {
            // With null or an empty list the expanded width equals the collapsed width, so both
            // width animations get zero duration.
            expandedWidth = DisplayHelper.getPixelSizeById(DimenRes.mini_size_55)
            duration = 0L
            randomGameView?.collapseStartDelay = 0L
            middleGameView?.isVisible = false
            leftGameView?.isVisible = false
        }
    }

    /**
     * Must run after the layout inflate, since every field below is looked up in the inflated
     * hierarchy and stays null if an id is missing.
     */
    private fun initViews() {
        inflate(context, LayoutRes.mini_top_view_find_game, this)
        fadePag = findViewById<PAGImageView>(ResourceIds.pag)?.apply {
            setComposition(PAGFile.Load(context.assets, "find_game_text_fade.pag"))
            setRepeatCount(1)
        }
        firstPag = findViewById<PAGImageView>(ResourceIds.pag_first)?.apply {
            setComposition(PAGFile.Load(context.assets, "find_game.pag"))
            setRepeatCount(1)
        }

        // Expand delays rise from random to middle to left while collapse delays fall, so the
        // views appear in one order and leave in the reverse order.
        randomGameView = findViewById<FindGameImageView>(ResourceIds.iv_random)?.apply {
            moveDistance = DisplayHelper.getPixelSizeById(DimenRes.mini_size_4)
            expandStartDelay = 0L
            collapseStartDelay = 172L
        }
        middleGameView = findViewById<FindGameImageView>(ResourceIds.iv_recent_game_middle)?.apply {
            moveDistance = DisplayHelper.getPixelSizeById(DimenRes.mini_size_14)
            expandStartDelay = 99L
            collapseStartDelay = 76L
        }
        leftGameView = findViewById<FindGameImageView>(ResourceIds.iv_recent_game_left)?.apply {
            moveDistance = DisplayHelper.getPixelSizeById(DimenRes.mini_size_14)
            expandStartDelay = 165L
            collapseStartDelay = 0L
        }
        fadePag?.setOnClickListener {
            if (!expanded) {
                expand()
                startCollapseTimer()
            }
        }
        // Tapping during the guide stops and hides firstPag before the same expand path as
        // fadePag.
        firstPag?.setOnClickListener {
            if (!expanded) {
                firstPag?.pause()
                firstPag?.isVisible = false
                expand()
                startCollapseTimer()
            }
        }
    }


    /**
     * Cancels any earlier countdown so only one runs; if the context does not resolve to a
     * ComponentActivity the cast yields null and no countdown starts.
     */
    fun startGuideTimes() {
        guideJob?.cancel()
        guideJob = (ActivityUtils.findActivity(context) as? ComponentActivity)?.lifecycleScope?.launch {
            delay(15_000L)
            // Checked after the 15 s delay because the widget may have been expanded meanwhile.
            if (!expanded) {
                firstPag?.setCurrentFrame(0)
                firstPag?.isVisible = true
                fadePag?.isVisible = false
                firstPag?.apply {
                    play()
                    // Removing before adding keeps this view registered at most once, so each end
                    // event is handled a single time.
                    removeListener(this@FindGameView)
                    addListener(this@FindGameView)
                }
            }
        }
    }

    override fun onAnimationStart(pagView: PAGImageView?) {
    }

    override fun onAnimationEnd(pagView: PAGImageView?) {
        onPagAnimationFinished(pagView)
    }

    /**
     * Cancel is routed through the same handler as a normal end, so the expand or guide sequence
     * still continues.
     */
    override fun onAnimationCancel(pagView: PAGImageView?) {
        onPagAnimationFinished(pagView)
    }

    override fun onAnimationRepeat(pagView: PAGImageView?) {
    }

    override fun onAnimationUpdate(pagView: PAGImageView?) {
    }

    /**
     * Dispatches by view id: the end of fadePag starts the expansion, and the end of firstPag
     * shows fadePag again and restarts the idle countdown.
     */
    fun onPagAnimationFinished(pagView: PAGImageView?) {
        if (pagView?.id == ResourceIds.pag) {
            onPagFinished(pagView)
        } else if (pagView?.id == ResourceIds.pag_first) {
            fadePag?.isVisible = true
            startGuideTimes()
        }
    }

    /**
     * Hides the finished text animation, then starts the width animation and the three image-view
     * expansions together; their own start delays provide the stagger.
     */
    fun onPagFinished(pag: View?) {
        pag?.alpha = 0f
        pag?.isGone = true
        animateExpand()
        randomGameView?.expand()
        middleGameView?.expand()
        leftGameView?.expand()
    }

    /**
     * Only flags the state and plays fadePag; the visible expansion waits for fadePag to end, and
     * the guide countdown is cancelled so the guide cannot play over the expanded widget.
     */
    private fun expand() {
        if (expanded) return
        expanded = true
        animating = true
        guideJob?.cancel()
        fadePag?.apply {
            play()
            removeListener(this@FindGameView)
            addListener(this@FindGameView)
        }
        StatEventReporter.reportPrimaryEvent()
    }

    /**
     * Sets guideLocked before anything else so outside touches are ignored until startFadeIn
     * clears it.
     */
    private fun restoreState() {
        if (!expanded) return
        expanded = false
        guideLocked = true
        fadePag?.isVisible = true
        randomGameView?.collapse()
        middleGameView?.collapse()
        leftGameView?.collapse()
        animateCollapse()
    }

    /**
     * Animates the layout width from collapsed to expanded; reassigning layoutParams on each frame
     * makes the new width take effect.
     */
    fun animateExpand() {
        ValueAnimator.ofInt(collapsedWidth, expandedWidth).apply {
            addUpdateListener { animation ->
                layoutParams = layoutParams.apply {
                    width = animation.animatedValue as Int
                }
            }
            this.duration = if (expandedWidth == collapsedWidth) 0L else this@FindGameView.duration
            interpolator = pathInterpolator
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing animating here is what lets outside touches collapse the widget
                    // again.
                    animating = false
                    StatEventReporter.reportTertiaryEvent()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    fun animateCollapse() {
        // The 33 ms start delay lets the image views begin collapsing before the width shrinks;
        // both delay and duration are 0 when the two widths are equal.
        ValueAnimator.ofInt(expandedWidth, collapsedWidth).apply {
            addUpdateListener { animation ->
                layoutParams = layoutParams.apply {
                    width = animation.animatedValue as Int
                }
            }
            this.duration = if (expandedWidth == collapsedWidth) 0L else this@FindGameView.duration
            interpolator = pathInterpolator
            startDelay = if (expandedWidth == collapsedWidth) 0L else 33L
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The fade-in starts only after the width has shrunk back.
                    startFadeIn()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Rewinds fadePag to its first frame and fades it from transparent to opaque over 528 ms.
     */
    fun startFadeIn() {
        fadePag?.setCurrentFrame(0)
        fadePag?.alpha = 0f
        fadePag?.isVisible = true
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                fadePag?.alpha = animation.animatedValue as Float
            }
            duration = 528
            interpolator = pathInterpolator
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // End of the whole collapse sequence: unlocks outside touches, pins alpha at
                    // exactly 1 and restarts the idle countdown.
                    guideLocked = false
                    fadePag?.alpha = 1f
                    startGuideTimes()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Collapses only when the view is visible, not locked or animating, the touch lies outside its
     * bounds and it is expanded; the first failing check stops the chain.
     */
    fun onOutsideTouch(event: MotionEvent?) {
        event ?: return
        this@FindGameView
            .takeIf { isVisible && !guideLocked && !animating }
            ?.takeIf { !it.isPointInside(it, Point(event.x.roundToInt(), event.y.roundToInt())) }
            ?.takeIf { it.expanded }
            ?.run {
                collapseJob?.cancel()
                restoreState()
            }
    }

    /**
     * Moves the view's drawing rectangle into window coordinates, so the point must be in window
     * coordinates too; for example a 100×50 view at window position (20, 300) contains (60, 320)
     * but not (60, 360).
     */
    fun isPointInside(view: View, point: Point): Boolean {
        val rect = Rect()
        view.getDrawingRect(rect)
        val offset = IntArray(2)
        view.getLocationInWindow(offset)
        rect.offset(offset[0], offset[1])
        return rect.contains(point.x, point.y)
    }

    /**
     * Slides the view in from a fixed offset to its current translationX over 165 ms, then plays
     * the guide animation.
     */
    fun animateSlideBack() {
        ValueAnimator.ofFloat(
            translationX + DisplayHelper.getPixelSizeById(DimenRes.mini_size_68),
            translationX
        ).apply {
            addUpdateListener { animation ->
                translationX = animation.animatedValue as Float
            }
            duration = 165

            interpolator = pathInterpolator
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                    firstPag?.play()
                    firstPag?.removeListener(this@FindGameView)
                    firstPag?.addListener(this@FindGameView)
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * After 5 s, collapses the widget if it is still expanded; outside touches and the random-game
     * click cancel this job first.
     */
    fun startCollapseTimer() {
        collapseJob = (ActivityUtils.findActivity(context) as? ComponentActivity)?.lifecycleScope?.launch {
            delay(5000)
            if (expanded) {
                collapseJob?.cancel()
                restoreState()
            }
        }
    }

    /**
     * After one second, reveals the view only if it is still gone, switching to the guide
     * animation from frame 0 before sliding in.
     */
    fun scheduleReveal() {
        postDelayed({
            if (isGone) {
                isVisible = true
                firstPag?.isVisible = true
                fadePag?.isVisible = false
                firstPag?.setCurrentFrame(0)
                animateSlideBack()
                StatEventReporter.reportSecondaryEvent()
            }
        }, 1000L)
    }

    /**
     * Keeps the view above the system bars: the margin is base plus the bottom inset, for example
     * a 200 px base with a 48 px bar gives 248 px; the inset API used depends on the SDK level.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val windowInsets = super.onApplyWindowInsets(insets)
        val bottomInset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            windowInsets.systemWindowInsets.bottom
        } else {
            windowInsets.stableInsetBottom
        }
        val newBottomMargin = basePaddingBottom + bottomInset
        val oldBottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        // Setting layoutParams requests a new layout, so it is skipped when the margin is
        // unchanged.
        if (oldBottomMargin != newBottomMargin) {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = newBottomMargin
            }
        }
        return windowInsets
    }

    /**
     * Cancels both coroutine timers so neither fires on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
        collapseJob?.cancel()
        guideJob?.cancel()
    }

    companion object {
        /**
         * Control points (0.48, 0.04) and (0.52, 0.96) give a symmetric ease-in-out curve: slow at
         * both ends and fast in the middle.
         */
        private const val PATH_INTERPOLATOR_POINT_X1 = 0.48f
        private const val PATH_INTERPOLATOR_POINT_Y1 = 0.04f
        private const val PATH_INTERPOLATOR_POINT_X2 = 0.52f
        private const val PATH_INTERPOLATOR_POINT_Y2 = 0.96f
    }
}
