/*
 * Lists coupon tickets, drawing each one with a WelfareTicketDetailView. The view gets the ticket,
 * its position and adapter-wide state: the activity detail, the limit and count fields, and the
 * received and show-all flags. The owner sets these fields, and they are read only at bind time,
 * so rows that are already bound show the old values until they are bound again. Each holder sets
 * its end margin once, when it is created, based on device type, and resets its width on every
 * bind.
 */
package app.welfare2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.TicketBean
import com.vivo.minigamecenter.widget.WelfareTicketDetailView

/**
 * 优惠券列表适配器
 */
class TicketAdapter :
    ListAdapter<TicketBean, TicketAdapter.TicketDetailViewHolder>(DiffCallback()) {
    /**
     * Shared by every row. Its first activity ticket list decides whether rows get the wide
     * single-ticket width in bind.
     */
    var activityDetail: ActivityDetailBean? = null
    var ticketLimit: Int? = 0
    var usedCount: Int? = 0
    var receivedCount: Int? = 0
    var isReceived: Boolean? = false
    var isShowAll: Boolean? = false

    override fun onBindViewHolder(holder: TicketDetailViewHolder, position: Int) {
        val item: TicketBean? = getItem(position)
        holder.bind(item, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketDetailViewHolder {
        val inflate = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.mini_item_welfare_ticket,
                parent,
                false
            )
        return TicketDetailViewHolder(inflate)
    }

    inner class TicketDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ticketDetailView: WelfareTicketDetailView? = null

        init {
            ticketDetailView = itemView.findViewById<WelfareTicketDetailView>(R.id.view_ticket_detail)
            val layoutParams = ticketDetailView?.layoutParams as? RecyclerView.LayoutParams
            layoutParams?.run {
                // Foldable or tablet fullscreen contexts get the wider mini_size_13 end margin and
                // other devices get mini_size_6. This is fixed per holder and is not recomputed on
                // bind.
                marginEnd = if (DeviceUtils.isFoldableFullscreenByContext(itemView.context)
                    || DeviceUtils.isTabletFullscreenByContext(itemView.context)
                ) {
                    DisplayHelper.getPixelSizeById(R.dimen.mini_size_13)
                } else {
                    DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)
                }
            }
            ticketDetailView?.layoutParams = layoutParams
        }

        fun bind(bean: TicketBean?, position: Int) {
            val layoutParams = ticketDetailView?.layoutParams as? RecyclerView.LayoutParams

            //当隐藏时，只有一张券时，充不放大
            val ticketList = activityDetail?.activityTicketList?.getOrNull(0)?.ticketList
            // The row widens to mini_size_114 only when isShowAll is true and the first activity
            // ticket list holds exactly one ticket. A null list, a list of any other size, or
            // show-all being false or null all give mini_size_52.
            if (isShowAll == true && ticketList != null && ticketList.size == 1) {
                layoutParams?.run {
                    width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_114)
                }
            } else {
                layoutParams?.run {
                    width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_52)
                }
            }
            // Reassigning the params is what makes the view apply the width changed above.
            ticketDetailView?.layoutParams = layoutParams

            // The nullable counts and flags are passed on as they are; the detail view decides how
            // null and zero are shown.
            ticketDetailView?.bindTicket(
                activityDetail,
                bean,
                ticketLimit,
                usedCount,
                receivedCount,
                isReceived,
                isShowAll, position
            )
        }
    }

    /**
     * Both checks use TicketBean equality, so whether a changed ticket is treated as updated or as
     * replaced depends on how TicketBean defines equals.
     */
    class DiffCallback : DiffUtil.ItemCallback<TicketBean>() {
        override fun areItemsTheSame(oldItem: TicketBean, newItem: TicketBean): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: TicketBean, newItem: TicketBean): Boolean {
            return oldItem == newItem
        }
    }
}
