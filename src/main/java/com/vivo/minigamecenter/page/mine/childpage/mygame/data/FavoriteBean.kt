/*
 * Declares an open subtype of GameBean that adds no members of its own.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
open class FavoriteBean : GameBean()
