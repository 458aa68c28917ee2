/*
 * Pauses the job of each package in the first value read from GameDownloader.activePkgStates.
 */
package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader
import kotlinx.coroutines.flow.first

/**
 * 暂停所有下载操作。
 */
internal suspend fun pauseAllJobs() {
    GameDownloader.activePkgStates.first().forEach { data ->
        GameDownloader.pauseJob(data.pkgName)
    }
}
