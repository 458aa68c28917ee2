package app.util5

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.util.PreferencesUtils
import com.vivo.push.switches.UserSwitchDS

/**
 * Each key maps to a push topic. The local preference is the on/off state, and the topic is what
 * gets synced to the push service.
 */
object PushSwitchManager {

    private val keyTopicMap = mapOf(
        "key_game_update" to "push_recent_game_update",
        "key_ticket" to "push_ticket_message",
        "key_gift_pack" to "push_gift_pack",
        "key_sign" to "push_sign_in",
        "key_free" to "push_ad_free"
    )

    private fun applySwitches(keys: List<String>, callback: () -> Unit, value: Boolean) {
        keys.forEach { key ->
            PreferencesUtils.putBoolean(
                BaseApplication.getAppContext(), key, value
            )
        }
        // Runs only after every key has been written, so the callback sees the new values.
        callback.invoke()
    }

    private fun applySwitchesAsync(keys: List<String>, callback: () -> Unit, value: Boolean) {
        WorkerThread.post {
            applySwitches(keys, callback, value)
        }
    }

    fun enableAll(callback: () -> Unit = { }) {
        updateSwitches(listOf("key_game_update", "key_ticket", "key_sign", "key_free", "key_gift_pack"), true, callback)
    }

    fun enableSign() {
        updateSwitches(listOf("key_sign"), true)
    }

    fun enableTicket() {
        updateSwitches(listOf("key_ticket"), true)
    }

    fun enableGameUpdate(callback: () -> Unit = { }) {
        updateSwitches(listOf("key_game_update"), true, callback)
    }

    fun enableGiftPack() {
        updateSwitches(listOf("key_gift_pack"), true)
    }

    fun enableFree() {
        updateSwitches(listOf("key_free"), true)
    }

    fun enableCore(callback: () -> Unit) {
        // Covers all switches except game updates.
        updateSwitches(listOf("key_sign", "key_ticket", "key_free", "key_gift_pack"), true, callback)
    }

    fun syncAllSwitches() {
        // Sends every mapped topic with its current state, using 1 for on and 2 for off.
        val switches = keyTopicMap.map { (key, topic) ->
            UserSwitchDS(topic, if (isEnabled(key)) 1 else 2)
        }
        PushSwitchManager2.syncSwitchStatus2(switches)
    }

    /**
     * A key that was never stored counts as enabled.
     */
    fun isEnabled(key: String): Boolean {
        return PreferencesUtils.getBoolean(BaseApplication.getAppContext(), key, true)
    }

    fun isSignEnabled() = isEnabled("key_sign")
    fun isGameUpdateEnabled() = isEnabled("key_game_update")
    fun isFreeEnabled() = isEnabled("key_free")

    fun isCoreEnabled(): Boolean {
        return isEnabled("key_sign") && isEnabled("key_ticket") && isEnabled("key_gift_pack") && isEnabled("key_free")
    }

    fun isAllEnabled(): Boolean {
        return isEnabled("key_sign") && isEnabled("key_ticket") && isEnabled("key_free") && isEnabled("key_gift_pack") && isEnabled("key_game_update")
    }

    fun isAnyEnabled(): Boolean {
        return isEnabled("key_sign") || isEnabled("key_ticket") || isEnabled("key_free") || isEnabled("key_gift_pack") || isEnabled("key_game_update")
    }

    /**
     * Only keys whose stored value differs from the requested one and that have a topic are
     * synced. Local values are written only from the sync callback, on the worker thread, so they
     * change after the push state. If the sync fails, the local values stay and the callback runs
     * at once, so the caller reads the unchanged state. If nothing changed, the callback runs at
     * once on the caller's thread.
     */
    fun updateSwitches(keys: List<String>, value: Boolean, callback: () -> Unit = { }) {
        val switchList = ArrayList<UserSwitchDS>()
        val changedKeys = ArrayList<String>()

        for (key in keys) {
            if (isEnabled(key) != value) {
                val topic = keyTopicMap[key]
                if (topic != null) {
                    // switch state: 1 = on, 2 = off
                    switchList.add(UserSwitchDS(topic, if (value) 1 else 2))
                    changedKeys.add(key)
                }
            }
        }

        if (switchList.isNotEmpty()) {
            PushSwitchManager2.syncSwitchStatus2(switchList, {
                applySwitchesAsync(changedKeys, callback, value)
            }, { callback.invoke() })
        } else {
            callback.invoke()
        }
    }
}
