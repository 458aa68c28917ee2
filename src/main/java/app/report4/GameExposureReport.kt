/*
 * Builds the JSON payload for a game exposure event from the constructor fields, mapping each
 * field to a fixed key in getJson. The optional string fields are written only when they are set.
 * Any exception while building prints its stack trace and makes getJson return null instead of a
 * partial object.
 */
package app.report4

import contracts.JsonSource
import org.json.JSONObject

class GameExposureReport(
    var gamePs: String?,
    var packageName: String?,
    var gamePos: String,
    var returnType: Int?,
    var recLabel: Int?,
    var gameType: Int?,
    var loadedUnopened: Int? = 0,
    var ticketActi: String? = null,
    var expoPage: String? = null,
    var testStrategy: String? = null
) : JsonSource {

    override fun getJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("gameps", gamePs)
            json.put("package", packageName)
            json.put("position", gamePos)
            json.put("return_type", returnType)
            json.put("rec_label", recLabel)
            json.put("game_type", gameType)
            // The loaded-but-unopened flag is reported only for game type 3; for every other type
            // the key is left out.
            if (gameType != null && gameType == 3) {
                json.put("is_loaded_unopened_game", loadedUnopened)
            }
            json.put("game_type", gameType)
            if (ticketActi != null) {
                json.put("is_ticket_acti", ticketActi)
            }
            if (expoPage != null) {
                json.put("expo_page", expoPage)
            }
            if (testStrategy != null) {
                json.put("testStrategy", testStrategy)
            }
            return json
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
