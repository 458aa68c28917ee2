package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.core.bean.GameBean
import state.PkgDownloadState

private suspend fun activateDownloadedGame(gameBean: GameBean, pkgName: String?) {
    // The game is recorded before the downloader activates it.
    PkgDownloadState.record(gameBean)
    GameDownloader.activateGame(pkgName)
}
