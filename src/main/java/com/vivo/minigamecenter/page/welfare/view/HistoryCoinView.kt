/*
 * Shows a user's historical coin total and how many days remain before it expires, filled in by
 * bindHistoryCoin from a HistoryCoinModule.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.data.models.welfare.HistoryCoinModule
import com.vivo.minigamecenter.reslibs.MiniGameTextView

class HistoryCoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var expireDayView: MiniGameTextView? = null
    private var coinsView: MiniGameTextView? = null

    init {
        inflate(context, R.layout.mini_welfare_history_coin_view, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        coinsView = findViewById(R.id.coins)
        expireDayView = findViewById(R.id.expire_day)
    }

    /**
     * The views are found in onFinishInflate; until then both fields are null and this call
     * changes nothing.
     */
    fun bindHistoryCoin(historyCoinModule: HistoryCoinModule) {
        coinsView?.text = historyCoinModule.totalCoin.toString()
        // The shown day count is one less than expireDays: 5 formats as 4. A value of 1 or less,
        // including zero or negative, uses the fixed second string.
        if(historyCoinModule.expireDays > 1){
            expireDayView?.text = resources.getString(R.string.mini_welfare_history_coin_expire_days,(historyCoinModule.expireDays - 1))
        }else{
            expireDayView?.setText(R.string.mini_welfare_history_coin_expire_days2)
        }
    }
}
