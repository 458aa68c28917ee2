/*
 * Reports pkgName's state change, then calls GameDownloader.prepareDownload for it.
 */
package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader

internal suspend fun onPackageInstalled(pkgName: String) {
    // 报告包名的状态变化
    PackageStatusManager.reportPackageStateChange(pkgName)
    // 通知下载器该包已安装
    GameDownloader.prepareDownload(pkgName)
}
