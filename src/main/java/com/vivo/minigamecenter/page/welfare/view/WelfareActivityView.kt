/*
 * Renders one welfare activity as a card: a title, an optional countdown, a quick-open button, an
 * optional progress line and a horizontal list of tickets. The child views are looked up in
 * onFinishInflate; until then they stay null, and every later use tolerates that.
 * bindActivityDetail stores the bound detail, builds the ticket list, sets the texts by
 * activityType and then hands its settings and the list to TicketAdapter. The two click callbacks
 * read the stored detail, so they get whatever was bound last, or null before any bind.
 */
package com.vivo.minigamecenter.page.welfare.view

import adapter.TicketAdapter
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.vivo.game.util.ResourceUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.TicketBean
import countdown.CountdownTimer
import resource.DimenHelper
import shape.setBackground
import shape.setRadius
import textstyle.TextStyleUtils
import viewlayout.ViewLayoutUtils

class WelfareActivityView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : ConstraintLayout(context, attributeSet, def) {
    private var ticketRecycler: RecyclerView? = null
    private var titleView: TextView? = null
    private var containerLayout: ConstraintLayout? = null
    private var fastOpenView: TextView? = null
    private var descView: TextView? = null
    private var ticketAdapter: TicketAdapter? = null
    private var countDownView: WelfareActivityCountdownView? = null
    private var activityDetail: ActivityDetailBean? = null

    /**
     * Receives the last bound detail, or null if nothing has been bound yet.
     */
    var onTitleViewClick: ((ActivityDetailBean?) -> Unit)? = null
    /**
     * Receives the quick game of the bound detail and the button's current text, which
     * bindActivityDetail chooses by activityType.
     */
    var onFastButtonClick: ((GameBean?, String?) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_item_welfare_game_welfare, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Item animation is removed, so lists pushed through submitList appear without
        // RecyclerView change animations.
        findViewById<RecyclerView?>(R.id.rv_ticket)?.let {
            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            it.itemAnimator = null
            ticketRecycler = it
        }
        findViewById<TextView?>(R.id.tv_title)?.let {
            TextStyleUtils.applyTextStyle(it, 14f, 6)
            titleView = it
        }
        findViewById<ConstraintLayout?>(R.id.cl_container)?.let {
            containerLayout = it
        }
        findViewById<WelfareActivityCountdownView?>(R.id.view_activity_count_down)?.let {
            countDownView = it
        }
        findViewById<TextView?>(R.id.tv_fast_open)?.let {
            TextStyleUtils.applyTextStyle(it, 13f, 5)
            fastOpenView = it
        }
        findViewById<TextView?>(R.id.tv_desc)?.let {
            descView = it
        }
        ticketRecycler?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        titleView?.apply {
            setRadius()
        }
        containerLayout?.apply {
            ViewLayoutUtils.applyLayoutStyle(this,0)
            setBackground(ResourceUtils.getColor(R.color.mini_color_welfare_item_bg),
                DimenHelper.getPixelSize(R.dimen.mini_size_10))
        }
        // The handlers ignore their View argument; only the stored detail and the button text
        // matter.
        fastOpenView?.setOnClickListener {
            apply {
                handleFastButtonClick(this)
            }
        }
        titleView?.setOnClickListener {
            apply {
                handleTitleViewClick(this)
            }
        }
        ticketAdapter = TicketAdapter().also {
            ticketRecycler?.adapter = it
        }
    }

    private fun handleTitleViewClick(it: View?) {
        onTitleViewClick?.invoke(activityDetail)
    }

    private fun handleFastButtonClick(it: View?) {
        onFastButtonClick?.invoke(activityDetail?.quickGame, fastOpenView?.text?.toString())
    }

    /**
     * A null detail hides the whole card and leaves the previously stored detail and list
     * untouched.
     */
    fun bindActivityDetail(d: ActivityDetailBean?) {
        if (d == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        activityDetail = d

        val listSize = d.activityTicketList?.size
        // This is true only for exactly one activity; a null or empty list counts as not single.
        val isSingle = listSize == 1
        val tickets: List<TicketBean?>? = if (isSingle) {
            // 有一个活动多张券并且这个活动只会有1个
            d.activityTicketList?.getOrNull(0)?.ticketList?.apply {
                forEach {
                    it?.pkgName = activityDetail?.quickGame?.pkgName
                    it?.receiveState = activityDetail?.activityTicketList?.getOrNull(0)?.receiveStatus
                }
            }
        } else {
            // With several activities, only the first ticket of each is kept; null activities and
            // activities without tickets are dropped. For example, ticket lists of sizes 2, 0 and
            // 1 give 2 tickets. A null activity list gives an empty list.
            d.activityTicketList?.mapNotNull { activity ->
                // Each activity's first ticket takes the receiveStatus of its own activity.
                activity?.ticketList?.getOrNull(0)?.apply {
                    receiveState = activity?.receiveStatus
                }
            }?.toMutableList()?.also {
                it.forEachIndexed { index, ticket ->
                    ticket.pkgName = activityDetail?.quickGame?.pkgName
                }
            } ?: mutableListOf()
        }

        val time = d.timestamp
        val endTime = d.activityEndTimestamp
        // The countdown is shown only when both timestamps exist and the end comes after the
        // current time. The timer is started only for a positive current time.
        if (time != null && endTime != null && endTime > time) {
            countDownView?.visibility = View.VISIBLE
            if (time > 0) {
                countDownView?.setEndTime(endTime)
                // The offset maps the device's elapsed clock onto the detail's timestamp. For
                // example, time 1000000 with elapsedRealtime 200000 gives an offset of 800000.
                CountdownTimer.setTimeOffset(time - SystemClock.elapsedRealtime())
                CountdownTimer.start()
            }
        } else {
            countDownView?.visibility = View.GONE
        }

        titleView?.text = d.activityName.orEmpty()

        when (d.activityType) {
            1 -> {
                fastOpenView?.text =
                    if (d.activityTicketList?.all { it?.receiveStatus == 1 } == true) "秒玩" else "秒玩送"
                descView?.visibility = View.GONE
            }

            2 -> {
                fastOpenView?.text = context.getString(R.string.mini_common_fast_open)
                descView?.visibility = View.VISIBLE
                // currentStage is concatenated as is, so a null value appears in the text.
                descView?.text = "已充" + d.currentStage + "元"
            }

            3 -> {
                fastOpenView?.text = context.getString(R.string.mini_common_fast_open)
                descView?.visibility = View.VISIBLE
                // For example, three activities with two at receiveStatus 1 show 已参与2/3.
                val finishedCount = d.activityTicketList?.count { it?.receiveStatus == 1 } ?: 0
                val totalCount = d.activityTicketList?.size ?: 0
                descView?.text = "已参与$finishedCount/$totalCount"
            }

            else -> {
                fastOpenView?.text = context.getString(R.string.mini_common_fast_open)
                descView?.visibility = View.GONE
            }
        }
        // The adapter settings are pushed before submitList, so the new list arrives with this
        // detail's type, stage and flags already set.
        ticketAdapter?.setActivityType(d.activityType)
        ticketAdapter?.setCurrentStage(d.currentStage)
        ticketAdapter?.setReceiveType(d.receiveType)
        ticketAdapter?.setTodayAlreadyCheckInTag(d.todayAlreadyCheckInTag)
        ticketAdapter?.setSingleTicket(isSingle)
        ticketAdapter?.setActivityDetail(d)
        ticketAdapter?.submitList(tickets)
    }
}
