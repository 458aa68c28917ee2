/*
 * Wraps one FavoriteBean as a list adapter item and builds a JSON object holding its package name
 * and a caller-supplied position, with optional exposure and module report items attached.
 */
package com.vivo.minigamecenter.top.childpage.mygame.data

import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean

import vendor.game.center.list.adapter.AdapterItem
import vendor.game.center.report.exposure.data.item.ExposureItem
import vendor.game.center.report.exposure.data.item.ModuleItem

import org.json.JSONException
import org.json.JSONObject

@NotProguard
class SingleFavoriteItem(var favoriteBean: FavoriteBean) : AdapterItem {
    var baseExposureItem: ExposureItem? = null
    var baseModuleItem: ModuleItem? = null

    override fun getItemViewType(): Int {
        // Every instance returns the same constant, so all favorite items share one view type.
        return 101
    }

    /**
     * Never throws: a JSONException is logged, and the object comes back with whichever keys were
     * added before the failure.
     */
    fun getJSONObject(position: Int): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("package", favoriteBean.pkgName)
            jsonObject.put("position", position)
        } catch (e: JSONException) {
            VLog.e(TAG, "JSONException: " + e.message)
        }
        return jsonObject
    }

    companion object {
        const val TAG = "SingleFavoriteItem"
    }
}
