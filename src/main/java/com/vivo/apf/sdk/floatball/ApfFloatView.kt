/*
 * Hosts a draggable floating game list that slides in and out. setFloatConfig has to be called
 * first. It stores a copy of the config, inflates the layout, binds the game list, creates the
 * drag helper and requests a layout, so that onLayout places the view once. onInterceptTouchEvent
 * and onTouchEvent both send events through handleTouch, and the gesture is consumed once dragging
 * is true. The helper reports positions through onUpdate, and a finished drag reports a click and
 * saves the position. The config object is shared state: binding, expanding and saving a position
 * all write into it and notify its builder callbacks.
 */
package com.vivo.apf.sdk.floatball

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import app.slide.WaterSlideAnimEdgeHelper

import com.torviria.core.utils.VStatusBarUtils
import com.vivo.apf.sdk.ApfDimenRes
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfLayoutRes
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.NavigationBarUtils

import listener.UpdateListener

import kotlin.math.abs

import app.util5.DeviceUtils
import app.util5.DisplayHelper

/**
 * 悬浮落地页入口View
 *
 * 该View作为悬浮游戏框架的容器，管理游戏数据展示、展开/隐藏动画、拖动交互、位置记录等核心功能
 * 继承自FrameLayout，实现UpdateListener接口以处理拖动位置更新
 *
 * 主要功能：
 * 1. 管理游戏列表数据展示
 * 2. 处理展开/收起动画
 * 3. 实现拖动功能
 * 4. 记录位置信息
 * 5. 处理点击事件
 */
class ApfFloatView : FrameLayout, UpdateListener {

    /**
     * 游戏组视图容器
     * 用于展示和管理多个游戏项
     */
    private var gameGroupView: ApfFloatGameGroupView? = null
    /**
     * Set true once a move passes the 9px threshold. While true, both touch overrides return true.
     * It is reset on each ACTION_DOWN and in finishDrag.
     */
    private var dragging = false
    /**
     * Set by the show and hide animator listeners. It blocks a second show or hide and turns off
     * dragging in handleTouch.
     */
    private var animating = false
    /**
     * Replaced by a copy in setFloatConfig, then changed in place by bindGameList,
     * setExpandedState, savePosition and updateConfig.
     */
    var config: ApfFloatConfig = ApfFloatConfig()

    /**
     * 上次触摸事件的X坐标
     */
    private var lastTouchX: Int = 0

    /**
     * 上次触摸事件的Y坐标
     */
    private var lastTouchY: Int = 0

    /**
     * 标记是否已应用位置信息
     */
    private var positionApplied = false

    /**
     * 游戏项点击监听器
     */
    private var apfClickListener: FloatItemLoader? = null

    /**
     * 显示动画
     */
    private var showAnimator: Animator? = null

    /**
     * 隐藏动画
     */
    private var hideAnimator: Animator? = null
    private var touchSlop: Int = 0

    /**
     * 水滴滑动动画帮助类
     */
    private var dragHelper: WaterSlideAnimEdgeHelper? = null

    /**
     * 边缘距离（像素）
     */
    private val edgeMargin: Int = if (DeviceUtils.isTabletFullscreenByContext(context)) {
        //折叠屏和平板全面屏
        DisplayHelper.dipToPxForContext(context, 195f)
    } else if (DeviceUtils.isFoldableFullscreenByContext(context)) {
        //折叠屏和平板全面屏
        DisplayHelper.dipToPxForContext(context, 195f)
    } else {
        // Only devices that are neither tablet nor foldable full screen and use gesture navigation
        // get 200dp. Every other case gets 195dp. The value is taken off the screen height to form
        // the bottom of the drag range.
        if (NavigationBarUtils.isGestureNavigationOn(context)) {
            //全面屏
            DisplayHelper.dipToPxForContext(context, 200f)
        } else {
            DisplayHelper.dipToPxForContext(context, 195f)
        }
    }

    /**
     * None of the constructors inflates or configures anything, so the view stays empty until
     * setFloatConfig.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * 取消显示动画
     */
    fun cancelShowAnimation() {
        showAnimator?.cancel()
    }

    /**
     * 取消隐藏动画
     */
    fun cancelHideAnimation() {
        hideAnimator?.cancel()
    }

    /**
     * 移除悬浮视图
     */
    fun removeFloatView() {
        (parent as? ViewGroup)?.removeView(this)
        // onDismiss runs even when the view had no parent to be removed from.
        config.floatCallbacks?.builder?.onDismiss?.invoke()
    }

