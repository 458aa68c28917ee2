/*
 * Abstract constraint-layout item that inflates a layout chosen by a subclass, shows a game icon
 * and picks at most one tip state for it. bind loads the icon and then calls updateTip. updateTip
 * chooses the ticket, charm-factor or pre-download display, or hides every tip view. Each view
 * reference may be null if the layout lacks that id, so every access is null-safe.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.font.util.FontLoader
import app.image.ImageLoader
import ui.ViewUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setGradientText
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes
import com.vivo.minigamecenter.top.data.RecentEvvoTo

abstract class RLPCommonIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is read in the init block while the superclass constructor runs, so overrides must
     * compute it in a getter. A backing field set in a subclass would still be zero at that point.
     */
    abstract val layoutId: Int

    var gamePicture: ImageView? = null
    var tipImage: ImageView? = null
    var tipText: TextView? = null
    var tipLongText: TextView? = null
    var ticketAmountText: TextView? = null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        inflate(context, layoutId, this)
        gamePicture = findViewById(ResourceIds.iv_game_picture)
        gamePicture?.run { ViewUtils.applyStyle(this, 0) }
        tipImage = findViewById(ResourceIds.iv_game_tip)
        tipText = findViewById(ResourceIds.tv_game_tip)
        ticketAmountText = findViewById(ResourceIds.tv_ticket_amount)
        tipLongText = findViewById(ResourceIds.tv_game_tip_long)
    }

    fun hideTicketAmount() {
        ticketAmountText?.visibility = View.GONE
    }

    fun hideTipImage() {
        tipImage?.visibility = View.GONE
    }

    fun hideTipText() {
        tipText?.visibility = View.GONE
    }

    fun hideTipLongText() {
        tipLongText?.visibility = View.GONE
    }

    fun showTipImage() {
        tipImage?.visibility = View.VISIBLE
    }

    fun showTicketAmount(ticketAmount: Long) {
        // The amount is divided by 100 with integer division, so 1999 shows as 19 and values under
        // 100 show as 0.
        ticketAmountText?.text = "\uffe5${ticketAmount / 100}"
        ticketAmountText?.visibility = View.VISIBLE
    }

    /**
     * Short and long tips are exclusive, so showing this one hides the long tip. It is drawn at
     * weight 700 upright, while the long tip is italic.
     */
    fun showTipText(text: String?) {
        tipText?.text = text
        tipText?.setGradientText()
        tipText?.typeface = Typeface.create(FontLoader.getTypefaceByWeight(700), Typeface.NORMAL)
        tipLongText?.visibility = View.GONE
        tipText?.visibility = View.VISIBLE
    }

    fun showTipLongText(text: String) {
        tipLongText?.text = text
        tipLongText?.setGradientText()
        tipLongText?.typeface =  Typeface.create(FontLoader.getTypefaceByWeight(700), Typeface.ITALIC)
        tipLongText?.visibility = View.VISIBLE
        tipText?.visibility = View.GONE
    }

    /**
     * A null bean does nothing and leaves the previous tip state in place. Inside bean.run,
     * charmFactor and totalTime are read from the bean. For example, a RecentEvvoTo with
     * ticketAmount 500 and no dialog shows the ticket tip with 5, even if a charm factor is set.
     */
    fun updateTip(bean: GameBean?, position: Int, isShowLivePlugDialog: Boolean) {
        if (bean == null) {
            return
        }

        bean.run {

            // Each local helper sets all four tip views for its state, so no state keeps stale
            // views from an earlier bind.
            fun showPreDownload() {
                showTipLongText(context.getString(StringRes.mini_top_rlp_card_item_tip2))
                hideTicketAmount()
                showTipImage()
            }

            fun showTicket(ticketAmount: Long) {
                showTipText(context.getString(StringRes.mini_top_rlp_card_item_tip1))
                showTicketAmount(ticketAmount)
                showTipImage()
            }

            fun showCharmLong(charmFactor: CharSequence) {
                showTipLongText(charmFactor.toString())
                hideTicketAmount()
                showTipImage()
            }

            // The checks run in priority order, and each branch returns. Ticket comes first, only
            // for a RecentEvvoTo with a positive amount and no live-plug dialog. Charm factor
            // comes next, then pre-download.
            val ticketAmount = (bean as? RecentEvvoTo)?.ticketAmount
            if (ticketAmount != null && ticketAmount > 0L && !isShowLivePlugDialog) {
                showTicket(ticketAmount)
                return
            }

            // An empty charm factor is skipped, so the item falls through to the pre-download
            // check.
            charmFactor?.takeIf { it.isNotEmpty() }?.let {
                showCharmLong(it)
                return
            }

            // Pre-download applies only at position 0, when totalTime is at least 60 and no
            // live-plug dialog is shown.
            if (position == 0 && totalTime >= 60 && !isShowLivePlugDialog) {
                showPreDownload()
                return
            }
            hideTipText()
            hideTipLongText()
            hideTipImage()
            hideTicketAmount()
        }

    }

    /**
     * isShowLivePlugDialog defaults to false, which allows the ticket and pre-download tips. The
     * icon load still runs for a null bean, passing a null icon with the default and mask
     * drawables.
     */
    fun bind(bean: GameBean?, position: Int, isShowLivePlugDialog: Boolean = false) {
        ImageLoader.loadImageWithPlaceholderSize(
            gamePicture,
            bean?.icon,
            DrawableIds.mini_common_default_game_icon,
            DrawableIds.mini_common_mask_game_icon
        )
        updateTip(bean, position, isShowLivePlugDialog)
    }
}
