/*
 * Copies responsive grid state into the shared DeviceUtils device flags. The GridStateController
 * is attached in onCreate and receives every configuration change. A state arrives through
 * notifyConfigurationChanged or applyState, and both go to applyResponsiveState, so the state
 * applied last decides the flags for every reader.
 */
package com.vivo.minigamecenter.core.base

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.widget.hover.app.HoverFragmentActivity
import responsive.grid.GridStateController
import responsive.grid.ResponsiveHelper
import responsive.grid.ResponsiveHost
import responsive.grid.ResponsiveState

abstract class VResponsiveActivity : HoverFragmentActivity(), ResponsiveHost {
    private val responsiveDispatcher = GridStateController()

    override fun notifyConfigurationChanged(
        configuration: Configuration?,
        state: ResponsiveState?,
        ignoredSelf: Boolean
    ) {
        applyResponsiveState(state)
    }

    override fun getResponsiveContext(): Context? {
        return ResponsiveHelper.getHostContext(this)
    }

    override fun getResponsiveSubject(): Activity? {
        return this
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        responsiveDispatcher.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        responsiveDispatcher.attachHost(this)
    }


    override fun applyState(state: ResponsiveState?) {
        applyResponsiveState(state)
    }

    /**
     * A null state makes every flag false. Otherwise each flag compares one state field to a fixed
     * code: isCar accepts windowMode 0 or 2, and isFlip accepts any of six screenMode codes.
     */
    private fun applyResponsiveState(state: ResponsiveState?) {
        //平板
        DeviceUtils.isPad = state != null && (state.layoutType == 2)
        //折叠屏
        DeviceUtils.isFoldable = state != null && (state.screenMode == 256)
        //超大屏
        DeviceUtils.isLargeScreen = state != null && (state.layoutType == 8)
        //手表
        DeviceUtils.isWatch = state != null && (state.layoutType == 4)
        //Tv小屏
        DeviceUtils.isTv = state != null && (state.layoutType == 1)
        //车机小屏
        DeviceUtils.isCar = (
            state != null && state.windowMode == 0 ||
                    (state != null && state.windowMode == 2)
        )
        //翻盖屏
        DeviceUtils.isFlip = (
            state?.screenMode in listOf(8, 4, 2, 128, 64, 32)
        )
    }
}
