/*
 * Pairs an integer member type with a nullable effective period.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdFreeCardUserInfo(val memberType: Int, val effectivePeriod: EffectivePeriod?)
