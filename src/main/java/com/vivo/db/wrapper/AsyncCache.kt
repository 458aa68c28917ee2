/*
 * Suspending key-value cache contract: single-item operations must be implemented, bulk writes and
 * clear default to nothing, getAll to null.
 */
package com.vivo.db.wrapper

/**
 * 一个基于key-value结构的协程异步缓存
 */
interface AsyncCache<K, V> {

    suspend fun put(value: V)

    suspend fun putAll(items: Iterable<V>) {}

    suspend fun remove(value: V)

    suspend fun removeAll(items: Iterable<V>) {}

    suspend fun clear() {}

    suspend fun update(value: V)

    suspend fun updateAll(items: Iterable<V>) {}

    suspend fun get(key: K): V?

    suspend fun getAll(keys: Iterable<K>): List<V>? = null
}
