/*
 * Callbacks through which the mine page view receives user info, the ad-free card item and login
 * results.
 */
package com.vivo.minigamecenter.page.mine

import app.mygame.item.GameListItem
import app.mygame.item.MyGameItem2
import app.ui.base.PresenterView
import com.vivo.minigamecenter.common.bean.LoginBean

interface MineView : PresenterView {

    fun showUserInfo(bean: GameListItem)

    fun showAdFreeCard(item: MyGameItem2?)

    fun onLoginSuccess(bean: LoginBean?)
}
