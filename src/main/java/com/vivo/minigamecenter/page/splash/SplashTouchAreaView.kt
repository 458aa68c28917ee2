package com.vivo.minigamecenter.page.splash

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class SplashTouchAreaView : View, View.OnTouchListener {

    private var lastTouchY = 0f
    private var downTouchY = 0f
    private var swipeHandled = false
    private var touchSlop = 0f

    private var swipeUpCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        setOnTouchListener(this)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    }

    fun setSwipeUpCallback(swipeUpCallback: (() -> Unit)?) {
        this.swipeUpCallback = swipeUpCallback
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Every event is consumed, including ACTION_DOWN, so the MOVE events of the gesture keep
        // arriving.
        if (event == null) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                downTouchY = event.y
                swipeHandled = false
            }
            MotionEvent.ACTION_MOVE -> {
                // An upward move beyond the touch slop counts as a swipe up
                val delta = event.y - downTouchY
                // Y grows downward, so an upward move is negative: with a slop of 8, going from
                // 500 to 490 gives -10 and fires. Each move is measured from the down point, and
                // one swipe fires at most once.
                if (!swipeHandled && delta < -touchSlop) {
                    swipeHandled = true
                    swipeUpCallback?.invoke()
                }
                lastTouchY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastTouchY = 0f
            }
        }
        return true
    }
}
