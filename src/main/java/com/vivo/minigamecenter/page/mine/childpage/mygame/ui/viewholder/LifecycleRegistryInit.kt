package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.viewholder

import androidx.lifecycle.LifecycleRegistry

/** Lazily creates the lifecycle registry of a [LifecycleViewHolder]. */
private class LifecycleRegistryInit(private val holder: LifecycleViewHolder) : () -> LifecycleRegistry {
    /**
     * The holder itself becomes the registry's owner, created only when invoked.
     */
    override fun invoke(): LifecycleRegistry = LifecycleRegistry(holder)
}
