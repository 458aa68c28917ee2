/*
 * Grid item fixed at view type 81, which the activity's click listeners ignore.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import com.vivo.minigamecenter.core.bean.GameBean

class PlaceholderGameItem(gameBean: GameBean) : BaseGameItem(gameBean) {
  private val viewType = 81
  override val itemViewType: Int get() = viewType
}
