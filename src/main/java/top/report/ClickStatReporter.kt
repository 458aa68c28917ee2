/*
 * Reports a package click and a button click through DataReportUtils.reportSingleDelay. A null
 * argument is put into the map as a null value.
 */
package top.report

import app.report.DataReportUtils

object ClickStatReporter {
    fun reportButtonClick(btnName: String?, packageName: String?) {
        DataReportUtils.reportSingleDelay(
            "00347|113",
            hashMapOf("btn_name" to btnName, "package" to packageName)
        )
    }

    fun reportPackageClick(packageName: String?) {
        val param = hashMapOf("package" to packageName)
        DataReportUtils.reportSingleDelay(
            "00346|113",
            param
        )
    }
}
