/*
 * Holds the fields of one insert-screen entry; every property has a default, so Kotlin also
 * generates a no-argument constructor for the class.
 */
package com.vivo.minigamecenter.insertscreen.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class InsertScreenBean(
    val quickgame: GameBean? = null,
    val id: Int = 0,
    val name: String? = null,
    val image: String? = null,
    val relateType: Int = 0,
    val relateLink: String? = null,
    val tagId: Int = 0,
    val tagName: String? = null,
    val pkgName: String? = null,
    val appName: String? = null,
    val showTimes: Int = 0
)
