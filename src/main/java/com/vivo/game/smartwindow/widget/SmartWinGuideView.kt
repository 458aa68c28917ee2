/*
 * Draws the smart window guide overlay: a live, scaled copy of the frame view's container clipped
 * to a rounded rectangle at `rect`, with a corner stroke behind it, a guide stroke around it, a
 * hint label below it and an animated mask over everything. Callers move the window with setRect
 * or animateRect, and updateLayout then pushes `rect` into the content child's margins, both
 * stroke drawables' bounds and corner radii, and the hint position. The setters of inMaxSizeMode,
 * inMinSizeMode and winGuideAnim start animations only when their value changes. Attaching shows
 * the guide and, after the first frame, disables drawing in the frame view; detaching ends every
 * animator and turns that drawing back on.
 */
package com.vivo.game.smartwindow.widget

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener

import com.vivo.game.smartwindow.SmartWinConfig
import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.game.smartwindow.SmartWinUtils
import com.vivo.game.util.DensityUtils
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService

import res.Drawables

import com.vivo.ic.VLog

/**
 * The constructor takes the service instance, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SmartWinGuideView(context: Context, private val winManager: SmartWinServiceImpl) : FrameLayout(context) {
    companion object {
        /**
         * Mask insets used by animateScale: the MIN pair applies while the controller reports the
         * minimum size, the NORMAL pair otherwise.
         */
        val NORMAL_INSET_H = DensityUtils.dp2px(28f)
        val NORMAL_INSET_V = DensityUtils.dp2px(10f)
        val MIN_INSET_H = DensityUtils.dp2px(17f)
        val MIN_INSET_V = DensityUtils.dp2px(28f)

        val HINT_STROKE_WIDTH = DensityUtils.dp2px(5f)
        val HINT_CORNER_RADIUS = DensityUtils.dp2px(17f).toFloat()

        /**
         * One pixel wider than 3dp; it is the width every show and reset path restores, and the
         * value animateStroke shrinks toward zero when hiding.
         */
        val GUIDE_STROKE_WIDTH = DensityUtils.dp2px(3f) + 1
    }

    /**
     * Passing true grows the mask and leaves it drawn, because that animation has no end listener
     * to clear `animating`; passing false shrinks the mask away and then stops drawing it.
     */
    var inMaxSizeMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                animateScale(value)
            }
        }

    /**
     * On a change this recolours the guide stroke at once. When the hint gate is open, entering
     * the minimum size shows the hint and leaving it hides the hint.
     */
    var inMinSizeMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                val c = if (value) 0xFFFF560D.toInt() else 0xFFFFCF44.toInt()
                strokeColor = c
                innerStrokeDrawable.setStroke(GUIDE_STROKE_WIDTH, c)
                if (canShowScaleMinGuide) {
                    showScaleMinHint()
                }
            }
        }

    /**
     * Read only by the inMinSizeMode setter to decide whether the minimum-size hint may appear.
     */
    var canShowScaleMinGuide: Boolean = false

    /**
     * Set by showScaleMinHint and playGuideAnimation, and reset by every showGuide call.
     */
    var hasShowScaleMinGuide: Boolean = false

    /**
     * 1 attaches the move guide, 2 plays the blinking hint animation, and any other value removes
     * the move guide and cancels that animation.
     */
    var winGuideAnim: Int = 0
        set(value) {
            if (value != field) {
                field = value
                onWinGuideChanged()
            }
        }
    var moveView: SmartWinGuideMoveView? = null
    var winGuideAnimator: Animator? = null
    /**
     * Gates whether maskDrawable is drawn at all.
     */
    private var animating: Boolean = false
    private var sizeAnimator: ValueAnimator? = null
    var strokeAnimator: Animator? = null
    var boundsAnimator: Animator? = null
    /**
     * Ratio of the content width to the frame width, refreshed by updateLayout and used for the
     * outline corner radius; in init it is still 1.
     */
    private var scale = 1f
    /**
     * Window bounds in this view's coordinates, mutated in place by setRect and by every
     * animateRect frame.
     */
    val rect = Rect()

    val contentClipView = GuideContentView(context)
    private val hintText = TextView(context)
    private val maskDrawable = GradientDrawable()
    var showTouchOutline = true
    private val outerStrokeDrawable = GradientDrawable()
    private val innerStrokeDrawable = GradientDrawable()
    private var strokeColor = 0xFFFFcf44.toInt()
    private var strokeWidth = GUIDE_STROKE_WIDTH

    /**
     * Reused as the result of getCallbackRect, so every caller gets the same shared instance.
     */
    private val callbackRect = Rect()

    /**
     * Mirrors the container into this child. Example: child width 540 and container width 1080
     * give a canvas scale of 0.5. It skips View's normal drawing, and postInvalidate after each
     * draw keeps it redrawing every frame while attached, so the copy stays live.
     */
    inner class GuideContentView(context: Context) : View(context) {
        private val content = winManager.frameView.getContainerView()

        @SuppressLint("MissingSuperCall")
        override fun draw(canvas: Canvas) {
            var restoreCount: Int
            val scale = width.toFloat() / content.width

            // 绘制FrameView内的内容
            restoreCount = canvas.save()
            canvas.scale(scale, scale)
            content.draw(canvas)
            canvas.restoreToCount(restoreCount)

            if (isAttachedToWindow) {
                postInvalidate()
            }
        }
    }

    init {
        hintText.setTextSize(11f)
        hintText.setTextColor(0xFF191919.toInt())
        hintText.visibility = GONE

        // 提示区蒙层效果
        maskDrawable.setStroke(HINT_STROKE_WIDTH, -0x1)
        maskDrawable.setCornerRadius(HINT_CORNER_RADIUS)
        maskDrawable.callback = this

        // 窗口角框效果
        outerStrokeDrawable.setStroke(SmartWinConfig.SMART_WIN_CORNER_STROKE_WIDTH, SmartWinConfig.SMART_WIN_CORNER_STROKE_COLOR)
        outerStrokeDrawable.cornerRadius = SmartWinConfig.getFrameCornerRadius() * scale
        outerStrokeDrawable.callback = this

        // 触摸引导虚框效果
        innerStrokeDrawable.setStroke(GUIDE_STROKE_WIDTH, 0xFFFFcf44.toInt())
        innerStrokeDrawable.setCornerRadius(SmartWinConfig.getFrameCornerRadius() * scale)
        innerStrokeDrawable.callback = this

        // Without this, the framework can skip this view's own draw() and only dispatch to
        // children, so the strokes and the mask would not appear.
        setWillNotDraw(false)

        // 添加一个显示内容的View
        addView(contentClipView, 0, 0)
        contentClipView.setBackgroundColor(-1)
        contentClipView.setClipToOutline(true)
        // The clip radius uses the current `scale`, so updateLayout must call invalidateOutline
        // after changing it.
        contentClipView.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, contentClipView.width, contentClipView.height,
                    SmartWinConfig.getFrameCornerRadius() * scale)
            }
        })

        addView(hintText, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * The indexed set writes left, top, right, bottom. While detached only `rect` changes;
     * attaching later applies it through showGuide, which calls updateLayout.
     */
    fun setRect(left: Int, top: Int, width: Int, height: Int) {
        rect[left, top, left + width] = top + height

        if (isAttachedToWindow) {
            updateLayout()
        }
    }

    fun updateHintText(isScaleMin: Boolean) {
        if (isScaleMin) {
            hintText.setText("已缩到最小尺寸")
            hintText.setTextColor(-0x1)
            hintText.background = z.a_2.e(context, Drawables.module_smart_win_scale_min_text_bg)
        } else {
            hintText.setText("拖拽边缘可放大缩小")
            hintText.setTextColor(0xFF191919.toInt())
            hintText.background = z.a_2.e(context, Drawables.module_smart_win_scale_text_bg)
        }
    }

    /**
     * Centres the label on the guide stroke horizontally and on its bottom edge vertically, so it
     * straddles the lower border. Example: bounds centreX 500 and bottom 900 with a 200x60 label
     * give margins 400 and 870.
     */
    fun layoutHintText() {
        if (hintText.visibility == VISIBLE) {
            hintText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val lp = hintText.layoutParams as LayoutParams
            val hintWidth = hintText.measuredWidth
            val hintHeight = hintText.measuredHeight
            lp.leftMargin = innerStrokeDrawable.bounds.centerX() - (hintWidth shr 1)
            lp.topMargin = innerStrokeDrawable.bounds.bottom - (hintHeight shr 1)
            hintText.layoutParams = lp
        }
    }

    /**
     * When mirrored, the shift width - 2*left - rect.width() maps `rect` onto its mirror. Example:
     * width 1080 and rect 100..500 shift by 480, so it draws at 580..980. Layers draw bottom to
     * top: corner stroke, children without the hint, guide stroke, hint, mask.
     */
    override fun draw(canvas: Canvas) {
        if (winManager.controller.isMirrored) {
            canvas.translate(width.toFloat() - (rect.left * 2f) - rect.width(), 0f)
        }
        // 先绘制背景 FrameView边框和背景
        if (winManager.controller.showCornerStroke) {
            outerStrokeDrawable.draw(canvas)
        }
        // 绘制子View
        super.draw(canvas)

        // 绘制描边
        if (showTouchOutline) {
            innerStrokeDrawable.draw(canvas)
        }

        // 绘制提示文字
        if (hintText.visibility == VISIBLE) {
            super.drawChild(canvas, hintText, drawingTime)
        }

        // 绘制动态影子区域
        if (animating) {
            maskDrawable.draw(canvas)
        }
    }

    /**
     * Returning false here keeps super.draw from painting the hint, so draw() can paint it above
     * the guide stroke.
     */
    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        if (child == hintText) {
            // 跳过提示区并延后再绘制
            return false
        }
        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * With the move guide attached and initial bounds known, the returned rect is the initial
     * bounds shifted along one axis by the window's displacement, scaled by guideMoveDistance /
     * fingerTx. The vertical axis is used whenever ty is non-zero. Example: ty 30, fingerTx 60 and
     * distance 100 shift it down by 50. Otherwise `rect` itself is returned.
     */
    fun getCallbackRect(): Rect {
        val view = moveView ?: return rect
        if (view.parent == null) {
            return rect
        }
        val initBounds = winManager.controller.initBounds ?: return rect
        val tx = rect.left - initBounds.left
        val ty = rect.top - initBounds.top
        val offset = ((if (ty != 0) ty else tx).toFloat() / view.getFingerTx() * SmartWinConfig.getGuideMoveDistance()).toInt()
        callbackRect.set(initBounds)
        if (ty != 0) {
            callbackRect.offset(0, offset)
        } else {
            callbackRect.offset(offset, 0)
        }
        return callbackRect
    }

    /**
     * These drawables are neither background nor children, so the default path would not redraw
     * for them; a whole-view invalidate is forced instead.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        if (drawable === innerStrokeDrawable
            || drawable === outerStrokeDrawable
            || drawable === maskDrawable) {
            invalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
    }

    fun updateLayout() {
        val layout = contentClipView!!.layoutParams as FrameLayout.LayoutParams
        layout.leftMargin = rect.left
        layout.topMargin = rect.top
        layout.width = rect.width()
        layout.height = rect.height()
        contentClipView!!.layoutParams = layout
        // Example: content width 540, getScale 1 and frameWidth 1080 give scale 0.5, halving the
        // outline corner radius.
        scale = layout.width.toFloat() * SmartWinUtils.getScale() / winManager.controller.frameWidth

        innerStrokeDrawable.bounds = rect
        val inset = innerStrokeDrawable.getBounds()
        // Negative insets grow the bounds outward by strokeWidth - 1 on each side, so the stroke
        // sits mostly outside the content. The corner radius is then taken from this larger width.
        inset.inset(-strokeWidth + 1, -strokeWidth + 1)
        innerStrokeDrawable.setCornerRadius(SmartWinConfig.getFrameCornerRadius() * SmartWinUtils.getScale() * innerStrokeDrawable.getBounds().width() / winManager.controller.frameWidth)
        innerStrokeDrawable.setStroke(strokeWidth, strokeColor)

        outerStrokeDrawable.bounds = rect
        outerStrokeDrawable.getBounds()
            .inset(-SmartWinConfig.SMART_WIN_CORNER_STROKE_WIDTH + 1,
                -SmartWinConfig.SMART_WIN_CORNER_STROKE_WIDTH + 1)
        outerStrokeDrawable.setCornerRadius(SmartWinConfig.getFrameCornerRadius() * SmartWinUtils.getScale() * outerStrokeDrawable.getBounds().width() / winManager.controller.frameWidth)
        // layoutHintText runs last because it reads the inner stroke bounds set above.
        contentClipView.invalidateOutline()
        layoutHintText()
    }

    /**
     * When hiding with a target, `rect` animates toward a copy of the target.
     */
    fun showGuide(show: Boolean, target: Rect? = null) {
        hasShowScaleMinGuide = false
        animateStroke(show)
        if (!show && target != null) {
            animateRect(Rect(target))
        }
    }

    private fun onWinGuideChanged() {
        VLog.i("vgameSmartWin", "onWinGuideChanged winGuideAnim=" + winGuideAnim)
        when (winGuideAnim) {
            1 -> {
                if (moveView == null) {
                    moveView = SmartWinGuideMoveView(winManager)
                }
                if (moveView?.parent == null) {
                    moveView?.setWinBounds(rect)
                    addView(moveView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT)
                }
            }
            2 -> {
                playGuideAnimation()
            }
            else -> {
                if (moveView?.parent != null) {
                    removeView(moveView)
                    moveView = null
                }
                // Restores full alpha, since the guide animation may have been stopped while the
                // hint was faded.
                if (winGuideAnimator != null) {
                    if (winGuideAnimator!!.isRunning) {
                        winGuideAnimator!!.cancel()
                    }
                    hintText.alpha = 1f
                    winGuideAnimator = null
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the window is no longer showing, the view removes itself immediately and skips all
        // guide setup.
        if (winManager.winState != ISmartWinService.WinState.SHOWING) {
            winManager.windowManager.removeView(this)
            return
        }
        showGuide(true)
        animating = false
        strokeWidth = GUIDE_STROKE_WIDTH
        // 等待初次手绘流程结束后再添加下一次的拦截
        OneShotPreDrawListener.add(this, Runnable {
            post {
                if (isAttachedToWindow) {
                    winManager.frameView.setDisableDraw(true)
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        hintText.visibility = GONE
        // Animators are ended rather than cancelled, so strokes and bounds land on their final
        // values before the frame view draws again.
        if (strokeAnimator != null) {
            if (strokeAnimator!!.isRunning) {
                strokeAnimator!!.end()
            }
            strokeAnimator = null
        }
        if (boundsAnimator != null) {
            if (boundsAnimator!!.isRunning) {
                boundsAnimator!!.end()
            }
            boundsAnimator = null
        }
        if (winGuideAnimator != null) {
            if (winGuideAnimator!!.isRunning) {
                winGuideAnimator!!.cancel()
            }
            hintText.alpha = 1f
            winGuideAnimator = null
        }
        // playGuideAnimation ties the stroke alpha to the hint alpha, so it is restored to opaque
        // here.
        innerStrokeDrawable.alpha = 255
        winManager.frameView.setDisableDraw(false)
    }

    fun animateScale(toMaxSize: Boolean) {
        // Ending the previous animator lets its end listener run first, clearing `animating` if it
        // was a shrink.
        if (sizeAnimator != null) {
            sizeAnimator!!.end()
        }

        val isMinSize: Boolean = winManager.controller.isMinSize
        val iH = if (isMinSize) MIN_INSET_H else NORMAL_INSET_H
        val iV = if (isMinSize) MIN_INSET_V else NORMAL_INSET_V
        val wTo: Int = width - iH * 2
        val hTo: Int = height - iV * 2
        // At progress 1 the mask is 96% of the inset rect, centred. Example: width 1000 and iH 84
        // give wTo 832 and toX ≈ 100.6, so the mask spans about 100..900.
        val wFrom: Float = width - wTo * 0.96f
        val hFrom: Float = height - hTo * 0.96f
        val toX = wFrom / 2
        val toY = hFrom / 2
        val animator =
            if (toMaxSize) ValueAnimator.ofFloat(1f, 0f) else ValueAnimator.ofFloat(
                0f,
                1f
            )
        sizeAnimator = animator
        animator.addUpdateListener(AnimatorUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue as Float
            val x = (iH + (toX - iH) * progress).toInt()
            val y = (iV + (toY - iV) * progress).toInt()
            // The mask alpha runs from 0 at progress 1 to 0x99 at progress 0.
            val alpha = (0x99 * (1 - progress)).toInt()
            maskDrawable.alpha = alpha
            maskDrawable.setBounds(x, y, width - x, height - y)
        })
        if (!toMaxSize) {
            animator.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animating = true
        animator.start()
    }

    fun showScaleMinHint() {
        if (inMinSizeMode) {
            hasShowScaleMinGuide = true;
            hintText.visibility = VISIBLE
            updateHintText(true)
            layoutHintText()
        } else {
            hintText.visibility = GONE
        }
    }

    fun animateAppear() {
        contentClipView.setScaleX(0.8f)
        contentClipView.setScaleY(0.8f)
        contentClipView.setAlpha(0f)
        contentClipView.animate()
            .scaleX(1f).scaleY(1f).alpha(1f).setDuration(200L).start()
    }

    fun animateRect(to: Rect) {
        if (to == rect) {
            return
        }

        // Deltas are current minus target, and progress runs from 1 to 0, so each edge moves from
        // its current value to the target. Example: left 100 to 40 gives 70 at progress 0.5. A
        // running bounds animation is cancelled, so the next one starts from the intermediate
        // rect.
        val xDelta = rect.left - to.left
        val yDelta = rect.top - to.top
        val wDelta = rect.right - to.right
        val hDelta = rect.bottom - to.bottom
        val rectAnimator = boundsAnimator
        rectAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(250)
        animator.addUpdateListener(AnimatorUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue as Float
            rect.left = (to.left + xDelta * progress).toInt()
            rect.top = (to.top + yDelta * progress).toInt()
            rect.right = (to.right + wDelta * progress).toInt()
            rect.bottom = (to.bottom + hDelta * progress).toInt()
            updateLayout()
        })
        animator.start()
        boundsAnimator = animator
    }

    fun animateStroke(isShow: Boolean) {
        val animator = strokeAnimator
        animator?.let { if (animator.isRunning) it.end() }

        // Showing clears the guide stroke, then over 250 ms recolours it from strokeColor and the
        // 0–255 progress while the corner stroke fades from 255 to 0.
        strokeAnimator = if (isShow) {
            strokeWidth = GUIDE_STROKE_WIDTH
            outerStrokeDrawable.alpha = 0
            innerStrokeDrawable.setStroke(GUIDE_STROKE_WIDTH, 0x00000000)
            updateLayout()

            val animator = ValueAnimator.ofInt(0, 255).setDuration(250)
            animator.addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                val stroke: Int = c0.c_2.j(strokeColor, progress)
                innerStrokeDrawable.setStroke(GUIDE_STROKE_WIDTH, stroke)
                outerStrokeDrawable.alpha = 255 - progress
            }
            animator.start()
            animator
        } else {
            // Hiding shrinks strokeWidth from GUIDE_STROKE_WIDTH toward zero over 250 ms, but only
            // while the stroke is visible and non-zero; otherwise no animator is kept.
            if (innerStrokeDrawable.alpha > 0 && strokeWidth > 0) {
                strokeWidth = GUIDE_STROKE_WIDTH
                updateLayout()

                val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(250)
                animator.addUpdateListener { animation ->
                    val progress = animation.animatedValue as Float
                    strokeWidth = cn.a_2.a(GUIDE_STROKE_WIDTH * progress)
                    updateLayout()
                }
                animator.start()
                animator
            } else {
                null
            }
        }
    }

    fun playGuideAnimation() {
        // 显示提示
        hintText.visibility = VISIBLE
        updateHintText(inMinSizeMode)
        // Once true, it stays true.
        hasShowScaleMinGuide = hasShowScaleMinGuide or inMinSizeMode
        layoutHintText()

        // 恢复引导区原始状态
        strokeWidth = GUIDE_STROKE_WIDTH
        updateLayout()

        // 帧动画参照时间节点
        val argb = intArrayOf(0, 375, 900, 1035, 1785, 2160, 2685, 2820, 3570, 3945, 4470, 4605)
        val alpha = floatArrayOf(0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 0f)
        hintText.alpha = 0f
        val animator = ValueAnimator.ofInt(0, argb[argb.size - 1]).setDuration(argb[argb.size - 1].toLong())
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            var i = 1
            // Finds the first keyframe at or after the current time and interpolates from the one
            // before it. Example: 1000 ms falls in 900..1035, fading from 1 to 0 with progress ≈
            // 0.74, so alpha ≈ 0.26.
            while (i < argb.size) {
                if (value <= argb[i]) {
                    val a0 = alpha[i - 1]
                    val a1 = alpha[i]
                    if (a0 == a1) {
                         hintText.alpha = a1
                    } else {
                        val progress = (value - argb[i - 1]).toFloat() / (argb[i] - argb[i - 1])
                        hintText.alpha = (a0 + (a1 - alpha[i - 1]) * progress)
                    }
                    break
                }
                ++i
            }
            // The guide stroke blinks in step with the hint.
            innerStrokeDrawable.alpha = (hintText.alpha * 255f).toInt()
        }
        animator.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                hintText.alpha = 1f
                hintText.visibility = GONE
                // When the animation ends, the hint is reset and hidden, and the controller is
                // moved to guide state 2.
                winManager.controller.setGuideState(2)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        winGuideAnimator = animator
    }
}
