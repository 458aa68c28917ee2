/*
 * Shows a live hours, minutes and seconds countdown driven by a coroutine on the main thread, and
 * posts an EventBus event when it reaches zero. startCountdown replaces any running countdown, and
 * detaching from the window cancels it.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.state.TimestampHolder
import com.vivo.minigamecenter.R
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WelfareCountdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var hoursView: TextView? = null
    private var minutesView: TextView? = null
    private var secondsView: TextView? = null
    private var countdownJob: Job? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_count_down, this, true)
    }

    /**
     * A null value leaves any running countdown untouched. The value drops by one after each 1000
     * ms delay, so it counts seconds, and hours wrap at 24, so 3661 shows 01:01:01. Zero is
     * displayed too, so the event posts one second after 00:00:00 appears.
     */
    fun startCountdown(totalMillis: Long?) {
        if (totalMillis == null) return
        countdownJob?.cancel()
        countdownJob = CoroutineScope(Dispatchers.Main).launch {
            var timeLeft = totalMillis
            while (timeLeft >= 0) {
                val hours = (timeLeft / 3600) % 24
                val minutes = (timeLeft / 60) % 60
                val seconds = timeLeft % 60
                hoursView?.text = String.format("%02d", hours)
                minutesView?.text = String.format("%02d", minutes)
                secondsView?.text = String.format("%02d", seconds)
                delay(1000L)
                timeLeft--
            }
            // 倒计时结束后发送事件
            EventBus.getDefault().post(TimestampHolder.setTimestamp())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countdownJob?.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        hoursView = findViewById(R.id.tv_hours)
        minutesView = findViewById(R.id.tv_minutes)
        secondsView = findViewById(R.id.tv_seconds)
    }
}
