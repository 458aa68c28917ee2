/*
 * Describes one task with its states, point reward, icon and jump URL; every field is nullable.
 */
package com.vivo.minigamecenter.page.welfare.bean

import app.base.NonInstantiableBase
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Unlike the other beans here, it extends NonInstantiableBase.
 */
@NotProguard
data class NovicePointTask(
    val keyId: String?,
    val pointReceiveState: Int?,
    val pointsReward: Int?,
    val taskCompleteState: Int?,
    val taskDescription: String?,
    val taskIcon: String?,
    val taskId: Int?,
    val taskJumpUrl: String?,
    val taskName: String?,
    val taskSimpleName: String?,
    val taskType: String?
) : NonInstantiableBase()
