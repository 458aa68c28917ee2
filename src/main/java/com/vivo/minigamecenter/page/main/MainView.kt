/*
 * Callbacks through which the presenter hands red-point messages and global config to the main
 * screen and signals content and loading changes.
 */
package com.vivo.minigamecenter.page.main

import app.ui.base.PresenterView
import com.vivo.minigamecenter.common.bean.RedPointMessage
import com.vivo.minigamecenter.core.bean.GlobalConfigBean

interface MainView: PresenterView {
    fun showRedPoint(redPointMessage: RedPointMessage)

    fun showGlobalConfig(data: GlobalConfigBean, isShortVideoSupport: Boolean = false)

    fun showContent()

    fun hideLoading()
}
