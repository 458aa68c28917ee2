/*
 * Builds a JSON object from up to four report fields for JsonSource callers, adding each key only
 * when its field is non-null.
 */
package app.exposure2

import contracts.JsonSource
import org.json.JSONObject

class ReportParams(
    var packageName: String?, var position: String?,
    var gamePs: String?, var testStrategy: String?
) : JsonSource {
    override fun getJson(): JSONObject? {
        try {
            val result = JSONObject()
            if (packageName != null) {
                result.put("package", packageName)
            }
            if (position != null) {
                result.put("position", position)
            }
            if (gamePs != null) {
                result.put("gameps", gamePs)
            }
            if (null != testStrategy) {
                result.put("testStrategy", testStrategy)
            }
            // When every field is null the result is an empty object, not null.
            return result
        } catch (e: Exception) {
            // Any exception thrown while building gives null rather than a partly filled object.
            e.printStackTrace()
            return null
        }
    }
}
