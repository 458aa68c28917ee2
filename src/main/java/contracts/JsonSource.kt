/*
 * Contract for anything that can expose its content as a nullable JSONObject.
 */
package contracts

import org.json.JSONObject

interface JsonSource {
    fun getJson(): JSONObject?
}
