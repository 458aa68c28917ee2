/*
 * Shows the smart window's pages full screen by taking the frame's content view into this activity
 * and registering itself with the service.
 */
package com.vivo.game.smartwindow

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import java.lang.ref.WeakReference

/** The smart window's pages shown full screen: the window's content moves into this activity. */
class SmartWinFullPageActivity : FragmentActivity() {
    private val winManager get() = ISmartWinService.getServiceOrNull() as SmartWinServiceImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reference is weak so the service does not keep a finished activity alive.
        winManager.fullPageActivityRef = WeakReference(this)
        setContentView(winManager.frameView.pickContentView())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        winManager.finishTop(ISmartWinService.ActionFrom.BACK)
    }

    override fun onDestroy() {
        // A newer full-page activity may already have replaced the reference; clearing only when
        // it is this one keeps that newer one registered.
        if (winManager.fullPageActivityRef?.get() === this) {
            winManager.fullPageActivityRef = null
        }
        super.onDestroy()
    }
}
