/*
 * Holds app-wide counters, timestamps and flags as mutable fields, and resetCounters clears the
 * launch, pause and time values.
 */
package app.util5

object StatsCounter {

    var enabled = true

    var launchCount = 0L

    var launchTime = 0L

    var pauseCount = 0L

    var foregroundTime = 0L

    var backgroundTime = 0L

    var sessionStart = 0L

    var sessionEnd = 0L

    var exposeCount = 0L

    var clickCount = 0L

    var loadCount = 0L

    var errorCount = 0L

    var uploadCount = 0L

    var reportCount = 0L

    var pendingCount = 0L

    var resumeTime = 0L

    var splashLaunched = false

    var lastTimestamp = 0L

    var lastDuration = 0L

    /**
     * Only eight fields are reset. enabled, splashLaunched, the session, exposure, click, load,
     * error, upload, report and pending values all keep their current values.
     */
    fun resetCounters() {
        launchCount = 0
        launchTime = 0
        pauseCount = 0
        foregroundTime = 0
        backgroundTime = 0
        resumeTime = 0
        lastTimestamp = 0
        lastDuration = 0
    }
}
