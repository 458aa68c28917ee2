/*
 * Displays PointMallSKItem entries through ListAdapter. submitSKItems wraps each entry with its
 * index and tab name, then submitList diffs the new list against currentList. Each holder binds
 * one wrapper to its own SKItemView.
 */
package app.welfare2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.data.models.welfare.PointMallSKItem
import com.vivo.minigamecenter.page.welfare.adapter.SKItemViewData
import com.vivo.minigamecenter.page.welfare.view.point.mall.SKItemView

class SKItemAdapter :
    ListAdapter<SKItemViewData, SKItemAdapter.SKItemViewHolder>(
        SKItemAdapter.SKItemDiffCallback()
    ) {

    class SKItemDiffCallback : DiffUtil.ItemCallback<SKItemViewData>() {
        override fun areContentsTheSame(
            oldItem: SKItemViewData,
            newItem: SKItemViewData
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: SKItemViewData,
            newItem: SKItemViewData
        ): Boolean {
            // Rows match by index alone, so whatever sits at the same index counts as the same row
            // and is redrawn only when its content differs.
            return oldItem.position == newItem.position
        }
    }

    fun submitSKItems(newList: List<PointMallSKItem>, tabName: String?) {
        // Example: three items yield positions 0, 1 and 2, each carrying the same tabName.
        val list = newList.mapIndexed { index, item ->
            SKItemViewData(index, item, tabName)
        }

        submitList(list)
    }

    inner class SKItemViewHolder(private val skItemView: SKItemView) :
        RecyclerView.ViewHolder(skItemView) {

        fun bind(item: SKItemViewData?) {
            // A missing item leaves the view's previous content in place.
            item ?: return
            skItemView.bindData(item)
        }
    }

    override fun onBindViewHolder(holder: SKItemViewHolder, position: Int) {
        // getOrNull returns null rather than throwing for a position beyond currentList.
        val item = currentList.getOrNull(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SKItemViewHolder {
        return SKItemViewHolder(
            SKItemView(parent.context).apply {
                initViews()
            }
        )
    }
}
