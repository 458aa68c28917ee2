/*
 * Decodes JSON into a reified type with the shared JsonUtil format, taking the serializer from
 * that format's module. It returns null for null or blank input and for any decode failure.
 */
package com.vivo.minigamecenter.core.util

import kotlinx.serialization.serializer
import com.vivo.ic.VLog

/** 将 json 解析为 T，输入为空白或解析失败时返回 null */
inline fun <reified T> fromJsonAsync2(json: String?): T? {
    return try {
        if (json.isNullOrBlank()) return null
        System.currentTimeMillis()

        try {
            val format = JsonUtil.json
            format.decodeFromString(format.serializersModule.serializer<T>(), json)
        } catch (e: Exception) {
            // Only decode failures are logged; the outer catch returns null without logging.
            VLog.e("JsonUtil", "fromJson(reified kotlin) error: ${e.message}")
            null
        }
    } catch (e: Exception) {
        null
    }
}
