/*
 * Backs the history part of the my-game page. It loads the play history from historyRepository,
 * sorts each entry into one of four lists (active, local, updatable, others) and publishes each
 * list with a matching has-items flag as LiveData. Selection is kept in two places: the checked
 * flag on each list item, and mutableGameMap keyed by package name. toggleItemChecked, requestData
 * and removeDeletedGames keep those two in step. A single or batch delete may first show a
 * confirmation dialog whose checkbox suppresses it for a time. After a successful repository
 * delete, the removed games are dropped from the lists in memory rather than reloaded.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.torviria.widget.dialog.e_2
import com.vivo.apf.sdk.receiver.PluginGameStatusReceiver
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.SoundPlayer
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import app.zalvino.CommonPreferencesManager
import app.font.util.UpgradeState
import org.greenrobot.eventbus.EventBus
import event.MyGameEvent
import result.DataResult
import mygame.module.MyGameReporter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 历史游戏列表 viewModel
 *
 */
class HistoryListViewModel : MyGameBaseViewModel() {

    /** 活跃是否有数据 */
    val activeHasItems = MutableLiveData<Boolean>()
    /**
     * Each MutableLiveData below is paired with a read-only LiveData view of the same object, so
     * writes here reach observers of the view.
     */
    val activeHasItemsLiveData: LiveData<Boolean> = activeHasItems

    /** 活跃 */
    val activeGames = MutableLiveData<List<MyGameItem>>()
    val activeGamesLiveData: LiveData<List<MyGameItem>> = activeGames

    /** 本地是否有数据 */
    val localHasItems = MutableLiveData<Boolean>()
    val localHasItemsLiveData: LiveData<Boolean> = localHasItems

    /** 本地 */
    val localGames = MutableLiveData<List<MyGameItem>>()
    val localGamesLiveData: LiveData<List<MyGameItem>> = localGames

    /** 可以更新的是否有数据 */
    val updateHasItems = MutableLiveData<Boolean>()
    val updateHasItemsLiveData: LiveData<Boolean> = updateHasItems

    /** 可以更新 */
    val updateGames = MutableLiveData<List<MyGameItem>>()
    val updateGamesLiveData: LiveData<List<MyGameItem>> = updateGames

    /** 其它是否有数据 */
    private val othersHasItems = MutableLiveData<Boolean>()
    /**
     * Only this flag is private, and it is never paired with a public list. The "others" entries
     * themselves go to the inherited mutableGames, which serves as the fourth list throughout.
     */
    val othersHasItemsLiveData: LiveData<Boolean> = othersHasItems

    /** 删除是否成功 */
    val deleteSuccess = MutableLiveData<Boolean>()
    val deleteSuccessLiveData: LiveData<Boolean> = deleteSuccess

    /** 所有列表是否都为空 */
    val deleteEnabled: LiveData<Boolean>

    /**
     * The mediator recomputes on a change to any of the four lists. Like any MediatorLiveData, it
     * only listens to its sources while deleteEnabled has an active observer.
     */
    init {
        val mediator = MediatorLiveData<Boolean>()
        mediator.addSource(activeGamesLiveData) {
            mediator.value = isAllListsEmpty()
        }
        mediator.addSource(localGamesLiveData) {
            mediator.value = isAllListsEmpty()
        }
        mediator.addSource(updateGamesLiveData) {
            mediator.value = isAllListsEmpty()
        }
        mediator.addSource(mutableGames) {
            mediator.value = isAllListsEmpty()
        }
        // isAllListsEmpty always returns a non-null Boolean, so the non-null assertion cannot fail
        // for values set by the sources.
        deleteEnabled = mediator.map { it!! }
    }

    /**
     * A list that was never set counts as empty, so before the first load this yields true.
     */
    private fun isAllListsEmpty(): Boolean {
        return activeGames.value.isNullOrEmpty()
            && localGames.value.isNullOrEmpty()
            && updateGames.value.isNullOrEmpty()
            && mutableGames.value.isNullOrEmpty()
    }

