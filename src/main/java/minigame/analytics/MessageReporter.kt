/*
 * Sends immediate analytics events for messages, tagging each with a start type string.
 */
package minigame.analytics

import app.report.DataReportUtils

object MessageReporter {

    fun getMessageStartType(type: Int): String {
        // Maps 0, 1 and 2 to "1", "2" and "3"; any other type, such as 5, reports an empty string.
        when (type) {
            0 -> return "1"
            1 -> return "2"
            2 -> return "3"
        }
        return ""
    }

    fun reportContent(content: String?, type: Int) {
        val params = HashMap<String, String?>().apply {
            // A null content is still put into the map.
            put("b_content", content)
            put("message_start_type", getMessageStartType(type))
        }
        DataReportUtils.traceImmediateEvent("038|001|01|113", 1, params)
    }

    fun reportStart(type: Int) {
        val params = HashMap<String, String>().apply {
            put("message_start_type", getMessageStartType(type))
        }
        DataReportUtils.traceImmediateEvent("038|001|02|113", 1, params)
    }
}
