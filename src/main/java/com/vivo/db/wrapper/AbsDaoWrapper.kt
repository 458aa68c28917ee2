/*
 * Keeps an optional in-memory identity cache in front of an optional asynchronous store and routes
 * every insert, update, delete and query through both. Writes go to the cache first, through the
 * writer chosen by the writer mode, and then to the store. Reads check the cache before the store.
 * Store failures are caught, logged and passed to the optional callback rather than rethrown, and
 * a null dao turns each store call into a no-op.
 */
package com.vivo.db.wrapper

import com.vivo.db.wrapper.identityscope.IdentityScopeType
import log.LogHelper
import x7.CacheLock
import x7.DownloadConfig
import x7.DownloadRequest
import x7.FifoCache
import x7.PkgDownloadState
import app.cache3.CacheWriter
import app.cache3.OverwritingWriter
import app.cache3.PutIfAbsentWriter
import zl.BiCallback
import zl.Block

/**
 * Subclasses supply only key extraction; the session type and writer mode fixed here decide how
 * far caching takes part.
 */
abstract class AbsDaoWrapper<K : Any, V : Any>(
    val dao: AsyncCache<K, V>?,
    sessionType: IdentityScopeType,
    writerMode: Int
) {

    /**
     * A null key keeps a value out of the cache in the batch and single-insert paths, though the
     * store call still runs.
     */
    abstract fun getKey(data: V): K?

    var identityCache: CacheLock<K, V>? = when (sessionType) {
        IdentityScopeType.NONE -> null
        IdentityScopeType.SESSION,
        IdentityScopeType.SESSION_WITH_REFERENCE -> DownloadConfig()
        IdentityScopeType.SESSION_WITH_LRU_CACHE -> DownloadRequest()
        IdentityScopeType.SESSION_WITH_LFU_CACHE -> PkgDownloadState()
        IdentityScopeType.SESSION_WITH_FIFO_CACHE -> FifoCache()
    }
    /**
     * Writer mode 1 or 2 picks a writer; any other mode, or NONE, leaves it null, so inserts and
     * batch updates never reach the cache.
     */
    var identityScope: CacheWriter<K, V>? = if (sessionType == IdentityScopeType.NONE) {
        null
    } else if (writerMode == 1) {
        PutIfAbsentWriter()
    } else if (writerMode == 2) {
        OverwritingWriter()
    } else null

    /**
     * Cache writes for all items finish before the single batch store update; a store failure does
     * not undo them.
     */
    suspend fun updateAll(dataList: Iterable<V>?, block: BiCallback<Iterable<V>?, Throwable, Unit>?) {
        dataList ?: return
        dataList.forEach { data ->
            val key = getKey(data)
            key?.let {
                identityScope?.write(it, data, identityCache)
            }
        }
        updateAllToDb(dataList, block)
    }

    /**
     * This path puts straight into the cache instead of going through the writer, so the writer
     * mode does not affect it.
     */
    suspend fun update(data: V, block: BiCallback<V, Throwable, Unit>? = null) {
        val key = getKey(data)
        identityCache?.put(key, data)
        updateToDb(data, block)
    }

    /**
     * A failure here is reported once through the callback, with the same item and the caught
     * error.
     */
    suspend fun updateToDb(data: V, block: BiCallback<V, Throwable, Unit>?) {
        try {
            dao?.update(data)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("update2Db", e)
            block?.invoke(data, e)
        }
    }

    suspend fun updateAllToDb(dataList: Iterable<V>?, block: BiCallback<Iterable<V>?, Throwable, Unit>?) {
        try {
            dao?.updateAll(dataList)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("update2DbAll", e)
            block?.invoke(dataList, e)
        }
    }

    /**
     * The cache is cleared even when clearing the store throws.
     */
    suspend fun clear(block: Block<Throwable, Unit>?) {
        try {
            dao?.clear()
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("clear", e)
            block?.invoke(e)
        }
        identityCache?.clear()
    }

    /**
     * Unlike delete, cached entries are removed before the store call, so they are gone even if
     * the store removal fails.
     */
    suspend fun deleteAll(dataList: Iterable<V>?, block: BiCallback<Iterable<V>, Throwable, Unit>?) {
        dataList ?: return
        for (data in dataList) {
            removeFromCache(data)
        }
        try {
            dao?.removeAll(dataList)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("delete", e)
            block?.invoke(dataList, e)
        }
    }

    /**
     * A null item does nothing; otherwise the store delete runs before eviction from the cache.
     */
    suspend fun delete(data: V?, block: BiCallback<V, Throwable, Unit>?) {
        data?.let {
            deleteFromDb(it, block)
            removeFromCache(it)
        }
    }

    suspend fun deleteFromDb(data: V, block: BiCallback<V, Throwable, Unit>?) {
        try {
            dao?.remove(data)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("delete2Db", e)
            block?.invoke(data, e)
        }
    }

    fun removeFromCache(data: V) {
        getKey(data)?.let { identityCache?.remove(it) }
    }

    suspend fun insertAll(dataList: Iterable<V>?, block: BiCallback<Iterable<V>?, Throwable, Unit>?) {
        dataList ?: return
        dataList.forEach { data ->
            getKey(data)?.let {
                identityScope?.write(it, data, identityCache)
            }
        }
        insertAllToDb(dataList, block)
    }

    /**
     * The cache write and store insert happen only for a non-null item; a null key skips just the
     * cache.
     */
    suspend fun insert(data: V?, block: BiCallback<V, Throwable, Unit>? = null) {
        data?.let {
            getKey(it)?.let { key ->
                identityScope?.write(key, data, identityCache)
            }
            insertToDb(data, block)
        }
    }

    suspend fun insertAllToDb(dataList: Iterable<V>?, block: BiCallback<Iterable<V>?, Throwable, Unit>?) {
        try {
            dao?.putAll(dataList)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("insert2DBAll", e)
            block?.invoke(dataList, e)
        }
    }

    suspend fun insertToDb(data: V, block: BiCallback<V, Throwable, Unit>?) {
        try {
            dao?.put(data)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("insert2Db", e)
            block?.invoke(data, e)
        }
    }

    fun lock() {
        identityCache?.lock()
    }

    /**
     * A cached value returns without touching the store; only a cache miss or null value triggers
     * a store read.
     */
    suspend fun query(
        key: K?,
        block: BiCallback<K?, Throwable, Unit>? = null
    ): V? {
        val localData = getFromCache(key)
        if (localData == null) {
            return queryFromDb(key, block)
        }
        return localData
    }

    /**
     * Returns null both when the store fails and when the dao is absent, so callers cannot tell
     * these apart from a missing row.
     */
    suspend fun queryFromDb(key: K?, block: BiCallback<K?, Throwable, Unit>?): V? {
        try {
            return dao?.get(key)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("queryFromDB", e)
            block?.invoke(key, e)
        }
        return null
    }

    suspend fun queryAllFromDb(
        keys: List<K?>?,
        block: BiCallback<List<K?>?, Throwable, Unit>?
    ): List<V>? {
        try {
            return dao?.getAll(keys)
        } catch (e: Throwable) {
            LogHelper.errorWithoutTag("queryFromDBAll", e)
            block?.invoke(keys, e)
        }
        return null
    }

    fun getFromCache(key: K?): V? =
        identityCache?.get(key)

    /**
     * Results are not in key order: cached values come first, then store values. For example, keys
     * [a, b, c] with a and c cached give [va, vc] and load only b, so the result is [va, vc, vb].
     */
    suspend fun queryWithKeys(
        keys: List<K?>?,
        block: BiCallback<List<K?>?, Throwable, Unit>?
    ): List<V>? {
        val data = mutableListOf<V>()
        // Null keys yield an empty list, not null.
        keys ?: return data

        if (identityCache != null) {
            val loadFromDbKeys = mutableListOf<K?>() // 需要从数据库获取的键
            // Split the keys into cached values and keys still to be loaded, under the cache lock
            lock()
            try {
                for (key in keys) {
                    val localData = identityCache!!.getLocked(key)
                    if (localData == null) {
                        loadFromDbKeys.add(key)
                    } else {
                        data.add(localData)
                    }
                }
                // An empty key list also ends here, with an empty result and no store call.
                if (loadFromDbKeys.isEmpty()) {
                    return data
                }
            } finally {
                // The lock is released before the store call, so the store read does not hold up
                // other cache users.
                unlock()
            }
            val dbData = queryAllFromDb(loadFromDbKeys, block)
            if (dbData != null) {
                data.addAll(dbData)
                return data
            }
        }
        // Reached without a cache, or when the partial store read returned null, in which case
        // every key is requested again.
        return queryAllFromDb(keys, block)
    }

    fun unlock() {
        identityCache?.unlock()
    }
}
