/*
 * Builds popup-button analytics maps and passes them to DataReportUtils.reportSingleDelay. A click
 * report sends the package, button name and page name. A list report sends the same fields, but
 * replaces the button name with a JSON text of all buttons built by buttonsToJson.
 */
package report4

import app.popup.PopupButton
import app.report.DataReportUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * 各种按钮上报器
 */
object ButtonReporter {

    fun buttonsToJson(popupButtons: List<PopupButton>?): String {
        val array = JSONArray()
        // Stays empty when the list is null or any put fails, so btn_list is then sent as "".
        var s = ""
        if (popupButtons != null) {
            try {
                popupButtons.forEach {
                    val button = JSONObject()
                    button.put("btn_name", it.btnName)
                    // Position is stored as a string, e.g. a button "OK" at position 2 gives
                    // {"btn_name":"OK","position":"2"}.
                    button.put("position", it.position.toString())
                    array.put(button)
                }
                s = array.toString()
            } catch (e: Exception) {
            }
        }
        return s
    }

    fun reportButtonClick(pkgName: String?, btnName: String?, pageName: String?) {
        val map = HashMap<String, String?>()
        map["package"] = pkgName
        map["btn_name"] = btnName
        map["page_name"] = pageName
        DataReportUtils.reportSingleDelay("00371|113", map)
    }

    fun reportButtonList(pkgName: String?, popupButtons: List<PopupButton>?, pageName: String?) {
        val map = HashMap<String, String?>()
        map["package"] = pkgName
        map["btn_list"] = buttonsToJson(popupButtons)
        map["page_name"] = pageName
        DataReportUtils.reportSingleDelay("00367|113", map)
    }
}
