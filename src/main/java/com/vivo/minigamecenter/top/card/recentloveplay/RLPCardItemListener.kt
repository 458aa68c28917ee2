/*
 * Callback through which a card item reports a long press, with the touch location and the item's
 * bound data.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import android.view.View
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardItemView

interface RLPCardItemListener {
    /**
     * 长按点击item
     */
    fun onItemLongClick(view: View, location: FloatArray, viewData: RLPCardItemView.ViewData)
}
