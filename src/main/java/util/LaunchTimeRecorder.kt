package util

/**
 * The main screen's launch times (System.nanoTime values): creation, theme set-up, the last
 * restart and the first window focus after it.
 */
object LaunchTimeRecorder {
    private var createTime = 0L
    private var themeTime = 0L
    // No file in this tree records a restart, so this stays 0 and a focus counts as a cold start.
    private var restartTime = 0L
    private var focusTime = 0L

    fun setCreateTime(time: Long) {
        createTime = time
    }

    fun setThemeTime(time: Long) {
        themeTime = time
    }

    fun getRestartTime(): Long = restartTime

    fun setFocusTime(time: Long) {
        focusTime = time
    }

    fun getFocusTime(): Long = focusTime
}
