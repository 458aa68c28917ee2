/*
 * Holds a points reward, total points as text, a toast message and a numeric code, all zero or
 * null by default.
 */
package com.vivo.minigamecenter.common.task.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TaskReceiveCreditsBean {
    var pointsReward = 0
    var totalPoints: String? = null
    var toast: String? = null
    var code = 0
}
