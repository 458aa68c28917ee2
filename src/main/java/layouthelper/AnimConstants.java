/*
 * Fixed interpolators taken from the Material library's AnimationUtils, so that size, position and
 * scrim animations share one set of curves.
 */
package layouthelper;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

/** Interpolators of the collapsing layout's title and scrims. */
public final class AnimConstants {
    public static final TimeInterpolator TEXT_SIZE_INTERPOLATOR = AnimationUtils.DECELERATE_INTERPOLATOR;
    public static final TimeInterpolator POSITION_INTERPOLATOR = AnimationUtils.DECELERATE_INTERPOLATOR;
    /**
     * Showing the scrim starts fast and eases to a stop, while hiding it starts slow and speeds
     * up.
     */
    public static final TimeInterpolator SCRIM_SHOW_INTERPOLATOR = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;
    public static final TimeInterpolator SCRIM_HIDE_INTERPOLATOR = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;

    private AnimConstants() {}
}
