/*
 * Identifies a recommended game by gameBean.appId and compares its contents with equals; an item
 * that keeps its appId but changes another field counts as the same row with new contents, so it
 * is rebound in place.
 */
package app.loading.recommend

import androidx.recyclerview.widget.DiffUtil
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem

class RecommendDiffCallback : DiffUtil.ItemCallback<RecommendGameItem>() {
    override fun areContentsTheSame(oldItem: RecommendGameItem, newItem: RecommendGameItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: RecommendGameItem,
        newItem: RecommendGameItem
    ): Boolean {
        return oldItem.gameBean.appId == newItem.gameBean.appId
    }
}
