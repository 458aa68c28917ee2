/*
 * A ViewPager that ignores touch input and registers itself with the PagerSwipeController
 * singleton from either constructor.
 */
package com.vivo.minigamecenter.page.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import swipe.PagerSwipeController

class MainViewPager : ViewPager {
    constructor(context: Context) : super(context) {
        initSwipe()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initSwipe()
    }

    fun initSwipe() {
        // Both constructors call this, so each instance is attached as soon as it is created.
        PagerSwipeController.getInstance().attach(this)
    }

    // Touch swiping is disabled; pages are switched in code only.
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false leaves touches unconsumed, so they pass back to the parent view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