    /**
     * 加载游戏历史
     */
    fun getHistories() {
        try {
            showLoading()
            // The repository call suspends inside viewModelScope, so it is cancelled together with
            // the view model.
            viewModelScope.launch {
                val dataResult = historyRepository.getHistories()
                dismissLoading()
                when (dataResult) {
                    is DataResult.Success -> {
                        // Runs on the same data before bindData, so the lists that bindData
                        // publishes already carry those marks.
                        markCheckedGames(dataResult.data)
                        bindData(dataResult.data)
                    }

                    else -> {
                        // On a failed result, only the others flag is cleared; the four lists keep
                        // whatever they held before.
                        othersHasItems.value = false
                        showError()
                    }
                }
            }
        } catch (e: Exception) {
            dismissLoading()
            showError()

            // Resets every list to empty and every flag to false, so the page shows nothing stale
            // after the error.
            activeHasItems.value = false
            activeGames.value = arrayListOf()
            localHasItems.value = false
            localGames.value = arrayListOf()
            updateHasItems.value = false
            updateGames.value = arrayListOf()
            othersHasItems.value = false
            mutableGames.value = arrayListOf()
        }
    }

    /**
     * 绑定数据
     *
     * @param listData
     */
    private suspend fun bindData(listData: List<MyGameItem>) {
        val activeGameList = ArrayList<MyGameItem>()
        val localGameList = ArrayList<MyGameItem>()
        val updateGameList = ArrayList<MyGameItem>()
        val otherGameList = ArrayList<MyGameItem>()

        // Each entry lands in at most one list, and the checks are tried in order. Type-1 games go
        // to others; entries with a null or empty package name are dropped; a download state with
        // status below 200 goes to local; isNeedUpdate goes to update; apkActiveStatus 1 goes to
        // active; anything else goes to others. Example: a type-0 game with a download status of
        // 100 that also needs an update ends up in local only.
        for (listDatum in listData) {
            if (listDatum.gameBean.gameType == 1) {
                otherGameList.add(listDatum)
                continue
            }
            val pkgName = listDatum.gameBean.pkgName
            if (!pkgName.isNullOrEmpty()) {
                val downloadInfo = GameDownloader.getPkgDownloadState(pkgName)
                if (downloadInfo != null && downloadInfo.status < 200) {
                    localGameList.add(listDatum)
                    continue
                }

                if (listDatum.gameBean.isNeedUpdate) {
                    updateGameList.add(listDatum)
                    continue
                }

                if (listDatum.gameBean.apkActiveStatus == 1) {
                    activeGameList.add(listDatum)
                } else {
                    otherGameList.add(listDatum)
                }
            }
        }

        // 活跃
        activeHasItems.value = !activeGameList.isEmpty()
        activeGames.value = activeGameList

        // 本地
        localHasItems.value = !localGameList.isEmpty() && !UpgradeState.stateFlag
        localGames.value = if (UpgradeState.stateFlag) emptyList() else localGameList

        // 可以更新
        updateHasItems.value = !updateGameList.isEmpty()
        updateGames.value = updateGameList

        // 其他
        othersHasItems.value = !otherGameList.isEmpty()
        mutableGames.value = otherGameList
    }

    /**
     * 删除已选择的游戏历史
     *
     * @param context
     */
    fun deleteHistories(context: Context) {
        // On an old version, only the update toast is shown and nothing is deleted.
        if (isOldVersion) {
            showUpdateToast()
        } else {
            try {
                viewModelScope.launch {
                    if (needShowDeleteDialog()) {
                        val params = MyGameReporter.createEmptyParams()
                        // The selection is read inside the lambda, so it reflects mutableGameMap
                        // at the moment the delete button is clicked, not when the dialog opened.
                        showDeleteDialog(context, context.getString(R.string.mini_top_my_game_dialog_title2), params) {
                            deleteHistories(context, mutableGameMap.value)
                        }
                    } else {
                        deleteHistories(context, mutableGameMap.value)
                    }
                }
            } catch (e: Exception) {
                showDeleteFailed()
            }
        }
    }

    /**
     * 删除单个游戏历史
     *
     * @param context
     * @param gameBean
     */
    private fun deleteHistory(context: Context, gameBean: GameBean) {
        try {
            viewModelScope.launch {
                // On success, the single game is removed through the same path as a batch delete.
                val dataResult = historyRepository.deleteHistory(gameBean)
                when (dataResult) {
                    is DataResult.Success -> onSingleHistoryDeleted(context, gameBean)
                    else -> showDeleteFailed()
                }
            }
        } catch (e: Exception) {
            showDeleteFailed()
        }
    }

