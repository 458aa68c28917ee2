/*
 * Implements the player view listener with an empty body for every callback shown, so a subclass
 * overrides only the events it handles.
 */
package miniplayer

import com.vivo.playersdk.player.base.IPlayerViewListener

open class PlayerEventAdapter : IPlayerViewListener {
    override fun onReleased() = Unit
    override fun onStateChanged(state: com.vivo.playersdk.common.Constants.PlayerState?) = Unit
    override fun onCmd(cmd: com.vivo.playersdk.common.Constants.PlayCMD?) = Unit
    override fun onBufferingUpdate(percent: Int) = Unit
    override fun onBufferingSpeedUpdate(bufferingSpeed: Long) = Unit
    override fun onVideoSizeChanged(width: Int, height: Int, ratio: Int, secondVideoRatio: Float) = Unit
    override fun onTrackChanged(track: Int) = Unit
}
