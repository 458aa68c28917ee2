/*
 * Wraps one Gson, for any class or reflected Type, and one configured kotlinx Json, for
 * serializable types. Each helper logs a failure through VLog and answers null rather than
 * throwing.
 */
package com.vivo.minigamecenter.core.util

import com.google.gson.Gson
import com.vivo.ic.VLog
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * JSON helpers: Gson for classes and types, kotlinx.serialization for serializable beans. The
 * parse helpers give null for blank input or a parse failure.
 */
object JsonUtil {
    private const val TAG = "JsonUtil"
    private val gson = Gson()

    val instance: JsonUtil get() = this

    /**
     * Unknown keys are skipped and lenient text is accepted. With coerceInputValues, a null for a
     * non-null property or an unknown enum value falls back to the property's default.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    fun toJson(src: Any?): String? = try {
        gson.toJson(src)
    } catch (e: Exception) {
        VLog.e(TAG, "toJson error: ${e.message}")
        null
    }

    fun toJSONObject(src: Any?): JSONObject? = toJson(src)?.let { JSONObject(it) }

    fun <T> fromJson(json: String?, clazz: Class<T>): T? = fromJsonType(json, clazz)

    fun <T> fromJson2(json: String?, clazz: Class<T>): T? = fromJsonType(json, clazz)

    fun <T> fromJson2(json: String?, type: Type): T? = fromJsonType(json, type)

    /**
     * Null, empty or whitespace-only text returns null before Gson is called. A Type, such as a
     * TypeToken's, keeps generic arguments like List<Foo> that a Class can't carry.
     */
    fun <T> fromJsonType(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            VLog.e(TAG, "fromJson error: ${e.message}")
            null
        }
    }

    /** 将 json 解析为 T，输入为空白或解析失败时返回 null */
    inline fun <reified T> fromJsonAsync(json: String?): T? {
        return try {
            if (json.isNullOrBlank()) return null
            System.currentTimeMillis()

            try {
                // serializer<T>() resolves from the reified T at each inlined call site; a type
                // with no serializer throws there, and the inner catch turns that into null.
                val format = JsonUtil.json
                format.decodeFromString(format.serializersModule.serializer<T>(), json)
            } catch (e: Exception) {
                VLog.e("JsonUtil", "fromJson(reified kotlin) error: ${e.message}")
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun <T> fromJsonWithDeserializer(json: String?, deserializer: DeserializationStrategy<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            this.json.decodeFromString(deserializer, json)
        } catch (e: Exception) {
            VLog.e(TAG, "fromJson(kotlin) error: ${e.message}")
            null
        }
    }
}