    /**
     * 删除游戏历史
     *
     * @param context
     * @param selectedGameBeans
     */
    private fun deleteHistories(context: Context, selectedGameBeans: Map<String, GameBean>?) {
        try {
            val games = selectedGameBeans?.values?.toList()
            // A null map or an empty selection is reported as a failed delete without calling the
            // repository.
            if (games.isNullOrEmpty()) {
                showDeleteFailed()
                return
            }
            viewModelScope.launch {
                val dataResult = historyRepository.deleteGameHistories(games)
                when (dataResult) {
                    is DataResult.Success -> notifyDeleteSuccess(context, games)
                    else -> showDeleteFailed()
                }
            }
        } catch (e: Exception) {
            showDeleteFailed()
        }
    }

    /**
     * 删除单个游戏历史，需要时先弹出确认弹窗
     *
     * @param context
     * @param gameBean
     * @param position
     */
    fun deleteHistory(context: Context, gameBean: GameBean, position: String) {
        viewModelScope.launch {
            // Same flow as the batch delete, but the dialog title is formatted with the game name
            // and the report params carry the package name and position.
            if (needShowDeleteDialog()) {
                val params = MyGameReporter.createParams(gameBean.pkgName, position)
                showDeleteDialog(context, String.format(context.getString(R.string.mini_top_my_game_dialog_title), gameBean.gameName), params) {
                    deleteHistory(context, gameBean)
                }
            } else {
                deleteHistory(context, gameBean)
            }
        }
    }

    /**
     * 切换游戏项的选中状态
     *
     * @param myGameItem
     */
    fun toggleItemChecked(myGameItem: MyGameItem) {
        // 获取游戏信息
        val gameBean = myGameItem.gameBean
        // The new state is the opposite of the flag on the passed item, not on the stored copy.
        val newCheckedState = !myGameItem.checked
        // Items without a package name cannot be matched or keyed, so they are ignored.
        val pkgName = gameBean.pkgName ?: return
        // 检查并更新各个列表
        var updated = false
        // The short-circuiting || stops at the first list that holds the package. Because bindData
        // puts each entry in only one list, one list is updated at most.
        updated = updated || updateItemChecked(gameBean, newCheckedState, activeGames)
        updated = updated || updateItemChecked(gameBean, newCheckedState, localGames)
        updated = updated || updateItemChecked(gameBean, newCheckedState, updateGames)
        updated = updated || updateItemChecked(gameBean, newCheckedState, mutableGames)

        // 如果有更新，则处理历史记录映射
        if (updated) {
            updateHistoryMap(pkgName, newCheckedState, gameBean)
        }
    }

    /**
     * 判断所有列表中的游戏是否都已选中
     *
     * @return
     */
    override fun isEmpty2(): Boolean {
        // Returns true only when all four lists are set and every item in them is checked. A list
        // that was never set gives false; four empty lists give true.
        val listCollection = activeGames.value ?: return false
        if (listCollection.any { it.checked == false }) {
            return false
        }
        val listCollection2 = localGames.value ?: return false
        if (listCollection2.any { it.checked == false }) {
            return false
        }
        val listCollection3 = updateGames.value ?: return false
        if (listCollection3.any { it.checked == false }) {
            return false
        }
        val listCollection4 = mutableGames.value ?: return false
        return listCollection4.all { it.checked == true }
    }

    /**
     * Sets every item in all four lists to the given state. When checking, it rebuilds the
     * selection map from all items; when unchecking, it clears the map.
     */
    override fun requestData(checked: Boolean) {
        // 设置活跃游戏列表的选中状态
        setListChecked(activeGames, checked)
        // 设置本地游戏列表的选中状态
        setListChecked(localGames, checked)
        // 设置可以更新游戏列表的选中状态
        setListChecked(updateGames, checked)
        // 设置其他列表的选中状态
        setListChecked(mutableGames, checked)

        if (checked) {
            // The LinkedHashMap follows the order active, local, update, others. A package found
            // twice keeps its first position but takes the later bean, and items with a null
            // package name are checked but never selected for deletion.
            val gameMap = LinkedHashMap<String, GameBean>()
            val allGames = (activeGames.value ?: listOf()) +
                (localGames.value ?: listOf()) +
                (updateGames.value ?: listOf()) +
                (mutableGames.value ?: listOf())
            allGames.forEach {
                val gameBean = it.gameBean
                val pkgName = gameBean.pkgName
                if (pkgName != null) {
                    gameMap[pkgName] = gameBean
                }
            }
            mutableGameMap.value = gameMap
        } else {
            mutableGameMap.value = mapOf()
        }
    }

