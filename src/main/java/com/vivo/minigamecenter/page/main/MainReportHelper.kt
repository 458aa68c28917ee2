/*
 * Sends a one-field description to analytics at once, with separate event ids for errors and
 * warnings; a null message is sent as a null description.
 */
package com.vivo.minigamecenter.page.main

import app.report.DataReportUtils

object MainReportHelper {
    fun reportError(msg: String?) {
        val data = HashMap<String, String?>()
        data["description"] = msg
        DataReportUtils.reportSingleImmediate("00332|113", data)
    }

    fun reportWarning(msg: String?) {
        val data = HashMap<String, String?>()
        data["description"] = msg
        DataReportUtils.reportSingleImmediate("00331|113", data)
    }
}
