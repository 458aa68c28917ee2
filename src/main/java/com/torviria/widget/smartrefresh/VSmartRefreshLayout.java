package com.torviria.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The kit's pull-to-refresh layout, as far as the common layout uses it: it holds the listener that
 * follows how far its content is pulled (X0).
 */
public class VSmartRefreshLayout extends FrameLayout {
    private Object multiListener;

    public VSmartRefreshLayout(Context context) { this(context, null); }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Sets the listener told of the content's pull (null removes it). */
    public void X0(Object listener) { multiListener = listener; }
}
