/*
 * Decides which games appear in a recently played list and records games the user removed from it.
 * Play times come from recentPlayDay parsed as date-time text, with lastOpenTime as the fallback
 * for type 3. getDisplayGames puts recently active history games from preferences ahead of the
 * given list, drops duplicate packages and then hides removed ones. A removal is stored as package
 * plus play time, so it hides a game only until that game shows a different play time, when the
 * stale record is deleted.
 */
package app.recent

import app.zalvino.CommonPreferencesManager
import app.preferences.DownloadPrefs
import app.util5.AppPreferences
import com.vivo.minigamecenter.common.data.model.RemovedRlpGame
import com.vivo.minigamecenter.core.bean.GameBean
import java.text.SimpleDateFormat
import java.util.Locale

object RecentGameManager {

    /**
     * 判断游戏是否符合“最近游玩”的基本入选条件
     */
    fun isEligible(gameBean: GameBean): Boolean {
        // Type 1 games with a nonzero recommendFlag are excluded outright.
        if (gameBean.gameType == 1 && gameBean.recommendFlag != 0) return false
        val pkg = gameBean.pkgName
        return !pkg.isNullOrEmpty() && getLastPlayTime(gameBean) > 0
    }

    /**
     * 获取最后游玩时间
     */
    fun getLastPlayTime(bean: GameBean): Long {
        // Only types 1 and 3 have play times; any other type gives -1, which makes the game
        // ineligible and impossible to record as removed.
        return when (bean.gameType) {
            1 -> parseTimeMillis(bean.recentPlayDay)
            3 -> {
                val recentMillis = parseTimeMillis(bean.recentPlayDay)
                // 如果能从 recentPlayDay 解析到时间，直接使用
                if (recentMillis > 0) recentMillis
                // 如果没有，降级使用 lastOpenTime
                else bean.lastOpenTime ?: -1L
            }
            else -> -1L
        }
    }

    /**
     * 健壮的时间解析器
     */
    fun parseTimeMillis(timeStr: String?): Long {
        if (timeStr.isNullOrBlank()) return -1L
        return try {
            // A new formatter per call, in the default locale; text that does not match the
            // pattern throws and is mapped to -1 by the catch.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.parse(timeStr)?.time ?: -1L
        } catch (e: Exception) { -1L }
    }

    fun getMelviRixGames(): List<GameBean>? {
        // History games are offered only when the global config flag is on; otherwise null, which
        // getDisplayGames treats as an empty list.
        val preferences = AppPreferences.getGlobalConfigBean().showInActivePluginGamesInMelviRixPlay

        return if (preferences) {
            DownloadPrefs.getHistoryGames().games
        }else{
            null
        }
    }

    fun getActiveStatus(game: GameBean): Int {
        var status = game.apkActiveStatus
        // Status 1 is kept only for games opened within the last 30 days; older ones are reported
        // as 2, and other statuses pass through unchanged.
        if (status == 1) {
            status = if (isRecentlyActive(game)) 1 else 2
        }
        return status
    }

    fun getDisplayGames(gameList: List<GameBean>?): List<GameBean> {
        val safeGameList = gameList ?: emptyList()// 强制不为空

        // 合并：本地热爱游戏列表（仅保留近期活跃的）在前，recentList 在后
        val finalList = (getMelviRixGames()?.filterValid() ?: emptyList()) + safeGameList

        // 去重：根据 PkgName
        val distinctList = finalList.distinctBy { it.pkgName }

        // 过滤：移除已记录为移除的游戏
        return distinctList.filterRemoved()
    }

    // 提取第一个可展示的游戏
    fun getFirstGame(gameList: List<GameBean>?): GameBean? {
        val firstGame = gameList?.getOrNull(0)
        // Only the first entry is checked; if it carries a recommend flag, null is returned rather
        // than searching further.
        return if (firstGame != null && firstGame.recommendFlag == 0) firstGame else null
    }

    // 只保留近期活跃的游戏
    private fun List<GameBean>.filterValid(): List<GameBean> {
        return this.filter { bean ->
            isRecentlyActive(bean)
        }
    }

    /**
     * 过滤已被手动移除的游戏
     */
    fun List<GameBean>.filterRemoved(): List<GameBean> {
        // Any exception while reading or filtering returns the list unchanged.
        return try {
            if (this.isEmpty()) return this
            val removedSet = CommonPreferencesManager.getRemovedRlpGames().toMutableSet()
            if (removedSet.isEmpty()) return this

            val staleGamesToRemove = mutableSetOf<String>()
            val filtered = this.filter { game ->
                val pkg = game.pkgName
                // Games without a package or a positive play time are always kept.
                if (pkg.isNullOrEmpty()) return@filter true
                val gameTime = getLastPlayTime(game)
                if (gameTime <= 0) return@filter true

                val removedGame = removedSet.find { it.pkgName == game.pkgName }
                if (removedGame != null) {
                    // Hidden only when the stored time equals the current play time; a different
                    // time means the game was played again, so the record is marked stale and the
                    // game stays.
                    if (removedGame.lastOpenTime == gameTime) return@filter false
                    else staleGamesToRemove.add(removedGame.pkgName)
                }
                true
            }
            if (staleGamesToRemove.isNotEmpty()) {
                // Stale records are dropped and the set is saved, so later calls no longer see
                // them.
                removedSet.removeAll { it.pkgName in staleGamesToRemove }
                saveRemovedGames(removedSet)
            }
            filtered
        } catch (e: Exception) { this }
    }

    /**
     * Records the game as removed at its current play time; returns false and stores nothing when
     * it has no package or no positive play time.
     */
    fun addGame(gameBean: GameBean): Boolean {
        val pkg = gameBean.pkgName
        if (pkg.isNullOrEmpty()) return false
        val time = getLastPlayTime(gameBean)
        if (time <= 0) return false

        val removedSet = CommonPreferencesManager.getRemovedRlpGames().toMutableSet()
        val recordToAdd = RemovedRlpGame(pkg, time)
        removedSet.remove(recordToAdd)
        removedSet.add(recordToAdd)

        saveRemovedGames(removedSet)
        return true
    }

    fun saveRemovedGames(removedSet: MutableSet<RemovedRlpGame>) {
        CommonPreferencesManager.saveRemovedRlpGames(removedSet)
    }

    // 判断最近游玩游戏最近游玩时间是否在一个月内
    fun isRecentlyActive(game: GameBean): Boolean {
        // A missing lastOpenTime or a status other than 1 means not recently active.
        val lastPlayTimeSafe = game.lastOpenTime ?: return false
        val lastPlayTimeMs: Long = lastPlayTimeSafe.toLong()
        val isInstalled = game.apkActiveStatus == 1

        if (!isInstalled) return false

        val currentTimeMs = System.currentTimeMillis()
        // 30 days in milliseconds, 2,592,000,000; a game opened exactly 30 days ago still passes
        // the <= test, one opened 31 days ago does not.
        val oneMonthMs = 30L * 24 * 60 * 60 * 1000L
        return (currentTimeMs - lastPlayTimeMs) <= oneMonthMs
    }
}
