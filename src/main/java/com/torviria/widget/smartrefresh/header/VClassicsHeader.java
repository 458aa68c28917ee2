package com.torviria.widget.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * The kit's classic pull-to-refresh header, on the served SmartRefreshLayout header: {@code p} is its
 * title text, and the finish callback also tells whether the finish came from a refresh.
 */
public class VClassicsHeader extends ClassicsHeader {
    public TextView p;

    public VClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        p = mTitleText;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return onFinish(layout, success, true);
    }

    /** Returns the delay in milliseconds before the header goes back. */
    public int onFinish(RefreshLayout layout, boolean success, boolean fromRefresh) {
        return super.onFinish(layout, success);
    }
}
