/*
 * Implements the list-container contract for the user-info header with no container, title or
 * rows, so its only real output is a launch-state extra: "1" when logged in and "0" otherwise.
 */
package com.vivo.minigamecenter.page.mine.view

import account2.LoginState
import android.view.ViewGroup
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import exposure2.LaunchStateExposure

class MineUserInfoDataProvider : ListContainer {

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun getTitle(position: Int): String? {
        return null
    }

    override fun getRowItems(position: Int) = emptyList<JsonSource>()

    override fun getExtras(): ExtraInfo {
        return LaunchStateExposure(if (LoginState.isLoggedIn()) "1" else "0")
    }
}
