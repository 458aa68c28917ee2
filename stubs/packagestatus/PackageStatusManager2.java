// Stand-in for the app store's package-status service (outside SDK, not served): it keeps the
// callbacks that are added; with no app store on this machine, no package event ever reaches them.
package packagestatus;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import appstore.AppStoreCallback;

public class PackageStatusManager2 {
    private static final PackageStatusManager2 INSTANCE = new PackageStatusManager2();
    private final List<AppStoreCallback> callbacks = new ArrayList<>();

    public static PackageStatusManager2 getInstance() {
        return INSTANCE;
    }

    public void addCallback(Context context, boolean listenInstall, AppStoreCallback callback) {
        callbacks.add(callback);
    }
}
