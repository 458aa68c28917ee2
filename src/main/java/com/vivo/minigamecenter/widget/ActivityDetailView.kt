/*
 * Fills a reusable card that shows one ticket entry of an activity: the amount or discount, the
 * threshold, a stage label, and whether the entry has already been received. The constructors
 * inflate a fixed layout into the card and store its child views in fields. After that, bindData
 * can be called any number of times. bindData reads the ticket and activity beans, picks one
 * activityTicketList entry by isFirst and index, and then takes either the not-received path or
 * the received path. Each path sets the texts, visibilities and alpha that it owns.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.TicketBean
import app.util5.DisplayHelper
import app.zalvino.highlightKeywordSpans
import ui.ViewUtils

class ActivityDetailView : ExposureConstraintLayout {

    companion object {}

    /**
     * Every child view is nullable and is assigned only in initViews. Each later access goes
     * through ?., so a view missing from the layout makes its updates do nothing instead of
     * throwing.
     */
    private var containerLayout: ConstraintLayout? = null
    private var descText: TextView? = null
    private var subDescText: TextView? = null
    private var stateText: TextView? = null
    private var receivedView: View? = null
    private var unitText: TextView? = null
    private var countText: TextView? = null
    private var getCountText: TextView? = null
    private var getTimesText: TextView? = null
    private var limitText: TextView? = null

    /**
     * All three constructors call initViews, so the layout is inflated whichever constructor
     * builds the view.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {

        // Inflating with this as the root attaches the layout's children directly to this card.
        // The findViewById lookups below therefore search the card's own subtree.
        val widgetView = inflate(context, R.layout.mini_welfare_item_game_welfare_detail_sub_item, this)
        containerLayout = widgetView.findViewById(R.id.container_id)
        descText = widgetView.findViewById(R.id.tv_desc)
        subDescText = widgetView.findViewById(R.id.tv_sub_desc)
        stateText = widgetView.findViewById(R.id.tv_state)
        receivedView = widgetView.findViewById(R.id.view_received)
        unitText = widgetView.findViewById(R.id.tv_unit)
        countText = widgetView.findViewById(R.id.tv_count)
        getCountText = widgetView.findViewById(R.id.tv_get_count)
        getTimesText = widgetView.findViewById(R.id.tv_get_times)

        // The style is applied once here rather than in bindData, so it persists across repeated
        // binds.
        countText?.let { ViewUtils.applyTextStyle(it, 0) }

        limitText = widgetView.findViewById(R.id.tv_limit)
    }

    /**
     * isFirst makes the per-entry fields come from activityTicketList entry 0 instead of entry
     * index. It also forces ticketSize to 1. A null bean, or an index outside the list, makes
     * those fields null through getOrNull, not an exception.
     */
    fun bindData(
        ticketBean: TicketBean?,
        activityDetailBean: ActivityDetailBean?,
        isFirst: Boolean,
        index: Int
    ) {
        // Ticket amounts, the threshold and maxDeduct are divided by 100 before display, so a
        // stored 500 is shown as 5.
        val ticketAmount = ticketBean?.ticketAmount?.div(100)
        val thresholdAmount = ticketBean?.thresholdAmount?.div(100)
        val discountDesc = ticketBean?.discountDesc
        val discountLimit = ticketBean?.maxDeduct?.div(100)
        val ticketType = ticketBean?.ticketType

        val activityType = activityDetailBean?.activityType
        val receiveType = activityDetailBean?.receiveType
        val currentStage = activityDetailBean?.currentStage ?: 0
        val todayAlreadyCheckInTag = activityDetailBean?.todayAlreadyCheckInTag
        val limitPerUser =
            if (isFirst) activityDetailBean?.activityTicketList?.getOrNull(
                0
            )?.receiveLimit else activityDetailBean?.activityTicketList?.getOrNull(
                index
            )?.receiveLimit
        // ticketSize is the number of tickets in the selected entry's ticketList. Both branches
        // below test it against 1 to choose between single-ticket and package layouts.
        val ticketSize =
            if (isFirst) 1 else activityDetailBean?.activityTicketList?.getOrNull(
                index
            )?.ticketList?.size
        val receivedCount =
            if (isFirst) activityDetailBean?.activityTicketList?.getOrNull(0)?.receiveCount
            else activityDetailBean?.activityTicketList?.getOrNull(index)?.receiveCount
        val stage = if (isFirst) activityDetailBean?.activityTicketList?.getOrNull(0)
            ?.stage else activityDetailBean?.activityTicketList?.getOrNull(index)?.stage
        val receiveStatus = if (isFirst) activityDetailBean?.activityTicketList?.getOrNull(0)
            ?.receiveStatus else activityDetailBean?.activityTicketList?.getOrNull(index)
            ?.receiveStatus

        // The limit line appears only for activityType 3. Its string is built from the received
        // count and the per-user limit of the selected entry.
        if (activityType == 3) {
            limitText?.setText(
                context.getString(
                    R.string.mini_welfare_game_limit_desc,
                    receivedCount.toString(),
                    limitPerUser.toString()
                )
            )
            // The call passes 4 and the character length of the received-count text, plus a normal
            // colour and a special colour. For a count of 12 the length passed is 2.
            limitText?.highlightKeywordSpans(
                4, receivedCount.toString().length,
                ColorUtils.getColorFromResource(R.color.mini_welfare_game_limit_text_color),
                ColorUtils.getColorFromResource(R.color.mini_welfare_game_limit_text_special_color)
            )
            limitText?.setVisibility(View.VISIBLE)
        } else {
            limitText?.setVisibility(View.GONE)
        }

        //未领取状态
        if (receiveStatus != 1) {
            // The state label depends on activityType. Types other than 1, 2 and 3 leave stateText
            // holding whatever text it had before.
            when (activityType) {
                1 -> {

                    //分天显示
                    if (stage == (currentStage + if (todayAlreadyCheckInTag == true) 0 else 1)) {
                        if (receiveType != 1) {
                            stateText?.setText(rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_today_auto))
                        } else {
                            stateText?.setText(rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_today))
                        }
                    } else if (stage == (currentStage + 1 + if (todayAlreadyCheckInTag == true) 0 else 1)) {
                        if (receiveType != 1) {
                            stateText?.setText(rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_second_day_auto))
                        } else {
                            stateText?.setText(rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_second_day))
                        }
                    } else {
                        // Any stage not matched above is formatted into the generic day string. A
                        // null stage also reaches this branch, because both comparisons fail.
                        stateText?.let {
                            it.setText(
                                String.format(
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_day),
                                    stage
                                )
                            )
                        }
                    }
                }
                2 -> {
                    // A null stage counts as 0. Values above 99 switch to the short resource, so
                    // 100 uses the short form and 99 does not.
                    val finalStage = stage ?: 0
                    stateText?.let {
                        if (finalStage > 99) {
                            it.setText(
                                String.format(
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_count_short),
                                    finalStage
                                )
                            )
                        } else {
                            it.setText(
                                String.format(
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_count),
                                    finalStage
                                )
                            )
                        }
                    }
                }
                3 -> {
                    // This follows the same null-to-0 rule and 99 cutoff as type 2, but uses the
                    // single-count resources.
                    val finalStage = stage ?: 0
                    stateText?.let {
                        if (finalStage > 99) {
                            it.setText(
                                String.format(
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_count_single_short),
                                    finalStage
                                )
                            )
                        } else {
                            it.setText(
                                String.format(
                                    rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_count_single),
                                    finalStage
                                )
                            )
                        }
                    }
                }
            }

            // The not-received state shows the amount and unit, hides the received marker and both
            // received-only texts, and restores full opacity. This undoes the 0.6 alpha that the
            // received path may have set on an earlier bind.
            receivedView?.setVisibility(View.GONE)
            descText?.setVisibility(View.VISIBLE)
            unitText?.setVisibility(View.VISIBLE)
            getTimesText?.setVisibility(View.GONE)
            getCountText?.setVisibility(View.GONE)
            containerLayout?.setAlpha(1f)

            // Any ticketSize other than 1, including null, shows the count text formatted from
            // ticketSize.
            if (ticketSize != 1) {
                countText?.setText(context.getString(R.string.mini_welfare_game_count, ticketSize.toString()))
                countText?.setVisibility(View.VISIBLE)
            } else {
                countText?.setVisibility(View.GONE)
            }

            // Ticket type 1 shows the amount with no threshold. Type 2 shows the amount and the
            // threshold, defaulting to 0 when it is null. Type 3 shows discountDesc with a
            // discount unit and maxDeduct as the cap, defaulting to 0. Other types leave descText,
            // unitText and subDescText unchanged.
            when (ticketType) {
                1 -> {
                    descText?.setText(ticketAmount.toString())
                    unitText?.setText("元")
                    subDescText?.setText(
                        rootView.context.getString(R.string.mini_welfare_game_welfare_detail_stage_no_threshold)
                    )
                }

                2 -> {
                    descText?.setText(ticketAmount.toString())
                    unitText?.setText("元")
                    subDescText?.let {
                        it.setText(
                            String.format(
                                rootView.context.getString(
                                    R.string.mini_welfare_game_welfare_detail_threshold,
                                    thresholdAmount ?: 0
                                )
                            )
                        )
                    }
                }

                3 -> {
                    descText?.setText(discountDesc.toString())
                    unitText?.setText("折")
                    subDescText?.let {
                        it.setText(
                            String.format(
                                rootView.context.getString(
                                    R.string.mini_welfare_game_welfare_detail_discount,
                                    discountLimit ?: 0L
                                )
                            )
                        )
                    }
                }
            }

            // The margin is changed in place on the existing params. It becomes the negative of
            // the mini_size_1 dimension when the count text is shown, and the positive value
            // otherwise. This path sets the margin and the received path does not, so after a
            // received bind subDescText keeps the margin from the last not-received bind.
            val layoutParams = subDescText?.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.topMargin = if (ticketSize != 1) -DisplayHelper.getPixelSizeById(R.dimen.mini_size_1) else DisplayHelper.getPixelSizeById(R.dimen.mini_size_1)
            }

        } else {
            // In the received state, activity types 1 and 2 hide getTimesText. Type 3 shows it,
            // built from limitPerUser followed by a fixed unit literal. Types 1 to 3 all set the
            // same received label.
            if (activityType == 1 || activityType == 2) {

                getTimesText?.setVisibility(View.GONE)
                stateText?.setText(context.getString(R.string.mini_welfare_game_welfare_detail_get))

            } else if (activityType == 3) {
                getTimesText?.setVisibility(View.VISIBLE)
                getTimesText?.setText(limitPerUser.toString() + "笔")
                stateText?.setText(context.getString(R.string.mini_welfare_game_welfare_detail_get))
            }

            //显示已领取状态
            receivedView?.setVisibility(View.VISIBLE)
            // INVISIBLE keeps descText's space in the layout while it is hidden, whereas unitText
            // and countText are GONE and give up their space.
            descText?.setVisibility(View.INVISIBLE)
            unitText?.setVisibility(View.GONE)
            countText?.setVisibility(View.GONE)
            // The 0.6 alpha dims the whole container to mark the entry as received.
            containerLayout?.setAlpha(0.6f)

            // When more than one ticket is received, getCountText shows the size between fixed
            // literals, for example "x3" followed by the unit for a size of 3. The package strings
            // are used: the amount for types 1 and 2, and discountDesc for type 3.
            if (ticketSize != 1) {
                getCountText?.setVisibility(View.VISIBLE)
                getCountText?.setText("x" + ticketSize + "张")
                when (ticketType) {
                    1, 2 -> {
                        subDescText?.setText(
                            context.getString(
                                R.string.mini_welfare_game_welfare_detail_receive_ticket_package,
                                ticketAmount.toString()
                            )
                        )
                    }

                    3 -> {
                        subDescText?.setText(
                            context.getString(
                                R.string.mini_welfare_game_welfare_detail_receive_ticket_discount_package,
                                discountDesc.toString()
                            )
                        )
                    }
                }
            } else {
                getCountText?.setVisibility(View.GONE)
                // A single received ticket hides the package count and describes one ticket. It
                // passes ticketAmount directly for types 1 and 2, and discountDesc for type 3.
                when (ticketType) {
                    1, 2 -> {
                        subDescText?.let {
                            it.setText(
                                String.format(
                                    rootView.context.getString(
                                        R.string.mini_welfare_game_welfare_detail_receive_ticket,
                                        ticketAmount
                                    )
                                )
                            )
                        }
                    }

                    3 -> {
                        subDescText?.let {
                            it.setText(
                                String.format(
                                    rootView.context.getString(
                                        R.string.mini_welfare_game_welfare_detail_receive_discount_ticket,
                                        discountDesc
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
