/*
 * Builds MonitorPlayer instances and attaches one of two shared lifecycle listeners that keep
 * PlayerPool in step with each player. onInit adds the player to the pool, onStart moves it to the
 * front, and onReleased removes it and detaches the listener. The two listeners differ only in
 * where onInit inserts the player: a preload player goes behind the current front entry rather
 * than ahead of it.
 */
package com.vivo.minigamecenter.video.track

import android.content.Context
import com.vivo.ic.VLog
import com.vivo.playersdk.common.Constants
import com.vivo.playersdk.model.PlayerParams
import com.vivo.playersdk.player.UnitedPlayer
import com.vivo.playersdk.player.base.IMediaPlayer

object PlayerFactory {
    private const val TAG = "PlayerFactory"

    private val playerListener = object : MonitorPlayer.PlayerLifecycleListener {
        override fun onReleased(player: IMediaPlayer) {
            VLog.i(TAG, "onReleased $player")
            PlayerPool.release(player)
            if (player is MonitorPlayer) {
                // Once the listener is detached, later openPlay or start calls on this player no
                // longer reach the pool.
                player.lifecycleListener = null
            }
        }

        override fun onInit(player: IMediaPlayer) {
            VLog.i(TAG, "onInit $player")
            PlayerPool.acquire(player)
        }

        override fun onStart(player: IMediaPlayer) {
            VLog.i(TAG, "onStart $player")
            PlayerPool.moveToFirst(player)
        }
    }

    private val preparePlayerListener = object : MonitorPlayer.PlayerLifecycleListener {
        override fun onReleased(player: IMediaPlayer) {
            VLog.i(TAG, "prepare onReleased $player")
            PlayerPool.release(player)
            if (player is MonitorPlayer) {
                player.lifecycleListener = null
            }
        }

        override fun onInit(player: IMediaPlayer) {
            VLog.i(TAG, "prepare onInit $player")
            // Passing false inserts the player at index 1 when the pool is not empty, so the
            // player currently at the front stays there.
            PlayerPool.acquire(player, false)
        }

        override fun onStart(player: IMediaPlayer) {
            VLog.i(TAG, "prepare onStart $player")
            PlayerPool.moveToFirst(player)
        }
    }

    fun obtainPlayer(context: Context, params: PlayerParams ?= null, playerType: Constants.PlayerType? = Constants.PlayerType.EXO_PLAYER): UnitedPlayer {
        val player = MonitorPlayer(context, playerType, params)
        VLog.i(TAG, "obtainNewPlayer $player")
        player.lifecycleListener = playerListener
        // The context's hash is the key PlayerPool uses to group players by context.
        player.contextId = context.hashCode()
        player.setPreloadMode(0)
        return player
    }

    /* 预加载播放器 */
    fun obtainPreparePlayer(context: Context, params: PlayerParams ?= null, playerType: Constants.PlayerType? = Constants.PlayerType.EXO_PLAYER): UnitedPlayer {
        val player = MonitorPlayer(context, playerType, params)
        VLog.i(TAG, "obtainNewPreparePlayer $player")
        player.lifecycleListener = preparePlayerListener
        player.contextId = context.hashCode()
        player.setPreloadMode(0)
        return player
    }
}
