package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 支付免担信息
 */
@NotProguard
data class TalneLixMessageBean(val redPointMsg: String?, val tabPointMsg: String?)
