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

    /** Stores when the main screen last finished its start-up with the policy checked. */
    fun recordPolicyCheck() {
        PrefsAccessor.hasLongValue("policy_check_time", System.currentTimeMillis())
    }
}
