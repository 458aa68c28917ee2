/*
 * Shows the VIP ticket claim message in one of three states: claimed, a whole-day wait, or a live
 * countdown. updateState drives all of it. The child views are looked up only in onFinishInflate,
 * so until that runs every update does nothing through the safe calls.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R

/**
 * @Description 展示VIP最大领取提升金额和倒计时
 */
class VipDescView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private var countdownView: WelfareCountdownView? = null
    private var descView: TextView? = null
    private var getDescView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_vip_desc, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        countdownView = findViewById(R.id.view_count_down)
        descView = findViewById(R.id.tv_desc)
        getDescView = findViewById(R.id.tv_get_desc)
    }

    /**
     * lastTicketHours is compared with 24 * 3600 = 86400 and handed to a countdown that ticks down
     * once per second, so it is used as seconds. For example, 200000 shows 2 with the days suffix,
     * because 200000 / 86400 floors to 2, while 50000 starts a live countdown.
     */
    fun updateState(canBeClaimed: Boolean, lastTicketHours: Long, maxTicketTotalAmount: String) {
        if (canBeClaimed) {
            if (lastTicketHours > 24 * 3600) {
                descView?.text = " 最高领${maxTicketTotalAmount}元"
                countdownView?.visibility = GONE

                getDescView?.visibility = VISIBLE
                getDescView?.text = "${lastTicketHours / (24 * 3600)}天后"
            } else {
                descView?.text = " 最高可领${maxTicketTotalAmount}元"

                getDescView?.visibility = GONE
                countdownView?.visibility = VISIBLE
                countdownView?.startCountdown(lastTicketHours)
            }
        } else {
            descView?.text = "恭喜获得加赠礼券！"
            getDescView?.visibility = GONE
            countdownView?.visibility = GONE
        }
    }
}
