/*
 * Lets a single child view be dragged past a RecyclerView's top or bottom edge and then springs it
 * back with a Scroller animation. onInterceptTouchEvent takes over a move only when that edge is
 * enabled and ScrollEdgeChecker reports the list is at it. onTouchEvent then offsets this layout's
 * own scroll, and on release it animates back to the scroll position recorded at touch down.
 * computeScroll advances each frame of that animation.
 */
package com.vivo.minigamecenter.widgets.recycler.support

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ScrollEdgeChecker

class ReboundScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	LinearLayout(context, attrs, defStyleAttr) {

	private val scroller: Scroller = Scroller(context)

	private var childView: View? = null
	private var recyclerView: RecyclerView? = null

	private var topBoundEnabled = false
	private var bottomBoundEnabled = false

	private var touchDownScrollY = 0
	private var releaseScrollY = 0
	private var lastTouchY = 0

	override fun computeScroll() {
		super.computeScroll()
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.currY)
			postInvalidate()
		}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		// Only one child is supported, and inflating with more than one throws.
		if (childCount > 1) {
			throw RuntimeException(ReboundScrollLayout::class.java.simpleName + "can only have one child view")
		}
		val view = getChildAt(0)
		childView = view
		if (view is RecyclerView) {
			recyclerView = view
		}
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		var intercepted = false
		val y = ev.y.toInt()
		when (ev.action) {
			MotionEvent.ACTION_DOWN -> {
				lastTouchY = y
			}
			MotionEvent.ACTION_MOVE -> if (y - lastTouchY > 0 && topBoundEnabled && ScrollEdgeChecker.isScrolledToTop(recyclerView)) {
				intercepted = true
			} else if (y - lastTouchY < 0 && bottomBoundEnabled && ScrollEdgeChecker.isScrolledToBottom(recyclerView)) {
				intercepted = true
			}
		}
		return intercepted
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		val y = event.y.toInt()
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				touchDownScrollY = scrollY
			}
			MotionEvent.ACTION_MOVE -> {
				if (!scroller.isFinished) {
					scroller.abortAnimation()
				}
				// lastTouchY is assigned only on the intercepted ACTION_DOWN, so this is the total
				// drag from that point damped to 40%: a 100 px downward drag gives −40, which
				// shifts the content 40 px down.
				val targetY = ((lastTouchY - y) * 0.4).toInt()
				scrollTo(0, targetY)
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				releaseScrollY = scrollY
				val dy = releaseScrollY - touchDownScrollY
				// Moves by −dy over 1000 ms, which ends back at touchDownScrollY.
				scroller.startScroll(0, releaseScrollY, 0, -dy, 1000)
			}
		}
		postInvalidate()
		return true
	}

	fun setBottomBoundEnable(enable: Boolean) {
		bottomBoundEnabled = enable
	}

	fun setTopBoundEnable(enable: Boolean) {
		topBoundEnabled = enable
	}

	companion object {}
}
