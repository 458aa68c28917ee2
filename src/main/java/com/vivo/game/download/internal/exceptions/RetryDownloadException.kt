/*
 * An unchecked exception carrying an int error type, a message and an optional cause.
 */
package com.vivo.game.download.internal.exceptions

class RetryDownloadException @JvmOverloads constructor(
    @JvmField val errorType: Int,
    @JvmField val errorMsg: String?,
    cause: Throwable? = null
) : RuntimeException(errorMsg, cause)
