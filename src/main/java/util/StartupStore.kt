package util

import app.storage.PrefsAccessor

/**
 * Whether the main screen's after-consent start-up checks have run once (kept across launches).
 */
object StartupStore {
    fun isStartupInitialized(): Boolean = PrefsAccessor.getBoolean("startup_initialized", false)

    fun markStartupInitialized() {
        PrefsAccessor.getFlag("startup_initialized", true)
    }
}
