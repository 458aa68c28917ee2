/*
 * Fades a highlight layer over its owner's bounds in and out by animating an integer alpha through
 * the OPACITY property. start() records the start time and runs an enter fade from 0 to the
 * owner's maximum alpha. exit() queues a fade back to 0, delayed so the layer stays up at least
 * 100 ms after start. Each alpha step calls refreshTarget, and both draw methods paint with the
 * current alpha after dropping animators that are no longer started. The animators list is the
 * shared state: enter cancels and clears it, exit appends to it, finish ends and clears it, and
 * the end listener sets ended and prunes it.
 */
package torviria.vclick;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.G2PathCache;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

public class OpacitySelectorState extends SelectorState {
    public static final IntProperty<OpacitySelectorState> OPACITY;
    public static final PathInterpolator defaultEnterInterpolator;
    public static final PathInterpolator defaultExitInterpolator;
    /**
     * Holds the enter and exit animators; entries are dropped once isStarted turns false, which
     * happens after they end or are cancelled.
     */
    public ArrayList<Animator> animators = new ArrayList();
    /**
     * Written only through OPACITY and passed straight to Paint.setAlpha; it stays 0, so nothing
     * is visible, until an enter fade runs.
     */
    public int alpha = 0;
    /**
     * Values: 1 uses the default durations, 2 forces 150 ms, any other positive value only logs,
     * and 0 or less defers to the duration fields.
     */
    public int customType = 0;
    /**
     * Zero or less means use the default (60 ms enter, 300 ms exit) unless customType overrides
     * it.
     */
    public int enterDuration = 0;
    public PathInterpolator enterInterpolator;
    public final AnimatorListenerAdapter endListener;
    public int exitDuration = 0;
    public PathInterpolator exitInterpolator;
    public G2PathCache pathCache = new G2PathCache();

    static {
        defaultEnterInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        defaultExitInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        // setIntValue stores the alpha and then calls onOpacityUpdated, which calls refreshTarget,
        // so every animation frame requests a refresh of the target.
        OPACITY = new IntProperty<OpacitySelectorState>("opacity") {
            @Override // android.util.Property
            public Integer get(OpacitySelectorState object) {
                return Integer.valueOf(OpacitySelectorState.getAlpha(object));
            }

            @Override // torviria.vclick.IntProperty
            public void setIntValue(OpacitySelectorState object, int value) {
                OpacitySelectorState.setAlpha(object, value);
                OpacitySelectorState.onOpacityUpdated(object);
            }
        };
    }

    public static void pruneAnimators(OpacitySelectorState opacitySelectorState) {
        opacitySelectorState.removeFinishedAnimators();
    }

    public static int setAlpha(OpacitySelectorState state, int value) {
        state.alpha = value;
        return value;
    }

    public static int getAlpha(OpacitySelectorState state) {
        return state.alpha;
    }

    public static void onOpacityUpdated(OpacitySelectorState state) {
        state.onOpacityFinished();
    }

