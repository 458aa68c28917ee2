/*
 * Collects exposure events, batches them and sends them through DataReportUtils, and offers
 * view-visibility tests plus a registry of per-page list trackers. addExposure queues either a
 * page-level entry or a list of items under an ExtraInfo key, then restarts a one-second timer on
 * the main looper. When the timer fires, or when flush is called, reportAll sends every queued
 * entry and empties both queues. The companion holds the shared instance, the tag-to-tracker map
 * and the visibility checks used by list code.
 */
package exposure

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import app.report.DataReportUtils
import app.ui2.ListUtils
import com.vivo.ic.VLog
import contracts.ExtraInfo
import contracts.JsonSource
import org.json.JSONArray

class ExposureReporter {
    /**
     * Items waiting to be sent, per key. Equal ExtraInfo keys share one list, so repeated calls
     * for the same key before a send are merged into one event.
     */
    private val pendingExposures = HashMap<ExtraInfo, MutableList<JsonSource>>()
    /**
     * Keys reported without items. A key added twice here is sent twice.
     */
    private val pendingPages = mutableListOf<ExtraInfo>()
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Message 1 is the debounce timer set by addExposure, so reportAll runs on the main
            // thread here.
            if (msg.what == 1) reportAll()
        }
    }

    fun addExposure(key: ExtraInfo?, list: List<JsonSource>?) {
        key ?: return
        // A disabled key still gets through when it carries items; only the case of a disabled key
        // with no items is dropped.
        if (!key.isEnabled() && ListUtils.isNullOrEmpty(list)) return
        // Cancelling and re-posting the timer means a burst of calls is sent once, one second
        // after the last call.
        handler.removeMessages(1)
        if (ListUtils.isNullOrEmpty(list)) pendingPages.add(key) else {
            if (pendingExposures.containsKey(key)) {
                pendingExposures[key]!!.addAll(list!!)
            } else {
                // Copies the items into a list owned by this class, so later merges do not touch
                // the caller's list.
                val newList = mutableListOf<JsonSource>().apply { addAll(list!!) }
                pendingExposures[key] = newList
            }
        }
        handler.sendEmptyMessageDelayed(1, 1000L)
    }

    /**
     * Serialises each item's getJson result into a JSON array string, skipping items whose result
     * is null. On a null list, or when any step throws (for example a null element hitting the
     * !!), the result is the empty string, because jsonStr is set only after the whole loop
     * completes.
     */
    fun toJson(list: List<JsonSource?>?): String {
        var jsonArray = JSONArray()
        var jsonStr = ""
        if (list != null) {
            try {
                list.forEach { jsonArray.put(it!!.getJson() ?: return@forEach) }
                jsonStr = jsonArray.toString()
            } catch (e: Exception) {
                VLog.e("Exposure", "convertToJson error ", e)
            }
        }
        return jsonStr
    }

    /**
     * Sends queued entries at once on the calling thread, after cancelling the timer so it does
     * not run a second, empty pass.
     */
    fun flush() { handler.removeMessages(1); reportAll() }

    /**
     * Page entries go first, then item lists. For each one, a key with exactly one '|' goes to
     * reportSingleDelay, and any other key goes to traceDelayEvent.
     */
    private fun reportAll() {
        try {
            pendingPages.forEach {
                val param = it.getParams()
                val key = it.getKey()
                if (hasOneSeparator(key)) {
                    DataReportUtils.reportSingleDelay(key, param)
                } else {
                    DataReportUtils.traceDelayEvent(key, 1, param)
                }
            }
            pendingExposures.forEach {
                val param = HashMap<String, String>()
                // The key's own params are copied first, so a 'game_array' entry among them is
                // replaced by the item JSON.
                it.key.getParams()?.apply { param.putAll(this) }
                if (!ListUtils.isNullOrEmpty(it.value)) {
                    param["game_array"] = toJson(it.value)
                }
                val key = it.key.getKey()
                if (hasOneSeparator(key)) {
                    DataReportUtils.reportSingleDelay(key, param)
                } else {
                    DataReportUtils.traceDelayEvent(key, 1, param)
                }
            }
        } catch (e: Exception) {
            VLog.e("Exposure", " report error ", e)
        } finally {
            // Clearing in finally drops every queued entry even when a report threw partway
            // through, so nothing is retried.
            pendingPages.clear()
            pendingExposures.clear()
        }
    }

    /**
     * Counts '|' characters: "a|b" gives true, while "ab" and "a|b|c" give false.
     */
    private fun hasOneSeparator(s: String): Boolean {
        var count = 0
        for (ch in s) if (ch == '|') count++
        return count == 1
    }

    companion object {
        private val INSTANCE = ExposureReporter()
        fun getInstance(): ExposureReporter = INSTANCE

        /**
         * Tag-to-tracker map shared by all callers through the companion. Entries stay until
         * removePageTracker or clearTrackers removes them.
         */
        private val pageTrackers = HashMap<String, ListExposureTracker>()

        /**
         * Checks that more than half of the view's width and of its height are visible, after
         * taking off the part beyond the container given by superTop and superBottom. Example:
         * superTop 100 and superBottom 1100 give a container height of 1000. A 200-tall view at
         * window top 850 ends at 1050, so adjusted is 1100 - 1050 = 50. A 200-tall visible rect
         * then leaves 150/200 = 0.75, which passes.
         */
        fun isVisibleInRange(view: View?, superTop: Int, superBottom: Int): Boolean {
            if (view == null) return false
            val width = view.width
            val height = view.height
            val position = IntArray(2)
            view.getLocationInWindow(position)
            val top = position[1]
            val bottom = top + view.height
            var adjusted = superTop
            val viewHeight = superBottom - superTop
            if (bottom > viewHeight) {
                // A view that runs past the container height and also starts above superTop is
                // counted as not visible.
                if (top < superTop) return false else {
                    if (superBottom - bottom > 0) adjusted = bottom - viewHeight
                }
            } else {
                // When the view ends within the container height, nothing is taken off the visible
                // height.
                adjusted = 0
            }
            val visibleRect = Rect()
            if (view.getGlobalVisibleRect(visibleRect)) {
                val visibleWidth = visibleRect.width()
                val remaining = visibleRect.height() - adjusted
                val widthPercent = (visibleWidth / width.toDouble())
                val heightPercent = (remaining / height.toDouble())
                return (widthPercent > 0.5) && (heightPercent > 0.5)
            }
            return false
        }

        /**
         * Uses only the global visible rect. A 100x200 view showing 60x90 gives ratios of 0.6 and
         * 0.45, so it fails on height.
         */
        fun isMostlyVisible(view: View?): Boolean {
            if (view == null) return false
            val width = view.width
            val height = view.height
            val visibleRect = Rect()
            if (view.getGlobalVisibleRect(visibleRect)) {
                val visibleWidth = visibleRect.width()
                val visibleHeight = visibleRect.height()
                val widthPercent = (visibleWidth / width.toDouble())
                val heightPercent = (visibleHeight / height.toDouble())
                return (widthPercent > 0.5) && (heightPercent > 0.5)
            }
            return false
        }

        /**
         * Same test as isVisibleInRange, but the view's bottom comes from its top relative to its
         * parent, and a view above superTop is not rejected early.
         */
        fun isVisibleWithTop(view: View?, superTop: Int, superBottom: Int): Boolean {
            if (view == null) return false
            val width = view.width
            val height = view.height
            val bottom = view.top + view.height
            var adjusted = superTop
            val viewHeight = superBottom - superTop
            if (bottom > viewHeight) {
                if (superBottom - bottom > 0) adjusted = bottom - viewHeight
            } else {
                adjusted = 0
            }
            val visibleRect = Rect()
            if (view.getGlobalVisibleRect(visibleRect)) {
                val visibleWidth = visibleRect.width()
                val remaining = visibleRect.height() - adjusted
                val widthPercent = (visibleWidth / width.toDouble())
                val heightPercent = (remaining / height.toDouble())
                return (widthPercent > 0.5) && (heightPercent > 0.5)
            }
            return false
        }

        fun clearTrackers() {
            pageTrackers.clear()
        }

        fun removePageTracker(pageTag: String?) {
            if (TextUtils.isEmpty(pageTag)) return
            pageTrackers.remove(pageTag)
        }

        /**
         * Returns null for an empty tag. Otherwise it reuses the tracker stored for that tag, so
         * every caller with the same tag shares one tracker.
         */
        fun getOrCreatePageTracker(pageTag: String): ListExposureTracker? {
            if (TextUtils.isEmpty(pageTag)) return null
            if (pageTrackers.containsKey(pageTag)) return pageTrackers[pageTag]
            val tracker = ListExposureTracker(pageTag)
            pageTrackers[pageTag] = tracker
            return tracker
        }
    }
}
