/*
 * Carries one user's weekly play summary plus bookkeeping: an invalid flag and two timestamps.
 */
package com.vivo.minigamecenter.component.weeklysummary.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class WeeklySummaryBean {
    var openId: String? = null

    /**通过设置[isInvalidate]标记此记录无效*/
    var isInvalidate = false

    /**
     * Both timestamps start at 0L. Outside code cannot assign them directly; it can only stamp the
     * current wall-clock milliseconds through setLastShowTime or setTimeStamp.
     */
    var lastShowTime = 0L
        private set
    var timeStamp = 0L
        private set
    var totalOnlineTime: Int = 0    // 全部时长
    var totalPlayCount: Int = 0     // 累计玩过
    var frequentlyGame: GameBean? = null   // 最常玩到的游戏
    var maximumOnlineTime: Int = 0      // 最长时间，该周的一天最长的单日游玩时长
    var hotGames: List<GameBean>? = null   // 热门游戏

    fun setLastShowTime() {
        lastShowTime = System.currentTimeMillis()
    }

    fun setTimeStamp() {
        timeStamp = System.currentTimeMillis()
    }

    /**
     * openId, isInvalidate and both timestamps are left out, so the string shows only the summary
     * figures.
     */
    override fun toString(): String {
        return "WeeklySummaryBean(totalOnlineTime=$totalOnlineTime, totalPlayCount=$totalPlayCount, frequentlyGame=$frequentlyGame, maximumOnlineTime=$maximumOnlineTime, hotGames=$hotGames)"
    }
}
