/*
 * Runnable that calls ReleaseManager.release each time it is run.
 */
package com.vivo.minigamecenter.page.splash

import mini.game.center.core.utils.ReleaseManager

object ReleaseTask : Runnable {
    override fun run() {
        ReleaseManager.release()
    }
}
