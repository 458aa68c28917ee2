/*
 * Groups the Int values and the game details (icon URL, name, package, request code, stats) for
 * one game entry.
 */
package com.vivo.minigamecenter.appwidget.rlp.data.model

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * gameType is the only parameter with a default and sits mid-list, so callers that omit it must
 * name the arguments after it.
 */
@NotProguard
data class RlpGameViewData(
    val itemId: Int,
    val iconId: Int,
    val nameId: Int,
    val tipBgId: Int,
    val tipId: Int,
    val recommendId: Int,
    val iconUrl: String,
    val iconSrcId: Int,
    val name: String,
    val requestCode: Int,
    val pkgName: String,
    val gameType: Int = 1,
    val charmFactor: String,
    val totalTime: Long,
    val recommendFlag: Int,
)
