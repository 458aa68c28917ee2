/*
 * Pauses the package's download job, then closes the loading activity.
 */
package com.vivo.minigamecenter.apf.loading

import com.vivo.game.download.GameDownloader

suspend fun cancelDownload(pkgName: String, activity: ApfLoadingActivity) {
    GameDownloader.pauseJob(pkgName)
    activity.finish()
}
