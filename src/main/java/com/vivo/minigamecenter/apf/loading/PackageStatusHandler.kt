package com.vivo.minigamecenter.apf.loading

import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.PackageStatusInfo
import app.util4.SystemInfoUtils

fun handlePackageStatus(info: PackageStatusInfo, activity: ApfLoadingActivity) {
    // Statuses without a branch here leave the screen unchanged.
    when (info.getStatus()) {
        10, 30 -> {
            // Visibility 0 is View.VISIBLE; 8 and 4 below are GONE and INVISIBLE.
            ApfLoadingActivity.getBinding(activity).retryButton.visibility = 0
            ApfLoadingActivity.invokeSetProgress(
                activity,
                ApfLoadingActivity.invokeCalcDownloadPercent(
                    activity,
                    info.getDownloadData(),
                    info.getStatus()
                )
            )
            ApfLoadingActivity.getBinding(activity).setDownloadSpeed(
                SystemInfoUtils.formatFileSize(
                    activity,
                    info.getDownloadData()?.getSpeed() ?: 0L
                )
            )
            ApfLoadingActivity.getBinding(activity).setPercentText(
                ApfLoadingActivity.invokeFormatDownloadProgress(
                    activity,
                    info.getDownloadData()
                )
            )
        }
        200 -> {
            ApfLoadingActivity.setLoadFinished(activity, true)
        }
        220 -> {
            // A null dialog counts as not showing, so nothing is dismissed.
            if (ApfLoadingActivity.getDownloadDialog(activity)?.isShowing() ?: false) {
                ApfLoadingActivity.getDownloadDialog(activity)?.dismiss()
            }
            ApfLoadingActivity.getBinding(activity).retryButton.visibility = 8
            ApfLoadingActivity.getBinding(activity).percentView.visibility = 4
            ApfLoadingActivity.getBinding(activity).nameView.visibility = 0
            ApfLoadingActivity.invokeSetProgress(activity, 100)
        }
        500 -> {
            ApfLoadingActivity.getBinding(activity).retryButton.visibility = 8
            ApfLoadingActivity.invokeSetProgress(activity, 100)
            ApfLoadingActivity.setLoadFinished(activity, true)
            ApfLoadingActivity.setDownloadEnabled(activity, true)
            // When not visible, the launch waits for resume instead of starting now.
            if (!ApfSdk.getInstance().isForeground()) {
                ApfLoadingActivity.setLaunchOnResume(activity, true)
            } else {
                ApfLoadingActivity.invokeLaunchGame(
                    activity,
                    ApfLoadingActivity.getPkgName(activity),
                    ApfLoadingActivity.getGameVersionCode(activity)
                )
            }
        }
        // These statuses hide the name and switch to the load-failed view.
        0, 40, 50, 230 -> {
            ApfLoadingActivity.getBinding(activity).nameView.visibility = 8
            ApfLoadingActivity.invokeShowLoadFailed(activity)
        }
    }
}
