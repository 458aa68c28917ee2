/*
 * Carries one new-game group for the grid: its title, collapsed and expanded game lists, remaining
 * count and tab context.
 */
package com.vivo.minigamecenter.top.childpage.newgame.item

import com.vivo.minigamecenter.core.data.dto.QuickGameDTO
import com.vivo.minigamecenter.core.utils.NotProguard
import app.grid.TypedItem

@NotProguard
data class NewGameItem(
    val title: String? = null,
    val remainCount: Int = 0,
    val collapseList: List<QuickGameDTO>?,
    val expandList: List<QuickGameDTO>?,
    var isExpand: Boolean,
    val pos: Int,
    val tabId: String?,
    val tabName: String?,
    val tabPosition: String?,
    val limitCount: Int = 8,
    val currentFontLevel: Int = 3,
    override val itemViewType: Int = 201,
) : TypedItem
