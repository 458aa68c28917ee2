/*
 * Stand-in for the quick-game platform's GameUpslideUtil (platform library not in this tree): the
 * game side of the swipe-up gesture support, absent here, so init does nothing.
 */
package com.vivo.hybrid.game.utils;

import android.app.Application;

public final class GameUpslideUtil {
    private GameUpslideUtil() {
    }

    public static void initUpslideGameSupport(Application application) {
    }
}
