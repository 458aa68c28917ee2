/*
 * Defines a singleton no-argument function object whose invocation does nothing.
 */
package com.vivo.minigamecenter.widget

internal object WelfareActivityDetailDialog1 : () -> Unit {
    override fun invoke() {}
}
