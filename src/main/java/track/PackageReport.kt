/*
 * Wraps a package name as a one-field JSON object and returns null if building it throws; a null
 * name leaves the key out.
 */
package track

import contracts.JsonSource
import org.json.JSONObject

/**
 * @description: 包名信息
 */
class PackageReport(var packageName: String?) : JsonSource {

    override fun getJson(): JSONObject? {
        return try {
            val json = JSONObject()
            json.put("package", packageName)
            json
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
