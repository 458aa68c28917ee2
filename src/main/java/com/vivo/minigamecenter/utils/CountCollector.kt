/*
 * Forwards each emitted Int to the callback on the main dispatcher, so the callback can touch
 * views directly.
 */
package com.vivo.minigamecenter.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CountCollector(private val action: (Int) -> Unit) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        withContext(Dispatchers.Main) {
            action(value)
        }
    }
}
