/*
 * A shared function object whose invocation does nothing at all.
 */
package com.vivo.minigamecenter.util

/**
 * 空对象，不执行任何操作
 */
internal object FadeInAction2 : () -> Unit {
    private fun noOp() {}

    override fun invoke() {
        noOp()
    }
}
