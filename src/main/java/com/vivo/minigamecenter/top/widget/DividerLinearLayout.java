/*
 * Spreads a LinearLayout's children along its orientation after every layout pass by giving each
 * child except the last a trailing margin equal to the free content space divided by the number of
 * gaps. onLayout lets the base class place the children first. distributeSpacing then compares the
 * summed measured child sizes with the padded content size. It either sets the margins or, when
 * the children overflow, hands off to equalizeChildSizes to give each child the same width or
 * height.
 */
package com.vivo.minigamecenter.top.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {

    public DividerLinearLayout(Context context) {
        super(context);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sums measured widths or heights along the orientation; margins are not counted, so margins
     * set by an earlier pass do not shrink the next computed gap.
     */
    private int getChildrenLength() {
        int length = 0;
        for (int i = 0; i < getChildCount(); i++) {
            length += (getOrientation() == HORIZONTAL ? getChildAt(i).getMeasuredWidth() : getChildAt(i).getMeasuredHeight());
        }

        return length;
    }

    private int getContentLength() {
        int length;
        if (getOrientation() == HORIZONTAL) {
            length = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        } else {
            length = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        }
        return length;
    }

    // Spreads the free space evenly between children; if they don't fit, each child gets an equal share instead.
    public final void distributeSpacing() {
        if (getChildCount() <= 1) {
            return;
        }
        // Example: a content length of 300 with three children of 60 gives (300 - 180) / 2 = 60 px
        // per gap, so the first two children get a 60 px trailing margin.
        int spacing = (getContentLength() - getChildrenLength()) / (getChildCount() - 1);
        if (getContentLength() < getChildrenLength()) {
            equalizeChildSizes();
            return;
        }
        spacing = Math.max(spacing, 0);
        for (int i = 0; i < getChildCount() - 1; i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            if (getOrientation() == HORIZONTAL) {
                params.rightMargin = spacing;
            } else {
                params.bottomMargin = spacing;
            }
            getChildAt(i).setLayoutParams(params);
        }
    }

    public final void equalizeChildSizes() {
        // Integer division drops the remainder: a content length of 301 over two children gives
        // 150 each, leaving 1 px unused.
        int size = getContentLength() / getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            if (getOrientation() == HORIZONTAL) {
                params.width = size;
            } else {
                params.height = size;
            }
            getChildAt(i).setLayoutParams(params);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        distributeSpacing();
    }
}
