// Stand-in for the platform's switch for launches from web links: it is set by the platform's
// config server, which this build doesn't reach, so it stays closed.
package base.app.service.filter.url;

import android.content.Context;

public final class UrlSwitchUtils {
    private UrlSwitchUtils() {
    }

    public static boolean isUrlSwitchOpen(Context context) {
        return false;
    }
}
