/*
 * Wraps the trailing more view so the adapter can display it.
 */
package melvirix

import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPMoreView

class MoreViewHolder(moreView: RLPMoreView) : RecyclerView.ViewHolder(moreView)
