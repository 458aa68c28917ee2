/*
 * Advances a set of timed animation items on one shared clock and turns elapsed time into each
 * item's progress. advanceTo adds up the milliseconds between frame times and turns them into a
 * fraction for each started item. It folds that fraction through the repeat mode with applyRepeat,
 * passes the interpolated value to the item's listener, and stops each item that isFinished
 * reports as done. start must run first, because items not marked started are skipped.
 */
package animation4;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public class AnimationGroup {
    public ArrayList<AnimationItem> animations = new ArrayList<>();
    public long lastTimeNanos = 0;
    public long elapsedTime = 0;
    /**
     * Set by copy() to the group the copy came from; the dispatcher removes groups through this
     * link.
     */
    public AnimationGroup parent = null;
    public AnimationController owner;

    public AnimationGroup(AnimationController owner) {
        super();
        this.owner = owner;
    }

    public boolean advanceTo(long frameTimeNanos) {
        int diffTimeMS = 0;
        if (lastTimeNanos != 0) {
            // The first call only records the time, so elapsed time starts at 0; later calls add
            // the whole milliseconds of each gap.
            diffTimeMS = (int) ((frameTimeNanos - lastTimeNanos) / 1e6);
            elapsedTime += diffTimeMS;
        }
        lastTimeNanos = frameTimeNanos;
        boolean allFinished = true;
        for (AnimationItem animation : animations) {
            if (!animation.started) {
                continue;
            }
            float fraction = 0;
            if (elapsedTime >= animation.startTime) {
                // Example: startTime 100, duration 400 and elapsed 300 give 0.5; values above 1
                // mean later passes.
                fraction = (elapsedTime - animation.startTime) * 1.0f / animation.duration;
            } else {
                fraction = 0f;
            }
            float repeated = applyRepeat(animation, fraction);
            if (animation.repeatCount > 0 && isFinished(animation, fraction)) {
                // On the last frame of a counted repeat, RESTART pins the value to 1. Otherwise
                // the count itself is folded, so reverse mode ends at 1 for an odd count and at 0
                // for an even one.
                repeated = animation.repeatMode == ValueAnimator.RESTART ? 1f : applyRepeat(animation, animation.repeatCount);
            }
            if (animation.updateListener != null) {
                animation.updateListener.onUpdate(animation.interpolator.getInterpolation(repeated));
            }else if(animation.indexedUpdateListener!= null){
                animation.indexedUpdateListener.onIndexedUpdate(animation.interpolator.getInterpolation(repeated),diffTimeMS);
            }
            if (isFinished(animation, fraction)) {
                animation.started = false;
                if (animation.endListener != null) {
                    animation.endListener.onEnd();
                }
                continue;
            }
            allFinished = false;
        }
        // Also true when the group is empty or no item is started, so the dispatcher drops such a
        // group.
        return allFinished;
    }

    public void addAnimation(AnimationItem animation) {
        if (animation != null) {
            if (animations.contains(animation)) {
                return;
            }
            animations.add(animation);
        }
    }

    public void removeAnimation(AnimationItem animation) {
        if (animation != null) {
            animations.remove(animation);
        }
    }

    public void start() {
        for (AnimationItem animation : animations) {
            animation.started = true;
            animation.fraction = 0;
            if (animation.startListener != null) {
                animation.startListener.onStart();
            }
        }
    }

    public AnimationGroup copy() {
        AnimationGroup group = new AnimationGroup(owner);
        // The copy holds references to the same item objects, so started flags and listeners are
        // shared by both groups.
        group.animations.addAll(animations);
        group.parent = this;
        return group;
    }

    public AnimationGroup getParent() {
        return parent;
    }

    public AnimationController getOwner() {
        return owner;
    }

    public final float applyRepeat(AnimationItem item, float fraction) {
        if (fraction <= 1) {
            return fraction;
        }
        if (item.repeatCount > 0 || item.repeatCount == -1) {
            if (item.repeatMode != ValueAnimator.RESTART) {
                // Reverse mode plays odd passes backwards: 1.25 gives 0.75 and 2.25 gives 0.25,
                // while RESTART gives 0.25 for both.
                if ((int) Math.floor(fraction) % 2 != 0) {
                    return 1 - (fraction - (float) Math.floor(fraction));
                }
                return fraction - (float) Math.floor(fraction);
            } else {
                return fraction - (float) Math.floor(fraction);
            }
        } else {
            return 1f;
        }
    }

    public final boolean isFinished(AnimationItem item, float fraction) {
        if (fraction < 1) {
            return false;
        }
        // A positive count ends the item once the fraction reaches the count, -1 never ends it,
        // and any other count ends it at 1.
        if (item.repeatCount > 0) {
            if (fraction >= item.repeatCount) {
                return true;
            }
            return false;
        }
        if (item.repeatCount == -1) {
            return false;
        }
        return true;
    }
}
