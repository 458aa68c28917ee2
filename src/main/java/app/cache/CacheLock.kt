package app.cache

/**
 * An identity cache that its writers lock around a read and a write (app.cache3 writers).
 */
interface CacheLock<K, V> {
    fun lock()

    fun unlock()

    fun get(key: K): V?

    fun put(key: K, value: V)
}
