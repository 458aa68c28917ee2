/*
 * Mutable holder pairing an optional title with a count defaulting to zero.
 */
package com.vivo.minigamecenter.top.childpage.newgame.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class NewGameTitleBean(var title: String? = null, var count: Int = 0)
