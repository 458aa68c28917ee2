package com.vivo.minigamecenter.core.data.source.local.cache

import android.content.Context
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.util.JsonUtil
import app.network.CipherManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.security.MessageDigest

/**
 * 使用 DiskLruCache 作为底层实现的本地缓存门面类。
 *
 * 说明：
 * - 通过 [initCache] 初始化一次磁盘缓存；
 * - 所有读写都在 [Dispatchers.IO] 上执行，避免阻塞主线程；
 * - 缓存内容为加密后的 JSON，条目名为 key 的 MD5；
 * - 对外暴露 getAsync/getAsync2/putAsync/putAsync2/remove API。
 */
object LocalJsonCache {

    /**
     * Stays null until initCache succeeds. While it is null, every read, write and remove does
     * nothing, and reads return null.
     */
    var diskCache: DiskLruCache? = null
        private set

    /**
     * 初始化缓存目录和磁盘缓存（上限 10MB）。
     *
     * @param context 通常传 Application Context
     * @param cacheFolderName 缓存文件夹名称，默认 "json_cache"
     */
    fun initCache(
        context: Context,
        cacheFolderName: String = "json_cache",
    ) {
        try {
            val dir = File(context.cacheDir, cacheFolderName).apply {
                if (!exists()) mkdirs()
            }
            // Version 1 with one value per entry, so each entry holds one stream at index 0. The
            // limit is 10,485,760 bytes; beyond it, least recently used entries are evicted.
            diskCache = DiskLruCache.open(dir,1, 1, 10L * 1024 * 1024)
        } catch (e: Exception) {
            // A failure here is only logged and leaves diskCache unchanged.
            VLog.e("LocalJsonCache", "init error", e)
        }
    }

    fun md5(key: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        // Each byte is padded to two lowercase hex digits, so 0x0A becomes "0a" and the 16 digest
        // bytes always give a 32-character entry name.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    // 对外暴露 suspend API，读写在 IO 调度器上执行

    suspend fun <T> getAsync(key: String, clazz: Class<T>): T? = withContext(Dispatchers.IO) {
        try {
            val hashed = md5(key)
            // A missing entry and an uninitialized cache both return null without logging.
            val snapshot = diskCache?.get(hashed) ?: return@withContext null
            snapshot.getInputStream(0)
                .bufferedReader(Charsets.UTF_8)
                .use { reader ->
                    val cipherText = reader.readText()
                    // The stored text must be decrypted before parsing. A decryption or parse
                    // failure falls into the outer catch and returns null.
                    val plain = CipherManager.decryptString(cipherText)
                    JsonUtil.fromJson2(plain, clazz)
                }
        } catch (e: Exception) {
            VLog.e("LocalJsonCache", "getAsync error", e)
            null
        }
    }

    suspend inline fun <reified T> getAsync2(key: String): T? = withContext(Dispatchers.IO) {
        try {
            val hashed = md5(key)
            val snapshot = diskCache?.get(hashed) ?: return@withContext null
            snapshot.getInputStream(0)
                .bufferedReader(Charsets.UTF_8)
                .use { reader ->
                    val cipherText = reader.readText()
                    val plain = CipherManager.decryptString(cipherText)
                    // Blank plaintext counts as a miss rather than being decoded.
                    if (!plain.isNullOrBlank()) {
                        System.currentTimeMillis()
                        try {
                            val format = JsonUtil.json
                            // Decoding uses kotlinx.serialization with the reified type, so the
                            // entry should have been written by putAsync2 with the same type.
                            format.decodeFromString<T?>(plain)
                        } catch (e: Exception) {
                            com.vivo.ic.VLog.e("JsonUtil", "fromJson(reified kotlin) error: " + e.message)
                            null
                        }
                    } else {
                        null
                    }
                }
        } catch (e: Exception) {
            VLog.e("LocalJsonCache", "getAsync error", e)
            null
        }
    }

    suspend fun <T> putAsync(key: String, data: T): Unit = withContext(Dispatchers.IO) {
        try {
            val json = JsonUtil.toJson(data)
            // A null serialization result skips the write and leaves any existing entry for the
            // key untouched.
            if (json == null) return@withContext
            val finalJson = CipherManager.encryptString(json)

            val hashed = md5(key)
            // edit returns null while another edit of the same entry is open, so a concurrent
            // write to that key is dropped without logging.
            val editor = diskCache?.edit(hashed) ?: return@withContext
            try {
                editor.newOutputStream(0).use {
                    it.write(finalJson.toByteArray(Charsets.UTF_8))
                }
                // commit runs only after use has closed the stream. On failure, abort discards the
                // partial write so readers keep the old value, and the rethrow lets the outer
                // catch log it.
                editor.commit()
            } catch (e: Exception) {
                editor.abort()
                throw e
            }
        } catch (e: Exception) {
            VLog.e("LocalJsonCache", "putAsync error", e)
        }
    }

    /**
     * Takes data before key, the reverse of putAsync.
     */
    suspend inline fun <reified T> putAsync2(data: T, key: String): Unit = withContext(Dispatchers.IO) {
        try {
            val json = if (data != null) {
                System.currentTimeMillis()
                try {
                    val format = JsonUtil.json
                    val text = format.encodeToString<T>(data)
                    val sizeKb = text.length / 1024
                    text
                } catch (e: Exception) {
                    com.vivo.ic.VLog.e("JsonUtil", "toJson(kotlin) error: " + e.message)
                    null
                }
            } else {
                null
            } ?: return@withContext
            val finalJson = CipherManager.encryptString(json)

            val hashed = md5(key)
            val editor = diskCache?.edit(hashed) ?: return@withContext
            try {
                editor.newOutputStream(0).use {
                    it.write(finalJson.toByteArray(Charsets.UTF_8))
                }
                editor.commit()
            } catch (e: Exception) {
                editor.abort()
                throw e
            }
        } catch (e: Exception) {
            VLog.e("LocalJsonCache", "putAsync error", e)
        }
    }

    fun remove(key: String) {
        val hashed = md5(key)
        // Runs on the caller's thread and catches nothing, unlike the other methods.
        diskCache?.remove(hashed)
    }
}
