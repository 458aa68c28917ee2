/*
 * Keeps a process-wide cache of installed games and answers whether a package is among them.
 * isApkInstalled fills the cache only while it is empty and the com.vivo.apf package is present.
 * isGameInstalled never loads anything, so it returns false until the cache has been filled.
 */
package com.vivo.apf.sdk.model

import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.sdk.ApfSdk
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.core.bean.GameBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util4.AppUtils
import app.util4.ListUtils

object CommonHybridDataModel {

    // 已安装的游戏列表
    var installedGames = mutableListOf<InstalledGame>()

    suspend fun isApkInstalled(pkgName: String?): Boolean {
        if (ListUtils.isNullOrEmpty(installedGames)) {
            val packageManager = GameDownloader.context.packageManager
            if (AppUtils.isPackageInstalled("com.vivo.apf", packageManager)) {
                // The SDK query runs on the main dispatcher. A null or non-list result leaves the
                // cache empty, so the next call tries again.
                installedGames = withContext(Dispatchers.Main) {
                    ApfSdk.getInstance().getInstalledGames(0) as? MutableList<InstalledGame> ?: ArrayList()
                }
            }
        }
        if (ListUtils.isNullOrEmpty(installedGames)) {
            return false
        }
        return installedGames.any { it.packageName == pkgName }
    }

    fun isGameInstalled(gameBean: GameBean): Boolean {
        if (ListUtils.isNullOrEmpty(installedGames)) {
            return false
        }
        return installedGames.any { it.packageName == gameBean.pkgName }
    }

    fun removeInstalledGame(pkgName: String) {
        installedGames.removeAll { it.packageName == pkgName }
    }
}
