/*
 * Serializable server reply envelope: a nullable message, a code that defaults to 0 when absent,
 * and nullable typed data.
 */
package net.garsato

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.vivo.minigamecenter.core.net.dto.ResponseDTO")
data class ResponseDTO<E>(val msg: String?, val code: Int = 0, val data: E?) {
    companion object
}
