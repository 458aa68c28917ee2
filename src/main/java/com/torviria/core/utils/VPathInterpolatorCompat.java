/*
 * Builds cubic Bézier interpolators from two control points on a curve running from (0,0) to
 * (1,1).
 */
package com.torviria.core.utils;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Cubic bezier interpolators. */
public final class VPathInterpolatorCompat {
    private VPathInterpolatorCompat() {}

    public static Interpolator create(float x1, float y1, float x2, float y2) { return new PathInterpolator(x1, y1, x2, y2); }
}