    /**
     * 销毁处理
     */
    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 所有列表是否都为空，尚无结果时视为空
     *
     * @return
     */
    fun isDeleteEnabled(): Boolean = deleteEnabled.value ?: true

    /**
     * 判断是否需要展示删除弹窗
     *
     * @return
     */
    private suspend fun needShowDeleteDialog(): Boolean = withContext(dispatcher) {
        // Example: if the saved time is 10 days back, the difference is below 2592000000 ms, so
        // the deletion skips the dialog. At 31 days back, the dialog shows again.
        val lastDayNoDeleteGame = CommonPreferencesManager.getCheckBoxSelectTime()
        // 距上次记录已超过 30 天
        System.currentTimeMillis() - lastDayNoDeleteGame >= 2592000000L
    }

    /**
     * 记录删除操作
     */
    private fun recordDeleteAction() {
        // Saving the current time here is what lets needShowDeleteDialog skip the dialog
        // afterwards.
        CommonPreferencesManager.saveCheckBoxSelectTime()
    }

    /**
     * 更新历史数据映射
     *
     * @param pkgName
     * @param newCheckedState
     * @param gameBean
     */
    private fun updateHistoryMap(pkgName: String, newCheckedState: Boolean, gameBean: GameBean) {
        // Works on a mutable copy and publishes it as a new value. A present key is removed only
        // when unchecking (checking leaves it as is), and an absent key is added with gameBean.
        val latestMap = mutableGameMap.value?.toMutableMap() ?: mutableMapOf()

        if (latestMap.containsKey(pkgName)) {
            if (!newCheckedState) {
                latestMap.remove(pkgName)
                mutableGameMap.value = latestMap
            }
        } else {
            latestMap[pkgName] = gameBean
            mutableGameMap.value = latestMap
        }
    }

    /**
     * 更新单个游戏项的选中状态
     *
     * @param gameBean
     * @param newCheckedState
     * @param gameLiveData
     * @return 是否成功更新
     */
    private fun updateItemChecked(
        gameBean: GameBean,
        newCheckedState: Boolean,
        gameLiveData: MutableLiveData<List<MyGameItem>>,
    ): Boolean {
        // 复制列表中的游戏项
        val localList1 = gameLiveData.value?.map { it.copy() } ?: return false
        // 按包名查找对应的游戏项
        val item = localList1.find { it.gameBean.pkgName == gameBean.pkgName } ?: return false
        item.checked = newCheckedState
        // Publishes the mapped list as a new value so that observers of this list are notified.
        gameLiveData.value = localList1
        return true
    }

    /**
     * 设置游戏列表的选中状态
     *
     * @param gameLiveData
     * @param checked
     */
    private fun setListChecked(gameLiveData: MutableLiveData<List<MyGameItem>>, checked: Boolean) {
        // An unset list is left unset rather than replaced by an empty one.
        val list = gameLiveData.value ?: return
        val newList = list.map { model ->
            model.copy().apply { this.checked = checked }
        }
        gameLiveData.value = newList
    }

    /**
     * 显示删除弹窗
     *
     * @param context
     * @param title
     * @param params
     * @param deleteAction 删除操作
     */
    private fun showDeleteDialog(
        context: Context,
        title: String,
        params: HashMap<String, String?>,
        deleteAction: () -> Unit,
    ) {
        val builder = e_2(context, -2).t(title)
            .h0(R.string.mini_top_my_game_dialog_message).a0(R.string.mini_widgets_check_box_tips)
        // The view returned by g() is later cast to CheckBox in both click handlers; its checked
        // state decides whether the dialog is suppressed afterwards.
        builder.g().isClickable = true
        // Confirm and cancel both record the checkbox choice and report their click, but only
        // confirm runs deleteAction.
        builder.S(R.string.mini_top_my_game_delete) { dialog, which ->
            val view = builder.g() as CheckBox
            if (view.isChecked) {
                MyGameReporter.setCheckStatusChecked(params)
                recordDeleteAction()
            }
            MyGameReporter.reportDeleteButtonClick(params)
            deleteAction.invoke()
        }
        builder.Q(R.string.mini_common_game_dialog_cancel_2) { dialog, which ->
            val view = builder.g() as CheckBox
            if (view.isChecked) {
                MyGameReporter.setCheckStatusChecked(params)
                recordDeleteAction()
            }
            MyGameReporter.reportCancelButtonClick(params)
        }
        val alertDialog = builder.c()
        // Touching outside the dialog does not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        MyGameReporter.reportDialogShow(params)
    }

