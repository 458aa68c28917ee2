/*
 * Shows VIP tickets in a RecyclerView. ListAdapter diffs each submitted list with
 * VipTicketDiffCallback, and onCreateViewHolder inflates one card layout per row. onBindViewHolder
 * passes the ticket at that position to the holder's bind. Each holder styles its views once in
 * init, so bind only has to set the texts and the amount view.
 */
package app.welfare2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.resources.RoundRectDrawable
import app.util5.DateFormatter
import app.util5.DisplayHelper
import ui.ViewUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.VipTicket
import com.vivo.minigamecenter.page.welfare.utils.CornerRadii
import com.vivo.minigamecenter.page.welfare.view.VipTicketAmountTextView

class VipTicketAdapter :
    ListAdapter<VipTicket, VipTicketAdapter.VipTicketViewHolder>(VipTicketDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipTicketViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_view_vip_success_detail, parent, false)
        return VipTicketViewHolder(view)
    }

    override fun onBindViewHolder(holder: VipTicketViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class VipTicketViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each child view is optional: if the layout lacks that id, the field is null, and init
         * and bind skip that view.
         */
        private val nameView: TextView? = itemView.findViewById(R.id.tv_name)
        private val descView: TextView? = itemView.findViewById(R.id.tv_desc)
        private val amountView: VipTicketAmountTextView? = itemView.findViewById(R.id.tv_content)
        private val periodView: TextView? = itemView.findViewById(R.id.tv_period)
        private val leftBgView: View? = itemView.findViewById(R.id.view_left_bg)
        private val bgView: View? = itemView.findViewById(R.id.view_bg)

        /**
         * Visibility and both rounded backgrounds do not depend on the ticket, so they are set
         * once per holder rather than on every bind. The two backgrounds share one color and
         * differ only in which corners are rounded.
         */
        init {
            amountView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
            periodView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
            nameView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
            descView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
            leftBgView?.let {
                it.setBackground(RoundRectDrawable.createSolid(DisplayHelper.getColorById(R.color.mini_color_vip_ticket_bg), CornerRadii.CORNERS_OUTER))
            }
            leftBgView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
            bgView?.let {
                it.setBackground(RoundRectDrawable.createSolid(DisplayHelper.getColorById(R.color.mini_color_vip_ticket_bg), CornerRadii.CORNERS_INNER))
            }
            bgView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
        }

        fun bind(ticket: VipTicket?) {
            if (periodView != null) {
                // periodType 1 shows the end date as month and day, reading a missing endTime as
                // 0. Type 2 shows a day count measured from when the ticket was obtained. A null
                // ticket or any other type leaves the label empty.
                val periodType: Int? = if (ticket != null) ticket.periodType else null
                val it: String
                if (periodType != null && periodType == 1) {
                    it = DateFormatter.formatMonthDay(ticket?.endTime ?: 0L) + "前有效"
                } else if (periodType != null && periodType == 2) {
                    it = "自获得后" + ticket?.periodDays + "天内有效"
                } else {
                    it = ""
                }
                periodView.setText(it)
            }

            if (nameView != null) {
                nameView.setText(ticket?.ticketName)
            }

            if (amountView != null) {
                amountView.setTicket(ticket)
            }

            if (descView != null) {
                // ticketType 1 shows a fixed label with no amount. Type 2 shows thresholdAmount
                // divided by 100, so 5000 becomes 50. A null ticket or any other type falls to the
                // last branch, which shows maxDeduct divided by 100.
                val type: Int? = if (ticket != null) ticket.ticketType else null
                val it: String
                if (type != null && type == 1) {
                    it = "无门槛"
                } else if (type != null && type == 2) {
                    it = "满" + (if (ticket == null) null else ticket.thresholdAmount)?.div(100) + "可用"
                } else {
                    it = "最高减" + (if (ticket == null) null else ticket.maxDeduct)?.div(100)
                }
                descView.setText(it)
            }
        }
    }

    /**
     * Both checks use equals, so any ticket whose fields changed counts as a different item.
     * DiffUtil then treats it as a removal plus an insertion rather than an in-place change.
     */
    class VipTicketDiffCallback : DiffUtil.ItemCallback<VipTicket>() {
        override fun areItemsTheSame(oldItem: VipTicket, newItem: VipTicket): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: VipTicket, newItem: VipTicket): Boolean {
            return oldItem == newItem
        }
    }
}
