/*
 * Holds one game record decoded with kotlinx.serialization, where every field but rpkUrlType
 * (default 0) may be null; two helpers derive a type label and an orientation flag from those
 * fields.
 */
package com.vivo.minigamecenter.core.data.dto

import com.vivo.minigamecenter.core.utils.NotProguard
import kotlinx.serialization.Serializable

@Serializable
@NotProguard
data class QuickGameDTO(
    val pkgName: String?,
    val gameName: String?,
    val icon: String?,
    val testStrategy: String?,
    val gameVersionCode: String?,
    val screenOrient: Int?,
    val typeName: String?,
    val subTypes: List<SubTypeDTO>?,
    val gameType: Int?,
    val gameps: String?,
    val recommendSentence: String?,
    val downloadUrl: String?,
    val rpkUrlType: Int = 0,
    val rpkCompressInfo: String?,
    val labels: List<String>?,
    val charmFactor: String?,
    val charmId: Long?
) {

    // Game type 1 uses its first label, others the first sub type name or the type name; each has a fallback text
    fun getGameTypeLabel() = try {
        if (gameType == 1) {
            // takeUnless turns an empty string into null, so labels = [""] still falls back to the
            // default text; any exception makes the method return "".
            labels?.firstOrNull().takeUnless { it.isNullOrEmpty() } ?: "近期热门"
        } else {
            (subTypes?.firstOrNull()?.subTypeName ?: typeName).takeUnless { it.isNullOrEmpty() }
                ?: "当日新游"
        }
    } catch (e: Exception) {
        ""
    }

    /**
     * True only when screenOrient is exactly 0; null or any other value gives false.
     */
    fun isLand() : Boolean {
        return screenOrient == 0
    }

}
