/*
 * Keeps each game's permission answers in a SharedPreferences file named after its package, with
 * one string per permission name. The grant and reject calls write into that same file, and the
 * check and the forbidden test read it back. A later grant therefore overwrites an earlier
 * refusal, and a later refusal overwrites a grant.
 */
package com.vivo.hybrid.game.jsruntime.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Each game's answers to permission prompts, kept per package: granted, refused, or refused with
 * "don't ask again" (forbidden).
 */
public final class GamePermission {
    private static final String GRANTED = "granted";
    private static final String FORBIDDEN = "forbidden";

    private GamePermission() {
    }

    private static SharedPreferences prefs(Context context, String packageName) {
        return context.getSharedPreferences("game_permission_" + packageName, Context.MODE_PRIVATE);
    }

    public static int[] checkPermissions(Context context, String packageName, String[] permissions) {
        SharedPreferences prefs = prefs(context, packageName);
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Only the stored "granted" counts as granted. A missing entry, "rejected" and
            // "forbidden" all map to PERMISSION_DENIED.
            results[i] = GRANTED.equals(prefs.getString(permissions[i], null))
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return results;
    }

    public static void rejectPermissions(Context context, String packageName, String[] permissions, boolean neverAsk) {
        SharedPreferences.Editor editor = prefs(context, packageName).edit();
        for (String permission : permissions) {
            editor.putString(permission, neverAsk ? FORBIDDEN : "rejected");
        }
        // apply saves to disk in the background but changes the in-memory preferences at once, so
        // a check made right after already sees the new answers.
        editor.apply();
    }

    public static void grantPermissions(Context context, String packageName, String[] permissions) {
        SharedPreferences.Editor editor = prefs(context, packageName).edit();
        for (String permission : permissions) {
            editor.putString(permission, GRANTED);
        }
        editor.apply();
    }

    public static boolean shouldShowForbidden(Context context, String packageName, String permission) {
        return FORBIDDEN.equals(prefs(context, packageName).getString(permission, null));
    }
}
