/*
 * Detects whether an Android context is shown in a free-form (small) window or in split-screen.
 * Free-form detection uses reflection: it finds getWindowControllerCallback on the superclass of
 * the activity window's class, then isInVivoFreeformMode on the returned callback, and stays false
 * if either is absent or throws. Split-screen detection instead matches text in the string form of
 * the resource configuration, using different markers from Android 13 on. isMultiWindowMode ORs
 * the two checks, and no state is kept between calls.
 */
package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.content.Context
import android.os.Build
import com.vivo.ic.VLog
import java.lang.reflect.Method

/**
 * 窗口小模式判断工具类
 *
 */
object WindowModeUtils {

    /**
     * 是否为小窗（自由窗口）
     */
    fun isFreeformMode(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        // Non-Activity contexts have no window to inspect, so they are reported as not free-form.
        if (context !is Activity) {
            return false
        }

        // When this flag holds, the platform multi-window flag is not consulted and the reflective
        // result alone decides.
        if (BuildVersion.isAtLeastAndroid15) {
            return isWindowFreeform(context)
        }
        // Below the N check, isInMultiWindowMode is never called and the answer is false.
        return if (BuildVersion.isAtLeastN) {
            context.isInMultiWindowMode && isWindowFreeform(context)
        } else {
            false
        }

    }

    /**
     * 是否为小窗或分屏
     */
    fun isMultiWindowMode(context: Context?): Boolean {
        return isFreeformMode(context) || isSplitScreenMode(context);
    }

    /**
     * 是否为分屏
     */
    fun isSplitScreenMode(context: Context?): Boolean {
        return try {
            // A null context, resources or configuration gives a null string here, which returns
            // false.
            val queriedConfiguration =
                context?.resources?.configuration?.toString()
            if (queriedConfiguration == null) {
                return false
            }
            // From API 33 (TIRAMISU), only "multi-window" counts; on earlier levels, either
            // split-screen marker counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                queriedConfiguration.contains("multi-window")
            } else {
                queriedConfiguration.contains("split-screen-primary")
                        || queriedConfiguration.contains("split-screen-secondary")
            }
        } catch (e: java.lang.Exception) {
            false
        }
    }

    /**
     * 判断某个 Activity 是否运行在自由窗口模式
     *
     * @param activity 目标 Activity
     * @return 是否为自由窗口
     */
    fun isWindowFreeform(activity: Activity?): Boolean {
        if (null == activity) {
            return false
        }
        var isFreeForm = false
        try {
            val window = activity.window ?: return false
            val windowCls: Class<*> = window.javaClass
            var getCallbackMethod: Method? = null
            // Only the immediate superclass is searched, and if several declared methods share the
            // name, the last one listed is used.
            val superClass = windowCls.superclass
            if (null != superClass) {
                for (method in superClass.declaredMethods) {
                    if (method != null && "getWindowControllerCallback" == method.name) {
                        getCallbackMethod = method
                    }
                }
            }
            if (null != getCallbackMethod) {
                val callback = getCallbackMethod.invoke(window)
                if (null != callback) {
                    var isInFreeForm: Method? = null
                    for (method in callback.javaClass.declaredMethods) {
                        if (method != null && "isInVivoFreeformMode" == method.name) {
                            isInFreeForm = method
                        }
                    }
                    // 未找到时保持 false
                    if (null != isInFreeForm) {
                        // The cast assumes a Boolean result; a ClassCastException or invocation
                        // failure is caught below.
                        isFreeForm = isInFreeForm.invoke(callback) as Boolean
                    }
                }
            } else {
                VLog.d(
                    "VWindowUtil",
                    "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager"
                )
            }
        } catch (e: Exception) {
            // Any reflection failure is logged, and the method then returns the current value of
            // isFreeForm.
            VLog.e(
                "VWindowUtil",
                "<isWindowModeFreeForm> registerActivityObserver-e = ",
                e
            )
        }
        return isFreeForm
    }
}
