package app.rebound;

import app.interpolator.ReboundInterpolator;

/**
 * The rebound spring's defaults: the tension and friction that ReboundInterpolator starts with. No
 * file shows a friction band for the rebound, so its bounds are that one friction.
 */
public final class ReboundDefaults {
    public static final float TENSION = (float) ReboundInterpolator.defaultTension;
    public static final float FRICTION = (float) ReboundInterpolator.defaultFriction;
    public static final float MIN_FRICTION = FRICTION;
    public static final float MAX_FRICTION = FRICTION;

    private ReboundDefaults() {}
}
