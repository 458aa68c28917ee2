/*
 * Serialises the package name under the key "package". If building the JSON throws, it prints the
 * trace and returns null.
 */
package reporting

import contracts.JsonSource
import org.json.JSONObject

class PackageInfo2(@JvmField var packageName: String?) : JsonSource {

    override fun getJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("package", packageName)
            return json
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
