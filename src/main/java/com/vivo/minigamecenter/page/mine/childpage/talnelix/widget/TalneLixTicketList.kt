/*
 * Displays a grid of TalneLixTicket coupons placed by a Flow helper. bindTickets removes the old
 * ticket views and recomputes the Flow's column limit and gaps for the new count. It then adds one
 * view per ticket with a generated id and passes those ids to the Flow. The spacing depends on the
 * ticket count and on whether the device is a fullscreen tablet, in portrait, or a fullscreen
 * foldable.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import sizing.DeviceIdProvider
import sizing.SizeCalculator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TicketBean
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class TalneLixTicketList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var flowLayout: Flow? = null
    /**
     * Ids the Flow references; cleared and rebuilt on each bind.
     */
    private val ticketIds = mutableListOf<Int>()

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.mini_view_pay_no_worry_ticket_list, this)
        flowLayout = findViewById(R.id.flow_layout)
    }

    fun updateFlowSpacing(tickets: List<TicketBean>?) {
        val count = tickets?.size ?: 0
        val isTablet = DeviceUtils.isTabletFullscreenByContext(context)
        val isPortrait = DeviceUtils.isPortrait(context)
        val isFoldable = DeviceUtils.isFoldableFullscreenByContext(context)
        // When the provider returns no strategy for this count, the column limit and horizontal
        // gap keep their previous values; the vertical gap below is still set.
        val strategy = DeviceIdProvider.getSizeStrategy(count)
        strategy?.let {
            val sizeCalculator = SizeCalculator(it)
            flowLayout?.setMaxElementsWrap(sizeCalculator.getSpanCount(isTablet, isPortrait))
            flowLayout?.setHorizontalGap(
                DisplayHelper.getPixelSizeById(sizeCalculator.getSizeDimen(isTablet, isPortrait, isFoldable))
            )
        }
        flowLayout?.setVerticalGap(DisplayHelper.getPixelSizeById(R.dimen.mini_size_13))
    }

    fun bindTickets(tickets: List<TicketBean>?) {
        ticketIds.clear()
        // Walks backward so that removals do not shift unvisited indices. Only ticket views are
        // removed, which keeps the Flow from the layout.
        for (index in childCount - 1 downTo 0) {
            val child = getChildAt(index)
            if (child is TalneLixTicket) {
                removeViewAt(index)
            }
        }
        // Spacing is applied before the new views are added, using the size of the incoming list,
        // which is 0 when the list is null.
        updateFlowSpacing(tickets)
        tickets?.let {
            for (ticketBean in it) {
                val ticketView = TalneLixTicket(context)
                ticketView.id = generateViewId()
                ticketIds.add(ticketView.id)
                ticketView.bindTicket(ticketBean)
                addView(ticketView)
            }
        }
        flowLayout?.setReferencedIds(ticketIds.toIntArray())
    }
}
