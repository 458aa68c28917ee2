/*
 * Turns the pull-down distance of a refresh header into a second-floor animation made of scrolling
 * images, logos and a pull-down tip. Each call to updateHeaderState passes the current offset to
 * helpers that move, scale, fade and rotate the child views found in onFinishInflate. Those views
 * stay null until onFinishInflate runs, so earlier updates do nothing. The bottom logo's spinner
 * is kept in countDownJob, which updateBottomLogo starts and which updateRefreshState, the other
 * offset ranges and detaching from the window cancel. updateRefreshState also reports exposure
 * events and switches accessibility importance on the classic header.
 */
package com.vivo.minigamecenter.top.widget

import accessibility.focusForAccessibility
import accessibility.setDescriptionFromResource
import accessibility.setNotImportant
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.header.TwoLevelHeader
import com.vivo.minigamecenter.top.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.Dispatchers
import app.report.DataReportUtils
import app.util5.DisplayHelper

class RecommendTwoLevelHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TwoLevelHeader(context, attrs) {

    private var topScrollImage: ScrollingImageView? = null
    private var bottomScrollImage: ScrollingImageView? = null
    private var topRandomPlayLogo: ImageView? = null
    private var bottomRandomPlayLogo: ImageView? = null
    private var vivoLogo: ImageView? = null
    private var pullDownTips: ImageView? = null
    private var classicsHeader: ClassicsHeader? = null
    /**
     * Holds the bottom logo's spinner; updateBottomLogo starts a new one only when this is null or
     * no longer active, so at most one spinner runs at a time.
     */
    private var countDownJob: Job? = null

    /**
     * Distances in dp that the drag must pass before a view starts to move, used in
     * updateTranslations; for example bottomScrollImage stays at 0 until scrollRatio passes 139dp.
     */
    private val pullDownTipsOffset = DisplayHelper.dipToPxForContext(context, 45.1f).toFloat()
    private val bottomLogoOffset = DisplayHelper.dipToPxForContext(context, 85.8f).toFloat()

    private val vivoLogoOffset = DisplayHelper.dipToPxForContext(context, 317f)
    /**
     * Negative floor for the vivo logo's translation, so it can sit up to 168dp above its laid-out
     * position but no higher.
     */
    private val vivoLogoStart = -DisplayHelper.dipToPxForContext(context, 168f).toFloat()

    private val topScrollStart = -DisplayHelper.dipToPxForContext(context, 100f).toFloat()
    private val topScrollOffset = DisplayHelper.dipToPxForContext(context, 249f)
    private val bottomScrollOffset = DisplayHelper.dipToPxForContext(context, 139f)

    private val topLogoOffset = DisplayHelper.dipToPxForContext(context, 109.1f).toFloat()

    //下拉逻辑
    private val pullDownStartThreshold = DisplayHelper.dipToPx(75.4f).toFloat()
    /**
     * These thresholds use dipToPx without a context, unlike the offsets above, and are compared
     * against the raw offset.
     */
    private val pullDownEndThreshold = DisplayHelper.dipToPx(155.8f).toFloat()

    //随机玩逻辑
    private val randomPlayStartThreshold = DisplayHelper.dipToPx(166f).toFloat()

    //放大缩放开始点
    private val logoScaleEnd = DisplayHelper.dipToPx(155.8f).toFloat()
    private val logoScaleStart = DisplayHelper.dipToPx(110.9f).toFloat()


    init {
        inflate(context, R.layout.mini_top_two_level_header, this)
    }

    /**
     * Emits total down to 0 with a 40ms pause between values. With Int.MAX_VALUE it runs until
     * cancelled. flowOn(Dispatchers.IO) moves only the emitting and delaying upstream; onStart,
     * onEach and onCompletion run in coroutineScope's context, so onTick can touch views when that
     * scope is a lifecycle scope. onCompletion also fires on cancellation.
     */
    private fun countDownCoroutines(
        total: Int,
        coroutineScope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
    ): Job {
        return flow {
            for (i in total downTo 0) {
                emit(i)
                delay(40)
            }
        }.flowOn(Dispatchers.IO)
            .onStart {
                onStart?.invoke()
            }
            .onCompletion {
                onFinish?.invoke()
            }
            .onEach {
                onTick.invoke(it)
            }
            .launchIn(coroutineScope)
    }

    /**
     * 根据偏移量更新头部采用比例滑动
     */
    fun updateHeaderState(
        offset: Int,
        threshold: Int,
        lifecycleScope: LifecycleCoroutineScope,
        targetValue: Int,
    ) {
        // Clamps the offset at threshold so the translations stop growing past it, while
        // updatePullDownTips and the range checks still get the raw offset.
        val scrollRatio: Float = offset.coerceAtMost(threshold).toFloat()

        updateTranslations(scrollRatio, offset)
        updateTopScrollImages(offset, threshold)
        updateTopRandomPlayLogo(offset)
        updateBottomLogo(offset, threshold, lifecycleScope)
        updatePullDownTips(offset, threshold)
        // Runs last so its fade animations follow the alpha values the other helpers have just
        // set.
        fadeOutViews(offset, targetValue)
    }

