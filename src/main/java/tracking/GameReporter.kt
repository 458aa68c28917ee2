/*
 * Sends tracking events for the game panel, its game lists, child games and related entries. Each
 * method copies its inputs into a string map, keeping nulls as null values, and passes it to
 * DataReportUtils.traceDelayEvent with a fixed event key. List exposures first flatten the games
 * into a JSON array string through buildGameArrayJson. The object keeps no state, so its methods
 * can be called in any order.
 */
package tracking

import app.report.DataReportUtils
import com.vivo.minigamecenter.core.bean.GameBean
import org.json.JSONArray
import org.json.JSONObject

object GameReporter {
    /**
     * 上报券数量
     *
     * @param pkg       游戏包名
     * @param ticketCnt 券数量
     */
    fun reportTicketCount(pkg: String?, ticketCnt: String?) {
        val params = HashMap<String, String?>()
        params["package"] = pkg
        params["ticket_cnt"] = ticketCnt
        // ticketCnt is forwarded as given, without parsing, so any string reaches the report.
        DataReportUtils.traceDelayEvent("033|004|01|113", 1, params)
    }

    /**
     * 上报游戏点击事件
     *
     * @param gameBean 游戏对象
     * @param position 游戏位置
     */
    fun reportGameClick(gameBean: GameBean?, position: Int?) {
        val params = HashMap<String, String?>()
        params["gameps"] = gameBean?.gameps
        params["package"] = gameBean?.pkgName
        // A null position is stored as a null value, not as the text "null".
        params["position"] = position?.toString()
        DataReportUtils.traceDelayEvent("033|009|01|113", 1, params)
    }

    /**
     * 上报游戏面板曝光事件
     */
    fun reportPanelShown() {
        // Events with no extra fields pass null instead of an empty map.
        DataReportUtils.traceDelayEvent("033|010|01|113", 1, null)
    }

    /**
     * 上报游戏列表曝光事件
     *
     * @param gameList 游戏列表
     */
    fun reportGameListExposure(gameList: List<GameBean>?) {
        val params = HashMap<String, String?>()
        params["game_array"] = buildGameArrayJson(gameList)
        DataReportUtils.traceDelayEvent("033|009|02|113", 1, params)
    }

    /**
     * 构建游戏列表的JSON字符串
     *
     * @param gameList 游戏列表
     * @return JSON字符串，列表为空或出错时为空字符串
     */
    fun buildGameArrayJson(gameList: List<GameBean>?): String {
        // Positions count from 0 in list order, so games [a, b] become
        // [{"package":a,"position":0,...},{"package":b,"position":1,...}]. A null list or an
        // exception returns "", while an empty list returns "[]".
        val gameArray = JSONArray()
        try {
            if (gameList != null) {
                var position = 0
                for (gameBean in gameList) {
                    val gameObject = JSONObject()
                    gameObject.put("package", gameBean.pkgName)
                    gameObject.put("position", position++)
                    gameObject.put("gameps", gameBean.gameps)
                    gameArray.put(gameObject)
                }
                return gameArray.toString()
            }
        } catch (exception: Exception) {
        }
        return ""
    }

    /**
     * 上报曝光事件
     */
    fun reportSectionShown() {
        DataReportUtils.traceDelayEvent("033|003|01|113", 1, null)
    }

    /**
     * 上报点击事件
     */
    fun reportSectionClick() {
        DataReportUtils.traceDelayEvent("033|003|02|113", 1, null)
    }

    /**
     * 上报游戏图标点击事件
     *
     * @param bean     游戏对象
     * @param position 游戏位置
     */
    fun reportGameIconClick(bean: GameBean?, position: Int?) {
        val params = HashMap<String, String?>()
        params["package"] = bean?.pkgName
        params["position"] = position?.toString()
        DataReportUtils.traceDelayEvent("033|008|01|113", 1, params)
    }


    /**
     * 红点状态上报，有红点时上报"0"，否则上报"1"
     */
    fun reportRedPointState(isRedPoint: Boolean?) {
        val params = HashMap<String, String?>()
        // Only true counts as a red point, so null reports "1" just like false.
        params["is_redpoint"] = if (isRedPoint == true) "0" else "1"
        DataReportUtils.traceDelayEvent("010|013|01|113", 1, params)
    }

    fun reportSource(source: String?) {
        val params = HashMap<String, String?>()
        params["source"] = source
        DataReportUtils.traceDelayEvent("033|001|02|113", 1, params)
    }

    /**
     * 上报游戏点击事件
     *
     * @param gameBean 游戏对象
     * @param position 游戏位置
     */
    fun reportChildGameClick(gameBean: GameBean?, position: Int?, parentPackage: String?) {
        val params = HashMap<String, String?>()
        params["gameps"] = gameBean?.gameps
        params["package"] = gameBean?.pkgName
        params["position"] = position?.toString()
        // Carries the same fields as reportGameClick plus the package of the parent game.
        params["parent_package"] = parentPackage
        DataReportUtils.traceDelayEvent("033|006|01|113", 1, params)
    }

    /**
     * 上报入口点击事件
     */
    fun reportEntryClick() {
        DataReportUtils.traceDelayEvent("033|007|01|113", 1, null)
    }


    /**
     * 上报游戏列表曝光事件
     *
     * @param gameList 游戏列表
     */
    fun reportChildGameListExposure(gameList: List<GameBean>?, parentPackage: String?) {
        val params = HashMap<String, String?>()
        // Reuses buildGameArrayJson, so positions restart at 0 for each child list.
        params["game_array"] = buildGameArrayJson(gameList)
        params["parent_package"] = parentPackage
        DataReportUtils.traceDelayEvent("033|006|02|113", 1, params)
    }

    /**
     * 可见进页面就上报
     */
    fun reportPageView() {
        DataReportUtils.traceDelayEvent("033|002|01|113", 1, null)
    }
}
