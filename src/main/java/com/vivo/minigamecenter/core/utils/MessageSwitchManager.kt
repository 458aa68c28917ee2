/*
 * Keeps four push-message switches as booleans in preferences and mirrors them to the push SDK
 * through PushSdkManager. Reads go straight to preferences. Writes go through updateSwitchStatus,
 * and every open helper calls it with a target of true. pushSwitchesToSdk instead sends each
 * switch's current local state without changing preferences.
 */
package com.vivo.minigamecenter.core.utils

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.push.switches.UserSwitchDS
import com.vivo.minigamecenter.core.util.PreferencesUtils as SwitchPreferenceHelper
import app.util5.WorkerThread

object MessageSwitchManager {

    private const val KEY_GAME_UPDATE = "key_game_update"
    private const val KEY_TICKET = "key_ticket"
    private const val KEY_SIGN = "key_sign"
    private const val KEY_FREE = "key_free"

    /**
     * Maps local preference keys to the switch names sent to the SDK; a key missing here can be
     * stored locally but is never synced.
     */
    private val switchKeyMap = mapOf(
        KEY_GAME_UPDATE to "push_recent_game_update",
        KEY_TICKET to "push_ticket_message",
        KEY_SIGN to "push_sign_in",
        KEY_FREE to "push_ad_free"
    )

    fun isSwitchEnabled(key: String): Boolean {
        // With the default of true, any switch that was never written reports as enabled.
        return SwitchPreferenceHelper.getBoolean(BaseApplication.getContext(), key, true)
    }

    // Only keys whose stored state differs from the target are synced; the local state is saved once the SDK confirms.
    fun updateSwitchStatus(keys: List<String>, targetState: Boolean, callback: () -> Unit = {}) {
        val updateList = mutableListOf<UserSwitchDS>()
        val keysToUpdate = mutableListOf<String>()

        keys.forEach { key ->
            val currentState = isSwitchEnabled(key)
            if (currentState != targetState) {
                // Unmapped keys are skipped silently. Example: keys [KEY_SIGN, KEY_TICKET] with
                // target true, sign stored as false and ticket never stored; only push_sign_in is
                // sent, with status 1, and only KEY_SIGN is saved.
                switchKeyMap[key]?.let {
                    updateList.add(
                        UserSwitchDS(
                            it, if (targetState) 1 else 2
                        )
                    )
                    keysToUpdate.add(key)
                }
            }
        }

        if (updateList.isNotEmpty()) {
            // No onError is passed, so when the SDK reports failure neither preferences nor the
            // callback are touched; on success both run on WorkerThread.
            PushSdkManager.updatePushConfig(updateList, {
                WorkerThread.post {
                    keysToUpdate.forEach { key ->
                        SwitchPreferenceHelper.putBoolean(
                            BaseApplication.getContext(), key, targetState
                        )
                    }
                    callback()
                }
            })
        } else {
            // When nothing needs syncing, the callback runs at once on the caller's thread.
            callback()
        }
    }

    fun openTicketPushSwitchStatus() = updateSwitchStatus(listOf(KEY_TICKET), true)

    fun openSignPushSwitchStatus() = updateSwitchStatus(listOf(KEY_SIGN), true)

    fun openAdFreePushSwitchStatus() = updateSwitchStatus(listOf(KEY_FREE), true)

    fun openGameUpdatePushSwitchStatus(callback: () -> Unit = {}) = updateSwitchStatus(listOf(KEY_GAME_UPDATE), true, callback)

    fun openAllPushSwitchStatus(callback: () -> Unit = {}) = updateSwitchStatus(listOf(KEY_GAME_UPDATE, KEY_TICKET, KEY_SIGN, KEY_FREE), true, callback)

    fun openWelfarePushSwitchStatus(callback: () -> Unit = {}) = updateSwitchStatus(listOf(KEY_SIGN, KEY_TICKET, KEY_FREE), true, callback)

    fun isAdFreeSwitchEnabled() = isSwitchEnabled(KEY_FREE)

    fun isGameUpdateSwitchEnabled() = isSwitchEnabled(KEY_GAME_UPDATE)

    fun isSignSwitchEnabled() = isSwitchEnabled(KEY_SIGN)

    /**
     * Leaves out the game-update switch, while hasAnySwitchEnabled checks all four.
     */
    fun areAllCoreSwitchesEnabled() = isSignSwitchEnabled() && isSwitchEnabled(KEY_TICKET) && isAdFreeSwitchEnabled()

    fun hasAnySwitchEnabled(): Boolean = isSignSwitchEnabled() || isSwitchEnabled(KEY_TICKET) ||
            isAdFreeSwitchEnabled() || isGameUpdateSwitchEnabled()

    fun pushSwitchesToSdk() {
        val list = mutableListOf<UserSwitchDS>()
        for ((key, sdkKey) in switchKeyMap) {
            val enabled = isSwitchEnabled(key)
            val status = if (enabled) 1 else 2 // 1 = enabled, 2 = disabled
            list.add(UserSwitchDS(sdkKey, status))
        }
        // Sends all four entries with no callback.
        PushSdkManager.updatePushConfig(list)
    }
}
