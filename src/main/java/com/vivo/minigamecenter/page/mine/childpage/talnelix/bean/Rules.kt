/*
 * Nullable rule text parsed by Gson, with the JSON key copywriting mapped onto copyWriting.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class Rules(
    @SerializedName("copywriting")
    val copyWriting: String?,
    val description: String?
)
