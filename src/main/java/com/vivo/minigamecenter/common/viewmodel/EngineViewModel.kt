/*
 * Adds a game's shortcut to the desktop through the hybrid platform. It checks the platform
 * version first, asks the repository whether a shortcut already exists for the package, and
 * installs one when it is absent or when the check fails. Results reach observers only through
 * statusLiveData as integer codes, and a successful install posts nothing.
 */
package com.vivo.minigamecenter.common.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.data.engine.EngineRepository
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import result.DataResult
import hybrid.HybridSdk
import hybrid.PlatformInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class EngineViewModel : ViewModel() {

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Read once when the view model is created; a null result sends every add2Desktop call to
     * status 4.
     */
    private val engineInfo: PlatformInfo? = HybridSdk.getPlatformInfo(BaseApplication.appContext)

    private val repository: EngineRepository = EngineRepository(dispatcher)

    private val status: MutableLiveData<Int> = MutableLiveData()

    val statusLiveData: LiveData<Int> = status

    fun add2Desktop(gameBean: GameBean) {
        if (isEngineSupported()) {
            // Posts 4 and makes no repository call when platform info is missing or its version is
            // below 1050.
            status.value = 4
            return
        }
        // viewModelScope runs on the main dispatcher, so status.value can be set directly after
        // each suspend call resumes.
        viewModelScope.launch {
            try {
                val queryGameShortcutsResult = repository.queryGameShortcuts(arrayOf(gameBean.pkgName))
                when(queryGameShortcutsResult) {
                    is DataResult.Success -> {
                        if (!TextUtils.isEmpty(queryGameShortcutsResult.data)) {
                            val jsonArray = JSONArray(queryGameShortcutsResult.data)
                            // Only a one-element array naming this package is acted on; an empty
                            // result or any other shape leaves status unchanged.
                            if (jsonArray.length() == 1 && jsonArray.getJSONObject(0).getString("pkgName") == gameBean.pkgName) {
                                val isExist = jsonArray.getJSONObject(0).getBoolean("isExist")
                                if (isExist) {
                                    status.value = 3
                                } else {
                                    installGameShortcut(gameBean)
                                }
                            }
                        }
                    }
                    is DataResult.Failure -> {
                        installGameShortcut(gameBean)
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON or a missing field also lands here and falls back to installing.
                installGameShortcut(gameBean)
            }
        }
    }

    private fun isEngineSupported() = engineInfo == null || engineInfo.platformVersion < 1050

    private suspend fun installGameShortcut(bean: GameBean) {
        try {
            val installGameShortcutResult = repository.installGameShortcut(bean.pkgName,
                bean.gameName)
            if (installGameShortcutResult is DataResult.Success) {
                VLog.d(TAG, "Succeed")
            } else {
                status.value = 2
                VLog.d(TAG, "Failed")
            }
        } catch (e: Exception) {
            status.value = 2
            VLog.d(TAG, "Failed")
        }
    }

    companion object {

        private const val TAG = "EngineViewModel"
    }
}
