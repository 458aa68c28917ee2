/*
 * A broadcast receiver that passes every broadcast it gets on to each registered callback. It
 * ignores the intent's contents, so any delivered broadcast counts as a change.
 */
package com.vivo.pointsdk.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

import callback.NetworkStateCallback;

/** Registered for connectivity changes; tells each network state callback of a change. */
public class NetworkStateListener extends BroadcastReceiver {
    /**
     * Copy-on-write: the loop in onReceive walks a snapshot, so callbacks added meanwhile do not
     * disturb it.
     */
    private final CopyOnWriteArrayList<NetworkStateCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addNetworkStateCallback(NetworkStateCallback callback) {
        // A callback registered twice is still called once.
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (NetworkStateCallback callback : callbacks) {
            callback.onNetworkChanged();
        }
    }
}
