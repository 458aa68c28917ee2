/*
 * Wraps GameShortcutSource so that callers get a DataResult instead of exceptions: each call's
 * value becomes Success, and any thrown Exception becomes Failure.
 */
package com.vivo.minigamecenter.common.data.engine

import kotlinx.coroutines.CoroutineDispatcher
import result.DataResult

class EngineRepository(
    ioDispatcher: CoroutineDispatcher
) {

    private val source: GameShortcutSource = GameShortcutSource(ioDispatcher)

    /**
     * 安装游戏快捷方式接口
     * @param pkgName String
     * @param appName String
     * @return DataResult<Boolean>
     */
    suspend fun installGameShortcut(pkgName: String?, appName: String?): DataResult<Boolean> = try {
        // A false install result from a nonzero SDK code is still Success; Failure comes only from
        // exceptions.
        DataResult.Success(source.installGameShortcut(pkgName, appName))
    } catch (e: Exception) {
        DataResult.Failure(e)
    }

    /**
     * 查询游戏快捷方式接口
     * @param pkgNames Array<String>
     * @return DataResult<String?>
     */
    suspend fun queryGameShortcuts(pkgNames: Array<String?>): DataResult<String?> = try {
        // A query the SDK rejects still yields Success, holding an empty string.
        DataResult.Success(source.queryGameShortcuts(pkgNames))
    } catch (e: Exception) {
        DataResult.Failure(e)
    }
}
