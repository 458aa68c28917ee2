/*
 * Shows when a timed event starts as one row of up to five text views, choosing a display mode
 * from the gap between a stored current time and a target time. setTargetTime clears the drawn
 * state, reads TickTimer's clock and calls refreshState. refreshState sorts the gap by
 * milliseconds and by calendar days, redraws only when the mode changes (except the under-an-hour
 * countdown, which redraws on every call), and tells the listener about each change. A caller
 * advances currentTime and calls refreshState again to tick the display.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.minigamecenter.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.ui.base.TickTimer

class SKTimeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    private var dayText: TextView? = null
    private var hourText: TextView? = null
    private var separatorText: TextView? = null
    private var minuteText: TextView? = null
    private var suffixText: TextView? = null

    /**
     * Target epoch milliseconds; currentTime is public so a caller can move the clock forward
     * before each refreshState call.
     */
    private var targetTime = 0L
    var currentTime = 0L
    /**
     * -1 matches no mode, so the next refreshState always counts as a change, redraws and notifies
     * the listener.
     */
    private var status = -1
    /**
     * Last HH:mm written by showStartedState, used to skip identical rewrites.
     */
    private var lastText: String? = null
    var statusChange: StatusChangeListener? = null

    companion object {
        const val STATUS_MORE_THAN_TWO_DAY = 0
        const val STATUS_BETWEEN_TODAY_AND_TOMORROW = 1
        const val STATUS_BETWEEN_ONE_HOUR_AND_TODAY = 2
        const val STATUS_BETWEEN_ONE_HOUR = 3
        const val STATUS_STARTED = 4
    }

    init {
        initViews()
    }

    fun setTargetTime(target: Long) {
        // Clearing both fields forces a full redraw and a listener call even if the new target
        // lands in the same mode as before.
        status = -1
        lastText = null
        targetTime = target
        currentTime = TickTimer.currentTime()
        refreshState()
    }

    fun initViews() {
        inflate(context, R.layout.mini_welfare_point_mall_sk_time_layout, this)
        dayText = findViewById(R.id.time_text1)
        hourText = findViewById(R.id.time_text2)
        separatorText = findViewById(R.id.time_text3)
        minuteText = findViewById(R.id.time_text4)
        suffixText = findViewById(R.id.time_text5)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun refreshState() {
        // A target already passed gives a negative diff, and both that and exactly zero fall
        // through to the started branch.
        val diff = targetTime - currentTime
        val diffDays = diffDays(currentTime, targetTime)
        val preStatus = status
        when {
            // Days are counted across calendar boundaries, not 24-hour spans: from 23:00 to 00:30
            // two days later is about 25.5 hours but diffDays is 2, so this branch wins.
            diff > 3600000L && diffDays > 1 -> {
                status = STATUS_MORE_THAN_TWO_DAY
                if (preStatus != status) {
                    showMoreThanTwoDays()
                }
            }

            diff > 3600000L && diffDays == 1 -> {
                status = STATUS_BETWEEN_TODAY_AND_TOMORROW
                if (preStatus != status) {
                    setupBetweenTwoDay(false)
                }
            }

            // Example: now 10:00 and target 14:00 the same day gives a diff of 4 hours and
            // diffDays 0, so the row reads today plus 14:00.
            diff > 3600000L && diffDays == 0 -> {
                status = STATUS_BETWEEN_ONE_HOUR_AND_TODAY
                if (preStatus != status) {
                    setupBetweenTwoDay(true)
                }
            }

            // Example: diff 754000 ms shows 12 minutes and 34 seconds; this branch redraws on
            // every call so the seconds keep moving.
            diff in 1L until 3600000L -> {
                status = STATUS_BETWEEN_ONE_HOUR
                setupBetweenOneHour(diff)
            }

            else -> {
                status = STATUS_STARTED
                if (preStatus != status) showStartedState()
            }
        }
        // The listener receives true only when the new mode is the started one.
        if (preStatus != status) {
            statusChange?.onStatusChanged(status == STATUS_STARTED)
        }
        // Joins the hour, separator and minute texts into one description, so the separator view
        // reads the whole time to accessibility services; it is rebuilt on every call.
        separatorText?.contentDescription = "${hourText?.text ?: ""}${separatorText?.text ?: ""}${minuteText?.text ?: ""}"
    }

    private fun setupBetweenOneHour(diff: Long) {
        // diff is under one hour here, so both modulo steps leave it unchanged and minute is
        // simply diff / 60000.
        val minute = ((diff % 86400000L) % 3600000L) / 60000L
        val second = (((diff % 86400000L) % 3600000L) % 60000L) / 1000L

        hourText?.text = if (minute < 10) "0$minute" else "$minute"
        separatorText?.text = context.getString(R.string.mini_welfare_point_mall_sk_minute)
        minuteText?.text = if (second < 10) "0$second" else "$second"
        suffixText?.text = context.getString(R.string.mini_welfare_point_mall_sk_second)

        dayText?.visibility = GONE
        hourText?.visibility = VISIBLE
        separatorText?.visibility = VISIBLE
        minuteText?.visibility = VISIBLE
        suffixText?.visibility = VISIBLE
    }

    fun showStartedState() {
        // Formats the target in the default time zone; the lastText check skips rewriting the same
        // clock time.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(targetTime))
        if (lastText == time) return
        lastText = time

        val split = time.split(":")
        if (split.size < 2) return

        val hour = split[0]
        val minute = split[1]

        hourText?.text = hour
        separatorText?.text = ":"
        minuteText?.text = minute
        suffixText?.text = context.getString(R.string.mini_welfare_point_mall_sk_started)

        dayText?.visibility = GONE
        hourText?.visibility = VISIBLE
        separatorText?.visibility = VISIBLE
        minuteText?.visibility = VISIBLE
        suffixText?.visibility = VISIBLE
    }

    private fun setupBetweenTwoDay(isToday: Boolean) {
        // Shows the target's clock time with a today or tomorrow label in the day view.
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(targetTime))
        val split = time.split(":")
        if (split.size < 2) return

        val hour = split[0]
        val minute = split[1]

        dayText?.text = if (isToday) {
            context.getString(R.string.mini_welfare_point_mall_sk_today)
        } else {
            context.getString(R.string.mini_welfare_point_mall_sk_tomorrow)
        }
        hourText?.text = hour
        separatorText?.text = ":"
        minuteText?.text = minute
        suffixText?.text = context.getString(R.string.mini_welfare_point_mall_sk_start)

        dayText?.visibility = VISIBLE
        hourText?.visibility = VISIBLE
        separatorText?.visibility = VISIBLE
        minuteText?.visibility = VISIBLE
        suffixText?.visibility = VISIBLE
    }

    fun showMoreThanTwoDays() {
        // Only the day view stays visible in this mode; the time views and suffix are hidden.
        dayText?.text = context.getString(R.string.mini_welfare_point_mall_sk_more_than_two_day)

        dayText?.visibility = VISIBLE
        hourText?.visibility = GONE
        separatorText?.visibility = GONE
        minuteText?.visibility = GONE
        suffixText?.visibility = GONE
    }

    // Number of calendar days between the two times, counting across year boundaries.
    fun diffDays(startTime: Long, endTime: Long): Int {
        var startCal = Calendar.getInstance()
        var endCal = Calendar.getInstance()
        startCal.timeInMillis = startTime
        endCal.timeInMillis = endTime

        // Swaps so startCal holds the later instant; equal instants are swapped too, which gives
        // the same result.
        if (!startCal.after(endCal)) {
            val temp = startCal
            startCal = endCal
            endCal = temp
        }

        // In the same year this difference alone is the answer.
        var diffDays = startCal.get(Calendar.DAY_OF_YEAR) - endCal.get(Calendar.DAY_OF_YEAR)
        val yearOfStart = startCal.get(Calendar.YEAR)
        // Across years, adds the length of each year from the earlier year up to the later one.
        // Example: Dec 31 2023 (day 365) to Jan 2 2024 (day 2) gives 2 - 365 = -363, plus 365 for
        // 2023, so 2.
        if (endCal.get(Calendar.YEAR) != yearOfStart) {
            val tempCal = endCal.clone() as Calendar
            do {
                diffDays += tempCal.getActualMaximum(Calendar.DAY_OF_YEAR)
                tempCal.add(Calendar.YEAR, 1)
            } while (tempCal.get(Calendar.YEAR) != yearOfStart)
        }
        return diffDays
    }

    interface StatusChangeListener {
        fun onStatusChanged(isStart: Boolean)
    }
}
