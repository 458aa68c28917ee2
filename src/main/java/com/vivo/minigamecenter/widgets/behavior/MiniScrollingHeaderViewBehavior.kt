/*
 * Keeps a header view vertically in step with a scrolling view. The id of the scrolling view is
 * read from the mini_scroll_view_id layout attribute. CoordinatorLayout calls
 * onDependentViewChanged whenever that view changes, and the header then copies its translationY.
 */
package com.vivo.minigamecenter.widgets.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.resources.R.styleable as MiniWidgetsStyleables

/**
 * Description: 小游标题随滑动位置移动的behavior
 */
class MiniScrollingHeaderViewBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    var scrollViewId = -1

    init {
        val a = context.obtainStyledAttributes(attrs, MiniWidgetsStyleables.MiniNestedContentScrollBehavior)
        // The default of -1 means that without the attribute no view matches, so the behavior
        // never reacts.
        scrollViewId = a.getResourceId(MiniWidgetsStyleables.MiniNestedContentScrollBehavior_mini_scroll_view_id, -1)
        a.recycle()
    }

    @Override
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == scrollViewId
    }

    @Override
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The header copies the translationY directly, so both views move by the same amount in
        // pixels.
        child.translationY = dependency.translationY
        return true
    }
}
