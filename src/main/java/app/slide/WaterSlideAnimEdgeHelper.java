/*
 * Settles a floating window after a touch is released: it moves windowX toward the left or right
 * side and keeps windowY inside vertical bounds, reporting each step through notifyUpdate.
 * startFling picks a side from the window's position relative to the horizontal midpoint and the
 * release velocity, while startRollback returns the window to a side without velocity. On each
 * axis a FlingAnimation runs until the window crosses the rest position, then the live velocity is
 * handed to a SpringEffect that overshoots and settles. When isBounded is set and activePointerId
 * matches the chosen side, ValueAnimators move windowY to edgeStart or align its bottom with
 * edgeEnd. End callbacks call finishAnimation only once canFinish reports nothing running, and
 * dispatchStart cancels everything before a new pass.
 */
package app.slide;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import config.EdgeAnimConfig;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;
import spring.EdgeEffect;
import spring.SpringEffect;
import animutil.AnimLog;

/**
 * The self-typed parameter lets the base class's dispatchStart return this helper's own type.
 */
public class WaterSlideAnimEdgeHelper extends WaterSlideAnimBase<WaterSlideAnimEdgeHelper> {
    /**
     * Animates windowY over 500 ms toward edgeStart or edgeEnd minus viewHeight; only
     * animateBounceBack starts it, and while it runs startFling does not start the vertical fling.
     */
    public ValueAnimator edgeAnimator;
    /**
     * Together with activePointerId, gates animateBounceBack and tryBounceBack; when true,
     * onScrollUpdate also stores the vertical fling's live velocity in pendingVelocity.
     */
    public boolean isBounded = false;
    /**
     * Float.MAX_VALUE marks that no velocity is recorded; the edgeAnimator end listener puts it
     * back after each bounce, whether it ended or was cancelled.
     */
    public float pendingVelocity = Float.MAX_VALUE;
    public float frictionX;
    public float frictionY;
    public float snapVelocityThreshold;
    /**
     * Gap above which a release uses a full fling instead of a plain spring; initWindow sets it to
     * 37 times density, e.g. 111 for density 3.
     */
    public float flingThreshold2;
    /**
     * Margin used by the bounce checks: edgeEnd below it, or edgeStart above maxBound minus it,
     * forces one fixed snap target.
     */
    public float edgeThreshold = 100;
    public float edgeStart;
    public float edgeEnd;
    /**
     * Reused as the start velocity of the horizontal fling animations and derived from
     * overscrollDistance.
     */
    public float pullDistance;
    public float stretchFactor;
    public float overscrollFactor;
    public float escapeVelocityFactor;
    public float yVelocityFactor;
    public float releaseScale;
    /**
     * Signed gap between windowX and the rest position of the chosen side; positive means the
     * window has not reached it, negative means it is already past it.
     */
    public float overscrollDistance;
    public float decelerateFactor;
    public float animDuration;
    public float rangeMin;
    public float rangeMax;
    public float maxBound;
    public float midThreshold;
    public long flingDuration;
    /**
     * Compared with the direction argument, which callers pass as 0 for the left side and 1 for
     * the right side, before any vertical bounce runs.
     */
    public int activePointerId;

    public WaterSlideAnimEdgeHelper(Context context, int rotation, int density) {
        this(context, null, rotation, density);
    }

    public WaterSlideAnimEdgeHelper(Context context, WindowManager windowManager, int rotation, int density) {
        super(context, windowManager, rotation, density);
        // The friction, range, duration and interpolator values are read from the fields once,
        // when this runs; changing those fields later does not reach animators already built.
        initAnimators();
    }

