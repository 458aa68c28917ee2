/*
 * Returns the list's items in turn, going back to the first after the last, and returns null for
 * an empty list.
 */
package com.vivo.minigamecenter.core.util

class RoundRobinList<T>(private val items: List<T>) {
    private var cursor = 0

    fun next(): T? {
        if (items.isEmpty()) return null
        val item = items[cursor]
        // With 3 items the cursor runs 0, 1, 2, 0.
        cursor = (cursor + 1) % items.size
        return item
    }
}
