/*
 * Renders one welfare ticket card inside a ConstraintLayout. Construction inflates a fixed layout
 * and caches its child views, and bindTicket then fills them from an activity detail bean, the
 * ticket and the caller's status flags. bindTicket first finds the activity entry that describes
 * the ticket and reads its stage, receive status, receive limit and ticket count. It then picks
 * one of two display states by that receive status. Both states write alpha on the same six views,
 * 1 or 0.6, so a card bound again in the other state changes its whole look.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.ActivityTicketBean
import com.vivo.minigamecenter.page.welfare.bean.TicketBean

/**
 * Welfare ticket detail view
 */
class WelfareTicketDetailView : ConstraintLayout {
    /**
     * Child views are cached once by initViews. A view is null only when the inflated layout has
     * no view with that id, and every use below goes through a safe call.
     */
    private var viewBg: ImageView? = null
    private var tvDesc: TextView? = null
    private var tvUnit: TextView? = null
    private var tvSubDesc: TextView? = null
    private var tvCount: TextView? = null
    private var tvState: TextView? = null
    private var viewReceived: View? = null
    private var tvGetCount: TextView? = null
    private var tvGetTimes: TextView? = null

    /**
     * Each constructor calls initViews once the superclass is built, so the cached views are
     * filled before any bindTicket call.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        // Inflating with this as the root attaches the layout's views directly under this
        // ConstraintLayout, which is why the findViewById calls below can find them by searching
        // this view.
        inflate(context, R.layout.mini_welfare_item_game_welfare_ticket_detail, this)
        tvDesc = findViewById<TextView>(R.id.tv_desc)
        tvSubDesc = findViewById<TextView>(R.id.tv_sub_desc)
        tvState = findViewById<TextView>(R.id.tv_state)
        viewReceived = findViewById<View>(R.id.view_received)
        tvUnit = findViewById<TextView>(R.id.tv_unit)
        tvCount = findViewById<TextView>(R.id.tv_count)
        tvGetCount = findViewById<TextView>(R.id.tv_get_count)
        tvGetTimes = findViewById<TextView>(R.id.tv_get_times)
        viewBg = findViewById<ImageView>(R.id.view_bg)
        // tvCount's pad font helper (fontSizeOnPad) is in no file: the count keeps its layout size.
    }

    /**
     * Bind ticket
     */
    fun bindTicket(
        activityInfoBean: ActivityDetailBean?,
        ticket: TicketBean?,
        activityStatus: Int?,
        activityRuleType: Int?,
        index: Int?,
        dayReceived: Boolean?,
        isSuperTicket: Boolean?,
        currentIndex: Int,
    ) {
        // The amount is divided by 100 for display, so an amount of 1000 shows as 10. A null
        // ticket or amount leaves value null, and toString then prints it as null.
        val value = ticket?.ticketAmount?.div(100)
        // Activities without a first ticket are left out of the row, so each other ticket finds the
        // entry whose first ticket it is; a super ticket keeps currentIndex.
        val entryIndex = activityInfoBean?.activityTicketList?.indexOfFirst { it?.ticketList?.getOrNull(0) === ticket }
            ?.takeIf { isSuperTicket != true && it >= 0 } ?: currentIndex
        // A super ticket always reads stage, status and limit from the first activity entry; other
        // tickets read their own entry.
        val leastCount = activityInfoBean?.activityTicketList?.getOrNull(
            if (isSuperTicket == true) 0 else entryIndex
        )?.stage
        val currentTicketType = activityInfoBean?.activityTicketList?.getOrNull(
            if (isSuperTicket == true) 0 else entryIndex
        )?.receiveStatus
        // A missing entry or limit counts as 0. This is the number shown with its suffix in the
        // received state when activityStatus is 3.
        val limitCount = activityInfoBean?.activityTicketList?.getOrNull(
            if (isSuperTicket == true) 0 else entryIndex
        )?.receiveLimit ?: 0
        // This size always comes from the entryIndex entry, even for a super ticket.
        val ticketListSize: Int? =
            activityInfoBean?.activityTicketList?.getOrNull(entryIndex)?.ticketList?.size
        // A super ticket always counts as a single ticket
        val count: Int? = if (isSuperTicket == true) {
            1
        } else {
            ticketListSize
        }
        val ticketType = ticket?.ticketType
        // The big background is used only for a super ticket whose entry holds exactly one ticket.
        // Every other case, including a null size, gets the small background.
        if (isSuperTicket == true && ticketListSize == 1) {
            viewBg?.setImageResource(R.drawable.mini_welfare_game_welfare_detail_big_bg)
        } else {
            viewBg?.setImageResource(R.drawable.mini_welfare_game_welfare_detail_small_bg)
        }
        // A receiveStatus of 1 selects the second branch, which shows the overlay and dims the
        // card. Any other value, null included, takes this branch.
        if (currentTicketType != 1) {
            // activityStatus picks the wording of the stage label. An unknown status leaves
            // tvState's text as it was.
            when (activityStatus) {
                1 -> {
                    // The target day is index plus 1, or index plus 0 when dayReceived is true.
                    // Example: index 2 with dayReceived false gives 3, so stage 3 shows the today
                    // text and stage 4 matches the next branch. With a null index the right side
                    // is null, so a null stage matches here.
                    if (leastCount == index?.plus(if (dayReceived == true) 0 else 1)) {
                        // activityRuleType 1 uses one wording. Any other value, null included,
                        // uses the auto variant; the same rule holds in the next branch.
                        when (activityRuleType) {
                            1 -> {
                                tvState?.text =
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_today)
                            }

                            else -> {
                                tvState?.text =
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_today_auto)
                            }
                        }
                    } else if (leastCount == index?.let { it + 1 + (if (dayReceived == true) 0 else 1) }) {
                        when (activityRuleType) {
                            1 -> {
                                tvState?.text =
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_second_day)
                            }

                            else -> {
                                tvState?.text =
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_second_day_auto)
                            }
                        }
                    } else {
                        // Any other stage is printed into the day template as the plain stage
                        // number.
                        tvState?.text = String.format(
                            rootView.context.getString(
                                R.string.mini_welfare_game_welfare_detail_stage_day
                            ),
                            leastCount
                        )
                    }
                }

                2 -> {
                    // A null stage counts as 0. Above 99 the short template is used, so 150 takes
                    // the short form and 99 takes the normal one.
                    val text = leastCount ?: 0
                    tvState?.text = if (text > 99) String.format(
                        rootView.context.getString(
                            R.string.mini_welfare_game_welfare_detail_stage_count_short
                        ),
                        text
                    ) else {
                        String.format(
                            rootView.context.getString(
                                R.string.mini_welfare_game_welfare_detail_stage_count
                            ),
                            text
                        )
                    }
                }

                3 -> {
                    // This uses the same 99 cutoff and null-as-0 rule as status 2, but with the
                    // single-count templates.
                    val text = leastCount ?: 0

                    tvState?.text = if (text > 99) String.format(
                        rootView.context.getString(
                            R.string.mini_welfare_game_welfare_detail_stage_count_single_short
                        ),
                        text
                    ) else
                        String.format(
                            rootView.context.getString(
                                R.string.mini_welfare_game_welfare_detail_stage_count_single
                            ),
                            text
                        )
                }

                else -> {}
            }
            // These lines reset the views and alphas that the received state changes, so a card
            // that last showed the received look returns to the normal look.
            viewReceived?.visibility = GONE
            tvDesc?.visibility = VISIBLE
            tvUnit?.visibility = VISIBLE
            tvGetTimes?.visibility = GONE
            tvGetCount?.visibility = GONE
            viewBg?.alpha = 1f
            viewReceived?.alpha = 1f
            tvSubDesc?.alpha = 1f
            tvState?.alpha = 1f
            tvGetTimes?.alpha = 1f
            tvGetCount?.alpha = 1f
            // The count badge appears only when count is not 1. A null count also passes this
            // check and is printed through toString.
            if (count != 1) {
                tvCount?.text = context.getString(
                    R.string.mini_welfare_game_count,
                    count.toString()
                )
                tvCount?.visibility = VISIBLE
            } else {
                tvCount?.visibility = GONE
            }
            // Types 1 and 2 show the amount with the currency suffix, and type 2 also shows the
            // threshold divided by 100, or 0 if it is null. Type 3 shows the discount text and the
            // maximum deduction divided by 100. An unknown type leaves these texts unchanged.
            when (ticketType) {
                1 -> {
                    tvDesc?.text = value.toString()
                    tvUnit?.text = "元"
                    tvSubDesc?.text =
                        rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_no_threshold)
                }

                2 -> {
                    tvDesc?.text = value.toString()
                    tvUnit?.text = "元"
                    tvSubDesc?.text = String.format(
                        rootView.context.getString(
                            R.string.mini_welfare_game_welfare_detail_threshold,
                            ticket?.thresholdAmount?.div(100) ?: 0
                        )
                    )
                }

                3 -> {
                    tvDesc?.text = ticket?.discountDesc.toString()
                    tvUnit?.text = "折"
                    tvSubDesc?.text = String.format(
                        rootView.context.getString(
                            R.string.mini_welfare_game_welfare_detail_discount,
                            ticket?.maxDeduct?.div(100) ?: 0L
                        )
                    )
                }

                else -> {}
            }
        } else {
            // For activityStatus 3 the receive limit is shown with its suffix, so a limit of 5
            // reads 5 followed by the suffix. Statuses 1 and 2 hide that text, and any other
            // status leaves tvGetTimes as it was.
            when (activityStatus) {
                1, 2 -> {
                    tvGetTimes?.visibility = GONE
                    tvState?.text =
                        context.getString(R.string.mini_welfare_game_welfare_detail_get)
                }

                3 -> {
                    tvGetTimes?.visibility = VISIBLE
                    tvGetTimes?.text = limitCount.toString() + "笔"
                    tvState?.text =
                        context.getString(R.string.mini_welfare_game_welfare_detail_get)
                }

                else -> {}
            }
            // In the received look the overlay is shown and the main amount is INVISIBLE, so it
            // keeps its layout space. The unit and count badge are hidden, and the card is dimmed
            // to 0.6 alpha.
            viewReceived?.visibility = VISIBLE
            tvDesc?.visibility = INVISIBLE
            tvUnit?.visibility = GONE
            tvCount?.visibility = GONE
            viewBg?.alpha = 0.6f
            viewReceived?.alpha = 0.6f
            tvSubDesc?.alpha = 0.6f
            tvState?.alpha = 0.6f
            tvGetTimes?.alpha = 0.6f
            tvGetCount?.alpha = 0.6f
            // For any count other than 1, null included, the quantity reads like x3 followed by
            // its suffix, and the package templates are used. A count of exactly 1 hides the
            // quantity and uses the single-ticket templates.
            if (count != 1) {
                tvGetCount?.visibility = VISIBLE
                tvGetCount?.text = "x$count"+"张"
                // Types 1 and 2 fill the package template with value, and type 3 fills it with the
                // discount text. An unknown type leaves tvSubDesc as it was.
                when (ticketType) {
                    1, 2 -> {
                        tvSubDesc?.text = context.getString(
                            R.string.mini_welfare_game_welfare_detail_receive_ticket_package,
                            value.toString()
                        )
                    }

                    3 -> {
                        tvSubDesc?.text = context.getString(
                            R.string.mini_welfare_game_welfare_detail_receive_ticket_discount_package,
                            ticket?.discountDesc.toString()
                        )
                    }

                    else -> {}
                }
            } else {
                tvGetCount?.visibility = GONE
                when (ticketType) {
                    1, 2 -> {
                        tvSubDesc?.text = String.format(
                            rootView.context.getString(
                                R.string.mini_welfare_game_welfare_detail_receive_ticket,
                                value
                            )
                        )
                    }

                    3 -> {
                        tvSubDesc?.text = String.format(
                            rootView.context.getString(
                                R.string.mini_welfare_game_welfare_detail_receive_discount_ticket,
                                ticket?.discountDesc
                            )
                        )
                    }

                    else -> {}

                }
            }
        }
    }

    companion object {
    }

}
