/*
 * Reports shortcut-related events, each tagging source as 1 when the visit came from a shortcut
 * and 0 otherwise.
 */
package app.shortcut

import app.report.DataReportUtils
import java.util.HashMap

object ShortcutReporter {
    /**
     * Only the exact string shortcut maps to 1; null or any other value, including Shortcut, gives
     * 0.
     */
    fun toSourceValue(source: String?): String {
        return if (source == "shortcut") "1" else "0"
    }

    fun reportSourceVisit(source: String?) {
        // Visit and close events go through reportSingleDelay, while show, button status and tab
        // click use reportSingleImmediate.
        DataReportUtils.reportSingleDelay("00354|113", object : HashMap<String, String?>() {
            init {
                put("source", toSourceValue(source))
            }
        })
    }

    fun reportSourceShow(source: String?) {
        DataReportUtils.reportSingleImmediate("00350|113", object : HashMap<String, String?>() {
            init {
                put("source", toSourceValue(source))
            }
        })
    }

    fun reportSourceClose(source: String?) {
        DataReportUtils.reportSingleDelay("00348|113", object : HashMap<String, String?>() {
            init {
                put("source", toSourceValue(source))
            }
        })
    }

    fun reportButtonStatus(source: String?, isOpen: Boolean) {
        DataReportUtils.reportSingleImmediate("00352|113", object : HashMap<String, String?>() {
            init {
                put("source", toSourceValue(source))
                // isOpen true is sent as btn_status 1, and false as 0.
                put("btn_status", if (isOpen) "1" else "0")
            }
        })
    }

    fun reportTabClick(source: String?, tabName: String?) {
        DataReportUtils.reportSingleImmediate("00356|113", object : HashMap<String, String?>() {
            init {
                put("source", toSourceValue(source))
                // tabName is passed through unchanged and may be null.
                put("tab_name", tabName)
            }
        })
    }
}
