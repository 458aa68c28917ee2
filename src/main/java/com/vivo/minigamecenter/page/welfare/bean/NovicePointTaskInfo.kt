/*
 * Carries the novice point task section: title, icon, total and completed counts, and the task
 * list, all nullable.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class NovicePointTaskInfo(
    val title: String?,
    val icon: String?,
    val totalTaskCount: Int?,
    val completeTaskCount: Int?,
    val novicePointTaskList: List<NovicePointTask>?
)
