/*
 * Builds a string-keyed parameter map for each UI event (plugin entry, buttons, labels, games,
 * "more") and passes it with a fixed event ID to DataReportUtils. Most events go through
 * traceImmediateEvent with a count of 1, and two go through reportSingleImmediate. The one shared
 * state is the supportPlugin flag, which every report method writes into its map as "1" or "0".
 * Until setSupportPlugin is called, every report carries "0". Label lists are serialized to a JSON
 * array string by buildLabelArray before being reported.
 */
package report

import app.report.DataReportUtils
import com.vivo.minigamecenter.core.bean.GameBean
import org.json.JSONArray
import org.json.JSONObject

object ReportHelper {
    /**
     * Read at the moment each report is built, so changing it affects only reports made
     * afterwards.
     */
    private var supportPlugin = false

    /**
     * 设置是否支持小游戏插件游玩
     */
    fun setSupportPlugin(supported: Boolean){
        supportPlugin = supported
    }

    /**
     * Each pair becomes an object with label_name from the first value and label_position from the
     * int as a string, so [("RPG", 2)] gives [{"label_name":"RPG","label_position":"2"}]. A null
     * list, or any exception while building, returns an empty string instead of throwing.
     */
    fun buildLabelArray(list: List<Pair<String, Int>>?): String {
        if (list == null) {
            return ""
        }
        return try {
            val array = JSONArray()
            list.forEach {
                val label = JSONObject()
                label.put("label_name", it.first)
                label.put("label_position", it.second.toString())
                array.put(label)
            }
            array.toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun reportPluginShow() {
        val map = HashMap<String, String>()
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|003|01|113", 1, map)
    }

    fun reportPluginClick() {
        val map = HashMap<String, String>()
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|003|02|113", 1, map)
    }

    /**
     * 按钮点击上报
     */
    fun reportButtonClick(btn: String?, clickType: Int, expSource: Int) {
        val map = HashMap<String, String>()
        // A null button name is sent as an empty string, whereas the label methods store null
        // values in the map as they are.
        map["btn_name"] = btn ?: ""
        map["click_type"] = clickType.toString()
        map["exp_source"] = expSource.toString()
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|005|01|113", 1, map)
    }

    /**
     * 按钮曝光上报
     */
    fun reportButtonExposure(expSource: Int) {
        val map = HashMap<String, String>()
        map["exp_source"] = expSource.toString()
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|005|02|113", 1, map)
    }

    fun reportGameClick(
        gameBean: GameBean,
        labelName: String?,
        labelPosition: String?,
        position: String,
        topLabelName: String
    ) {
        // The map allows null values, so labelName and labelPosition are stored unchanged even
        // when null.
        val map = HashMap<String, String?>()
        map["game_type"] = gameBean.gameType.toString()
        map["gameps"] = gameBean.gameps
        map["label_name"] = labelName
        map["label_position"] = labelPosition
        map["package"] = gameBean.pkgName
        map["position"] = position
        map["charm_id"] = gameBean.charmId.toString()
        // testStrategy is added only when the bean has one; otherwise the key is absent rather
        // than null.
        gameBean.testStrategy?.apply {
            map["testStrategy"] = this
        }
        map["top_label_name"] = topLabelName
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|006|01|113", 1, map)
    }

    fun reportMoreShow() {
        val map = HashMap<String, String>()
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|007|02|113", 1, map)
    }

    /**
     * 标签点击上报
     */
    fun reportLabelClick(labelName: String?, labelPosition: String?) {
        val map = HashMap<String, String?>()
        map["label_name"] = labelName
        map["label_position"] = labelPosition
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|002|01|113", 1, map)
    }

    fun reportPluginEntryExposure(){
        val map = HashMap<String, String>()
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        // This method and reportPluginBannerExposure use reportSingleImmediate, which takes only
        // an ID and the map, with no count argument.
        DataReportUtils.reportSingleImmediate("00324|113", map)
    }

    fun reportPluginBannerExposure(){
        val map = HashMap<String, String>()
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.reportSingleImmediate("00323|113", map)
    }

    /**
     * 上报标签列表曝光
     */
    fun reportLabelListShow(tagList: List<Pair<String, Int>>) {
        // An empty list sends nothing, so this method never reports an empty label_array. Here
        // buildLabelArray returns an empty string only if serialization throws.
        if (tagList.isEmpty()) {
            return
        }
        val map = HashMap<String, String>()
        map["label_array"] = buildLabelArray(tagList)
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|002|02|113", 1, map)
    }

    /**
     * Carries the same label fields as reportLabelClick plus top_label_name, under a different
     * event ID.
     */
    fun reportTopLabelClick(topLabelName: String?, labelName: String?, labelPosition: String?) {
        val map = HashMap<String, String?>()
        map["label_position"] = labelPosition
        map["label_name"] = labelName
        map["top_label_name"] = topLabelName
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|004|01|113", 1, map)
    }

    /**
     * Unlike the click report, the exposure has no top_label_name field.
     */
    fun reportTopLabelExposure(labelName: String?, labelPosition: String?) {
        val map = HashMap<String, String?>()
        map["label_position"] = labelPosition
        map["label_name"] = labelName
        map["is_support_plugin"] = if (supportPlugin) "1" else "0"
        DataReportUtils.traceImmediateEvent("032|004|02|113", 1, map)
    }
}
