package com.vivo.game.smartwin

import android.content.Context
import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.game.smartwindow.widget.SmartWinFrameStatusBar
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/** The frame's title bar without its libpag guide view, whose native library can't load under Robolectric. */
@Implements(SmartWinFrameStatusBar::class)
class ShadowSmartWinFrameStatusBar : ShadowViewGroup() {
    @Implementation
    protected fun __constructor__(context: Context, winManager: SmartWinServiceImpl) {
    }
}
