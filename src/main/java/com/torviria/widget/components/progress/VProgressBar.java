package com.torviria.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The kit's loading indicator: an indeterminate circular ProgressBar by default, or a horizontal bar
 * with a range (f0). l0 stops it.
 */
public class VProgressBar extends ProgressBar {
    public VProgressBar(Context context) { this(context, null); }
    public VProgressBar(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.progressBarStyle); }
    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Stops the indicator: no more animation, progress back to the start. */
    public void l0() {
        setIndeterminate(false);
        setProgress(getMin());
    }

    /** Determinate range min..max. */
    public void f0(int min, int max) {
        setIndeterminate(false);
        if (min > getMax()) {
            setMax(max);
            setMin(min);
        } else {
            setMin(min);
            setMax(max);
        }
    }
}
