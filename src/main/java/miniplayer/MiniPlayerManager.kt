/*
 * Plays the video cards of a RecyclerView list once scrolling stops, but only cards whose video
 * view is attached and fully on screen. Cards join through onCardBind and leave through
 * onCardUnbind. An idle scroll state stores the list and schedules a debounced check on the main
 * looper. Nothing plays until onResume; onPause pauses the last visible set, and release tears
 * every card down. Off WiFi, only cards whose URL was added with addCachedUrl play, and per-video
 * playback positions are kept in memory.
 */
package miniplayer

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util5.EventBusUtils
import app.util5.NetworkUtil
import com.vivo.ic.VLog
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import org.greenrobot.eventbus.ThreadMode
import network.NetworkChangeEvent

class MiniPlayerManager {
    /**
     * Main-looper handler, so the delayed check reads view geometry on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Insertion-ordered, duplicate-free URLs that may still play when WiFi is not connected.
     */
    private var pendingUrls: MutableSet<String> = java.util.LinkedHashSet()
    /**
     * A null video id is a valid key, so all null ids share one entry.
     */
    private var progressByVideoId: HashMap<Long?, Long> = java.util.HashMap()
    private var recyclerView: RecyclerView? = null
    private val cards: MutableList<VideoCard> =  ArrayList()
    /**
     * Rebuilt on each check, and onPause pauses only these, so cards bound since the last check
     * are not paused there.
     */
    private val visibleCards: MutableSet<VideoCard> = java.util.LinkedHashSet()
    private val scrollCheckTask = Runnable {
        checkVisibility()
    }

    /**
     * Set by onResume and cleared by onPause; checks run while it is false play nothing.
     */
    private var resumed = false

    private fun checkVisibility() {
        if (recyclerView != null) {
            // A check that fires after a new scroll has begun is dropped; the next idle state
            // posts another one.
            if (recyclerView!!.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                if (resumed) {
                    playVisibleVideos(recyclerView)
                }
            }
        }
    }

    /**
     * Until this listener reports an idle state, recyclerView stays null, so even the check posted
     * by onResume plays nothing. Each call adds one more listener.
     */
    fun attachScrollListener(rv: RecyclerView?) {
        if (rv != null) {
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        this@MiniPlayerManager.recyclerView = recyclerView
                        postCheck()
                    }
                }
            })
        }
    }


    private fun playVisibleVideos(rv: RecyclerView?) {
        if (rv == null) return

        // Off WiFi, playback goes on only if the SDK flag was set; on WiFi the flag is not read.
        if (!NetworkUtil.isWifiConnected() && !PlaySdkManager.isInitialized()) {
            return
        }

        // 收集可见卡片
        visibleCards.clear()
        for (card in cards) {
            val v = card.videoView ?: continue
            // Cards with no view, a detached view or a partly clipped view are skipped.
            if (!v.isAttachedToWindow || !isFullyVisible(v)) continue
            visibleCards.add(card)
        }

        // 播放可见卡片（非WiFi状态下仅播放 pendingUrls 中的卡片）
        for (card in visibleCards) {
            VLog.d("MiniPlayerManager", "visible position: video: " + card.position)

            if (NetworkUtil.isWifiConnected()) {
                card.play()
            } else {
                val url = card.videoUrl
                if (url != null && pendingUrls.contains(url)) {
                    card.play()
                }
            }
        }
    }

    private fun postCheck() {
        handler.removeCallbacks(scrollCheckTask)
        // Removing first debounces the check: calls at 0, 10 and 15 ms run it once, at 35 ms.
        handler.postDelayed(scrollCheckTask, 20)
    }

    fun getRecordedProgress(videoId: Long?): Long {
        var pos: Long = 0
        // An id that was never recorded returns 0 rather than null.
        if (progressByVideoId.get(videoId) == null) {
            pos = 0
        } else {
            pos = progressByVideoId.get(videoId)!!
        }

        VLog.d("MiniPlayerManager", "getRecordPlayProgress,videoId_" + videoId + ", pos=" + pos)
        return pos
    }

    private fun isFullyVisible(v: View): Boolean {
        val rect = Rect()
        // 视图完全可见时，top 为 0 且 bottom 等于视图的高度
        v.getLocalVisibleRect(rect)
        // For example, a 300 px view clipped by 50 px at the top reports top 50, so it is not
        // fully visible.
        return rect.top == 0 && rect.bottom == v.height
    }


    fun release() {
        EventBusUtils.unregisterSafely(this)

        // Cancelling the check and dropping the list stops anything from playing after teardown;
        // recorded progress is lost too.
        handler.removeCallbacks(scrollCheckTask)
        this.recyclerView = null
        progressByVideoId.clear()

        for (card in visibleCards) {
            card.release()
        }
        visibleCards.clear()

        for (card in cards) {
            card.release()
        }
        cards.clear()
    }

    fun onPause() {
        resumed = false
        // 暂停所有可见的card
        for (card in visibleCards) {
            card.pause()
        }
        // Network events are received only between onResume and onPause.
        EventBusUtils.unregisterSafely(this)
    }

    fun onResume() {
        resumed = true
        // 触发恢复可见视频的播放
        postCheck()
        // 注册网络变化监听
        EventBusUtils.registerSafely(this)
    }

    fun onCardBind(card: VideoCard) {
        VLog.d("MiniPlayerManager", "onVideoCardBind:" + card.videoUrl)
        cards.add(card)
    }

    fun onCardUnbind(card: VideoCard) {
        VLog.d("MiniPlayerManager", "onVideoCardUnbind:" + card.videoUrl)
        // It is paused before removal, but it can remain in visibleCards until the next check
        // rebuilds that set.
        card.pause()
        cards.remove(card)
    }


    fun removeCachedUrl(card: VideoCard) {
        // A null or absent URL leaves the set unchanged.
        pendingUrls.remove(card.videoUrl)
    }

    fun addCachedUrl(card: VideoCard) {
        // Null URLs are ignored, so those cards never play off WiFi.
        card.videoUrl?.let {
            pendingUrls.add(it)
        }
    }


    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChanged(e: NetworkChangeEvent) {
        throw NullPointerException()
    }


    companion object {
    }

    fun recordPlayProgress(videoId: Long?, pos: Long) {
        VLog.d("MiniPlayerManager", "recordPlayProgress,videoId_" + videoId + ", pos=" + pos)
        // Replaces any earlier position stored for the same id.
        progressByVideoId.put(videoId, pos)
    }


}
