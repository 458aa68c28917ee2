/*
 * Wraps the default EventBus: posting passes straight through, while register and unregister first
 * check registration, so repeat calls do nothing.
 */
package app.util5;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtils {

    public static void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void registerSafely(Object object) {
        try {
            if (!EventBus.getDefault().isRegistered(object)) {
                // EventBus register throws for an object without subscriber methods; that
                // exception is printed, not propagated.
                EventBus.getDefault().register(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterSafely(Object object) {
        // The isRegistered check sits outside the try, so only unregister's exceptions are caught.
        if (EventBus.getDefault().isRegistered(object)) {
            try {
                EventBus.getDefault().unregister(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
