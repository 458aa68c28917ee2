/*
 * Sends three analytics events for real-name exposure, click and dialog exposure. Each is tagged
 * with "1"/"0" flags for login state and cached verification status. The two exposure events are
 * traced immediately and the click event is traced with a delay.
 */
package com.vivo.minigamecenter.page.realname

import app.report.DataReportUtils
import java.util.HashMap

object RealNameReporter {

    fun reportRealNameExposure(){
        val map = HashMap<String,String>()
        map["is_land"] = if (RealNameManager.isLoggedIn()) "1" else "0"
        // This reads RealNameManager's cache, so it reports "0" until some real-name info has been
        // loaded.
        map["is_realname"] = if (RealNameManager.isRealNameVerified()) "1" else "0"
        DataReportUtils.traceImmediateEvent("011|012|01|113", 2, map)
    }


    fun reportRealNameClick(){
        val map = HashMap<String,String>()
        map["is_land"] = if (RealNameManager.isLoggedIn()) "1" else "0"
        map["is_realname"] = if (RealNameManager.isRealNameVerified()) "1" else "0"
        DataReportUtils.traceDelayEvent("011|012|02|113", 1, map)
    }

    fun reportRealNameDialogExposure(){
        val map = HashMap<String,String>()
        map["is_land"] = if (RealNameManager.isLoggedIn()) "1" else "0"
        map["is_realname"] = if (RealNameManager.isRealNameVerified()) "1" else "0"
        DataReportUtils.traceImmediateEvent("011|013|01|113", 1, map)
    }
}
