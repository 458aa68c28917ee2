/*
 * Hands out players prepared in advance for a URL, found by the URL or by its cached redirect, and
 * rebinds each one handed out to the requesting context in PlayerPool. The first
 * takePreparedPlayer call also releases every other prepared player still listed; later calls
 * leave unclaimed players alone.
 */
package com.vivo.minigamecenter.video.track

import android.content.Context
import com.vivo.ic.VLog
import com.vivo.playersdk.player.UnitedPlayer
import java.lang.ref.SoftReference

object VideoPreloader {
    private var initialized = false
    private val preloadUrls = HashSet<String>()
    private val preloadedPlayers = HashMap<String, SoftReference<UnitedPlayer>>()

    private fun obtainPreparedPlayer(context: Context, url: String?): UnitedPlayer? {
        var player: UnitedPlayer? = null
        if (url == null) {
            return player
        }
        // Each lookup removes the entry, so a prepared player is handed out at most once.
        val ref = preloadedPlayers[url]
        player = ref?.get()
        preloadedPlayers.remove(url)
        preloadUrls.remove(url)
        VLog.d("VideoPreload", "obtainPreparedPlayer url:$url player:${player != null}")
        if (player == null) {
            // Falls back to the redirected URL as the key, for a player stored under the resolved
            // address. This path removes the entry from preloadedPlayers only, not from
            // preloadUrls.
            val redirectUrl = VideoUrlRedirectManager.getRedirectUrl(url)
            if (redirectUrl != null) {
                player = preloadedPlayers[redirectUrl]?.get()
                preloadedPlayers.remove(redirectUrl)
            }
        }
        if (player != null) {
            PlayerPool.updateContextId(player, context.hashCode())
        }
        return player
    }

    fun takePreparedPlayer(context: Context, url: String?): UnitedPlayer? {
        if (url == null) {
            return null
        }
        val player = obtainPreparedPlayer(context, url)
        if (!initialized) {
            for (it in preloadUrls) {
                val ref = preloadedPlayers.remove(it)
                if (ref != null) {
                    ref.get()?.release()
                }
            }
            preloadUrls.clear()
        }
        initialized = true
        return player
    }
}
