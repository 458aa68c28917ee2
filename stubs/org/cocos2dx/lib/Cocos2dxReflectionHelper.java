// Stand-in for the engine library's reflection helper: plain Java reflection, null on failure.
package org.cocos2dx.lib;

import java.lang.reflect.Method;

public final class Cocos2dxReflectionHelper {
    private Cocos2dxReflectionHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getConstantValue(Class<?> cls, String name) {
        try {
            return (T) cls.getDeclaredField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object instance, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = instance.getClass().getMethod(name, types);
            return (T) method.invoke(instance, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
