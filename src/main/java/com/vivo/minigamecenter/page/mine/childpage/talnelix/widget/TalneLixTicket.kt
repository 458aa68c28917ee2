/*
 * Shows one coupon: its amount, its usage condition and its validity period. bindTicket fills
 * these from a TicketBean after the layout is inflated at construction.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TicketBean

class TalneLixTicket @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var amountText: TextView? = null
    private var tipText: TextView? = null
    private var dayText: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.mini_view_pay_no_worry_ticket, this)
        amountText = findViewById(R.id.tv_amount)
        dayText = findViewById(R.id.tv_day)
        tipText = findViewById(R.id.tv_tip)
    }

    fun bindTicket(bean: TicketBean?) {
        bean ?: return
        // Any exception in this block stops binding at that point. Fields set before it keep their
        // new text, and the rest stay unchanged.
        try {
            // Amounts are divided by 100 with integer division, so 1999 shows as 19; a null amount
            // shows 0.
            val ticketAmount = bean.ticketAmount?.toInt()?.div(100)
            amountText?.text = (ticketAmount ?: 0).toString()

            val thresholdAmount = bean.thresholdAmount?.toInt()?.div(100)
            // Type 1 shows the no-limit text. Any other type, null included, shows the threshold
            // text filled with the threshold amount, or 0 when that amount is null.
            tipText?.text = when (bean.ticketType) {
                1 -> {
                    context.getString(R.string.mini_pay_no_worry_no_limit)
                }
                else -> {
                    context.getString(
                        R.string.mini_pay_no_worry_threshold_amount, (thresholdAmount ?: 0).toString()
                    )
                }
            }

            dayText?.text = context.getString(R.string.mini_pay_no_worry_period_day, (bean.periodDays ?: 0).toString())
        } catch (e: Exception) {

        }
    }
}
