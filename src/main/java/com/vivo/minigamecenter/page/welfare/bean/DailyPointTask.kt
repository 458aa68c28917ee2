/*
 * Holds one daily points task: progress counts, reward and received points, state codes, display
 * text, jump link, phase list and an optional linked game.
 */
package com.vivo.minigamecenter.page.welfare.bean

import app.base.NonInstantiableBase
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Every property is nullable with no default, so each must be passed, possibly as null.
 */
@NotProguard
data class DailyPointTask(
    val completeCount: Int?,
    val gameName: String?,
    val keyId: String?,
    val phaseInfoList: List<PhaseInfo>?,
    val pkgName: String?,
    val playCount: Int?,
    val pointReceiveState: Int?,
    val pointsReward: Int?,
    val receivePoints: Int?,
    val taskCompleteState: Int?,
    val taskDescription: String?,
    val taskIcon: String?,
    val taskId: Int?,
    val taskJumpUrl: String?,
    val taskName: String?,
    val taskSimpleName: String?,
    val taskType: String?,
    val upperPoints: Int?,
    val pointTaskType: Int?,
    val recommendCode: String?,
    val quickGame: GameBean?
) : NonInstantiableBase()
