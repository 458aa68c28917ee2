/*
 * Binds a single game row and reports its clicks. After the base class binds the row, bindData
 * registers click handling through GameViewClickManager on both the whole row and the status
 * button. Each click builds a parameter map and sends an immediate trace event. The report also
 * writes a fixed source type into the shared ApfSdk instance on every click, just before tracing.
 */
package com.vivo.minigamecenter.common.adapter.holder

import android.view.ViewGroup
import app.grid.TypedItem
import app.report.DataReportUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.bean.GameBean
import report2.IconReport
import report2.ModuleReport
import java.util.HashMap

/**
 * 游戏点击上报，附带下载状态
 */
class SingleGameClickHolder(parent: ViewGroup, viewType: Int) :
    BaseSingleLinePluginApkViewHolder(parent, viewType) {

    private fun buildReportParams(position: Int, singleGameItem: GameBean?): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        // Precondition: the item must be a non-null SingleGameItem, or this cast throws. bindData
        // only passes such items.
        val gameBean = (singleGameItem as SingleGameItem)
        val gameModuleInfo = gameBean.itemExtra as ModuleReport?
        val gameExposureInfo = gameBean.itemMeta as IconReport?
        params["module_id"] = gameModuleInfo?.moduleId
        params["rec_open"] = gameModuleInfo?.recOpen
        params["position"] = gameExposureInfo?.gamePos
        params["rec_word"] = gameExposureInfo?.recWord
        params["package"] = gameBean.pkgName
        params["position"] = position.toString()
        params["icon"] = if (gameBean.isInstalled) "1" else "0"
        params["game_type"] = gameBean.gameType.toString()
        params["is_rec"] = gameBean.recommendFlag.toString()
        return params
    }

    private fun reportClick(position: Int, singleGameItem: GameBean?) {
        val params = buildReportParams(position, singleGameItem)
        ApfSdk.getInstance().sourceType = "m_plugin_top_child_list" + "_" + "029|001|01|113"
        // Maps the download status to a report code. For example, 40 gives "2", and 0 or 501 give
        // "1". A null item or any other status gives an empty string.
        val clickStatus = when (singleGameItem?.downloadStatus) {
            30 -> "3"
            40 -> "2"
            0, 501 -> "1"
            500 -> "0"
            else -> ""
        }
        params["click_status"] = clickStatus
        DataReportUtils.traceImmediateEvent("029|001|01|113", 2, params)
    }

    override fun bindData(data: TypedItem?, position: Int) {
        super.bindData(data, position)
        // Items of other types keep only the base binding, and no click listeners are registered
        // here.
        if (data !is SingleGameItem) {
            return
        }
        handleItemClick(position, data)
    }


    fun handleItemClick(position: Int, singleGameItem: SingleGameItem) {
        GameViewClickManager.bindClickListeners(
            itemView.context,
            singleGameItem,
            { reportClick(position, singleGameItem) },
            listOf(itemView to false, statusButton to true)
        )
    }
}
