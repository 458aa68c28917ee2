package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader

/**
 * 当一个应用被卸载时回调此方法
 *
 * @param pkgName 包名。
 */
internal suspend fun onPackageUninstalled(pkgName: String) {
    // 报告包名的状态变化
    PackageStatusManager.reportPackageStateChange(pkgName)

    // 通知下载器该包已卸载
    GameDownloader.finishDownload(pkgName)
}
