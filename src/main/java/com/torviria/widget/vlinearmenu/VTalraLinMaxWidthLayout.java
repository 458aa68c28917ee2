/*
 * Caps the frame's measured width. onMeasure shrinks the width spec's size to maximumWidth when it
 * is larger and keeps the spec's mode, then lets FrameLayout measure as usual.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The linear menu's container: a frame that measures no wider than its maximum width. */
public class VTalraLinMaxWidthLayout extends FrameLayout {
    private int maximumWidth;

    public VTalraLinMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaximumWidth(int width) {
        maximumWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A maximum of zero or less means no cap; for example, a spec of exactly 800 with maximum
        // 600 becomes exactly 600.
        if (maximumWidth > 0 && width > maximumWidth) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maximumWidth, View.MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
