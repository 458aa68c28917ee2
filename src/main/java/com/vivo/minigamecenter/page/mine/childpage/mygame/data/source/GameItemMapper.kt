/*
 * Converts a GameBean into a MyGameItem for the favorites list. For type-3 games that pass the
 * package status checks, it first marks the bean as installed and, where needed, as needing an
 * update. It then attaches a module item and an exposure item keyed by the given exposure source.
 * The bean is changed in place, so any caller holding it sees the new flags.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import module.FloatingBallModule
import module.PackagePosition

object GameItemMapper {
    fun toMyGameItem(gameBean: GameBean, exposureSource: String): MyGameItem {
        val myGameItem = MyGameItem(gameBean, exposureSource)
        // Only beans with gameType 3 are checked. Others keep whatever isInstalled and
        // isNeedUpdate values they already had, and the update check runs only after the install
        // check passes.
        gameBean.let { gameBean ->
            if (gameBean.gameType == 3) {
                if (PackageStatusManager.isInstalledOrHybrid(gameBean)) {
                    gameBean.isInstalled = true
                    if (PackageStatusManager.isInOtherGameList(gameBean)) {
                        gameBean.isNeedUpdate = true
                    }
                }
            }
            myGameItem.apply {
                baseModuleItem = FloatingBallModule(
                    "-2",
                    exposureSource
                )
                baseExposureItem = PackagePosition(
                    gameBean.pkgName,
                    exposureSource
                )
                this.gameBean = gameBean
            }
        }
        return myGameItem
    }
}
