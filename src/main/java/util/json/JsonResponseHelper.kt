/*
 * Wraps JsonCodec parsing and serializing; the callback versions report either true with the
 * parsed value or false with null.
 */
package util.json

import com.vivo.apf.sdk.hybrid.LogUtils
import callback.BiCallback
import java.lang.reflect.Type

fun <T> fromJson(json: String?, type: Class<T>): T? {
    return JsonCodec.fromJson(json, type)
}

fun <T> fromJsonAsync(json: String?, type: Class<T>, callback: BiCallback<Boolean, T?, Unit>) {
    try {
        callback.invoke(true, JsonCodec.fromJson(json, type))
    } catch (e: Exception) {
        // A parse exception does not propagate: it is logged with the raw input, and the callback
        // then gets false and null.
        LogUtils.e("ApfKt", "error json $json")
        callback.invoke(false, null)
    }
}

fun <T> fromJsonWithType(json: String?, typeToken: Type, callback: BiCallback<Boolean, T?, Unit>) {
    try {
        // Works like fromJsonAsync, but parses against a reflective Type, so generic targets such
        // as lists can be read.
        callback.invoke(true, JsonCodec.fromJsonWithType(json, typeToken))
    } catch (e: Exception) {
        LogUtils.e("ApfKt", "error json $json")
        callback.invoke(false, null)
    }
}

fun <T> toJson(src: T?): String? {
    return JsonCodec.toJson(src)
}
