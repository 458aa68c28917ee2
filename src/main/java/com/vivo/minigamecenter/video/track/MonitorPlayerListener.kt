/*
 * Logs the given player's state changes, errors and release through VLog at debug level, using the
 * player's own tag and appending the player's string form, while the other player view callbacks
 * have empty bodies.
 */
package com.vivo.minigamecenter.video.track

import com.vivo.ic.VLog
import com.vivo.playersdk.common.Constants
import com.vivo.playersdk.player.base.IPlayerViewListener

class MonitorPlayerListener(val player: MonitorPlayer): IPlayerViewListener {
    /**
     * This and the other empty callbacks produce no log output.
     */
    override fun onCmd(cmd: Constants.PlayCMD?) {
    }

    override fun onStateChanged(playerState: Constants.PlayerState?) {
        VLog.d(player.tag, "onStateChanged $playerState ${player}")
    }

    override fun onError(code: Int, msg: String?) {
        // The error is only logged here and is not passed on or handled further.
        VLog.d(player.tag, "onError code:$code msg:$msg ${player}")
    }

    override fun onTrackChanged(totalTracks: Int) {
    }

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, videoRotation: Int, pixelRatio: Float) {
    }

    override fun onReleased() {
        VLog.d(player.tag, "onReleased ${player}")
    }

    override fun onBufferingUpdate(position: Int) {
    }

    override fun onBufferingSpeedUpdate(speedKbps: Long) {
    }
}
