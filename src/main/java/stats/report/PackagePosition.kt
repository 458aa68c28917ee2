/*
 * Builds a JSON object from the package name and position, and returns null if building it throws.
 */
package stats.report

import contracts.JsonSource
import org.json.JSONObject

class PackagePosition(var packageName: String?, var position: String) : JsonSource {
    override fun getJson(): JSONObject? {
        return try {
            val json = JSONObject()
            // In org.json, putting a null value removes the key, so a null packageName leaves out
            // "package".
            json.put("package", packageName)
            json.put("position", position)
            json
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
