/*
 * Keeps the favourites list for the my-game page as a LiveData of MyGameItem, plus a LiveData map
 * of selected games keyed by package name. Both come from MyGameBaseViewModel. fetchFavourites
 * fills the list from shortcutRepository. The toggle and select-all methods rewrite the list and
 * the selection map together, so the checked flags and the map stay in step. Add and remove
 * requests report their returned code through toasts, and code 0 starts a new fetchFavourites;
 * every repository call runs in viewModelScope.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel

import android.content.Context
import account2.AccountManager2
import account2.LoginState
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import result.DataResult

open class FavListViewModel : MyGameBaseViewModel() {

    /**
     * Derived from mutableGames, so it is true both before the first load, when the value is null,
     * and when the loaded list has no items.
     */
    val emptyState: LiveData<Boolean> = mutableGames.map {
        it.isNullOrEmpty()
    }

    // On refresh the cached list is shown first, then replaced by the remote list
    fun fetchFavourites(retry: Boolean, isRefresh: Boolean) {

        // Without a login no request is made: the spinner is cleared and the login prompt is shown
        // instead.
        if (!LoginState.isLoggedIn()) {
            dismissLoading()
            showLogin()
            return
        }

        try {
            showLoading()
            viewModelScope.launch {
                // The remote request starts first, so it runs while the local read below is
                // awaited; when isRefresh is false only this remote result is used.
                val netDeferred = async {
                    val openId = LoginState.getOpenId() ?: ""
                    shortcutRepository.getRemoteFavorites(openId)
                }
                if (isRefresh) {
                    // A failed local read is ignored, and the list keeps its previous value until
                    // the remote result arrives.
                    val result = async { shortcutRepository.getLocalFavorites() }.await()
                    if (result is DataResult.Success) {
                        val list = result.data
                        markCheckedGames(list)
                        mutableGames.value = list
                    }
                }
                val result = netDeferred.await()
                // The spinner stays up through the local step and is dismissed only once the
                // remote call returns, whatever its outcome.
                dismissLoading()
                when (result) {
                    is DataResult.Success -> {
                        val data = result.data
                        markCheckedGames(data)
                        mutableGames.value = data
                    }
                    is DataResult.Failure -> {
                        // On failure the list is left unchanged; the extra toast appears only when
                        // the caller passed retry as true.
                        showError()
                        if (retry) {
                            showNetErrorToast()
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            dismissLoading()
            showError()
            mutableGames.value = emptyList()
        }
    }

    override fun requestData(allFlag: Boolean) {
        // Each item is copied before its flag is set, so observers receive a new list of new
        // objects rather than the same instances changed in place.
        mutableGames.value = mutableGames.value?.map {
            it.copy().apply {
                this.checked = allFlag
            }
        }
        if (allFlag) {
            // Keyed by package name in list order. Items with a null pkgName are skipped, and a
            // repeated name keeps the last bean; for example, three items where one lacks a name
            // give a map of two entries.
            val map: LinkedHashMap<String, GameBean> = linkedMapOf()
            mutableGames.value?.forEach {
                val gameBean = it.gameBean
                gameBean.pkgName?.let { pkg ->
                    map[pkg] = gameBean
                }
            }
            mutableGameMap.value = map
        } else {
            mutableGameMap.value = emptyMap()
        }
    }

    override fun isLoggedIn(): Boolean {
        // True only when the list is loaded and no item is checked; a null list gives false.
        return mutableGames.value?.none { it.checked } ?: false
    }

    override fun isEmpty2(): Boolean {
        // True when every item is checked, which includes an empty list; a null list gives false.
        return mutableGames.value?.all { it.checked } ?: false
    }

    open fun isEmpty(): Boolean {
        val list = mutableGames.value
        return list.isNullOrEmpty()
    }


    /**
     * Sends a removal request for one package. A Success result passes its code to
     * showRemoveFavMessage, and any other result shows the network error toast.
     */
    fun unFavGame(pkg: String) {
        viewModelScope.launch {
            val result = shortcutRepository.requestGameInfoByPkg(pkg)
            when (result) {
                is DataResult.Success -> showRemoveFavMessage(result.data.code)
                else -> showNetErrorToast()
            }
        }
    }

    fun fav(pkg: String, gameType: String) {
        viewModelScope.launch {
            val result = shortcutRepository.requestGameInfo(pkg, gameType)
            when (result) {
                is DataResult.Success -> {
                    showAddFavMessage(result.data.code)
                }
                else -> showNetErrorToast()
            }
        }
    }

    companion object

    /**
     * Flips the clicked item's flag: the list is copied, the item with the same package name is
     * updated, and the copy is published. The selection map is written only when its membership
     * changes, and an item without a package name changes nothing.
     */
    open fun toggleGameChecked(checkedItem: MyGameItem) {
        val checkedGame = checkedItem.gameBean
        val isChecked = !checkedItem.checked
        val pkg = checkedGame.pkgName ?: return
        val favList = mutableGames.value?.map {
            it.copy()
        }
        val matchedItem = favList?.find {
            it.gameBean.pkgName == checkedGame.pkgName
        }
        matchedItem?.let {
            it.checked = isChecked
            mutableGames.value = favList
        }
        val selectedGameMap = mutableGameMap.value?.toMutableMap() ?: mutableMapOf()
        if (selectedGameMap.contains(pkg)) {
            if (!isChecked) {
                selectedGameMap.remove(pkg)
                mutableGameMap.value = selectedGameMap
            }
        } else if (isChecked) {
            selectedGameMap[pkg] = checkedGame
            mutableGameMap.value = selectedGameMap
        }
    }

    fun unFavGames() {
        try {
            val map = mutableGameMap.value
            val pkgs = map?.values?.mapNotNull {
                it.pkgName
            }
            // An empty or missing selection sends no request and shows the network error toast.
            if (pkgs.isNullOrEmpty()) {
                showNetErrorToast()
                return
            }

            viewModelScope.launch {
                val result = shortcutRepository.requestGameInfos(pkgs)
                when (result) {
                    is DataResult.Success -> {
                        val code = result.data.code
                        // The selection is cleared after any Success result, whatever the code,
                        // but the list is reloaded only when the code is 0.
                        showRemoveFavMessage(code)
                        // 批量处理
                        mutableGameMap.value = linkedMapOf()
                    }
                    else -> {
                        showNetErrorToast()
                    }
                }
            }
        } catch (e: Exception) {
            showNetErrorToast()
        }
    }

    /**
     * Code 0 reloads with fetchFavourites(false, false), so there is no retry toast and no cached
     * first pass; codes not listed here show nothing.
     */
    private fun showAddFavMessage(code: Int) {
        when (code) {
            0 -> {
                // 刷新收藏列表
                fetchFavourites(false, false)
                showToast(R.string.mini_top_my_favorite_add_succeed)
            }
            20000 -> {
                showToast(R.string.mini_top_my_favorite_add_params_error)
            }
            20001 -> {
                showToast(R.string.mini_top_my_favorite_add_error_without_login)
            }
            20002 -> {
                showToast(R.string.mini_top_my_favorite_add_error_useless_token)
            }
            70001 -> {
                showToast(R.string.mini_top_my_favorite_add_error_not_found)
            }
            20004 -> {
                showToast(R.string.mini_top_my_favorite_add_error_forbiden)
            }
            10000 -> {
                showToast(R.string.mini_top_my_favorite_add_error)
            }
        }
    }

    private fun showRemoveFavMessage(code: Int) {
        // The same mapping for removals, but with no branch for 70001 or 20004, so those codes
        // show nothing here.
        when (code) {
            0 -> {
                // 刷新收藏列表
                fetchFavourites(false, false)
                showToast(R.string.mini_top_my_favorite_remove_succeed)
            }
            20000 -> {
                showToast(R.string.mini_top_my_favorite_remove_params_error)
            }
            20001 -> {
                showToast(R.string.mini_top_my_favorite_remove_error_without_login)
            }
            20002 -> {
                showToast(R.string.mini_top_my_favorite_remove_error_useless_token)
            }
            10000 -> {
                showToast(R.string.mini_top_my_favorite_remove_error)
            }
        }
    }


    fun login(context: Context, failAction: (() -> Unit)? = null, successAction: () -> Unit) {
        // Every call in the chain is null-safe, so if getInstance returns null, no sync starts and
        // neither action runs; both actions are handed to FavCallback.
        AccountManager2.getInstance()?.setEnabled(false)?.setListener(FavCallback(successAction, failAction))?.sync(context, true)
    }
}
