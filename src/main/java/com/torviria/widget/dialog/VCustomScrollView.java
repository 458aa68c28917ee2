/*
 * Wraps ScrollView so that scrolling can be turned off at runtime without swapping the view.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** The dialog's content scroller; scrolling can be switched off. */
public class VCustomScrollView extends ScrollView {
    private boolean supportScrollable = true;

    public VCustomScrollView(Context context) { super(context); }
    public VCustomScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSupportScrollable(boolean scrollable) { supportScrollable = scrollable; }
    public boolean isSupportScrollable() { return supportScrollable; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return supportScrollable && super.onInterceptTouchEvent(ev); }

    @Override
    public boolean onTouchEvent(MotionEvent ev) { return supportScrollable && super.onTouchEvent(ev); }
}
