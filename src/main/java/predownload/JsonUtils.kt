/*
 * Null-tolerant readers for org.json objects that return a default (an empty list, false, null or
 * 0) instead of throwing. The int and long getters first read the value as text through getString
 * and then parse it, so a number stored either as a JSON number or as a string works, and text
 * that cannot be parsed becomes 0.
 */
package predownload

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Json工具类
 */
object JsonUtils {

    const val NULL_STRING = "null"

    /**
     * A null key gives an empty list. A missing key or a non-array value throws inside the try,
     * and the list is returned with whatever entries were added before the failure.
     */
    fun getStringList(key: String?, json: JSONObject): ArrayList<String> {
        val result = ArrayList<String>()
        key ?: return result
        try {
            val jsonArray: JSONArray = json.getJSONArray(key)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val value = jsonArray.getString(i)
                result.add(value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 获取boolean类型的值
     *
     * @param key JSONObject的键
     * @param jsonObject JSONObject对象
     * @return boolean类型的值
     */
    fun getBoolean(key: String?, jsonObject: JSONObject?): Boolean? {
        return try {
            // isNull is true both for a missing key and for JSON null, and either case gives
            // false. A value that getBoolean cannot coerce also gives false through the catch.
            if (jsonObject == null || jsonObject.isNull(key as String?)) false else jsonObject.getBoolean(
                key!!
            )
        } catch (e: JSONException) {
            false
        }
    }

    /**
     * 将字符串转换为数字
     *
     * @param value String类型的数值
     * @param defValue 默认值
     * @return int类型的数值
     */
    fun parseIntOrDefault(value: String?, defValue: Int): Int {
        var result = defValue
        // Empty text and the literal "null" keep defValue. For example, "42" gives 42, while "4x"
        // or a value beyond Int range throws NumberFormatException and leaves defValue.
        if (!TextUtils.isEmpty(value) && NULL_STRING != value) {
            try {
                result = value!!.toInt()
            } catch (e: NumberFormatException) {
            }
        }
        return result
    }

    fun getIntValue(key: String?, jsonObject: JSONObject?): Int {
        // A missing key makes getString return null, so the result is 0.
        return parseIntOrDefault(getString(key,jsonObject), 0)
    }

    /**
     * 将字符串转换为数字
     *
     * @param value String类型的数值
     * @return long类型的数值
     */
    fun parseLongOrZero(value: String?): Long {
        var result: Long = 0
        if (!TextUtils.isEmpty(value) && NULL_STRING != value) {
            try {
                // For example, "9999999999" fits in a Long, but text that is not a whole number
                // stays 0.
                result = value!!.toLong()
            } catch (e: NumberFormatException) {
            }
        }
        return result
    }

    fun getLongValue(key: String?, jsonObject: JSONObject?): Long {
        return parseLongOrZero(getString(key, jsonObject))
    }

    fun getJsonObject(key: String?, jsonObject: JSONObject?): JSONObject? {
        return try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                null
            } else {
                // Only a JSONObject value is returned; an array or primitive under the key gives
                // null. Catching Throwable turns any lookup failure into null.
                val tmp = jsonObject[key!!]
                if (tmp is JSONObject) tmp else null
            }
        } catch (throwable: Throwable) {
            null
        }
    }


    /**
     * 获取字符值
     *
     * @param key JSONObject的KEY
     * @param jsonObject JSONObject对象
     * @return 字符串的值
     */
    fun getString(key: String?, jsonObject: JSONObject?): String? {
        return try {
            // getString coerces non-string values to their text, so the number 5 comes back as
            // "5".
            if (jsonObject == null || jsonObject.isNull(key as String?)) null else jsonObject.getString(
                key!!
            )
        } catch (e: JSONException) {
            null
        }
    }

}
