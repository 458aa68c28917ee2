/*
 * Holds exactly four games as one item, each a required non-null GameBean in fixed first-to-fourth
 * order.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TopBaseFourItemBean(
    val firstGame: GameBean,
    val secondGame: GameBean,
    val thirdGame: GameBean,
    val fourthGame: GameBean,
)
