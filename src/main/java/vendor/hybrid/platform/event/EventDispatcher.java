package vendor.hybrid.platform.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends a game's event to the platform side, which answers through the callback with a code (0 =
 * done) and a result string. The platform registers one handler per event name; an event that no
 * handler takes is answered with CODE_NO_HANDLER.
 */
public final class EventDispatcher {
    public static final int CODE_NO_HANDLER = -1;
    public static final int CODE_TIMEOUT = -2;

    public interface Callback {
        void callback(int code, String result);
    }

    public interface ResultCallback extends Callback {
    }

    public interface EventCallback extends Callback {
    }

    /** The platform's side of one event name. */
    public interface Handler2 {
        void handle(Context context, EventParams params, Callback callback);
    }

    private static final Map<String, Handler2> HANDLERS = new ConcurrentHashMap<>();

    private EventDispatcher() {
    }

    public static void register(String name, Handler2 handler) {
        HANDLERS.put(name, handler);
    }

    public static void dispatch(Context context, EventParams params, Callback callback) {
        dispatch(context, params, callback, 0);
    }

    /** With a timeout above 0, a handler that hasn't answered in time gets CODE_TIMEOUT sent instead. */
    public static void dispatch(Context context, EventParams params, final Callback callback, long timeout) {
        final Callback once = callback == null ? null : new Callback() {
            private boolean mDone;

            @Override
            public synchronized void callback(int code, String result) {
                if (!mDone) {
                    mDone = true;
                    callback.callback(code, result);
                }
            }
        };
        Handler2 handler = HANDLERS.get(params.getName());
        if (handler == null) {
            if (once != null) {
                once.callback(CODE_NO_HANDLER, null);
            }
            return;
        }
        if (once != null && timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> once.callback(CODE_TIMEOUT, null), timeout);
        }
        handler.handle(context, params, once == null ? (code, result) -> { } : once);
    }
}
