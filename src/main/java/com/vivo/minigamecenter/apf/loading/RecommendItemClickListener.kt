/*
 * Callback for a click on a recommended game, given the view and the item.
 */
package com.vivo.minigamecenter.apf.loading

import android.view.View
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem

fun interface RecommendItemClickListener {
    fun onRecommendItemClick(view: View, item: RecommendGameItem)
}
