/*
 * Wraps a ViewPager2 and turns its pages on a timer. A main-thread Handler runs turnTask every
 * autoTurningTime ms; each run moves one page forward, wraps from the last page to the first and
 * then posts itself again. A page callback passes each selected position to the indicator.
 * setAdapter and setIndicator both push the count and current page, so they may be called in
 * either order. setAutoTurningTime has to come before startTurning.
 */
package com.vivo.minigamecenter.widgets.pager2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.pageindicator.VPageIndicator

/**
 * A ViewPager2 that turns its pages on a timer and keeps a page indicator on the page shown.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val viewPager2 = ViewPager2(context)
    private val handler = Handler(Looper.getMainLooper())
    private var indicator: VPageIndicator? = null
    /**
     * In milliseconds. At 0, startTurning posts nothing.
     */
    private var autoTurningTime = 0L

    private val turnTask = object : Runnable {
        override fun run() {
            val count = viewPager2.adapter?.itemCount ?: 0
            // With 0 or 1 pages the pager stays put, but the task still posts itself again. With 5
            // pages, page 4 moves to 0.
            if (count > 1) {
                viewPager2.currentItem = (viewPager2.currentItem + 1) % count
            }
            // A time changed with setAutoTurningTime applies from this post on.
            handler.postDelayed(this, autoTurningTime)
        }
    }

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.setSelection(position)
            }
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        viewPager2.adapter = adapter
        // The count is read only here, so later changes to the adapter's item count do not reach
        // the indicator.
        indicator?.setCount(adapter.itemCount)
        indicator?.setSelection(viewPager2.currentItem)
    }

    fun setIndicator(indicator: VPageIndicator?): Banner {
        this.indicator = indicator
        viewPager2.adapter?.let { indicator?.setCount(it.itemCount) }
        indicator?.setSelection(viewPager2.currentItem)
        return this
    }

    fun setAutoTurningTime(time: Long): Banner {
        autoTurningTime = time
        return this
    }

    /**
     * Each call registers one more callback; earlier ones stay registered.
     */
    fun setOuterPageChangeListener(listener: ViewPager2.OnPageChangeCallback) {
        viewPager2.registerOnPageChangeCallback(listener)
    }

    fun startTurning() {
        // Removing any pending run first keeps repeated calls from stacking several timers.
        stopTurning()
        if (autoTurningTime > 0) {
            handler.postDelayed(turnTask, autoTurningTime)
        }
    }

    fun stopTurning() {
        handler.removeCallbacks(turnTask)
    }

    fun getViewPager2(): ViewPager2 = viewPager2

    fun getCurrentPager(): Int = viewPager2.currentItem
}
