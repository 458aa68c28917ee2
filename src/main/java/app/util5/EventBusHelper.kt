package app.util5

object EventBusHelper {

    fun register(subscriber: Any?) {
        // Exceptions are swallowed, so callers never learn that registration failed.
        try {
            dn.c_2.d().q(subscriber)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun unregister(subscriber: Any?) {
        if (subscriber == null) return
        try {
            dn.c_2.d().s(subscriber)
        } catch (e: Exception) {
            // ignore
        }
    }
}
