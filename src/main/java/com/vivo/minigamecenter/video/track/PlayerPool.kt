/*
 * Keeps live players in a most-recently-used list of soft references and releases the ones beyond
 * a size cap, or all of them after certain errors. acquire puts a player at or near the front and
 * indexes it by hashCode in playerRefs and by context id in playersByContext. release removes it
 * from all three and also purges entries whose player was garbage-collected. trimPool runs after
 * each acquire and releases players from the back of the list.
 */
package com.vivo.minigamecenter.video.track

import android.util.SparseArray
import com.vivo.game.util.AppUtils
import com.vivo.ic.VLog
import com.vivo.playersdk.common.cache.CacheManager
import com.vivo.playersdk.player.base.IMediaPlayer
import miniplayer.PlayerEventAdapter
import util.range.NumberUtils
import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference
import java.util.LinkedList

object PlayerPool {
    private const val TAG = "PlayerPool"
    private const val DEFAULT_MAX_SIZE = 100
    private val DEBUG = false
    /**
     * Counts errors with codes 302200 or 401001. Once it is non-zero, every trimPool call gets
     * past the early return.
     */
    private var errorCount = 0
    private val players = LinkedList<PlayerReference>()
    private val refQueue = ReferenceQueue<IMediaPlayer>()
    private var maxSize = DEFAULT_MAX_SIZE
    private val playerRefs = SparseArray<PlayerReference>()
    private val playersByContext = HashMap<Int, MutableSet<Int>>()
    /**
     * Added to each player in acquire and removed in release. Codes 302200 and 401001 release
     * every pooled player, and code 206000 clears the SDK cache.
     */
    private val errorListener = object : PlayerEventAdapter() {
        override fun onError(code: Int, msg: String?) {
            VLog.e(TAG, "onError  code:$code message:$msg")
            when (code) {
                302200,
                401001 -> {
                    errorCount++
                    trimPool(true)
                }
                206000 -> {
                    CacheManager.clearCache(AppUtils.getApp())
                }
            }
        }
    }

    /**
     * Stores the hash and context id beside the soft reference because, once the player is
     * collected, get() returns null and these are the only keys left for cleaning the maps.
     */
    class PlayerReference(reference: IMediaPlayer, queue: ReferenceQueue<IMediaPlayer>, var playerHash: Int, var contextId: Int) : SoftReference<IMediaPlayer>(reference, queue)

    @JvmOverloads
    fun acquire(player: IMediaPlayer, insertAtFirst: Boolean = true) {
        /**
         * Re-acquiring first drops the old list entry, so each player appears only once and the
         * new position wins.
         */
        if (playerRefs.indexOfKey(player.hashCode()) >= 0) {
            val oldRef = playerRefs[player.hashCode()]
            players.remove(oldRef)
        }
        val currentContextId = if (player is MonitorPlayer) player.contextId else 0
        val ref = PlayerReference(player, refQueue, player.hashCode(), currentContextId)
        if (insertAtFirst || players.isEmpty()) {
            players.addFirst(ref)
        } else {
            // With insertAtFirst false the new entry goes second, so the list [A, B] becomes [A,
            // P, B].
            players.add(1, ref)
        }
        playerRefs.put(player.hashCode(), ref)
        if (currentContextId != 0) {
            if (!playersByContext.containsKey(currentContextId)) {
                playersByContext[currentContextId] = LinkedHashSet()
            }
            playersByContext[currentContextId]?.add(player.hashCode())
        }
        /**
         * Removing before adding keeps a single registration however often the player is acquired
         * again.
         */
        player.removePlayerViewListener(errorListener)
        player.addPlayerViewListener(errorListener)
        VLog.d(TAG, "acquire $player size:${players.size}")
        trimPool()
    }

    fun moveToFirst(player: IMediaPlayer) {
        VLog.d(TAG, "moveToFirst $player size:${players.size}")
        acquire(player)
    }

