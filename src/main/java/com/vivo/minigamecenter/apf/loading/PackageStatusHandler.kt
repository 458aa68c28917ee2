/*
 * Applies one package status report to the loading activity by updating its binding, progress and
 * flags. Codes 10 and 30 refresh download progress, speed and percent. Code 220 moves the screen
 * to its preparing state. Code 500 either launches the game or defers the launch, and codes 0, 40,
 * 50 and 230 show the failure view. Any other code changes nothing.
 */
package com.vivo.minigamecenter.apf.loading

import android.view.View
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.PackageStatusInfo
import app.util4.SystemInfoUtils

fun handlePackageStatus(info: PackageStatusInfo, activity: ApfLoadingActivity) {
    when (info.status) {
        // When downloadData is null, the speed is formatted from 0.
        10, 30 -> {
            activity.binding.tvCancelDownlaod.visibility = View.VISIBLE
            activity.setLoadingProgress(
                activity.calcDownloadPercent(
                    info.downloadData,
                    info.status
                )
            )
            activity.binding.setDownloadSpeed(
                SystemInfoUtils.formatFileSize(
                    activity,
                    info.downloadData?.getSpeed() ?: 0L
                )
            )
            activity.binding.setPercentText(
                activity.formatDownloadProgress(
                    info.downloadData
                )
            )
        }
        200 -> {
            activity.loadFinished = true
        }
        220 -> {
            // A null dialog counts as not showing, so nothing is dismissed.
            if (activity.downloadDialog?.isShowing() ?: false) {
                activity.downloadDialog?.dismiss()
            }
            activity.binding.tvCancelDownlaod.visibility = View.GONE
            activity.binding.downloadSize.visibility = View.INVISIBLE
            activity.binding.preparing.visibility = View.VISIBLE
            activity.setLoadingProgress(100)
        }
        500 -> {
            activity.binding.tvCancelDownlaod.visibility = View.GONE
            activity.setLoadingProgress(100)
            activity.loadFinished = true
            activity.downloadEnabled = true
            // In the background, only launchOnResume is set and launchGame isn't called here.
            if (!ApfSdk.getInstance().isForeground()) {
                activity.launchOnResume = true
            } else {
                activity.launchGame(
                    activity.pkgName,
                    activity.gameVersionCode
                )
            }
        }
        // The preparing label is hidden before the failure view is shown.
        0, 40, 50, 230 -> {
            activity.binding.preparing.visibility = View.GONE
            activity.showLoadFailed()
        }
    }
}
