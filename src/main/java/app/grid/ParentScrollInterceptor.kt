/*
 * Watches a RecyclerView's touches through a GestureDetector but never intercepts them, and uses
 * the detected gestures to decide whether the enclosing parent may take over the touch stream.
 * Each event reaches the detector from onInterceptTouchEvent. onDown blocks parent interception at
 * once, and onScroll keeps or lifts that block. The parent is fetched through the supplied
 * function on every callback, so it may change or be null.
 */
package app.grid

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ParentScrollInterceptor(
    context: Context?,
    private val getViewParent: () -> ViewParent?
) : RecyclerView.OnItemTouchListener, GestureDetector.OnGestureListener {

    private val gestureDetector = GestureDetector(context, this)

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onDown(e: MotionEvent): Boolean {
        val parent = getViewParent.invoke()
        parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    // Horizontal drags keep the touch stream; clearly vertical drags hand it back to the parent.
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return if (abs(distanceX) > abs(distanceY)) {
            getViewParent.invoke()?.requestDisallowInterceptTouchEvent(true)
            false
        } else {
            // Lifting the block needs more than 10 pixels of vertical movement since the previous
            // scroll callback: dx 3 with dy 12 releases the parent, while dx 3 with dy 8 leaves
            // the block from onDown in place.
            if (abs(distanceY) > 10.0f) {
                getViewParent.invoke()?.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }
}
