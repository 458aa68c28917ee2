/*
 * Caps a linear layout's height at two thirds of the display height on tablets or in portrait
 * orientation. The constructor chooses the cap once from the device type and orientation.
 * Otherwise maxHeight stays 0, which disables the cap. onSizeChanged, when the new height exceeds
 * the cap, posts an update that sets the layout params height to it.
 */
package com.vivo.minigamecenter.reslibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class LimitHeightLinearLayout extends LinearLayout {
    public int maxHeight;

    public LimitHeightLinearLayout(Context context) {
        this(context, null);
    }

    public LimitHeightLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String deviceType = getDeviceType();
        if (deviceType.equalsIgnoreCase("tablet")) {
            // Multiplying before dividing keeps integer precision: a 2400 px display gives 2400 *
            // 2 / 3 = 1600 px.
            this.maxHeight = (getContext().getResources().getDisplayMetrics().heightPixels * 2) / 3;
        } else if (getContext().getResources().getConfiguration().orientation == 1) {
            this.maxHeight = (getContext().getResources().getDisplayMetrics().heightPixels * 2) / 3;
        }
    }

    // Reads the device type through the hidden system class; empty if unavailable.
    public String getDeviceType() {
        // Any reflection failure leaves result unchanged, so the constructor falls back to the
        // orientation test.
        String result = "";
        try {
            Class<?> ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method getDeviceType = ftDeviceInfo.getMethod("getDeviceType", new Class[0]);
            Object instant = ftDeviceInfo.newInstance();
            result = (String) getDeviceType.invoke(instant, new Object[0]);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int i = this.maxHeight;
        if (i > 0 && h > i) {
            // Posting defers the layout params change until the current layout pass ends. The
            // height is then fixed at maxHeight, not kept as a wrap.
            post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = LimitHeightLinearLayout.this.getLayoutParams();
                    params.height = LimitHeightLinearLayout.this.maxHeight;
                    LimitHeightLinearLayout.this.setLayoutParams(params);
                }
            });
        }
    }
}
