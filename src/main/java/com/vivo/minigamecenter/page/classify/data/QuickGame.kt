/*
 * Holds one nullable game in its quickgame field.
 */
package com.vivo.minigamecenter.page.classify.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class QuickGame {
    var quickgame: GameBean? = null
}
