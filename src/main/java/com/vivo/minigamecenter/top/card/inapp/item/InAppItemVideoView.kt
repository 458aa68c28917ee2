/*
 * Shows a game's preview video inside an in-app list card, with a play/pause icon laid over it.
 * createView attaches the shared MiniPlayerManager, and bindData then binds the video model, a
 * player-state callback and the icon's click toggle before registering the card with that manager.
 * The icon follows the player's states, but on Wi-Fi it is hidden at bind time and state-driven
 * icon updates are skipped. The first manual start waits for the user to accept a popup whenever
 * PlaySdkManager is not yet initialized. When the view detaches, the card is unregistered from the
 * manager and its player is released.
 */
package com.vivo.minigamecenter.top.card.inapp.item

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.video.MiniPlayerView
import com.vivo.playersdk.common.Constants
import app.bean.GameExposureInfo
import quanotor.TopModuleAdapter
import miniplayer.MiniPlayerManager
import miniplayer.PlaySdkManager
import miniplayer.VideoCard
import miniplayer.VideoModel
import app.util5.NetworkUtil
import app.poppush.PopPushBuilder
import app.top.module.ReportInfo
import top.report.TopStatReporter

/**
 * The constructor is private so that instances come from createView, which attaches the player
 * manager before bindData uses it.
 */
class InAppItemVideoView private constructor(context: Context) : InAppItemView(context), VideoCard {

    private var playIcon: ImageView? = null
    var playerView: MiniPlayerView? = null

    override var videoId: Long? = 0
    override var position: Int = 0
    override var videoUrl: String = ""

    companion object {
        /**
         * 7 / 8f divides an Int by a Float, giving 0.875f; every playWithCustomView call in this
         * class passes this ratio.
         */
        private var videoAspectRatio = 7 / 8f
        fun createView(context: Context, playerManager: MiniPlayerManager): InAppItemVideoView {
            val view = InAppItemVideoView(context)
            view.bindChildViews()
            // If the layout has no player view, the safe call skips this and the manager is never
            // attached.
            view.playerView?.playerManager = playerManager
            return view
        }
    }

    override fun bindData(
        position: Int,
        data: GameBeanWrapper,
        listener: TopModuleAdapter.OnItemClickListener?,
        moduleBean: TopModuleBean?,
        reportInfo: ReportInfo?,
        moduleIndex: Int
    ) {
        super.bindData(position, data, listener, moduleBean, reportInfo, moduleIndex)
        this.position = position
        // When quickgame is null, no video, click handler or manager registration is set up in
        // this binding.
        data.quickgame?.let { gameBean ->
            videoId = gameBean.id.toLong()
            videoUrl = data.quickgame?.videoUrl ?: ""
            playerView?.bindVideo(VideoModel(videoUrl, data.quickgame?.picture), object : MiniPlayerView.PlaybackStateCallback {
                override fun onPlayerStateChanged(state: Constants.PlayerState?) {
                    when (state) {
                        Constants.PlayerState.BEGIN_PLAY -> {
                            playerView?.visibility = VISIBLE
                            updatePauseIcon(true)
                        }
                        Constants.PlayerState.RENDER_STARTED,
                        Constants.PlayerState.STARTED,
                        Constants.PlayerState.GOP_STARTED -> {
                            playerView?.visibility = VISIBLE
                            updatePauseIcon(true)
                        }
                        // A finished video restarts through play(), which also mutes it, so
                        // previews loop silently.
                        Constants.PlayerState.PLAYBACK_COMPLETED -> {
                            play()
                        }
                        Constants.PlayerState.PAUSED -> {
                            updatePlayIcon(true)
                        }
                        // After an error the player view is hidden and the play icon is shown,
                        // unless Wi-Fi is connected.
                        Constants.PlayerState.ERROR -> {
                            playerView?.visibility = GONE
                            updatePlayIcon(true)
                        }
                        else -> {}
                    }

                }

            }, this, null)
            // Playback has to be allowed once before the first video starts
            playIcon?.setOnClickListener {
                // A tap while playing only pauses the video; it does not release the player.
                if (playerView?.isPlaying == true) {
                    releasePlayer()
                } else {
                    if (PlaySdkManager.isInitialized()) {
                        playVideoAndReport(data.quickgame, moduleBean, reportInfo, moduleIndex)
                    } else {
                        // The popup's confirm action marks the SDK initialized and then starts
                        // playback, so the popup is skipped on later taps.
                        showPlayPermissionDialog {
                            PlaySdkManager.setInitialized(true)
                            playVideoAndReport(data.quickgame, moduleBean, reportInfo, moduleIndex)
                        }
                    }
                }
            }
            // This registration is undone by onCardUnbind in onViewDetached.
            playerView?.playerManager?.onCardBind(this)
        }
    }

