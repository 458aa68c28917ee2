/*
 * Reads Android system properties through reflection on the android.os.SystemProperties class,
 * which is looked up once when the class loads. Each getter resolves its Method on first use,
 * caches it in a static field, and falls back to the caller's default whenever anything fails.
 */
package app.device;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    /**
     * Stays null if the class lookup fails; each getter then hits a NullPointerException on
     * getMethod and returns the default.
     */
    public static Class<?> systemPropertiesClass;
    public static Method getIntMethod;
    public static Method getMethod;
    public static Method getBooleanMethod;
    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        } catch (Throwable throwable) {
            //ignored
        }
    }

    /**
     * Invokes the static getBoolean(String, boolean) with the default passed through, so a missing
     * key also yields def.
     */
    public static boolean getBoolean(String key, boolean def) {
        boolean result;
        try {
            Method method = getBooleanMethod;
            if (method == null) {
                // The cache is not synchronized, so concurrent first calls may each look the
                // method up and store it.
                method = systemPropertiesClass.getMethod("getBoolean", new Class []{String.class, Boolean.TYPE});
                getBooleanMethod = method;
            }

            result = (Boolean)method.invoke(null, new Object[]{key, def});
        } catch (Throwable e) {
            result = def;
        }

        return result;
    }

    public static String getProperty(String key, String def) {
        String result;
        try {
            Method method = getMethod;
            if (method == null) {
                method = systemPropertiesClass.getMethod("get", new Class []{String.class, String.class});
                getMethod = method;
            }

            result = (String)method.invoke(null, new Object[] {key, def});
        } catch (Throwable e) {
            result = def;
        }
        return result;
    }

    /**
     * Returns from inside the try, so def at the end is reached only through the catch.
     */
    public static int getInt(String key, int def) {
        try {
            Method method = getIntMethod;
            if (method == null) {
                method = systemPropertiesClass.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
                getIntMethod = method;
            }

            return (Integer)method.invoke(null, new Object[]{key, def});
        } catch (Throwable e) {
            //ignored
        }
        return def;
    }

}
