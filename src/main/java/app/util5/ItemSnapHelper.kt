/*
 * Overrides three LinearSnapHelper hooks. findSnapView picks the child nearest the snap line, and
 * calculateDistanceToFinalSnap measures its move. createScroller animates that move at the set
 * speed. Once the helper is attached, an idle scroll listener reports resting positions that
 * differ from currentPosition.
 */
package app.util5

import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

/**
 * Snaps a list so that an item lines up with its start edge (Gravity.START/TOP) or end edge, moved
 * in by the snap offset. With snapLastItem false, a list scrolled to its last item stays where it
 * is. The listener hears each new snapped position when the list comes to rest.
 */
class ItemSnapHelper(private val gravity: Int, private val snapLastItem: Boolean) : LinearSnapHelper() {

    interface OnSnapListener {
        fun onSnap(index: Int)
    }

    private var msPerInch = 100f
    private var snapOffset = 0
    /**
     * This stays NO_POSITION until it is set or the first snap happens, so the first resting
     * position is always reported.
     */
    private var currentPosition = RecyclerView.NO_POSITION
    private var snapListener: OnSnapListener? = null
    private var recyclerView: RecyclerView? = null

    private val idleListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            // A null snap view, with no children or at a held end, means nothing is reported.
            val view = rv.layoutManager?.let { findSnapView(it) } ?: return
            val position = rv.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                currentPosition = position
                snapListener?.onSnap(position)
            }
        }
    }

    /** Smooth-scroll speed, in milliseconds per inch. */
    fun setScrollSpeed(speed: Float) {
        msPerInch = speed
    }

    fun setSnapOffset(offset: Float) {
        snapOffset = offset.toInt()
    }

    /** The position taken as snapped already, so that snapping to it again is not reported. */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun setSnapListener(listener: OnSnapListener?) {
        snapListener = listener
    }

    override fun attachToRecyclerView(rv: RecyclerView?) {
        // The listener is removed from any earlier list first, so that one helper does not report
        // for two lists.
        recyclerView?.removeOnScrollListener(idleListener)
        super.attachToRecyclerView(rv)
        recyclerView = rv
        rv?.addOnScrollListener(idleListener)
    }

    /**
     * LEFT is listed beside START because Gravity.START is a relative value distinct from LEFT.
     * Any other gravity, END or BOTTOM included, snaps to the end edge.
     */
    private val snapsToStart: Boolean
        get() = gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP

    private fun helperOf(lm: RecyclerView.LayoutManager): OrientationHelper =
        if (lm.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(lm)
        else OrientationHelper.createVerticalHelper(lm)

    /**
     * This gives the signed pixels to move. For start snapping, a child 120 px past the padded
     * start with an offset of 16 gives 104. For end snapping the offset is added, so the child
     * stops that far in from the end.
     */
    private fun distanceOf(view: View, helper: OrientationHelper): Int =
        if (snapsToStart) helper.getDecoratedStart(view) - helper.startAfterPadding - snapOffset
        else helper.getDecoratedEnd(view) - helper.endAfterPadding + snapOffset

    override fun calculateDistanceToFinalSnap(lm: RecyclerView.LayoutManager, targetView: View): IntArray {
        val distance = distanceOf(targetView, helperOf(lm))
        return if (lm.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(lm: RecyclerView.LayoutManager): View? {
        if (lm !is LinearLayoutManager || lm.childCount == 0) return null
        // At the far end the list cannot move toward the snap edge, so with snapLastItem false no
        // view is chosen.
        val atLastItem = if (snapsToStart) lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1
        else lm.findFirstCompletelyVisibleItemPosition() == 0
        if (atLastItem && !snapLastItem) return null
        val helper = helperOf(lm)
        // Children are scanned by absolute distance, and ties keep the first child in layout
        // order.
        return (0 until lm.childCount).mapNotNull { lm.getChildAt(it) }
            .minByOrNull { abs(distanceOf(it, helper)) }
    }

    override fun createScroller(lm: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        val rv = recyclerView ?: return null
        if (lm !is RecyclerView.SmoothScroller.ScrollVectorProvider) return null
        return object : LinearSmoothScroller(rv.context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val layoutManager = rv.layoutManager ?: return
                val (dx, dy) = calculateDistanceToFinalSnap(layoutManager, targetView).let { it[0] to it[1] }
                // The duration comes from the larger axis. A zero time skips the update.
                val time = calculateTimeForDeceleration(max(abs(dx), abs(dy)))
                if (time > 0) action.update(dx, dy, time, mDecelerateInterpolator)
            }

            /**
             * This gives milliseconds per pixel: at the default 100 ms per inch on a 440 dpi
             * screen, each pixel takes about 0.23 ms.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                msPerInch / displayMetrics.densityDpi
        }
    }
}
