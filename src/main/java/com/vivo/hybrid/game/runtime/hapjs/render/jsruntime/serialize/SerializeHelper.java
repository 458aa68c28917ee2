/*
 * Converts between org.json values and the serialize wrappers. wrap is used on the way out for
 * reads and unwrap on the way in for writes, while toString reads a value as text.
 */
package com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize;

import org.json.JSONArray;
import org.json.JSONObject;

/** Conversions between parameter values and JSON. */
public final class SerializeHelper {
    private SerializeHelper() {
    }

    /** A value as text; the default for a missing value. */
    public static String toString(Object value, String defaultValue) {
        // JSONObject.NULL, org.json's JSON null, counts as missing just like Java null. Any other
        // value uses its own toString, so 5 gives "5".
        return value == null || value == JSONObject.NULL ? defaultValue : value.toString();
    }

    static Object wrap(Object value) {
        // Only the two JSON container types are wrapped; strings, numbers, booleans and NULL pass
        // through unchanged.
        if (value instanceof JSONObject) {
            return new JavaSerializeObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JavaSerializeArray((JSONArray) value);
        }
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof JavaSerializeObject) {
            return ((JavaSerializeObject) value).toJSONObject();
        }
        if (value instanceof JavaSerializeArray) {
            return ((JavaSerializeArray) value).toJSONArray();
        }
        return value;
    }
}
