/*
 * Refreshes a game's download using the matching entry that PackageStatusManager finds in its
 * list. forceUpdate picks the follow-up: true also checks the network and loads the found game.
 * False hands off to prepareAndStartDownload. Null does neither.
 */
package com.vivo.apf.sdk.pm

import android.content.Context
import com.vivo.apf.sdk.install.GameCenterInstaller
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.util.NetworkUtils
import com.vivo.minigamecenter.core.bean.GameBean
import recording.DownloadRecorder

internal suspend fun refreshAndLoad(
    context: Context,
    gameBean: GameBean,
    forceUpdate: Boolean?,
    pkgName: String,
    loadingAction: (Context, GameBean) -> Unit
) {
    GameCenterInstaller.checkAndStartDownload(context)
    DownloadRecorder.recordStart(gameBean)
    if (forceUpdate == true) {
        PackageStatusManager.checkNetWork(context)
    }
    if (!NetworkUtils.isWifiConnected()) {
        GameDownloader.addPending(pkgName)
    }
    // The found entry, not the passed gameBean, is used to build the download task.
    val findGame = PackageStatusManager.findGameInList(gameBean)
    findGame?.let {
        val requestFor = PackageStatusManager.buildDownloadTask(it, context)
        requestFor?.run { GameDownloader.addJob(this) }
    }
    when {
        forceUpdate == true && findGame != null -> {
            loadingAction(context, findGame)
        }

        forceUpdate == false -> {
            PackageStatusManager.prepareAndStartDownload(context, gameBean)
        }
    }
}
