/*
 * Maps two view types to holder creators in a typed-item adapter. Type 201 gets a factory built
 * with the caller's recycled view pool, and type 113 gets a reflection-based creator for
 * RandomPlayViewHolder inflated from a fixed layout.
 */
package app.minigame.top

import androidx.recyclerview.widget.RecyclerView
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.top.item.RandomPlayViewHolder
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import newgame.NewGameViewHolderFactory

class TopAdapter(recycledViewPool: RecyclerView.RecycledViewPool) :
    SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {
    init {
        addViewHolderCreator(201, NewGameViewHolderFactory(recycledViewPool))
        addViewHolderCreator(
            113,
            ReflectViewHolderCreator(RandomPlayViewHolder::class.java, LayoutRes.mini_top_item_play_randomly)
        )
    }
}
