/*
 * Fragment base that turns a game item click into either a selection change or a game launch, then
 * reports the outcome through the abstract hooks that subclasses implement.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

import android.view.View
import app.gamestart.GameStartHelper
import app.ui.base.BaseFragment
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem

abstract class MyGameItemClickHandler : BaseFragment(),MyGameItemClickListener{
    abstract fun onSelectChanged(data: MyGameItem)
    abstract fun onGamePlayed(data: MyGameItem)
    abstract fun onGameInstalled(data: MyGameItem)
    /**
     * A checked click only reports the selection and returns early, so no game is started and the
     * game is not added to quick games.
     */
    override fun onItemClick(view: View, data: MyGameItem, checked: Boolean) {
        if (checked) {
            onSelectChanged(data)
            return
        }
        val gameBean = data.gameBean
        // game type 3 is started through the click manager, others through the rpk launcher
        if (gameBean.gameType == 3) {
            context?.let { GameViewClickManager.handleDownloadClick(it, gameBean, view is PluginStatusButton) }
            // This hook runs even when the fragment has no context and nothing was started; the
            // same holds for onGameInstalled below.
            onGamePlayed(data)
        } else {
            context?.let {
                GameStartHelper.startGame(
                    it, gameBean.pkgName, gameBean.gameVersionCode, gameBean.screenOrient,
                    gameBean.downloadUrl, gameBean.rpkCompressInfo, gameBean.rpkUrlType,
                    "m_mycollection",
                    null
                )
            }
            onGameInstalled(data)
        }
        // Both launch paths reach this call.
        GameStartHelper.addQuickGame(gameBean)
    }

}
