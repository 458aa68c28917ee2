/*
 * Creates each NewGameViewHolder with the single RecycledViewPool given to this factory, so all
 * holders it builds share one pool.
 */
package newgame

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.grid.ViewHolderCreator

/**
 * 新游入驻 Item ViewHolder Creator。
 */
class NewGameViewHolderFactory(private val recycledViewPool: RecyclerView.RecycledViewPool) : ViewHolderCreator<NewGameViewHolder> {
    override fun create(parent: ViewGroup): NewGameViewHolder {
        return NewGameViewHolder(parent, recycledViewPool)
    }
}
