package util

/** Download tasks cached by package name while the main screen is open. */
class DownloadTaskCache private constructor() {
    // No file in this tree caches a download task, so there is nothing to clear.
    fun clear() {}

    companion object {
        private val instance = DownloadTaskCache()

        @JvmStatic
        fun getInstance(): DownloadTaskCache = instance
    }
}
