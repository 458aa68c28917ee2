/*
 * A waterfall card that plays a game's preview video inside the card and registers itself as a
 * VideoCard with a MiniPlayerManager. bindData fills the shared game info from the base class and
 * binds the video URL and picture to the player view. It attaches a state callback that keeps the
 * play and pause icon in step, then registers the card with the manager; onRecycle unregisters it
 * and releases the player. Tapping the icon pauses a playing video or else starts one, first
 * asking a PlayPermissionListener for consent while PlaySdkManager is not initialized. On Wi-Fi
 * the icon starts hidden, and icon updates driven by the callback are skipped.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.highquality.PlayPermissionListener
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import com.vivo.minigamecenter.video.MiniPlayerView
import com.vivo.playersdk.common.Constants
import miniplayer.MiniPlayerManager
import miniplayer.PlaySdkManager
import miniplayer.VideoCard
import miniplayer.VideoModel
import app.util5.NetworkUtil

class HQVideoCardView(context: Context, private val playerManager: MiniPlayerManager) :
    HQWaterfallCardView(context), VideoCard {
    private var playIconView: ImageView? = null
    override var videoId = 0L
        private set
    /**
     * Empty when the game has no waterfall video URL; the empty string is still bound to the
     * player.
     */
    override var videoUrl = ""
        private set
    var playerView: HQPlayerView? = null
    override var position = 0
        private set

    init {
        // playerView is already looked up by initViews() during the super constructor
        playerView?.playerManager = playerManager
    }

    override fun getLayoutResId(context: Context) = R.layout.mini_hq_video_card_view

    override fun initViews() {
        playIconView = findViewById(R.id.play_icon)
        // On Wi-Fi the icon is hidden; otherwise it is shown with the play drawable.
        if (NetworkUtil.isWifiConnected()) {
            hidePlayIcon()
        } else {
            updatePlayIcon()
        }
        playerView = findViewById(R.id.player)
    }

    /**
     * The base class releases the bottom view first, then the card leaves the manager before its
     * player is released.
     */
    override fun onRecycle() {
        super.onRecycle()
        playerManager.onCardUnbind(this)
        playerView?.releasePlayer()
    }

    fun bindData(data: HQVideoViewData, coverWidth: Int, listener: PlayPermissionListener?) {
        position = data.position
        val hqGame = data.game
        videoId = hqGame.id.toLong()
        bindGameInfo(hqGame, coverWidth)
        videoUrl = hqGame.waterFallVideoUrl ?: ""
        playerView?.bindVideo(VideoModel(videoUrl, hqGame.picture), object : MiniPlayerView.PlaybackStateCallback {
                override fun onPlayerStateChanged(state: Constants.PlayerState?) {
                    // Any start-type state shows the player and the pause icon. Completion calls
                    // play() again, restarting the video muted. Pause shows the play icon; error
                    // also hides the player.
                    when (state) {
                        Constants.PlayerState.BEGIN_PLAY,
                        Constants.PlayerState.RENDER_STARTED,
                        Constants.PlayerState.STARTED,
                        Constants.PlayerState.GOP_STARTED -> {
                            playerView?.visibility = View.VISIBLE
                            updatePauseIcon(true)
                        }
                        Constants.PlayerState.PLAYBACK_COMPLETED -> play()
                        Constants.PlayerState.PAUSED -> updatePlayIcon(true)
                        Constants.PlayerState.ERROR -> {
                            playerView?.visibility = View.GONE
                            updatePlayIcon(true)
                        }
                        else -> {}
                    }
                }
            }, this, null)
        playIconView?.setOnClickListener {
            onPlayIconClick(listener, it)
        }
        playerManager.onCardBind(this)
    }

    private fun onPlayIconClick(listener: PlayPermissionListener?, view: View) {
        // If the SDK is not initialized and no listener is given, the tap does nothing.
        if(playerView?.isPlaying == true) {
            pauseFromUser()
        } else {
            if(PlaySdkManager.isInitialized()) {
                startPlayback()
            } else {
                listener?.showPlayPermissionDialog {
                    confirmAndPlay()
                }
            }
        }
    }

    private fun confirmAndPlay() {
        // The flag is set before playing, so later taps on any card skip the permission dialog.
        PlaySdkManager.setInitialized(true)
        startPlayback()
    }

    private fun hidePlayIcon() {
        playIconView?.visibility = View.GONE
    }

    /**
     * A user pause also removes this card from the manager's cached URLs, and startPlayback adds
     * it back.
     */
    private fun pauseFromUser() {
        updatePlayIcon()
        playerView?.pausePlayback()
        playerManager.removeCachedUrl(this)
    }

    private fun startPlayback() {
        updatePauseIcon()
        // Passes the base class's cover width/height ratio, which is 1 when the game gave no
        // usable size.
        playerView?.playWithCustomView(true, getCoverRatio())
        playerManager.addCachedUrl(this)
    }

    /**
     * show=true marks a call from the player callback, and on Wi-Fi such calls leave the icon
     * untouched. Calls with the default false always set and show the icon.
     */
    private fun updatePauseIcon(show: Boolean = false) {
        if (show && NetworkUtil.isWifiConnected()) {
            return
        }
        playIconView?.setImageResource(R.drawable.mini_hq_pause_icon)
        playIconView?.visibility = View.VISIBLE
    }

    private fun updatePlayIcon(show: Boolean = false) {
        if (show && NetworkUtil.isWifiConnected()) {
            return
        }
        playIconView?.setImageResource(R.drawable.mini_hq_play_icon)
        playIconView?.visibility = View.VISIBLE
    }

    override val videoView: View? get() = playerView

    override fun release() {
        playerView?.releasePlayer()
    }

     override fun pause() {
        playerView?.pausePlayback()
    }

    /**
     * Mutes before starting; unlike startPlayback it changes neither the icon nor the manager's
     * cached URLs.
     */
    override fun play() {
        playerView?.setSilence(true)
        playerView?.playWithCustomView(true, getCoverRatio())
    }
}
