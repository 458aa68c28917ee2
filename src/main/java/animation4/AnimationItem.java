/*
 * Describes one animation: its start on the group clock, the length of one pass, an interpolator,
 * repeat settings and optional start, update and end callbacks. The constructor overloads all lead
 * to three that assign the fields, supplying a LinearInterpolator when none is given. Each
 * constructor sets either the plain or the indexed update listener, never both. AnimationGroup
 * reads these fields each frame and flips started as the item begins and ends.
 */
package animation4;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationItem {
    public interface UpdateListener {
        void onUpdate(float fraction);
    }
    public interface EndListener {
        void onEnd();
    }
    public interface StartListener {
        void onStart();
    }
    public interface IndexedUpdateListener{
        /**
         * Gets the interpolated fraction and the milliseconds since the group's previous frame,
         * which is 0 on its first frame.
         */
        void onIndexedUpdate(float fraction,int diffMS);
    }
    public interface AnimationTag{}
    public UpdateListener updateListener;
    public EndListener endListener;
    public StartListener startListener;
    public IndexedUpdateListener indexedUpdateListener;
    /**
     * Reset to 0 by AnimationGroup.start, but AnimationGroup.advanceTo computes its own fraction
     * and does not read this field.
     */
    public float fraction = 0;
    /**
     * Any value other than RESTART makes odd repeat passes run backwards.
     */
    public int repeatMode = ValueAnimator.RESTART;
    /**
     * 0 plays once; a positive n stops at a raw fraction of n; -1 repeats until the group is
     * removed.
     */
    public int repeatCount  = 0;

    /**
     * Shared by every group copy holding this instance, since copies keep the same item objects.
     */
    public boolean started;
    public AnimationItem(int startTime,int duration,UpdateListener updateListener){
        this(startTime,duration,new LinearInterpolator(), updateListener);
    }
    public AnimationItem(int startTime,int duration, IndexedUpdateListener updateListener){
        this(startTime,duration,new LinearInterpolator(), updateListener);
    }
    public AnimationItem(int startTime,int duration,UpdateListener updateListener, EndListener endListener){
        this(startTime,duration,new LinearInterpolator(), updateListener,endListener);
    }
    public AnimationItem(int startTime,int duration,IndexedUpdateListener updateListener, EndListener endListener){
        this(startTime,duration,new LinearInterpolator(), updateListener,endListener);
    }
    public AnimationItem(int startTime,int duration, StartListener startListener,IndexedUpdateListener updateListener, EndListener endListener){
        this(startTime,duration,new LinearInterpolator(), startListener,updateListener,endListener);
    }
    public AnimationItem(int startTime,int duration,Interpolator interpolator,UpdateListener updateListener){
        // No end listener.
        this(startTime,duration,interpolator,updateListener,null);
    }
    public AnimationItem(int startTime,int duration,Interpolator interpolator,IndexedUpdateListener updateListener){
        this(startTime,duration,interpolator,updateListener,null);
    }
    public AnimationItem(int startTime,int duration,Interpolator interpolator,UpdateListener updateListener, EndListener endListener){
        this.startTime = startTime;
        this.duration = duration;
        this.interpolator = interpolator;
        this.updateListener = updateListener;
        this.endListener =endListener;
    }
    public AnimationItem(int startTime,int duration,Interpolator interpolator,IndexedUpdateListener updateListener, EndListener endListener){
        // No start listener.
        this(startTime,duration,interpolator,null, updateListener,endListener);
    }
    public AnimationItem(int startTime,int duration,Interpolator interpolator, StartListener startListener,IndexedUpdateListener updateListener, EndListener endListener){
        this.startTime = startTime;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.indexedUpdateListener =updateListener;
        this.endListener =endListener;
    }
    public AnimationItem(int startTime,int duration,Interpolator interpolator, StartListener startListener,UpdateListener updateListener, EndListener endListener){
        this(startTime,duration,interpolator,startListener,updateListener,endListener,null);
    }
    /**
     * The tag argument is accepted but not stored.
     */
    public AnimationItem(int startTime,int duration,Interpolator interpolator,StartListener startListener,UpdateListener updateListener,EndListener endListener,AnimationTag animationTag){
        //tag使用策略:暂无策略
        this.startTime = startTime;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.updateListener = updateListener;
        this.endListener =endListener;
    }
    /**
     * Milliseconds after the group's first advanced frame.
     */
    public int startTime;
    /**
     * Milliseconds for one pass; AnimationGroup divides elapsed time by it to get the fraction.
     */
    public int duration;
    public Interpolator interpolator;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // Running copies hold this same object, so a change applies from their next frame.
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRepeat(int repeatMode,int repeatCount) {
        this.repeatMode = repeatMode;
        this.repeatCount = repeatCount;
    }
}
