package app.cache3

import app.cache.CacheLock

/** Writes the value only when the key has no entry yet; does nothing without a lock. */
class PutIfAbsentWriter<K, V> : CacheWriter<K, V> {
    override fun write(key: K, value: V, lock: CacheLock<K, V>?) {
        lock?.lock()
        try {
            // Check and put happen under one lock hold. A stored null value counts as absent.
            if (lock?.get(key) == null) {
                lock?.put(key, value)
            }
        } finally {
            // Unlocking in finally means a throwing get or put still releases the lock.
            lock?.unlock()
        }
    }
}
