/*
 * Groups a total gold coin count, an optional list of TaskBean entries and real-name state info;
 * the last two stay null until set.
 */
package com.vivo.minigamecenter.common.task.bean

import com.vivo.minigamecenter.common.bean.RealNameInfo
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TaskCreditsBean {
    var totalGoldCoins = 0
    var tasks: List<TaskBean>? = null
    var realNameStateResult: RealNameInfo? = null
}
