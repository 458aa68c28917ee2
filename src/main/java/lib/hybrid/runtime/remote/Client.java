package lib.hybrid.runtime.remote;

import android.os.Bundle;
import android.os.RemoteException;

import util.Logger;
import remote.HybridServerEvents;

/** A client app bound to the platform: its key, its SDK version and its reply binder. */
public class Client {
    private static final String TAG = "Client";
    private final String mKey;
    private final HybridServerEvents mEvents;
    private final int mVersion;

    public Client(String key, HybridServerEvents events, int version) {
        mKey = key;
        mEvents = events;
        mVersion = version;
    }

    public String getKey() {
        return mKey;
    }

    public int getVersion() {
        return mVersion;
    }

    /** callbackId is the request's JSON, by which the client finds its pending request. */
    public void sendCallback(String callbackId, int code, String result) {
        try {
            mEvents.onCallback(callbackId, code, result);
        } catch (RemoteException e) {
            Logger.error(TAG, "callback to " + mKey + " failed", e);
        }
    }

    public void sendCallback(String callbackId, int code, Bundle result) {
        try {
            mEvents.onCallback(callbackId, code, result);
        } catch (RemoteException e) {
            Logger.error(TAG, "callback to " + mKey + " failed", e);
        }
    }
}
