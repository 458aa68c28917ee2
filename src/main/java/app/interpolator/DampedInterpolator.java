/*
 * Maps animation progress in [0, 1] to an eased value in one of three modes: a physical spring
 * driven by SpringSolver, a fixed closed-form curve, or the input unchanged. configure sets up the
 * solver from 0 to a target and derives the duration from its settle time. getInterpolation then
 * reads the solver at the elapsed time that duration implies. Call setDistance, setSpring or
 * configure before the animation starts, since each one rebuilds the solver state and the
 * duration.
 */
package app.interpolator;

import android.view.animation.Interpolator;

import animutil.AnimLog;
import spring.SpringConfig;
import physics.SpringSolver;

public class DampedInterpolator implements Interpolator {
    /**
     * Treated as milliseconds: computeSpringValue divides it by 1000 to get the seconds it passes
     * to the solver.
     */
    public float duration;
    /**
     * Last spring output; stored only when the range is not near zero.
     */
    public float value;
    public float position = 0;
    public final SpringConfig springConfig;
    public int mode = 0;
    public final SpringSolver solver;

    public static float defaultOvershoot = 10.0f;
    public static float defaultScale = 1.0f;

    /**
     * Rescales computeCurve so that input 1 maps to 1. computeCurve(1) is about 0.99942, so this
     * factor is about 1.00058.
     */
    public static final float normalizer = 1.0f / computeCurve(1.0f);
    /**
     * One minus the rescaled endpoint, so it is zero or a rounding residue.
     */
    public static final float offset = 1.0f - normalizer * computeCurve(1.0f);

    public DampedInterpolator() {
        this(1000f);
    }

    public DampedInterpolator(float target) {
        this(target, 0, 90.0f, 20.0f);
    }

    public DampedInterpolator(float target, int velocity, double tension, double friction){
        this(target, velocity, tension, friction, defaultScale, defaultOvershoot);
    }

    public DampedInterpolator(float target, int velocity, double tension, double friction, float displacementScale, float velocityScale) {
        // These 90/20 values are overwritten by configure on the next line.
        this.springConfig = new SpringConfig(90.0f, 20.0f);
        this.solver = new SpringSolver(null);
        configure(target, velocity, tension, friction, displacementScale, velocityScale);
    }

    /**
     * Piecewise curve on x = 8 * input: x − (1 − e^−x) below x = 1, then an exponential rise
     * starting from e^−1. Both branches give 0.36787945 at x = 1 (input 0.125), so the curve is
     * continuous there. At input 1 it reaches about 0.99942.
     */
    public static float computeCurve(float input) {
        float x = input * 8;
        if(x < 1.0f){
            return  x - (1.0f - (float) Math.exp(-x));
        } else {
            return 0.36787945f + (1.0f - (float) Math.exp(1f - x)) * 0.63212055f;
        }
    }

    public float getDuration() {
        return duration;
    }

    public float getStartValue(){
        if (this.mode == 0){
            return solver.getStartOffset();
        }else {
            return 0.0f;
        }
    }

    public float computeSpringValue(float input){
        // Makes the final frame land exactly on 1, whatever the solver returns.
        if(Float.compare(input, 1f) == 0){
            return 1f;
        }

        // Example: duration 520 and input 0.5 give 0.26 seconds.
        float timeSec = duration * input / 1000;
        float mValue = this.solver.computePosition(timeSec);
        if(this.solver.isAtEquilibrium(timeSec)){
            AnimLog.log("VPInterpolator2", "equilibrium at" + timeSec);
        }

        float currentVelocity = Math.abs(this.solver.getCurrentVelocity());
        float range = this.solver.getEnd() - this.solver.getStart();
        float totalValue = currentVelocity + range;
        // For a near-zero distance, dividing by range cannot normalize, so the result is scaled by
        // the current speed plus the range instead.
        if(Math.abs(range) < 1.0E-5f){
            return  (mValue + totalValue) / totalValue;
        } else {
            value = mValue / range;
            AnimLog.log("VPInterpolator2", "getInterpolation mValue=" + value);
            return value;
        }
    }

    public float computeCurveValue(float input){
        Float.compare(input, 1f);
        float curveValue = normalizer * computeCurve(input);
        // The offset is added only to positive values, so a zero curve value stays 0.
        if (curveValue > 0) {
            curveValue += offset;
        }
        return curveValue;
    }

    /**
     * 0:弹簧 1:曲线 其他:直接返回输入
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies tension and friction into this interpolator's own config rather than keeping the
     * caller's object.
     */
    public void setSpringConfig(SpringConfig springConfig){
        this.springConfig.tension = springConfig.tension;
        this.springConfig.friction = springConfig.friction;
    }

    /**
     * Keeps the current tension and friction and changes only the distance and start velocity.
     */
    public void setDistance(float distance, int velocity) {
        AnimLog.log("VPInterpolator2", "setValue distance=" + distance + " , tension=" + springConfig.tension + ", friction=" + springConfig.friction);
        setSpring(distance, velocity, this.springConfig.tension, this.springConfig.friction);
    }

    @Override
    public float getInterpolation(float input) {
        if(mode == 0){
            return computeSpringValue(input);
        } else if(mode == 1){
            return computeCurveValue(input);
        } else {
            return input;
        }
    }

    public void setSpring(float distance, int velocity, double tension, double friction){
        configure(distance, velocity, tension, friction, defaultScale, defaultOvershoot);
    }

    public void configure(float target, int velocity, double tension, double friction, float displacementScale, float velocityScale) {
        springConfig.tension = tension;
        springConfig.friction = friction;

        AnimLog.log("VPInterpolator2", "tension=" + tension + " , friction=" + friction);
        // The solver always starts at 0, so spring mode returns position divided by target.
        this.solver.setup(0, target, velocity, this.springConfig, displacementScale, velocityScale);
        // Adds a margin of 20 to the settle time; getInterpolation maps input 1 onto this full
        // duration.
        this.duration =  this.solver.getSettleTime()+20f;
    }
}
