/*
 * Base grid item that wraps one GameBean, extended by the recent-play list's item types.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import app.grid.TypedItem
import com.vivo.minigamecenter.core.bean.GameBean

abstract class BaseGameItem(val gameBean: GameBean) : TypedItem {
}
