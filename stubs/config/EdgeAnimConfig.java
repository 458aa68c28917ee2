package config;

/**
 * Stand-in for the vendor slide-animation library's tuning values: neutral ones (friction and
 * factors 1, as the platform's own fling and decelerate defaults), no spring range.
 */
public final class EdgeAnimConfig {
    public static float frictionX = 1f;
    public static float frictionY = 1f;
    public static float stretchFactor = 1f;
    public static float overscrollFactor = 1f;
    public static float decelerateFactor = 1f;
    public static float releaseScale = 1f;
    public static float escapeVelocityFactor = 1f;
    public static float yVelocityFactor = 1f;
    public static float rangeMin = 0f;
    public static float rangeMax = 0f;

    private EdgeAnimConfig() {}
}
