// Stand-in for the app store's package client (outside SDK, not served). There is no store here:
// a package query answers on the given handler with no result (an empty array).
package appstore;

import android.os.Handler;

import appstoreapi.ResultCallback;

public class PackageStatusManager2 {
    private static final PackageStatusManager2 INSTANCE = new PackageStatusManager2();

    public static PackageStatusManager2 getInstance() {
        return INSTANCE;
    }

    public void queryPackage(String path, boolean silent, String extra, Handler handler, ResultCallback callback) {
        handler.post(() -> callback.onResult(-1, "[]"));
    }
}
