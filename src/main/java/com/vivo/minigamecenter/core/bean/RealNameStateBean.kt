/*
 * Holds a real-name state defaulting to 3 and a showFlag defaulting to false.
 */
package com.vivo.minigamecenter.core.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 实名状态
 */
@NotProguard
data class RealNameStateBean(
    val realNameState: Int = 3,
    val showFlag: Boolean = false
) {
    companion object
}
