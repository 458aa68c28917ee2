/* Stand-in for the vendor account SDK (not served by any registry): the application context that the SDK was started with. */
package core;

import android.content.Context;

public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
