/*
 * Pairs two Long minimum versions: androidVersion and apfVersion.
 */
package com.vivo.apf.sdk.udpate

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class ApfMinVersion(
    val androidVersion: Long,
    val apfVersion: Long
)
