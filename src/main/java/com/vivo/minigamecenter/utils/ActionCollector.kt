/*
 * Adapts an Int flow to a plain callback, switching to the main dispatcher before invoking it for
 * each emitted value.
 */
package com.vivo.minigamecenter.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ActionCollector(private val action: (Int) -> Unit) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        withContext(Dispatchers.Main) {
            action(value)
        }
    }
}