    override fun bindViews() {
        playIcon = findViewById(R.id.play_icon)
        // On Wi-Fi the icon starts hidden, and the wifiCheck guards keep it hidden when the
        // player's state changes.
        if (NetworkUtil.isWifiConnected()) {
            hidePlayIcon()
        } else {
            updatePlayIcon()
        }
        playerView = findViewById(R.id.player)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        playerView?.playerManager?.onCardUnbind(this)
        playerView?.releasePlayer()
    }

    /**
     * This path shows the pause icon, starts playback, adds this card's URL to the manager's cache
     * and reports a module exposure, in that order.
     */
    fun playVideoAndReport(gameBean: GameBean?, moduleBean: TopModuleBean?, reportInfo: ReportInfo?, moduleIndex: Int) {
        updatePauseIcon()
        playerView?.playWithCustomView(true, videoAspectRatio)
        playerView?.playerManager?.addCachedUrl(this)
        val exposureInfo = GameExposureInfo(
            gameBean?.pkgName,
            moduleBean?.moduleId?.toString(),
            moduleIndex,
            position,
            gameBean?.gameVersionCode,
            gameBean?.screenOrient,
            gameBean?.downloadUrl,
            gameBean?.rpkCompressInfo,
            gameBean?.rpkUrlType
        )
        exposureInfo.title = gameBean?.gameps
        exposureInfo.exposePosition = reportInfo?.exposePosition
        exposureInfo.exposeTag = reportInfo?.exposeTag
        exposureInfo.exposeExtra = reportInfo?.exposeExtra
        // A null charmId is reported as an empty description.
        exposureInfo.desc = gameBean?.charmId?.toString() ?: ""
        exposureInfo.tagName = gameBean?.testStrategy
        exposureInfo.exposeType = moduleBean?.title
        TopStatReporter.reportModuleShow(exposureInfo)
    }

    /**
     * If no activity, window or decor view is found, or if building the popup throws, no popup
     * appears, confirmCall never runs and playback does not start.
     */
    private fun showPlayPermissionDialog(confirmCall: () -> Unit) {
        try {
            val activity: Activity? = ActivityUtils2.getActivity(context)
            if (activity != null && activity.window != null && activity.window.decorView != null) {
                PopPushBuilder(
                    context, activity.window.decorView, resources.getString(R.string.mini_widgets_play_video_tip),
                    resources.getString(R.string.mini_widgets_allow)
                ) {
                    confirmCall.invoke()
                }.setButtonText(true, "")
                    .setListener(VideoPopCallback())
                    .setSubTextColorRes(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color))
                    .setTitleColorRes(ColorUtils.getColorFromResource(R.color.mini_common_black))
                    .applyFillet()
            }
        } catch (e: Exception) {
        }
    }

    private fun hidePlayIcon() {
        playIcon?.visibility = GONE
    }

    /**
     * With wifiCheck set, nothing changes while Wi-Fi is connected; calls without the flag always
     * show the pause icon.
     */
    private fun updatePauseIcon(wifiCheck: Boolean = false) {
        if (wifiCheck && NetworkUtil.isWifiConnected()) return
        playIcon?.setImageResource(DrawableIds.mini_hq_pause_icon)
        playIcon?.visibility = VISIBLE
    }

    private fun updatePlayIcon(wifiCheck: Boolean = false) {
        if (wifiCheck && NetworkUtil.isWifiConnected()) return
        playIcon?.setImageResource(DrawableIds.mini_hq_play_icon)
        playIcon?.visibility = VISIBLE
    }

    /**
     * This undoes the cache step of playVideoAndReport by removing the URL it added, and leaves
     * the player paused.
     */
    private fun releasePlayer() {
        updatePlayIcon()
        playerView?.pausePlayback()
        playerView?.playerManager?.removeCachedUrl(this)
    }

    override fun getLayoutResId(): Int = R.layout.mini_top_item_video_view

    override val videoView: MiniPlayerView? get() = playerView

    override fun release() {
        playerView?.releasePlayer()
    }

    override fun pause() {
        playerView?.pausePlayback()
    }

    /**
     * Each call mutes the player before starting it, including when a completed video is
     * restarted.
     */
    override fun play() {
        playerView?.setSilence(true)
        playerView?.playWithCustomView(true, videoAspectRatio)
    }

    /**
     * The popup's shown and dismissed callbacks do nothing, so dismissing the popup leaves the SDK
     * uninitialized and playback stopped.
     */
    class VideoPopCallback : VBasePopPushInternal.r_2<VInternal>() {
        override fun onShown(popup: VInternal?) {
        }

        override fun onDismissed(popup: VInternal?, state: Int) {

        }
    }
}
