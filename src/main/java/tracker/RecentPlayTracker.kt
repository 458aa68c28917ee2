package tracker

/** The recent-play card's showing, started when the card shows and stopped when it hides. */
object RecentPlayTracker {
    // What it reports (event id and keys) is in no file: these send nothing.
    fun start() {}

    fun stop() {}
}
