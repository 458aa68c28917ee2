/*
 * Holds a points reward, a task id and a message, each defaulting to zero or null.
 */
package com.vivo.minigamecenter.common.task.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TaskCompleteResponseBean(var pointsReward: Int = 0, var taskId: Int = 0, var message: String? = null)
