/*
 * Shows quick games in a grid, with an icon and tip, a name, and a type label in each cell. Taps
 * go to one registered listener, and a long press opens a popup. updateList stores the column
 * count, which binding later reads to cap the name width. It then either replaces the backing list
 * and refreshes everything, or diffs the old list against the new one with QuickGameDiffCallback
 * before swapping contents. The diff treats entries of the same runtime class as the same item and
 * compares their contents by equality.
 */
package app.minigame.top

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.zalvino.LongPressPopupUtils
import app.util5.DisplayHelper
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.data.dto.QuickGameDTO
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import ui.ViewUtils

class TopQuickGameAdapter : RecyclerView.Adapter<TopQuickGameAdapter.QuickGameViewHolder>() {

    /**
     * The adapter's only copy of the shown data; it is changed only through updateList.
     */
    private val dataList = ArrayList<QuickGameDTO>()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Read at bind time: 5 or more columns allows names up to 6 ems, fewer allows 5; e.g.
     * spanCount 4 gives 5 ems.
     */
    var spanCount = 3
    private var listener: OnQuickGameClickListener? = null

    override fun onBindViewHolder(holder: QuickGameViewHolder, position: Int) {
        // getOrNull skips binding for an out-of-range position, leaving the holder showing
        // whatever it held before.
        dataList.getOrNull(position)?.let { data ->
            holder.iconView?.setIconAndTip(data.icon, data.charmFactor)
            holder.nameView?.text = data.gameName
            if(spanCount >= 5) {
                holder.nameView?.setMaxEms(6)
            } else {
                holder.nameView?.setMaxEms(5)
            }
            holder.labelView?.text = data.getGameTypeLabel()
            // The lambda captures the position and item as they were at this bind.
            holder.clickView?.setOnClickListener { listener?.onItemClick(position, data) }
            // The popup is keyed by package name, landscape flag and game type, with the fixed tag
            // string passed through unchanged.
            LongPressPopupUtils.setupLongPressListener(
                holder.clickView,"推荐", data.pkgName, data.isLand(), data.gameType
            )
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): QuickGameViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            LayoutRes.mini_top_item_new_game, viewGroup, false
        )
        return QuickGameViewHolder(view)
    }


    /**
     * @param list 更新的数据
     * @param reset 是否全量刷新
     */
    fun updateList(list: List<QuickGameDTO>, spanCount: Int, reset :Boolean = false) {
        this.spanCount = spanCount
        if (reset) {
            dataList.clear()
            dataList.addAll(list)
            // Full refresh with no item-level change events.
            notifyDataSetChanged()
        } else {
            // The callback receives dataList itself, not a copy, so calculateDiff must run
            // synchronously here before dataList is cleared and refilled.
            val diffCallback = QuickGameDiffCallback(dataList, list)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            dataList.clear()
            dataList.addAll(list)
            // Dispatch comes after the swap, so the adapter already reports the new size when
            // RecyclerView applies the updates.
            diffResult.dispatchUpdatesTo(this)
        }
    }

    fun setOnItemClickListener(listener: OnQuickGameClickListener) {
        this.listener = listener
    }

    /**
     * Views are looked up once per holder; each may be null if the inflated layout lacks that id.
     */
    class QuickGameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var clickView: View?
        var iconView: CommonSmallIconView?
        var nameView: MiniGameTextView?
        var labelView: TextView?

        init {
            clickView = itemView.findViewById(ResourceIds.view_click)
            iconView = itemView.findViewById(ResourceIds.icon)
            nameView = itemView.findViewById(ResourceIds.tv_game_name)
            // The label gets a rounded background whose radius and color come from resources, then
            // a style from ViewUtils.
            labelView = itemView.findViewById<TextView?>(ResourceIds.tv_label)?.apply {
                setRoundBackground(
                    DisplayHelper.getPixelSizeById(DimenRes.mini_size_3),
                    DisplayHelper.getColorById(ColorRes.mini_widgets_color_label_bg),
                )
                ViewUtils.applyStyle(this, 0)
            }
            clickView.setDefaultBackground()
        }
    }

    interface OnQuickGameClickListener {
        fun onItemClick(position: Int, data: QuickGameDTO)
    }

    class QuickGameDiffCallback(
        private val oldList: List<QuickGameDTO>,
        private val newList: List<QuickGameDTO>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }


        /**
         * Relies on QuickGameDTO's equals; unequal entries at matched positions trigger a rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Any two entries of the same runtime class count as the same item, so differing
            // entries of one class are reported as content changes rather than moves.
            return oldList[oldItemPosition]::class.java == newList[newItemPosition]::class.java
        }
    }
}