    public OpacitySelectorState(DefaultBackgroundDrawable owner, boolean inExit) {
        super(owner);
        // Attached only to exit animators, so ended is set when a fade-out finishes, or when it is
        // cancelled or ended early, because onAnimationEnd also fires in those cases.
        this.endListener = new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                OpacitySelectorState.this.ended = true;
                OpacitySelectorState.pruneAnimators(OpacitySelectorState.this);
            }
        };
    }

    public final void resetState() {
        refreshTarget();
    }

    @Override // torviria.vclick.SelectorState
    public void draw(Canvas canvas, Paint paint) {
        removeFinishedAnimators();
        drawRectangle(canvas, paint);
    }

    @Override // torviria.vclick.SelectorState
    public void drawRounded(Canvas canvas, Paint paint, int r, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        removeFinishedAnimators();
        drawRoundedPath(canvas, paint, r, leftTop, rightTop, leftBottom, rightBottom);
    }

    public void finish() {
        // end() jumps each animator to its final value, so a pending exit drops alpha to 0 at once
        // and fires the end listener.
        for (int i = 0; i < this.animators.size(); i++) {
            this.animators.get(i).end();
        }
        this.animators.clear();
    }

    public void requestRefresh() {
        resetState();
    }

    public final void drawRectangle(Canvas canvas, Paint paint) {
        paint.setAlpha(this.alpha);
        canvas.drawRect(this.owner.getBounds(), paint);
    }

    public final void drawRoundedPath(Canvas canvas, Paint paint, int r, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        paint.setAlpha(this.alpha);
        canvas.drawPath(this.pathCache.getG2RoundConerPath(r, this.owner.getBounds().left, this.owner.getBounds().top, this.owner.getBounds().right, this.owner.getBounds().bottom, leftTop, rightTop, leftBottom, rightBottom), paint);
    }

    public void start() {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        startEnterAnimation();
    }

    public void exit() {
        startExitAnimation();
    }

    public final void startEnterAnimation() {
        // Cancelling a pending exit here still runs its end listener, so ended becomes true even
        // though a new enter fade begins.
        for (int i = 0; i < this.animators.size(); i++) {
            this.animators.get(i).cancel();
        }
        this.animators.clear();
        // The fade always restarts from fully transparent, whatever alpha was current.
        ObjectAnimator enter = ObjectAnimator.ofInt(this, OPACITY, 0, this.owner.getMaxAlpha());
        applyAnimatorConfig(enter, this.customType, this.enterDuration, this.enterInterpolator, true);
        enter.start();
        this.animators.add(enter);
    }

    public final void startExitAnimation() {
        // Starts from the owner's maximum alpha regardless of the current value; any enter
        // animator already in the list is left running.
        ObjectAnimator exit = ObjectAnimator.ofInt(this, OPACITY, this.owner.getMaxAlpha(), 0);
        applyAnimatorConfig(exit, this.customType, this.exitDuration, this.exitInterpolator, false);
        exit.addListener(this.endListener);
        // Example: start at 1000 ms and exit at 1040 ms give a 60 ms delay; exit at 1150 ms gives
        // none.
        exit.setStartDelay(remainingDelay());
        exit.start();
        this.animators.add(exit);
    }

    public final void onOpacityFinished() {
        refreshTarget();
    }

    // Keeps the enter animation visible for at least 100 ms before the exit starts
    public final long remainingDelay() {
        // If start() was never called, startTime stays at its initial value, elapsed is large and
        // the delay is 0; an elapsed time of 0 also yields 0.
        long elapsedTime = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
        if (elapsedTime > 0 && elapsedTime < 100) {
            return 100 - elapsedTime;
        }
        return 0L;
    }

    public final void removeFinishedAnimators() {
        if (!this.animators.isEmpty()) {
            // Walks backward so removing index i does not shift an unvisited element into a slot
            // the loop has already passed.
            for (int i = this.animators.size() - 1; i >= 0; i--) {
                if (!this.animators.get(i).isStarted()) {
                    this.animators.remove(i);
                }
            }
        }
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setEnterDuration(int duration) {
        this.enterDuration = duration;
    }

    public void setEnterInterpolator(PathInterpolator interpolator) {
        this.enterInterpolator = interpolator;
    }

    public void setExitDuration(int duration) {
        this.exitDuration = duration;
    }

    public void setExitInterpolator(PathInterpolator interpolator) {
        this.exitInterpolator = interpolator;
    }

    public final void applyAnimatorConfig(ObjectAnimator anim, int type, int customDuration, PathInterpolator customInterpolator, boolean isEnter) {
        VLogUtils.i("VivoSelectorOpacity", "customType = " + type + ";customDuration = " + customDuration + ";mode = " + isEnter);
        // A positive type takes precedence over customDuration; an unknown positive type logs and
        // leaves the animator's duration unchanged.
        if (type > 0) {
            switch (type) {
                case 1:
                    applyDefaultDuration(anim, isEnter);
                    break;
                case 2:
                    anim.setDuration(150L);
                    break;
                default:
                    VLogUtils.i("VivoSelectorOpacity", "模块type传参错误");
                    break;
            }
        } else if (customDuration > 0) {
            anim.setDuration(customDuration);
        } else {
            applyDefaultDuration(anim, isEnter);
        }
        // A custom interpolator applies to whichever direction this call configures; the two
        // defaults use the same curve, 0.33, 0, 0.67, 1.
        if (customInterpolator != null) {
            VLogUtils.i("VivoSelectorOpacity", "customInterpolator");
            anim.setInterpolator(customInterpolator);
        } else if (isEnter) {
            anim.setInterpolator(defaultEnterInterpolator);
        } else {
            anim.setInterpolator(defaultExitInterpolator);
        }
    }

    /**
     * Enter is short (60 ms) and exit longer (300 ms), so the highlight appears quickly and fades
     * out slowly.
     */
    public final void applyDefaultDuration(ObjectAnimator anim, boolean isEnter) {
        if (isEnter) {
            anim.setDuration(60L);
        } else {
            anim.setDuration(300L);
        }
    }
}
