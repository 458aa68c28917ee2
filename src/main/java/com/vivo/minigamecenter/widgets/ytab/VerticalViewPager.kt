/*
 * Subclass of YViewPager whose overrides all just call the parent, so it behaves exactly as
 * YViewPager. setCurrentItemListener ignores its argument, and CurrentItemListener declares no
 * members.
 */
package com.vivo.minigamecenter.widgets.ytab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A null context throws NullPointerException here, before YViewPager is constructed.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : YViewPager(context!!, attrs) {

    fun setCurrentItemListener(listener: CurrentItemListener?) {
    }

    interface CurrentItemListener {}

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    public override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(event)
    }

    public override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}
