/*
 * Wraps an optional GameBean as a grid item; its view type defaults to 80 and its shortcut status
 * to 0.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard
import app.grid.TypedItem

@NotProguard
class ChildRecentItem(var gameBean: GameBean? = null) : TypedItem {
    override var itemViewType: Int = 80
    var gameShortcutStatus = 0;
}
