/*
 * Resumes an existing download job for a package after the installer's download check, then
 * optionally runs the caller's loading action for the game.
 */
package com.vivo.apf.sdk.pm

import android.content.Context
import com.vivo.apf.sdk.install.GameCenterInstaller
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.util.NetworkUtils
import com.vivo.minigamecenter.core.bean.GameBean

internal suspend fun downloadAndLoad(
    context: Context,
    pkgName: String,
    onlyControlLoadingState: Boolean,
    loadingAction: (Context, GameBean) -> Unit,
    gameBean: GameBean
) {
    GameCenterInstaller.checkAndStartDownload(context)
    // Off Wi-Fi, the package is passed to addPending before its job is continued.
    if (!NetworkUtils.isWifiConnected()) {
        GameDownloader.addPending(pkgName)
    }
    GameDownloader.continueJob(pkgName)
    // When onlyControlLoadingState is true, loadingAction is skipped.
    if (!onlyControlLoadingState) {
        loadingAction(context, gameBean)
    }
}
