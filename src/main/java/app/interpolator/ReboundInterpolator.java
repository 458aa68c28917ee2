/*
 * Spring-driven interpolator that turns progress into the fraction of a target distance covered,
 * with optional smoothing of per-frame steps and adjustments near the end of the motion. configure
 * sets up a SpringSolver from 0 to the target and derives the duration. Each getInterpolation call
 * reads position and velocity at the matching time and remembers the last position and fraction
 * for the next frame. Samples fed through addVelocitySample drive the smoothing, and reset clears
 * that history between animations.
 */
package app.interpolator;

import android.view.animation.Interpolator;

import animutil.AnimLog;
import animutil.ConfigReader;
import spring.SpringConfig;
import physics.SpringSolver;

public class ReboundInterpolator implements Interpolator {
    public static double defaultTension = 90.0f;
    public static double defaultFriction = 20.0f;
    public static float initialVelocityScale = 1.0f;
    public static float initialDisplacementScale = 1.0f;
    /**
     * Read from configuration with defaults of 5 and 20, then truncated to int once at class load.
     */
    public static final int displacementThreshold = (int) ConfigReader.readFloat("test_correction_displacement_threshold", 5f);
    public static final int velocityThreshold = (int) ConfigReader.readFloat("test_correction_velocity_threshold", 20f);
    public float duration;
    public float lastValue;
    public float velocity = 0.0f;
    public final SpringConfig springConfig = new SpringConfig(defaultTension, defaultFriction);
    public boolean smoothing = false;
    public int sampleCount = 0;
    public int sampleIndex = 0;
    public float averageVelocity = 0;
    public float lastPosition = 0;
    public boolean smoothingInitialized = false;
    /**
     * Ring buffer of the last five non-zero samples. sampleIndex is the next slot to write and
     * sampleCount the number of filled slots, capped at 5.
     */
    public final float[] velocitySamples = new float[5];
    public boolean clampEnabled = false;
    public final SpringSolver solver;

    public ReboundInterpolator() {
        this(1000.0f);
    }

    public ReboundInterpolator(float distance) {
        this(distance, 0, defaultTension, defaultFriction);
    }

    public ReboundInterpolator(float distance, int velocity, double tension, double friction){
        this(distance, velocity, tension, friction, initialDisplacementScale, initialVelocityScale);
    }

    public ReboundInterpolator(float distance, int velocity, double tension, double friction, float displacementThreshold, float velocityThreshold) {
        this.solver = new SpringSolver(null);
        configure(distance, velocity, tension, friction, displacementThreshold, velocityThreshold);
    }

    /**
     * Zero samples are dropped. Example: a sixth sample overwrites slot 0 and sampleCount stays at
     * 5.
     */
    public void addVelocitySample(float velocitySample) {
        if (velocitySample == 0.0) {
            return;
        }
        this.velocitySamples[this.sampleIndex] = velocitySample;
        this.sampleCount++;
        if (this.sampleCount > 5) {
            this.sampleCount = 5;
        }
        this.sampleIndex++;
        this.sampleIndex = this.sampleIndex % 5;
    }

    /**
     * Averages only the filled slots. Example: samples 10 and 20 give 15; with no samples it
     * returns 0.
     */
    public final float computeAverageVelocity() {
        if (this.sampleCount == 0) {
            return 0;
        }
        float sum = 0;
        for (int i = 0; i < this.sampleCount; i++) {
            sum += this.velocitySamples[i];
        }
        return sum / this.sampleCount;
    }

    public void setSmoothing(boolean mSmoothing) {
        this.smoothing = mSmoothing;
    }

    public float getLastPosition() {
        return lastPosition;
    }

    public float getDuration() {
        return duration;
    }

    public float getVelocity() {
        return velocity;
    }

    /**
     * The sample array keeps its old values, but with sampleCount at 0 they are never read until
     * overwritten.
     */
    public void reset() {
        sampleCount = 0;
        sampleIndex = 0;
        averageVelocity = 0;
        lastPosition = 0;
        smoothingInitialized = false;
    }

    @Override
    public float getInterpolation(float input) {
        if(Float.compare(input, 1f) == 0){
            return 1f;
        }
        float timeSec = duration * input / 1000;
        float mValue = this.solver.computePosition(timeSec);
        // Distance moved since the previous frame.
        float curPosition = mValue - this.lastPosition;
        if (this.smoothing) {
            // The average is computed once per reset, on the first frame with smoothing on.
            if (!this.smoothingInitialized) {
                this.averageVelocity = computeAverageVelocity();
                this.smoothingInitialized = true;
            }
            // Only steps larger than a non-zero average are damped. Example: lastPosition 100,
            // mValue 130 and average 10 give a step of 30, which becomes (10 + 30) / 2 = 20, so
            // mValue is 120.
            if (Math.abs(this.averageVelocity) > 0 && Math.abs(this.averageVelocity) < Math.abs(curPosition)) {
                mValue = this.lastPosition + (this.averageVelocity + curPosition) / 2;
            }
        }
        // Stored for getVelocity.
        velocity = this.solver.computeVelocity(timeSec);
        if (this.solver.isAtEquilibrium(timeSec)) {
            AnimLog.log("ReboundInterpolator", "equilibrium at" + timeSec);
        }
        float currentVelocity = Math.abs(this.solver.getCurrentVelocity());
        float range = this.solver.getEnd() - this.solver.getStart();
        float totalValue = currentVelocity + range;
        if (Math.abs(range) < 1.0E-5f) {
            return (mValue + totalValue) / totalValue;
        }
        // With clamping on, snaps to the full range once the position reaches or passes it. It
        // also snaps when the fraction is not decreasing and the position rounds to within 2 of
        // the range.
        if (clampEnabled && (Math.abs(mValue) >= Math.abs(range) || (
                lastValue <= mValue / range
                        && Math.abs(Math.round(mValue - range)) < 2))) {
            mValue = range;
        }

        else if ((Math.abs(velocity) > velocityThreshold || Math.abs(Math.round(curPosition)) > displacementThreshold)
                        && Math.round(mValue - range) == 0) {
            if (mValue > 0) {
                mValue += 1;
            } else {
                mValue -= 1;
            }
        }
        // The next call reads both values: the position for the step and smoothing, and the
        // fraction for the clamp test.
        this.lastPosition = mValue;
        lastValue = mValue / range;
        return lastValue;
    }

    public void setClampEnabled(boolean clampEnabled) {
        this.clampEnabled = clampEnabled;
    }

    public void setTarget(float target, int velocity) {
        setTargetWithTension(target, velocity, this.springConfig.tension,  this.springConfig.friction);
    }

    public void setTargetWithTension(float target, int velocity, double tension, double friction) {
        configure(target, velocity, tension, friction, initialDisplacementScale, initialVelocityScale);
    }

    /**
     * These two parameters shadow the static thresholds and go to solver.setup; the static
     * thresholds stay unchanged.
     */
    public void configure(float target, int velocity, double tension, double friction, float displacementThreshold, float velocityThreshold) {
        springConfig.tension = tension;
        springConfig.friction = friction;
        AnimLog.log("ReboundInterpolator", "tension=" + tension + " , friction=" + friction);
        this.solver.setup(0, target, velocity, this.springConfig, displacementThreshold, velocityThreshold);
        // Duration is the settle time plus 20, and getInterpolation treats it as milliseconds.
        this.duration =  this.solver.getSettleTime()+20f;
    }
}
