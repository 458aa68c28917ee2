/*
 * Exposes the ApfGameIconView styleable: the array of attribute ids to pass to
 * obtainStyledAttributes, and index constants into the resulting TypedArray.
 */
package com.vivo.apf.sdk;

import com.vivo.minigamecenter.R;

/** The app's styleable ids that the plug-in SDK's views read. */
public final class ApfStyleableRes {
    public static final int[] ApfGameIconView = R.styleable.ApfGameIconView;
    /**
     * Each index points into the array above, so both must come from the same generated R.
     */
    public static final int ApfGameIconView_apfGameIconViewRadius = R.styleable.ApfGameIconView_apfGameIconViewRadius;
    public static final int ApfGameIconView_gameIconDefaultDrawable = R.styleable.ApfGameIconView_gameIconDefaultDrawable;
    public static final int ApfGameIconView_gameIconMaskDrawable = R.styleable.ApfGameIconView_gameIconMaskDrawable;
    public static final int ApfGameIconView_loadedLabelDrawable = R.styleable.ApfGameIconView_loadedLabelDrawable;
}
