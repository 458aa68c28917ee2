/*
 * Gathers game history from two engine sources and returns it newest first, and sends delete,
 * shortcut install and shortcut query requests to the matching source. The build config decides
 * where non-plugin history comes from, and plugin history is always added after it. Deletions are
 * routed by the bean's gameType: 1 goes to the mini engine source and 3 goes to the plugin source.
 * Every result is wrapped in DataResult, and exceptions from the sources are caught here rather
 * than passed to callers.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import config.BuildConfigProvider
import kotlinx.coroutines.CoroutineDispatcher
import result.DataResult

class MyHistoryRepository(ioDispatcher: CoroutineDispatcher) {
    private val localDataSource = MyHisLocalDataSource(ioDispatcher)
    private val miniGameEngineDataSource = MiniGameEngineDataSource(ioDispatcher)
    private val pluginGameEngineDataSource = PluginGameEngineDataSource(ioDispatcher)

    suspend fun getHistories(): DataResult<List<MyGameItem>> {
        // "store" and "builtin" read from the mini engine, "common" reads from the local
        // preferences source, and any other config reads nothing. An exception from that source
        // becomes an empty list, so plugin history still loads.
        val miniChannelLocalHistories = try {
            when(BuildConfigProvider.getConfigService().getBuildConfig2()) {
                "store",
                "builtin" -> {
                    miniGameEngineDataSource.getHistories()
                }
                "common"->{
                    localDataSource.getHistories()
                }
                else -> {
                    emptyList()
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
        // Plugin errors are handled the same way, so getHistories always returns Success, with an
        // empty list at worst.
        val pluginHistories = try {
            pluginGameEngineDataSource.getHistories()
        } catch (e: Exception) {
            emptyList()
        }
        val histories = miniChannelLocalHistories + pluginHistories
        // Most recently opened games first
        return DataResult.Success(histories.sortedByDescending { it.gameBean.lastOpenTime })
    }

    suspend fun deleteHistory(bean: GameBean): DataResult<Boolean> {
        return try {
            val pkgName = bean.pkgName
            // A null or empty package name fails before any source is called.
            if (pkgName.isNullOrEmpty()) {
                return DataResult.Failure()
            }
            // Any type other than 1 or 3 returns Failure directly from inside the try block,
            // without calling a source.
            val delResult = when(bean.gameType) {
                1 -> {
                    miniGameEngineDataSource.removeGameItem(pkgName)
                }

                3 -> {
                    pluginGameEngineDataSource.checkPluginInstalled(pkgName)
                }

                else -> {
                    return DataResult.Failure()
                }
            }
            // A false result from the source becomes Failure with no exception attached; a thrown
            // exception becomes Failure(e) instead.
            if (delResult) {
                DataResult.Success(delResult)
            } else {
                DataResult.Failure()
            }
        } catch (e: Exception) {
            DataResult.Failure(e)
        }
    }

    /**
     * Entries with an empty package name, or with a type other than 1 or 3, are skipped silently.
     * A list in which every entry is skipped produces two empty lists, and so Success.
     */
    suspend fun deleteGameHistories(histories: List<GameBean>?): DataResult<Boolean> {
        if (histories == null) {
            return DataResult.Failure()
        }

        val miniPkgNameList = mutableListOf<String>()
        val pluginPkgNameList = mutableListOf<String>()
        for (bean in histories) {
            val pkgName = bean.pkgName
            if (pkgName.isNullOrEmpty()) {
                continue
            }
            if (1 == bean.gameType) {
                miniPkgNameList.add(pkgName)
            } else if (3 == bean.gameType) {
                pluginPkgNameList.add(pkgName)
            }
        }
        return deleteHistories(pluginPkgNameList, miniPkgNameList)
    }

    // Succeeds when at least one of the two engines reports success
    private suspend fun deleteHistories(
        pluginPkgNameList: List<String>,
        miniGameIdList: List<String>
    ): DataResult<Boolean> {
        // An empty list counts as success. For example, deleting only plugin games when the plugin
        // call throws still gives Success, because the empty mini list leaves delInHouse true.
        var delPlugin = try {
            pluginPkgNameList.isEmpty() || pluginGameEngineDataSource.checkPluginsInstalled(
                pluginPkgNameList
            )
        } catch (e: Exception) {
            false
        }
        var delInHouse = true
        try {
            delInHouse = if (miniGameIdList.isEmpty()) {
                true
            } else {
                miniGameEngineDataSource.deleteHistories(miniGameIdList)
            }
        } catch (e: Exception) {
            delInHouse = false
        }
        return if (delInHouse || delPlugin) {
            DataResult.Success(true)
        } else {
            DataResult.Failure()
        }
    }

    suspend fun installGameShortcut(
        pkgName: String,
        name: String
    ): DataResult<Boolean> {
        // A false result from the source is still returned as Success(false); only a thrown
        // exception becomes Failure.
        return try {
            DataResult.Success(miniGameEngineDataSource.installGameShortcut(pkgName, name))
        } catch (e: Exception) {
            DataResult.Failure(e)
        }
    }

    suspend fun queryGameShortcuts(ids: Array<String>): DataResult<String?> {
        return try {
            // Success may carry a null string if the source returns null.
            DataResult.Success(miniGameEngineDataSource.queryGameShortcuts(ids))
        } catch (e: Exception) {
            DataResult.Failure(e)
        }
    }
}
