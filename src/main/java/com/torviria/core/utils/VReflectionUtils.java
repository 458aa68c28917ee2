/*
 * Finds methods, fields and constructors by name through reflection, searching from a class up
 * through its superclasses and making each match accessible. Invoking, reading or constructing
 * catches any Throwable and returns null, so a missing member, a failed call and a null result all
 * look the same to the caller. Both night-mode setters route through invokeMethod to a method
 * named setNightMode taking an int.
 */
package com.torviria.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers; each returns null (or does nothing) where the member is missing. */
public final class VReflectionUtils {
    private static final String TAG = "VReflectionUtils";

    private VReflectionUtils() {}

    /** Overseas build of the ROM; plain Android counts as domestic. */
    public static boolean isOverSeas() { return false; }

    /** Vendor per-view night mode (View.setNightMode(int)), where the framework has it. */
    public static void setNightMode(Object view, int mode) {
        if (view != null) invokeMethod(view, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }
    public static void setCanvasNightMode(Object canvas, int mode) {
        if (canvas != null) invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }

    public static Method getDeclaredMethod(Class<?> cls, String name, Class<?>... types) {
        // The first class that declares the name and exact parameter types wins, so a subclass's
        // declaration shadows its parent's.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                // setAccessible lets private and protected members be called as well.
                m.setAccessible(true);
                return m;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
    public static Method getDeclaredMethod(Object target, String name, Class<?>... types) {
        return target == null ? null : getDeclaredMethod(target.getClass(), name, types);
    }
    public static Field getDeclaredField(Object target, String name) {
        // A Class argument is searched itself, which reaches static fields; any other object is
        // searched from its runtime class, and null finds nothing.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
    public static Object getDeclaredFieldValue(Object target, String name) {
        Field f = getDeclaredField(target, name);
        try {
            // For a static field the target is ignored. For an instance field looked up through a
            // Class, get fails and null comes back.
            return f == null ? null : f.get(target);
        } catch (Throwable t) {
            return null;
        }
    }
    public static void setFieldValue(Object target, String name, Object value) {
        Field f = getDeclaredField(target, name);
        try {
            if (f != null) f.set(target, value);
        } catch (Throwable t) {
            // A failed set is logged at error level, while a failed invoke below is logged only at
            // debug level.
            VLogUtils.e(TAG, "setFieldValue " + name, t);
        }
    }
    public static Object invokeMethod(Object target, Method method, Object... args) {
        try {
            return method == null ? null : method.invoke(target, args);
        } catch (Throwable t) {
            // This also catches exceptions thrown by the invoked method itself, which arrive
            // wrapped.
            VLogUtils.d(TAG, "invokeMethod " + method + ": " + t);
            return null;
        }
    }
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return invokeMethod(target, getDeclaredMethod(target, name, types), args);
    }
    /** As invokeMethod, with defaultValue where the method is missing, fails or returns null. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args, Object defaultValue) {
        // Void methods and methods returning null also yield defaultValue.
        Object result = invokeMethod(target, name, types, args);
        return result == null ? defaultValue : result;
    }
    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
        try {
            // The target is null, so this works only for static methods. An instance method makes
            // invoke throw, and the result is null.
            return invokeMethod(null, getDeclaredMethod(Class.forName(className), name, types), args);
        } catch (Throwable t) {
            return null;
        }
    }
    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        try {
            // Only the class itself is searched, with exact parameter types, and superclass
            // constructors are not tried.
            java.lang.reflect.Constructor<?> c = Class.forName(className).getDeclaredConstructor(types);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Throwable t) {
            return null;
        }
    }
}
