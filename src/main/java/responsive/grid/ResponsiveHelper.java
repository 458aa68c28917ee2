/*
 * Both methods ignore their arguments: bindActivity does nothing and getHostContext always returns
 * null.
 */
package responsive.grid;

import android.app.Activity;
import android.content.Context;

public final class ResponsiveHelper {
    public static void bindActivity(ResponsiveHost host, Activity activity) {
    }

    public static Context getHostContext(ResponsiveHost host) {
        return null;
    }
}