    /**
     * Keeps the first holdLimit live players, releases the rest and drops cleared references along
     * the way. With holdLimit 2 and [A, null, B, C], the result is [A, B] and C is released.
     */
    private fun releasePlayers(holdLimit: Int) {
        val it = players.iterator()
        var count = 0
        while (it.hasNext()) {
            val ref = it.next()
            val player = ref.get()
            if (player != null) {
                if (count >= holdLimit) {
                    VLog.d(TAG, "releasePlayers mp:$player")
                    it.remove()
                    // The entry is already unlinked through the iterator. For a MonitorPlayer that
                    // still holds a factory listener, this calls back into release(player), which
                    // finds no list entry left to remove.
                    player.release()
                    playerRefs.remove(player.hashCode())
                } else {
                    count++
                }
            } else {
                it.remove()
            }
        }
    }

    fun release(player: IMediaPlayer) {
        player.removePlayerViewListener(errorListener)
        val ref = playerRefs[player.hashCode()]
        if (ref != null) {
            players.remove(ref)
            playerRefs.remove(player.hashCode())
            if (player is MonitorPlayer) {
                playersByContext[player.contextId]?.remove(player.hashCode())
            }
        }
        // Drains the references cleared by the garbage collector, cleaning the maps with their
        // stored keys.
        var queueRef = refQueue.poll() as PlayerReference?
        while (queueRef != null) {
            playerRefs.remove(queueRef.playerHash)
            players.remove(queueRef)
            playersByContext[queueRef.contextId]?.remove(queueRef.playerHash)
            queueRef = refQueue.poll() as PlayerReference?
        }
        VLog.d(TAG, "release $player size:${players.size}")
    }

    fun trimPool(releaseAll: Boolean = false) {
        if (DEBUG) {
            val it = players.iterator()
            while (it.hasNext()) {
                val ref = it.next()
                val player = ref.get()
                if (player is MonitorPlayer) {
                    val sb = StringBuilder()
                    sb.append("[")
                        .append(player.toString())
                        .append("] ")
                    VLog.d(TAG, "releasePlayers before:$sb")
                }
            }
            VLog.d(TAG, "releasePlayers errCount:$errorCount mMaxSize:$maxSize before:${players.size}")
        }
        if (errorCount == 0 && players.size <= maxSize && !releaseAll) {
            return
        }
        // maxSize starts at 100 and max(maxSize, ...) never goes below it, so with errorCount 3
        // this gives min(max(100, 97), 100) = 100.
        maxSize = NumberUtils.min(NumberUtils.max(maxSize, DEFAULT_MAX_SIZE - errorCount), 100)
        // releaseAll passes 0, which releases every live player in the list.
        releasePlayers(if (releaseAll) 0 else maxSize)
        if (DEBUG) {
            val it = players.iterator()
            while (it.hasNext()) {
                val ref = it.next()
                val player = ref.get()
                if (player is MonitorPlayer) {
                    val sb = StringBuilder()
                    sb.append("[")
                        .append(player.toString())
                        .append("] ")
                    VLog.d(TAG, "releasePlayers after:$sb")
                }
            }
            VLog.d(TAG, "releasePlayers after:${players.size}")
        }
    }

    /**
     * Moves a MonitorPlayer to another context by changing the reference's stored id, the
     * per-context sets and the player's own contextId together. Other player types are ignored.
     */
    fun updateContextId(player: IMediaPlayer, contextId: Int) {
        if (player is MonitorPlayer) {
            playerRefs[player.hashCode()]?.let {
                it.contextId = contextId
            }
            playersByContext[player.contextId]?.remove(player.hashCode())
            player.contextId = contextId
            if (!playersByContext.containsKey(contextId)) {
                playersByContext[contextId] = LinkedHashSet()
            }
            playersByContext[contextId]?.add(player.hashCode())
        }
    }
}
