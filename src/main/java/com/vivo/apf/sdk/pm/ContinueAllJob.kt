package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader
import kotlinx.coroutines.flow.toList

/**
 * 继续所有下载任务
 */
private suspend fun continueAllJob() {
    // toList returns only after the whole flow has been collected.
    GameDownloader.activePkgStates.toList().forEach {
        GameDownloader.continueJob(it.pkgName)
    }
}
