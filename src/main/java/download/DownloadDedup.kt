package download

/** Packages whose download the main screen has already requested in this session. */
object DownloadDedup {
    private val requested = HashSet<String>()

    fun clear() {
        synchronized(requested) { requested.clear() }
    }
}
