/*
 * Provides a shared no-op callback that takes a status code and message and ignores both.
 */
package com.vivo.minigamecenter.core.net.builder

internal object ExecuteSyncCallback : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {}
}
