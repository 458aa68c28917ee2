/*
 * Formats a VIP ticket's value as a spannable string with a large number and a small unit.
 * Discount tickets (type 3) show the discount text followed by a discount suffix. Every other
 * ticket, including a null one, shows a currency sign followed by the amount. Sizes are set with
 * AbsoluteSizeSpan in pixels converted from dp, and bold weights are added only on Android P and
 * above.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.util5.DisplayHelper
import app.font.util.FontLoader
import com.vivo.minigamecenter.page.welfare.bean.VipTicket

class VipTicketAmountTextView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defAttr: Int = 0
) : AppCompatTextView(context, attr, defAttr) {

    /**
     * Span ranges index into the builder: the number covers [0, amount.length) and the
     * one-character suffix covers [amount.length, amount.length + 1). For a discountDesc of 8,
     * that is 0..1 at 24dp and 1..2 at 11dp.
     */
    fun setTicket(vipTicket: VipTicket?) {
        // 3折扣
        if (vipTicket?.ticketType == 3) {
            val amount = vipTicket.discountDesc.toString()
            val desc = SpannableStringBuilder(amount)
            desc.append("折")
            desc.setSpan(
                AbsoluteSizeSpan(
                    DisplayHelper.dipToPxForContext(
                        rootView.context, 24F
                    )
                ), 0, amount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            desc.setSpan(
                AbsoluteSizeSpan(
                    DisplayHelper.dipToPxForContext(
                        rootView.context, 11F
                    )
                ), amount.length, amount.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // TypefaceSpan(Typeface) exists only from API 28, so older devices keep the sizes but
            // get no weight spans.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val typefaceAmountBold = FontLoader.getTypefaceByWeight(700)
                desc.setSpan(
                    typefaceAmountBold?.let { TypefaceSpan(it) },
                    0,
                    amount.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val typefaceSmall =
                    FontLoader.getTypefaceByWeight(600)
                desc.setSpan(
                    typefaceSmall?.let { TypefaceSpan(it) },
                    amount.length,
                    amount.length + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            text = desc
        } else {
            val ticketAmount = vipTicket?.ticketAmount
            // ￥5
            val desc = SpannableStringBuilder("￥")
            // ticketAmount is divided by 100 before display, so a value of 500 shows 5 after the
            // sign.
            desc.append((if (ticketAmount != null) ticketAmount / 100 else null).toString())
            desc.setSpan(
                AbsoluteSizeSpan(
                    DisplayHelper.dipToPxForContext(
                        rootView.context, 11F
                    )
                ), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The sign is fixed at index 0, so the number always runs from index 1 to the end of
            // the builder, whatever its length.
            desc.setSpan(
                AbsoluteSizeSpan(
                    DisplayHelper.dipToPxForContext(
                        rootView.context, 24F
                    )
                ), 1, desc.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val typefaceSmall =
                    FontLoader.getTypefaceByWeight(600)
                desc.setSpan(
                    typefaceSmall?.let { TypefaceSpan(it) },
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val typefaceAmountBold = FontLoader.getTypefaceByWeight(700)
                desc.setSpan(
                    typefaceAmountBold?.let { TypefaceSpan(it) },
                    1,
                    desc.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            text = desc
        }
    }
}
