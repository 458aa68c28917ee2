/*
 * Stand-in for the quick-game platform's UpslideUtil (platform library not in this tree): the
 * platform's swipe-up gesture support, absent here, so init does nothing.
 */
package com.vivo.hybrid.main.application;

import android.app.Application;

public final class UpslideUtil {
    private UpslideUtil() {
    }

    public static void initUpslideSupport(Application application) {
    }
}
