/*
 * Holds one page's trace report state: resume marks a start time and pause reports, but each only
 * while autoReport is on. report sends params through reportTraceImmediate with trace id 1 and
 * then clears started, so each start yields at most one report.
 */
package app.report

class ReportSession(id: String, intercept: Boolean) {
    private var params: HashMap<String, String>? = null
    private var pierceParams: HashMap<String, String>? = null
    private var pageId: String? = null
    private var startTime: Long = 0
    private var intercept = false
    private var started = false
    private var paused = false
    private var autoReport = true

    init {
        setup(id, intercept, true)
    }

    fun setup(pageId: String?, intercept: Boolean, autoReport: Boolean) {
        this.pageId = pageId
        this.intercept = intercept
        this.autoReport = autoReport
    }

    fun pause() {
        paused = false
        if (autoReport) {
            report()
        }
    }

    fun resume() {
        paused = true
        if (autoReport) {
            markStart()
        }
    }

    fun setParams(params: HashMap<String, String>?) {
        this.params = params
    }

    fun markStart() {
        this.startTime = System.currentTimeMillis()
        this.started = true
    }

    fun report() {
        // Nothing is sent before markStart or without params; params is the caller's map and gets
        // the common fields added in place.
        if (!started || this.params == null) {
            return
        }
        DataReportUtils.reportTraceImmediate(pageId, 1, params, pierceParams, intercept)
        started = false
    }
}
