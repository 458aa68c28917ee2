package com.vivo.minigamecenter.core.data.model

/**
 * Represents an exception that occurred during an API call.
 * 业务错误类，携带错误码与错误信息。
 */
data class ApiException(val code: Int, val error: String) : Exception(error)
