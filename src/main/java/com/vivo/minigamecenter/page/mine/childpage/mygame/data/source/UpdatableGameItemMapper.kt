/*
 * Builds a MyGameItem from a history GameBean the same way GameItemMapper does: it updates the
 * bean's install and update flags in place for type-3 games and attaches module and exposure items
 * keyed by the exposure source. It differs in passing "-1" rather than "-2" to FloatingBallModule.
 * It also sets apkActiveStatus to 1 whenever it marks the bean as needing an update.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import module.FloatingBallModule
import module.PackagePosition

object UpdatableGameItemMapper {
    fun toUpdatableGameItem(gameBean: GameBean, exposureSource: String): MyGameItem {
        val updatableGameItem = MyGameItem(gameBean, exposureSource)
        gameBean.let { gameBean ->
            if (gameBean.gameType == 3) {
                if (PackageStatusManager.isInstalledOrHybrid(gameBean)) {
                    gameBean.isInstalled = true
                    if (PackageStatusManager.isInOtherGameList(gameBean)) {
                        gameBean.isNeedUpdate = true
                        gameBean.apkActiveStatus = 1
                    }
                }
            }
            updatableGameItem.apply {
                baseModuleItem = FloatingBallModule(
                    "-1",
                    exposureSource
                )
                baseExposureItem = PackagePosition(
                    gameBean.pkgName,
                    exposureSource
                )
                this.gameBean = gameBean
            }
        }
        return updatableGameItem
    }
}
