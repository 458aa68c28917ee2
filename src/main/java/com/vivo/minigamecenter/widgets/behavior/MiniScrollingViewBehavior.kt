/*
 * Lays the content view out below a header and moves it by vertical nested scrolls. onLayoutChild
 * measures the header found by mini_header_view_id and shifts the content down by that height. On
 * scrolls up, the content's translationY is lowered by the scrolled amount, down to minus the
 * header height, and that amount is consumed before the scrolling child sees it. Scrolls down that
 * the child leaves unused move the content back toward 0. Only vertical nested scrolls are
 * accepted.
 */
package com.vivo.minigamecenter.widgets.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import app.resources.R.styleable as MiniWidgetsStyleables

/**
 * Description: 小游中间Content内容的behavior
 */
class MiniScrollingViewBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    var headerOffset = 0
    var headerViewId = -1

    init {
        val a = context.obtainStyledAttributes(attrs, MiniWidgetsStyleables.MiniNestedContentScrollBehavior)
        headerViewId = a.getResourceId(MiniWidgetsStyleables.MiniNestedContentScrollBehavior_mini_header_view_id, -1)
        a.recycle()
    }

    @Override
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        if (headerViewId != -1) {
            val headerView = parent.findViewById<View>(headerViewId)
            // headerOffset falls back to 0 when the header is not found. It is also both the
            // layout shift and the limit on upward movement.
            headerOffset = headerView?.measuredHeight ?: 0
        }
        ViewCompat.offsetTopAndBottom(child, headerOffset)
        return true
    }

    @Override
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Only dy > 0 is handled here. Downward movement is handled in onNestedScroll, after the
        // scrolling child has used what it can.
        if (dy > 0) {
            val newTranslationY = child.translationY - dy
            if (newTranslationY >= -headerOffset) {
                val consumedY = dy
                consumed[1] = consumedY
                child.translationY = child.translationY - consumedY
            } else {
                // The consumed amount is clamped to what is left. For example, with headerOffset
                // 200, translationY -150 and dy 80, the new value of -230 is past -200, so only 50
                // is consumed and translationY stops at -200.
                val consumedY = headerOffset + child.translationY.toInt()
                consumed[1] = consumedY
                child.translationY = (-headerOffset).toFloat()
            }
        }
    }

    @Override
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        if (dyUnconsumed < 0) {
            val newTranslationY = child.translationY - dyUnconsumed
            // The content never moves below its laid-out position. For example, translationY -50
            // with dyUnconsumed -80 would give 30, so it is set to 0 instead.
            if (newTranslationY <= 0) {
                child.translationY = child.translationY - dyUnconsumed
            } else {
                child.translationY = 0f
            }
        }
    }

    @Override
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        return nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }
}
