/*
 * Combines a player view, a cover image and a loading spinner into one frame that plays one bound
 * video at a time. bindVideo stores the model and card and loads the cover, and playVideo (reached
 * through playWithCustomView, error retries or surface recovery) gets a player from preparePlayer,
 * opens the URL when needed, resumes from recorded progress and starts. PlayerListener takes
 * player state and error callbacks, passes states to the bound PlaybackStateCallback and switches
 * the cover and spinner, while handleErrorCode decides on retries. Pausing, detaching or losing
 * window visibility suspends buffering and saves progress through playerManager. Hiding is done by
 * posted runnables, so pending hides are cancelled before new ones are scheduled.
 */
package com.vivo.minigamecenter.video

import accessibility.setNodeInfoAction
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.image2.ImageLoadListener
import app.image2.ImageLoader
import app.image2.ImageOptions
import app.util5.DisplayHelper
import app.util5.EventBusUtils
import com.bumptech.glide.load.DecodeFormat
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.video.track.MonitorPlayer
import com.vivo.minigamecenter.video.track.PlayerFactory
import com.vivo.minigamecenter.video.track.VideoPreloader
import com.vivo.playersdk.common.Constants.PlayerState
import com.vivo.playersdk.model.PlayerParams
import com.vivo.playersdk.player.UnitedPlayer
import com.vivo.playersdk.ui.VivoPlayerView
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import miniplayer.MiniPlayerManager
import miniplayer.PlayerEventAdapter
import miniplayer.VideoCard
import miniplayer.VideoModel
import network.NetworkChangeEvent
import com.vivo.minigamecenter.R
import res.drawable.DrawableResources
import java.lang.reflect.Field
import kotlin.math.abs
import org.greenrobot.eventbus.ThreadMode
import callback.Block

open class MiniPlayerView : FrameLayout {
    private lateinit var playerView: VivoPlayerView

    private lateinit var coverView: ImageView

    private var player: UnitedPlayer? = null

    private var loadingView: ProgressBar? = null

    private var playStateCallback: PlaybackStateCallback? = null

    /**
     * True from a successful start until pause, failure, release or playback end.
     */
    private var playing = false

    /**
     * Set by onPlaybackFailed; while set, playVideo returns before start(). It is cleared only
     * when playVideo opens a fresh play, which needs playStarted to be false.
     */
    private var stopRequested = false

    private var videoInfo: VideoModel? = null

    private var videoCard: VideoCard? = null

    /**
     * Set once playVideo reaches start(); most listener branches react only while it is true.
     * Cleared by releasePlayer and by bindVideo when the URL changes.
     */
    private var playStarted = false

    private var hasBuffered = false

    /**
     * Read by handleErrorCode to decide whether a retry should replay; cleared by pausePlayback.
     */
    private var startRequested = false

    private var bufferStartTime: Long = 0

    private var bufferEndTime: Long = 0

    private var bufferDuration: Long = 0

    /**
     * The three flags below allow one retry per error range. bindVideo resets them only when it is
     * given a different URL.
     */
    private var networkErrorReported = false

    private var decodeErrorReported = false

    private var serverErrorReported = false

    private var errorReported = false

    /**
     * Set to false by a landscape playWithCustomView; nothing shown here sets it back, so the
     * spinner stays suppressed from then on.
     */
    private var coverEnabled = true

    /**
     * Guards fixSurfaceNull against running again until the player reports STARTED.
     */
    private var surfaceRecovering = false

    var showPlayIconCallBack: Block<in Boolean, Unit>? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Kept so that each newly obtained player gets the same mute state; starts muted.
     */
    private var silenced: Boolean = true

    var playerManager: MiniPlayerManager? = null

    constructor(context: Context) : this(context, null)

    /**
     * Views are inflated here, so the lateinit views exist before any other method runs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * Called from initViews, so the clip is applied again each time the views are rebuilt.
     */
    open fun applyCornerClip() {
        setRoundOutline(this, DisplayHelper.getPixelSizeById(R.dimen.mini_size_12).toFloat(), true, false)
    }

