/*
 * Sends preload start, success and failure events through DataReportUtils, each as a map of string
 * parameters built in the init block of an anonymous HashMap.
 */
package app.preload

import app.report.DataReportUtils

object PreloadReporter {
    fun reportPreloadFailure(pkgName: String, preLoadType: String, errorCode: Int?) {
        // Failure and success share event id 00392|113 and differ only by is_succ; error_code is
        // put as null when errorCode is null.
        DataReportUtils.reportSingleImmediate("00392|113", object : java.util.HashMap<String, String?>() {
            init {
                put("package", pkgName)
                put("preload_type", preLoadType)
                put("is_succ", "0")
                put("error_code", errorCode?.toString())
            }
        })
    }

    fun reportPreloadStart(pkgName: String, preLoadType: String) {
        DataReportUtils.reportSingleImmediate("00391|113", object : java.util.HashMap<String, String>() {
            init {
                put("package", pkgName)
                put("preload_type", preLoadType)
            }
        })
    }

    fun reportPreloadSuccess(pkgName: String, preLoadType: String) {
        DataReportUtils.reportSingleImmediate("00392|113", object : java.util.HashMap<String, String>() {
            init {
                put("package", pkgName)
                put("preload_type", preLoadType)
                put("is_succ", "1")
            }
        })
    }
}
