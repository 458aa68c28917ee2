/*
 * Shows the time left until an activity's end time as day, hour and minute fields, updated by
 * ticks from CountdownManager. The view registers itself when attached to a window and unregisters
 * on detach, so it receives ticks only while attached. setEndTime sets the target, and each onTick
 * recomputes the fields from the tick's current time.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import kb.DimenUtils
import nb.ViewShapeUtils
import oa.CountdownManager
import oa.CountdownTarget

class WelfareActivityCountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), CountdownTarget {
    private var dayView: TextView? = null
    private var hoursView: TextView? = null
    private var minutesView: TextView? = null
    /**
     * A value of 0 means no end time is set, and ticks then leave the fields untouched.
     */
    private var endTime: Long = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_activity_count_down, this, true)
    }

    fun setEndTime(time: Long) {
        endTime = time
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CountdownManager.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CountdownManager.unregister(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dayView = findViewById<TextView?>(R.id.tv_day)?.apply {
            // All three fields get the same 3dp-rounded solid background.
            ViewShapeUtils.setSolidBackground( this, DimenUtils.dp(context, 3f), ColorUtils.parse("#F5F5F5"))
        }
        hoursView = findViewById<TextView?>(R.id.tv_hours)?.apply {
            ViewShapeUtils.setSolidBackground(this, DimenUtils.dp(context, 3f), ColorUtils.parse("#F5F5F5"))
        }
        minutesView = findViewById<TextView?>(R.id.tv_minutes)?.apply {
            ViewShapeUtils.setSolidBackground(this, DimenUtils.dp(context, 3f), ColorUtils.parse("#F5F5F5"))
        }
    }

    override fun onTick(currentTime: Long) {
        // Nothing updates once the current time passes the end time or either value is not
        // positive, so the last shown values remain.
        if (endTime > 0 && currentTime > 0 && endTime >= currentTime) {
            // For example, 90,061,000 ms left gives day 1, hours 1 and minutes 1, shown as 01, 01
            // and 01. Seconds are dropped.
            val last = endTime - currentTime
            // day, hour and minute lengths in milliseconds
            val day = last / 86400000L
            val hours = (last % 86400000L) / 3600000L
            val minutes = (last % 3600000L) / 60000L
            // A day count of 0 shows as a single digit. From 1 up it is padded to two digits, and
            // 100 or more shows all its digits.
            dayView?.text = String.format(if (day < 1) "%01d" else "%02d", day)
            hoursView?.text = String.format("%02d", hours)
            minutesView?.text = String.format("%02d", minutes)
        }
    }
}
