package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.TimeInterpolator;

/**
 * Cross-fade of an edit button's text and icon: each fade runs two animators of the value "alpha"
 * together, one from 1 to 0 (the part that leaves) and one from 0 to 1 (the part that comes).
 * The image fade brings the icon in (its timing is the builder's fade-in), the text fade brings
 * the text back (fade-out timing).
 */
public class FadeAnimator {
    /** What a fade's listener hears: the animator's events and each new "alpha" value. */
    public interface FadeListener extends Animator.AnimatorListener, Animator.AnimatorPauseListener, ValueAnimator.AnimatorUpdateListener {}

    private final FadeAnimatorBuilder builder;
    private FadeListener imageOut, imageIn, textIn, textOut;
    private ValueAnimator[] running;

    public FadeAnimator(FadeAnimatorBuilder builder) { this.builder = builder; }

    /** Listeners of the image fade: the one of the part that leaves, then the one of the icon that comes. */
    public void setImageListeners(FadeListener leaving, FadeListener coming) { imageOut = leaving; imageIn = coming; }

    /** Listeners of the text fade: the one of the text that comes, then the one of the icon that leaves. */
    public void setTextListeners(FadeListener coming, FadeListener leaving) { textIn = coming; textOut = leaving; }

    public void startImageFade() { start(builder.inTiming, builder.inInterpolators, imageOut, imageIn); }

    public void startTextFade() { start(builder.outTiming, builder.outInterpolators, textOut, textIn); }

    private void start(long[] timing, TimeInterpolator[] interpolators, FadeListener leaving, FadeListener coming) {
        if (running != null) for (ValueAnimator a : running) a.cancel();
        running = new ValueAnimator[] {animator(1f, 0f, timing[0], timing[2], interpolators[0], leaving),
                animator(0f, 1f, timing[1], timing[3], interpolators[1], coming)};
        for (ValueAnimator a : running) a.start();
    }

    private static ValueAnimator animator(float from, float to, long delay, long duration, TimeInterpolator interpolator, FadeListener listener) {
        ValueAnimator a = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", from, to));
        a.setStartDelay(delay);
        a.setDuration(duration);
        if (interpolator != null) a.setInterpolator(interpolator);
        if (listener != null) {
            a.addListener(listener);
            a.addPauseListener(listener);
            a.addUpdateListener(listener);
        }
        return a;
    }

    /** Timing (delays of the leaving and coming parts, then their durations) and interpolators of both fades. */
    public static class FadeAnimatorBuilder {
        final long[] inTiming = new long[4], outTiming = new long[4];
        final TimeInterpolator[] inInterpolators = new TimeInterpolator[2], outInterpolators = new TimeInterpolator[2];

        public void setFadeInTiming(long leavingDelay, long comingDelay, long leavingDuration, long comingDuration) {
            set(inTiming, leavingDelay, comingDelay, leavingDuration, comingDuration);
        }

        public void setFadeOutTiming(long leavingDelay, long comingDelay, long leavingDuration, long comingDuration) {
            set(outTiming, leavingDelay, comingDelay, leavingDuration, comingDuration);
        }

        public void setFadeInInterpolator(TimeInterpolator leaving, TimeInterpolator coming) {
            inInterpolators[0] = leaving;
            inInterpolators[1] = coming;
        }

        public void setFadeOutInterpolator(TimeInterpolator leaving, TimeInterpolator coming) {
            outInterpolators[0] = leaving;
            outInterpolators[1] = coming;
        }

        private static void set(long[] timing, long... values) { System.arraycopy(values, 0, timing, 0, 4); }
    }
}