    /**
     * 应用配置
     *
     * @param config 配置对象
     */
    private fun applyConfig(config: ApfFloatConfig) {
        // Receives the caller's original config. bindGameList still writes the list into the
        // stored copy.
        initView(config)
    }


    /**
     * 更新拖动边界
     */
    private fun updateDragBounds() {
        // The left and right edges are inset by this margin, and the top by the status bar height.
        val margin = DisplayHelper.getPixelSizeById(ApfDimenRes.mini_size_24)
        //分屏模式
        if (WindowModeUtils.isFreeformMode(context)) {
            // In freeform mode the range comes from the DeviceUtils screen size, otherwise from
            // the real screen size. In both, for example, width 1080 with margin 60 gives an x
            // range of 60 to 1020.
            dragHelper?.apply {
                val topOffset = VStatusBarUtils.getStatusBarHeight(context).toFloat()
                setSlidingRange(
                    margin.toFloat(),
                    topOffset,
                    DeviceUtils.screenWidthPx - margin.toFloat(),
                    DeviceUtils.screenHeightPx
                        .toFloat() - edgeMargin
                )
            }
        } else {
            dragHelper?.apply {
                val topOffset = VStatusBarUtils.getStatusBarHeight(context).toFloat()
                setSlidingRange(
                    margin.toFloat(),
                    topOffset,
                    ScreenSizeUtils.getRealScreenWidth() - margin.toFloat(),
                    ScreenSizeUtils.getRealScreenHeight().toFloat() - edgeMargin
                )
            }
        }
    }

    /**
     * 创建拖动助手
     */
    private fun createDragHelper() {
        // The width and height may still be 0 here because no layout has happened yet. ACTION_DOWN
        // refreshes them through setSize.
        dragHelper = WaterSlideAnimEdgeHelper(
            context, width, height
        ).apply {
            // Registering this view means the helper's positions come back through onUpdate.
            addUpdateListener(this@ApfFloatView)?.enableOverScroll()
        }
        // A helper edge margin of 0 leaves the limits entirely to setSlidingRange.
        dragHelper?.setEdgeMarginDp(0)
        updateDragBounds()
    }

