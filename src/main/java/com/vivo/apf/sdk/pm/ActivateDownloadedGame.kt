/*
 * Records the download start for the game, then activates the given package through
 * GameDownloader, in that order.
 */
package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.core.bean.GameBean
import recording.DownloadRecorder

internal suspend fun activateDownloadedGame(gameBean: GameBean, pkgName: String) {
    DownloadRecorder.recordStart(gameBean)
    GameDownloader.activateGame(pkgName)
}
