/*
 * Shows a diffed list of recommended games: RecommendDiffCallback decides which rows changed, and
 * each bind resets the row background, attaches exposure data when the row view supports it, and
 * then binds the item with the one click listener that the adapter holds.
 */
package app.loading.recommend

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import holder.RecommendViewHolder
import com.vivo.minigamecenter.apf.loading.RecommendItemClickListener
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import report.event.RecommendExposureSource

class RecommendAdapter(
    private val exposureEnabled: Boolean,
    private val pkgName: String,
    private val itemClickListener: RecommendItemClickListener,
) : ListAdapter<RecommendGameItem, RecommendViewHolder>(RecommendDiffCallback()) {

    override fun onBindViewHolder(viewHolder: RecommendViewHolder, position: Int) {
        val recommendGameItem = getItem(position)
        viewHolder.itemView.apply {
            setDefaultBackground(this)
            // The exposure data is replaced on every bind, so a recycled row reports the game it
            // now shows rather than the one it showed before.
            if (this is ExposureConstraintLayout) {
                this.setDataProvider(RecommendExposureSource(exposureEnabled, pkgName, recommendGameItem))
            }
        }
        // The same listener instance is passed to every row, so one listener receives the clicks
        // for the whole list.
        viewHolder.bind(recommendGameItem, itemClickListener)
    }

    /**
     * viewType is ignored, so every row is built by the same factory call.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecommendViewHolder {
        return RecommendViewHolder.create(viewGroup)
    }
}
