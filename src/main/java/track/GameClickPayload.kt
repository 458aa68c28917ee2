/*
 * Serializes one game click into a JSONObject and returns null if building it throws.
 */
package track

import contracts.JsonSource
import org.json.JSONObject

/** 游戏点击上报载荷 */
class GameClickPayload(
    val packageName: String?,
    val gamePos: String,
    val gameps: String?,
    val gameType: Int?,
    val materialType: Int?,
    val materialId: String?,
    val testStrategy: String?
) : JsonSource {
    override fun getJson(): JSONObject? {
        return try {
            JSONObject().apply {
                put("package", packageName)
                put("position", gamePos)
                // A null gameps becomes an empty string. A null package, game type, material id or
                // material type leaves that key out, because JSONObject.put with a null value
                // stores nothing.
                put("gameps", gameps ?: "")
                put("game_type", gameType)
                put("material_id", materialId)
                put("material_type", materialType?.toString())
                testStrategy?.let { put("testStrategy", it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
