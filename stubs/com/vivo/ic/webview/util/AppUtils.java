/* Stand-in for the vendor web-view SDK (not served by any registry): app helpers. */
package com.vivo.ic.webview.util;

import android.app.Activity;

public final class AppUtils {
    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }
}
