/*
 * Holds a start day and an end day as Long values, and does not check their order.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class EffectivePeriod(val startDay: Long, val endDay: Long)
