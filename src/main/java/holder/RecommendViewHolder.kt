/*
 * Builds and fills one cell of a RecyclerView. create inflates the cell's binding layout with the
 * parent's context, and bind hands the item and its click listener to that binding.
 */
package holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apf.loading.binding.ApfLoadingRecommendItemBinding
import com.vivo.minigamecenter.apf.loading.RecommendItemClickListener
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem

/** One related-game cell of the loading page, bound through its data binding. */
class RecommendViewHolder(private val binding: ApfLoadingRecommendItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: RecommendGameItem, listener: RecommendItemClickListener) {
        binding.setItem(item)
        binding.setItemClickListener(listener)
        // Applies the bindings now rather than on the next frame, so a recycled cell shows its new
        // item before it is drawn.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): RecommendViewHolder =
            RecommendViewHolder(ApfLoadingRecommendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
