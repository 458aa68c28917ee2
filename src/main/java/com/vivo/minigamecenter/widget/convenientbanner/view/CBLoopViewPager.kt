package com.vivo.minigamecenter.widget.convenientbanner.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import banner.BannerPagerAdapter

/**
 * Pager of the banner. Its adapter's finishUpdate moves it from either end page to [fristItem] or
 * [lastItem]: when the adapter loops, the first item of the second data round and the last item of
 * the first, so swiping never reaches an end; without looping, the first and last page themselves.
 */
class CBLoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private val loopAdapter: BannerPagerAdapter<*>? get() = adapter as? BannerPagerAdapter<*>

    val fristItem: Int
        get() = loopAdapter?.let { if (it.canLoop) it.getRealCount() else 0 } ?: 0

    val lastItem: Int
        get() = (loopAdapter?.getRealCount() ?: 0) - 1

    /** Off, a swipe turns no page; the pages still take clicks. */
    var canScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onTouchEvent(ev)
}