    fun updateRefreshState(newState: RefreshState) {
        val dataMap = hashMapOf<String, String>()
        when (newState) {
            // Reaching the two-level release point moves accessibility focus to the classic header
            // and reports expo_status 1. A cancelled pull reports 0 under the same event id.
            RefreshState.ReleaseToTwoLevel -> {
                classicsHeader?.let { focusForAccessibility(it) }
                dataMap["expo_status"] = "1"
                DataReportUtils.traceDelayEvent(
                    "001|009|02|113",
                    1,
                    dataMap
                )
            }
            RefreshState.TwoLevelReleased -> {
                classicsHeader?.let { setNotImportant(it) }
                // Entering the second floor stops the spinning bottom logo.
                countDownJob?.cancel()
            }
            RefreshState.PullDownCanceled -> {
                topRandomPlayLogo?.tag = null
                classicsHeader?.let { setNotImportant(it) }
                dataMap["expo_status"] = "0"
                DataReportUtils.traceDelayEvent(
                    "001|009|02|113",
                    1,
                    dataMap
                )
            }
            else -> {
                classicsHeader?.let { setNotImportant(it) }
            }
        }
    }

    private fun updatePullDownTips(offset: Int, threshold: Int) {
        // The tip fades in across the pull range: at 115.6dp, halfway between 75.4dp and 155.8dp,
        // alpha is 0.5, and at the start it is raised to 0.05.
        if (offset.toFloat() in pullDownStartThreshold..pullDownEndThreshold) {
            pullDownTips?.setImageResource(R.drawable.mini_widgets_pull_down_tips)
            val alpha = (offset - pullDownStartThreshold) / (pullDownEndThreshold - pullDownStartThreshold)
            pullDownTips?.alpha = 0.05f.coerceAtLeast(alpha)
        } else if (offset.toFloat() < pullDownStartThreshold) {
            pullDownTips?.alpha = 0f
            pullDownTips?.setImageResource(R.drawable.mini_widgets_pull_down_tips_status)
        } else if (offset.toFloat() in randomPlayStartThreshold..threshold.toFloat()) {
            pullDownTips?.setImageResource(R.drawable.mini_widgets_pull_down_tips_status)
        }
    }

    private fun updateTopScrollImages(offset: Int, threshold: Int) {
        // Resets alpha below threshold, which undoes an earlier fadeOutViews when the user pulls
        // back.
        if (offset < threshold) {
            topScrollImage?.alpha = 1f
            bottomScrollImage?.alpha = 1f
            vivoLogo?.alpha = 1f
        }
        // The scrolling images are shown and run only while the header is pulled open at all.
        if (offset > 0) {
            topScrollImage?.visibility = VISIBLE
            bottomScrollImage?.visibility = VISIBLE
            topScrollImage?.start()
            bottomScrollImage?.start()
        } else {
            topScrollImage?.visibility = GONE
            bottomScrollImage?.visibility = GONE
            topScrollImage?.stop()
            bottomScrollImage?.stop()
        }
    }

    private fun updateTopRandomPlayLogo(offset: Int) {
        // Scale grows linearly from 0 at logoScaleStart to 1 at logoScaleEnd, with each distance
        // measured in sp; an offset halfway between 110.9dp and 155.8dp gives about 0.5.
        if (offset.toFloat() in logoScaleStart..logoScaleEnd) {
            val left = DisplayHelper.pxToSp(context, offset.toFloat()) - DisplayHelper.pxToSp(context, logoScaleStart)
            val right = DisplayHelper.pxToSp(context, logoScaleEnd) - DisplayHelper.pxToSp(context, logoScaleStart)
            topRandomPlayLogo?.visibility = VISIBLE
            topRandomPlayLogo?.alpha = 1f
            topRandomPlayLogo?.scaleX = left.toFloat() / right
            topRandomPlayLogo?.scaleY = left.toFloat() / right
        } else if (offset < logoScaleStart) {
            topRandomPlayLogo?.visibility = GONE
            topRandomPlayLogo?.scaleX = 0f
            topRandomPlayLogo?.scaleY = 0f
        } else {
            topRandomPlayLogo?.visibility = VISIBLE
            topRandomPlayLogo?.scaleX = 1f
            topRandomPlayLogo?.scaleY = 1f
            topRandomPlayLogo?.alpha = 1f
        }
    }

