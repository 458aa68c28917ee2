/*
 * Binds an activity-detail welfare card: it turns the stage list into ticket views inside a
 * constraint container, lines them up through a flow helper, and then marks one stage with an
 * arrow and a tip. bindData first removes the views it added last time, using the ids kept in
 * ticketIds, then builds new ones and records their generated ids. updateArrowVisibility needs
 * those ids, so it runs after the views exist; it picks a stage by activity type, maps it to a
 * view position and anchors the tip above that view with a ConstraintSet.
 */
package welfare

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.grid.BaseViewHolder
import app.grid.TypedItem
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.widget.ActivityDetailView
import com.vivo.minigamecenter.widget.CustomFlowLayout
import welfare2.WelfareItem

class ActivityDetailHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<WelfareItem>(parent, viewType) {

    var titleView: TextView? = null
    var contentView: TextView? = null
    var splitLine: View? = null
    var flowLayout: CustomFlowLayout? = null
    var container: ConstraintLayout? = null
    var tipView: TextView? = null
    var arrowView: View? = null

    /**
     * Ids of the ticket views this holder added, in ticket order; kept across binds so a recycled
     * holder can remove its own views before adding new ones.
     */
    private val ticketIds = mutableListOf<Int>()

    override fun bindData(item: TypedItem?, position: Int) {
        val data = (item as? WelfareItem)?.activityDetail
        
        // 判断是否为单卡片显示（activityTicketList长度为1）
        val isSingle = data?.activityTicketList?.size == 1
        
        // 处理ticket数据映射
        val tickets = if (isSingle) {
            // With one stage, every ticket of that stage gets its own view.
            data?.activityTicketList?.getOrNull(0)?.ticketList?.toMutableList()
        } else {
            // With several stages, each stage shows only its first ticket; null stages and stages
            // with no tickets are skipped, so view positions can fall behind stage indexes (see
            // shownPosition).
            data?.activityTicketList?.mapNotNull { it?.ticketList?.firstOrNull() }?.toMutableList() ?: mutableListOf()
        }

        // 清理旧的view
        ticketIds.forEach { id ->
            container?.findViewById<ActivityDetailView>(id)?.let { view ->
                container?.removeView(view)
            }
        }

        // 设置flow layout
        flowLayout?.applyTicketLayout(tickets)
        // Cleared only after the old views are removed, since the removal looks them up by these
        // ids.
        ticketIds.clear()

        // 创建并绑定ticket views
        tickets?.forEachIndexed { index, ticketBean ->
            val view = ActivityDetailView(rootView.context).apply {
                id = View.generateViewId()
            }
            ticketIds.add(view.id)
            view.bindData(ticketBean, data, isSingle, index)
            // Inserted at child index 0; the order the flow uses comes from ticketIds, set at the
            // end of bindData.
            container?.addView(view, 0)
        }

        // 设置箭头和提示
        updateArrowVisibility(data, isSingle)
        // 设置flow layout的reference ids
        flowLayout?.setReferencedIds(ticketIds.toIntArray())
    }

    override fun initView(itemView: View) {
        splitLine = itemView.findViewById(R.id.view_split_line)
        container = itemView.findViewById(R.id.container_id)
        contentView = itemView.findViewById(R.id.tv_content)
        titleView = itemView.findViewById(R.id.tv_title)
        flowLayout = itemView.findViewById(R.id.flow_layout)
        tipView = itemView.findViewById(R.id.tv_tip)
        arrowView = itemView.findViewById(R.id.view_arrow)
    }

    private fun applyTipConstraints(targetId: Int) {
        val set = ConstraintSet()
        set.clone(container)
        set.connect(R.id.tv_tip, ConstraintSet.BOTTOM, targetId, ConstraintSet.TOP)
        set.connect(R.id.tv_tip, ConstraintSet.START, targetId, ConstraintSet.START)
        set.connect(R.id.tv_tip, ConstraintSet.END, targetId, ConstraintSet.END)
        set.applyTo(container)
    }