    /**
     * 判断所有列表中的游戏是否都未选中
     *
     * @return
     */
    override fun isLoggedIn(): Boolean {
        // Returns true only when all four lists are set and none of their items is checked. Four
        // empty lists give true, so this and isEmpty2 can both be true at once.
        val listCollection = activeGames.value ?: return false
        if (listCollection.any { it.checked == true }) {
            return false
        }
        val listCollection2 = localGames.value ?: return false
        if (listCollection2.any { it.checked == true }) {
            return false
        }
        val listCollection3 = updateGames.value ?: return false
        if (listCollection3.any { it.checked == true }) {
            return false
        }
        val listCollection4 = mutableGames.value ?: return false
        return listCollection4.none { it.checked == true }
    }

    /**
     * 展示删除失败
     */
    private fun showDeleteFailed() {
        // Every failed path in both delete flows ends in this same toast.
        showToast(R.string.mini_mine_my_game_history_game_delete_failed)
    }

    /**
     * 删除单个历史记录回调
     *
     * @param context
     * @param gameBean
     */
    private fun onSingleHistoryDeleted(context: Context, gameBean: GameBean) {
        val gameBeans = listOf(gameBean)
        notifyDeleteSuccess(context, gameBeans)
    }

    /**
     * 通知删除成功
     *
     * @param context
     * @param gameBeans
     */
    private fun notifyDeleteSuccess(context: Context, gameBeans: List<GameBean>) {
        deleteSuccess.value = true
        showToast(R.string.mini_mine_my_game_history_game_delete_success)
        // Posts MyGameEvent code 2 on the default EventBus for other subscribers.
        EventBus.getDefault().post(MyGameEvent.create(2))

        // The component makes the broadcast explicit, addressed to PluginGameStatusReceiver within
        // this package.
        val intent = Intent().apply {
            action = "com.vivo.apf.sdk.action.GAME_DELETE_SUCCESS"
            component = ComponentName(context, PluginGameStatusReceiver::class.java)
        }
        context.sendBroadcast(intent)

        // The lists are trimmed in memory rather than by calling getHistories again.
        removeDeletedGames(gameBeans)
        SoundPlayer.playSound()
    }

    /**
     * 移除被删除的游戏
     *
     * @param gameBeans
     */
    private fun removeDeletedGames(gameBeans: List<GameBean>) {
        // 将需要删除的游戏包名转换为列表
        val pkgNames = gameBeans.map { it.pkgName }
        // 重新设置活跃数据
        removeGamesByPkg(activeHasItems, activeGames, pkgNames)
        // 重新设置本地数据
        removeGamesByPkg(localHasItems, localGames, pkgNames)
        // 重新设置可以更新数据
        removeGamesByPkg(updateHasItems, updateGames, pkgNames)
        // 重新设置其他数据
        removeGamesByPkg(othersHasItems, mutableGames, pkgNames)

        // Selected entries for the deleted packages are dropped from the map, so a later batch
        // delete does not resend them.
        val currentGameMap = mutableGameMap.value ?: mutableMapOf()
        val filteredMap = currentGameMap.filterKeys { it !in pkgNames.toSet() }
        mutableGameMap.value = filteredMap.toMutableMap()
    }

    /**
     * 移除被删除的游戏
     *
     * @param hasItems LiveData<Boolean> 是否有数据
     * @param games    LiveData<List<MyGameItem>中的游戏列表
     * @param pkgNames 被删除的游戏包名列表
     */
    private fun removeGamesByPkg(
        hasItems: MutableLiveData<Boolean>,
        games: MutableLiveData<List<MyGameItem>>,
        pkgNames: List<String?>
    ) {
        val currentList = games.value?.toMutableList() ?: mutableListOf()

        // 移除被删除的游戏
        currentList.removeAll { it.gameBean.pkgName in pkgNames }

        // 更新是否有数据的LiveData
        hasItems.value = currentList.isNotEmpty()
        // 更新游戏列表的LiveData
        games.value = currentList
    }

    companion object
}
