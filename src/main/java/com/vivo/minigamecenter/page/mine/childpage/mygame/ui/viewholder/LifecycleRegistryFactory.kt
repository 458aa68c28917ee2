/*
 * Builds a LifecycleRegistry for one LifecycleViewHolder whenever invoked, usable anywhere a
 * zero-argument function is expected.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.viewholder

import androidx.lifecycle.LifecycleRegistry

internal class LifecycleRegistryFactory(private val owner: LifecycleViewHolder) : () -> LifecycleRegistry {
    override fun invoke(): LifecycleRegistry {
        // Every call returns a new registry starting in INITIALIZED, so repeated calls never share
        // lifecycle state.
        return LifecycleRegistry(owner)
    }
}
