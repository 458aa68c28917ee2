/*
 * Reports the game-list popup: the array of games shown, activity and popup button clicks, the
 * close button, and a coin event tied to login state. Most events go through
 * DataReportUtils.reportSingleImmediate with only an id and a map. reportLoginCoin alone uses
 * reportTraceImmediate with the value 2, a null argument and true. toGameArrayJson turns the shown
 * games into the single string parameter that reportGameArray sends.
 */
package app.report.welfare

import account2.LoginState
import app.report.DataReportUtils
import com.vivo.minigamecenter.core.bean.GameBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 游戏列表彈窗相关上报。
 */
object GameListReport {

    /**
     * Builds one JSON object per game holding its package and its zero-based index, so two games
     * get positions 0 and 1. A null list, or any exception while building, yields an empty string,
     * and an empty list yields "[]".
     */
    fun toGameArrayJson(list: List<GameBean>?): String {
        val jsonArray = JSONArray()
        if (list == null) return ""
        try {
            list.forEachIndexed { index, item ->
                val jsonObject = JSONObject().apply {
                    put("package", item.pkgName)
                    put("position", index)
                }
                jsonArray.put(jsonObject)
            }
            return jsonArray.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    fun reportActiveClick(actiIdArray: String?, btnName: String?, packageName: String?, triggerSource: String?) {
        DataReportUtils.reportSingleImmediate(
            "00275|113",
            HashMap<String, String?>().apply {
                put("acti_id_array", actiIdArray)
                put("btn_name", btnName)
                put("package", packageName)
                put("trigger_source", triggerSource)
            }
        )
    }

    fun reportPopClick(btnName: String?, packageName: String?, popType: String?, position: String?, triggerSource: String?) {
        DataReportUtils.reportSingleImmediate(
            "00277|113",
            HashMap<String, String?>().apply {
                put("btn_name", btnName)
                put("package", packageName)
                put("pop_type", popType)
                put("position", position)
                put("trigger_source", triggerSource)
            }
        )
    }

    /**
     * The game_array value is whatever toGameArrayJson returns, so it can be "" when the list is
     * null.
     */
    fun reportGameArray(list: List<GameBean>?, popType: String?, triggerSource: String?) {
        DataReportUtils.reportSingleImmediate(
            "00276|113",
            HashMap<String, String?>().apply {
                put("game_array", toGameArrayJson(list))
                put("pop_type", popType)
                put("trigger_source", triggerSource)
            }
        )
    }

    /**
     * is_login reads LoginState.isLoggedIn() separately from getUserInfo(), so openid may be null
     * whichever flag is sent; coinCnt is sent as decimal text.
     */
    fun reportLoginCoin(coinCnt: Int) {
        val userInfo = LoginState.getUserInfo()
        val isLogin = if (LoginState.isLoggedIn()) 1 else 0
        DataReportUtils.reportTraceImmediate(
            "026|004|01|113",
            2,
            HashMap<String, String?>().apply {
                put("openid", userInfo?.openId)
                put("is_login", isLogin.toString())
                put("coin_cnt", coinCnt.toString())
            },
            null,
            true
        )
    }

    /**
     * Sends btn_name fixed at "2" and no other parameter.
     */
    fun reportCloseButton() {
        DataReportUtils.reportSingleImmediate(
            "00271|113",
            HashMap<String, String?>().apply {
                put("btn_name", "2")
            }
        )
    }
}
