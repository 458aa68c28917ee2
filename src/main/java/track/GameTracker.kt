/*
 * Builds parameter maps from a possibly null HQGame and sends game, material, button, page and
 * scroll events at once through DataReportUtils. Click and exposure use the same event key and the
 * same fields; they differ only in how material_type is set.
 */
package track

import app.report.DataReportUtils
import com.vivo.minigamecenter.page.highquality.data.HQGame

/**
 * @description: 游戏上报
 */
object GameTracker {
    fun reportMaterialClick(materialId: String?, packageName: String?) {
        val params = hashMapOf<String, String>()
        params["material_id"] = materialId ?: ""
        params["package"] = packageName ?: ""
        DataReportUtils.traceImmediateEvent("030|005|01|113", 1, params)
    }

    fun reportMaterialClose() {
        DataReportUtils.traceImmediateEvent("030|006|02|113", 1, null)
    }

    fun reportGameClick(game: HQGame?, clickPosition: String?, position: String?) {
        val paramsMap = hashMapOf<String, String?>()
        // toString on a null receiver gives the text "null", so a missing game or game type
        // reports "null", not an empty string.
        paramsMap["game_type"] = game?.gameType.toString()
        paramsMap["gameps"] = game?.gameps ?: ""
        paramsMap["material_id"] = game?.elementId ?: ""
        var materialType = "0"
        game?.picture?.let {
            // A picture ending in .gif, with case ignored, gives "2"; any other picture, or no
            // picture, keeps "0". For example, "a.GIF" gives "2" and "a.png" gives "0".
            materialType = if (it.endsWith(".gif", true)) {
                "2"
            } else {
                "0"
            }
        }
        paramsMap["material_type"] = materialType
        paramsMap["package"] = game?.pkgName ?: ""
        // position and click_position can be null and are stored as null values in the map.
        paramsMap["position"] = position
        paramsMap["click_position"] = clickPosition
        game?.testStrategy?.let { paramsMap["testStrategy"] = it }

        DataReportUtils.traceImmediateEvent("030|002|01|113", 1, paramsMap)
    }

    fun reportButtonClick(btnName: String?) {
        val params = hashMapOf<String, String?>()
        params["btn_name"] = btnName
        // Button clicks and page shows go through reportSingleImmediate with a shorter key, not
        // through traceImmediateEvent.
        DataReportUtils.reportSingleImmediate("00321|113", params)
    }

    fun reportPageShow() {
        DataReportUtils.reportSingleImmediate("00320|113", null)
    }

    fun reportSlipStart() {
        DataReportUtils.traceImmediateEvent("030|004|01|113", 1, null)
    }

    fun reportSlipEnd() {
        DataReportUtils.traceImmediateEvent("030|004|02|113", 1, null)
    }

    fun reportSlipHeight(slipHeight: String?) {
        val params = hashMapOf<String, String?>()
        params["slip_height"] = slipHeight
        DataReportUtils.traceImmediateEvent("030|006|12|113", 1, params)
    }

    fun reportGameExposure(game: HQGame?, clickPosition: String?, position: String?) {
        val paramsMap = hashMapOf<String, String?>()
        paramsMap["game_type"] = game?.gameType.toString()
        paramsMap["gameps"] = game?.gameps ?: ""
        paramsMap["material_id"] = game?.elementId ?: ""
        // Exposure always reports material type "1", whatever the picture is; this is what
        // separates it from a click under the same event key.
        paramsMap["material_type"] = "1"
        paramsMap["package"] = game?.pkgName ?: ""
        paramsMap["position"] = position
        paramsMap["click_position"] = clickPosition
        game?.testStrategy?.let { paramsMap["testStrategy"] = it }

        DataReportUtils.traceImmediateEvent("030|002|01|113", 1, paramsMap)
    }
}
