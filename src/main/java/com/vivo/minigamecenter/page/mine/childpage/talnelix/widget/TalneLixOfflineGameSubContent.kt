/*
 * Shows one ticket's title, tip and total amount in three text views. Routine and lucky tickets
 * fill them the same way. A null ticket, or any other TicketType, leaves the previous text in
 * place. The title font is set once when the view is inflated.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.LuckyTicketBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.RoutineTicketBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TicketType

import app.font.util.FontLoader

class TalneLixOfflineGameSubContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleText: TextView? = null
    private var subTitleText: TextView? = null
    private var descText: TextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.mini_view_pay_no_worry_middle_sub_content, this)
        titleText = findViewById(R.id.tv_title)
        descText = findViewById(R.id.tv_desc)
        subTitleText = findViewById(R.id.tv_sub_title)

        titleText?.typeface = FontLoader.getTypefaceByWeight(600)
    }

    /**
     * Called per ticket. The view keeps no ticket state apart from the displayed text.
     */
    fun bindTicket(bean: TicketType?) {
        if (bean == null) {
            return
        }

        when (bean) {
            is RoutineTicketBean -> {
                titleText?.text = bean.title
                subTitleText?.text = bean.tip
                // The amount is divided by 100 with integer division, so a totalAmount of 1250
                // displays as "12" and a null amount displays as "0".
                descText?.text = context.getString(R.string.mini_pay_no_worry_total_amount, ((bean.totalAmount?.toInt() ?:0) / 100).toString())
            }

            is LuckyTicketBean -> {
                titleText?.text = bean.title
                subTitleText?.text = bean.tip
                // Same formatting as the routine branch: for example, 99 becomes "0", because the
                // remainder is dropped.
                descText?.text = context.getString(R.string.mini_pay_no_worry_total_amount, ((bean.totalAmount?.toInt() ?:0) / 100).toString())
            }
        }
    }
}
