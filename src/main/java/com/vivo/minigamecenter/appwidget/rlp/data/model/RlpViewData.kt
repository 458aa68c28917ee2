/*
 * Immutable data model holding the display strings, game list and optional weather and fourth-game
 * icon, with server time and request interval defaulting to 0 and 10.
 */
package com.vivo.minigamecenter.appwidget.rlp.data.model

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RlpViewData(
  val title: String,
  val prompt: String,
  val background: String,
  val weatherIcon : String?,
  val temperature: String?,
  val month: String,
  val day: String,
  val gameList: List<RlpGameViewData>,
  val fourthGameIcon: String? = null,
  val showLeftDefault: Boolean = false,
  val serverTime: Long = 0L,
  val reqInterval: Long = 10L,
)
