package util

/** Download tasks cached by package name while the main screen is open. */
class DownloadTaskCache private constructor() {
    private val tasks = HashMap<String, Any>()

    fun clear() {
        synchronized(tasks) { tasks.clear() }
    }

    companion object {
        private val instance = DownloadTaskCache()

        @JvmStatic
        fun getInstance(): DownloadTaskCache = instance
    }
}
