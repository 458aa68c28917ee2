/*
 * Groups animation items under integer ids and hands copies of those groups to a shared
 * dispatcher, which drives them from display frame callbacks. The map holds each group as a
 * template. Starting a group queues a fresh copy whose parent is the stored group, so the same
 * group can be started again, and cancel and restart find the running copies through that parent
 * link. The dispatcher posts start, restart and cancel to the main thread, so they take effect
 * after the call returns, in the order they were posted.
 */
package animation4;

import java.util.HashMap;

public class AnimationController {
    public static final int DEFAULT_GROUP_ID = 0;
    public AnimationDispatcher dispatcher = new AnimationDispatcher();
    /**
     * Created lazily on first add; entries are never removed here, and running copies never appear
     * in this map.
     */
    public final HashMap<Integer, AnimationGroup> groups = new HashMap<>();


    public void addAnimationToGroup(int groupId, AnimationItem animation) {
        if (animation != null) {
            AnimationGroup group = groups.get(groupId);
            if (group == null) {
                // The group's owner is this controller, which is how the dispatcher later removes
                // all of this controller's running groups at once.
                group = new AnimationGroup(this);
                groups.put(groupId, group);
            }
            group.addAnimation(animation);
        }
    }

    public void addToDefaultGroup(AnimationItem animation) {
        addAnimationToGroup(AnimationController.DEFAULT_GROUP_ID, animation);
    }

    public void setFrameListener(FrameListener listener) {
        this.dispatcher.frameListener = listener;
    }

    public AnimationDispatcher getDispatcher() {
        return dispatcher;
    }

    public void startDefaultGroup() {
        startGroup(AnimationController.DEFAULT_GROUP_ID);
    }

    public void startGroup(int groupId) {
        AnimationGroup group = groups.get(groupId);
        if (group != null) {
            // Clears every running group of this controller, not just copies of this one; both
            // steps post to the same handler, so the removal runs before the insert.
            dispatcher.removeAllAnimations(this);
            dispatcher.startGroupAsync(group.copy());
        }
    }

    public void restartGroup(int groupId) {
        AnimationGroup group = groups.get(groupId);
        if (group != null) {
            // Removes only running copies whose parent is this group, so other groups of the
            // controller keep playing.
            dispatcher.removeGroupAsync(group);
            dispatcher.startGroupAsync(group.copy());
        }
    }

    public void removeAnimationFromGroup(int groupId, AnimationItem animation) {
        if (animation != null) {
            AnimationGroup group = groups.get(groupId);
            if (group != null) {
                group.removeAnimation(animation);
            }
        }
    }

    public void removeAnimation(AnimationItem animation) {
        removeAnimationFromGroup(DEFAULT_GROUP_ID, animation);
    }

    public void setDispatcher(AnimationDispatcher dispatcher) {
        // Groups already inserted into the previous dispatcher stay in its list and keep running
        // there.
        this.dispatcher = dispatcher;
    }

    public void setFrameRate(int frameRate){
        this.dispatcher.setFrameRate(frameRate);
    }

    public void cancelAll(){
        dispatcher.removeAllAnimations(this);
    }
    public void cancelGroup(int groupId){
        AnimationGroup group = groups.get(groupId);
        if (group != null) {
            dispatcher.removeGroupAsync(group);
        }
    }

    public interface FrameListener {
        void onFrame(long frameNanos);
    }
}
