package app.cache3

import app.cache.CacheLock

// =============================================
// CacheWriter — writes a value into the cache while holding its lock.
// =============================================

interface CacheWriter<K, V> {
    /**
     * PutIfAbsentWriter and OverwritingWriter both write nothing when lock is null.
     */
    fun write(key: K, value: V, lock: CacheLock<K, V>?)
}
