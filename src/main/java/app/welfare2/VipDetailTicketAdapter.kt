/*
 * Shows a list of VIP tickets, picking one layout for a single ticket and a shared multi-ticket
 * layout for every other count. ListAdapter diffs each submitted list with DiffCallback, and
 * getItemViewType turns the current itemCount into a view type. onCreateViewHolder inflates the
 * matching layout for that type. Each holder fixes its background, corners and night-mode handling
 * once in init, then bind fills in the text per position. The multi-ticket holder also reads the
 * adapter's itemCount in init, so its width and cut line follow the list size at the moment the
 * holder is made.
 */
package app.welfare2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources.RoundRectDrawable
import app.util5.DisplayHelper
import ui.ViewUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.VipTicket
import com.vivo.minigamecenter.page.welfare.utils.CornerRadii
import com.vivo.minigamecenter.page.welfare.view.VipTicketAmountTextView

/**
 * Passing DiffCallback to ListAdapter means a list given to submitList is compared with the
 * current one before rows are inserted, removed or rebound.
 */
class VipDetailTicketAdapter :
    ListAdapter<VipTicket, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Every position returns the same type because it depends only on itemCount. Going from one
     * ticket to several, or between two tickets and any other count, therefore changes the type of
     * every row, so no row keeps the width and cut line of the old count.
     */
    override fun getItemViewType(position: Int): Int {
        val ticketSize = itemCount
        val type = if (ticketSize == 1) {
            TYPE_TICKET_SINGLE
        } else if (ticketSize == 2) {
            TYPE_TICKET_TWO
        } else {
            TYPE_TICKET
        }
        return type
    }

    /**
     * Picks the bind call by holder class, since the two holder kinds share no base type with
     * bind. The two branches do the same work on their own types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleTicketViewHolder) {
            val item: VipTicket? = getItem(position)
            holder.bind(item)
        } else if (holder is MultiTicketViewHolder) {
            val item: VipTicket? = getItem(position)
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the single type gets its own layout. TYPE_TICKET_TWO and TYPE_TICKET both inflate
        // the multi-ticket layout, and they differ only in the itemCount checks in
        // MultiTicketViewHolder.init. Inflating with the parent but without attaching gives the
        // view layout params, and init relies on them.
        return if (viewType == TYPE_TICKET_SINGLE) {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.mini_view_vip_single_ticket_detail,
                    parent,
                    false
                )
            SingleTicketViewHolder(view)

        } else {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.mini_view_vip_ticket_detail,
                    parent,
                    false
                )
            MultiTicketViewHolder(view)
        }
    }

    /**
     * Only the three values matter, not their order. Each must stay distinct so RecyclerView pools
     * holders per list-size style.
     */
    companion object {
        private const val TYPE_TICKET = 3
        private const val TYPE_TICKET_TWO = 2
        private const val TYPE_TICKET_SINGLE = 1
    }

    /**
     * 多种优惠券布局
     */
    inner class MultiTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every view lookup may return null, and every use is guarded with ?., so a layout that
         * lacks an id simply skips that part.
         */
        val amountView: VipTicketAmountTextView? =
            itemView.findViewById(R.id.tv_content)

        // 优惠券类型
        val typeView: TextView? =
            itemView.findViewById(R.id.tv_type)

        // 优惠券使用条件描述
        val descView: TextView? =
            itemView.findViewById(R.id.tv_desc)
        val cutLineView: View? =
            itemView.findViewById(R.id.view_cut_line)
        val bgView: View? =
            itemView.findViewById(R.id.view_bg)

        /**
         * Runs once per holder, so the background, width and cut line are fixed by the list size
         * when the holder is created. bind does not change them; the two-ticket style has a view
         * type of its own.
         */
        init {
            typeView?.let { ViewUtils.setNightMode(it, 0) }

            bgView?.run {
                background = RoundRectDrawable.createSolid(
                    DisplayHelper.getColorById(R.color.mini_color_vip_ticket_bg),
                    CornerRadii.CORNERS_TOP_LARGE
                )
                ViewUtils.setNightMode(this, 0)
            }
            descView?.run {
                background = RoundRectDrawable.createSolid(
                    DisplayHelper.getColorById(R.color.mini_color_vip_ticket_bg),
                    CornerRadii.CORNERS_TOP_SMALL
                )
                ViewUtils.setNightMode(this, 0)
            }
            // For example, a list of two tickets gets the mini_size_109 width, while a list of
            // three or more gets mini_size_70. The params are assigned back so the new width
            // triggers a fresh layout.
            val layoutParams = itemView.layoutParams
            layoutParams.width = if (itemCount == 2) {
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_109)
            } else {
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_70)
            }
            itemView.layoutParams = layoutParams

            if (itemCount == 2) {
                cutLineView?.setBackgroundResource(R.drawable.mini_icon_cut_line_two_style)
            } else {
                cutLineView?.setBackgroundResource(R.drawable.mini_icon_cut_line_style)
            }
        }

        fun bind(item: VipTicket?) {
            // 绑定内容文字
            amountView?.setTicket(item)

            typeView?.run {
                // benefitType 3 shows the week label. Any other value, including a null item or
                // null benefitType, shows the month label.
                val ticketText: String = if (item?.benefitType != 3) {
                    itemView.context.getString(R.string.mini_welfare_vip_ticket_month_type)
                } else {
                    itemView.context.getString(R.string.mini_welfare_vip_ticket_week_type)
                }
                text = ticketText
            }

            // 绑定描述文字
            descView?.run {
                // ticketType 1 shows the no-threshold text. Type 2 shows thresholdAmount divided
                // by 100, so 5000 appears as 50. Any other type, or a null item, falls to the
                // maxDeduct branch, which also divides by 100.
                val desc = when (item?.ticketType) {
                    1 -> {
                        "无门槛"
                    }

                    2 -> {
                        "满${item?.thresholdAmount?.div(100)}可用"
                    }

                    else -> {
                        "最高减${item?.maxDeduct?.div(100)}"
                    }
                }
                text = desc
            }
        }
    }

    /**
     * 一种优惠券布局
     */
    inner class SingleTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 优惠券名称
        val nameView: TextView? = itemView.findViewById(R.id.tv_name)

        // 优惠券使用描述
        val descView: TextView? = itemView.findViewById(R.id.tv_desc)
        val amountView: VipTicketAmountTextView? =
            itemView.findViewById(R.id.tv_content)
        val bgView: View? = itemView.findViewById(R.id.view_bg)

        /**
         * Nothing here depends on itemCount, so one SingleTicketViewHolder serves any
         * single-ticket list unchanged. The background and amount views get inner and outer corner
         * shapes.
         */
        init {
            nameView?.let { ViewUtils.setNightMode(it, 0) }
            descView?.let { ViewUtils.setNightMode(it, 0) }
            bgView?.run {
                background = RoundRectDrawable.createSolid(
                    DisplayHelper.getColorById(R.color.mini_color_vip_ticket_bg),
                    CornerRadii.CORNERS_INNER
                )
                ViewUtils.setNightMode(this, 0)
            }
            amountView?.run {
                background = RoundRectDrawable.createSolid(
                    DisplayHelper.getColorById(R.color.mini_color_vip_ticket_bg),
                    CornerRadii.CORNERS_OUTER
                )
                ViewUtils.setNightMode(this, 0)
            }
        }

        /**
         * A null item reaches every setter, so the name is cleared and the description takes the
         * else branch.
         */
        fun bind(item: VipTicket?) {
            // 绑定优惠券名称
            nameView?.text = item?.ticketName

            // 绑定优惠券内容文本
            amountView?.setTicket(item)

            descView?.run {
                // Uses the same ticketType rules and division by 100 as
                // MultiTicketViewHolder.bind, so a change to one should be made in both.
                val desc = when (item?.ticketType) {
                    1 -> {
                        "无门槛"
                    }

                    2 -> {
                        "满${item?.thresholdAmount?.div(100)}可用"
                    }

                    else -> {
                        "最高减${item?.maxDeduct?.div(100)}"
                    }
                }
                text = desc
            }
        }
    }

    /**
     * Both checks use equals, so a ticket whose fields change counts as a different item. DiffUtil
     * then removes the old row and inserts a new one instead of rebinding it in place.
     */
    class DiffCallback : DiffUtil.ItemCallback<VipTicket>() {
        override fun areItemsTheSame(oldItem: VipTicket, newItem: VipTicket): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: VipTicket, newItem: VipTicket): Boolean {
            return oldItem == newItem
        }
    }
}
