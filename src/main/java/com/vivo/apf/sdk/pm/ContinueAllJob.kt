/*
 * Takes one snapshot of the active package states and continues each listed package's download
 * job.
 */
package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader
import kotlinx.coroutines.flow.first

/**
 * 继续所有下载任务
 */
internal suspend fun continueAllJob() {
    GameDownloader.activePkgStates.first().forEach {
        GameDownloader.continueJob(it.pkgName)
    }
}
