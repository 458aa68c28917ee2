/*
 * Wraps one GameBean history record as a list adapter item of view type 102.
 */
package com.vivo.minigamecenter.top.childpage.mygame.data

import com.vivo.minigamecenter.common.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

import vendor.game.center.list.adapter.AdapterItem
import vendor.game.center.report.exposure.data.item.ExposureItem
import vendor.game.center.report.exposure.data.item.ModuleItem

@NotProguard
class SingleHistoryItem(var historyBean: GameBean) : AdapterItem {

    /**
     * Both reporting items start null, and this class never reads or sets them, so any value they
     * hold comes from outside.
     */
    var baseExposureItem: ExposureItem? = null
    var baseModuleItem: ModuleItem? = null

    override fun getItemViewType(): Int {
        return 102
    }

    companion object {
        const val TAG = "SingleFavoriteItem"
    }

}
