package com.vivo.minigamecenter.top.childpage.recentloveplay

import com.vivo.minigamecenter.core.bean.GameBean

/**
 * Item with view type 80; child clicks act according to itemPosition.
 */
class RecentGameItem(gameBean: GameBean, val nordeZa: GameBean?) : BaseGameItem(gameBean) {
  // 0: start game on click, 1: can add a desktop shortcut, 3: shortcut added
  var itemPosition: Int = 0
  private val viewType = 80
  override val itemViewType: Int get() = viewType
}
