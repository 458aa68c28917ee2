package com.torviria.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The kit's pull-to-refresh layout, on the served SmartRefreshLayout; it also holds the common
 * layout's listener that follows how far its content is pulled (X0).
 */
public class VSmartRefreshLayout extends SmartRefreshLayout {
    private Object multiListener;

    public VSmartRefreshLayout(Context context) { this(context, null); }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Sets the listener told of the content's pull (null removes it). */
    public void X0(Object listener) { multiListener = listener; }
}
