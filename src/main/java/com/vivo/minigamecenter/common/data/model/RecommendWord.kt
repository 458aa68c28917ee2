/*
 * Holds one recommended search word and its hot flag, both nullable.
 */
package com.vivo.minigamecenter.common.data.model

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RecommendWord(val recommendWord: String?, val hotFlag: Int?)
