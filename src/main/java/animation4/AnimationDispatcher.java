/*
 * Drives groups of animations from Choreographer frame callbacks. insertGroup starts a group, adds
 * it to the shared list and posts a callback if none is pending. Each doFrame then advances every
 * group, drops the groups that report completion, notifies the frame listener and reposts itself
 * until the list is empty. The async methods post list changes to the main looper, and
 * setFrameRate limits how often groups are advanced.
 */
package animation4;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import effect.EffectLog;
import effect.EffectTrace;

import java.util.ArrayList;

public class AnimationDispatcher {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<AnimationGroup> groups = new ArrayList<>();
    /**
     * Minimum gap between processed frames, in whole milliseconds; 0 processes every frame.
     */
    public float frameIntervalMs = 0;
    public long lastFrameNanos = 0;

    /**
     * True while a frame callback is pending; keeps insertGroup from posting a second one.
     */
    public boolean running = false;
    public AnimationController.FrameListener frameListener = null;

    public final Choreographer.FrameCallback frameCallback = frameTimeNanos -> {
        doFrame(frameTimeNanos);
    };

    public final void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        // Frames that arrive sooner than the interval are skipped but still reposted below.
        // lastFrameNanos starts at 0, so the first frame passes.
        if ((frameTimeNanos - lastFrameNanos) / 1e6 >= frameIntervalMs) {
            lastFrameNanos = frameTimeNanos;
            groups.removeIf(group -> group.advanceTo(frameTimeNanos));
            if (frameListener != null) {
                frameListener.onFrame(frameTimeNanos);
            }
        }
        if (!groups.isEmpty()) {
            postFrameCallback2();
        } else {
            running = false;
        }
    }

    /**
     * Matches by parent, so passing a source group removes the copies made from it with copy().
     */
    public final void removeGroup(AnimationGroup group) {
        try {
            groups.removeIf(g -> g.getParent() == group);
        } catch (Exception e) {
            EffectLog.error("AnimationDispatcher","removeAnimationGroup exception: " + e);
        }
    }

    public final void removeAnimationGroups(AnimationController controller, Runnable runnable) {
        try {
            groups.removeIf(g -> g.getOwner() == controller);
            if (runnable != null) {
                runnable.run();
            }
        } catch (Exception e) {
            EffectLog.error("AnimationDispatcher","removeAnimationGroups exception: " + e);
        }
    }

    public final void insertGroup(AnimationGroup group) {
        groups.add(group);
        group.start();
        if (!running) {
            running = true;
            postFrameCallback2();
        }
    }

    public final void postFrameCallback2() {
        EffectTrace.begin("[LightEffect]AnimationDispatcher#postFrameCallback");
        Choreographer.getInstance().postFrameCallback(frameCallback);
        EffectTrace.end();
    }

    public void removeGroupAsync(AnimationGroup group) {
        mainHandler.post(() -> removeGroup(group));
    }

    public void removeAllAnimations(AnimationController controller){
        removeAnimationsThen(controller, null);
    }

    public void removeAnimationsThen(AnimationController controller, Runnable runnable) {
        mainHandler.post(() -> removeAnimationGroups(controller, runnable));
    }

    public void setFrameRate(int frameRate){
        if(frameRate > 0){
            // For example, 60 fps gives floor(1000/60) = 16 ms.
            this.frameIntervalMs = (float) Math.floor(1000f/frameRate);
        }else{
            this.frameIntervalMs = 0;
        }
    }

    public void startGroupAsync(AnimationGroup group) {
        mainHandler.post(() -> insertGroup(group));
    }
}
