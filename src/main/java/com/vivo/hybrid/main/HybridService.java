/*
 * Bound service that hands every client the same HybridBinder, created in onCreate. The client_key
 * extra is only logged on bind. On unbind it is used to drop that client from the shared
 * RequestExecutor, and the executor is released when the service is destroyed.
 */
package com.vivo.hybrid.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import util.Logger;
import lib.platform.hybrid.main.HybridBinder;
import remote.HybridServer;
import lib.platform.hybrid.main.request.RequestExecutor;

public class HybridService extends Service {
    private static final String TAG = "HybridService";
    private static final String KEY_CLIENT_KEY = "client_key";
    public HybridServer.HybridServerStub binder;

    /**
     * Static forwarder to checkClientKey for callers holding the service instance.
     */
    public static int getClientType(HybridService service, String clientKey) {
        return service.checkClientKey(clientKey);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent == null || !intent.hasExtra(KEY_CLIENT_KEY)) {
            Logger.error(TAG, "null of clientKey");
        } else {
            final String clientKey = intent.getStringExtra(KEY_CLIENT_KEY);
            Logger.info(TAG, "bind service: clientKey = " + clientKey);
        }
        // Returned even when the key is missing, so binding does not fail on the key check.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system does not recreate the service for this start
        // request.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate mRequestExecutor=" + RequestExecutor.getInstance());
        binder = new HybridBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestExecutor.getInstance().release();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (intent == null || !intent.hasExtra(KEY_CLIENT_KEY)) {
            Logger.error(TAG, "null of clientKey");
        } else {
            final String clientKey = intent.getStringExtra(KEY_CLIENT_KEY);
            // Only a client whose key arrives with the unbind intent is removed; an unbind without
            // the extra just logs.
            RequestExecutor.getInstance().removeClient(clientKey);
        }

        return super.onUnbind(intent);
    }

    public final int checkClientKey(String clientKey) {
        if (!TextUtils.isEmpty(clientKey) && clientKey.startsWith("@@@")) {
            return 1;
        }

        return 0;
    }
}
