/* Stand-in for the vendor account SDK (not served by any registry): keeps the context the SDK was started with. */
package com.evmerel.account.base.utils;

import android.content.Context;

public final class BaseLib {
    public static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
