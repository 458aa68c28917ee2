/*
 * All three window methods return at once for a null activity. setEdgeToEdgeFlags and
 * applyFullscreenMode both stop the decor from fitting system windows, so views must apply insets
 * themselves. resetNavigationBar only shows the bar again and leaves decor fitting and bar colour
 * as they were.
 */
package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Window flags for the navigation bar: content drawn edge to edge, the bar hidden for full
 * screen (it comes back on a swipe) or shown again.
 */
object WindowInsetsHelper {
    fun setEdgeToEdgeFlags(activity: Activity?) {
        val window = activity?.window ?: return
        // With false, content extends under the system bars; the transparent colour lets that
        // content show through the bar's area.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = Color.TRANSPARENT
    }

    fun applyFullscreenMode(activity: Activity?, translucent: Boolean = true) {
        val window = activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Passing translucent as false keeps the bar's current colour.
        if (translucent) window.navigationBarColor = Color.TRANSPARENT
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // A swipe brings the bar back only briefly, and it hides again on its own.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    fun resetNavigationBar(activity: Activity?) {
        val window = activity?.window ?: return
        WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.navigationBars())
    }

    fun getNavigationBarHeight(context: Context): Int = NavigationBarUtils.getNavigationBarHeight(context)
}
