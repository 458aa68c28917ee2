/*
 * Installs a callback on the main thread's message handler. For certain message codes, a failure
 * is first passed to a version-specific compat object and then rethrown. init runs initCompat,
 * which picks the compat by SDK level before calling hookMainHandler, so compat is set before any
 * hooked message can fail. The hook reaches the handler by reflection, through ActivityThread's
 * currentActivityThread and mH and the Handler's mCallback field. A missing field or handler makes
 * it return without changes.
 */
package app.crash;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.vivo.ic.crashcollector.compat.b_2;
import com.vivo.ic.crashcollector.compat.c_2;
import com.vivo.ic.crashcollector.compat.d_2;
import com.vivo.ic.crashcollector.compat.e_2;
import com.vivo.ic.crashcollector.compat.f_2;
import com.vivo.ic.crashcollector.utils.s_2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MainHandlerHook {

    // crash捕获兼容类
    public static f_2 compat;

    public static f_2 getCompat() {
        return compat;
    }

    public static void hookMainHandler() throws IllegalAccessException {
        Handler mainHandler = null;
        Object activityThread = null;
        Field mhField = null;
        Field mCallbackField = null;
        // A reflection failure here is only logged; the null checks below then stop the hook.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            activityThread = currentActivityThreadMethod.invoke(null);
            mhField = activityThreadClass.getDeclaredField("mH");
            if (mhField != null) {
                mhField.setAccessible(true);
                Class<?> handlerClazz = Handler.class;
                mCallbackField = handlerClazz.getDeclaredField("mCallback");
            } else {
                return;
            }
        } catch (Exception e) {
            s_2.a("Cockroach", "reflect exception", e);
        }

        if (mhField == null) {
            return;
        }
        // mH is an instance field, so it is read from the ActivityThread object; an
        // IllegalAccessException here propagates to initCompat's catch.
        mainHandler = (Handler)mhField.get(activityThread);

        if (mainHandler == null) {
            return;
        }
        if (mCallbackField == null) {
            return;
        }

        mCallbackField.setAccessible(true);
        final Handler original = mainHandler;
        // 主线程消息处理出错时先交给兼容类处理，再重新抛出
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning true tells Handler.dispatchMessage the message is done, so each
                // matched code runs once, through original.handleMessage. On a Throwable, the
                // compat gets the message first: b for 100 and 159, c for 101 and 102, a for 104,
                // d for 107. The throwable is then rethrown unchanged.
                switch (msg.what) {
                    case 100: {
                        try {
                            original.handleMessage(msg);
                            return true;
                        } catch (Throwable e) {
                            getCompat().b(msg);
                            throw e;
                        }
                    }
                    case 159: {
                        try {
                            original.handleMessage(msg);
                            return true;
                        } catch (Throwable e) {
                            getCompat().b(msg);
                            throw e;
                        }
                    }
                    case 101: {
                        try {
                            original.handleMessage(msg);
                            return true;
                        } catch (Throwable e) {
                            getCompat().c(msg);
                            throw e;
                        }
                    }
                    case 102: {
                        try {
                            original.handleMessage(msg);
                            return true;
                        } catch (Throwable e) {
                            getCompat().c(msg);
                            throw e;
                        }
                    }
                    case 104: {
                        try {
                            original.handleMessage(msg);
                            return true;
                        } catch (Throwable e) {
                            getCompat().a(msg);
                            throw e;
                        }
                    }
                    // Code 109 also runs through the original handler, but a failure propagates
                    // without any compat call.
                    case 109: {
                        original.handleMessage(msg);
                        return true;
                    }
                    case 107: {
                        try {
                            original.handleMessage(msg);
                            return true;
                        } catch (Throwable e) {
                            getCompat().d(msg);
                            throw e;
                        }
                    }
                }
                // Any other code returns false, so dispatchMessage falls back to the handler's own
                // handleMessage as if no callback were set.
                return false;
            }
        };
        // This overwrites whatever callback mH already had; the previous value is not read or
        // chained.
        mCallbackField.set(original, callback);
    }

    public static void initCompat() {
        // The branches cover every SDK level (28 and up, 26 to 27, 24 to 25, 23 and below), so
        // compat is always assigned here.
        if (Build.VERSION.SDK_INT >= 28) {
            compat = new e_2();
        } else if (Build.VERSION.SDK_INT >= 26) {
            compat = new d_2();
        } else if (Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 24) {
            compat = new c_2();
        } else if (Build.VERSION.SDK_INT <= 23) {
            compat = new b_2();
        }

        try {
            // Any failure, including IllegalAccessException, is printed and swallowed, so init
            // never throws and the handler is simply left unhooked.
            hookMainHandler();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 初始化兼容
     */
    public static void init() {
        initCompat();
    }

}
