package viewpool

/**
 * Stores all of the [PoolingContainerListener]s currently registered on a particular [View].
 */
class ListenerHolder internal constructor() {
    /**
     * The list of [PoolingContainerListener]s currently registered on the [View] that owns this [ListenerHolder].
     */
    val listeners = ArrayList<PoolingContainerListener>()

    internal fun notifyListeners() {
        // Listeners are notified in reverse order.
        for (i in listeners.indices.reversed()) {
            listeners[i].onRelease()
        }
    }
}
