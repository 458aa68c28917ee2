/*
 * Binds a plugin game row in a list and reports clicks on it. After the base binding, bind hands
 * the row view and its download button to GameViewClickManager with a callback. When a click
 * fires, reportClick builds a parameter map from the item's module and recommend report info,
 * records the click with ApfSdk and sends the map as event "029|001|01|113".
 */
package com.vivo.minigamecenter.common.adapter.holder

import android.view.ViewGroup
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.bean.GameBean
import java.util.HashMap
import recycler.BaseItem
import report.ModuleReportInfo
import report.RecommendReportInfo
import statistics.StatisticsReporter

class SingleLinePluginApkViewHolder(parent: ViewGroup, viewType: Int) : BaseSingleLinePluginApkViewHolder(parent, viewType) {

    override fun bind(item: BaseItem?, position: Int) {
        super.bind(item, position)
        // Items of any other type keep only the base binding and get no click handling.
        if (item !is SingleGameItem) return
        setClickListener(position, item)
    }

    fun setClickListener(position: Int, item: SingleGameItem) {
        GameViewClickManager.bindClick(
            itemView.context,
            item,
            { reportClick(position, item) },
            mapOf(
                itemView to false,
                dldBtn to true
            )
        )
    }

    private fun reportClick(position: Int, bean: GameBean?) {
        val data = buildReportParams(position, bean)
        ApfSdk.getInstance().recordClick(StringBuilder("m_plugin_top_child_list").append("_").append("029|001|01|113").toString())
        // Map the download status to the reported click state
        data.put(
            "click_status",
            when (bean?.downloadStatus) {
                // For example, a downloadStatus of 501 is sent as "1", while a null bean, a null
                // status or any unlisted value sends an empty string.
                500 -> "0"
                0, 501 -> "1"
                40 -> "2"
                30 -> "3"
                else -> ""
            }
        )
        StatisticsReporter.reportEvent("029|001|01|113", 2, data)
    }

    private fun buildReportParams(position: Int, bean: GameBean?): HashMap<String, String?> {
        val data = HashMap<String, String?>()
        // The cast throws if the bean is not a SingleGameItem; clicks are only wired for
        // SingleGameItem in bind, so reports from that path pass it.
        val singleItem = bean as SingleGameItem
        val exposureData = singleItem.getModuleReportInfo() as ModuleReportInfo?
        val triggerData = singleItem.getRecommendReportInfo() as RecommendReportInfo?
        data["module_id"] = exposureData?.getModuleId()
        // Missing report info leaves these entries null, which the map's nullable values allow.
        data["rec_open"] = exposureData?.getRecOpen()
        data["position"] = triggerData?.getPosition()
        data["rec_word"] = triggerData?.getRecWord()
        data["package"] = singleItem.getPkgName()
        data["position"] = position.toString()
        data["icon"] = if (singleItem.isInstalled) "1" else "0"
        data["game_type"] = singleItem.getGameType().toString()
        data["is_rec"] = singleItem.getRecommendFlag().toString()
        return data
    }
}
