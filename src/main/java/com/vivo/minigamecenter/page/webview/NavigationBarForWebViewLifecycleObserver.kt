/*
 * Keeps a web view's navigation-bar handling in step with the system gesture-navigation setting
 * over an activity's lifecycle. onCreate reads the setting and enables the web view's immersive
 * navigation-bar mode when gestures are off, or edge-to-edge flags when they are on. It then
 * registers a ContentObserver for that setting, and onDestroy unregisters it. Change notifications
 * arrive on the main looper and go to updateNavigationBarState, which acts only on Android 15 and
 * later and only when the cached state flips.
 */
package com.vivo.minigamecenter.page.webview

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.util.WindowInsetsHelper
import com.vivo.minigamecenter.widget.VerticalScrollWebView

/**
 * 导航栏管理
 * 自定义的LifecycleObserver，用于管理导航栏
 */
class NavigationBarForWebViewLifecycleObserver(private val webView: VerticalScrollWebView?): DefaultLifecycleObserver {
    private var settingsObserver: ContentObserver? = null
    // 记录导航栏状态，用于判断是否发生变化
    private var navBarHidden: Boolean = false

    override fun onCreate(owner: LifecycleOwner) {
        // With no web view or a non-activity owner, no observer is registered, so onDestroy has
        // nothing to unregister.
        if (webView == null) {
            return
        }
        val activity = owner as? Activity ?: return
        // 初始化导航栏状态
        navBarHidden = NavigationBarUtils.isGestureNavigationOn(activity)
        if (!navBarHidden) {
            webView.setNavigationBarImmersiveMode()
        } else {
            WindowInsetsHelper.setEdgeToEdgeFlags(activity)
        }
        /**
         * 监听导航栏状态
         * 用来检测用户是否修改了导航栏设置
         */
        settingsObserver = object: ContentObserver(Handler(activity.mainLooper)) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                updateNavigationBarState(activity)
            }
        }
        // 注册内容观察者（监听手势设置项）
        activity.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("navigation_gesture_on"),
            true,
            settingsObserver!!
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val context: Context? = owner as? Activity
        // Unregistering needs an activity owner; the observer field itself is not reset.
        settingsObserver?.let { observer ->
            context?.contentResolver?.unregisterContentObserver(observer)
        }
    }

    /**
     * 更新导航栏状态
     */
    fun updateNavigationBarState(activity: Activity?) {
        // Below Android 15, changes are ignored and the flag keeps the value read in onCreate.
        if (BuildVersion.isAtLeastAndroid15) {
            val isHiddenNow = NavigationBarUtils.isGestureNavigationOn(activity)
            // 发生变化
            if (navBarHidden != isHiddenNow) {
                navBarHidden = isHiddenNow
                // 隐藏
                if (isHiddenNow) {
                    // 清除导航栏沉浸模式
                    webView?.clearNavigationBarImmersiveMode()
                    WindowInsetsHelper.setEdgeToEdgeFlags(activity)
                    // 清除内容视图的内边距
                    val contentView = activity?.findViewById<View>(android.R.id.content)
                    contentView?.setPadding(0, 0, 0, 0)
                }
                // 显示
                else {
                    webView?.setNavigationBarImmersiveMode()
                }
            }
        }
    }
}