    public final void initAnimators() {
        // These holders are the values the FlingAnimation instances animate; each fling seeds one
        // with the current window coordinate before it starts.
        horizontalDecor = new FloatValueHolder();
        verticalDecor = new FloatValueHolder();

        horizontalEffect = new SpringEffect(context);
        horizontalEffect.setFriction(frictionX);
        horizontalEffect.setRange(rangeMin, rangeMax);
        // Receives SpringEffect callbacks for the X axis: update copies the spring's current X
        // into windowX, and stop ends the pass.
        horizontalSpring = new EdgeEffect() {
            @Override
            public void stop() {
                // When the horizontal spring stops, any vertical fling still running is cancelled
                // too, so vertical motion stops as the window settles; because that fling was
                // cancelled, its end callback does not finish the pass.
                if (verticalRender != null && verticalRender.isRunning()) {
                    verticalRender.cancel();
                }
                // canFinish checks every animation, so only the last one to stop calls
                // finishAnimation, and only while animating is true.
                if (canFinish() && animating) {
                    finishAnimation(false);
                }
            }

            @Override
            public void update() {
                windowX = horizontalEffect.getCurrX();
                notifyUpdate(windowX, windowY, 1);
            }
        };
        verticalEffect = new SpringEffect(context);
        // The vertical spring's friction is scaled by escapeVelocityFactor and 0.1; e.g. frictionY
        // 1 and a factor of 2 give 0.2.
        verticalEffect.setFriction(frictionY * escapeVelocityFactor * 0.1F);
        verticalEffect.setRange(rangeMin, rangeMax);
        verticalSpring = new EdgeEffect() {
            @Override
            public void stop() {
                if (canFinish() && animating) {
                    finishAnimation(false);
                }
            }

            @Override
            public void update() {
                windowY = verticalEffect.getCurrY();
                notifyUpdate(windowX, windowY, 1);
            }
        };

        horizontalAnimator = new ValueAnimator();
        horizontalAnimator
                .setDuration((long) animDuration)
                .setInterpolator(new DecelerateInterpolator(decelerateFactor));
        // horizontalAnimator moves windowX and verticalAnimator moves windowY; both need float
        // values because the update methods cast getAnimatedValue to float.
        horizontalAnimator.addUpdateListener(this::onEdgeAnimUpdate);
        horizontalAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so this check runs then
                // too; dispatchStart clears animating first so its own cancels do not finish the
                // pass.
                if (canFinish() && animating) {
                    finishAnimation(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        verticalAnimator = new ValueAnimator();
        verticalAnimator
                .setDuration((long) animDuration)
                .setInterpolator(new DecelerateInterpolator(decelerateFactor));
        verticalAnimator.addUpdateListener(this::onSnapAnimUpdate);
        verticalAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canFinish() && animating) {
                    finishAnimation(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Uses a fixed 500 ms duration, unlike the other two animators, which use animDuration.
        edgeAnimator = new ValueAnimator();
        edgeAnimator
                .setDuration(500L)
                .setInterpolator(new DecelerateInterpolator(decelerateFactor));
        edgeAnimator.addUpdateListener(this::onBounceAnimUpdate);
        edgeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canFinish() && animating) {
                    finishAnimation(false);
                }
                // Clears the recorded fling velocity so the next animateBounceBack falls back to
                // velocityY.
                pendingVelocity = Float.MAX_VALUE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void initWindow() {
        frictionX = EdgeAnimConfig.frictionX;
        frictionY = EdgeAnimConfig.frictionY;
        // FlingAnimation.setFriction rejects values that are not positive, so non-positive
        // configured frictions are clamped to 0.1.
        if (frictionX <= 0F) {
            frictionX = 0.1F;
        }
        if (frictionY <= 0F) {
            frictionY = 0.1F;
        }
        // minVelocity is the speed a release must exceed toward an edge to get a fling instead of
        // a spring; snapVelocityThreshold decides when velocity overrides which half the window is
        // in.
        flingThreshold = 300;
        maxVelocity = 7500;
        minVelocity = 1000;
        flingThreshold2 = 37 * density;
        snapVelocityThreshold = 2400;
        stretchFactor = EdgeAnimConfig.stretchFactor;
        overscrollFactor = EdgeAnimConfig.overscrollFactor;
        decelerateFactor = EdgeAnimConfig.decelerateFactor;
        releaseScale = EdgeAnimConfig.releaseScale;
        escapeVelocityFactor = EdgeAnimConfig.escapeVelocityFactor;
        yVelocityFactor = EdgeAnimConfig.yVelocityFactor;
        // These factors multiply friction values that are passed to setFriction, so they are
        // clamped to stay positive as well.
        if (escapeVelocityFactor <= 0F) {
            escapeVelocityFactor = 0.1F;
        }
        if (yVelocityFactor <= 0F) {
            yVelocityFactor = 0.1F;
        }
        rangeMin = EdgeAnimConfig.rangeMin;
        rangeMax = EdgeAnimConfig.rangeMax;
        animDuration = 280;
        AnimLog.log("WaterSlideAnimEdgeHelper", "params > mFrictionX: " + frictionX + ", mFrictionY: " + frictionY + ", mMinEscapeVelocity: " + flingThreshold + ", mMaxVelocity: " + maxVelocity + ", mMinVelocity: " + minVelocity);
    }

    @Override
    public void startFling() {
        // The midpoint is (int)(boundRight - viewWidth + 0.5) halved by integer division; e.g.
        // boundRight 1080 and viewWidth 200 give 880 / 2 = 440. Right of it, the window goes right
        // unless it moves left at snapVelocityThreshold or faster. Left of it, it goes right only
        // when moving right faster than that threshold. Every other case goes left; e.g. windowX
        // 500 with velocityX -3000 goes left.
        if ((windowX > (int) (boundRight - viewWidth + 0.5f) / 2 && velocityX >= 0) ||
                (windowX > (int) (boundRight - viewWidth + 0.5f) / 2 && velocityX < 0 && Math.abs(velocityX) < snapVelocityThreshold)) {
            // Gap to the right rest position; e.g. 1080 - 500 - 200 - edgeMargin 20 = 360, which
            // is above a threshold of 111, so flingToEnd runs.
            overscrollDistance = boundRight - windowX - viewWidth - edgeMargin;
            if (overscrollDistance > flingThreshold2) {
                flingToEnd();
            } else if (overscrollDistance > 0) {
                // A short gap still gets a fling when the release moves toward the edge faster
                // than minVelocity; otherwise the window springs with no start velocity.
                if (velocityX > 0 && Math.abs(velocityX) > minVelocity) {
                    flingToEnd();
                } else {
                    // animateBounceBack runs before the spring and may start edgeAnimator, which
                    // then keeps the vertical fling below from starting.
                    animateBounceBack(1);
                    flingTo(windowX, boundRight - viewWidth - edgeMargin + 0.5f);
                }
            } else if (overscrollDistance < 0) {
                // A negative gap means windowX is already past the rest position; a fast outward
                // release feeds velocityX divided by releaseScale into the spring, so it
                // overshoots before it settles.
                animateBounceBack(1);
                if (velocityX > 0 && Math.abs(velocityX) > minVelocity) {
                    horizontalEffect.flingX(windowX, (int) (boundRight - viewWidth - edgeMargin + 0.5F), (int) (velocityX / releaseScale));
                    horizontalEffect.start(horizontalSpring);
                } else {
                    flingTo(windowX, boundRight - viewWidth - edgeMargin + 0.5f);
                }
            }
        } else if ((windowX <= (int) (boundRight - viewWidth + 0.5f) / 2 && velocityX > 0 && Math.abs(velocityX) > snapVelocityThreshold)) {
            overscrollDistance = boundRight - windowX - viewWidth - edgeMargin;
            if (overscrollDistance > flingThreshold2) {
                flingToEnd();
            } else if (overscrollDistance > 0) {
                if (velocityX > 0 && Math.abs(velocityX) > minVelocity) {
                    flingToEnd();
                } else {
                    animateBounceBack(1);
                    flingTo(windowX, boundRight - viewWidth - edgeMargin + 0.5f);
                }
            } else if (overscrollDistance < 0) {
                animateBounceBack(1);
                if (velocityX > 0 && Math.abs(velocityX) > minVelocity) {
                    horizontalEffect.flingX(windowX, (int) (boundRight - viewWidth - edgeMargin + 0.5F), (int) (velocityX / releaseScale));
                    horizontalEffect.start(horizontalSpring);
                } else {
                    flingTo(windowX, boundRight - viewWidth - edgeMargin + 0.5f);
                }
            }
        } else {
            // The left-side gap is measured from edgeMargin alone; a gap of exactly zero, in any
            // branch, leaves X untouched.
            overscrollDistance = windowX - edgeMargin;
            if (overscrollDistance > flingThreshold2) {
                flingToStart();
            } else if (overscrollDistance > 0) {
                // Mirrors the right side: velocity must be negative (moving left) to count as
                // toward the edge.
                if (velocityX < 0 && Math.abs(velocityX) > minVelocity) {
                    flingToStart();
                } else {
                    animateBounceBack(0);
                    flingTo(windowX, boundLeft + edgeMargin + 0.5f);
                }
            } else if (overscrollDistance < 0) {
                animateBounceBack(0);
                if (velocityX < 0 && Math.abs(velocityX) > minVelocity) {
                    horizontalEffect.flingX(windowX, (int) (boundLeft + edgeMargin + 0.5F), (int) (velocityX / releaseScale));
                    horizontalEffect.start(horizontalSpring);
                } else {
                    flingTo(windowX, boundLeft + edgeMargin + 0.5f);
                }
            }
        }

        // The vertical fling always starts from the current windowY with the full velocityY.
        verticalDecor.setValue(windowY);

        verticalRender = new FlingAnimation(verticalDecor)
                .setMinimumVisibleChange(1.0F)
                .setFriction(frictionY)
                .setStartVelocity(velocityY)
                .addUpdateListener(this::onScrollUpdate)
                .addEndListener(this::onScrollEnd);
        // While a horizontal spring is still running, the vertical fling gets a lower friction:
        // frictionY times yVelocityFactor times 0.1.
        if (horizontalEffect != null && !horizontalEffect.isFinished()) {
            verticalRender.setFriction(frictionY * yVelocityFactor * 0.1F);
        }
        // This is skipped when animateBounceBack started edgeAnimator, which then owns windowY
        // until it ends.
        if (!edgeAnimator.isRunning()) {
            verticalRender.start();
        }
    }

    @Override
    public WaterSlideAnimEdgeHelper dispatchStart() {
        // animating stays false while everything is cancelled, so cancel and end callbacks that
        // test it cannot call finishAnimation for the aborted pass.
        animating = false;
        if (horizontalRender != null && horizontalRender.isRunning()) {
            horizontalRender.cancel();
        }
        if (verticalRender != null && verticalRender.isRunning()) {
            verticalRender.cancel();
        }
        if (horizontalEffect != null && !horizontalEffect.isFinished()) {
            horizontalEffect.abortAnimation();
        }
        if (verticalEffect != null && !verticalEffect.isFinished()) {
            verticalEffect.abortAnimation();
        }
        if (horizontalAnimator != null && horizontalAnimator.isRunning()) {
            horizontalAnimator.cancel();
        }
        if (verticalAnimator != null && verticalAnimator.isRunning()) {
            verticalAnimator.cancel();
        }
        if (edgeAnimator != null && edgeAnimator.isRunning()) {
            edgeAnimator.cancel();
        }
        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
        // The tracker is recycled and set to null, so it must not be used again until it is
        // reassigned.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        edgeOverX = false;
        edgeOverY = false;
        // Suction state is reset only when edge suction is enabled.
        if (edgeSuctionEnabled) {
            suctionActive = false;
            edgeDirection = -1;
        }
        // This is set back to true before the base class starts the new pass, so later end
        // callbacks can finish it.
        animating = true;
        AnimLog.log("WaterSlideAnimEdgeHelper", "anim cancel!");
        return super.dispatchStart();
    }

    @Override
    public void startRollback() {
        boolean handled;
        // Uses the same integer midpoint as startFling, but position alone picks the side, since
        // there is no release velocity here.
        if (windowX > (int) (boundRight - viewWidth + 0.5f) / 2) {
            overscrollDistance = boundRight - windowX - viewWidth - edgeMargin;
            // A large gap starts a fling whose start velocity is the gap times overscrollFactor;
            // e.g. a gap of 300 and a factor of 3 give 900 toward the right. onOverscrollUpdate
            // hands off to the spring when the window crosses the rest position.
            if (overscrollDistance > flingThreshold2) {
                pullDistance = overscrollDistance * overscrollFactor;
                horizontalDecor.setValue(windowX);
                horizontalRender = new FlingAnimation(horizontalDecor)
                        .setMinimumVisibleChange(1.0F)
                        .setFriction(frictionX)
                        .setStartVelocity(pullDistance)
                        .addUpdateListener(this::onOverscrollUpdate)
                        .addEndListener(this::onOverscrollEnd);
                horizontalRender.start();
            } else if (overscrollDistance != 0) {
                flingTo(windowX, boundRight - viewWidth - edgeMargin + 0.5f);
            }
            // tryBounceBack runs after the horizontal motion starts and reports whether it took
            // over windowY.
            handled = tryBounceBack(1);
        } else {
            overscrollDistance = windowX - edgeMargin;
            if (overscrollDistance > flingThreshold2) {
                pullDistance = overscrollDistance * overscrollFactor;
                horizontalDecor.setValue(windowX);
                horizontalRender = new FlingAnimation(horizontalDecor)
                        .setMinimumVisibleChange(1.0F)
                        .setFriction(frictionX)
                        .setStartVelocity(-pullDistance)
                        .addUpdateListener(this::onPullUpdate)
                        .addEndListener(this::onPullEnd);
                horizontalRender.start();
            } else if (overscrollDistance != 0) {
                flingTo(windowX, boundLeft + edgeMargin + 0.5f);
            }
            handled = tryBounceBack(0);
        }
        // Without a bounce, windowY springs back only when it lies outside the vertical bounds,
        // and the target is moved inward by edgeMargin.
        if (!handled) {
            if (windowY > (int) (boundBottom - viewHeight + 0.5f)) {
                verticalEffect.springBackY(windowY, (int) (boundBottom - viewHeight - edgeMargin + 0.5f));
                verticalEffect.start(verticalSpring);
            } else if (windowY < (int) (boundTop + 0.5f)) {
                verticalEffect.springBackY(windowY, (int) (boundTop + edgeMargin + 0.5f));
                verticalEffect.start(verticalSpring);
            }
        }
    }

    /**
     * Starts a spring with zero initial velocity; the int casts truncate, so callers add 0.5 to
     * round positive targets.
     */
    public final void flingTo(float start, float end) {
        horizontalEffect.springBackX((int) start, (int) end, 0);
        horizontalEffect.start(horizontalSpring);
    }

    public final void flingToStart() {
        // The start velocity is the gap times stretchFactor, raised toward a faster leftward
        // release by averaging; e.g. a gap of 360 and a factor of 2 give 720, and velocityX -1500
        // gives (720 + 1500) / 2 = 1110. It is negated below so the window moves left.
        pullDistance = overscrollDistance * stretchFactor;
        if (velocityX < 0.0F) {
            if (Math.abs(velocityX) > pullDistance) {
                pullDistance = (pullDistance + Math.abs(velocityX)) / 2.0F;
            }
        }
        horizontalDecor.setValue(windowX);
        horizontalRender = new FlingAnimation(horizontalDecor)
                .setMinimumVisibleChange(1.0F)
                .setFriction(frictionX)
                .setStartVelocity(-pullDistance)
                .addUpdateListener(this::onStartFlingUpdate)
                .addEndListener(this::onStartFlingEnd);
        horizontalRender.start();
    }

    public final void flingToEnd() {
        // Same derivation toward the right: a gap of 360, a factor of 2 and velocityX 1500 give
        // 1110, while a slower or leftward release keeps 720.
        pullDistance = overscrollDistance * stretchFactor;
        if (velocityX > 0.0F) {
            if (Math.abs(velocityX) > pullDistance) {
                pullDistance = (pullDistance + Math.abs(velocityX)) / 2.0F;
            }
        }
        horizontalDecor.setValue(windowX);
        horizontalRender = new FlingAnimation(horizontalDecor)
                .setMinimumVisibleChange(1.0F)
                .setFriction(frictionX)
                .setStartVelocity(pullDistance)
                .addUpdateListener(this::onEndFlingUpdate)
                .addEndListener(this::onEndFlingEnd);
        horizontalRender.start();
    }

    public final void animateBounceBack(int direction) {
        // Does nothing unless isBounded is set and direction matches activePointerId.
        if (isBounded && activePointerId == direction) {
            // Uses the running vertical fling's friction, which may already be lowered, so the
            // prediction matches that fling.
            float friction = verticalRender == null ? frictionY : verticalRender.getFriction();
            // Float.MAX_VALUE 表示尚未记录速度
            float velocity = Math.abs(pendingVelocity - Float.MAX_VALUE) < 1.0F ? velocityY : pendingVelocity;
            // Predicts where the vertical fling would end, using SlideFrictionUtils.frictionDecay
            // with windowY, the chosen velocity, flingDuration and the friction.
            float endValue = SlideFrictionUtils.frictionDecay(windowY, velocity, flingDuration, friction);
            AnimLog.log("WaterSlideAnimEdgeHelper", "endValue: " + endValue);
            // Three cases, checked in order. If edgeEnd is under edgeThreshold and the predicted
            // top is less than edgeStart, the window snaps to edgeStart. If edgeStart is beyond
            // maxBound minus edgeThreshold and the predicted bottom exceeds edgeEnd, its bottom
            // snaps to edgeEnd. Otherwise, a predicted span that covers both values snaps by
            // direction. Any other prediction leaves the fling alone.
            if (edgeEnd < edgeThreshold && endValue < edgeStart) {
                edgeAnimator.setFloatValues(windowY, edgeStart);
                // The vertical fling is cancelled before edgeAnimator starts so the two do not
                // both write windowY; being cancelled, that fling does not finish the pass.
                if (verticalRender != null && verticalRender.isRunning()) {
                    verticalRender.cancel();
                }
                edgeAnimator.start();
            } else if (edgeStart > maxBound - edgeThreshold && endValue + viewHeight > edgeEnd) {
                edgeAnimator.setFloatValues(windowY, edgeEnd - viewHeight);
                if (verticalRender != null && verticalRender.isRunning()) {
                    verticalRender.cancel();
                }
                edgeAnimator.start();
            } else if (endValue < edgeStart && endValue + viewHeight > edgeEnd) {
                // A velocityY of zero or less aligns the window's bottom with edgeEnd; a positive
                // one aligns its top with edgeStart.
                if (velocityY <= 0) {
                    edgeAnimator.setFloatValues(windowY, edgeEnd - viewHeight);
                } else {
                    edgeAnimator.setFloatValues(windowY, edgeStart);
                }
                if (verticalRender != null && verticalRender.isRunning()) {
                    verticalRender.cancel();
                }
                edgeAnimator.start();
            }
        }
    }

    public final boolean tryBounceBack(int direction) {
        // Works on the current windowY instead of a prediction; the window's top must be below
        // edgeStart and its bottom above edgeEnd.
        if (isBounded && activePointerId == direction && windowY < edgeStart && windowY + viewHeight > edgeEnd) {
            if (edgeEnd < edgeThreshold) {
                verticalAnimator.setFloatValues(windowY, edgeStart);
            } else if (edgeStart > maxBound - edgeThreshold) {
                verticalAnimator.setFloatValues(windowY, edgeEnd - viewHeight);
            } else if (windowY + viewHeight / 2.0f < midThreshold) {
                verticalAnimator.setFloatValues(windowY, edgeEnd - viewHeight);
            } else {
                verticalAnimator.setFloatValues(windowY, edgeStart);
            }
            verticalAnimator.start();
            // Returning true tells startRollback to skip its vertical spring-back.
            return true;
        }
        return false;
    }

    private void onScrollUpdate(DynamicAnimation animation, float value, float velocity) {
        // Stores the live velocity for animateBounceBack while bounds are in use.
        if (isBounded) {
            pendingVelocity = velocity;
        }
        windowY = (int) (value + 0.5f);
        notifyUpdate(windowX, windowY, 1);
        // Leaving the vertical range cancels the fling and passes its current velocity to the
        // vertical spring, aimed edgeMargin inside the bound that was crossed.
        if (windowY < (int) (boundTop + 0.5f) || windowY > (int) (boundBottom - viewHeight + 0.5f)) {
            animation.cancel();
            if (windowY < (int) (boundTop + 0.5f)) {
                verticalEffect.flingY(windowY, (int) (boundTop + edgeMargin + 0.5f), (int) velocity);
            } else {
                verticalEffect.flingY(windowY, (int) (boundBottom - viewHeight - edgeMargin + 0.5f), (int) velocity);
            }
            verticalEffect.start(verticalSpring);
        }
    }

    private void onScrollEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        // A cancelled fling has already handed off to another animation, so only a natural end may
        // finish the pass.
        if (!canceled && canFinish() && animating) {
            finishAnimation(false);
        }
    }

    private void onStartFlingUpdate(DynamicAnimation animation, float value, float velocity) {
        windowX = (int) (value + 0.5f);
        notifyUpdate(windowX, windowY, 1);
        // Crossing the left rest position ends the fling: vertical friction is lowered, a bounce
        // may start, and the remaining velocity feeds the horizontal spring so it overshoots and
        // settles.
        if (windowX < (int) (boundLeft + edgeMargin + 0.5f)) {
            animation.cancel();
            if (verticalRender != null && verticalRender.isRunning()) {
                verticalRender.setFriction(frictionY * yVelocityFactor * 0.1F);
            }
            animateBounceBack(0);
            horizontalEffect.flingX(windowX, (int) (boundLeft + edgeMargin + 0.5F), (int) velocity);
            horizontalEffect.start(horizontalSpring);
        }
    }

    private void onStartFlingEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        if (!canceled && canFinish() && animating) {
            finishAnimation(false);
        }
    }

    private void onEndFlingUpdate(DynamicAnimation animation, float value, float velocity) {
        windowX = (int) (value + 0.5f);
        notifyUpdate(windowX, windowY, 1);
        // Mirrors onStartFlingUpdate for the right rest position.
        if (windowX > boundRight - viewWidth - edgeMargin + 0.5f) {
            animation.cancel();
            if (verticalRender != null && verticalRender.isRunning()) {
                verticalRender.setFriction(frictionY * yVelocityFactor * 0.1F);
            }
            animateBounceBack(1);
            horizontalEffect.flingX(windowX, (int) (boundRight - viewWidth - edgeMargin + 0.5F), (int) velocity);
            horizontalEffect.start(horizontalSpring);
        }
    }

    private void onEndFlingEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        if (!canceled && canFinish() && animating) {
            finishAnimation(false);
        }
    }

