/*
 * Watches a secure setting while an activity is resumed and switches its window between fullscreen
 * mode and edge-to-edge layout, depending on whether gesture navigation is reported on. onResume
 * applies the current mode and registers a content observer. That observer runs updateNavBarState
 * on the main looper whenever the setting changes, and onDestroy unregisters it. navBarVisible
 * holds the last applied state, so an update that reports no change is skipped.
 */
package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

open class NavigationBarLifecycleObserver(
    private val translucent: Boolean = true,
    private val onNavigationBarShow: () -> Unit = {}
) : DefaultLifecycleObserver {

    private var settingsObserver: ContentObserver? = null
    var navBarVisible = false

    override fun onResume(owner: LifecycleOwner) {
        // Owners that are not activities are ignored, so no observer is registered for them.
        val activity = owner as? Activity ?: return
        navBarVisible = NavigationBarUtils.isGestureNavigationOn(activity)
        if (!navBarVisible) {
            WindowInsetsHelper.applyFullscreenMode(activity, translucent)
        } else {
            WindowInsetsHelper.setEdgeToEdgeFlags(activity)
            onNavigationBarShow()
        }

        val handler = Handler(activity.mainLooper)
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                updateNavBarState(activity)
            }
        }
        // Unregistering the previous observer first keeps repeated resumes from stacking duplicate
        // registrations.
        settingsObserver?.let { activity.contentResolver.unregisterContentObserver(it) }
        settingsObserver = observer
        activity.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor("navigation_gesture_on"),
            true,
            observer
        )
    }

    open fun updateNavBarState(activity: Activity?) {
        // Changes are applied only when BuildVersion.isAtLeastAndroid15 holds; otherwise the mode
        // set in onResume stays.
        if (BuildVersion.isAtLeastAndroid15) {
            val gestureOn = NavigationBarUtils.isGestureNavigationOn(activity)
            // Returning when the state is unchanged avoids reapplying flags and calling
            // onNavigationBarShow twice.
            if (navBarVisible == gestureOn) return
            navBarVisible = gestureOn
            if (gestureOn) {
                WindowInsetsHelper.resetNavigationBar(activity)
                WindowInsetsHelper.setEdgeToEdgeFlags(activity)
                onNavigationBarShow()
                activity?.findViewById<View>(android.R.id.content)?.setPadding(0, 0, 0, 0)
            } else {
                WindowInsetsHelper.applyFullscreenMode(activity, translucent)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        settingsObserver?.let { observer ->
            (owner as? Activity)?.contentResolver?.unregisterContentObserver(observer)
        }
    }
}