    private fun updateBottomLogo(offset: Int, threshold: Int, lifecycleScope: LifecycleCoroutineScope) {
        if (offset.toFloat() in pullDownStartThreshold..pullDownEndThreshold) {
            bottomRandomPlayLogo?.visibility = VISIBLE
            bottomRandomPlayLogo?.alpha = 1f
            // scale goes from 0 to 1 across the pull range while rotation unwinds from -120° to 0;
            // at the midpoint the scale is 0.5 and the rotation -60°.
            val scale = (offset - pullDownStartThreshold) / (pullDownEndThreshold - pullDownStartThreshold)
            bottomRandomPlayLogo?.rotation = (1 - scale) * -120f
            bottomRandomPlayLogo?.scaleX = scale
            bottomRandomPlayLogo?.scaleY = scale
            countDownJob?.cancel()
        } else if (offset < pullDownStartThreshold) {
            bottomRandomPlayLogo?.rotation = -120f
            bottomRandomPlayLogo?.visibility = GONE
            bottomRandomPlayLogo?.scaleX = 0f
            bottomRandomPlayLogo?.scaleY = 0f
            countDownJob?.cancel()
        } else {
            bottomRandomPlayLogo?.scaleX = 1f
            bottomRandomPlayLogo?.scaleY = 1f
            // Between 166dp and threshold the logo spins. Each tick sets rotation to it % 6 * 60,
            // so it steps through six 60° positions, one every 40ms, a full turn every 240ms.
            if (offset.toFloat() in randomPlayStartThreshold..threshold.toFloat()) {
                if (countDownJob == null || countDownJob?.isActive == false) {
                    countDownJob = countDownCoroutines(Int.MAX_VALUE, lifecycleScope, {
                        bottomRandomPlayLogo?.rotation = (it % 6 * 60f)
                    })
                }
            } else {
                // Past the pull range but outside the spin range, the logo rests upright and any
                // spinner stops.
                bottomRandomPlayLogo?.rotation = 0f
                countDownJob?.cancel()
            }
        }
    }

    private fun updateTranslations(scrollRatio: Float, offset: Int) {
        // Each view stays put until scrollRatio passes its offset and then follows the drag one to
        // one; for example the top logo starts moving once scrollRatio exceeds 109.1dp.
        topRandomPlayLogo?.translationY = 0f.coerceAtLeast(scrollRatio - topLogoOffset)
        bottomRandomPlayLogo?.translationY = 0f.coerceAtLeast(scrollRatio - bottomLogoOffset)
        pullDownTips?.translationY = 0f.coerceAtLeast(offset - pullDownTipsOffset)
        // At scrollRatio 0 the value is -317dp, which is clamped to -168dp; the logo only starts
        // to move once scrollRatio passes 149dp.
        vivoLogo?.translationY = vivoLogoStart.coerceAtLeast(scrollRatio - vivoLogoOffset)
        topScrollImage?.translationY = topScrollStart.coerceAtLeast(scrollRatio - topScrollOffset)
        bottomScrollImage?.translationY = 0f.coerceAtLeast(scrollRatio - bottomScrollOffset)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the spinner so it does not keep running after the header leaves the window.
        countDownJob?.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Child views come from the layout inflated in init. Every helper uses safe calls, so a
        // missing id only disables that view's animation.
        topScrollImage = findViewById(R.id.sl_top)
        bottomScrollImage = findViewById(R.id.sl_bottom)
        topRandomPlayLogo = findViewById(R.id.second_floor_random_play_top_logo)
        bottomRandomPlayLogo = findViewById(R.id.second_floor_random_play_bottom_logo)
        vivoLogo = findViewById(R.id.second_floor_vivo_logo)
        pullDownTips = findViewById(R.id.second_floor_pull_down_tips)
        // Hides the last-update time and removes the arrow and progress drawables from the classic
        // header.
        classicsHeader = findViewById<ClassicsHeader>(R.id.classics_header)?.apply {
            this.setEnableLastTime(false)
            this.setArrowDrawable(null)
            this.setProgressDrawable(null)
        }

        setBackgroundResource(R.drawable.mini_top_second_floor_bg)
        topRandomPlayLogo?.let { setDescriptionFromResource(it, R.string.talkback_page_top_random_play) }
        classicsHeader?.let { setDescriptionFromResource(it, R.string.talkback_page_top_enter_random_play) }
    }

    private fun fadeOutViews(offset: Int, targetValue: Int) {
        // Fires only when offset equals targetValue exactly, fading every animated view to
        // transparent over 600ms.
        if (offset == targetValue) {
            topRandomPlayLogo?.animate()?.alpha(0f)?.duration = 600L
            vivoLogo?.animate()?.alpha(0f)?.duration = 600L
            topScrollImage?.animate()?.alpha(0f)?.duration = 600L
            bottomScrollImage?.animate()?.alpha(0f)?.duration = 600L
            bottomRandomPlayLogo?.animate()?.alpha(0f)?.duration = 600L
            pullDownTips?.animate()?.alpha(0f)?.duration = 600L
        }
    }

    companion object
}
