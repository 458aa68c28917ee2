/*
 * A single query that reports whether some view is currently attached.
 */
package com.vivo.minigamecenter.top

interface ViewAttachState {
    fun isAttached(): Boolean
}
