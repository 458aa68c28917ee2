/*
 * An AppBarLayout whose behavior always lets the bar be dragged and, before each nested pre-fling,
 * stops any fling the behavior already has running. It does this by reading the behavior's private
 * flingRunnable field by reflection and removing that runnable from the layout's message queue.
 * Only then does it hand the new fling to the base behavior.
 */
package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

open class FixedFlingAndDragAppBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    AppBarLayout(context, attrs, defStyleAttr) {
    protected class AlwaysCanDragFlingAppbarLayoutBehavior : BaseBehavior<AppBarLayout>() {
        override fun canDragView(appBarLayout: AppBarLayout): Boolean = true
        override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float): Boolean {
            tryCancelAppBarLayoutFling(child)
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        }

        private fun tryCancelAppBarLayoutFling(abl: AppBarLayout) {
            runCatching {
                // Two superclass hops go from this class past BaseBehavior to the class that
                // declares flingRunnable. runCatching turns any failure, such as a missing field,
                // into null, so no callback is removed.
                val method = AlwaysCanDragFlingAppbarLayoutBehavior::class.java.superclass.superclass.getDeclaredField("flingRunnable")
                method.isAccessible = true
                method.get(this)
            }.getOrNull()?.let {
                if (it is Runnable) abl.removeCallbacks(it)
            }
        }
    }

    /**
     * Each call builds a new behavior instance.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> = AlwaysCanDragFlingAppbarLayoutBehavior()
}