    /**
     * Returns at once when a live (not recycled) player is held, so an existing player is reused
     * without changes. Otherwise it prefers a player preloaded for this URL and falls back to the
     * factory; forPreload picks the factory method and turns off playWhenReady.
     */
    fun preparePlayer(url: String, forPreload: Boolean) {
        val currentPlayer = player
        VLog.d(TAG, "dealWithVideo ${currentPlayer != null && !MonitorPlayer.isRecycled(currentPlayer)} ")
        if (currentPlayer != null && !MonitorPlayer.isRecycled(currentPlayer)) {
            return
        }
        playStarted = false
        // Here player is null or recycled, so this only detaches the listener from a discarded
        // instance.
        player?.removePlayerViewListener(playerListener)
        var preparedPlayer = VideoPreloader.takePreparedPlayer(context, url)
        if (preparedPlayer == null || MonitorPlayer.isRecycled(preparedPlayer)) {
            preparedPlayer = if (forPreload) PlayerFactory.obtainPreparePlayer(context) else PlayerFactory.obtainPlayer(context)
        }
        playerView.player = preparedPlayer
        player = preparedPlayer
        preparedPlayer.setWakeMode(context, 10)
        preparedPlayer.setSilence(silenced)
        preparedPlayer.setSurface(true)
        preparedPlayer.setSuspendBuffering(false)
        preparedPlayer.setPlayWhenReady(!forPreload)
        preparedPlayer.addPlayerViewListener(playerListener)
        // Returning false from the error listener after marking the failure.
        preparedPlayer.setOnErrorListener { p0, p1, p2, p3 ->
            VLog.e(TAG, "player on error! player_${this.hashCode()}, p1=${p1}, p2=${p2}, p3=${p3}")
            onPlaybackFailed()
            false
        }
        playerView.useController = false
        playerView.hideController()
    }

    // Rebuilds the views and restarts playback when the TextureView surface is no longer available.
    private fun fixSurfaceNull() {
        if (surfaceRecovering) {
            return
        }
        try {
            // Reads the private surface view through the field resolved in the companion; if that
            // lookup failed, the field is null and nothing happens.
            val availableSurface = surfaceViewField?.get(playerView)
            if (availableSurface is TextureView && !availableSurface.isAvailable) {
                surfaceRecovering = true
                releasePlayer()
                removeAllViews()
                initViews()
                // Throws if no card was ever bound; the catch below logs it and recovery is
                // skipped.
                bindVideo(videoInfo, playStateCallback, videoCard!!, null)
                // Posted so that playback starts on a later main-thread pass, after the rebuild
                // has finished.
                playerView.post {
                    playVideo()
                }
                VLog.d(TAG, "fixSurfaceNull success!")
            }
        } catch (e: Throwable) {
            VLog.d(TAG, "fixSurfaceNull failed!")
        }
    }

    /**
     * Also used by fixSurfaceNull after removeAllViews, so it must leave the spinner hidden and
     * the accessibility text current.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.mini_core_player_view, this, true)
        applyCornerClip()
        playerView = findViewById(R.id.player_view)
        setBackgroundColor(0)
        coverView = findViewById(R.id.player_cover)
        loadingView = findViewById(R.id.mediacontroller_playing_loading_progress_view)
        loadingView?.visibility = View.GONE
        refreshCoverState()
    }

    /**
     * The getter always returns true, so dispatchTouchEvent rejects every event and children
     * receive none.
     */
    val isTouchDisabled: Boolean
        get() = true

    val isPlaying: Boolean
        get() = playing

    /**
     * Acts only after a real start; saving with stopped=true records 0, so the next play starts
     * from the beginning.
     */
    private fun onPlaybackEnded(stopped: Boolean) {
        if (playStarted) {
            playing = false
            updateCoverVisibility(false)
            savePlayProgress(true)
        }
    }

    /**
     * Shows the cover again and, through stopRequested, stops playVideo from starting until a
     * fresh open.
     */
    private fun onPlaybackFailed() {
        playing = false
        stopRequested = true
        loadingView?.visibility = View.GONE
        updateCoverVisibility(true)
        toggleLoading(false)
    }

