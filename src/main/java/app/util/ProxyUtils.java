package app.util;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {

    /**
     * Creates a proxy implementing {@code classToProxy} that dispatches its calls to {@code handler}. If the handler
     * is {@code null}, {@code null} is returned.
     */
    public static <T> T createProxy(Class<T> classToProxy, InvocationHandler handler) {
        // Proxy.newProxyInstance requires classToProxy to be an interface visible from this
        // class's loader, otherwise it throws IllegalArgumentException.
        return (handler == null) ? null : classToProxy.cast(Proxy.newProxyInstance(
                ProxyUtils.class.getClassLoader(), new Class[] { classToProxy }, handler));
    }

    /**
     * Checks if {@code version} is in the {@code cachedVersions} collection. On an eng or userdebug build, the
     * collection is also checked for the {@code ":dev"} variant of version.
     */
    public static boolean containsOrDevVariant(Collection<String> cachedVersions, String version) {
        // On an eng or userdebug build, version "1.2" also matches a cached "1.2:dev".
        return cachedVersions.contains(version)
                || (isDebugBuild() && cachedVersions.contains(version + ":dev"));
    }

    public static boolean isDebugBuild() {
        return "eng".equals(Build.TYPE)
                || "userdebug".equals(Build.TYPE);
    }
}
