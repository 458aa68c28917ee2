/*
 * Extends GameBean with an optional JSON object of trace data, null by default.
 */
package com.vivo.minigamecenter.common.bean

import com.google.gson.JsonObject
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SearchGameBean(
    val traceData: JsonObject? = null
):GameBean()
