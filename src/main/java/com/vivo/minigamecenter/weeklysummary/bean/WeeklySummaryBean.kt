/*
 * Holds one user's weekly play summary: totals, the most played game and a list of hot games.
 */
package com.vivo.minigamecenter.weeklysummary.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class WeeklySummaryBean {
    var openId: String? = null

    /**
     * Its private setter means it can only be stamped with the current time through
     * setLastShowTime.
     */
    var lastShowTime: Long = 0
        private set
    var isInvalidate: Boolean = false
    var totalOnlineTime: Int = 0

    var totalPlayCount: Int = 0
    var frequentlyGame: GameBean? = null

    var maximumOnlineTime: Int = 0
    var hotGames: List<GameBean>? = null
    var timeStamp: Long = 0
        private set

    fun setLastShowTime() {
        this.lastShowTime = System.currentTimeMillis()
    }

    fun setTimeStamp() {
        this.timeStamp = System.currentTimeMillis()
    }

    /**
     * Leaves out openId, isInvalidate and both timestamps, so two beans that print the same can
     * still differ.
     */
    override fun toString(): String {
        return "WeeklySummaryBean(totalOnlineTime=$totalOnlineTime, totalPlayCount=$totalPlayCount, frequentlyGame=$frequentlyGame, maximumOnlineTime=$maximumOnlineTime, hotGames=$hotGames)"
    }
}
