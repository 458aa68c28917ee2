// Stand-in for the app store's package client (outside SDK, not served). There is no store here:
// a package query answers on the given handler with no result (an empty array), and the callbacks
// that are added are kept, with no package event ever reaching them.
package appstore;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import appstoreapi.ResultCallback;

public class PackageStatusManager2 {
    private static final PackageStatusManager2 INSTANCE = new PackageStatusManager2();
    private final List<AppStoreCallback> callbacks = new ArrayList<>();

    public static PackageStatusManager2 getInstance() {
        return INSTANCE;
    }

    public void queryPackage(String path, boolean silent, String extra, Handler handler, ResultCallback callback) {
        handler.post(() -> callback.onResult(-1, "[]"));
    }

    public void addCallback(Context context, boolean listenInstall, AppStoreCallback callback) {
        callbacks.add(callback);
    }
}
