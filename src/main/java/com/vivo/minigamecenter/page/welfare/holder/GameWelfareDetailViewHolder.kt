/*
 * Binds one welfare activity detail row: it rebuilds one ActivityDetailView per ticket inside the
 * ConstraintLayout container and then decides whether a tip and an arrow should point at one of
 * those tickets. bindData removes the previous ticket views, adds fresh ones with generated ids
 * recorded in ticketViewIds, and calls dealTipStatus. dealTipStatus picks a ticket index, maps it
 * to a view id through ticketViewIds, and places the arrow and tip with constrainArrowTo and
 * applyTipConstraints. ticketViewIds is the state these steps share, so it must be filled before
 * dealTipStatus runs. The view fields stay null until initViews assigns them, and every use goes
 * through safe calls.
 */
package com.vivo.minigamecenter.page.welfare.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.game.common.page.welfare.item.ActivityDetailItem
import app.game.common.utils.display.DensityUtils
import app.game.common.widget.recycler.BaseViewHolder
import app.game.common.widget.recycler.ListItem
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.TicketBean
import com.vivo.minigamecenter.widget.ActivityDetailView
import com.vivo.minigamecenter.widget.CustomFlowLayout
import d.f.d.b_2

class GameWelfareDetailViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<ActivityDetailItem>(parent, layoutId) {
    /**
     * Readable from outside but assigned only in initViews.
     */
    var tvTitle: TextView? = null
        private set
    var tvContent : TextView? = null
        private set
    var splitLine : View? = null
        private set
    private var flowLayout: CustomFlowLayout? = null
    var container: ConstraintLayout? = null
        private set
    /**
     * Holds the ids of the ticket views added by the last bind, in ticket order, so position i
     * belongs to ticketList[i].
     */
    private var ticketViewIds = mutableListOf<Int>()
    private var tipView : TextView? = null
    private var arrowView: View? = null

    override fun bindData(bean: ListItem?, position: Int) {
        val data = bean as? ActivityDetailItem

        val detailBean = data?.activityDetailBean
        val tickets = detailBean?.ticketList
        // The holder is reused across items, so views from the previous bind are removed first;
        // without this, ticket views would pile up in the container.
        for (id in ticketViewIds) {
            val view = container?.findViewById<ActivityDetailView>(id)
            container?.removeView(view)
        }
        flowLayout?.updateTickets(tickets)
        ticketViewIds.clear()
        // Each view is inserted at child position 0, so the container's child order is reversed,
        // but ticketViewIds and the array passed to setReferencedIds stay in ticket order.
        tickets?.forEachIndexed { index, ticketBean ->
            val itemView = ActivityDetailView(rootView.context)
            itemView.id = View.generateViewId()
            ticketViewIds.add(itemView.id)
            itemView.bindTicket(ticketBean, detailBean?.activityType, detailBean?.currentStage, index, detailBean?.todayAlreadyCheckInTag)
            container?.addView(itemView, 0)
        }
        dealTipStatus(detailBean)
        flowLayout?.setReferencedIds(ticketViewIds.toIntArray())
    }

    override fun initViews(itemView: View) {
        splitLine = itemView.findViewById(R.id.view_split_line)
        container = itemView.findViewById(R.id.container_id)
        tvContent = itemView.findViewById(R.id.tv_content)
        tvTitle = itemView.findViewById(R.id.tv_title)
        flowLayout = itemView.findViewById(R.id.flow_layout)
        tipView = itemView.findViewById(R.id.tv_tip)
        arrowView = itemView.findViewById(R.id.view_arrow)
    }


