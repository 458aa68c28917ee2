package com.torviria.core.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The kit's blurring RelativeLayout; no blur is drawn on this platform, the blur alpha is kept.
 */
public class VBlurRelativeLayout extends RelativeLayout {
    private float blurAlpha = 1f;
    private float dividerAlpha = 1f;

    public VBlurRelativeLayout(Context context) { this(context, null); }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setBlurAlpha(float alpha) { blurAlpha = alpha; }

    public float getBlurAlpha() { return blurAlpha; }

    /** The divider's alpha (no divider is drawn on this platform; the value is kept). */
    public void setDividerAlpha(float alpha) { dividerAlpha = alpha; }
}
