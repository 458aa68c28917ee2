/*
 * Draws a linear or circular progress indicator on top of ProgressBar, configured by a
 * ProgressSpec that is built from style attributes. The constructor reads the attributes and
 * builds the spec, then initializeDrawables picks a determinate or indeterminate drawable based on
 * the spec and on DownloadRequest capability checks. When the current drawable is a
 * DownloadProgress, this class draws, measures and sizes it itself; otherwise ProgressBar's own
 * handling is used. A progress value set while indeterminate is stored in the pending fields, and
 * indeterminateEndListener applies it once the running cycle ends. Attach, detach and visibility
 * callbacks keep the drawable's visible flag and animation callbacks in step with on-screen
 * visibility.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

import java.util.Arrays;

import drawable.AccountEventDispatcher;
import drawable.DownloadConfig;
import drawable.DownloadProgress;
import drawable.DrawingDelegate;
import drawable.GameCenterStrings;
import drawable.ProgressSpec;
import ui.progress.res.AttrIds;
import res.ColorRes;
import ui.progress.res.DimenRes;
import ui.progress.res.DrawableRes;
import ui.progress.res.StyleRes;
import ui.progress.res.StyleableRes;
import util.DownloadRequest;
import util.IndeterminateVectorDrawable;

public class VProgressIndicator extends ProgressBar {
    private static final String PROGRESS_BAR_TAG = "VProgressIndicator_6.0.2.2";

    /**
     * Pixel size from a dimension resource, used as the default for indicatorSize when the
     * attribute is absent.
     */
    public int defaultCircleSize;
    public int indicatorSize;
    public Context context;
    /**
     * Read from attributes with a default of 1; initializeDrawables, onLayout, onSizeChanged and
     * setTrackColor all branch on it.
     */
    public int indicatorType;
    public final int showDelay;
    public boolean adapterFontSize;
    /**
     * Capped at 1000 by Math.min, and -1 when the attribute is missing; only a positive value
     * makes showIndicator record showStartTime. Example: an attribute of 1500 becomes 1000.
     */
    public final int minHideDelay;
    /**
     * -1 means no show time is recorded; showIndicator sets it and delayedHideRunnable resets it.
     */
    public long showStartTime;
    /**
     * True while a progress value queued in indeterminate mode waits for the switch;
     * setIndeterminate clears it, and hideEndListener only applies pendingVisibility while it is
     * false.
     */
    public boolean animationPending;
    /**
     * Progress and animate flag stored by setProgressInternal and replayed by
     * indeterminateEndListener.
     */
    public int pendingProgress;
    public boolean pendingAnimate;
    /**
     * Visibility that hideEndListener applies when a hide animation ends; starts as INVISIBLE.
     */
    public int pendingVisibility;
    /**
     * Supplies the system animator duration scale; a scale of 0 makes setProgressInternal finish
     * the indeterminate switch at once instead of waiting for a cycle to end.
     */
    public AccountEventDispatcher durationScaleHelper;
    /**
     * Cached indeterminate drawable; initializeDrawables only creates one while this is null, so
     * later rebuilds reuse the same instance.
     */
    public Drawable loadingDrawable;//动画Drawable
    public ProgressSpec spec;

    public VProgressIndicator(Context context) {
        this(context, null);
    }

    public VProgressIndicator(Context context, AttributeSet attrs) {
        // Uses vProgressIndicatorStyle as the default style attribute, so a theme can style every
        // instance.
        this(context, attrs, AttrIds.vProgressIndicatorStyle);
    }

    public VProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        showStartTime = -1;
        animationPending = false;
        pendingVisibility = INVISIBLE;
        indicatorType = 1;
        this.context = context;

        // Indicator-level attributes come from the VBaseProgressIndicator styleable; the
        // TypedArray must be recycled after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.VBaseProgressIndicator, defStyleAttr, defStyleRes);
        defaultCircleSize = VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vcomponents_vprogressbar_circle_size);
        indicatorType = a.getInt(StyleableRes.VBaseProgressIndicator_vindicatorType, 1);
        showDelay = a.getInt(StyleableRes.VBaseProgressIndicator_vshowDelay, -1);
        adapterFontSize = a.getBoolean(StyleableRes.VBaseProgressIndicator_isAdapterFontSize, true);
        indicatorSize = a.getDimensionPixelSize(StyleableRes.VBaseProgressIndicator_vindicatorSize, defaultCircleSize);
        minHideDelay = Math.min(a.getInt(StyleableRes.VBaseProgressIndicator_vminHideDelay, -1), 1000);
        a.recycle();
        // 0: 线性进度条，其它: 环形进度条
        if (indicatorType == 0) {
            spec = createSpec(context, attrs, defStyleAttr, StyleRes.TorviRia_VProgressBar_LinearProgressIndicator);
        } else {
            //初始化mSpec的数据，主要是每个属风庆得默认值和attrs配置的值
            spec = createSpec(context, attrs, defStyleAttr, StyleRes.TorviRia_VProgressBar_CircularProgressIndicator);
            VLogUtils.d(PROGRESS_BAR_TAG, "spec.indeterminate:" + spec.indeterminate);
            //初始化ProgressBar底层不确定进度背景
            if (spec.indeterminate) {
                // A colour of 0 is fully transparent, so no track is drawn under the spinning
                // indeterminate arc.
                spec.trackColor = 0;
            }
            // The spec already matches this flag here, so setIndeterminate skips its rebuild
            // branch and only syncs ProgressBar's own flag; the linear branch does not make this
            // call.
            setIndeterminate(spec.indeterminate);
        }
        durationScaleHelper = new AccountEventDispatcher();
        // Must run after spec is assigned, because the drawables are built from its values.
        initializeDrawables();
    }


    /**
     * Narrows the type: returns null when the superclass drawable is not a GameCenterStrings, such
     * as an animated vector; getNewIndeterminateDrawable returns the raw drawable.
     */
    @Override
    public GameCenterStrings getIndeterminateDrawable() {
        if (super.getIndeterminateDrawable() instanceof GameCenterStrings) {
            return (GameCenterStrings) super.getIndeterminateDrawable();
        }
        return null;
    }

    /**
     * Narrows the type like getIndeterminateDrawable, returning null for any progress drawable
     * that is not a DownloadConfig.
     */
    @Override
    public DownloadConfig getProgressDrawable() {
        if (super.getProgressDrawable() instanceof DownloadConfig) {
            return (DownloadConfig) super.getProgressDrawable();
        }
        return null;
    }

    /**
     * In indeterminate mode this returns the raw drawable, so animated vectors are included; in
     * determinate mode it goes through the narrowed getter and returns null for other types. The
     * many instanceof DownloadProgress checks depend on this.
     */
    @Override
    public Drawable getCurrentDrawable() {
        Drawable curDrawable;
        if (isIndeterminate()) {
            curDrawable = getNewIndeterminateDrawable();
        } else {
            curDrawable = getProgressDrawable();
        }
        return curDrawable;
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    public Drawable getNewIndeterminateDrawable() {
        return super.getIndeterminateDrawable();
    }

    public Drawable getNewProgressDrawable() {
        return super.getProgressDrawable();
    }

    /**
     * 根据当前可见性更新动画状态
     *
     * @param restart 是否重新开始动画
     */
    public void updateAnimationState(boolean restart) {
        if (getCurrentDrawable() instanceof DownloadProgress) {
            ((DownloadProgress) getCurrentDrawable()).setVisible(isIndicatorVisible(), false, restart);
        }
    }

    public void setIndicatorSize(int indicatorSize) {
        // The size is raised to at least twice the track thickness. Example: thickness 4 and a
        // request of 6 give 8. The new value goes into spec.indicatorSize, not the indicatorSize
        // field.
        indicatorSize = Math.max(indicatorSize, getTrackThickness() * 2);
        if (spec.indicatorSize != indicatorSize) {
            spec.indicatorSize = indicatorSize;
            invalidate();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The animation restarts only when this view itself becomes VISIBLE.
        updateAnimationState(visibility == VISIBLE);
    }


    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility changes refresh the visible state but never restart the animation.
        updateAnimationState(false);
    }

    @Override
    public void invalidate() {

        super.invalidate();

        // Also invalidates the current drawable, so spec changes made by the setters are redrawn.
        if (getCurrentDrawable() != null) {

            getCurrentDrawable().invalidateSelf();

        }

    }

    public final ProgressSpec createSpec(Context context, AttributeSet attrs,
                                         int defStyleAttr, int defStyleRes) {

        // Builds a new spec on each call, reading attrs against the given default style.
        return new ProgressSpec(context, attrs, defStyleAttr, defStyleRes);

    }

    public final void initializeDrawables() {

        // Uses the spec's flag when a spec exists, falling back to ProgressBar's flag otherwise.
        boolean isIndeterminate = spec == null ? isIndeterminate() : spec.indeterminate;
        VLogUtils.i(PROGRESS_BAR_TAG, " initializeDrawables indicatorType:" + indicatorType + " isIndeterminate:" + isIndeterminate);
        if (indicatorType == 0) {
            // The determinate path always builds a fresh progress drawable and returns; only the
            // indeterminate paths use the loadingDrawable cache.
            if (!isIndeterminate) {
                setProgressDrawable(DownloadConfig.createLinearDrawable(context, spec));
                return;
            }
            if (DownloadRequest.supportsLinearVectorLoading(context)) {
                // On API 23 and above the vector-based drawable is used; below that, the
                // spec-driven linear drawable is used. If neither check at 206 or 218 passes,
                // ProgressBar keeps whatever indeterminate drawable it already has.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (null == loadingDrawable) {
                        loadingDrawable = new IndeterminateVectorDrawable(context);
                    }
                    setIndeterminateDrawable(loadingDrawable);
                } else {
                    if (null == loadingDrawable) {
                        loadingDrawable = GameCenterStrings.createLinearDrawable(context, spec);
                    }
                    setIndeterminateDrawable(loadingDrawable);
                }
            } else if (DownloadRequest.linearFallbackEnabled) {
                if (null == loadingDrawable) {
                    loadingDrawable = GameCenterStrings.createLinearDrawable(context, spec);
                }
                setIndeterminateDrawable(loadingDrawable);
            }
        } else {
            if (!isIndeterminate) {
                setProgressDrawable(DownloadConfig.createCircularDrawable(context, spec));
                return;
            }
            if (DownloadRequest.supportsAnimatedCircularLoading(context)) {
                if (loadingDrawable == null) {
                    // Loads the animated resource; if loading yields null, the error is logged and
                    // the previous indeterminate drawable stays in place.
                    loadingDrawable = DownloadRequest.getDrawable(context, DrawableRes.torviria_vprogress_light_rom13_5);
                }
                if (loadingDrawable == null) {
                    VLogUtils.e(PROGRESS_BAR_TAG, "initializeDrawables mLoading is null");
                    return;
                }
                setIndeterminateDrawable(loadingDrawable);
                // A platform AnimatedVectorDrawable does not run by itself, so it is started here.
                if (loadingDrawable instanceof AnimatedVectorDrawable) {
                    ((AnimatedVectorDrawable) loadingDrawable).start();
                }
            } else if (DownloadRequest.supportsV17CircularLoading(context) && VDeviceUtils.isVivoPhone()) {
                if (loadingDrawable == null) {
                    // This result is not null-checked, but setIndeterminateDrawable ignores null
                    // and only logs it.
                    loadingDrawable = DownloadRequest.getDrawable(context, DrawableRes.torviria_vprogress_light_v17_rom13_5);
                }
                setIndeterminateDrawable(loadingDrawable);
            } else {
                if (loadingDrawable == null) {
                    // Fallback when no resource-based animation applies: the circular drawable is
                    // drawn from spec values.
                    loadingDrawable = GameCenterStrings.createCircularDrawable(context, spec);
                }
                setIndeterminateDrawable(loadingDrawable);
            }
        }
    }

    /**
     * Walks up the parent chain and returns false at the first view that is not VISIBLE. Example:
     * a VISIBLE indicator inside a GONE layout gives false.
     */
    public boolean isEffectivelyVisible() {
        View current = this;
        do {
            if (current.getVisibility() != View.VISIBLE) {
                return false;
            }
            ViewParent parent = current.getParent();
            if (parent == null) {
                // No parent, use window visibility
                return getWindowVisibility() == View.VISIBLE;
            }
            if (!(parent instanceof View)) {
                // Parent isn't a View so we have reached the root
                return true;
            }
            current = (View) parent;
        } while (true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Callbacks are registered only for DownloadProgress drawables, matching the cleanup in
        // onDetachedFromWindow.
        if (getCurrentDrawable() instanceof DownloadProgress) {
            registerAnimationCallbacks();
            if (isIndicatorVisible()) {
                showIndicator();
            }
        }
    }

    public final void showIndicator() {
        // The start time is recorded only when a positive minimum hide delay is configured.
        if (minHideDelay > 0) {
            showStartTime = SystemClock.uptimeMillis();
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getCurrentDrawable() instanceof DownloadProgress) {
            // Pending show and hide runnables are removed so they cannot run after detach.
            removeCallbacks(delayedHideRunnable);
            removeCallbacks(delayedShowRunnable);
            ((DownloadProgress) getCurrentDrawable()).clearAnimationCallbacks();
            unregisterAnimationCallbacks();
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (getCurrentDrawable() instanceof DownloadProgress) {
            // The save count lets restoreToCount undo both the translate and the clip.
            int saveCount = canvas.save();

            if (getPaddingLeft() != 0 || getPaddingTop() != 0) {
                // Moves the origin to the content corner, which is why onSizeChanged sets drawable
                // bounds starting at 0,0.
                canvas.translate(getPaddingLeft(), getPaddingTop());
            }
            if (getPaddingRight() != 0 || getPaddingBottom() != 0) {
                // Clips to the content area. Example: a 100x40 view with padding 8 on every side
                // clips to 84x24 at offset (8,8). With padding only on the left or top, no clip is
                // applied.
                canvas.clipRect(0, 0, getWidth() - (getPaddingLeft() + getPaddingRight()),
                        getHeight() - (getPaddingTop() + getPaddingBottom()));
            }
            getCurrentDrawable().draw(canvas);

            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (getCurrentDrawable() instanceof DownloadProgress) {
            if (indicatorType == 0) {
                // True for indicatorDirection 1, for 2 in a right-to-left layout, or for 3 in a
                // left-to-right layout; any other combination draws normally.
                spec.drawHorizontallyInverse =
                        (spec.indicatorDirection == 1)
                                || (ViewCompat.getLayoutDirection(this)
                                == ViewCompat.LAYOUT_DIRECTION_RTL
                                && spec.indicatorDirection == 2)
                                || (ViewCompat.getLayoutDirection(this)
                                == ViewCompat.LAYOUT_DIRECTION_LTR
                                && spec.indicatorDirection == 3);
            }
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getCurrentDrawable() instanceof DownloadProgress) {
            DrawingDelegate drawingDelegate = getCurrentDrawingDelegate();
            // With no delegate, the size from super.onMeasure stands.
            if (drawingDelegate == null) {
                return;
            }
            int intrinsicWidth = drawingDelegate.getPreferredWidth();
            int intrinsicHeight = drawingDelegate.getPreferredHeight();
            // A negative preferred size keeps the super measurement; otherwise padding is added.
            // Example: preferred width 48 with 4px padding on each side measures 56.
            setMeasuredDimension(
                    intrinsicWidth < 0
                            ? getMeasuredWidth()
                            : intrinsicWidth + getPaddingLeft() + getPaddingRight(),
                    intrinsicHeight < 0
                            ? getMeasuredHeight()
                            : intrinsicHeight + getPaddingTop() + getPaddingBottom());
        } else if (getCurrentDrawable() instanceof AnimatedVectorDrawable || getCurrentDrawable() instanceof AnimatedVectorDrawableCompat) {
            int modeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int modeWidthSpec = MeasureSpec.getMode(widthMeasureSpec);
            int modeHeight = MeasureSpec.getSize(heightMeasureSpec);
            int modeHeightSpec = MeasureSpec.getMode(heightMeasureSpec);
            // When both sides are exact, the view becomes a square of the larger side, e.g. 40x30
            // measures 40x40.
            if (modeWidthSpec == MeasureSpec.EXACTLY && modeHeightSpec == MeasureSpec.EXACTLY) {
                int modeMax = Math.max(modeWidth, modeHeight);
                setMeasuredDimension(modeMax, modeMax);
            } else {
                int targetDimen = VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vcomponents_vprogressbar_circle_size);
                if (spec != null) {
                    // Example: a resource size of 24, indicatorSize 20 and inset 4 give max(24,
                    // 28) = 28, so the view measures 28x28.
                    targetDimen = Math.max(targetDimen, spec.indicatorSize + (spec.indicatorInset * 2));
                }
                setMeasuredDimension(targetDimen, targetDimen);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getCurrentDrawable() instanceof DownloadProgress) {
            if (indicatorType == 0) {
                // Only the linear type resizes its drawables here, using the content size with
                // padding removed.
                int availableWidth = w - getPaddingLeft() - getPaddingRight();
                int availableHeight = h - getPaddingTop() - getPaddingBottom();
                // We also need to set the bounds of any of the drawables since what is being drawn is
                // intended to fill the entire View space.
                Drawable indeterminateDrawable = getIndeterminateDrawable();
                if (indeterminateDrawable != null) {
                    indeterminateDrawable.setBounds(0, 0, availableWidth, availableHeight);
                }

                Drawable progressDrawable = getProgressDrawable();
                if (progressDrawable != null) {
                    progressDrawable.setBounds(0, 0, availableWidth, availableHeight);
                }
            }
        }
    }

    public boolean isIndicatorVisible() {
        // All three must hold: attached, window visible, and every ancestor visible.
        return ViewCompat.isAttachedToWindow(this) && getWindowVisibility() == VISIBLE && isEffectivelyVisible();
    }

    public final boolean isDrawablesHidden() {
        // A drawable that is missing or of the wrong type counts as hidden, because the narrowed
        // getters return null for it.
        return ((getProgressDrawable() == null || !getProgressDrawable().isVisible())
                && (getIndeterminateDrawable() == null || !getIndeterminateDrawable().isVisible()));
    }

    public final Runnable delayedShowRunnable =
            new Runnable() {
                @Override
                public void run() {
                    showIndicator();
                }
            };

    public final Runnable delayedHideRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // Hides the indicator, then clears the show time so the next show starts
                    // fresh.
                    hideIndicator();
                    showStartTime = -1;
                }
            };

    public final void hideIndicator() {
        if (getCurrentDrawable() instanceof DownloadProgress) {
            ((DownloadProgress) getCurrentDrawable()).setVisible(false, false, true);
            if (isDrawablesHidden()) {
                setVisibility(INVISIBLE);
            }
        }
    }

    public final void registerAnimationCallbacks() {
        // The completion callback that finishes a queued progress switch is registered only when
        // both drawables exist, since that switch needs a progress drawable to move to.
        if (getProgressDrawable() != null
                && getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().getAnimatorDelegate().registerAnimatorsCompleteCallback(indeterminateEndListener);
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().registerAnimationCallback(hideEndListener);
        }
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().registerAnimationCallback(hideEndListener);
        }
    }

    public final void unregisterAnimationCallbacks() {
        // Undoes registerAnimationCallbacks, including the completion callback on the
        // indeterminate animator.
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().unregisterAnimationCallback(hideEndListener);
            getIndeterminateDrawable().getAnimatorDelegate().unregisterAnimatorsCompleteCallback();
        }

        if (getProgressDrawable() != null) {
            getProgressDrawable().unregisterAnimationCallback(hideEndListener);
        }
    }

    public final Animatable2Compat.AnimationCallback hideEndListener =
            new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    // A queued progress switch takes priority over applying the pending
                    // visibility.
                    if (!animationPending) {
                        setVisibility(pendingVisibility);
                    }
                }
            };

    public final Animatable2Compat.AnimationCallback indeterminateEndListener =
            new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    // Completes the switch queued by setProgressInternal: leaving indeterminate
                    // mode first means the replayed call takes the determinate branch.
                    setIndeterminate(false);
                    setProgressInternal(pendingProgress, pendingAnimate);
                }
            };

    @Override
    public synchronized void setProgress(int progress) {
        // Progress values are dropped in indeterminate mode; the same rule applies to the
        // two-argument overload.
        if (isIndeterminate()) {
            return;
        }
        setProgressInternal(progress, false);
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        if (isIndeterminate()) {
            return;
        }
        setProgressInternal(progress, animate);
    }

    public final void setProgressInternal(int progress, boolean animate) {
        if (isIndeterminate()) {
            // A value set in indeterminate mode is queued only when there is a progress drawable
            // to switch to.
            if (getProgressDrawable() == null) {
                return;
            }
            pendingProgress = progress;
            pendingAnimate = animate;
            animationPending = true;
            // With the drawable visible and animations enabled, the animator is asked to stop
            // after its current cycle, and the end callback then applies the queued value;
            // otherwise the listener is called directly.
            if (getIndeterminateDrawable().isVisible()
                    && durationScaleHelper.getSystemAnimatorDurationScale(getContext().getContentResolver())
                    != 0F) {
                getIndeterminateDrawable().getAnimatorDelegate().requestCancelAnimatorAfterCurrentCycle();
            } else {
                indeterminateEndListener.onAnimationEnd(getIndeterminateDrawable());
            }
            return;
        }
        super.setProgress(progress);
        if (getProgressDrawable() != null && !animate) {
            // Without animation, the drawable jumps straight to the new level instead of animating
            // to it.
            getProgressDrawable().jumpToCurrentState();
        }
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        if (d == null) {
            super.setProgressDrawable(null);
        } else {
            if (d instanceof DownloadConfig) {
                DownloadConfig drawable =
                        (DownloadConfig) d;
                // Old callbacks are cleared before the drawable is handed to ProgressBar.
                drawable.clearAnimationCallbacks();
                super.setProgressDrawable(drawable);
                // Refresh the indicator

                drawable.setLevelByFraction((float) getProgress() / getMax());
            } else {
                super.setProgressDrawable(d);
            }
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        if (spec != null && spec.indeterminate != indeterminate) {
            //这段代码非常重要，spec的indeterminate属性需要和setIndeterminate保持一致
            spec.indeterminate = indeterminate;
            initializeDrawables();
        }
        // This checks the drawable for the mode before the switch, because ProgressBar's flag only
        // changes at 547.
        if (getCurrentDrawable() instanceof DownloadProgress) {
            if (getCurrentDrawable() != null) {
                DownloadProgress d = (DownloadProgress) getCurrentDrawable();
                d.clearAnimationCallbacks();
            }
            super.setIndeterminate(indeterminate);

            // Looked up again after the switch so that the drawable for the new mode receives the
            // visibility state.
            DownloadProgress c = getCurrentDrawable() instanceof DownloadProgress ? (DownloadProgress) getCurrentDrawable() : null;
            if (c != null) {
                c.setVisible(isIndicatorVisible(), false, false);
            }


            if (c instanceof GameCenterStrings) {
                // GameCenterStrings animators are started only when the indicator is actually
                // visible.
                if (isIndicatorVisible()) {
                    ((GameCenterStrings) c).getAnimatorDelegate().startAnimator();
                }
            }
            animationPending = false;
        } else {
            super.setIndeterminate(indeterminate);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // A null drawable is ignored, so the previous indeterminate drawable stays in place.
        if (d == null) {
            VLogUtils.e(PROGRESS_BAR_TAG, " setIndeterminateDrawable drawable is null");
            return;
        }
        if (d instanceof GameCenterStrings) {
            DownloadProgress drawable =
                    (DownloadProgress) d;
            // Old callbacks are cleared before handing the drawable over; other drawable types
            // pass straight through.
            drawable.clearAnimationCallbacks();
            super.setIndeterminateDrawable(d);
        } else {
            super.setIndeterminateDrawable(d);
        }
    }

    public void setTrackThickness(int trackThickness) {
        if (spec.trackThickness != trackThickness) {
            spec.trackThickness = trackThickness;
            // Requests a layout rather than only a redraw, so measurement runs again. The corner
            // radius is not re-clamped here.
            requestLayout();
        }
    }

    public void setTrackCornerRadius(int trackCornerRadius) {
        if (spec.trackCornerRadius != trackCornerRadius) {
            // The radius is limited to half the thickness. Example: thickness 6 and a request of
            // 10 store 3. The check above compares the requested value, so repeating 10 applies
            // the clamp again.
            spec.trackCornerRadius = Math.min(trackCornerRadius, spec.trackThickness / 2);
            invalidate();
        }
    }

    private int getTrackThickness() {
        return spec.trackThickness;
    }

    private int[] getIndicatorColor() {
        return spec.indicatorColors;
    }

    public void setIndicatorColor(int... indicatorColors) {
        if (indicatorColors.length == 0) {
            // An empty argument list falls back to a single colour from a resource.
            indicatorColors = new int[]{getResources().getColor(ColorRes.torviria_vprogressbar_horizontal_progress_fos14_0)};
        }
        // Arrays.equals compares the contents, so passing the same colours again does nothing; a
        // spec-driven indeterminate animator then recomputes its spec values.
        if (!Arrays.equals(getIndicatorColor(), indicatorColors)) {
            spec.indicatorColors = indicatorColors;
            if (super.getIndeterminateDrawable() instanceof GameCenterStrings) {
                getIndeterminateDrawable().getAnimatorDelegate().invalidateSpecValues();
            }
            invalidate();
        }
    }

    public void setTrackColor(int trackColor) {
        // In circular indeterminate mode the track is always forced to 0, whatever colour is
        // passed.
        if (indicatorType == 1 && isIndeterminate()) {
            spec.trackColor = 0;
            invalidate();
        } else {
            if (spec.trackColor != trackColor) {
                spec.trackColor = trackColor;
                invalidate();
            }
        }
    }

    private DrawingDelegate getCurrentDrawingDelegate() {
        // Picks the delegate of the drawable for the current mode; it is null when that drawable
        // is missing or of the wrong type, and onMeasure then keeps the super size.
        return isIndeterminate()
                ? getIndeterminateDrawable() != null ? getIndeterminateDrawable().getDrawingDelegate() : null
                : getProgressDrawable() != null ? getProgressDrawable().getDrawingDelegate() : null;
    }

}
