/*
 * Receives the real-name state that the presenter fetches for display.
 */
package com.vivo.minigamecenter.top

import app.ui.base.PresenterView
import com.vivo.minigamecenter.core.bean.RealNameStateBean

interface TopView : PresenterView {
    fun showRealNameState(response: RealNameStateBean)
}
