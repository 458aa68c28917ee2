package recording

import app.preferences.DownloadPrefs
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean

/** Puts a game that the user starts (or finds installed) into the played-games history. */
object DownloadRecorder {
    fun recordStart(gameBean: GameBean) = record(gameBean)

    fun recordInstalledPrompt(gameBean: GameBean) = record(gameBean)

    private fun record(gameBean: GameBean) {
        val games = DownloadPrefs.getHistoryGames().games?.toMutableList() ?: mutableListOf()
        if (games.none { it.pkgName == gameBean.pkgName }) {
            games.add(0, gameBean)
            DownloadPrefs.saveHistoryGames(DownloadBean(games))
        }
    }
}
