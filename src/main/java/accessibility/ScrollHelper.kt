/*
 * Scrolls a NestedScrollView or RecyclerView toward the top or a given position. scrollToPosition
 * chooses between the RecyclerView's own smooth scroll, a SpeedSmoothScroller whose speed can
 * change with how far down the list is, or an instant jump.
 */
package accessibility

import android.content.Context
import android.util.DisplayMetrics
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object ScrollHelper {

    fun scrollToTop(scrollView: NestedScrollView?) {
        scrollView?.smoothScrollTo(0, 0)
    }

    fun scrollToPosition(
        recyclerView: RecyclerView?,
        position: Int = 0,
        smooth: Boolean = true,
        speed: Float = 5F,
        row: Int = 10
    ) {
        if (recyclerView == null) {
            return
        }
        // A list that cannot scroll up is already at the top, so nothing happens, even when a
        // nonzero position is requested.
        if (!recyclerView.canScrollVertically(-1)) {
            return
        }
        if (smooth) {
            // 25 equals SpeedSmoothScroller's default speed, so the built-in smooth scroll is used
            // instead of a custom scroller.
            if (speed == 25.0F) {
                recyclerView.smoothScrollToPosition(position)
            } else {
                val layManager = recyclerView.layoutManager
                val context = recyclerView.context
                val smoothScroller = SpeedSmoothScroller(context)
                if (layManager is LinearLayoutManager) {
                    val positionFirst = layManager.findFirstCompletelyVisibleItemPosition()
                    // The speed changes only when more than row items lie above the first fully
                    // visible one, e.g. row 10 and first visible 14. Otherwise the default 25
                    // stays.
                    if (positionFirst > row) {
                        smoothScroller.setScrollSpeed(speed)
                    }
                } else if (layManager is StaggeredGridLayoutManager) {
                    val staggeredGridLayoutManager = layManager as StaggeredGridLayoutManager
                    val firstFullyVisibleItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)
                    var firstVisibleItemPosition = firstFullyVisibleItemPositions?.getOrNull(0) ?: -1
                    // Here the threshold is spanCount times 10, not row. With 2 spans the first
                    // fully visible item must be past 20, and -1 (none fully visible) never is.
                    if (firstVisibleItemPosition > staggeredGridLayoutManager.spanCount * 10) {
                        smoothScroller.setScrollSpeed(speed)
                    }
                }
                smoothScroller.targetPosition = position
                layManager?.startSmoothScroll(smoothScroller)
            }
        } else {
            recyclerView.scrollToPosition(position)
        }
    }

    class SpeedSmoothScroller(
        context: Context,
        private var mScrollSpeed: Float = 25f
    ) : LinearSmoothScroller(context) {

        public override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel, so a smaller speed scrolls faster: at 440 dpi, 5 gives about
            // 0.011 and 25 gives about 0.057.
            return mScrollSpeed / displayMetrics.densityDpi
        }

        public override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        public override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        fun setScrollSpeed(speed: Float) {
            mScrollSpeed = speed
        }
    }
}
