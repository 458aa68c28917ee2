/*
 * Holds a card item view so the adapter can bind and recycle it.
 */
package melvirix

import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardItemView

class CardViewHolder(val cardItemView: RLPCardItemView) : RecyclerView.ViewHolder(cardItemView)
