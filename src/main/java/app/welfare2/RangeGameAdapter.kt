/*
 * Lays out the range-game rows before the superclass binds them. The only view type is built
 * reflectively as a GameShortcutHolder. Each bind adjusts the row's width and bottom margin from
 * the list size and the row's position.
 */
package app.welfare2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import welfare.GameShortcutHolder

class RangeGameAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {
    init {
        addViewHolderCreator(
            VIEW_TYPE_RANGE_GAME,
            ReflectViewHolderCreator(
                GameShortcutHolder::class.java,
                R.layout.mini_welfare_dialog_item_range_game
            )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TypedItem>, position: Int) {
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        //如果只有一个选项，则占满整行
        if(getItemList().size == 1){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params.width = DisplayHelper.dipToPxForContext(context, 94f)
        }

        // Only the last row drops the 17dp bottom gap, so spacing appears only between rows.
        if(position == getItemList().size - 1){
            params.setMargins(0,0,0,0)
        } else {
            params.setMargins(0,0,0,DisplayHelper.dipToPxForContext(context, 17f))
        }
        // Assigning the params back to the view requests a new layout, so the changed width and
        // margin take effect on recycled holders.
        holder.itemView.layoutParams = params
        super.onBindViewHolder(holder, position)
    }

    companion object {
        /**
         * Used as the only view type key in this adapter's creator map.
         */
        const val VIEW_TYPE_RANGE_GAME = 100
    }
}
