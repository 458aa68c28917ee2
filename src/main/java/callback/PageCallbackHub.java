/*
 * Registered as activity lifecycle callbacks. It counts started activities to tell foreground from
 * background, and it reports each resume as a page change. Every registered PageCallback is told
 * each event, with the activity named by its class name.
 */
package callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the page callbacks which page is shown and when the app goes to the foreground or background. */
public class PageCallbackHub implements Application.ActivityLifecycleCallbacks {
    /**
     * The copy-on-write list lets callbacks be added while events iterate it, and addIfAbsent
     * keeps each callback only once.
     */
    private final CopyOnWriteArrayList<PageCallback> pageCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Counts activities that have started and not yet stopped. Lifecycle callbacks arrive on the
     * main thread, so this plain counter sees them in order.
     */
    private int startedCount;

    public void addPageCallback(PageCallback pageCallback) {
        pageCallbacks.addIfAbsent(pageCallback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means only a start that finds the count at 0 reports foreground. For
        // example, A starts (0 to 1, reported), then B starts (1 to 2, silent).
        if (startedCount++ == 0) {
            for (PageCallback callback : pageCallbacks) {
                callback.onAppForeground(activity.getClass().getName());
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (PageCallback callback : pageCallbacks) {
            callback.onPageChanged(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When A opens B, B starts before A stops, so the count goes 1, 2, 1 and no background is
        // reported. Stopping the last activity (1 to 0) does report it.
        if (--startedCount == 0) {
            for (PageCallback callback : pageCallbacks) {
                callback.onAppBackground(activity.getClass().getName());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
