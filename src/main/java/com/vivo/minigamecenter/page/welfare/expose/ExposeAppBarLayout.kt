/*
 * An AppBarLayout that reports when its offset has stopped changing and tells whether a view shows
 * on screen. After registerOffsetListener, each offset change restarts a 500 ms timer, so
 * onScrollStop runs once, 500 ms after the last change. Detaching removes the listener.
 */
package com.vivo.minigamecenter.page.welfare.expose

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.google.android.material.appbar.AppBarLayout

class ExposeAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr) {

    var onScrollStop: (() -> Unit)? = null

    fun registerOffsetListener() {
        addOnOffsetChangedListener(offsetListener)
    }

    private val offsetListener = OnOffsetChangedListener { _, _ ->
        removeCallbacks(scrollStopRunnable)
        postDelayed(scrollStopRunnable, SCROLL_STOP_DELAY)
    }

    private val scrollStopRunnable = Runnable {
        // 滚动停止
        onScrollStop?.invoke()
    }

    @Suppress("ReturnCount")
    fun isViewVisible(view: View?): Boolean {
        if (view == null) {
            return false
        }
        val visibleRect = Rect()
        getHitRect(visibleRect)
        // getLocalVisibleRect overwrites the hit rect, so the result is simply whether any part of
        // the view is visible.
        return view.getLocalVisibleRect(visibleRect)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnOffsetChangedListener(offsetListener)
    }

    companion object {
        private const val SCROLL_STOP_DELAY = 500L
    }
}
