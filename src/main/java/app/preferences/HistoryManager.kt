package app.preferences

import com.vivo.minigamecenter.core.bean.DownloadBean

/** The played-games history that DownloadPrefs keeps, under the names its APF callers use. */
object HistoryManager {
    fun getHistoryData(): DownloadBean = DownloadPrefs.getHistoryGames()

    fun deleteGame(pkgName: String): Boolean = DownloadPrefs.isGameInHistory(pkgName)

    fun deleteGames(pkgNames: List<String>): Boolean = DownloadPrefs.isAnyGameInHistory(pkgNames)

    fun updateHistoryState(pkgName: String, installed: Boolean) {
        val bean = getHistoryData()
        val game = DownloadPrefs.findGame(bean, pkgName) ?: return
        game.isInstalled = installed
        DownloadPrefs.saveHistoryGames(bean)
    }
}
