package exposureitem

import contracts.JsonSource
import org.json.JSONObject

/**
 * One game of a topic page as its exposure and click reports name it: package, order in the list
 * and whether the topic is hot ("1") or not ("0").
 */
class ExposureTopicItem(
    private val packageName: String?,
    private val order: String?,
    private val isHot: String?
) : JsonSource {

    fun getPackageName(): String? = packageName

    fun getOrder(): String? = order

    fun getIsHot(): String? = isHot

    override fun getJson(): JSONObject? {
        val json = JSONObject()
        json.put("package", packageName)
        json.put("order", order)
        json.put("is_hot", isHot)
        return json
    }
}
