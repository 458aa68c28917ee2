/*
 * Returns true only when the accessibility manager is enabled and touch exploration is on. A null
 * context or an unavailable service yields false.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/** Whether an accessibility service (talkback) is on. */
public final class VAccessibilityUtils {
    private VAccessibilityUtils() {}

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }
}
