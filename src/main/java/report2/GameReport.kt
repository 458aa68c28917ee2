/*
 * Builds the JSON payload for one game report entry. The package, position, rec_word and game_type
 * keys are put directly, optional fields are added only when present or meaningful, and any
 * exception while building returns null.
 */
package report2

import com.google.gson.JsonObject
import com.vivo.minigamecenter.core.util.JsonUtil
import contracts.JsonSource
import org.json.JSONObject

open class GameReport(var pkgName:String?, //游戏包名
    var gamePos:String,  //在游戏列表中的位置
    var recWord:String?,  //推荐词
    var gameps:String?,
    var gameType:Int? = 1,
    var charmId:Long? = 0,
    var testStrategy: String? = null,
    val tags: List<String>? = null,
    val isAd: Boolean? = null,
    var traceData: JsonObject? = null,
    var searchTrace: JsonObject? = null,
) : JsonSource {
    override fun getJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("package", pkgName)
            json.put("position", gamePos)
            json.put("rec_word", recWord)
            val nowGameps = gameps
            // Null, empty or whitespace-only gameps is left out; the local copy gives the check a
            // stable value to test.
            if (!nowGameps.isNullOrBlank()) {
                json.put("gameps", gameps)
            }
            json.put("game_type", gameType)
            // Only positive charm ids are written, so the default 0 and null both leave the key
            // out.
            if (charmId != null && charmId!! > 0) {
                json.put("charm_id", charmId)
            }
            testStrategy?.let {
                json.put("testStrategy", it)
            }
            isAd?.let {
                // The flag is sent as the strings "1" and "0", not as JSON booleans.
                json.put("is_ad", if (it) "1" else "0")
            }
            traceData?.let {
                // Gson trees are converted through JsonUtil before being stored in the org.json
                // object.
                json.put("traceData", JsonUtil.toJson(it))
            }
            searchTrace?.let {
                json.put("searchTrace", JsonUtil.toJson(it))
            }
            return json
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
