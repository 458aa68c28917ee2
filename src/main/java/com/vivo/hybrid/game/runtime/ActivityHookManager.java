/*
 * Holds one process-wide hook that every activity start is offered to; with no hook registered,
 * onStartActivity returns false.
 */
package com.vivo.hybrid.game.runtime;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets a registered hook intercept activity starts.
 */
public class ActivityHookManager {

    public static ActivityHook sActivityHook;

    /**
     * A later call replaces the previous hook, and passing null removes it.
     */
    public static void init(ActivityHook activityHook) {
        sActivityHook = activityHook;
    }

    public static boolean onStartActivity(Activity activity, Intent intent) {
        return sActivityHook != null && sActivityHook.onStartActivity(activity, intent);
    }

    public interface ActivityHook {
        boolean onStartActivity(Activity activity, Intent intent);
    }
}
