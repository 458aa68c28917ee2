/*
 * A ViewPager that takes over a gesture from its children once the finger moves horizontally by a
 * small, density-based slop between two touch events. It also catches any throwable raised while
 * handling touches, so touch errors do not propagate.
 */
package com.vivo.hybrid.game.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SmoothHorizontalViewPager extends ViewPager {
    public float lastTouchX;
    public final int touchSlop;

    public SmoothHorizontalViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // super runs first on every event, so ViewPager keeps its own drag tracking even when this
        // method returns true.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        // Action 0 is ACTION_DOWN, which starts a fresh gesture and sets the reference x.
        if (motionEvent.getAction() == 0) {
            this.lastTouchX = motionEvent.getX();
        } else if (Math.abs(motionEvent.getX() - this.lastTouchX) >= ((float) this.touchSlop)) {
            return true;
        } else {
            this.lastTouchX = motionEvent.getX();
        }
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            // Any throwable from ViewPager's touch handling is printed and reported as unhandled
            // (false) instead of propagating.
            return super.onTouchEvent(motionEvent);
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public SmoothHorizontalViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The slop is 1.5 dp rounded to pixels: at density 3.0 that is (int) (4.5 + 0.5) = 5 px.
        this.touchSlop = (int) ((context.getResources().getDisplayMetrics().density * 1.5) + 0.5);
    }
}
