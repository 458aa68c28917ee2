package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

import app.popup2.LayoutRes;

/**
 * The kit's pop-push bar: a transient bar shown in its parent (the coordinator or content frame that
 * VInternal finds) and queued through PopPushManager, one at a time, until its duration runs out
 * or it is dismissed. Callbacks (r_2) hear when it is shown (onShown) and dismissed (onDismissed,
 * with the event: 1 action, 2 timeout, 3 manual, 4 replaced by the next one).
 */
public abstract class VBasePopPushInternal<B extends VBasePopPushInternal<B>> {
    /** Listener of one bar: told when it is dismissed (with the event) and when it is shown. */
    public abstract static class r_2<B> {
        public void onDismissed(B popPush, int event) {}

        public void onShown(B popPush) {}
    }

    /** The bar's own frame; the content view is its only child. */
    public static class PopPushBaseLayout extends FrameLayout {
        public PopPushBaseLayout(Context context) { this(context, null); }

        public PopPushBaseLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    }

    /** The bar's behavior in a CoordinatorLayout parent, tied to the manager that queues it. */
    public static class Behavior extends CoordinatorLayout.Behavior<View> {
        public final PopPushManager manager;

        public Behavior(PopPushManager manager) { this.manager = manager; }
    }

    public final ViewGroup targetParent;
    public final Context context;
    public final PopPushBaseLayout i;
    public final PopPushManager manager;
    public final List<r_2<B>> callbacks = new ArrayList<>();
    public int duration;

    public final PopPushManager.PopPushCallback managerCallback = new PopPushManager.PopPushCallback() {
        @Override
        public void show() {
            if (i.getParent() == null) targetParent.addView(i);
            // Starts the timeout of the record now current (PopPushManager names this step pauseTimeout).
            manager.pauseTimeout(this);
            for (r_2<B> callback : new ArrayList<>(callbacks)) callback.onShown(self());
        }

        @Override
        public void dismiss(int event) {
            targetParent.removeView(i);
            manager.onDismissed(this);
            for (r_2<B> callback : new ArrayList<>(callbacks)) callback.onDismissed(self(), event);
        }
    };

    public VBasePopPushInternal(Context context, ViewGroup parent, View content, PopPushManager manager) {
        this.targetParent = parent;
        this.context = context;
        // Without a manager of its own the bar queues in the shared one.
        this.manager = manager != null ? manager : PopPushManager.getInstance();
        i = (PopPushBaseLayout) LayoutInflater.from(context).inflate(LayoutRes.torviria_poppush_main_layout, parent, false);
        i.addView(content);
    }

    @SuppressWarnings("unchecked")
    public final B self() { return (B) this; }

    /** The context the bar was built with. */
    public Context getContext() { return context; }

    /** The bar's view, added to the parent while shown. */
    public View getView() { return i; }

    /** Sets how long it stays: milliseconds, or -2 (until dismissed), -1 (short), 0 (long). */
    @SuppressWarnings("unchecked")
    public B setDuration(int duration) {
        this.duration = duration;
        return (B) this;
    }

    public int getDuration() { return duration; }

    public B addCallback(r_2<B> callback) {
        if (callback != null) callbacks.add(callback);
        return self();
    }

    /** Sets the bar's behavior where its parent is a CoordinatorLayout. */
    public void setBehavior(Behavior behavior) {
        if (i.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) i.getLayoutParams()).setBehavior(behavior);
        }
    }

    /** Where the bar sits in its parent, from its layout gravity: 2 at the bottom, else 1 (top). */
    public int getVerticalPosition() {
        ViewGroup.LayoutParams lp = i.getLayoutParams();
        int gravity = lp instanceof CoordinatorLayout.LayoutParams ? ((CoordinatorLayout.LayoutParams) lp).gravity
                : lp instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) lp).gravity : 0;
        return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? 2 : 1;
    }

    /** Lays the bar's view out again (after its width changed). */
    public void relayout(View view) { view.requestLayout(); }

    /** Queues the bar; it shows once no other bar is up. */
    public void show() { manager.show2(getDuration(), managerCallback); }

    /** Dismisses it by hand (event 3). */
    public void dismiss() { dismiss(3); }

    public void dismiss(int event) { manager.dismiss2(managerCallback, event); }

    /** True while it is the bar shown. */
    public boolean isShown() { return manager.isCurrent(managerCallback); }
}
