/*
 * Adapts a two-argument callback to a continuation, resuming it with the game value and ignoring
 * the boolean flag.
 */
package com.vivo.apf.sdk

import com.vivo.apf.hybrid.common.data.InstalledGame
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class InstalledAppCallback(
    private val continuation: Continuation<InstalledGame?>
) : (Boolean, InstalledGame?) -> Unit {
    override fun invoke(p1: Boolean, p2: InstalledGame?) {
        continuation.resume(p2)
    }

}