    /**
     * 处理位置更新
     *
     * @param x X坐标
     * @param y Y坐标
     * @param action 动作类型
     */
    override fun onUpdate(x: Int, y: Int, action: Int) {
        // Action 1 ends the drag. In every case the view is then moved to the coordinates the
        // helper supplied.
        if (action == 1) {
            finishDrag()
        }
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    /**
     * 初始化视图
     *
     * @param config 配置对象
     */
    private fun initView(config: ApfFloatConfig) {
        // Passing this as the root attaches the inflated children directly to the view.
        LayoutInflater.from(context).inflate(ApfLayoutRes.apf_sdk_float_view_layout, this)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        gameGroupView = findViewById(ApfIdRes.game_group)
        bindGameList(config.data)
    }

    /**
     * 检查游戏列表是否变化
     *
     * @param list 新的游戏列表
     * @return 列表是否变化
     */
    private fun isGameListChanged(list: List<ApfFloatItemViewData>): Boolean {
        // List equality compares the lists element by element with equals.
        return config.data != list
    }

    /**
     * 显示视图
     */
    fun show() {
        // Ignored while either animation runs, so overlapping slides cannot start.
        if (animating) return

        // The animator may be null. In that case nothing animates, but the expanded state is still
        // set.
        showAnimator = ViewSlideAnimator.createSlideInAnimator(this)?.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }
            })
        }
        showAnimator?.start()
        // show records false and hide records true, and they are tracked as 1 and 0 respectively.
        setExpandedState(false)
    }

    /**
     * 隐藏视图
     *
     * @param callback 隐藏动画结束后的回调
     */
    fun hide(callback: (() -> Unit)? = null) {
        if (animating) return

        hideAnimator = ViewSlideAnimator.createSlideOutAnimator(this)?.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    // The callback runs only on a normal end, not on cancel.
                    callback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }
            })
        }
        hideAnimator?.start()
        setExpandedState(true)
    }

    /**
     * 完成拖动操作
     */
    private fun finishDrag() {
        animating = false
        dragging = false
        // A finished drag is reported to the builder as a click with this view.
        config.floatCallbacks?.builder?.onClick?.invoke(this)
        savePosition()
    }

    /**
     * 更新配置
     *
     * @param newConfig 新的配置对象
     */
    fun updateConfig(newConfig: ApfFloatConfig) {
        val list = newConfig.data
        if (isGameListChanged(list)) {
            // The status type is computed from the old data before rebinding. Exposure is reported
            // only when the type changes and the new type is not -1.
            val oldType = FloatBallTrack.computeStatusType(config.data)
            bindGameList(list)
            val newType = FloatBallTrack.computeStatusType(list)
            if (oldType != newType && newType != -1) {
                FloatBallTrack.reportExposeWithType(list, newType)
            }
        }
        // isExpand is copied even when the list is unchanged. The other fields of newConfig are
        // not used.
        config.isExpand = newConfig.isExpand
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling fires onAnimationCancel, which clears animating.
        cancelShowAnimation()
        cancelHideAnimation()
        dragHelper?.disableOverScroll()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.let { handleTouch(it) }
        // Returning true while dragging takes the gesture away from child views.
        return dragging || super.onInterceptTouchEvent(event)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // positionApplied limits this placement to the first layout pass.
        if (!positionApplied) {
            positionApplied = true
            // A saved location of (0,0) counts as none, and the offset is added instead. For
            // example, an offset of (0, 300) moves the view 300px below its laid-out spot. A null
            // component makes the !! throw.
            if (config.locationPair != Pair(0f, 0f)) {
                x = config.locationPair.first!!
                y = config.locationPair.second!!
            } else {
                x += config.offsetPair.first!!
                y += config.offsetPair.second!!
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { handleTouch(it) }
        return dragging || super.onTouchEvent(event)
    }

    /**
     * 处理触摸事件
     *
     * @param event 触摸事件
     */
    private fun handleTouch(event: MotionEvent) {
        // With dragging disabled or an animation running, the touch only sets the pressed state.
        if (!config.dragEnable || animating) {
            dragging = false
            isPressed = true
            return
        }

        // The helper sees every event before the action switch below.
        dragHelper?.onTouchEvent(event)

        val rawX = event.rawX
        val rawY = event.rawY

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                dragHelper?.setSize(width, height)
                // Passes the touch point relative to the view's position.
                dragHelper?.onTouchDown(abs(rawX - x), abs(rawY - y))
                dragging = false
                isPressed = true
                lastTouchX = rawX.toInt()
                lastTouchY = rawY.toInt()
                // Keeps the parent from stealing the rest of the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = rawX - lastTouchX
                val diffY = rawY - lastTouchY
                val distanceSq = diffX * diffX + diffY * diffY
                // The distance is measured from the down point until dragging starts. For example,
                // a move of (6,6) gives 72, which is under 81, so no drag. A move of (6,7) gives
                // 85, which starts one.
                if (!dragging && distanceSq < 81f) { // 9 * 9 = 81
                    return
                }
                dragHelper?.onTouchMove()
                dragging = true
                lastTouchX = rawX.toInt()
                lastTouchY = rawY.toInt()
            }

            MotionEvent.ACTION_UP -> {
                dragHelper?.onTouchUp()
                // The pressed state stays on only for a tap that never started a drag.
                isPressed = !dragging
            }
        }
    }

    private fun bindGameList(list: List<ApfFloatItemViewData>) {
        // The click listener captures this list. isExpand is read only when the click happens.
        config.data = list
        gameGroupView?.bindData(list)
        gameGroupView?.setOnClickListener {
            apfClickListener?.updateItems(context, list, config.isExpand)
        }
    }

    private fun setExpandedState(value: Boolean) {
        // The callback fires before isExpand is updated, so it still sees the old value in config.
        config.floatCallbacks?.builder?.onExpandChanged?.invoke(value)
        config.isExpand = value
        // true is tracked as 0 and false as 1.
        FloatBallTrack.trackExpose(if (value) 0 else 1)
    }

    /**
     * The current x and y are sent to onPositionChanged and kept in locationPair.
     */
    private fun savePosition() {
        val pos = Pair(x, y)
        config.floatCallbacks?.builder?.onPositionChanged?.invoke(pos)
        config.locationPair = pos
    }

    fun setApfClickListener(listener: FloatItemLoader?) {
        apfClickListener = listener
    }

    fun setFloatConfig(config: ApfFloatConfig) {
        // Stores a copy, so later writes do not reach the caller's object.
        this@ApfFloatView.config = config.copy()
        applyConfig(config)
        createDragHelper()
        // Triggers onLayout, where the saved location or the offset is applied.
        requestLayout()
    }

    fun setItemViewCallback(callback: ApfFloatGameItemView.ItemCallback?) {
        // Has no effect before setFloatConfig has found gameGroupView.
        gameGroupView?.itemCallback = callback
    }
}
