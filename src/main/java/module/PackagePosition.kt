/*
 * Serializes a package name and position into JSON under the keys package and position, and
 * returns null if building fails.
 */
package module

import contracts.JsonSource
import org.json.JSONObject

class PackagePosition(val packageName: String?, val position: String?) : JsonSource {

    override fun getJson(): JSONObject? {
        return try {
            JSONObject().apply {
                put("package", packageName)
                put("position", position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
