/*
 * Auto-turning runs as a self-reposting Runnable guarded by running. setPages starts or stops it
 * according to canLoop, and touches pause and resume it when isAutoTurning. resumeTurning always
 * cancels before posting, so at most one turn is pending. Page changes map the pager's position
 * through the adapter's getRealPosition to light one indicator dot. A scroller swapped in by
 * reflection lets setScrollDuration fix the length of each page scroll.
 */
package com.vivo.minigamecenter.top.widget.convenientbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import app.view.binding.HolderProvider
import app.view.binding.ViewBinder
import banner.BannerPagerAdapter
import com.vivo.ic.VLog
import com.vivo.minigamecenter.widget.convenientbanner.BannerIndicatorView
import com.vivo.minigamecenter.widget.convenientbanner.view.CBLoopViewPager
import eh.OnItemClickListener

/**
 * The home banner's pager: a [CBLoopViewPager] paged by a [BannerPagerAdapter], a row of
 * [BannerIndicatorView] dots at the bottom, and, while its pages loop, a turn to the next page
 * every [TURN_DELAY] ms (paused while touched).
 */
class ConvenientBanner<T : Any> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val viewPager = CBLoopViewPager(context)
    private val indicatorContainer = LinearLayout(context)
    private val scroller = FixedDurationScroller(context)
    /**
     * Null until setPages; canLoop and the click listener are kept in fields so that a later
     * adapter gets them.
     */
    private var adapter: BannerPagerAdapter<T>? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var canLoop = true
    private var running = false

    /** Set by [setPages] when the pages loop; [pauseTurning] and [resumeTurning] keep it. */
    var isAutoTurning = false
        private set

    private val turnTask = object : Runnable {
        override fun run() {
            if (!running) return
            // Moves one page on from the current position, then posts the next turn.
            viewPager.currentItem = viewPager.currentItem + 1
            postDelayed(this, TURN_DELAY)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(
            indicatorContainer,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        )
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The dot index is the data index; with no adapter, the first dot is selected.
                selectIndicator(adapter?.getRealPosition(position) ?: 0)
            }
        })
        // ViewPager keeps its scroller private: it is replaced so that setScrollDuration applies.
        try {
            // On failure the default scroller stays, setScrollDuration changes nothing, and only a
            // log entry is written.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, scroller)
        } catch (e: ReflectiveOperationException) {
            VLog.e(TAG, "replace scroller error", e)
        }
    }

    fun setScrollDuration(duration: Int) {
        // Applies to each later scroll that goes through the replaced scroller.
        scroller.fixedDuration = duration
    }

    fun setManualPageable(manualPageable: Boolean) {
        viewPager.canScroll = manualPageable
    }

    fun setCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
        // An existing adapter takes the new setting and redraws; without one, setPages picks the
        // setting up.
        adapter?.let {
            it.canLoop = canLoop
            it.notifyDataSetChanged()
        }
    }

    fun hideIndicator() {
        indicatorContainer.visibility = GONE
    }

    fun setBannerIndicatorCount(count: Int) {
        indicatorContainer.visibility = VISIBLE
        indicatorContainer.removeAllViews()
        // The dots are rebuilt from scratch, and the dot for the current page is selected.
        repeat(count) { indicatorContainer.addView(BannerIndicatorView(context)) }
        selectIndicator(adapter?.getRealPosition(viewPager.currentItem) ?: 0)
    }

    /** New pages start at the first one; they turn by themselves only when they loop. */
    internal fun setPages(holderCreator: HolderProvider<ViewBinder<T>>, data: MutableList<out T>?): ConvenientBanner<T> {
        val pageAdapter = BannerPagerAdapter<T>(holderCreator, data)
        pageAdapter.canLoop = canLoop
        pageAdapter.viewPager = viewPager
        pageAdapter.onItemClickListener = onItemClickListener
        adapter = pageAdapter
        viewPager.adapter = pageAdapter
        selectIndicator(0)
        isAutoTurning = canLoop
        // Looping pages start a turn TURN_DELAY ms later; otherwise any pending turn is cancelled.
        if (canLoop) resumeTurning() else pauseTurning()
        return this
    }

    /** Clicks report the index in the data given to [setPages]. */
    fun setOnItemClickListener(listener: OnItemClickListener?): ConvenientBanner<T> {
        onItemClickListener = listener
        // Set on the current adapter as well, so it takes effect without a new setPages.
        adapter?.onItemClickListener = listener
        return this
    }

    fun pauseTurning() {
        running = false
        removeCallbacks(turnTask)
    }

    fun resumeTurning() {
        // Cancelling first means that repeated calls, such as one on each ACTION_UP, leave a
        // single pending turn rather than several.
        pauseTurning()
        running = true
        postDelayed(turnTask, TURN_DELAY)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isAutoTurning) {
            when (ev.action) {
                // A press stops turning, and a release or cancel restarts the full 5000 ms wait;
                // the event always goes on to the children.
                MotionEvent.ACTION_DOWN -> pauseTurning()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> resumeTurning()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun selectIndicator(index: Int) {
        for (i in 0 until indicatorContainer.childCount) {
            // Exactly one dot is selected when index is in range; an index past the last dot
            // selects none.
            indicatorContainer.getChildAt(i).isSelected = i == index
        }
    }

    /** A scroller whose every scroll takes [fixedDuration] ms once that is set. */
    private class FixedDurationScroller(context: Context) : Scroller(context) {
        var fixedDuration: Int? = null

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Until fixedDuration is set, ViewPager's own duration is kept.
            super.startScroll(startX, startY, dx, dy, fixedDuration ?: duration)
        }
    }

    private companion object {
        const val TAG = "ConvenientBanner"
        const val TURN_DELAY = 5000L
    }
}
