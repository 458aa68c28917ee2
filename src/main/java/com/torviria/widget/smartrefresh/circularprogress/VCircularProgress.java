/*
 * Shows progress with a spinner drawable on top of the platform ProgressBar. The four-argument
 * constructor reads a SpinnerConfig from the XML attributes and installs a SpinnerDrawable built
 * from it, and the other constructors chain into it. Progress changes go through the superclass
 * and then snap the drawable to its new state, so plain setProgress never animates.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.spinner.SpinnerConfig;
import app.spinner.SpinnerDrawable;

public class VCircularProgress extends ProgressBar {

    public SpinnerConfig circularProgressSpec;

    public VCircularProgress(Context context) {
        this(context, null);
    }

    public final SpinnerConfig createSpec(
        Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return new SpinnerConfig(context, attrs, defStyleAttr, defStyleRes);
    }

    public VCircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VCircularProgress(
        Context context,
        AttributeSet attrs,
        int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The spec must exist before the next line, because the drawable is built from it.
        circularProgressSpec = createSpec(context, attrs, defStyleAttr, defStyleRes);
        setProgressDrawable(SpinnerDrawable.create(getContext(), circularProgressSpec));
    }

    public SpinnerConfig getCircularProgressSpec() {
        return circularProgressSpec;
    }

    @Override
    public SpinnerDrawable getProgressDrawable() {
        // A drawable of another type, which setProgressDrawable still accepts, makes this return
        // null, so invalidate and setProgressInternal skip their drawable work.
        if (super.getProgressDrawable() instanceof SpinnerDrawable) {
            return (SpinnerDrawable) super.getProgressDrawable();
        }
        return null;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getProgressDrawable();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Also asks the drawable itself to redraw. This is skipped when no SpinnerDrawable is set.
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    public final void setProgressInternal(int progress, boolean animate) {
        super.setProgress(progress);
        // When animate is false, jumpToCurrentState makes the drawable show the new value at once
        // instead of transitioning toward it.
        if (getProgressDrawable() != null && !animate) {
            getProgressDrawable().jumpToCurrentState();
        }
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        if (d == null) {
            super.setProgressDrawable(null);
        } else if (d instanceof SpinnerDrawable) {
            SpinnerDrawable progressDrawable = (SpinnerDrawable) d;
            super.setProgressDrawable(progressDrawable);
            // Syncs the new drawable with the current progress. For example, progress 30 with max
            // 100 gives a level fraction of 0.3.
            progressDrawable.setLevelFraction((float) getProgress() / getMax());
        } else {
            super.setProgressDrawable(d);
        }
    }
}
