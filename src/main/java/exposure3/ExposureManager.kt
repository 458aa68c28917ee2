/*
 * Collects pending exposure reports and sends them through DataReportUtils, then empties its
 * queues. pendingGroups entries are sent with their own parameters. Each pendingExposures entry is
 * sent with its parameters plus a game_array JSON string built from its item list. The API used
 * depends on how many '|' characters the event name has. A main-looper handler runs the send when
 * it gets message 1, and flushNow cancels that message and sends at once. The companion also
 * caches one ScrollExposureTracker per page tag.
 */
package exposure3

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

/**
 * 曝光统一管理器（合并上报）
 *
 * @Description a unified exposure manager
 */
class ExposureManager {

    companion object {
        /**
         * Created eagerly and shared through getInstance.
         */
        private val instance = ExposureManager()
        fun getInstance() = instance

        /**
         * 按页面标签缓存的 Tracker
         */
        private val pageTrackers = HashMap<String, ScrollExposureTracker>()

        fun removeTracker(pageTag: String?) {
            // Null or empty tags are ignored.
            if (TextUtils.isEmpty(pageTag)) return
            pageTrackers.remove(pageTag)
        }

        fun getOrCreateTracker(pageTag: String): ScrollExposureTracker? {
            if (TextUtils.isEmpty(pageTag)) return null
            // Repeated calls with the same tag return the same tracker until removeTracker drops
            // it.
            return if (pageTrackers.containsKey(pageTag)) {
                pageTrackers[pageTag]
            } else {
                val s = ScrollExposureTracker(pageTag)
                pageTrackers[pageTag] = s
                s
            }
        }

    }

    /**
     * Runs on the main looper, so reports started by message 1 are sent on the main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> reportPending()
            }
        }
    }

    private val pendingGroups = ArrayList<ExtraInfo>()
    /**
     * Each ExtraInfo key supplies the event name and base parameters, and its list becomes the
     * game_array payload.
     */
    private val pendingExposures = HashMap<ExtraInfo, List<JsonSource>>()

    /**
     * A null list or an exception gives an empty string, and items whose getJson is null are
     * skipped. For example, three items with one null give a two-element array.
     */
    fun convertToJson(exposureListBeans: List<JsonSource>?): String {
        val resultArray = JSONArray()
        try {
            if (exposureListBeans != null) {
                for (item in exposureListBeans) {
                    val itemJson = item.getJson() ?: continue
                    resultArray.put(itemJson)
                }
                return resultArray.toString()
            }
        } catch (e: Exception) {
            VLog.e("Exposure", "convertToJson error ", e)
        }
        return ""
    }

    fun flushNow() {
        // Removes a queued message 1 so that a delayed send does not run again on the lists that
        // were just emptied.
        handler.removeMessages(1)
        reportPending()
    }


    private fun reportPending() {
        try {

            pendingGroups.forEach { exposure ->
                val paramsMap = exposure.getParams()
                val eventName = exposure.getKey()
                // For example, "a|b" has exactly one separator and goes to reportSingleDelay,
                // while "ab" or "a|b|c" goes to traceDelayEvent.
                if (hasSingleSeparator(eventName)) {
                    DataReportUtils.reportSingleDelay(eventName, paramsMap)
                } else {
                    DataReportUtils.traceDelayEvent(eventName, 1, paramsMap)
                }
            }


            pendingExposures.forEach { (paramMap, exposureList) ->

                val exposureEventMap = HashMap<String, String>()

                // The parameters are copied first, so a game_array key set below replaces any
                // parameter of the same name.
                val tempParams = paramMap.getParams()
                if (tempParams != null) {
                    exposureEventMap.putAll(tempParams)
                }

                // A null or empty list adds no game_array key.
                if (!ListUtils.isNullOrEmpty(exposureList)) {
                    val jsonArray = convertToJson(exposureList)
                    exposureEventMap["game_array"] = jsonArray
                }

                val eventName = paramMap.getKey()
                if (hasSingleSeparator(eventName)) {
                    DataReportUtils.reportSingleDelay(eventName, exposureEventMap)
                } else {
                    DataReportUtils.traceDelayEvent(eventName, 1, exposureEventMap)
                }
            }
        } catch (e: Exception) {
            VLog.e("Exposure", " report error ", e)
        } finally {
            // The queues are cleared even after an exception, so entries not yet sent are dropped,
            // not kept for a later send.
            pendingGroups.clear()
            pendingExposures.clear()
        }
    }


    private fun hasSingleSeparator(text: String): Boolean {
        return text.count { it == '|' } == 1
    }

}
