/*
 * Sends two report events at once through DataReportUtils, each under its own fixed key.
 */
package report3

import app.report.DataReportUtils

object EventReporter {
    fun reportBanner(id: String?) {
        val hashMap = HashMap<String, String?>()
        hashMap["banner_id"] = id
        DataReportUtils.reportSingleImmediate("004|011|02|113", hashMap)
    }

    fun reportMarkedSource(isMark: Int?, sourceWord: String?) {
        val hashMap = HashMap<String, String?>()
        // A null isMark is stored as a null value, not as a string.
        hashMap["is_mark"] = isMark?.toString()
        hashMap["sourword"] = sourceWord
        DataReportUtils.reportSingleImmediate("004|012|02|113", hashMap)
    }
}
