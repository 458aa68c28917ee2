package com.torviria.widget.vcoordinatorlayout.resources;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior of the kit's app bar: material's, plus c() to move the bar to an offset the way a
 * scroll does, so offset listeners hear of it.
 */
public class HeaderBehavior<V extends View> extends AppBarLayout.Behavior {
    /** Moves the header to newOffset (kept within its scroll range); returns the pixels moved. */
    public int c(CoordinatorLayout parent, View header, int newOffset) {
        AppBarLayout bar = (AppBarLayout) header;
        int dy = getTopAndBottomOffset() - newOffset;
        int[] consumed = new int[2];
        if (dy > 0) {
            onNestedPreScroll(parent, bar, header, 0, dy, consumed, ViewCompat.TYPE_TOUCH);
        } else if (dy < 0) {
            onNestedScroll(parent, bar, header, 0, 0, 0, dy, ViewCompat.TYPE_TOUCH, consumed);
        }
        return consumed[1];
    }
}
