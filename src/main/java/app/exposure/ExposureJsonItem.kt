/*
 * Builds a JSONObject from one exposure entry for JsonSource consumers, writing five fixed keys
 * and adding charm_id and testStrategy only when they are set.
 */
package app.exposure

import contracts.JsonSource
import org.json.JSONObject

class ExposureJsonItem constructor(var packageName: String?, var position: String?, var gameParams: String?, var gameType: String?, var charmId: Long?, testStrategy: String?) : JsonSource {
    private var testStrategy: String? = null

    init {
        this.testStrategy = testStrategy
    }

    override fun getJson(): JSONObject? {
            try {
                val json = JSONObject()
                // JSONObject.put with a null value removes the key, so null fields are left out
                // rather than written as JSON null.
                json.put("package", this.packageName)
                json.put("position", this.position)
                json.put("gameps", this.gameParams)
                json.put("game_type", this.gameType)
                val charmId = this.charmId
                if (charmId != null) {
                    // Sent as text, so a charmId of 42 becomes "42".
                    json.put("charm_id", charmId.toString())
                }
                val strategy = this.testStrategy
                if (strategy != null) {
                    json.put("testStrategy", strategy)
                }
                return json
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
}
