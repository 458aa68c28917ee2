/*
 * Shows hot-word entries as tag buttons in a RecyclerView and passes taps to a callback set
 * through setOnItemClick. setItems replaces the whole list and redraws every row. Each holder sets
 * its button's corner radius and click listener once in init. bind then updates the label, width
 * cap and icon for each item.
 */
package app.search

import com.vivo.minigamecenter.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.util5.DisplayHelper
import com.torviria.widget.button.VButton
import com.vivo.minigamecenter.core.util.adaptRadius
import com.vivo.minigamecenter.search.SearchDrawableRes
import com.vivo.minigamecenter.search.SearchResourceIds
import com.vivo.minigamecenter.search.data.HotWordBean

class HotWordAdapter : RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder>() {

    /**
     * The click listener reads this list at tap time, so a tap always resolves against the list
     * currently set.
     */
    private var items = emptyList<HotWordBean>()
    /**
     * Stays null until setOnItemClick is called, and taps before then do nothing.
     */
    private var onItemClick: ((HotWordBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordViewHolder {
        return HotWordViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.mini_search_recommend_word, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: HotWordViewHolder, position: Int) {
        return holder.bind(items[position])
    }

    fun setItems(filterList: List<HotWordBean>) {
        this.items = filterList
        // The new list is not compared with the old one, so every row is rebound.
        this.notifyDataSetChanged()
    }

    fun setOnItemClick(action: ((HotWordBean) -> Unit)) {
        this.onItemClick = action
    }

    inner class HotWordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tagButton = itemView.findViewById<VButton?>(SearchResourceIds.search_recommend_tag_button)

        fun bind(data: HotWordBean) {
            tagButton?.text = data.hotWord
            // A flag of 1 shows the hot icon with a 127 dp width cap, and any other value caps the
            // width at 108 dp.
            if (data.hotFlag == 1) {
                tagButton?.setMaxWidth(DisplayHelper.dipToPxForContext(itemView.context, 127f).toFloat())
                tagButton?.icon = ContextCompat.getDrawable(itemView.context, SearchDrawableRes.mini_search_hot_search_marked_big)
            } else {
                tagButton?.setMaxWidth(DisplayHelper.dipToPxForContext(itemView.context, 108f).toFloat())
                // The icon must be cleared because a recycled holder may still carry it from a hot
                // item.
                tagButton?.icon = null
            }
        }

        init {
            tagButton?.fillet = adaptRadius(DisplayHelper.dipToPx(14f).toFloat(), itemView.context).toInt()
            tagButton?.setOnClickListener {
                // getOrNull drops the tap when the position is NO_POSITION (-1) or lies beyond a
                // list that has since shrunk.
                items.getOrNull(bindingAdapterPosition)?.let { onItemClick?.invoke(it) }
            }
        }
    }

}
