package com.torviria.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The kit's bottom navigation bar, as far as the common layout uses it: a bar with a divider line
 * along its top whose visibility and alpha follow the list's blur. It draws no blur (v() is false).
 */
public class VBottomNavigationView extends FrameLayout {
    private boolean dividerVisible = true;
    private float dividerAlpha = 1f;

    public VBottomNavigationView(Context context) { this(context, null); }

    public VBottomNavigationView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Whether the bar blurs what lies below it. */
    public boolean v() { return false; }

    public void setDividerLineVisibility(boolean visible) { dividerVisible = visible; }

    public boolean isDividerLineVisible() { return dividerVisible; }

    public void setDividerLineAlpha(float alpha) { dividerAlpha = alpha; }

    public float getDividerLineAlpha() { return dividerAlpha; }
}
