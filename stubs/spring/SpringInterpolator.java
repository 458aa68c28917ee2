package spring;

import android.view.animation.Interpolator;

import app.interpolator.ReboundInterpolator;
import physics.SpringSolver;

/*
 * Stand-in for the spring animation library's spring interpolator (outside code, not in the tree).
 * It eases from 0 to 1 along the app's default spring (ReboundInterpolator's tension and
 * friction); the five numbers of the constructor are not read, their meaning not being in the
 * tree. The duration is the time the spring takes to settle within the value threshold.
 */
public class SpringInterpolator implements Interpolator {
    private final SpringSolver solver = new SpringSolver(null);
    private final SpringConfig config = new SpringConfig(ReboundInterpolator.defaultTension, ReboundInterpolator.defaultFriction);
    private float duration;

    public SpringInterpolator(float a, float b, float c, float d, float e) {
        setValueThreshold(0.001f);
    }

    /** How close to 1 counts as settled; sets the duration again. */
    public void setValueThreshold(float threshold) {
        solver.setup(0f, 1f, 0f, config, threshold, threshold);
        duration = solver.getSettleTime();
    }

    /** Milliseconds until the spring settles. */
    public float getDuration() {
        return duration;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        return solver.computePosition(input * duration / 1000f);
    }
}
