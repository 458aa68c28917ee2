/*
 * Fades a MiniHeaderView2 in step with a scrolling view's vertical movement. onLayoutChild records
 * the measured height of the view given by mini_header_view_id. Each time the view given by
 * mini_scroll_view_id changes, its translationY is divided by the header child's height minus that
 * recorded height. The result is clamped to 0 to 1 and passed to updateHeaderAlpha.
 */
package com.vivo.minigamecenter.widgets.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import util.range.NumberUtils
import app.resources.R.styleable as MiniWidgetsStyleables

/**
 * Description: 标题随滑动位置变化动画的behavior
 */
class MiniTitleView2Behavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<MiniHeaderView2>(context, attrs) {

    private var scrollViewId = -1
    private var headerViewId = -1
    private var headerHeight = 0

    init {
        val a = context.obtainStyledAttributes(attrs, MiniWidgetsStyleables.MiniNestedContentScrollBehavior)
        headerViewId = a.getResourceId(MiniWidgetsStyleables.MiniNestedContentScrollBehavior_mini_header_view_id, -1)
        scrollViewId = a.getResourceId(MiniWidgetsStyleables.MiniNestedContentScrollBehavior_mini_scroll_view_id, -1)
        a.recycle()
    }

    @Override
    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: MiniHeaderView2,
        dependency: View
    ): Boolean {
        return dependency.id == scrollViewId
    }

    @Override
    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: MiniHeaderView2,
        dependency: View
    ): Boolean {
        // For example, translationY 100, child height 300 and headerHeight 100 give 100 / 200 =
        // 0.5. A negative translationY clamps to 0 while the divisor is positive.
        child.updateHeaderAlpha(NumberUtils.clamp(dependency.translationY / (child.height - headerHeight), 0f, 1f))
        return true
    }

    @Override
    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: MiniHeaderView2,
        layoutDirection: Int
    ): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        if (headerViewId != -1) {
            val headerView = parent.findViewById<View>(headerViewId)
            // headerHeight stays 0 when the attribute is missing, and is set to 0 when the header
            // is not found. In both cases the divisor above becomes the child's full height.
            headerHeight = headerView?.measuredHeight ?: 0
        }
        return true
    }
}
