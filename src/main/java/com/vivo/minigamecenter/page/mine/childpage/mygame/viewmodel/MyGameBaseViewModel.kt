/*
 * Shared view model for my-game pages: it exposes the page state, the game list and a map of
 * selected games as LiveData, leaves login, emptiness and data loading to subclasses, and adds
 * games to the home screen through the history repository. Both repositories receive the IO
 * dispatcher, while state changes and toasts happen on the calling thread, which in add2Desktop is
 * the main thread of viewModelScope.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.source.MyGameRepository
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.source.MyHistoryRepository
import com.vivo.minigamecenter.widgets.StateLayout
import hybrid.HybridSdk
import hybrid.PlatformInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import result.DataResult
import org.json.JSONArray

abstract class MyGameBaseViewModel : ViewModel() {
    companion object {
        private const val TAG = "BaseViewModel"
    }

    /**
     * Set through value, so the state setters below must be called on the main thread.
     */
    private val mutableState = MutableLiveData<StateLayout.State>()
    val state: LiveData<StateLayout.State> = mutableState

    val mutableGames = MutableLiveData<List<MyGameItem>>()
    val games: LiveData<List<MyGameItem>> = mutableGames

    /**
     * Keyed by package name; markCheckedGames reads only its keys.
     */
    val mutableGameMap = MutableLiveData<Map<String, GameBean>>(mutableMapOf())
    val gameMap: LiveData<Map<String, GameBean>> = mutableGameMap

    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val historyRepository = MyHistoryRepository(dispatcher)
    val shortcutRepository = MyGameRepository(dispatcher)
    /**
     * Read once when the view model is created; a null result makes isOldVersion true.
     */
    private var romInfo: PlatformInfo? = HybridSdk.getPlatformInfo(BaseApplication.appContext)
    val isOldVersion: Boolean
        get() = romInfo == null || romInfo!!.platformVersion < 1050
    abstract fun isLoggedIn(): Boolean
    abstract fun isEmpty2(): Boolean
    abstract fun requestData(isRefresh: Boolean)
    fun loadData() {
        requestData(false)
    }

    fun refreshData() {
        requestData(true)
    }

    fun retryLoad() {
        loadData()
    }

    fun showLoading() {
        mutableState.value = StateLayout.State.SHOW_LOADING
    }

    fun dismissLoading() {
        mutableState.value = StateLayout.State.DISMISS_LOADING
    }

    fun showError() {
        mutableState.value = StateLayout.State.ERROR
    }

    fun showLogin() {
        mutableState.value = StateLayout.State.LOGIN
    }

    /**
     * A logged-in user always gets a refresh; otherwise an empty page gets a plain load and any
     * other page a refresh.
     */
    fun reload() {
        when {
            isLoggedIn() -> {
                refreshData()
            }

            isEmpty2() -> {
                loadData()
            }

            else -> {
                refreshData()
            }
        }
    }

    /**
     * Only ever sets checked to true, so items whose package is not in the map keep whatever
     * checked value they already had.
     */
    fun markCheckedGames(data: List<MyGameItem>) {
        val gameMap = mutableGameMap.value
        val map = gameMap?.keys
        if (map != null) {
            for (item in data) {
                if (map.contains(item.gameBean.pkgName)) {
                    item.checked = true
                }
            }
        }
    }

    /**
     * Queries whether a shortcut exists and expects a JSON array string. For example,
     * [{"pkgName":"a","isExist":false}] for package a leads to an install, and isExist true shows
     * the already-has-shortcut toast. A successful result that is empty, has more than one entry
     * or names another package does nothing; a Failure or any exception, including a JSON parse
     * error, falls back to installing.
     */
    fun add2Desktop(gameBean: GameBean) {
        viewModelScope.launch {
            try {
                val result =
                    historyRepository.queryGameShortcuts(arrayOf(gameBean.pkgName ?: ""))
                if (result is DataResult.Success<*>) {
                    if (!TextUtils.isEmpty(result.data as CharSequence?)
                    ) {
                        val jsonArray = JSONArray(result.data as String)
                        if (jsonArray.length() == 1 && jsonArray.getJSONObject(0).getString("pkgName") == gameBean.pkgName) {

                            if (jsonArray.getJSONObject(0).getBoolean("isExist")) {
                                //桌面已存在
                                showToast(R.string.mini_common_platform_has_shortcut_toast)
                            } else {
                                installGameShortcut(gameBean)
                            }
                        }
                    }


                } else if (result is DataResult.Failure<*>) {
                    installGameShortcut(gameBean)
                }
            } catch (e: Exception) {
                installGameShortcut(gameBean)
            }
        }
    }

    fun showUpdateToast() {
        showToast(R.string.mini_common_platform_update_toast)
    }

    fun showNetErrorToast() {
        showToast(R.string.mini_common_net_error_tips)
    }

    fun showToast(strId: Int) {
        val context = BaseApplication.appContext
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Any result other than Success, and any exception, shows the add-to-desktop-failed toast.
     */
    private suspend fun installGameShortcut(data: GameBean) {
        try {
            when (val result = historyRepository.installGameShortcut(data.pkgName ?: "", data.gameName ?: "")) {
                is DataResult.Success<*> -> {
                    VLog.d(TAG, "Succeed")
                }

                else -> {
                    showToast(R.string.mini_common_add_to_desktop_failed)
                    VLog.d(TAG, "Failed")
                }
            }
        } catch (e: Exception) {
            showToast(R.string.mini_common_add_to_desktop_failed)
            VLog.d(TAG, "Failed")

        }
    }
}