    /**
     * Picks a target ticket index. Type 1 uses currentStage directly as the index, and only when
     * todayAlreadyCheckInTag is exactly false (null hides the tip). Type 2 takes the first
     * unclaimed ticket past the current stage: with currentStage 3, stages [1,3,5,7] and
     * receiveStatus 0 everywhere, the matches are [2,3] and index 2 is used.
     */
    fun dealTipStatus(detailBean: ActivityDetailBean?) {
        val filter: List<Int>? = when(detailBean?.activityType) {
                // 累签
                1 -> if (detailBean.todayAlreadyCheckInTag == false) {
                        detailBean.currentStage?.let {
                            listOf(it)
                        }
                    } else null
                2 -> filterTickets(detailBean) { bean ->
                        (bean?.stage ?: 0) > (detailBean.currentStage ?: 0)
                        && bean?.receiveStatus == 0
                        && (detailBean.currentStage ?: 0) > 0
                }
                else -> null
        }
        if (!filter.isNullOrEmpty()) {
            val index = filter.first()
            // The index can fall outside the list, for example type 1 with currentStage 6 and four
            // tickets; then both the arrow and the tip are hidden.
            val targetViewId = ticketViewIds.getOrNull(index)
            if (targetViewId == null) {
                arrowView?.visibility = View.GONE
                tipView?.visibility = View.GONE
                return
            }
            arrowView?.visibility = View.VISIBLE
            tipView?.visibility = View.VISIBLE

            constrainArrowTo(targetViewId)
            setTipText(index, detailBean)
            // Falls back to 4 when flowLayout is null.
            val lineMaxNum = flowLayout?.mMaxElementsWrap ?: 4
            // Type 1 always aligns the tip to both edges, with no column check.
            if (detailBean?.activityType == 1) {
                applyTipConstraints(targetViewId, true, true)
                return
            }
            val targetView: ActivityDetailView? = rootView.findViewById<ActivityDetailView>(targetViewId)
            // Column of the target within its row; for example, index 5 with 4 per row gives
            // column 1, which takes the centered else branch.
            val lineIndex = index % lineMaxNum
            when (lineIndex) {
                0 -> {
                    // Posted so that widths and positions are read after layout; if any of them is
                    // null, the block returns without changing constraints.
                    tipView?.post {
                        val tipWidth = tipView?.width ?: return@post
                        // centerWidth is how far a centered tip would overhang each side of the
                        // ticket. Tip 300px and ticket 200px give 50; with left 80px and an inset
                        // of 70px (35dp at density 2), 50 > 10, so the tip is aligned to the start
                        // edge only.
                        val centerWidth = (tipWidth - (targetView?.width ?: 0)) / 2
                        val activityDetailViewLeft = targetView?.left ?: return@post
                        val inset = DensityUtils.dipToPx(itemView.context, 35f)
                        if (centerWidth > activityDetailViewLeft - inset) {
                            applyTipConstraints(targetViewId, true, false)
                        } else {
                            applyTipConstraints(targetViewId,true, true)
                        }
                    }
                }
                // Mirror of the first column, using the space to the container's right edge; too
                // much overhang aligns the tip to the end edge only. With one item per row, index
                // 0 matches the first branch.
                lineMaxNum - 1 -> { // lastIndex
                    tipView?.post {
                        val tipWidth = tipView?.width ?: return@post
                        val containerWidth = container?.width ?: return@post
                        val centerWidth = (tipWidth - (targetView?.width ?: 0)) / 2
                        val activityDetailViewRight = targetView?.right ?: return@post
                        val containerEdgeDistance = containerWidth - activityDetailViewRight
                        val inset = DensityUtils.dipToPx(itemView.context, 35f)
                        if (centerWidth > containerEdgeDistance - inset) {
                            applyTipConstraints(targetViewId,false, true)
                        } else {
                            applyTipConstraints(targetViewId,true, true)
                        }
                    }
                }
                else -> {
                    applyTipConstraints(targetViewId,true, true)
                }
            }
        } else {
            tipView?.visibility = View.GONE
            arrowView?.visibility = View.GONE
        }
    }

    @SuppressLint("StringFormatMatches")
    fun setTipText(index: Int, detailBean: ActivityDetailBean?) {
        when(detailBean?.activityType) {
            // 累签
            1 -> {
                tipView?.text = rootView.resources.getString(R.string.mini_welfare_game_welfare_detail_game_get_reward)
            }
            2 -> {
                detailBean.currentStage?.let { currentStage ->
                    detailBean.ticketList?.getOrNull(index)?.stage?.let { targetStage ->
                        tipView?.text = String.format(
                            rootView.context.getString(R.string.mini_welfare_game_welfare_detail_tip),
                            targetStage - currentStage
                        )
                    }
                }

            }
        }

    }


    /**
     * withIndex keeps the original positions, so the results line up with ticketViewIds. Returns
     * null when the bean or its list is null, and an empty list when nothing matches.
     */
    fun filterTickets(detailBean: ActivityDetailBean?, predicate: (TicketBean?) -> Boolean): List<Int>? {
        return detailBean?.ticketList?.withIndex()?.filter { predicate(it.value) }?.map { it.index }
    }

    /**
     * Passes container to the b_2 instance, pairs the arrow's start and end with the target view's
     * start and end, and then passes container again.
     */
    fun constrainArrowTo(viewId: Int) {
        val constraintSet = b_2()
        constraintSet.p(container)

        constraintSet.s(
            R.id.view_arrow, ConstraintSet.START, 
            viewId, ConstraintSet.START
        )
        constraintSet.s(
            R.id.view_arrow, ConstraintSet.END, 
            viewId, ConstraintSet.END
        )


        constraintSet.i(container)
    }

    // Places the tip above the ticket view, optionally aligned to its start and end edges
    fun applyTipConstraints(
        viewId: Int,
        constrainLeft: Boolean = true,
        constrainRight: Boolean = true
    ) {
        // tv_tip's bottom is always paired with the target's top; the start and end pairings are
        // added only for the sides whose flag is true.
        val constraintSet = b_2()
        constraintSet.p(container)

        constraintSet.s(
            R.id.tv_tip, ConstraintSet.BOTTOM,
            viewId, ConstraintSet.TOP
        )
        if (constrainLeft) {
            // An enabled side also passes -5dp for that side of tv_tip through T.
            constraintSet.T(R.id.tv_tip, ConstraintSet.START, DensityUtils.dpToPx(-5f))
            constraintSet.s(
                R.id.tv_tip, ConstraintSet.START,
                viewId, ConstraintSet.START
            )
        }
        if (constrainRight) {
            constraintSet.T(R.id.tv_tip, ConstraintSet.END, DensityUtils.dpToPx(-5f))
            constraintSet.s(
                R.id.tv_tip, ConstraintSet.END,
                viewId, ConstraintSet.END
            )
        }


        constraintSet.i(container)
    }

}