    private void onEdgeAnimUpdate(ValueAnimator animation) {
        // Rounds the animated float to the nearest whole pixel for non-negative values.
        windowX = (int) ((float) animation.getAnimatedValue() + 0.5f);
        notifyUpdate(windowX, windowY, 1);
    }

    private void onSnapAnimUpdate(ValueAnimator animation) {
        // Writes windowY for the snap that tryBounceBack starts.
        windowY = (int) ((float) animation.getAnimatedValue() + 0.5f);
        notifyUpdate(windowX, windowY, 1);
    }

    private void onBounceAnimUpdate(ValueAnimator animation) {
        // Writes windowY for the 500 ms snap that animateBounceBack starts.
        windowY = (int) ((float) animation.getAnimatedValue() + 0.5f);
        notifyUpdate(windowX, windowY, 1);
    }

    private void onOverscrollUpdate(DynamicAnimation animation, float value, float velocity) {
        windowX = (int) (value + 0.5f);
        notifyUpdate(windowX, windowY, 1);
        // Serves only startRollback's rightward fling; unlike onEndFlingUpdate, it neither lowers
        // vertical friction nor starts a bounce, because startRollback calls tryBounceBack itself.
        if (windowX > ((int) (boundRight - viewWidth - edgeMargin + 0.5f))) {
            animation.cancel();
            horizontalEffect.flingX(windowX, (int) (boundRight - viewWidth - edgeMargin + 0.5f), (int) velocity);
            horizontalEffect.start(horizontalSpring);
        }
    }

