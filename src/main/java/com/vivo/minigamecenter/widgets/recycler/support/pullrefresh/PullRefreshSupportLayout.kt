/*
 * Puts a header above a RecyclerView that is revealed by pulling down while the list is at its
 * top, and runs a small refresh state machine. State 0 is idle, 1 is dragging, 2 holds the header
 * open while refreshing, 3 has timed out and waits to hide, and 4 is animating back. Touches are
 * only intercepted in state 0 and are swallowed in states 2 and 4. A short pull snaps back, while
 * a longer one parks the header and posts a timeout that later hides it.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ic.VLog
import app.ui2.ScrollEdgeChecker
import refresh.AccountEventDispatcher
import kotlin.math.abs

class PullRefreshSupportLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	FrameLayout(context, attrs, defStyleAttr) {
	private val scroller: Scroller
	private var headerView: View? = null
	private var recyclerView: RecyclerView? = null

	/**
	 * 下拉刷新的状态
	 * 可切换为 0 -> 1 -> 4 -> 0
	 * 或 0 -> 1 -> 2 -> 3 -> 4 -> 0
	 */
	private var state = 0
	private var downScrollY = 0
	private var releaseScrollY = 0
	private var lastTouchY = 0
	/**
	 * Time in ms that state 2 may last before refreshTimeoutRunnable moves to state 3.
	 */
	private var refreshTimeout: Long = 0

	/**
	 * 进入状态 3 后回弹隐藏头布局的延时
	 */
	private var hideDelay: Long = 0

	init {
		scroller = Scroller(context)
		refreshTimeout = 10000
		hideDelay = 1000
	}

	fun setPullRefreshView(pullRefreshView: AccountEventDispatcher) {
		refreshTimeout = 10000
		hideDelay = 1000
	}

	override fun computeScroll() {
		super.computeScroll()
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.currY)
			postInvalidate()
		}
		// Once the snap-back animation has finished, the cycle returns to idle.
		if (state == 4 && scroller.isFinished) {
			state = 0
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Detaching cancels both runnables, so the step pending for the current state is posted
		// again here.
		if (state == 2) {
			postDelayed(refreshTimeoutRunnable, refreshTimeout)
		} else if (state == 3) {
			postDelayed(scrollBackRunnable, hideDelay)
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		removeCallbacks(scrollBackRunnable)
		removeCallbacks(refreshTimeoutRunnable)
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		if (state != 0) {
			return false
		}
		val y = ev.y.toInt()
		when (ev.action) {
			MotionEvent.ACTION_DOWN -> lastTouchY = y
			MotionEvent.ACTION_MOVE -> if (y - lastTouchY > 0 && ScrollEdgeChecker.isScrolledToTop(recyclerView)) {
				return true
			}
		}
		return false
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		if (!changed) {
			return
		}
		// Child 0 is the header and child 1 the list. The header is shifted up by its own height,
		// so a negative scrollY is what brings it into view.
		val headerView = getChildAt(0).also { this.headerView = it }
		recyclerView = getChildAt(1) as? RecyclerView
		val headerViewHeight = headerView?.measuredHeight ?: 0
		headerView?.translationY = -headerViewHeight.toFloat()
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (state == 2 || state == 4) {
			return true
		}
		val y = event.y.toInt()
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				val downScrollY = scrollY
				VLog.d(TAG, "ACTION_DOWN")
				this.downScrollY = downScrollY
			}
			MotionEvent.ACTION_MOVE -> {
				state = 1
				if (!scroller.isFinished) {
					scroller.abortAnimation()
				}
				// Damped 40% delta with +0.5 before truncation: a 20 px move down gives −7.5,
				// which becomes −7.
				var dy = ((lastTouchY - y) * 0.4 + 0.5).toInt()
				// Deltas above 50 px are not applied; lastTouchY is only resynced.
				if (abs(dy) > 50) {
					lastTouchY = y
					return true
				}
				VLog.d(TAG, "ACTION_MOVE $dy")
				// Keeps scrollY at or below 0, so the layout can only be pulled downward.
				if (scrollY + dy > 0) {
					dy = -scrollY
				}
				scrollBy(0, dy)
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				releaseScrollY = scrollY
				val dy = releaseScrollY - downScrollY
				if (dy == 0) {
					state = 0
					return true
				}
				val scrollUpY = -dy
				// The pull is shorter than the header, so it returns to the start: with dy −80 and
				// a 120 px header, it scrolls by +80.
				if (scrollUpY < (headerView?.measuredHeight ?: 0)) {
					state = 4
					scroller.startScroll(0, releaseScrollY, 0, scrollUpY,
						SCROLL_BACK_HEADER_DURATION)
				} else {
					state = 2
					// This ends at downScrollY minus the header height: with dy −200 and h 120, it
					// scrolls by +80 and ends at −120 from 0.
					scroller.startScroll(0, releaseScrollY, 0,
						-(dy + (headerView?.measuredHeight ?: 0)),
						SCROLL_BACK_HEADER_DURATION)
					postDelayed(refreshTimeoutRunnable, refreshTimeout)
				}
			}
		}
		lastTouchY = y
		postInvalidate()
		return true
	}

	/**
	 * 回弹隐藏头布局
	 */
	private val scrollBackRunnable = Runnable {
		if (state != 3) {
			return@Runnable
		}
		state = 4
		val headerViewHeight = headerView?.measuredHeight ?: 0
		// Starts from the parked −height offset and scrolls to 0 over 500 ms.
		scroller.startScroll(0, -headerViewHeight, 0, headerViewHeight,
			SCROLL_BACK_HEADER_DURATION)
		postInvalidate()
	}

	/**
	 * 刷新数据超过10s的回调
	 */
	private val refreshTimeoutRunnable = Runnable {
		// This acts only if the layout is still refreshing.
		if (state != 2) {
			return@Runnable
		}
		state = 3
		postDelayed(scrollBackRunnable, hideDelay)
	}

	companion object {
		private const val TAG = "PullRefreshSupportLayout"
		private const val SCROLL_BACK_HEADER_DURATION = 500
	}
}
