package app.cache3

import app.cache.CacheLock

/** Always writes the value, replacing any existing entry; does nothing without a lock. */
class OverwritingWriter<K, V> : CacheWriter<K, V> {
    override fun write(key: K, value: V, lock: CacheLock<K, V>?) {
        lock?.lock()
        try {
            lock?.put(key, value)
        } finally {
            // Unlocking in finally means a throwing put still releases the lock.
            lock?.unlock()
        }
    }
}
