/*
 * Installs a downloaded game package through the ApfSdk plugin engine and keeps a persisted
 * history list of games in DownloadPrefs up to date. customInstall picks the game record and, when
 * the "com.vivo.apf" engine package is missing, waits for GameCenterInstaller's download before
 * calling installApp. installApp reports progress and checks the read-storage permission on the
 * Main dispatcher. It then branches on the engine's version code, and on permission and foreground
 * state, before calling one of the engine's install methods. Only a successful install removes the
 * game from history and sends the completion broadcasts and notification.
 */
package com.vivo.apf.sdk.install

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import analytics.GameEventReporter
import app.preferences.DownloadPrefs
import report.DeductionReportRecord
import app.util4.AppUtils
import app.util4.ListUtils
import app.util4.NotificationHelper
import app.util4.WorkerThreadUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.DeepLinkHelper
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.apf.sdk.pm.channel.ChannelInfoManager
import com.vivo.apf.sdk.receiver.PluginGameStatusReceiver
import com.vivo.game.download.DownloadInfo
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.exceptions.StopInstallException
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import com.vivo.ic.VLog

object ApfInstaller {
    private const val TAG = "ApfInstaller"

    /**
     * Sends an explicit broadcast to this app's own PluginGameStatusReceiver with the same five
     * game extras as sendInstallCompleteBroadcast, which posts this call 500 ms after its own
     * broadcast.
     */
    fun sendGameInstallBroadcast(context: Context, game: GameBean) {
        val intent = Intent()
        intent.action = "com.vivo.apf.sdk.action.GAME_INSTALL_COMPLETED"
        intent.component =
            ComponentName(context, PluginGameStatusReceiver::class.java)
        intent.putExtra("gameIcon", game.icon)
        intent.putExtra("gameName", game.gameName)
        intent.putExtra("pkgName", game.pkgName)
        intent.putExtra("gameVersionCode", game.gameVersionCode)
        intent.putExtra("gameType", game.gameType)
        context.sendBroadcast(intent)
    }

    /**
     * Wraps the list in a DownloadBean and saves it as the whole history list; removeGameFromList
     * calls this on a worker thread.
     */
    fun submitDownloadList(arrayList: List<GameBean>) {
        val downloadBean = DownloadBean(arrayList)
        DownloadPrefs.saveHistoryGames(downloadBean)
    }

    /**
     * 执行安装
     */
    suspend fun customInstall(
        info: DownloadInfo,
        cxt: Context,
        filePath: String
    ): Boolean {
        // game starts as the history entry for the package and is replaced by
        // PackageStatusManager's matching entry when one exists; if history has no entry it stays
        // null and installApp returns false.
        var game = DownloadPrefs.findHistoryGame(info.pkgName)
        game?.let { current ->
            PackageStatusManager.findGameInList(current)?.let {
                game = it
            }
        }
        // Only a true download result continues, and installApp is then told it is a first
        // install, which goes into the waiting-status report.
        if (!isApfInstalled(cxt)) {
            // 新包不存在的情况，需要下载新包
            if (!GameCenterInstaller.awaitDownloadResult(cxt)) return false
            //下载新apf包成功，走正常的安装逻辑
            return installApp(cxt, game,filePath,true)
        } else {
            //安装逻辑
            return installApp(cxt, game,filePath,false)
        }
    }



