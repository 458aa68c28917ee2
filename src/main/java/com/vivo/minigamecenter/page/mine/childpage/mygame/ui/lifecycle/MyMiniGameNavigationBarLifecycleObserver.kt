/*
 * Lifecycle observer that, on Android 15 and later, reapplies window and navigation-bar settings
 * whenever the gesture-navigation state differs from the last one seen; the fullScreen flag
 * decides whether edge-to-edge layout is restored.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.lifecycle

import android.app.Activity
import android.view.View
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.NavigationBarLifecycleObserver
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.util.WindowInsetsHelper

class MyMiniGameNavigationBarLifecycleObserver constructor(
    private var fullScreen: Boolean = false
) : NavigationBarLifecycleObserver() {

    override fun updateNavBarState(activity: Activity?){
        if (BuildVersion.isAtLeastAndroid15){
            val varFlag = NavigationBarUtils.isGestureNavigationOn(activity)
            // Only a change in state triggers work, so repeated calls in the same navigation mode
            // do nothing.
            if (navBarVisible != varFlag){
                navBarVisible = varFlag
                if (navBarVisible){
                    if (!fullScreen) {
                        WindowInsetsHelper.resetNavigationBar(activity)
                        WindowInsetsHelper.setEdgeToEdgeFlags(activity)
                        activity?.findViewById<View>(android.R.id.content)
                            ?.setPadding(0, 0, 0, 0)
                    }
                } else {
                    // Applied whenever gesture navigation is off, regardless of fullScreen.
                    WindowInsetsHelper.applyFullscreenMode(activity)
                }
            }
        }
    }

    /**
     * Affects only the next state change; nothing is reapplied here.
     */
    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }
}
