package app.scroll;

/**
 * A fling under the kit's drag law (as app.slide.SlideFrictionUtils.frictionDecay): the velocity
 * decays as exp(-4.2 * friction * t) until it falls below 46.875 px/s. start() computes the
 * fling's travel (pixels, signed like the velocity) and its duration (ms).
 */
public class FlingDecelerator {
    private static final float DEFAULT_FRICTION = 1f;
    private static final float STOP_VELOCITY = 46.875f;
    private float distance;
    private float duration;

    public void start(int velocity) {
        start(velocity, DEFAULT_FRICTION);
    }

    public void start(int velocity, float friction) {
        float speed = Math.abs(velocity);
        if (speed < STOP_VELOCITY || friction <= 0) {
            distance = 0;
            duration = 0;
            return;
        }
        float drag = 4.2f * friction;
        distance = Math.signum(velocity) * (speed - STOP_VELOCITY) / drag;
        duration = (float) (1000 * Math.log(speed / STOP_VELOCITY) / drag);
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }
}
