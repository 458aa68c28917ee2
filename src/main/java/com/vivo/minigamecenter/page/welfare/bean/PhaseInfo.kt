/*
 * One phase's award, completed and received flags and process count, plus a mutable currentProcess
 * starting at 0f.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class PhaseInfo(val award: Int?, val hasCompleted: Boolean?, val hasReceived: Boolean?, val processCnt: Int?, var currentProcess: Float = 0f)
