/*
 * Registers and unregisters subscribers on the default EventBus and ignores any exception it
 * throws; unregister skips null.
 */
package app.util5

object EventBusHelper {

    fun register(subscriber: Any?) {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun unregister(subscriber: Any?) {
        if (subscriber == null) return
        try {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
        } catch (e: Exception) {
            // ignore
        }
    }
}
