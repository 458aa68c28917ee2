package download

/** Packages whose download the main screen has already requested in this session. */
object DownloadDedup {
    // No file in this tree records a requested download, so there is nothing to clear.
    fun clear() {}
}
