package vendor.hybrid.platform.event;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.core.ui.event.EventInfo;
import lib.hybrid.runtime.remote.Client;
import lib.platform.hybrid.main.request.RequestExecutor;
import remote.HybridServerEvents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends a game's event to the platform as a request of the event's name, answered by the platform's
 * response class for it; the callback gets the response's code (0 = done) and result once.
 */
public final class EventDispatcher {
    public static final int CODE_TIMEOUT = -2;
    private static final AtomicInteger sId = new AtomicInteger();

    public interface Callback {
        void callback(int code, String result);
    }

    public interface ResultCallback extends Callback {
    }

    public interface EventCallback extends Callback {
    }

    private EventDispatcher() {
    }

    public static void dispatch(Context context, EventParams params, Callback callback) {
        dispatch(context, params, callback, 0);
    }

    public static void dispatchWithTimeout(Context context, EventParams params, Callback callback, long timeout) {
        dispatch(context, params, callback, timeout);
    }

    /** With a timeout above 0, a platform that hasn't answered in time is taken as CODE_TIMEOUT. */
    public static void dispatch(Context context, EventParams params, final Callback callback, long timeout) {
        final Callback once = new Callback() {
            private boolean mDone;

            @Override
            public synchronized void callback(int code, String result) {
                if (!mDone && callback != null) {
                    mDone = true;
                    callback.callback(code, result);
                }
            }
        };
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> once.callback(CODE_TIMEOUT, null), timeout);
        }
        JSONObject request = new JSONObject();
        try {
            request.put("Request_mId", sId.incrementAndGet());
            request.put("Request_mRequestKey", params.getName());
            request.put("Request_mClientPkg", context.getPackageName());
            request.put("Request_mParams", params.getParams());
        } catch (JSONException e) {
            // string and object values only: put cannot fail
        }
        HybridServerEvents events = new HybridServerEvents.ServerCallback() {
            @Override
            public void onCallback(String requestJson, int responseCode, String responseData) {
                once.callback(responseCode, responseData);
            }

            @Override
            public void onCallback(String requestJson, int responseCode, Bundle responseBundle) {
                once.callback(responseCode, responseBundle == null ? null : responseBundle.toString());
            }
        };
        RequestExecutor.getInstance().execute(context, new Client("event", events, 0), request.toString());
    }

    /** The info this app's events carry: its version code; null when the package manager doesn't know it. */
    public static EventInfo getEventInfo(Context context) {
        try {
            return new EventInfo(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
