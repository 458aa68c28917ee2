/*
 * Hosts a floating window's content inside a rounded, clipped container, draws a border around it
 * in isolate mode, and turns touches into move or resize calls on winManager.controller. Touch
 * handling shares touchZone and lastRawX/lastRawY: onInterceptTouchEvent classifies the
 * ACTION_DOWN and records its position, and onTouchEvent then turns later events into move deltas,
 * resize deltas and end calls. contentView can be detached with pickContentView and put back with
 * restoreContentView. Enter and hide animations run only on Android Q and above. pendingEndAction
 * links animateHide to resetState, and onDetachedFromWindow sets needsEnterAnim, which the next
 * onAttachedToWindow reads.
 */
package com.vivo.game.smartwindow.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.animation.PathInterpolatorCompat

import com.vivo.game.smartwindow.SmartWinConfig
import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.game.smartwindow.data.SmartWinTraceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils as DensityUtils
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.ActionFrom
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.WinState
import android.os.Looper
import com.vivo.minigamecenter.core.util.HandlerUtils


import com.vivo.ic.VLog

/**
 * The only constructor takes a SmartWinServiceImpl, so lint's warning about the missing standard
 * view constructors is suppressed, and this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SmartWinFrameView(
    private val winManager: SmartWinServiceImpl,
    context: Context
) : FrameLayout(context) {

    /**
     * A title-bar ACTION_DOWN this close to either side (plus framePadding) does not start a move
     * at once; it starts only after the finger moves. For example, with a width of 1000 a DOWN
     * starts a move only when x lies between edgeThreshold+framePadding and
     * 1000-edgeThreshold-framePadding.
     */
    private val edgeThreshold = DensityUtils.dp2px(40f)
    // 触摸区域：1 标题栏，2/3 左右边缘，4 底部，0 其他
    private var touchZone = 0
    /**
     * Screen coordinates of the last handled event. Raw values are used because the window itself
     * moves under the finger, so view-local positions would shift.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Used only by the type 2 enter animation.
     */
    private val interpolator =
        PathInterpolator(0.37f, 0.75f, 0.46f, 1f)

    /**
     * contentView sits at index 0 and statusBar on top of it, so the status bar draws over the
     * content.
     */
    val containerView = SmartWinFrameContentView(context, winManager)
    val statusBar = SmartWinFrameStatusBar(context, winManager)
    private val contentView = SmartWinContentView(context, winManager).apply {
        id = android.R.id.content
    }
    /**
     * The end callback of a hide animation still running. resetState calls it when it cancels that
     * animation, because a cancelled ViewPropertyAnimator does not run its withEndAction.
     */
    private var pendingEndAction : (() -> Unit)? = null

    // 创建用于绘制轮廓的 Drawable
    private val outlineDrawable: GradientDrawable = GradientDrawable().apply {
        setStroke(SmartWinConfig.borderWidth(), SmartWinConfig.borderColor())
        cornerRadius = SmartWinConfig.cornerRadius() * containerView.currentScale
    }

    /**
     * Starts false, so the first attach plays no enter animation. onDetachedFromWindow sets it, so
     * every later attach plays one.
     */
    private var needsEnterAnim = false

    /**
     * While true, draw and dispatchDraw return early and nothing paints. The setter acts only on a
     * real change: it drops container clipping while hidden, then restores clipping and fades the
     * border in when drawing resumes.
     */
    var disableDraw = false
        set(value) {
            if (field != value) {
                field = value
                setupOutline(!value)
                invalidate()
                if (!value) {
                    animateFadeIn()
                }
            }
        }

    init {
        // The top padding equals the border width and the other sides use framePadding, leaving
        // room around containerView for the border, which is drawn outside it.
        setPadding(
            SmartWinConfig.framePadding(),
            SmartWinConfig.borderWidth(),
            SmartWinConfig.framePadding(),
            SmartWinConfig.framePadding()
        )

        // 保证 onDraw 被调用
        setWillNotDraw(false)

        containerView.clipToOutline = true
        // The size is read each time the outline is requested, so invalidateOutline must be called
        // after the container's size or currentScale changes.
        containerView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    containerView.getWidth(),
                    containerView.getHeight(),
                    SmartWinConfig.cornerRadius() * containerView.currentScale
                )
            }
        }
        containerView.addView(contentView, LayoutParams(-1, -1))
        containerView.addView(statusBar, LayoutParams(-1, winManager.controller.statusBarHeight))
        addView(containerView, LayoutParams(-1, -1))
    }

    override fun draw(canvas: Canvas) {
        if (disableDraw) return
        // The border is drawn only in isolate mode, and before super.draw so that the children
        // paint over its inner edge.
        var needDraw = winManager.controller.isIsolateMode
        if (needDraw) {
            outlineDrawable.draw(canvas)
        }
        super.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (disableDraw) return
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the window is no longer SHOWING when attached, it is dismissed right away with the
        // recorded ActionFrom, or CLOSE when none is recorded.
        if (winManager.getWinState() != WinState.SHOWING) {
            winManager.dismissView(winManager.getActionFrom() ?: ActionFrom.CLOSE)
            return
        }
        restoreContentView()

        // The animation waits for the pre-draw pass so that width and height are known for the
        // pivots and the starting translation. A saved startupDirection of "0", the default, means
        // entering from the left. Phone portrait outside isolate mode picks the slide-up type 1;
        // any other case picks the scale-in branch. Type 2 is never chosen here.
        if (needsEnterAnim && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OneShotPreDrawListener.add(this, Runnable {
                val enterFromLeft = winManager.getSavedState().getString("startupDirection", "0") == "0"
                val type = if (winManager.controller.isPhonePortrait && !winManager.controller.isIsolateMode) 1 else 0
                showEnterAnim(type, enterFromLeft)
                animateFadeIn()
            })
        }
        SmartWinTraceUtils.onWinAdded()
    }

    /**
     * Calls from other threads are re-posted to the main handler. Calling it again is harmless: if
     * contentView is already in containerView it returns, and otherwise it detaches contentView
     * from its current parent and inserts it at index 0 so it stays under statusBar.
     */
    fun restoreContentView() {
        if (!Looper.getMainLooper().isCurrentThread) {
            HandlerUtils.getMainHandler().post {
                restoreContentView()
            }
            return
        }
        try {
            // 安全检查：如果已经在容器中，直接返回；否则先从原父容器移除
            if (contentView.parent != null) {
                val parentGroup = contentView.getParent() as ViewGroup
                if (parentGroup == containerView) {
                    return
                }
                parentGroup.removeView(contentView)
            }

            containerView.addView(contentView, 0, LayoutParams(-1, -1))
            
        } catch (e: Throwable) {
            // 任何移除失败都不能让 App 崩溃
            VLog.e("vgameSmartWin", "restoreContentView, error=${e}")
        }
    }

    /**
     * Detaches contentView so the caller can host it elsewhere; restoreContentView puts it back. A
     * call off the main thread is only logged and still goes ahead.
     */
    fun pickContentView(): View {
        if (!Looper.getMainLooper().isCurrentThread) {
            VLog.e("vgameSmartWin", "pickContentView in wrong thread!!!")
        }
        try {
            (contentView.parent as? ViewGroup)?.removeView(contentView)
        } catch (e: Throwable) {
            VLog.e("vgameSmartWin", "pickContentView, error=${e}")
        }
        return contentView
    }

    /**
     * Animates the border alpha from 0 to 255 over 500 ms and redraws on each step. Below Q the
     * alpha stays as it is.
     */
    fun animateFadeIn() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        outlineDrawable.alpha = 0
        ValueAnimator.ofInt(0, 255).setDuration(500).apply {
            addUpdateListener {
                outlineDrawable.alpha = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    /**
     * Clears transforms and drops pendingEndAction without calling it, unlike resetState, and arms
     * the enter animation for the next attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 彻底重置状态
        alpha = 1f
        scaleX = 1f
        scaleY = 1f
        translationX = 0f
        pendingEndAction = null
        needsEnterAnim = true
        containerView.translationX = 0f
    }

    fun resetState() {
        // Both animators are cancelled before the callback runs, so a finishing animation cannot
        // call it a second time.
        animate().cancel()
        containerView.animate().cancel()
        pendingEndAction?.invoke()
        pendingEndAction = null
        alpha = 1f
        translationX = 0f
        scaleX = 1f
        scaleY = 1f
        containerView.translationX = 0f
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 窗口尺寸变化时更新 Drawable 边界和圆角
        outlineDrawable.setBounds(
            containerView.getLeft(),
            containerView.getTop(),
            containerView.getRight(),
            containerView.getBottom()
        )
        // Grows the border rect outward by borderWidth-1 px on each side; with a borderWidth of 3
        // it extends 2 px beyond containerView.
        outlineDrawable.getBounds().inset(-SmartWinConfig.borderWidth() + 1, -SmartWinConfig.borderWidth() + 1)
        outlineDrawable.cornerRadius = SmartWinConfig.cornerRadius() * containerView.currentScale
    }

    private fun setupOutline(set: Boolean) {
        // When enabling, the container clip is turned on only if contentView does not already clip
        // to its own outline. invalidateOutline makes the provider rebuild the rounded rect.
        if (set) {
            if (!contentView.clipToOutline) {
                containerView.clipToOutline = true
                containerView.invalidateOutline()
            }
        } else {
            containerView.clipToOutline = false
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Action 1 is ACTION_UP and key code 4 is KEYCODE_BACK. Releasing Back is consumed only
        // when canCloseFrom(BACK) returns true; otherwise normal dispatch goes on.
        if (event.getAction() == 1 && event.getKeyCode() == 4) {
            if (winManager.canCloseFrom(ActionFrom.BACK)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // setNotTouchable gets true for every event except ACTION_OUTSIDE.
        winManager.controller.setNotTouchable(ev.actionMasked != MotionEvent.ACTION_OUTSIDE)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            val isRtl = winManager.controller.isRtl
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    val x = ev.x
                    val y = ev.y
                    // The title bar is tested first, so its corners count as zone 1, and the sides
                    // before the bottom, so the bottom corners count as 2 or 3. In RTL the sides
                    // swap: with width 1000 and framePadding+resizeTouchWidth of 30, x=20 gives 2
                    // in LTR and 3 in RTL. Returning true below takes over the gesture, so later
                    // events go to onTouchEvent.
                    touchZone = when {
                        y <= statusBar.height -> 1
                        x <= SmartWinConfig.framePadding() + SmartWinConfig.resizeTouchWidth() -> {
                            // 判断是否触摸到边缘区域
                            if (!isRtl) 2 else 3
                        }
                        x >= width - SmartWinConfig.framePadding() - SmartWinConfig.resizeTouchWidth() -> {
                            // 判断是否触摸到边缘区域
                            if (!isRtl) 3 else 2
                        }
                        y >= height - SmartWinConfig.framePadding() - SmartWinConfig.resizeTouchWidth() -> 4
                        else -> 0
                    }
                    lastRawX = ev.rawX
                    lastRawY = ev.rawY
                    val zone = touchZone
                    when (zone) {
                        2, 3, 4 -> {
                            winManager.controller.onResizeTouch(zone, true)
                            return true
                        }
                        1 -> {
                            if (x >= edgeThreshold + SmartWinConfig.framePadding() && x <= width - edgeThreshold - SmartWinConfig.framePadding()) {
                                winManager.controller.onMoveStart(ev)
                                return true
                            }
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // A title-bar touch that did not take over on DOWN takes over once it moves 6
                    // px on either axis, measured in screen pixels.
                    if (touchZone == 1 &&
                        (kotlin.math.abs(ev.rawX - lastRawX) >= 6f || kotlin.math.abs(ev.rawY - lastRawY) >= 6f)
                    ) {
                        winManager.controller.onMoveStart(ev)
                        return true
                    }
                }
            }
        } catch (t: Throwable) {
            // On any error, interception falls back to the default behaviour.
            VLog.e("vgameSmartWin", "onInterceptTouchEvent error=$t")
        }

        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.getAction()) {
                MotionEvent.ACTION_MOVE -> {
                    val rawX = event.rawX
                    val rawY = event.rawY
                    // Deltas are measured since the previous MOVE, because lastRawX and lastRawY
                    // are updated after each one, so onResize receives small steps rather than the
                    // total since DOWN.
                    val dx = rawX - lastRawX
                    val dy = rawY - lastRawY
                    when (touchZone) {
                        1 -> {
                            winManager.controller.onTouchMoveEvent(event)
                        }
                        2,
                        3,
                        4 -> {
                            winManager.controller.onResize(dx, dy, rawX, rawY, touchZone)
                        }
                    }
                    lastRawX = rawX
                    lastRawY = rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // touchZone is not reset here; the next ACTION_DOWN sets it again. Any zone
                    // other than 1, including 0, ends with onResizeTouch(zone, false).
                    touchZone.let { zone ->
                        when (zone) {
                            1 -> winManager.controller.onMoveEnd(event)
                            else -> winManager.controller.onResizeTouch(zone, false)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            VLog.e("vgameSmartWin", "onTouchEvent error=$t")
        }
        // Also returns true for an intercepted ACTION_DOWN, which no branch handles, so that the
        // gesture's later events keep arriving. Zone 0 events are left unconsumed.
        return touchZone != 0
    }

    /*
     * 滑入动画
     */
    fun showEnterAnim(type: Int, enterFromLeft: Boolean) {
        VLog.i("vgameSmartWin", "showEnterAnim, type=$type, enterFromLeft=$enterFromLeft")
        // Cancels only this view's animator; the containerView animator used by type 1 is left
        // running.
        animate().cancel()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        when (type) {
            // Slides the container up from one full height below its place over 200 ms at a linear
            // rate.
            1 -> {
                containerView.translationY = containerView.height.toFloat()
                containerView.animate()
                    .translationY(0f)
                    .setDuration(200)
                    .setInterpolator(LinearInterpolator())
                    .withEndAction { winManager.notifyCallbacksShown() } // 动画结束，真正显示出来了
                    .start()
            }
            2 -> {
                alpha = 0f
                pivotX = 0f
                pivotY = height / 2f
                scaleX = 0.6f
                scaleY = 0.6f
                // The later setDuration and setInterpolator calls replace the earlier ones, so
                // alpha and scale both run for 300 ms with the shared curve, growing from 0.6
                // about the left-center point.
                animate().setDuration(150)
                    .setInterpolator(interpolator)
                    .alpha(1f) // 透明度
                    .setDuration(300)
                    .setInterpolator(interpolator)
                    .scaleX(1f)
                    .scaleY(1f)
                    .withEndAction { winManager.notifyCallbacksShown() }
                    .start()
            }
            else -> {
                alpha = 0f
                // In isolate mode the scale-in starts from the center; otherwise it starts from
                // the side the window enters from.
                pivotX = if (winManager.controller.isIsolateMode) {
                    width / 2f
                } else {
                    if (enterFromLeft) 0f else width.toFloat()
                }
                pivotY = height / 2f
                scaleX = 0.86f
                scaleY = 0.86f

                animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .withEndAction { winManager.notifyCallbacksShown() }
                    .start()
            }
        }
    }

    /*
     * 滑出动画
     */
    fun animateHide(type: Int, endAction: (() -> Unit)?) {
        animate().cancel()
        // Below Q nothing animates and the callback runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            endAction?.invoke()
            return
        }
        // Stored so resetState can still run the callback if this hide is cancelled; both end
        // actions clear it.
        pendingEndAction = endAction
        if (type == 1) {
            // 向右滑出，确保 containerView 初始位置在中心
            containerView.translationX = 0f 
            // Slides the container right by the full frame width in 168 ms, starting from 0 so the
            // distance is always one width.
            containerView.animate()
                .translationX(width.toFloat())
                .setDuration(168)
                .setInterpolator(PathInterpolatorCompat.create(0.82f, 0.0f, 0.67f, 1.0f))
                .withEndAction {
                    endAction?.invoke()
                    pendingEndAction = null
                }
                .start()
        } else {
            // 复位状态
            alpha  = 1f
            scaleX = 1f
            scaleY = 1f
            // The scale pivot is the center only when isAttached() returns exactly true; a false
            // or null result pivots on the left edge.
            val targetPivotX : Float = if (winManager.isAttached() == true) {
                width / 2f
            } else {
                0f
            }
            pivotX = targetPivotX
            pivotY = height / 2f
            animate()
                .alpha(0f)
                .also { 
                    // The hide shrinks to 0.86 only in isolate mode or when not in phone portrait;
                    // otherwise it only fades.
                    if (winManager.controller.isIsolateMode || !winManager.controller.isPhonePortrait) {
                        it.scaleX(0.86f)
                        it.scaleY(0.86f)
                    }
                }
                .setDuration(168)
                .setInterpolator(PathInterpolatorCompat.create(0.82f, 0.0f, 0.67f, 1.0f))
                .withEndAction {
                    endAction?.invoke()
                    pendingEndAction = null
                }
                .start()
        }
    }

}
