/*
 * Builds the report payload for an icon entry from its package, position, recommendation word,
 * gameps and icon, with game_type fixed at 3. An exception during building returns null.
 */
package report2

import contracts.JsonSource
import org.json.JSONObject

class IconReport(var pkgName: String?,
    var gamePos: String,
    var recWord: String?,
    var gameps: String?,
    var tag: String?,
    var icon: String?) : JsonSource {
    override fun getJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("package", pkgName)
            json.put("position", gamePos)
            json.put("rec_word", recWord)
            json.put("gameps", gameps)
            json.put("icon", icon)
            json.put("game_type", 3)
            return json
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
