/*
 * Keeps the state for a push-notification settings screen and talks to two backends:
 * GameSettingsBridge reads and writes game settings, and PushSwitchManager2 fetches and syncs
 * per-user switches. Results reach observers through StateFlows keyed by setting key and through
 * LiveData keyed by an int switch kind. A failed write publishes the opposite of the requested
 * value so the UI can roll back. The error flow must be cleared with resetFallbackState after it
 * is handled, because a StateFlow does not emit a value equal to the one it already holds.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.util5.PushSwitchManager2

import com.vivo.ic.VLog
import com.vivo.push.switches.UserSwitchDS

import game.settings.GameSettingsBridge

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

class PushSettingViewModel : ViewModel() {

    companion object {
        private const val KEY_NO_INTERNET_PUSH_SETTING = "key_no_net_push_set"
        private const val KEY_RECOMMEND_PUSH_SETTING = "key_recommend_push_set"
        private const val KEY_ENGINE_NOTICE_ENABLE = "key_engine_notice_enable"
    }

    /**
     * Holds only one (key, value) pair at a time, so each new assignment replaces the one before.
     */
    private val _pushSwitchState = MutableStateFlow<Pair<String, Boolean>?>(null)
    val pushSwitchFlow = _pushSwitchState.asStateFlow()

    /**
     * Carries "1", "0" or "-1", as set in loadPushSettings.
     */
    val engineNoticeEnable = MutableLiveData<String>()

    val userSwitches = MutableLiveData<List<UserSwitchDS>>()

    val successResult = MutableLiveData<Pair<Int, Boolean>>()

    /**
     * The second element is the negated requested value, so observers can restore the switch to
     * its state before the change.
     */
    val failureResult = MutableLiveData<Pair<Int, Boolean>>()

    private val _errorFallbackState = MutableStateFlow<Pair<String, Boolean>?>(null)
    val errorFallbackFlow = _errorFallbackState.asStateFlow()

    fun updatePushSwitch(isChecked: Boolean, paramValue: String) {
        GameSettingsBridge.setGameSettings(isChecked, paramValue) { code, _ ->
            if (code == 0) {
                _pushSwitchState.value = Pair(paramValue, isChecked)
            } else {
                // Stores !isChecked, for example a failed attempt to turn a switch on publishes
                // (key, false).
                _errorFallbackState.value = Pair(paramValue, !isChecked)
            }
        }
    }

    fun updateUserSwitch(switchKind: Int, key: String, isChecked: Boolean) {
        PushSwitchManager2.syncSwitchStatus2(
            mutableListOf(
                UserSwitchDS(
                    key,
                    if (isChecked) 1 else 2,
                )
            ),
            {
                // postValue may be called from any thread and delivers the value on the main
                // thread.
                successResult.postValue(Pair(switchKind, isChecked))
            },
            {
                failureResult.postValue(Pair(switchKind, !isChecked))
            }
        )
    }

    fun resetFallbackState() {
        _errorFallbackState.value = null
    }

    fun loadUserSwitches() {
        PushSwitchManager2.fetchSwitchStatus(
            {
                userSwitches.postValue(it)
            },
            { _: Int ->
            }
        )
    }

    fun loadPushSettings() {
        GameSettingsBridge.getGameSettings { code, result ->
            try {
                if (code == 0) {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has(KEY_NO_INTERNET_PUSH_SETTING)) {
                        _pushSwitchState.value = Pair(KEY_NO_INTERNET_PUSH_SETTING, jsonObject.getBoolean(KEY_NO_INTERNET_PUSH_SETTING))
                    }
                    if (jsonObject.has(KEY_RECOMMEND_PUSH_SETTING)) {
                        // When both keys are present, this pair overwrites the no-internet pair
                        // set just above.
                        _pushSwitchState.value = Pair(KEY_RECOMMEND_PUSH_SETTING, jsonObject.getBoolean(KEY_RECOMMEND_PUSH_SETTING))
                    }
                    // "-1" when the engine notice setting is not reported at all
                    val enableBoolean = jsonObject.has(KEY_ENGINE_NOTICE_ENABLE)
                    // For example, {"key_engine_notice_enable": false} posts "0".
                    engineNoticeEnable.postValue(if (enableBoolean) {
                        if (jsonObject.getBoolean(KEY_ENGINE_NOTICE_ENABLE)) {
                            "1"
                        } else {
                            "0"
                        }
                    } else {
                        "-1"
                    })
                    VLog.d("PushSettingViewModel", "getPushSettingsFromHybrid success")
                } else {
                    VLog.e("PushSettingViewModel", "getPushSettingsFromHybrid failed")
                }
            } catch (e: Exception) {
                VLog.e("PushSettingViewModel", "getPushSettingsFromHybrid failed exception：$e")
            }
        }
    }

    fun queryPushSettings(callback: () -> Unit = {}) {
        GameSettingsBridge.enableNoticePerm { code, result ->
            if (code == 0) {
                try {
                    val engineNoticEnableJsonObject = JSONObject(result)
                    // The callback runs only when the code is 0 and "result" is 0 or 1, while any
                    // other value, a missing field or bad JSON skips it without any signal.
                    if (engineNoticEnableJsonObject.getInt("result") == 0
                        || engineNoticEnableJsonObject.getInt("result") == 1) {
                        callback.invoke()
                    }
                } catch (e: Exception) {}
            }
        }
    }

}
