/*
 * Holds one process-wide Application for the other utilities. It comes from init or, when none is
 * given, from reflection on android.app.ActivityThread.
 */
package com.vivo.game.util;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Positon com.vivo.game.util
 */
public final class AppUtils {

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    public static Application getApp() {
        // On a miss, the reflected Application is passed to init, so later calls hit the cached
        // field.
        if (application != null) return application;

        Application app = reflectApplication();
        init(app);
        return application;
    }

    /**
     * Calls ActivityThread.currentActivityThread().getApplication(). It throws
     * NullPointerException both when that returns null and when any reflective step fails.
     */
    public static Application reflectApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            Object at = currentActivityThread.invoke(null);
            Method getApplication = activityThread.getMethod("getApplication");
            Object app = getApplication.invoke(at);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        throw new NullPointerException("u should init first");
    }

    /**
     * When nothing is stored, keeps app, or the reflected one if app is null. Once set, it is
     * replaced only by a non-null app of a different class, so another instance of the same class
     * is ignored.
     */
    public static void init(Application app) {
        if (application == null) {
            if (app == null) {
                application = reflectApplication();
            } else {
                application = app;
            }
        } else {
            if (app!=null&&app.getClass() != application.getClass()) {
                application = app;
            }
        }
    }


}
