/*
 * Image variant of the waterfall card. It gives HQWaterfallCardView its own layout and binds only
 * the game info, passing the card's index through.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData

class HQImageCardView(context: Context) : HQWaterfallCardView(context) {

    override fun getLayoutResId(context: Context): Int {
        return R.layout.mini_hq_image_card_view
    }

    fun bindData(hqImageViewData: HQImageViewData, index: Int) {
        bindGameInfo(hqImageViewData.game, index)
    }
}