    /**
     * Type 1 marks the current stage only while today's check-in is still open; type 2 marks the
     * first stage that can still be claimed; any other type, or no match, hides both arrow and
     * tip.
     */
    private fun updateArrowVisibility(data: ActivityDetailBean?, isSingle: Boolean) {
        val showIndex = when(data?.activityType) {
            1 -> {
                // 今日未签到时取当前阶段
                if (data.todayAlreadyCheckInTag == false) {
                    data.currentStage ?: 0
                } else {
                    null
                }
            }
            2 -> {
                // Yields null when no ticket qualifies, so nothing is marked.
                findNextClaimableIndex(data)?.takeIf { it >= 0 }
            }
            else -> null
        }

        // In single mode there is only one stage, so entry 0 is the one checked for an
        // already-received status, whatever showIndex is.
        val viewIndex = when {
            showIndex == null -> null
            isSingle -> 0
            else -> showIndex
        }

        if (data != null && viewIndex != null) {
            val ticket = data.activityTicketList?.getOrNull(viewIndex)
            // 已领取，不显示箭头
            if (ticket?.receiveStatus == 1) {
                arrowView?.visibility = View.GONE
                tipView?.visibility = View.GONE
                return
            }
        }

        // Maps the stage index to a view position; a -1 from shownPosition makes getOrNull return
        // null, which hides arrow and tip just like having no index.
        showIndex?.let { index ->
            ticketIds.getOrNull(if (isSingle) 0 else shownPosition(data, index))?.let { id ->
                arrowView?.visibility = View.VISIBLE
                tipView?.visibility = View.VISIBLE
                updateTipText(index, data)
                applyTipConstraints(id)
            } ?: run {
                arrowView?.visibility = View.GONE
                tipView?.visibility = View.GONE
            }
        } ?: apply {
            tipView?.visibility = View.GONE
            arrowView?.visibility = View.GONE
        }
    }

    /**
     * Counts the non-empty stages before index, matching how bindData skipped empty ones. Example:
     * ticket lists [2 tickets, empty, 1 ticket] with index 2 give 1, the second view.
     */
    private fun shownPosition(data: ActivityDetailBean?, index: Int): Int {
        val list = data?.activityTicketList ?: return -1
        if (list.getOrNull(index)?.ticketList.isNullOrEmpty()) return -1
        return list.take(index).count { !it?.ticketList.isNullOrEmpty() }
    }

    private fun updateTipText(index: Int, data: ActivityDetailBean?) {
        when (data?.activityType) {
            1 -> {
                // 根据领取方式显示
                if (data.receiveType == 1) {
                    tipView?.text = rootView.resources.getString(R.string.mini_welfare_game_welfare_detail_game_get_reward)
                } else {
                    tipView?.text = rootView.resources.getString(R.string.mini_welfare_game_welfare_detail_game_get_reward_auto)
                }
            }
            2 -> {
                // 距目标阶段的差值
                val currentStage = data.currentStage ?: 0
                val targetStage = data.activityTicketList?.getOrNull(index)?.stage
                // Stages left to reach the target, e.g. current stage 3 and target stage 5 give 2.
                val distance = targetStage?.minus(currentStage)
                tipView?.text = String.format(
                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_tip),
                    distance
                )
            }
        }
    }

    private fun findNextClaimableIndex(data: ActivityDetailBean?): Int? {
        data ?: return null
        val list = data.activityTicketList ?: return null
        val currentStage = data.currentStage ?: 0
        // Elvis binds tighter than >, so a null stage counts as 0. Example: current stage 2,
        // stages 1..4 with receive status 1,1,0,0 gives index 2; a negative current stage matches
        // nothing and yields -1.
        return list.indexOfFirst { it?.stage ?: 0 > currentStage && it?.receiveStatus == 0 && currentStage >= 0 }
    }
}
