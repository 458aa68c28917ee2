/*
 * Wraps the SDK player so that each open, parameter change, start and release is reported to a
 * lifecycle listener, and so that a play URL can be replaced by its resolved redirect before it
 * reaches the base player. openPlay and setPlayerParams store the params, clear the recycled flag
 * and report onInit. When redirects are allowed, they pass the URL to VideoUrlRedirectManager, and
 * the matching callback sends the rewritten params to the base class. release marks the player
 * recycled, and a later start reopens it from the stored params.
 */
package com.vivo.minigamecenter.video.track

import android.content.Context
import android.text.TextUtils
import com.vivo.ic.VLog
import com.vivo.playersdk.common.Constants
import com.vivo.playersdk.model.PlayerParams
import com.vivo.playersdk.player.UnitedPlayer
import com.vivo.playersdk.player.base.IMediaPlayer

class MonitorPlayer
constructor(context: Context?,
            type: Constants.PlayerType?,
            playerParams: PlayerParams ?): UnitedPlayer(context, type, playerParams) {
    // Set by release and cleared by openPlay or setPlayerParams. start checks it to reopen a
    // released player, and the redirect callbacks ignore their result while it is set.
    var isRecycled = false
    val tag = "MonitorPlayer"
    // Holds the last params given to openPlay or setPlayerParams. The redirect callbacks rewrite
    // its playUrl in place, and start reuses it to reopen.
    private var playerParams: PlayerParams ?= null
    var title: String?= null
    // PlayerFactory fills this with context.hashCode(), and PlayerPool groups players by it.
    var contextId = 0
    var lifecycleListener: PlayerLifecycleListener ?= null

    companion object {
        private val streamSuffixes = arrayListOf(".mp4", ".m3u8", ".ts")

        fun hasParams(player: IMediaPlayer?) : Boolean {
            return player is MonitorPlayer && player.playerParams != null
        }

        fun isRecycled(player: IMediaPlayer?): Boolean {
            return player is MonitorPlayer && player.isRecycled
        }

        fun isPlayingUrl(player: IMediaPlayer?, url: String?): Boolean {
            // Compares against both the raw URL and its cached redirect, because a resolved
            // redirect replaces playUrl in the stored params.
            return player is MonitorPlayer && (TextUtils.equals(player.playerParams?.playUrl, url)
                    || TextUtils.equals(player.playerParams?.playUrl, VideoUrlRedirectManager.getRedirectUrl(url)))
        }

        /**
         * Returns false for null and for any URL that contains one of the suffixes anywhere, not
         * only at the end: "a.mp4?x=1" gives false and "page.html" gives true.
         */
        fun isNotVideoStream(url: String?): Boolean {
            if (url == null) {
                return false
            }
            for (suffix in streamSuffixes) {
                if (url.contains(suffix)) {
                    return false
                }
            }
            return true
        }
    }
    // Runs when resolution started by openPlay finishes. If the player was released in the
    // meantime or has no params, nothing is opened. An empty result opens the original URL.
    private val openRedirectCallback = UrlRedirector.UrlRedirectListener { url ->
        VLog.d(tag, "openparams url:$url")
        if (!isRecycled && this.playerParams != null) {
            if (TextUtils.isEmpty(url)) {
                super.openPlay(this.playerParams)
            } else {
                this.playerParams?.playUrl = url
                // Clearing the flag means a later reopen through openPlay, such as from start
                // after release, uses the resolved URL without resolving it again.
                this.playerParams?.isSupportUrlRedirect = false
                super.openPlay(this.playerParams)
            }
        }
    }

    // Does the same for setPlayerParams, but unlike openRedirectCallback it does not check for
    // null params.
    private val paramsRedirectCallback = UrlRedirector.UrlRedirectListener { url ->
        if (!isRecycled) {
            if (!TextUtils.isEmpty(url)) {
                this.playerParams?.playUrl = url
                this.playerParams?.isSupportUrlRedirect = false
                super.setPlayerParams(this.playerParams)
            } else {
                super.setPlayerParams(this.playerParams)
            }
        }
    }

    private val viewListener = MonitorPlayerListener(this)

    init {
        // Removing before adding keeps this listener registered only once.
        removePlayerViewListener(viewListener)
        addPlayerViewListener(viewListener)
        this.playerParams = playerParams
    }

    override fun getPlayingVideoTitle(): String {
        return if (TextUtils.isEmpty(title)) {
            super.getPlayingVideoTitle()
        } else {
            title!!
        }
    }

    override fun openPlay(playerParams: PlayerParams?) {
        this.playerParams = playerParams
        VLog.d(tag, "openPlay $this")
        isRecycled = false
        lifecycleListener?.onInit(this)
        // In this branch the base openPlay runs only from openRedirectCallback, once resolution
        // reports back.
        if (this.playerParams?.isSupportUrlRedirect == true) {
            VideoUrlRedirectManager.resolveRedirect(this.playerParams!!.playUrl, openRedirectCallback)
        } else {
            playerParams?.let {
                super.openPlay(it)
            }
        }
    }

    override fun pause() {
        super.pause()
        VLog.d(tag, "pause $this")
    }

    override fun release() {
        VLog.d(tag, "release $this")
        // The view listener is detached before the base release, isRecycled is set after it, and
        // onReleased fires last so that PlayerPool drops its entry.
        removePlayerViewListener(viewListener)
        super.release()
        isRecycled = true
        lifecycleListener?.onReleased(this)
    }

    override fun setPlayerParams(playerParams: PlayerParams?) {
        this.playerParams = playerParams
        VLog.d(tag, "setPlayerParams $this")
        isRecycled = false
        lifecycleListener?.onInit(this)
        if (this.playerParams?.isSupportUrlRedirect == true) {
            VideoUrlRedirectManager.resolveRedirect(this.playerParams!!.playUrl, paramsRedirectCallback)
        } else {
            super.setPlayerParams(playerParams)
        }
    }

    override fun start() {
        VLog.d(tag, "start isRecycled:$isRecycled $this")
        // openPlay also resets isRecycled and reports onInit, but only if lifecycleListener is
        // still set.
        if (isRecycled) {
            openPlay(playerParams)
        }
        super.start()
        lifecycleListener?.onStart(this)
    }

    override fun toString(): String {
        return "isRecycled:$isRecycled context:$contextId ${super.toString()} url:${playerParams?.playUrl}"
    }

    // PlayerFactory implements this: onInit and onStart add the player to PlayerPool or move it
    // there, and onReleased removes it.
    interface PlayerLifecycleListener {
        fun onReleased(player: IMediaPlayer)
        fun onInit(player: IMediaPlayer)
        fun onStart(player: IMediaPlayer)
    }
}
