/*
 * Renders one welfare activity card for a game: a title with a trailing icon, an optional
 * countdown, a horizontal ticket list, a quick-open button and a description line. The init block
 * inflates the layout, finds the child views, and wires the title and button clicks to the public
 * callbacks. Callers set those callbacks after construction. bindData picks the tickets to show
 * and stamps them with the game's package name. It then sets the countdown and the button and
 * description text by activity type, and finally passes the list and the activity fields to the
 * adapter. Passing null to bindData hides the whole view.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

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
import callback.ActionCallback
import callback.Block
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.getSize12
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import app.util5.DisplayHelper
import ui.text.applyTextSize
import app.ui.base.TickTimer
import app.welfare2.TicketAdapter
import androidx.core.view.updatePadding

class WelfareActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var titleView: TextView? = null
    private var container: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var countdownView: WelfareActivityCountdownView? = null
    private var fastOpenView: TextView? = null
    private var descView: TextView? = null
    private var adapter: TicketAdapter? = null
    /**
     * Holds the activity from the last non-null bindData call. A null call leaves it unchanged.
     */
    private var activityDetail: ActivityDetailBean? = null
    /**
     * Receives the button's current label, which bindData sets according to the activity type.
     */
    var onFastButtonClick: Block<String?, Unit>? = null
    var onTitleViewClick: ActionCallback<Unit>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_item_welfare_game_welfare, this)
        recyclerView = findViewById<RecyclerView>(R.id.recycler)?.apply {
            (itemAnimator as? SimpleItemAnimator)?.run {
                supportsChangeAnimations = false
            }
            itemAnimator = null
        }
        titleView = findViewById<TextView>(R.id.tv_title)?.apply {
            // Question-mark symbol drawn after the title
            val titleIcon = createSymbolDrawable(
                getSize12(), 0x10306C,
                R.color.mini_color_welfare_icon_question,
                R.drawable.mini_icon_question,
                weight = 6,
                isFilled = true
            )
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, titleIcon, null)
            compoundDrawablePadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_2)
            applyTextSize(this, 14f, 6)
            // Caps the title width on TV, watch, foldable and flip devices so the long text stays
            // within a fixed size. On other devices the width is unbounded.
            maxWidth = if (DeviceUtils.isTv() || DeviceUtils.isWatch()
                || DeviceUtils.isFoldable() || DeviceUtils.isFlip()
            ) {
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_130)
            } else {
                Int.MAX_VALUE
            }
        }
        container = findViewById(R.id.cl_container)
        countdownView = findViewById(R.id.view_activity_count_down)
        fastOpenView = findViewById<TextView>(R.id.tv_fast_open)?.apply {
            applyTextSize(this, 13f, 5)
        }
        descView = findViewById(R.id.tv_desc)
        recyclerView?.run {
            // Lays the tickets out in a single horizontal row, not reversed.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        titleView?.run {
            setClickAnim()
            setOnClickListener { onTitleViewClick?.invoke() }
        }

        container?.run {
            // Clears only the top padding and keeps the other sides as inflated.
            updatePadding(top = 0)
            setRoundRadius(
                ColorUtils.getColorFromResource(R.color.mini_color_welfare_item_bg),
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_10)
            )
        }
        fastOpenView?.setOnClickListener {
            // Reads the label at click time, so the callback sees whatever text the latest
            // bindData set. It gets null if the button view was not found.
            onFastButtonClick?.invoke(fastOpenView?.text?.toString())
        }
        adapter = TicketAdapter().also {
            recyclerView?.adapter = it
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun bindData(activityDetail: ActivityDetailBean?, gameBean: GameBean?) {
        // Returns before touching the adapter, so the adapter keeps whatever list it was last
        // given while the view is gone.
        if (activityDetail == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        this.activityDetail = activityDetail
        val activityType = activityDetail.activityType
        // True only when there is exactly one activity. A null list compares as null and gives
        // false.
        val isForceShowAll = activityDetail.activityTicketList?.size == 1
        // A single activity shows all of its tickets; otherwise the first ticket of each activity
        val data = if (isForceShowAll) {
            // Writes pkgName and receiveState into the ticket objects inside activityDetail
            // itself. For example, one activity with three tickets and receiveStatus 1 shows all
            // three tickets with receiveState 1. A null ticketList makes data null.
            activityDetail.activityTicketList?.getOrNull(0)?.ticketList?.also {
                it.forEach { ticket ->
                    ticket?.run {
                        this.pkgName = gameBean?.pkgName
                        receiveState =
                            activityDetail.activityTicketList?.getOrNull(0)?.receiveStatus
                    }
                }
            }
        } else {
            // Activities without a first ticket are dropped. Each kept ticket takes the receive
            // status of its own activity. No activities gives an empty
            // list.
            activityDetail.activityTicketList?.mapNotNull { activity ->
                activity?.ticketList?.getOrNull(0)?.also { it.receiveState = activity.receiveStatus }
            }
                ?.toList()
                ?.also { ticketList ->
                    ticketList.forEachIndexed { index, ticket ->
                        ticket.run {
                            this.pkgName = gameBean?.pkgName
                        }
                    }
                } ?: arrayListOf()
        }
        val countDown = activityDetail.timestamp
        val endTime = activityDetail.activityEndTimestamp
        // Shows the countdown only when both timestamps exist and the end comes later. For
        // example, timestamp 1000 and end 5000 shows it, while equal values hide it.
        if (countDown != null && endTime != null && endTime > countDown) {
            countdownView?.visibility = View.VISIBLE
            if (countDown > 0) {
                countdownView?.setEndTime(endTime)
                // Align the shared tick timer with the server timestamp
                TickTimer.setOffset(countDown - SystemClock.elapsedRealtime())
                TickTimer.start()
            }
        } else {
            countdownView?.visibility = View.GONE
        }
        titleView?.text = activityDetail.activityName.orEmpty()
        when (activityType) {
            1 -> {
                // all() on an empty list is true, so no activities picks the first label. A null
                // list yields null, fails "== true" and picks the second label.
                val isAllReceived = activityDetail.activityTicketList?.all { it?.receiveStatus == 1 } == true
                fastOpenView?.text = if (isAllReceived) {
                    "秒玩"
                } else {
                    "秒玩送"
                }
                descView?.visibility = View.GONE
            }
            2 -> {
                fastOpenView?.text = context.getString(R.string.mini_common_fast_open)
                descView?.visibility = View.VISIBLE
                // Builds the text from currentStage as it stands, between a fixed prefix and
                // suffix.
                descView?.text = "已充${activityDetail.currentStage}元"
            }
            3 -> {
                fastOpenView?.text = context.getString(R.string.mini_common_fast_open)
                descView?.visibility = View.VISIBLE
                // Counts the activities with receiveStatus 1 out of all activities. For example, 2
                // received out of 5 gives text ending in "2/5". A null list gives 0/0.
                val received = activityDetail.activityTicketList?.count {
                    it?.receiveStatus == 1
                } ?: 0
                val total = activityDetail.activityTicketList?.size ?: 0
                descView?.text = "已参与$received/$total"
            }
            else -> {
                fastOpenView?.text = context.getString(R.string.mini_common_fast_open)
                descView?.visibility = View.GONE
            }
        }
        // Copies activityType, currentStage, receiveType and todayAlreadyCheckInTag into the
        // adapter fields as they stand. isShowAll mirrors the single-activity case chosen above.
        adapter?.run {
            ticketLimit = activityDetail.activityType
            receivedCount = activityDetail.currentStage
            usedCount = activityDetail.receiveType
            isReceived = activityDetail.todayAlreadyCheckInTag
            isShowAll = isForceShowAll
            this.activityDetail = activityDetail
            // data may be null when the single activity has no ticket list. In the multi-activity
            // branch it is never null, because it falls back to an empty list.
            submitList(data)
        }
    }
}
