/*
 * Flies a copy of the ad-free-card title icon from where it sits on screen to the "mine" icon,
 * then pulses the target icon and reports completion. startFlyAnimation finds both icons with
 * findViewByIdRecursive and builds start, end and control points from their window locations. A
 * ValueAnimator then moves a temporary ImageView on the decor view, and updateViewPosition applies
 * each frame. When the 800 ms flight ends, the temporary view is removed and a 400 ms scale pulse
 * runs before the callback.
 */
package com.vivo.minigamecenter.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import animator.PointFEvaluator
import com.vivo.minigamecenter.R
import java.util.LinkedList

object FlyToMineAnimator {

    /**
     * Called on every animation frame; the animated value is a PointF from the evaluator, copied
     * straight into the view's x and y.
     */
    private fun updateViewPosition(iconFlyView: ImageView, valueAnimator: ValueAnimator) {
        val currPoint = valueAnimator.animatedValue as PointF  // 获取当前位置坐标
        iconFlyView.x = currPoint.x                  // 设置视图 X 坐标
        iconFlyView.y = currPoint.y                  // 设置视图 Y 坐标
    }

    fun startFlyAnimation(context: Context, onAnimationEnd: () -> Unit) {
        // The context must be an Activity, since the cast reaches its window's decor view, which
        // also hosts the flying view; if either icon is not found, the method returns without
        // animating and onAnimationEnd is not called.
        val decorView = (context as Activity).window.decorView as ViewGroup

        // 查找动画起始图标
        val actionIcon = findViewByIdRecursive(decorView, R.id.iv_purchase_ad_free_card_title_icon) ?: return
        // 查找"我的"图标
        val targetIcon = findViewByIdRecursive(decorView, R.id.iv_mine_icon) ?: return

        val startPoint = IntArray(2)  // 起始点
        val targetPoint = IntArray(2)  // 目标点
        actionIcon.getLocationInWindow(startPoint)
        targetIcon.getLocationInWindow(targetPoint)
        val startPointF0 = PointF()
        val endPointF1 = PointF()
        val controlPointF2 = PointF() // 控制点

        startPointF0.x = startPoint[0].toFloat()
        startPointF0.y = startPoint[1].toFloat()

        // Offsets the target's corner so the flying icon's center meets the target's center: a
        // target at x 500 and 80 wide with a 40-wide icon gives 500 + 40 - 20 = 520.
        endPointF1.x = (targetPoint[0] + targetIcon.width / 2 - actionIcon.width / 2).toFloat()
        endPointF1.y = (targetPoint[1] + targetIcon.height / 2 - actionIcon.height / 2).toFloat()

        // The control point takes the end's x and the start's y, so start (100, 900) and end (520,
        // 50) give (520, 900); it is handed to PointFEvaluator.
        controlPointF2.x = endPointF1.x
        controlPointF2.y = startPointF0.y

        // 创建一个用于动画的 ImageView，添加到顶层 View
        val actionIconFlyView = ImageView(context)
        // The view is added before its size is set, so addView has already given it layout params
        // to change; its size copies the source icon's measured size.
        decorView.addView(actionIconFlyView)
        actionIconFlyView.setImageResource(R.drawable.mini_purchase_ad_free_card_title_icon)
        actionIconFlyView.layoutParams.width = actionIcon.measuredWidth
        actionIconFlyView.layoutParams.height = actionIcon.measuredHeight

        val valueAnimator = ValueAnimator.ofObject(PointFEvaluator(controlPointF2), startPointF0, endPointF1)

        valueAnimator.addUpdateListener { updateViewPosition(actionIconFlyView, it) }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            // The flight ends here: the temporary view is removed first, then the target icon
            // pulses.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // 动画结束后移除动画视图
                decorView.removeView(actionIconFlyView)

                // 目标图标缩放动画
                val animatorSet = AnimatorSet()
                // The caller's callback runs when the scale set ends; the other listener hooks are
                // left empty.
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

                // Both axes grow to 1.2 and return to 1.0 together over the set's 400 ms.
                val animator1 = ObjectAnimator.ofFloat(targetIcon, "scaleX", 1.0f, 1.2f, 1.0f)
                val animator2 = ObjectAnimator.ofFloat(targetIcon, "scaleY", 1.0f, 1.2f, 1.0f)

                animatorSet.play(animator1).with(animator2)
                animatorSet.duration = 400
                animatorSet.start()
            }
        })
        valueAnimator.duration = 800
        valueAnimator.start()
    }

    /**
     * Depth-first search with a stack: the root is checked first, and because children are pushed
     * in order, the last child of each group is examined before earlier ones. Returns the first
     * match in that order, or null when no view in the tree has the id.
     */
    fun findViewByIdRecursive(root: View, id: Int): View? {
        // 用栈遍历所有子 View
        val stack = LinkedList<View>()
        stack.push(root)

        while (!stack.isEmpty()) {
            val view = stack.pop()
            if (view.id == id) {
                return view
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    stack.push(view.getChildAt(i))
                }
            }
        }
        return null
    }
}
