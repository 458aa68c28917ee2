/*
 * Collects pending exposure events and reports them through DataReportUtils. Entries in
 * pendingPages are sent with their own params. Each pendingGroups key is sent once, with its
 * sources serialized into a "game_array" parameter. A flush runs from a handler message whose what
 * is 1, or directly through flushNow, which first cancels any queued message. Both collections are
 * cleared after every flush, even when reporting throws. The companion holds one shared instance
 * and caches a PageExposureTracker for each key.
 */
package report.exposure

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.report.DataReportUtils
import app.ui2.ListUtils
import com.vivo.ic.VLog
import contracts.ExtraInfo
import contracts.JsonSource
import org.json.JSONArray

class ExposureManager {

    private val pendingPages = ArrayList<ExtraInfo>()
    /**
     * Sources are grouped under an ExtraInfo key, so keys that are equal by equals and hashCode
     * merge into one report.
     */
    private val pendingGroups = HashMap<ExtraInfo, MutableList<JsonSource>>()

    /**
     * Bound to the main looper, so flushes started from messages run on the main thread. Any what
     * other than 1 is ignored.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what != 1) {
                return
            }
            flushAll()
        }
    }

    fun flushNow() {
        // Removing queued message 1 keeps a pending flush from running again after this one.
        handler.removeMessages(1)
        flushAll()
    }

    private fun flushAll() {
        try {
            for (extra in pendingPages) {
                val params = extra.getParams()
                val key = extra.getKey()

                // A key with exactly one '|', such as "a|b", goes to reportSingleDelay. Any other
                // key, such as "a|b|c", goes to traceDelayEvent with a count of 1.
                if (hasSingleSeparator(key)) {
                    DataReportUtils.reportSingleDelay(key, params)
                } else {
                    DataReportUtils.traceDelayEvent(key, 1, params)
                }
            }

            for ((key, sources) in pendingGroups) {
                // game_array is added to this copy, not to the map returned by getParams, and a
                // null params map leaves the copy empty.
                val params = HashMap<String, String>()
                val originParams = key.getParams()
                originParams?.let { params.putAll(it) }

                // A null or empty source list sends the key's params without game_array.
                if (!ListUtils.isNullOrEmpty(sources)) {
                    params["game_array"] = toJsonArray(sources)
                }

                val reportKey = key.getKey()
                if (hasSingleSeparator(reportKey)) {
                    DataReportUtils.reportSingleDelay(reportKey, params)
                } else {
                    DataReportUtils.traceDelayEvent(reportKey, 1, params)
                }
            }
        } catch (e: Exception) {
            VLog.e("Exposure", " report error ", e)
        } finally {
            // The clearing runs even after an exception stops a loop, so entries not yet reported
            // are dropped rather than kept for the next flush.
            pendingPages.clear()
            pendingGroups.clear()
        }
    }

    /**
     * A null list yields "", while an empty list, or one whose getJson calls all return null,
     * yields "[]".
     */
    fun toJsonArray(jsonSources: List<JsonSource>?): String {
        var result = ""
        try {
            val jsonArray = JSONArray()
            if (jsonSources != null) {
                for (jsonSource in jsonSources) {
                    val json = jsonSource.getJson() ?: continue
                    jsonArray.put(json)
                }
                result = jsonArray.toString()
            }
        } catch (e: Exception) {
            VLog.e("Exposure", "convertToJson error ", e)
        }
        return result
    }

    // True when the event id contains exactly one '|'
    private fun hasSingleSeparator(value: String): Boolean {
        var count = 0
        for (index in 0 until value.length) {
            if (value[index] == '|') {
                count++
            }
        }
        return count == 1
    }

    companion object {
        private val instance = ExposureManager()
        private val trackerMap = HashMap<String, PageExposureTracker>()

        fun getInstance(): ExposureManager {
            return instance
        }

        /**
         * Creates the tracker on first request and returns the cached one afterwards. An empty key
         * returns null and caches nothing.
         */
        fun getTracker(key: String): PageExposureTracker? {
            if (TextUtils.isEmpty(key)) {
                return null
            }
            val existing = trackerMap[key]
            if (existing != null) {
                return existing
            }
            val tracker = PageExposureTracker(key)
            trackerMap[key] = tracker
            return tracker
        }

        /**
         * After removal, the next getTracker call for the same key builds a fresh tracker.
         */
        fun removeTracker(key: String?) {
            if (!TextUtils.isEmpty(key)) {
                trackerMap.remove(key)
            }
        }
    }
}
