/*
 * Extends NestedScrollLayout so that it accepts every nested scroll its descendants offer, and can
 * end the nested scroll of an outer NestedScrollingChild when a gesture finishes. The outer child
 * is supplied through setParentNestedScrollChild. dispatchTouchEvent lets the superclass handle
 * each event first and logs the result and action. On ACTION_UP it then calls stopNestedScroll on
 * that stored child and returns the superclass result unchanged.
 */
package com.torviria.widget.commonlayout.nestscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.NestedScrollingChild;

import com.torviria.core.utils.VLogUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class VCommonLayoutNSChildItemNSParent extends NestedScrollLayout {
    /**
     * Outer child whose nested scroll is stopped on each ACTION_UP; while null, touch handling
     * adds nothing beyond the superclass.
     */
    public NestedScrollingChild parentNestedScrollChild;

    public VCommonLayoutNSChildItemNSParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCommonLayoutNSChildItemNSParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The superclass handles the event before the outer child is stopped, and its return value
        // is passed through untouched.
        boolean eventRet = super.dispatchTouchEvent(event);
        String evenAction = MotionEvent.actionToString(event.getAction());
        VLogUtils.e("NestedScrollLayout", "dispatchTouchEvent: sb = " + new StringBuffer()
                .append("dispatchTouchEvent  = " + eventRet + ";")
                .append("evenAction  = " + evenAction + ";"));

        // The masked action drops the pointer-index bits, so only a full ACTION_UP matches;
        // ACTION_CANCEL and ACTION_POINTER_UP leave the outer scroll running.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if(parentNestedScrollChild != null){
                    parentNestedScrollChild.stopNestedScroll();
                }
                break;
            default:
                break;
        }
        return eventRet;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // The superclass still does its own setup, but its answer is discarded: any axis from any
        // descendant is accepted.
        super.onStartNestedScroll(child, target, axes);
        return true;
    }

    public void setParentNestedScrollChild(NestedScrollingChild parentNestedScrollChild){
        this.parentNestedScrollChild = parentNestedScrollChild;
    }
}
