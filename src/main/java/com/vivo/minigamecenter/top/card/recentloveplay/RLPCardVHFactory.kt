/*
 * Builds view holders for the recent-play card. Each holder gets a new RLPCardView that is wired
 * to the factory's long-click listener and tied to the lifecycle owner given to the factory.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.grid.ViewHolderCreator

internal class RLPCardVHFactory(
    private val lifecycleOwner: LifecycleOwner,
    private val itemLongClickListener: RLPCardItemListener?
) : ViewHolderCreator<RLPCardVH> {
    override fun create(parent: ViewGroup): RLPCardVH {
        return RLPCardVH(
            RLPCardView(parent.context).apply {
                // The listener may be null. It is passed unchanged to every view created here.
                setOnItemLongClickListener(itemLongClickListener)
            },
            lifecycleOwner
        )
    }
}