    /**
     *  安装逻辑
     */
    suspend fun installApp(cxt: Context, game: GameBean?, filePath: String,
                           isFirstInstall:Boolean) : Boolean{
        try {
            if (game == null || TextUtils.isEmpty(game.pkgName)) {
                return false
            }
            analytics.GameEventReporter.reportWaitingStatus(game.pkgName, isFirstInstall)
            // The engine permission check runs on the Main dispatcher; its result drives both
            // branches below.
            val hasPermission = withContext(Dispatchers.Main){
                ApfSdk.getInstance().checkEngineSupport(
                    false,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                )
            }
            VLog.d(TAG, "hasPermission $hasPermission")
            analytics.GameEventReporter.reportPermissionResult(game.pkgName, hasPermission)
            // When the engine reports version code 1000 and permission is missing, the user is
            // asked once through DeepLinkHelper only if ApfSdk reports foreground; in the
            // background StopInstallException is thrown instead.
            if (AppUtils.getAppVersionCode(cxt, "com.vivo.apf") == 1000L && !hasPermission) {
                //权限问题
                // 不支持特权api申请权限，手动用户授权
                val bgActivity = ApfSdk.getInstance().isForeground(); //前台任务否
                if (bgActivity) {
                    val requestSuccess = withContext(Dispatchers.Main){
                        DeepLinkHelper.awaitOncePermission(cxt) {}
                    }
                    VLog.d(TAG, "requestSuccess $requestSuccess")
                    analytics.GameEventReporter.reportRequestResult(game.pkgName, requestSuccess)

                    if (!requestSuccess) {
                        return false
                    }
                } else {
                    throw StopInstallException()
                }
            }
            // Channel info and the deduction record are written before installing, so they happen
            // even when the install call later fails.
            ChannelInfoManager.writeChannelInfoIfPresent(cxt, game, filePath)//游戏渠道信息
            DeductionReportRecord.record(
               game)
            VLog.d(TAG, "filePath $filePath")

            // On version code 1000, permission is held or was just granted here, so installGame is
            // called directly; a null result passes, and only a value of false fails.
            if (AppUtils.getAppVersionCode(cxt, "com.vivo.apf") == 1000L) {
                val result = withContext(Dispatchers.Main){
                    //安装游戏
                    ApfSdk.getInstance().installGame(
                        game.pkgName,
                        filePath,
                        false
                    )
                }
                if (result?.value == false) return false
            } else {
                val isGameRunning = withContext(Dispatchers.Main){
                    ApfSdk.getInstance().isAppRunning(game.pkgName)
                }
                val isSwitching: Boolean = AppUtils.isAppOnTop(cxt, "com.vivo.apf")
                VLog.d(TAG, "isAppRunning $isGameRunning, isForeground $isSwitching")
                // Stopping needs both conditions; a running game while the engine package is not
                // on top still installs.
                if (isGameRunning && isSwitching) throw StopInstallException()
                if (!hasPermission) {
                    //权限问题
                    val bgActivity = ApfSdk.getInstance().isForeground(); //前台任务否
                    if (!bgActivity) {
                        //弹窗未授权不安装
                        val task = GameDownloader.activePkgStates.first()
                        // In the background without permission, the first emission of
                        // activePkgStates stops the install if it holds more than one task, or one
                        // task above 300 * 1024 * 1024 = 314,572,800 bytes; a single 200 MB task,
                        // or an empty list, goes on to the engine install.
                        if (task.size == 1 && task[0].totalBytes > 300 * 1024 * 1024) {
                            throw StopInstallException()
                        }
                        if (task.size > 1) {
                            throw StopInstallException()
                        }
                    }
                    //无文件读写权限不能使用安装API，切换弹窗安装流程
                    val installResult = withContext(Dispatchers.Main){
                        // This path hands the Context to the engine and gets a Boolean back; false
                        // returns before cleanup and broadcasts.
                        ApfSdk.getInstance().installGameWithEngine(
                            cxt,
                            game.pkgName,
                            filePath,
                            false
                        )
                    }
                    VLog.d(TAG, "installAppWithNoPermission Result $installResult")
                    if (!installResult) {
                        return false
                    }
                } else {
                    // An install that the engine answers as failed ends here, before cleanup and
                    // the broadcasts.
                    val result = withContext(Dispatchers.Main){
                        ApfSdk.getInstance().installGame(game.pkgName, filePath, false)
                    }
                    VLog.d(TAG, "installApp Result ${result?.value}")
                    if (result?.value == false) return false
                }
            }

            // Reached only after a successful install on either branch.
            removeGameFromList(game)
            sendInstallCompleteBroadcast(cxt, game)
            return true
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not caught by the generic handler below
            // and turned into a false result.
            throw e
        } catch (e: Exception) {
            // Any other Exception, including one from the ApfSdk calls, ends the install as false.
            e.printStackTrace()
            return false
        }
    }


    fun isApfInstalled(cxt: Context): Boolean {
        return AppUtils.isPackageInstalled("com.vivo.apf", cxt.packageManager)
    }

    /**
     * A null context or game makes this a no-op. The first broadcast is restricted by setPackage
     * and sent from the application instance. The receiver broadcast follows 500 ms later on
     * ApfSdk's handler, while the notification is shown at once.
     */
    fun sendInstallCompleteBroadcast(context: Context?, game: GameBean?) {
        if (context != null && game != null) {
            // 发送安装完成的回调广播
            val intent = Intent()
            intent.action = "com.vivo.apf.sdk.action.GAME_INSTALL_COMPLETED"
            intent.setPackage("com.vivo.hybrid")
            intent.putExtra("gameIcon", game.icon)
            intent.putExtra("gameName", game.gameName)
            intent.putExtra("pkgName", game.pkgName)
            intent.putExtra("gameVersionCode", game.gameVersionCode)
            intent.putExtra("gameType", game.gameType)
            BaseApplication.getInstance().sendBroadcast(intent)
            ApfSdk.getInstance().mHandler.postDelayed({
                sendGameInstallBroadcast(context, game)
            }, 500L)
            VLog.d(TAG, "sendInstallCompleteBroadcast: " + game.pkgName + ", " + game.gameName)
            NotificationHelper.showGameInstallNotification(
                context,
                game.pkgName,
                game.gameName,
                game.icon,
                game.gameVersionCode
            )
        }
    }


    fun removeGameFromList(game: GameBean?) {
        val downloadBean: DownloadBean = DownloadPrefs.getHistoryGames()
        // Copies the saved games into a mutable list; a null list returns with nothing changed.
        val games = downloadBean.games?.toMutableList() ?: return
        if (!ListUtils.isNullOrEmpty(games)) {
            val gameIterator = games.iterator()
            while (gameIterator.hasNext()) {
                val next = gameIterator.next()
                // Only the first entry with a matching pkgName is removed, and later duplicates
                // stay. The loop returns right after games.remove, so the iterator is never
                // advanced over the changed list. A null game matches an entry whose pkgName is
                // null.
                if (game?.pkgName == next.pkgName) {
                    games.remove(next)
                    // The remaining list is saved off the calling thread; if no entry matches,
                    // nothing is saved.
                    WorkerThreadUtils.post(Runnable { submitDownloadList(games) })
                    return
                }
            }
        }
    }
}
