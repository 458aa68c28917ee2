/*
 * Starts a new download for a game. It runs the installer check, records the start and checks the
 * network, then adds a download job built from the game. The caller's loading action always runs
 * at the end.
 */
package com.vivo.apf.sdk.pm

import android.content.Context
import com.vivo.apf.sdk.install.GameCenterInstaller
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.util.NetworkUtils
import com.vivo.minigamecenter.core.bean.GameBean
import recording.DownloadRecorder

internal suspend fun prepareAndLoad(
    context: Context,
    gameBean: GameBean,
    pkgName: String,
    loadingAction: (Context, GameBean) -> Unit
) {
    GameCenterInstaller.checkAndStartDownload(context)
    DownloadRecorder.recordStart(gameBean)
    PackageStatusManager.checkNetWork(context)
    // The addPending call comes before addJob.
    if (!NetworkUtils.isWifiConnected()) {
        GameDownloader.addPending(pkgName)
    }
    val requestFor = PackageStatusManager.buildDownloadTask(gameBean, context)
    // A null task from buildDownloadTask means addJob is skipped, but loadingAction still runs.
    requestFor?.run { GameDownloader.addJob(this) }
    loadingAction(context, gameBean)
}
