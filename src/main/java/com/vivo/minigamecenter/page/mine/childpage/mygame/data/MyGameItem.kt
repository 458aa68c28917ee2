/*
 * Pairs a game with its position string and a checked flag that starts as false.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard
import contracts.ExtraInfo
import contracts.JsonSource

@NotProguard
data class MyGameItem(
    var gameBean: GameBean,
    val position: String,
    var checked: Boolean = false,
) {
    val empty = ""

    /**
     * Being declared in the body, these fields and empty are left out of the generated equals,
     * hashCode, toString and copy.
     */
    var baseExposureItem: JsonSource? = null
    var baseModuleItem: ExtraInfo? = null

    companion object {
        private const val TAG = "MyGameItem"
    }
}
