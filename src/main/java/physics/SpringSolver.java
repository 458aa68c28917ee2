package physics;

import spring.SpringConfig;

/**
 * Closed-form motion of a damped spring (mass 1) released at start with a velocity and pulled
 * to end. Positions are measured from start, times are in seconds; the spring is at rest once
 * it is within the displacement threshold of end and slower than the velocity threshold.
 */
public class SpringSolver {
    private SpringConfig config;
    private float start, end, displacementThreshold = 1f, velocityThreshold = 1f;
    private double y0, v0, w0, zeta, wd, r1, r2, c1, c2;
    private float currentVelocity;

    public SpringSolver(SpringConfig config) {
        this.config = config;
    }

    public void setup(float start, float end, float velocity, SpringConfig config, float displacementThreshold, float velocityThreshold) {
        this.config = config;
        this.start = start;
        this.end = end;
        this.displacementThreshold = displacementThreshold;
        this.velocityThreshold = velocityThreshold;
        y0 = start - end;
        v0 = velocity;
        w0 = Math.sqrt(config.tension);
        zeta = config.friction / (2 * w0);
        if (zeta < 1) {
            wd = w0 * Math.sqrt(1 - zeta * zeta);
        } else if (zeta > 1) {
            double s = Math.sqrt(zeta * zeta - 1);
            r1 = -w0 * (zeta - s);
            r2 = -w0 * (zeta + s);
            c1 = (v0 - r2 * y0) / (r1 - r2);
            c2 = y0 - c1;
        }
        currentVelocity = velocity;
    }

    /** Offset from rest (end) at time t. */
    private double offset(double t) {
        if (zeta < 1) {
            double b = (v0 + zeta * w0 * y0) / wd;
            return Math.exp(-zeta * w0 * t) * (y0 * Math.cos(wd * t) + b * Math.sin(wd * t));
        } else if (zeta == 1) {
            return (y0 + (v0 + w0 * y0) * t) * Math.exp(-w0 * t);
        }
        return c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
    }

    private double speed(double t) {
        if (zeta < 1) {
            double b = (v0 + zeta * w0 * y0) / wd;
            double a = -zeta * w0;
            double e = Math.exp(a * t), cos = Math.cos(wd * t), sin = Math.sin(wd * t);
            return e * (a * (y0 * cos + b * sin) + wd * (b * cos - y0 * sin));
        } else if (zeta == 1) {
            double b = v0 + w0 * y0;
            return (b - w0 * (y0 + b * t)) * Math.exp(-w0 * t);
        }
        return c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
    }

    /** Distance travelled from start at time t. */
    public float computePosition(float t) {
        currentVelocity = (float) speed(t);
        return (float) (end - start + offset(t));
    }

    public float computeVelocity(float t) {
        currentVelocity = (float) speed(t);
        return currentVelocity;
    }

    public boolean isAtEquilibrium(float t) {
        return Math.abs(offset(t)) < displacementThreshold && Math.abs(speed(t)) < velocityThreshold;
    }

    /** Milliseconds until the spring comes to rest (sampled each millisecond, at most 10 s). */
    public float getSettleTime() {
        for (int ms = 0; ms <= 10000; ms++) {
            if (isAtEquilibrium(ms / 1000f)) return ms;
        }
        return 10000;
    }

    public float getCurrentVelocity() { return currentVelocity; }

    public float getStart() { return start; }

    public float getEnd() { return end; }

    public float getStartOffset() { return start; }
}
