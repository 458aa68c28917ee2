package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The kit's coordinator layout: a CoordinatorLayout that hands out its app bar.
 */
public class VCoordinatorLayout extends CoordinatorLayout {
    public VCoordinatorLayout(Context context) { this(context, null); }

    public VCoordinatorLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The first VAppBarLayout child, or null. */
    public VAppBarLayout getAppBarLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VAppBarLayout) return (VAppBarLayout) getChildAt(i);
        }
        return null;
    }
}
