/*
 * Stand-in for the vendor base library's BaseLib (not served by any registry): keeps the
 * application context and log prefix that init is given.
 */
package com.vivo.ic;

import android.content.Context;

public final class BaseLib {
    private static Context sContext;
    private static String sLogPrefix;

    private BaseLib() {
    }

    public static void init(Context context, String logPrefix) {
        sContext = context.getApplicationContext();
        sLogPrefix = logPrefix;
    }

    public static Context getContext() {
        return sContext;
    }
}