    private void onOverscrollEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        if (!canceled && canFinish() && animating) {
            finishAnimation(false);
        }
    }

    private void onPullUpdate(DynamicAnimation animation, float value, float velocity) {
        windowX = (int) (value + 0.5f);
        notifyUpdate(windowX, windowY, 1);
        // Leftward rollback counterpart of onOverscrollUpdate, handing the remaining velocity to
        // the spring aimed at the left rest position.
        if (windowX < (int) (boundLeft + edgeMargin + 0.5f)) {
            animation.cancel();
            horizontalEffect.flingX(windowX, (int) (boundLeft + edgeMargin + 0.5f), (int) velocity);
            horizontalEffect.start(horizontalSpring);
        }
    }

    private void onPullEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        // As with the other end callbacks, a cancel here means the spring has taken over and will
        // finish the pass.
        if (!canceled && canFinish() && animating) {
            finishAnimation(false);
        }
    }

    // 边缘回弹动画运行时不可结束
    @Override
    public boolean canFinish() {
        // The negation covers every running check, edgeAnimator included.
        return !(
                horizontalRender != null && horizontalRender.isRunning() ||
                        verticalRender != null && verticalRender.isRunning() ||
                        horizontalEffect != null && !horizontalEffect.isFinished() ||
                        verticalEffect != null && !verticalEffect.isFinished() ||
                        horizontalAnimator != null && horizontalAnimator.isRunning() ||
                        verticalAnimator != null && verticalAnimator.isRunning() ||
                        edgeAnimator != null && edgeAnimator.isRunning()
        );
    }
}