    // Each error range (2xxxxx, 3xxxxx, 4xxxxx) triggers a single retry.
    private fun handleErrorCode(errCode: Int, errMsg: String?) {
        loadingView?.visibility = View.GONE
        var shouldRetry = false
        val shouldRelease: Boolean
        // Worked cases: a first 250000 retries without release, so preparePlayer keeps the live
        // player. A first 350000 or 450000 releases and then retries. A repeated code in a range,
        // or a code outside 200000..499999 such as 100000, falls to the no-retry branch, where
        // nothing is released and only errorReported is set.
        if (errCode >= 200000 && errCode < 300000 && !networkErrorReported) {
            networkErrorReported = true
            shouldRelease = false
            shouldRetry = true
        } else if (errCode >= 300000 && errCode < 400000 && !decodeErrorReported) {
            decodeErrorReported = true
            shouldRelease = true
            shouldRetry = true
        } else if (errCode < 400000 || errCode > 499999 || serverErrorReported) {
            shouldRelease = true
        } else {
            serverErrorReported = true
            shouldRelease = true
            shouldRetry = true
        }
        if (shouldRetry) {
            // Captured before releasePlayer, because releasePlayer calls pausePlayback, which
            // clears startRequested.
            val wasStartRequested = startRequested
            if (shouldRelease) {
                releasePlayer()
            }
            if (wasStartRequested) {
                post {
                    playVideo()
                }
            }
        } else if (!errorReported) {
            errorReported = true
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (isTouchDisabled) {
            return false
        }
        return super.dispatchTouchEvent(event)
    }

    fun setPausedListener(listener: PausedListener) {
    }

    override fun onAttachedToWindow() {
        if (isInEditMode) {
            return
        }
        super.onAttachedToWindow()
        // The subscriber is registered only while attached, so bus events arrive only in that
        // window.
        EventBusUtils.registerSafely(this)
    }

    override fun onDetachedFromWindow() {
        if (isInEditMode) {
            return
        }
        // Unregisters and pauses, which also saves progress if the view was playing.
        super.onDetachedFromWindow()
        EventBusUtils.unregisterSafely(this)
        pausePlayback()
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChanged(event: NetworkChangeEvent) {
        throw NullPointerException()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Any state other than VISIBLE (INVISIBLE or GONE) pauses and saves progress.
        if (visibility != View.VISIBLE) {
            pausePlayback()
        }
    }

    fun setSilence(silence: Boolean) {
        // Stored as well as applied, so a player obtained later in preparePlayer gets the same
        // mute state.
        silenced = silence
        player?.setSilence(silence)
    }

    private fun refreshCoverState() {
        // A missing or blank URL is described as a picture rather than a video, for both the
        // content description and the accessibility role.
        val isNoVideo = videoInfo?.videoUrl.isNullOrBlank()
        val contentDes = if (isNoVideo) resources.getString(R.string.mini_core_game_pic) else resources.getString(R.string.mini_core_acc_game_video)
        coverView.contentDescription = contentDes
        setNodeInfoAction(coverView) {
            it.roleDescription = if (isNoVideo) resources.getString(R.string.mini_core_acc_game_gallery) else resources.getString(R.string.mini_core_acc_game_video_player)
        }
    }

    fun bindVideo(info: VideoModel?, cb: PlaybackStateCallback?, videoCard: VideoCard, rml: ImageLoadListener?) {
        val oldUrl = videoInfo?.videoUrl
        val newUrl = info?.videoUrl
        // Progress and error state survive only when the URL is unchanged. Rebinding the same URL
        // keeps playStarted, so with a live player the cover hides after 2000 ms. A new URL clears
        // it and the hide runs at once. The held player is not released here.
        playStarted = playStarted && oldUrl == newUrl
        networkErrorReported = networkErrorReported && oldUrl == newUrl
        decodeErrorReported = decodeErrorReported && oldUrl == newUrl
        serverErrorReported = serverErrorReported && oldUrl == newUrl
        hasBuffered = hasBuffered && oldUrl == newUrl
        videoInfo = info
        playStateCallback = cb
        this.videoCard = videoCard
        val coverUrl = info?.videoImageUrl.orEmpty()
        ImageLoader.getInstance().load(
            coverView,
            ImageOptions.Builder()
                .setErrorId(coverPlaceholderRes).setPlaceholderId(coverPlaceholderRes)
                .setUrl(coverUrl)
                .setRequestManagerWrapper(rml)
                .setLoaderType(2)
                .setFormat(imageDecodeFormat)
                .build()
        )
        // Cancels any pending hide before a new one is scheduled or run, so an earlier delay
        // cannot fire out of order.
        cancelHideRunnable()
        val currentPlayer = player
        val hasVisiblePlayer = playStarted && currentPlayer != null && !MonitorPlayer.isRecycled(currentPlayer)
        if (hasVisiblePlayer) {
            postHide(2000L)
        } else {
            hideViewsRunnable.run()
        }
    }

    val playerListener = PlayerListener()

    /**
     * With no width yet, the screen ratio stands in for the video ratio. For example, a 1080x2400
     * screen gives 0.45, and a target of 1.78 is greater, so it returns 1. It returns 2 when no
     * window service is found and 3 when no player is held.
     */
    fun computeCustomViewMode(view: View, targetRatio: Float): Int {
        var videoRatio: Float
        if (view.width == 0) {
            val wm = view.context.getSystemService(Context.WINDOW_SERVICE) ?: return 2
            val screenSize = Point()
            (wm as WindowManager).defaultDisplay.getRealSize(screenSize)
            videoRatio = 1.0f * screenSize.x / screenSize.y
        } else {
            val activePlayer = player ?: return 3
            videoRatio = 1.0f * activePlayer.videoWidth / activePlayer.videoHeight
        }
        return if (targetRatio > videoRatio) 1 else 2
    }

    /**
     * Runs 50 ms after toggleLoading(true); it does nothing once coverEnabled is false.
     */
    private fun showLoadingDelayed() {
        if (coverEnabled) {
            loadingView?.visibility = View.VISIBLE
        }
    }

    private fun hideLoadingAndCover() {
        toggleLoading(false)
        updateCoverVisibility(false)
    }

    fun playWithCustomView(isLandscape: Boolean, targetRatio: Float) {
        if (isLandscape) {
            coverEnabled = false
            playerView.setCustomViewMode(computeCustomViewMode(playerView, targetRatio))
        }
        playVideo()
    }

    /**
     * On API 23 and below the main handler is used, otherwise the view's own queue.
     * cancelHideRunnable takes the same branch so that removal hits the queue that holds the
     * runnable.
     */
    fun postHide(delay: Long) {
        if (Build.VERSION.SDK_INT <= 23) {
            mainHandler.postDelayed(hideViewsRunnable, delay)
        } else {
            postDelayed(hideViewsRunnable, delay)
        }
    }

    fun releasePlayer() {
        // Pausing first saves progress while the player still exists; the player is then detached
        // from the view before it is released.
        pausePlayback()
        playing = false
        playStarted = false
        val activePlayer = player ?: return
        playerView.player = null
        player = null
        activePlayer.release()
        VLog.d(TAG, "released url: ${videoInfo?.videoUrl}")
    }

    private fun cancelHideRunnable() {
        if (Build.VERSION.SDK_INT <= 23) {
            mainHandler.removeCallbacks(hideViewsRunnable)
        } else {
            removeCallbacks(hideViewsRunnable)
        }
    }

    private val hideViewsRunnable: Runnable = Runnable { hideLoadingAndCover() }

    private val showLoadingRunnable = Runnable { showLoadingDelayed() }

    private fun playVideo() {
        VLog.d(TAG, "playVideo ${this.hashCode()}")
        val url = videoInfo?.videoUrl
        // With no usable URL, nothing happens.
        if (!url.isNullOrBlank()) {
            cancelHideRunnable()
            preparePlayer(url, false)
            val activePlayer = player ?: return
            VLog.d(TAG, "playVideo state:${activePlayer.currentPlayState} ${this.hashCode()}")
            // Already started and in a playing state, so calling again does nothing.
            if (playStarted && (activePlayer.currentPlayState == PlayerState.BEGIN_PLAY || activePlayer.currentPlayState == PlayerState.STARTED || activePlayer.currentPlayState == PlayerState.GOP_STARTED)) {
                return
            }
            if (!playStarted) {
                stopRequested = false
                val playerParams = PlayerParams(url)
                playerParams.setSupportUrlRedirect(MonitorPlayer.isNotVideoStream(url))
                // Keeps the player from auto-starting, so playback begins only at the explicit
                // start() below.
                activePlayer.setPlayWhenReady(false)
                playerParams.setCacheMedia(true)
                // A player preloaded with this same URL already holds its media, so it is only
                // given the title rather than opened again.
                if (MonitorPlayer.hasParams(activePlayer) && MonitorPlayer.isPlayingUrl(activePlayer, url)) {
                    (activePlayer as? MonitorPlayer)?.title = videoInfo?.videoTitle
                } else {
                    activePlayer.openPlay(playerParams)
                }
            }
            activePlayer.setSuspendBuffering(false)
            if (stopRequested) {
                return
            }
            val resumePosition = continuePlayingProcess
            // A recorded position equal to the duration means the clip was already watched to the
            // end. It seeks there, clears playStarted and records 0 instead of replaying.
            if (activePlayer.duration == resumePosition) {
                playing = false
                updateCoverVisibility(false)
                activePlayer.seekTo(resumePosition)
                playStarted = false
                savePlayProgress(true)
                return
            }
            activePlayer.start()
            // Seeks only when more than 100 ms off. For example, a position of 0 with a resume
            // point of 5000 seeks, while 4950 against 5000 does not.
            if (abs(activePlayer.currentPosition - resumePosition) > 100) {
                activePlayer.seekTo(resumePosition)
            }
            playing = true
            playStarted = true
            startRequested = true
            VLog.d(TAG, "player start -> ${this.hashCode()}")
            // The spinner appears after 50 ms unless a BEGIN_PLAY or STARTED state hides it first.
            toggleLoading(true)
            refreshCoverState()
        }
    }

    fun pausePlayback() {
        if (player != null) {
            playerView.onPause()
            player?.setSuspendBuffering(true)
        }
        // Progress is saved only when the view was actually playing. The hide is always scheduled
        // 300 ms later.
        if (this.playing) {
            onPauseHook()
            savePlayProgress()
            VLog.d(TAG, "player pause -> ${this.hashCode()}")
        }
        this.playing = false
        startRequested = false
        cancelHideRunnable()
        postHide(300)
    }

    fun onPauseHook() {}

    /**
     * stopped=true records 0, so the next resume starts from the beginning; a negative progress is
     * not recorded.
     */
    fun savePlayProgress(stopped: Boolean = false) {
        val videoId = videoCard ?: return
        val progress = playProgress
        if (progress >= 0) {
            playerManager?.recordPlayProgress(videoId.videoId, if (stopped) 0 else progress)
        }
    }

    private val playProgress: Long
        get() {
            val activePlayer = player ?: return 0
            // Returns the current position while the duration is unknown or not yet reached. At or
            // past the end it returns 0; for example, a duration of 60000 and a position of 60000
            // give 0.
            if (activePlayer.duration <= 0L || activePlayer.currentPosition < activePlayer.duration) {
                return activePlayer.currentPosition
            }
            return 0
        }

    private val continuePlayingProcess: Long
        get() {
            val player = player
            val curPos = player?.duration ?: 0
            val lastPlayPosition = lastPlayProgress
            // Clamps the recorded progress to the duration. An unknown duration (below 1) or one
            // longer than the record returns the record; a record of 70000 with a duration of
            // 60000 returns 60000, which takes the watched-to-end branch in playVideo.
            return if (1 > curPos || curPos > lastPlayPosition) lastPlayPosition else curPos
        }

    private val lastPlayProgress: Long
        get() = videoCard?.let { playerManager?.getRecordedProgress(it.videoId) } ?: 0

    private fun updateCoverVisibility(visible: Boolean) {
        // The callback is told first, with true when the cover is shown and false when it is
        // hidden.
        showPlayIconCallBack?.invoke(visible)
        if (visible) {
            coverView.visibility = View.VISIBLE
        } else {
            coverView.visibility = View.GONE
        }
        refreshCoverState()
    }

    val imageDecodeFormat: DecodeFormat
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) DecodeFormat.PREFER_RGB_565 else DecodeFormat.DEFAULT
    private val coverPlaceholderRes: Int
        private get() = DrawableResources.mini_common_hq_default_picture

    private fun toggleLoading(show: Boolean) {
        VLog.d(TAG, "toggleLoading $show player:${hashCode()}")
        // A pending show is always removed first, so a hide issued within 50 ms of a show stops
        // the spinner from appearing.
        removeCallbacks(showLoadingRunnable)
        if (show) {
            postDelayed(showLoadingRunnable, 50)
        } else {
            loadingView?.visibility = View.GONE
        }
    }

    val contentDes: String
        get() = coverView.contentDescription?.toString().orEmpty()

    /**
     * Receives every player state before this view reacts to it.
     */
    interface PlaybackStateCallback {
        fun onPlayerStateChanged(state: PlayerState?)
    }

    interface PausedListener

    companion object {
        private const val TAG = "MiniPlayerView"
        /**
         * Resolved once per process when the class is initialized; it stays null if reflection
         * fails, and fixSurfaceNull then does nothing.
         */
        private var surfaceViewField: Field? = null

        init {
            try {
                surfaceViewField =
                    VivoPlayerView::class.java.getDeclaredField("surfaceView").also {
                        it?.isAccessible = true
                    }
            } catch (e: Throwable) {
                VLog.e(TAG, "get VivoPlayerView surfaceView failed failed!")
            }
        }
    }

    /**
     * Registered on each player in preparePlayer. All state handling needs a bound
     * playStateCallback; without one, states, including IDLE recovery, are ignored.
     */
    inner class PlayerListener : PlayerEventAdapter() {
        override fun onStateChanged(state: PlayerState?) {
            VLog.i(TAG, "player state changed -> $state, player_${this@MiniPlayerView.hashCode()}")
            if (playStateCallback != null) {
                playStateCallback?.onPlayerStateChanged(state)
                when (state) {
                    PlayerState.BEGIN_PLAY -> {
                        if (playStarted) {
                            updateCoverVisibility(false)
                            toggleLoading(false)
                        }
                    }

                    PlayerState.STARTED -> {
                        // Clearing the guard lets a later IDLE start another surface rebuild.
                        surfaceRecovering = false
                        if (playStarted) {
                            updateCoverVisibility(false)
                            toggleLoading(false)
                        }
                    }

                    PlayerState.END -> {
                        errorReported
                    }

                    PlayerState.PLAYBACK_COMPLETED -> {
                        onPlaybackEnded(false)
                    }

                    PlayerState.STOPPED -> {
                        onPlaybackEnded(true)
                    }

                    PlayerState.ERROR -> {
                        if (playStarted) {
                            toggleLoading(false)
                            onPlaybackFailed()
                        }
                    }

                    // The spinner reacts only after a real start. The start time is taken only
                    // until the first buffering for the current URL has ended.
                    PlayerState.BUFFERING_START -> {
                        if (playStarted) {
                            toggleLoading(true)
                        }
                        if (!hasBuffered) {
                            bufferStartTime = System.currentTimeMillis()
                        }
                    }

                    PlayerState.BUFFERING_END -> {
                        if (playStarted) {
                            toggleLoading(false)
                        }
                        // Measured once per URL; for example, a start at 1000 and an end at 1800
                        // give a bufferDuration of 800.
                        if (!hasBuffered) {
                            hasBuffered = true
                            bufferEndTime = System.currentTimeMillis()
                            bufferDuration = bufferEndTime - bufferStartTime
                        }
                    }

                    PlayerState.IDLE -> {
                        // IDLE is where a lost texture surface is checked for and rebuilt.
                        fixSurfaceNull()
                    }

                    else -> {
                    }
                }
            }
        }

        /**
         * Error codes arrive here and go to the retry logic, apart from the error listener set in
         * preparePlayer.
         */
        override fun onError(errCode: Int, errMsg: String?) {
            VLog.e(TAG, "player onError -> errCode=$errCode, errMsg=$errMsg")
            handleErrorCode(errCode, errMsg)
        }
    }
}
