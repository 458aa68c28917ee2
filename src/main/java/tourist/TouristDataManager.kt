package tourist

/** Data kept while the user browses in tourist mode, dropped once the policy is agreed. */
object TouristDataManager {
    // No file in this tree stores tourist-mode data apart from the mode flag itself, which
    // TouristModeManager.startup() clears.
    fun clear() {}
}
