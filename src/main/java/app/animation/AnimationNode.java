package app.animation;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.util.Property;
import android.view.animation.LinearInterpolator;

/**
 * Animation node.
 */
public class AnimationNode<T> {

    /**
     * class that owns the property
     */
    public T target;

    /**
     * real property objects
     */
    public Property property;

    /**
     * the [Initial] value and [destination] value
     */
    public Object fromValue,reverseValue, swapValue, toValue;

    /**
     * the real time when starting animation
     */
    public long startTime = 0L;

    /**
     * time cost
     */
    public long duration = 0L;

    /**
     * whole fraction
     */
    public float fraction = 0f;

    /**
     * interpolator to compute fraction
     */
    public TimeInterpolator interpolator;

    /**
     * evaluator to compute inBetweenValue
     */
    public TypeEvaluator evaluator;

    /* evaluated value to the animating object */
    public Object evaluatedValue;

    /* flag whether as a child */
    public boolean parented = false;

    /* flag whether is ended */
    public boolean ended = false;

    /* parent node of this item */
    public AnimationNode parent = null;

    /**
     * flag of finish animating
     */
    public boolean done = false;

    /**
     * Set by schedule() and cleared when a non-repeating node finishes or a repeat begins.
     */
    public boolean started = false;

    public long delay = 0L;

    /**
     * -1 repeats without end; a positive count N plays the node N times in total, counting the
     * first play.
     */
    public int repeatCount = 0;

    public int repeatMode = ValueAnimator.RESTART;

    /**
     * Negative means no seek; a non-negative value is returned in place of the time-based
     * fraction.
     */
    public float seekFraction = -1;

    public boolean reversed = false;

    public int mode = 0;

    public boolean restarted = false, skipped = false;

    public AnimationNode() {
    }

    /**
     * Get the value
     *
     * @param currentTime of animating
     */
    public Object getValue(long currentTime) {

        /* guarantees value at fromValue, since no easing is required at the beginning */
        if (currentTime < startTime) {
            // Before the start time the value is evaluated at fraction 0, leaving fraction and
            // done untouched.
            return evaluate(0f);
        }

        resetIfDone();

        // currentTime must use the uptimeMillis clock that schedule() uses to set startTime.
        return evaluate(computeFraction(currentTime));
    }

    /**
     * Performs the animation computing and update animating values.
     *
     * @param currentTime current running time
     */
    public float computeFraction(long currentTime) {

        /* just return the end value if duration is zero. */
        if (duration == 0L) return 1f;

        final float o = fraction;

        // Start 1000, duration 200, current time 1100 gives 0.5.
        fraction = (float) (currentTime - startTime) / duration;


        /* advance the seek fraction by the elapsed fraction */
        if (seekFraction >= 0f) {
            seekFraction += (fraction - o);
        }

        // Whichever of the two reaches 1 first ends the node and clears the seek.
        if (fraction >= 1 || seekFraction >= 1f) {
            done = true;
            seekFraction = -1f;
            fraction = 1.0f;
        }

        return seekFraction >= 0f ? seekFraction : fraction;
    }

    /**
     * Computes the in-between value with the evaluator and interpolator.
     */
    public Object evaluate(float fraction) {

        // With no interpolator the fraction is passed on unchanged, as with a linear one.
        float fractionVal = interpolator != null ?
                interpolator.getInterpolation(fraction) : fraction;

        if (evaluator == null) {
            new IllegalAccessException("Null of evaluator,please set first!");
            return null;
        }

        /*
         *  a node with a parent starts from the parent's
         *  evaluated value unless the interpolator is linear.
         */
        if (parent != null && !(interpolator instanceof LinearInterpolator)) {
            fromValue = parent.evaluatedValue;
        }

        try {
            // On ClassCastException evaluatedValue keeps its previous value.
            evaluatedValue = evaluator.evaluate(fractionVal, fromValue, toValue);
        } catch (ClassCastException e) {
            new IllegalArgumentException(property.getName() + ":" + e.getMessage());
        }

        return evaluatedValue;
    }


    /**
     * Get the destination value
     * @return end value of this animation node.
     */
    public Object getToValue() {
        return toValue;
    }

    /**
     * Whether is ended.
     */
    public boolean isEnded() {
        return ended;
    }

    /**
     * Verify whether has repeats.
     * @return can reuse.
     */
    public boolean hasRepeats() {
        return repeatCount > 0 || repeatCount == -1;
    }

    /**
     * Whether the animation has reached its end.
     * @return true finished the animation,or false.
     */
    public boolean isDone() {
        return done;
    }

    /**
     * whether is reversed when using reverse mode.
     */
    public boolean isReversed() {
        return reversed;
    }

    /**
     * whether this node has started.not means this animation stopped.
     */
    public boolean isStarted() {
        return started;
    }

    public void play() {
        // Any other repeat mode does nothing.
        switch (repeatMode) {
            case ValueAnimator.RESTART:
                repeatForward();
                break;

            case ValueAnimator.REVERSE:
                repeatReverse();
                break;
        }
    }

    public void repeatForward() {
        if (repeatCount > 0) {
            this.repeatCount -= 1;
        }
        if (repeatCount > 0 || repeatCount == -1) {
            done = false;
            started = false;
            schedule();
        }
    }

    public void repeatReverse() {
        if (repeatCount > 0) {
            this.repeatCount -= 1;
        }
        if (repeatCount > 0 || repeatCount == -1) {
            // Each repeat exchanges the two values: reverse A and swap B play B to A, then A to B.
            // fromValue and toValue are overwritten from them.
            Object o = reverseValue;
            /* swap values for reverse playing */
            reverseValue = swapValue;
            swapValue = o;
            fromValue = reverseValue;
            toValue = swapValue;
            reversed = true;
            done = false;
            started = false;
            schedule();
        }
    }


    /**
     * Reset the traits of this animation node.
     */
    public void resetIfDone() {
        // Only a non-repeating finished node drops its target and property; a repeating one keeps
        // them for the next cycle.
        if (done) {
            if (!hasRepeats()) {
                duration = 0L;
                target = null;
                property = null;
                started = false;
            }
        }
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /**
     * Set the parent link node.
     */
    public AnimationNode setParent(AnimationNode parent) {
        this.parented = true;
        this.parent = parent;
        // A node that gains a child is marked ended.
        this.parent.setEnded(true);
        return this;
    }

    /**
     * Set the from value to begin with.
     */
    public AnimationNode setFromValue(Object fromValue) {
        this.fromValue = fromValue;
        return this;
    }

    /**
     * Apply value to the property of the target.
     */
    public void applyValue() {
        property.set(target, evaluatedValue);
    }

    /**
     * Schedule the start time after the delay; false if already started.
     */
    public boolean schedule() {
        // A negative delay reports success without scheduling or setting started.
        if (delay < 0) return true;
        if (!started) {
            done = false;
            started = true;
            this.startTime = SystemClock.uptimeMillis() + delay;
            return true;
        }
        return false;
    }

    public Property getProperty() {
        return property;
    }

    public Object getEvaluatedValue() {
        return evaluatedValue;
    }

    @Override
    public String toString() {
        return property.getName() + " " + fromValue + " -> " + toValue + " d:" + duration + " mode:" + mode + " i:" + interpolator;
    }
}
