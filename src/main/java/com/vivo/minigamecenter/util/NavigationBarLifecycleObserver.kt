/*
 * Tracks whether the activity uses gesture navigation and applies immersive mode to match. On each
 * resume it reads the current mode, applies immersive mode when gestures are off, and registers a
 * content observer on the "navigation_gesture_on" secure setting. Changes to that setting call
 * updateNavigationBar on the main looper, which compares the new reading with the stored flag and
 * reapplies the matching mode. The observer is unregistered on destroy.
 */
package com.vivo.minigamecenter.util

import android.app.Activity
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 用于监听生命周期并根据导航栏类型动态设置沉浸式模式。
 * @param immersive 是否沉浸模式。
 */
open class NavigationBarLifecycleObserver(private val immersive: Boolean = true) :
    DefaultLifecycleObserver {
    private var contentObserver: ContentObserver? = null
    /**
     * Last seen navigation mode. It is written on resume and by updateNavigationBar, which only
     * acts when a new reading differs from it.
     */
    var gestureNavigation = false
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Owners that are not Activities are ignored entirely.
        val activity = (owner as? Activity) ?: return

        gestureNavigation = NavigationGestureChecker.isGestureNavigation(activity)
        if (!gestureNavigation) {
            ImmersiveModeHelper.setImmersive(activity, immersive)
        }
        // Unregistering the previous observer first keeps repeated resumes from stacking observers
        // on the same setting.
        contentObserver?.let { activity.contentResolver.unregisterContentObserver(it) }
        contentObserver = object : ContentObserver(Handler(activity.mainLooper)) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                updateNavigationBar(activity)
            }
        }
        activity.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("navigation_gesture_on"),
            true,
            contentObserver!!
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        (owner as? Activity)?.contentResolver?.unregisterContentObserver(contentObserver ?: return)
    }

    /**
     * 更新导航栏状态：切换为手势导航时设置沉浸模式并清除内容区域的padding，
     * 切换为其他方式时按 immersive 重新设置沉浸模式
     * @param activity 当前Activity
     */
    open fun updateNavigationBar(activity: Activity?) {
        // Below OS 3, setting changes are ignored here, though onResume still applies immersive
        // mode.
        if (!RomVersionChecker.isAboveOs3) {
            return
        }

        val currentGestureNavigation = NavigationGestureChecker.isGestureNavigation(activity)
        // For example, if the flag is false and the setting switches to gestures, the flag becomes
        // true, gesture immersive is set and the content padding is cleared. A second notification
        // with the same reading does nothing.
        if (this.gestureNavigation != currentGestureNavigation) {
            this.gestureNavigation = currentGestureNavigation
            if (this.gestureNavigation) {
                ImmersiveModeHelper.setGestureImmersive(activity)
                // 清除内容区域的padding
                activity?.findViewById<View>(android.R.id.content)?.setPadding(0, 0, 0, 0)
            } else {
                ImmersiveModeHelper.setImmersive(activity, immersive)
            }
        }
    }
}
