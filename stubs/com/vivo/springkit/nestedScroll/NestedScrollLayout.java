// Stand-in for the vendor spring-scroll library's NestedScrollLayout (not served by any registry).
// It is a vertical LinearLayout (its users set LinearLayout margins on the content) that takes part in the framework's nested scrolling and moves its content by
// over-scroll distances (q) where the edge allows it; no spring animation.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NestedScrollLayout extends LinearLayout {
    /** Over-scroll allowed at the top (D), bottom (E), left (F) and right (G). */
    public boolean D = true, E = true, F = true, G = true;
    /** 1 = vertical, 0 = horizontal. */
    public int orientation = 1;
    public boolean dynamicDisallowIntercept = true;
    public boolean isViewPager;
    public Object flingSnapHelper, pagerSnapHelper, nestedListener;

    public NestedScrollLayout(Context context) { this(context, null); }
    public NestedScrollLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setNestedScrollingEnabled(true);
    }

    public void setTopOverScrollEnable(boolean enable) { D = enable; }
    public void setBottomOverScrollEnable(boolean enable) { E = enable; }
    public void setLeftOverScrollEnable(boolean enable) { F = enable; }
    public void setRightOverScrollEnable(boolean enable) { G = enable; }
    public void setDynamicDisallowInterceptEnable(boolean enable) { dynamicDisallowIntercept = enable; }
    public void setIsViewPager(boolean viewPager) { isViewPager = viewPager; }
    public void setFlingSnapHelper(Object helper) { flingSnapHelper = helper; }
    public void setVivoPagerSnapHelper(Object helper) { pagerSnapHelper = helper; }
    public void setNestedListener(Object listener) { nestedListener = listener; }

    /** Moves the content by an over-scroll distance along the orientation. */
    public void q(float distance) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) return;
        if (orientation == 1) content.setTranslationY(distance);
        else content.setTranslationX(distance);
    }

    /** Fling hand-off from a snap helper: the content scrolls by (dx, dy). */
    public void u(int dx, int dy, float velocityX, float velocityY) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) content.scrollBy(dx, dy);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & (orientation == 1 ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL)) != 0;
    }
}
