/*
 * Reaches the hidden android.os.SystemProperties class through reflection and offers string reads
 * that do not throw. The static initializer looks up the class and its methods once. get and
 * getWithDefault check those cached references and fall back to an empty string or the caller's
 * default when the class, the method or the call is unavailable.
 */
package com.vivo.minigamecenter.core.util;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    public static Class<?> systemPropertiesClass;
    public static Method getMethod;
    public static Method getWithDefaultMethod;
    public static Method getIntMethod;
    public static Method getLongMethod;
    public static Method getBooleanMethod;
    public static Method setMethod;
    public static Method addChangeCallbackMethod;

    static {
        // If any lookup throws, every field after it stays null; get and getWithDefault each check
        // their own method before use.
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getMethod = systemPropertiesClass.getMethod("get", String.class);
            getWithDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            getLongMethod = systemPropertiesClass.getMethod("getLong", String.class, long.class);
            getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
            setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Kept in its own try so its absence does not discard the lookups above; if the class
            // itself was not found, this throws as well and is only logged.
            addChangeCallbackMethod = systemPropertiesClass.getMethod("addChangeCallback", Runnable.class);
        } catch (Throwable e) {
            Log.w("SystemProperties", "Can not found SystemProperties.addChangeCallback in API " + Build.VERSION.SDK_INT);
        }
    }

    /**
     * @param key 获取属性key
     * @return 该属性值
     */
    public static String get(String key) {
        String value;
        if (systemPropertiesClass == null || getMethod == null) {
            value = "";
            return value;
        }
        try {
            // The receiver is null because the reflected method is static.
            value = (String) getMethod.invoke(null, key);
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
            value = "";
            return value;
        }
    }

    /**
     * @param key          获取属性key
     * @param defaultValue 属性不存在或无权读取，返回的默认值
     * @return 该属性值，或给定的默认值
     */
    public static String getWithDefault(String key, String defaultValue) {
        if (systemPropertiesClass == null || getWithDefaultMethod == null) {
            return defaultValue;
        }
        String value = defaultValue;
        try {
            // The default travels into the platform call for a missing property, and the local
            // copy also covers a failed call.
            value = (String) getWithDefaultMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
