/*
 * Chooses what a tap on a game package does based on its numeric status code, using the given
 * status snapshot or, when none is passed, a fresh lookup. Several codes wrap their follow-up work
 * in a lambda handed to PackageStatusManager.installOrRun. Others invoke loadingAction directly or
 * pause the download job. Unrecognised codes do nothing.
 */
package com.vivo.apf.sdk.pm

import android.content.Context
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.ic.VLog

/**
 * 根据应用状态处理下载操作
 */
internal suspend fun downloadPackageState(
    pkgName: String,
    statusData: PackageStatusInfo?,
    onlyControlLoadingState: Boolean,
    loadingAction: (Context, GameBean) -> Unit,
    context: Context,
    gameBean: GameBean,
    forceUpdate: Boolean? = null
) {
    VLog.d(
        "PackageStatusManager",
        "pkgName $pkgName pkgStatus ${statusData?.status}"
    )
    // A non-null statusData is used as given, even if it is outdated; only null triggers a lookup.
    val pkgStatus = statusData ?: PackageStatusManager.getPkgStatus(pkgName)
    when (pkgStatus.status) {
        0 -> {
            PackageStatusManager.installOrRun(
                context,
                { prepareAndLoad(context, gameBean, pkgName, loadingAction) }
            )
        }
        10 -> {
            // When only the loading state is controlled, a tap pauses the job instead of opening
            // the loading flow.
            if (onlyControlLoadingState) {
                // 仅控制加载状态时，点击即暂停
                GameDownloader.pauseJob(pkgName)
            } else {
                loadingAction.invoke(context, gameBean)
            }
        }
        // Handled exactly like status 10.
        30 -> {
            if (onlyControlLoadingState) {
                // 仅控制加载状态时，点击即暂停
                GameDownloader.pauseJob(pkgName)
            } else {
                loadingAction.invoke(context, gameBean)
            }
        }
        // onlyControlLoadingState is passed on to downloadAndLoad.
        40 -> {
            PackageStatusManager.installOrRun(
                context,
                { downloadAndLoad(context, pkgName, onlyControlLoadingState, loadingAction, gameBean) }
            )
        }
        50,
        230 -> {
            PackageStatusManager.installOrRun(
                context,
                { activateDownloadedGame(gameBean, pkgName) }
            )
        }
        200 -> {
            loadingAction.invoke(context, gameBean)
        }
        220 -> {
            loadingAction.invoke(context, gameBean)
        }
        // Unlike the other download-related branches, this one is not wrapped in installOrRun.
        500 -> {
            PackageStatusManager.prepareAndStartDownload(context, gameBean)
        }
        // This is the only branch that reads forceUpdate, which defaults to null.
        501 -> {
            PackageStatusManager.installOrRun(
                context,
                { refreshAndLoad(context, gameBean, forceUpdate, pkgName, loadingAction) }
            )
        }
        else -> {
        }
    }
}
