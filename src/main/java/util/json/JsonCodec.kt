package util.json

import com.google.gson.Gson
import java.lang.reflect.Type

/** Gson codec behind the JsonResponseHelper functions; a null or blank input parses to null. */
object JsonCodec {
    private val gson = Gson()

    fun <T> fromJson(json: String?, type: Class<T>): T? =
        if (json.isNullOrBlank()) null else gson.fromJson(json, type)

    fun <T> fromJsonWithType(json: String?, type: Type): T? =
        if (json.isNullOrBlank()) null else gson.fromJson<T>(json, type)

    fun <T> toJson(src: T?): String? = gson.toJson(src)
}
