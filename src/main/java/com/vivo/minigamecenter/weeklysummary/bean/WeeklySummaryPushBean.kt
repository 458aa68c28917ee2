/*
 * Push payload extending PushBaseBean with nullable uuid and content strings, null until set.
 */
package com.vivo.minigamecenter.weeklysummary.bean

import com.vivo.minigamecenter.bean.PushBaseBean

class WeeklySummaryPushBean : PushBaseBean() {
    var uuid: String? = null
    var content: String? = null
}
