/*
 * Runs AppBarLayout's normal intercept logic and, on an ACTION_DOWN that was not intercepted, runs
 * it twice more. The first repeat runs with CustomCoordinatorLayout's forcePointInBounds set, and
 * the second runs after it is reset. Only the first call's result is returned.
 */
package com.vivo.minigamecenter.widgets.behavior

import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.vivo.minigamecenter.widgets.CustomCoordinatorLayout

class AppBarLayoutBehavior : AppBarLayout.Behavior() {

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        val interceptTouchEvent = super.onInterceptTouchEvent(parent, child, ev)
        // The extra calls happen only for a non-intercepted ACTION_DOWN, and their return values
        // are discarded.
        if (ev.action == MotionEvent.ACTION_DOWN && !interceptTouchEvent) {
            val isCustom = parent is CustomCoordinatorLayout
            if (isCustom) {
                (parent as CustomCoordinatorLayout).forcePointInBounds = true
            }
            super.onInterceptTouchEvent(parent, child, ev)
            if (isCustom) {
                (parent as CustomCoordinatorLayout).forcePointInBounds = false
            }
            super.onInterceptTouchEvent(parent, child, ev)
        }
        return interceptTouchEvent
    }
}
