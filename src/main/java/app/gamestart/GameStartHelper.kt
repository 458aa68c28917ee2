/*
 * Launches a mini game by package name through HybridUtil and relays the result code and message
 * to the caller's ResultCallback. The launch path depends on the string returned by
 * getBuildConfig2. For "common" the game opens through openMiniAppIntent. For "store" and
 * "builtin" it launches with the rpk name, version code, URL, md5 and version type when the hybrid
 * engine is available, and otherwise shows an install dialog. Any other config value does nothing.
 * Each launch overwrites the shared startType first, and addQuickGame keeps a most-recent-first
 * quick-game list in the saved history.
 */
package app.gamestart

import android.content.Context
import android.text.TextUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.HistoryListBean
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.core.bean.GameBean
import app.zalvino.CommonPreferencesManager
import app.evtenia.CommonHybridDataModel2
import hybrid.HybridSdk.ResultCallback
import app.ui2.ListUtils
import app.util5.HybridUtil
import app.util5.WorkerThread
import config.BuildConfigProvider

/*
 * 游戏启动入口
 */
object GameStartHelper {
    private const val TAG = "GameStartHelper"
    /**
     * Start type of the latest launch that reached dispatch; only startGame and startGameChecked
     * assign it.
     */
    var startType: String? = null
        private set

    /**
     * Logs and returns without calling the callback when the context or package name is missing.
     * The callback is only invoked from the hybrid launch result, so it also never fires when the
     * install dialog is shown.
     */
    fun startGame(
        ctx: Context?,
        pkgName: String?,
        gameRpkName: String?,
        gameVersionCode: Int?,
        gameRpkUrl: String?,
        md5: String?,
        verType: Int?,
        startType: String,
        callback: ResultCallback?
    ) {
        if (ctx == null) {
            VLog.d(
                TAG,
                "Start game error, context is null, pkgName is $pkgName!!"
            )
            return
        }
        // TextUtils.isEmpty rejects zero-length names; the explicit null check lets pkgName
        // smart-cast to a non-null String for the launch calls below.
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            VLog.d(
                TAG,
                "Start game error, pkgName is null, startType is $startType!!"
            )
            return
        }
        val source = BuildConfigProvider.getConfigService().getBuildConfig2()
        // Assigned before the branch, so startType changes even when the config value matches no
        // branch and nothing launches.
        GameStartHelper.startType = startType
        when (source) {
            "common" -> {
                HybridUtil.isHybridAvailable()
                HybridUtil.openMiniAppIntent(pkgName, startType) { code: Int, msg: String? ->
                    notifyCallback(callback, code, msg)
                }
            }
            "store", "builtin" -> {
                // Without the hybrid engine no launch is attempted and the caller's callback is
                // never invoked; the user is prompted to install instead.
                if (HybridUtil.isHybridAvailable()) {
                    HybridUtil.launchMiniAppWithCallback(
                        pkgName,
                        gameRpkName,
                        gameVersionCode,
                        gameRpkUrl,
                        md5,
                        verType,
                        startType
                    ) { code: Int, msg: String? ->
                        invokeCallback(
                            callback,
                            code,
                            msg
                        )
                    }
                } else {
                    CommonHybridDataModel2.showInstallDialog(ctx)
                }
            }
        }
    }


    /**
     * Same dispatch as startGame for callers that already hold a non-null context and package
     * name, so no validation or logging happens here.
     */
    fun startGameChecked(
        ctx: Context,
        pkgName: String,
        gameRpkName: String?,
        gameVersionCode: Int?,
        gameRpkUrl: String?,
        md5: String?,
        verType: Int?,
        startType: String,
        allowPrivacyProtocolInit: Boolean,
        callback: ResultCallback?
    ) {
        val source = BuildConfigProvider.getConfigService().getBuildConfig2()
        GameStartHelper.startType = startType
        when (source) {
            "common" -> {
                HybridUtil.isHybridAvailable()
                HybridUtil.openMiniAppIntent(pkgName, startType) { code: Int, msg: String? ->
                    relayCallback(callback, code, msg)
                }
            }
            "store", "builtin" -> {
                if (HybridUtil.isHybridAvailable()) {
                    HybridUtil.launchMiniAppWithCallback(
                        pkgName,
                        gameRpkName,
                        gameVersionCode,
                        gameRpkUrl,
                        md5,
                        verType,
                        startType
                    ) { code: Int, msg: String? ->
                        handleStartResult(
                            ctx,
                            callback,
                            code,
                            msg
                        )
                    }
                } else {
                    CommonHybridDataModel2.showInstallDialog(ctx)
                }
            }
        }
    }

    /**
     * Passes the launch result through unchanged; a null callback silently drops it, as do
     * notifyCallback and relayCallback below.
     */
    private fun invokeCallback(
        prevCallback: ResultCallback?,
        code: Int,
        msg: String?
    ) {
        prevCallback?.callback(code, msg)
    }

    private fun notifyCallback(
        callback: ResultCallback?,
        code: Int,
        msg: String?
    ) {
        callback?.callback(code, msg)
    }

    private fun handleStartResult(
        ctx: Context,
        callback: ResultCallback?,
        code: Int,
        msg: String?
    ) {
        // The daily task is updated only when the code is 0 and isEngineVersionAtLeast with
        // 10840600 returns false; the caller's callback then runs for every code.
        if (code == 0) {
            if (!CommonHybridDataModel2.isEngineVersionAtLeast(ctx, 10840600)) {
                TaskManager.updateDailyTask("I am a pkgName")
            }
        }
        callback?.callback(code, msg)
    }

    private fun relayCallback(
        callback: ResultCallback?,
        code: Int,
        msg: String?
    ) {
        callback?.callback(code, msg)
    }

    /**
     * Writes the whole history bean on the calling thread; addQuickGame calls it inside
     * WorkerThread.post.
     */
    fun saveHistory(addHistory: HistoryListBean) {
        // 保存历史记录
        CommonPreferencesManager.saveHistoryData(addHistory)
    }

    /**
     * Only for the "common" config with a non-null game: moves the game to the front of the saved
     * quick-game list, dropping an earlier entry with the same pkgName, then saves. For example,
     * [A, B, C] plus B gives [B, A, C], and plus D gives [D, A, B, C]. With no saved history it
     * starts from a new HistoryListBean, giving [D].
     */
    fun addQuickGame(game: GameBean?) {
        val source = BuildConfigProvider.getConfigService().getBuildConfig2()
        when (source) {
            "common" -> {
                if (game != null) {
                    val addHistory = CommonPreferencesManager.getHistoryData() ?: HistoryListBean()
                    var newData: MutableList<GameBean> = ArrayList()
                    if (!ListUtils.isNullOrEmpty(addHistory.quickgames)) {
                        // The cast reuses the existing list and edits it in place, so
                        // addHistory.quickgames already changes before the reassignment below.
                        newData = addHistory.quickgames as MutableList<GameBean>
                        for (game1 in addHistory.quickgames!!) {
                            if (game.pkgName == game1.pkgName) {
                                newData.remove(game1)
                                // Only the first entry with a matching pkgName is removed, and the
                                // loop stops right after modifying the list it iterates.
                                break
                            }
                        }
                        newData.add(0, game)
                    } else {
                        newData.add(game)
                    }

                    addHistory.quickgames = newData
                    val finalAddHistory = addHistory
                    WorkerThread.post { saveHistory(finalAddHistory) }
                }
            }
            "store", "builtin" -> {}
        }
    }
}
