/*
 * Shows the time left until a stored end time as days, hours and minutes. The view inflates its
 * own layout and gives the three text views a rounded light background once inflation finishes. It
 * listens to the shared TickTimer only while attached to a window. Each tick passes a time to
 * onTick, which changes nothing until setEndTime has stored a positive end time.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setRoundBackground
import app.util5.DisplayHelper
import app.ui.base.TickListener
import app.ui.base.TickTimer

class WelfareActivityCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TickListener {

    /**
     * End time in milliseconds, compared directly with tick times; 0 means unset, and onTick
     * ignores every tick until it is positive.
     */
    private var endTime = 0L

    private var dayText: TextView? = null
    private var hoursText: TextView? = null
    private var minutesText: TextView? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflating with attachToRoot true puts the layout's children directly inside this
        // LinearLayout, so the findViewById calls below search those children.
        layoutInflater.inflate(R.layout.mini_view_activity_count_down, this, true)
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    /**
     * Each lookup is optional: a missing id leaves its field null, and onTick then skips that
     * field.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.tv_day)?.apply {
            val def = "#F5F5F5".toColorInt()
            setRoundBackground(
                DisplayHelper.dipToPxForContext(context, 3f),
                def
            )
            dayText = this
        }

        findViewById<TextView>(R.id.tv_hours)?.apply {
            val def = "#F5F5F5".toColorInt()
            setRoundBackground(
                DisplayHelper.dipToPxForContext(context, 3f),
                def
            )
            hoursText = this
        }

        findViewById<TextView>(R.id.tv_minutes)?.apply {
            val def = "#F5F5F5".toColorInt()
            setRoundBackground(
                DisplayHelper.dipToPxForContext(context, 3f),
                def
            )
            minutesText = this
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keeps a view that is off screen from
        // receiving ticks or being held by the timer.
        TickTimer.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TickTimer.removeListener(this)
    }

    /**
     * Three-digit day counts get 2 dp of horizontal padding, and smaller counts get none; for
     * example, 120 days is padded and 45 is not.
     */
    private fun adjustDayPadding(day: Long) {
        if (day > 99) {
            val padding = DisplayHelper.dipToPx(2f)
            dayText?.setPadding(padding, 0, padding, 0)
        } else {
            dayText?.setPadding(0, 0, 0, 0)
        }
    }

    override fun onTick(time: Long) {
        // An unset end time, a non-positive tick or an end time already passed leaves the last
        // shown values unchanged; endTime equal to time still passes and shows zeros.
        if (endTime <= 0 || time <= 0 || endTime < time) {
            return
        }

        // Remaining time split into days, hours and minutes (milliseconds per unit)
        val delta = endTime - time
        // Example: delta 90,061,000 ms gives day 1, then 3,661,000 ms left gives hours 1, and
        // 61,000 ms left gives minutes 1.
        val day = delta / 86_400_000L
        val hours = delta % 86_400_000L / 3_600_000L
        val minutes = delta % 3_600_000L / 60_000L
        adjustDayPadding(day)
        val dayText = dayText
        dayText?.run {
            // Day 0 shows "0", 5 shows "05" and 123 shows "123".
            val text = if (day < 1) "%01d" else if (day < 100) "%02d" else "%d"
            setText(String.format(text, day))
        }
        val hoursText = hoursText
        hoursText?.run {
            setText(String.format("%02d", hours))
        }
        val minutesText = minutesText
        minutesText?.run {
            setText(String.format("%02d", minutes))
        }
    }
}
