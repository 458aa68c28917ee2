package util

/**
 * The main screen's launch times (System.nanoTime values): the last restart and the first window
 * focus after it. No file in this tree reads the creation and theme set-up times, so they are not kept.
 */
object LaunchTimeRecorder {
    // No file in this tree records a restart, so this stays 0 and a focus counts as a cold start.
    private var restartTime = 0L
    private var focusTime = 0L

    fun setCreateTime(time: Long) {}

    fun setThemeTime(time: Long) {}

    fun getRestartTime(): Long = restartTime

    fun setFocusTime(time: Long) {
        focusTime = time
    }

    fun getFocusTime(): Long = focusTime
}
