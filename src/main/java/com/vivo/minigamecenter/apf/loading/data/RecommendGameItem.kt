/*
 * Pairs a GameBean with its list position, held as a string index.
 */
package com.vivo.minigamecenter.apf.loading.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RecommendGameItem(var gameBean: GameBean, val position:String)
