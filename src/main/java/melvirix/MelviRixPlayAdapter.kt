/*
 * Shows game cards in a RecyclerView, with one trailing "more" entry after them. updateList
 * appends that entry and submits the list, and DiffCallback then decides which rows move or
 * rebind. The view type depends on each item: APK cards, other game cards, or the more view.
 * Binding a card installs a touch listener and a long-click listener. The touch listener records
 * the latest touch point in a shared array. The long-click listener passes that point and the item
 * to the listener that was registered most recently.
 */
package melvirix

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.VViewUtils
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardItemListener
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardApkView
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardItemView
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardRpkView
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPMoreView
import com.vivo.minigamecenter.top.card.recentloveplay.item.MelviRixItemData

class MelviRixPlayAdapter : ListAdapter<MelviRixItemData, RecyclerView.ViewHolder>(DiffCallback()) {
    private var longClickListener: RLPCardItemListener? = null
    /**
     * This array is shared by all cards. Every touch event on any card overwrites it with x at
     * index 0 and y at index 1. Long clicks read it afterwards.
     */
    private val lastTouchPosition = FloatArray(2)

    override fun getItemViewType(position: Int): Int {
        // getOrNull lets a position outside the list fall to the else branch, which gives the more
        // type instead of throwing.
        return when (val item = currentList.getOrNull(position)) {
            is RLPCardItemView.ViewData -> {
                // Only gameType 3 gets the APK view. Any other game type is shown with the RPK
                // view.
                if (GAME_TYPE_APK == item.gameBean.gameType) {
                    VIEW_TYPE_APK
                } else {
                    VIEW_TYPE_RPK
                }
            }

            is RLPMoreView.ViewData -> {
                VIEW_TYPE_MORE
            }

            else -> {
                VIEW_TYPE_MORE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_APK -> CardViewHolder(RLPCardApkView(parent.context))
            VIEW_TYPE_RPK -> CardViewHolder(RLPCardRpkView(parent.context))
            else -> {
                // Any view type that is not APK or RPK gets a more view holder.
                MoreViewHolder(RLPMoreView(parent.context))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // More entries have nothing to bind.
        if (holder !is CardViewHolder) {
            return
        }
        val item = currentList.getOrNull(position) as? RLPCardItemView.ViewData
            ?: return
        // Both listeners are set again on every bind, so a reused holder always reports the item
        // it currently shows.
        VViewUtils.setClickAnimByTouchListener(
            holder.cardItemView,
            2,
            false
        ) { view, event ->
            lastTouchPosition[0] = event?.x ?: 0f
            lastTouchPosition[1] = event?.y ?: 0f
            // On release or cancel, the parent may intercept again. This undoes the block set by
            // the long click, so the list can scroll again.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        holder.cardItemView.setOnLongClickListener {
            // Stops the parent from taking over the rest of this gesture once the long press
            // fires. The listener gets the shared array itself, so later touches change what it
            // holds.
            it.parent.requestDisallowInterceptTouchEvent(true)
            longClickListener?.onItemLongClick(it, lastTouchPosition, item)
            true
        }
        holder.cardItemView.bind(item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CardViewHolder) {
            // Only card holders are notified when recycled. More holders need no cleanup.
            holder.cardItemView.onRecycle()
        }
    }

    fun setOnItemLongClickListener(listener: RLPCardItemListener?) {
        longClickListener = listener
    }

    /**
     * Always adds exactly one more entry at the end. For example, two cards become a three-item
     * list with the more entry at index 2.
     */
    fun updateList(newList: List<RLPCardItemView.ViewData>) {
        val newNewList = ArrayList<MelviRixItemData>()
        newNewList.addAll(newList)
        newNewList.add(RLPMoreView.ViewData())
        submitList(newNewList)
    }

    companion object {
        private const val VIEW_TYPE_APK = 1
        private const val VIEW_TYPE_RPK = 2
        private const val VIEW_TYPE_MORE = 3
        private const val GAME_TYPE_APK = 3
    }

    private class DiffCallback : DiffUtil.ItemCallback<MelviRixItemData>() {
        override fun areItemsTheSame(
            oldItem: MelviRixItemData,
            newItem: MelviRixItemData
        ): Boolean {
            // Two cards count as the same item when their ViewData objects are equal. Any two more
            // entries count as the same item. A card compared with a more entry never matches.
            return if (oldItem is RLPCardItemView.ViewData
                && newItem is RLPCardItemView.ViewData
            ) {
                oldItem == newItem
            } else {
                (oldItem is RLPMoreView.ViewData)
                        && (newItem is RLPMoreView.ViewData)
            }
        }

        override fun areContentsTheSame(
            oldItem: MelviRixItemData,
            newItem: MelviRixItemData
        ): Boolean {
            return if (oldItem is RLPCardItemView.ViewData
                && newItem is RLPCardItemView.ViewData
            ) {
                // Contents count as unchanged when the game ids match. Two more entries always
                // match, so the trailing more view is never rebound by a diff.
                oldItem.gameBean.id == newItem.gameBean.id
            } else {
                (oldItem is RLPMoreView.ViewData)
                        && (newItem is RLPMoreView.ViewData)
            }
        }
    }
}
