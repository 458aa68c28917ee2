/*
 * Open wrapper pairing a game with an ad flag and ad details.
 */
package com.vivo.minigamecenter.top.bean

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Gson maps the JSON key advertiseGame to isAdvertiseGame.
 */
@NotProguard
open class GameBeanWrapper(var quickgame: GameBean? = null, @SerializedName("advertiseGame") var isAdvertiseGame : Boolean? = false, var advertiseItem: AdvertiseItem? = null)
