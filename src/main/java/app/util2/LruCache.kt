package app.util2

/** Wraps an access-ordered map, so iteration runs from least to most recently used entry. */
class LruCache<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {
    /**
     * The final true selects access order, so reads and writes move an entry to the end.
     */
    val map: LinkedHashMap<K, V> = LinkedHashMap(initialCapacity, loadFactor, true)

    /**
     * Even a read reorders the map, so calling this while iterating entrySet fails.
     */
    operator fun get(key: K): V? {
        return this.map[key]
    }

    val entrySet: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = this.map.entries

    val isEmpty: Boolean
        get() = this.map.isEmpty()

    fun put(key: K, value: V): V? {
        return this.map.put(key, value)
    }

    fun remove(key: K): V? {
        return this.map.remove(key)
    }
}
