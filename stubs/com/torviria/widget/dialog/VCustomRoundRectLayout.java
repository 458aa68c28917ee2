/*
 * Stand-in for the UI kit's VCustomRoundRectLayout (the kit's dialog root, not in this tree): a
 * frame whose measured size keeps within a maximum width and, when isHeightLimit is set, a height
 * limit.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VCustomRoundRectLayout extends FrameLayout {
    private int customMaxWidth = Integer.MAX_VALUE;
    private int customHeightLimit = Integer.MAX_VALUE;
    private boolean isHeightLimit = false;

    public VCustomRoundRectLayout(Context context) {
        super(context);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomMaxWidth(int width) {
        customMaxWidth = width;
    }

    public void setCustomHeightLimit(int height) {
        customHeightLimit = height;
    }

    /** The kit's layout mode switches; the stand-in has none and lays out again. */
    public void s(boolean a, boolean b) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > customMaxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(customMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (isHeightLimit && height > customHeightLimit) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(customHeightLimit, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
