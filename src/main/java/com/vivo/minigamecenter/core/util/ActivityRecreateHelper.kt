package com.vivo.minigamecenter.core.util

import android.app.Activity

class ActivityRecreateHelper {

    /**
     * Must be recorded with updateFreeformState before recreateIfChanged can compare against it.
     */
    var freeformState: Boolean = false

    /** 判断 Android 是否为 15 且 freeform 状态被修改 */
    fun isModeChanged(activity: Activity?): Boolean {
        if (!BuildVersion.isAtLeastAndroid15) return false
        return freeformState != WindowModeUtils.isFreeformMode(activity)
    }

    /** 是否为 Pad 且 freeform 状态为 true */
    fun isFreeformRecreateNeeded(): Boolean {
        // Does not check the Android version itself. recreateIfChanged applies that gate.
        return freeformState && DeviceUtils.isPad
    }

    /**
     * 核心处理逻辑：
     * - 兼容 Android 15 freeform 状态改变
     * - 兼容 Pad 且 freeform 需要 recreate
     */
    fun recreateIfChanged(
        activity: Activity,
        customAction: (() -> Unit)? = null
    ) {
        if (!BuildVersion.isAtLeastAndroid15) return

        when {
            // customAction always runs before recreate().
            isModeChanged(activity) || isFreeformRecreateNeeded() -> {
                // 执行自定义逻辑
                customAction?.invoke()
                // 重新创建 Activity
                activity.recreate()
            }
        }
    }

    /** 记录当前 freeform 状态 */
    fun updateFreeformState(activity: Activity) {
        freeformState = WindowModeUtils.isFreeformMode(activity)
    }

    /**
     * 版本不支持 Android 15 时直接 recreate
     */
    fun recreateIfNotSupported(
        activity: Activity,
        customAction: (() -> Unit)? = null
    ) {
        // Below Android 15 this always recreates. recreateIfChanged does nothing there, so for any
        // version only one of the two can act.
        if (!BuildVersion.isAtLeastAndroid15) {
            // 执行自定义逻辑
            customAction?.invoke()
            // 重新创建 Activity
            activity.recreate()
        }
    }
}
