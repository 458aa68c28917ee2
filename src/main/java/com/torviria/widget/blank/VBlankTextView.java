/*
 * Extends TextView so that a text color, given as a resource ID in a styled attribute, is applied
 * at construction. The color is applied again when the configuration's ui mode changes, but only
 * if BlankUtils reported night mode support at construction. The constructor records the ui mode,
 * and onConfigurationChanged compares the new mode against that record.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import blank.BlankStyleable;
import blank.BlankUtils;

import com.torviria.core.utils.VNightModeUtils;

public class VBlankTextView extends TextView {

    public int textColorResId = 0;
    public int lastUiMode = 0;
    public boolean nightModeSupported = false;

    public boolean hasSetCustomGravity = false;

    public VBlankTextView(Context context) {
        this(context, null);
    }

    public VBlankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nightModeSupported = BlankUtils.isNightModeSupported();
        // Gives the first configuration change a baseline; a change that leaves uiMode equal to
        // this value does not reload the color.
        lastUiMode = context.getResources().getConfiguration().uiMode;

        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, BlankStyleable.VBlankTextView);

        textColorResId = typedArray.getResourceId(BlankStyleable.VBlankTextView_VBlankTextViewTextColor, 0);
        // Zero means the attribute was absent, because getResourceId returns the given default of
        // 0. In that case the color TextView set itself is kept and is not reapplied on a ui mode
        // change.
        if (textColorResId != 0) {
            setTextColor(getContext().getResources().getColor(textColorResId));
        }

        typedArray.recycle();
        VNightModeUtils.setNightMode(this, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-resolve the text color when the ui mode (e.g. night mode) changes
        if (nightModeSupported && lastUiMode != newConfig.uiMode) {
            // The record is updated before the zero check, so it stays current even when no color
            // resource is set.
            lastUiMode = newConfig.uiMode;
            if (textColorResId != 0) {
                setTextColor(getContext().getResources().getColor(textColorResId));
            }
        }
    }

    @Deprecated
    public void setHasSetCustomGravity(boolean hasSetCustomGravity) {
        this.hasSetCustomGravity = hasSetCustomGravity;
    }
}
