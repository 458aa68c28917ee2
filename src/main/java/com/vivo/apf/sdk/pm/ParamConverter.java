/*
 * Backs the typed getters of Request: each method returns the value cast to one exact type, or
 * null when the value is null or of any other type. Nothing is converted, so an Integer is not
 * widened to Long or Double and a String such as "5" is not parsed.
 */
package com.vivo.apf.sdk.pm;

import com.vivo.apf.sdk.hybrid.HybridMessage;

/** Reads a request parameter as the type asked for; null when the value has another type. */
public final class ParamConverter {
    public static Integer toInteger(Object value) {
        return value instanceof Integer ? (Integer) value : null;
    }

    public static String[] toStringArray(Object value) {
        return value instanceof String[] ? (String[]) value : null;
    }

    public static String toStringValue(Object value) {
        return value instanceof String ? (String) value : null;
    }

    public static Boolean toBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public static Double toDouble(Object value) {
        return value instanceof Double ? (Double) value : null;
    }

    public static Long toLong(Object value) {
        return value instanceof Long ? (Long) value : null;
    }

    public static HybridMessage toHybridMessage(Object value) {
        return value instanceof HybridMessage ? (HybridMessage) value : null;
    }
}
