/*
 * Tracks each package's status as a per-package StateFlow and drives the user flow for
 * downloading, updating or launching a game. Three sources write into the same flows: downloader
 * task updates collected in the init block, system install checks, and installed version codes
 * compared with packageVersions. The entry points downloadOrInstall and download run a fixed chain
 * of checks: existing install, free space, mobile data, then engine presence. Each chain stops at
 * the first check that needs a dialog, and the dialog buttons pick the flow up again. Install,
 * uninstall and version events recompute a package's status and push it into its flow.
 */
package com.vivo.apf.sdk.pm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Toast
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.apf.sdk.ApfColorRes
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.install.ApfInstaller
import com.vivo.apf.sdk.install.GameCenterInstaller
import com.vivo.apf.sdk.install.SystemInstaller
import com.vivo.apf.sdk.model.CommonHybridDataModel
import com.vivo.apf.sdk.pm.handler.ApfEngineHandler
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.core.bean.GameBean
import app.preferences.DownloadPrefs
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import com.vivo.minigamecenter.routerapi.solution.navigation
import analytics.GameEventReporter
import predownload.AidlBinderManager
import predownload.PreDownloadFinder
import predownload.ZstdCompressUtils
import app.util4.AppUtils
import app.util4.DeviceUtils
import app.util4.MemorySizeUtils
import app.util4.NetworkUtils
import app.util4.ResultCallback
import app.util4.SystemInfoUtils
import recording.DownloadRecorder
import lifecycle.ContextAliveChecker
import com.vivo.ic.VLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * mutex guards every read and write of stateFlows, which is a plain HashMap. packageVersions is a
 * ConcurrentHashMap that is read and written without the mutex.
 */
object PackageStatusManager {
    internal val mutex = Mutex()
    /**
     * Holds one flow per package name. An entry is created on first request and reused until
     * clearStateFlows empties the map.
     */
    internal val stateFlows = HashMap<String, MutableStateFlow<PackageStatusInfo>>()
    /**
     * Holds the value last given through setPackageVersion. getLocalPkgState treats a value larger
     * than the installed version code as an available update.
     */
    val packageVersions = ConcurrentHashMap<String, Long>()

    /**
     * Runs once, when the object is first used. From then on, each task the downloader emits
     * overwrites the status in that package's flow, creating the flow if needed. The collection
     * lives in GlobalScope and is not cancelled here.
     */
    init {
        GameDownloader.pkgStateFlow
            .onEach { task ->
                val pkgState = getPkgStateFlow(task.pkgName, false)
                // For control 2 the task's own fields are not used; the status is rebuilt from the
                // installed version code and packageVersions instead.
                if (task.control == 2) {
                    pkgState.value = getLocalPkgState(task.pkgName)
                } else {
                    pkgState.value = PackageStatusInfo.create(task)
                }
            }.flowOn(Dispatchers.Default).launchIn(GlobalScope)
    }

    /**
     * Dismisses first, so the message closes even when no launch intent exists.
     * getLaunchIntentForPackage returns null for a package without a launcher entry, and the
     * safe-call chain then starts nothing. NEW_TASK is set because the context need not be an
     * Activity. Any exception from starting the activity is printed and swallowed.
     */
    private fun launchInstalledApp(dialog: d_2, context: Context, pkgName: String) {
        try {
            dialog.dismiss()
            val launchIntent =
                context.packageManager.getLaunchIntentForPackage(pkgName)
                    ?.apply {
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }?.apply {
                putExtra("fromPackage", "com.vivo.game")
            }?.also {
                context.startActivity(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks the system package manager first. A null pkgName skips that check, and the answer
     * then comes only from CommonHybridDataModel.
     */
    fun isInstalledOrHybrid(gameBean: GameBean): Boolean {
        val pkgName = gameBean.pkgName
        pkgName?.let {
            if (AppUtils.isPackageInstalled(it, GameDownloader.context.packageManager)) {
                return true
            }
        }
        return CommonHybridDataModel.isGameInstalled(gameBean)
    }

    /**
     * Only navigateToFavor uses this, tagging the route intent with sourceType "2".
     */
    private fun putSourceType(intent: Intent) {
        intent.putExtra("sourceType", "2")
    }

    /**
     * 注册包状态流
     */
    fun observePackageStatus(pkgName: String): Flow<PackageStatusInfo> = flow {
        // The StateFlow is fetched only when collection starts, so it is created lazily.
        // Collecting a StateFlow never completes, so this flow runs until the collector is
        // cancelled. It stays bound to the StateFlow it got, even if the map entry is later
        // replaced.
        val stateFlow = getPkgStateFlow(pkgName, false)
        stateFlow.collect {
            emit(it)
        }
    }
    /**
     * 下载或安装
     */
    fun downloadOrInstall(
        context: Context,
        gameBean: GameBean,
        statusData: PackageStatusInfo,
        hasDownloadUrl: Boolean?,
        startDownload: (Context, GameBean) -> Unit
    ) {
        // Returns silently when the context is no longer usable, so no dialog is built on a dead
        // Activity.
        if (!ContextAliveChecker.isContextAlive(context)) {
            return
        }
        val pkgName = gameBean.pkgName ?: return

        // A null hasDownloadUrl is the plain download case; the mobile-data dialog shows download
        // texts for it. Only in that case are an existing system install and status 500 handled
        // before the download checks.
        if (hasDownloadUrl == null) {
            if (AppUtils.isPackageInstalled(pkgName, context.packageManager)) {
                DownloadRecorder.recordInstalledPrompt(gameBean)
                val dialog = e_2(context, -1)
                    .e0(context.resources.getString(ApfSdkStringRes.apf_sdk_widgets_game_has_installed_locally))
                    .c()
                dialog.show()
                // The launch is posted 500 ms later on the main looper, so the installed-locally
                // message is visible briefly before the app opens.
                val mainHandler = Handler(context.mainLooper)
                mainHandler.postDelayed({
                    launchInstalledApp(dialog, context, pkgName)
                }, 500)
                return
            }

            // Status 500 is what getPkgStatus and getLocalPkgState produce for an installed
            // package, so the game is started instead of downloaded.
            if (statusData.status == 500) {
                prepareAndStartDownload(context, gameBean)
                return
            }
        }

        // Free space is checked before any other dialog can appear. The size query is asynchronous
        // and the method returns at once, so no download starts on this path.
        if (!DeviceUtils.hasEnoughSpace(gameBean.size)) {
            MemorySizeUtils.queryAppSize(context, object : ResultCallback<Long> {
                override fun onResult(success: Boolean, size: Long) {
                    showMemoryNotEnoughDialog(context, gameBean.pkgName, size)
                }
            })
            return
        }

        // Only these statuses go through the mobile-data and engine checks below. Any other
        // status, including 500 when hasDownloadUrl is non-null, goes straight to startDownload.
        // Example: status 501 on mobile data, with no saved force-flow flag, stops at the
        // mobile-data dialog.
        val isInstalledByApf = statusData.status.let { status ->
            (status == 0
                    || status == 10
                    || status == 40
                    || status == 50
                    || status == 501)
        }

        //检查流量下载限制
        if (isInstalledByApf && com.vivo.game.download.internal.util.NetworkUtils.isMobileConnected()) {
            // The per-package flag saved by onMobileNetConfirm lets later calls pass without
            // asking again.
            if (!DownloadPrefs.isForceUseFlow(pkgName)) {
                showMobileNetDialog(context, gameBean, hasDownloadUrl, startDownload)
                return
            }
        }

        // The engine check comes after the mobile-data check. onMobileNetConfirm repeats this same
        // check, so both dialogs can appear one after the other.
        if (isInstalledByApf && !ApfInstaller.isApfInstalled(context) && !DownloadPrefs.hasConfirmedApfEngineDownload()) {
            AidlBinderManager.getInstance(context.applicationContext).bindService()

            // 弹出安装引擎弹窗
            ApfEngineHandler.showEngineDownloadDialog(context, gameBean, hasDownloadUrl, startDownload)
            return
        }
        // Reached only when no check above stopped the flow. The caller-supplied action performs
        // the actual download.
        startDownload(context, gameBean)

    }

    /**
     * 准备并启动下载任务
     */
    fun prepareAndStartDownload(context: Context, gameBean: GameBean) {
        DownloadRecorder.recordStart(gameBean)
        // Status 500 (and 501 without an update) is a game that the engine holds: it is started there.
        // The first commit called a missing installGameInBackground with just LaunchCallback's
        // arguments, and nothing else creates LaunchCallback; Hybrid sends only from the UI thread.
        val callback = LaunchCallback(context, gameBean.icon ?: "", gameBean.gameName ?: "",
            gameBean.pkgName ?: "", gameBean.gameVersionCode ?: "")
        // Null bean fields reach LaunchCallback as empty strings. launchApp is called from a Main
        // coroutine. Its result goes to onSuccess or onFail, together with the package, error code
        // and message it carries.
        GlobalScope.launch(Dispatchers.Main) {
            val result = ApfSdk.getInstance().launchApp(gameBean.pkgName, gameBean.gameVersionCode)
            if (result.value) callback.onSuccess(result.pkg) else callback.onFail(result.pkg, result.errCode, result.errMsg)
        }
    }

    /**
     * 显示内存不足对话框
     */
    internal fun showMemoryNotEnoughDialog(context: Context, pkgName: String?, size: Long?) {
        if(!ContextAliveChecker.isContextAlive(context)){
            return
        }
        // The threshold is 5 * 1024 * 1024 * 1024 = 5,368,709,120. The Int product 5,242,880 is
        // widened by the final Long factor, so nothing overflows. A size up to the threshold leads
        // to the space manager; a larger or null size leads to the game manager page. For example,
        // 3,000,000,000 takes the first branch and 6,000,000,000 the second.
        if (size != null && size <= 5 * 1024 * 1024 * 1024L) {
            // 5GB
            val text = SpannableString(
                context.getText(
                    ApfSdkStringRes.apf_sdk_memory_not_enough_goto_imanager_app
                )
            )
            // The highlight covers fixed character positions 19 to 22 of the localized text, so
            // the string resource and these offsets must change together.
            text.setSpan(
                ForegroundColorSpan(context.resources.getColor(ApfColorRes.apf_sdk_widgets_dialog_text_color)),
                19, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val dialog: d_2 = e_2(context, -2)
                .t(context.resources.getString(ApfSdkStringRes.apf_sdk_memory_not_enough_title))
                .E(text)
                .S(
                    ApfSdkStringRes.apf_sdk_memory_not_enough_goto_clean
                ) { di: DialogInterface, it: Int ->
                    onGotoCleanClick(context, pkgName, di, it)
                }
                .Q(
                    ApfSdkStringRes.apf_sdk_memory_not_enough_cancel
                ) { di: DialogInterface, it: Int ->
                    onMemoryCancelClick(pkgName, di, it)
                }
                .c()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            GameEventReporter.reportPopupCancel(pkgName)
        } else {
            val text = SpannableString(
                context.getText(ApfSdkStringRes.apf_sdk_memory_not_enough_goto_game_manager_page)
            )
            // Same rule as above, here with positions 18 to 32 of the game-manager text.
            text.setSpan(
                ForegroundColorSpan(context.resources.getColor(ApfColorRes.apf_sdk_widgets_dialog_text_color)),
                18, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val dialog: d_2 = e_2(context, -2)
                .t(context.resources.getString(ApfSdkStringRes.apf_sdk_memory_not_enough_title))
                .E(text)
                .S(
                    ApfSdkStringRes.apf_sdk_memory_not_enough_goto_clean
                ) { di, it ->
                    onGotoGameManagerClick(
                        context,
                        pkgName,
                        di,
                        it
                    )
                }
                .Q(
                    ApfSdkStringRes.apf_sdk_memory_not_enough_cancel
                ) { di, it ->
                    onGameManagerCancelClick(
                        pkgName,
                        di,
                        it
                    )
                }
                .c()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            GameEventReporter.reportPopupConfirm(pkgName)
        }
    }

    /**
     * 内存不足 - 去清理
     */
    private fun onGotoCleanClick(
        context: Context,
        pkgName: String?,
        dialog: DialogInterface,
        which: Int
    ) {
        openSpaceManager(context)
        GameEventReporter.reportPopupType0Button0(pkgName)
    }

    /**
     * 内存不足 - 取消
     */
    private fun onMemoryCancelClick(
        pkgName: String?,
        dialog: DialogInterface,
        which: Int
    ) {
        GameEventReporter.reportPopupType0Button1(pkgName)
    }

    /**
     * 内存不足 - 去游戏管理
     */
    private fun onGotoGameManagerClick(
        context: Context,
        pkgName: String?,
        dialog: DialogInterface,
        which: Int
    ) {
        // Opens the /favor route. navigateToFavor attaches an interceptor that tags the outgoing
        // intent before it is sent.
        VRouter.navigation(context, "/favor") { navigateToFavor(this) }
        GameEventReporter.reportPopupType1Button0(pkgName)
    }

    private fun navigateToFavor(navigation: PathRouteBuilder){
        navigation.interceptor = { putSourceType(it) }
    }

    /**
     * 内存不足 - 游戏管理取消
     */
    private fun onGameManagerCancelClick(
        pkgName: String?,
        dialog: DialogInterface,
        which: Int
    ) {
        GameEventReporter.reportPopupType1Button1(pkgName)
    }

    /**
     * Targets one action in one package explicitly. If that package or activity is missing,
     * startActivity throws and the error is only logged, so the button has no visible effect.
     */
    private fun openSpaceManager(context: Context) {
        val intent = Intent("com.iqoo.secure.action.SPACE_MANAGER")
        intent.setPackage("com.iqoo.secure")
        intent.putExtra("from", context.packageName)
        intent.putExtra("extra_back_function", 1)
        try {
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            VLog.e("PackageStatusManager", "jump to i manager error ", e)
        }
    }

    /**
     * 显示流量下载对话框
     */
    private fun showMobileNetDialog(
        context: Context,
        gameBean: GameBean,
        hasDownloadUrl: Boolean?,
        loadingAction: (Context, GameBean) -> Unit
    ) {
        if(!ContextAliveChecker.isContextAlive(context)){
            return
        }
        // size is multiplied by 1024 before formatting. For example, a size of 2048 is formatted
        // from 2,097,152.
        val networkAlert: String? = SystemInfoUtils.formatFileSize(context, gameBean.size * 1024L)
        // A null hasDownloadUrl selects the download message, and any non-null value selects the
        // update message. The formatted size fills the string's placeholder.
        val dlgText: String = String.format(
            context.resources.getString(
                if (hasDownloadUrl == null) ApfSdkStringRes.apf_sdk_mobile_net_dialog_message
                else ApfSdkStringRes.apf_sdk_mobile_net_dialog_update_message
            ), networkAlert
        )
        val text = SpannableString(dlgText)
        // The highlight assumes the size text starts at character 15 of the localized message and
        // spans its length. A resource whose placeholder sits elsewhere would mark the wrong
        // characters.
        val prefixLen = 15
        val foregroundSpan: ForegroundColorSpan =
            ForegroundColorSpan(context.resources.getColor(ApfColorRes.apf_sdk_widgets_dialog_text_color))
        text.setSpan(
            foregroundSpan,
            prefixLen,
            prefixLen + networkAlert?.length!!,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The confirm label has three cases: null gives continue-download, false gives
        // background-update, and true gives instant-update. The cancel label depends only on
        // whether hasDownloadUrl is null.
        val dialog: d_2 = e_2(context, -2)
            .W(
                if (hasDownloadUrl == null) ApfSdkStringRes.apf_sdk_mobile_net_dialog_title else ApfSdkStringRes.apf_sdk_mobile_net_dialog_update_title
            )
            .E(text)
            .S(
                if (hasDownloadUrl == null) ApfSdkStringRes.apf_sdk_mobile_net_dialog_continue_to_download
                else if (hasDownloadUrl == false) ApfSdkStringRes.apf_sdk_mobile_net_dialog_background_update
                else ApfSdkStringRes.apf_sdk_mobile_net_dialog_instant_update
            ) { di: DialogInterface, it: Int ->
                onMobileNetConfirm(
                    gameBean,
                    context,
                    hasDownloadUrl,
                    loadingAction,
                    di,
                    it
                )
            }
            .Q(
                if (hasDownloadUrl == null) ApfSdkStringRes.apf_sdk_mobile_net_dialog_cancel else ApfSdkStringRes.apf_sdk_mobile_net_dialog_no_update
            ) { di: DialogInterface, it: Int ->
                onMobileNetCancel(
                    gameBean,
                    hasDownloadUrl,
                    context,
                    di,
                    it
                )
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The cancel listener is set after show. onDialogCancel is empty, so cancelling with the
        // back key closes the dialog without reporting or resuming anything.
        dialog.setOnCancelListener { onDialogCancel(it) }
        GameEventReporter.reportGameClose(gameBean)
    }

    /**
     * 流量下载 - 确认
     */
    private fun onMobileNetConfirm(
        gameBean: GameBean,
        context: Context,
        defaultConfig: Boolean?,
        passwordVisibility: (Context, GameBean) -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        // The flag is saved first, so later downloadOrInstall or download calls for this package
        // skip the mobile-data dialog. The engine check that follows matches the one in
        // downloadOrInstall, so confirming can lead straight into the engine dialog; otherwise the
        // passed action runs now.
        gameBean.pkgName?.let { pkgName ->
            DownloadPrefs.saveForceUseFlow(pkgName, true)
        }
        if (!ApfInstaller.isApfInstalled(context) && !DownloadPrefs.hasConfirmedApfEngineDownload()) {
            // 绑定 APF 服务
            AidlBinderManager.getInstance(context.applicationContext).bindService()
            ApfEngineHandler.showEngineDownloadDialog(context, gameBean, defaultConfig, passwordVisibility)
        } else {
            passwordVisibility(context, gameBean)
        }
        GameEventReporter.reportGameButtonPrimaryAlt(gameBean)
    }

    /**
     * 流量下载 - 取消
     */
    private fun onMobileNetCancel(
        gameBean: GameBean,
        hasDownloadUrl: Boolean?,
        context: Context,
        dialog: DialogInterface,
        which: Int
    ) {
        GameEventReporter.reportGameButtonSecondary(gameBean)
        // In the update case (non-null hasDownloadUrl), declining still starts the installed
        // version in the engine. Cancelling a first download does nothing further.
        if(hasDownloadUrl != null){
            prepareAndStartDownload(context, gameBean)
        }
    }

    /**
     * 流量下载 - 对话框取消
     */
    private fun onDialogCancel(dialog: DialogInterface?) {
    }

    /**
     * 查找游戏信息
     */
    fun findGameInList(gameBean: GameBean): GameBean? {
        // Entries are matched by pkgName equality, so when gameBean.pkgName is null, an entry with
        // a null pkgName also matches. A missing list returns null.
        val games = DownloadPrefs.getNeedUpdateGames().games ?: return null

        return try {
            games.firstOrNull { it.pkgName == gameBean.pkgName }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 检查是否需要强制更新
     */
    fun isInGameList(gameBean: GameBean): Boolean {
        // Reads the force-update list, while findGameInList and isInOtherGameList read the plain
        // update list.
        val games = DownloadPrefs.getNeedForceUpdateGames().games ?: return false
        return try {
            games.any { it.pkgName == gameBean.pkgName }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 检查是否在其他游戏列表中
     */
    fun isInOtherGameList(gameBean: GameBean): Boolean {
        // Same lookup as findGameInList, returning whether a match exists.
        val games = DownloadPrefs.getNeedUpdateGames().games ?: return false
        return try {
            games.any { pkgList -> pkgList.pkgName == gameBean.pkgName }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 添加作业
     * @param context Context
     * @param gameBean GameBean
     * @param statusData PackageStatusInfo?
     * @param hasDownloadUrl Boolean?
     * @param forceDownload Boolean
     * @param loadingAction 加载对话框
     */
    fun download(
        context: Context,
        gameBean: GameBean,
        statusData: PackageStatusInfo?,
        hasDownloadUrl: Boolean?,
        forceDownload: Boolean,
        loadingAction: (Context, GameBean) -> Unit
    ){
        val pkgName = gameBean.pkgName ?: return
        // Unlike downloadOrInstall, this only checks Activities for being destroyed or finishing;
        // other context types always pass.
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }
        // The checks and the status dispatch run on Default; dialogs are switched to Main because
        // they touch UI.
        GlobalScope.launch(Dispatchers.Default) {
            // A null statusData makes status null, so only forceDownload can turn on the checks
            // below.
            val status = statusData?.status

            //判断是否需要提示更新
            val checkUpdate = forceDownload ||
                    status == 501 ||
                    status == 500 ||
                    (status == 0
                            || status == 40
                            || status == 50)

            // The memory dialog is shown from the size-query callback, and no further step runs on
            // this path.
            if (checkUpdate && !DeviceUtils.hasEnoughSpace(gameBean.size)) {
                //空间不够之后查询缓存再提示
                MemorySizeUtils.queryAppSize(context, object : ResultCallback<Long> {
                    override fun onResult(success: Boolean, size: Long) {
                        showMemoryNotEnoughDialog(context, gameBean.pkgName, size)
                    }
                })
            } else {
                //检查流量下载限制
                if (checkUpdate && com.vivo.game.download.internal.util.NetworkUtils.isMobileConnected()) {
                    if (!DownloadPrefs.isForceUseFlow(pkgName)) {
                        withContext(Dispatchers.Main) {
                            showMobileNetDialog(
                                context,
                                gameBean,
                                hasDownloadUrl,
                                loadingAction = loadingAction
                            )
                        }
                        // Leaves the coroutine after the dialog. Its confirm button then runs
                        // loadingAction or the engine dialog, not downloadPackageState.
                        return@launch
                    }
                }

                //添加作业
                downloadPackageState(pkgName, statusData, forceDownload, loadingAction, context, gameBean, hasDownloadUrl)
            }
        }
    }

    fun pauseAllJob() {
        // The work is launched on Default in GlobalScope, so the call returns before any job is
        // paused.
        GlobalScope.launch(Dispatchers.Default) {
            VLog.d("PackageStatusManager", "GameDownloadMonitor->pauseAllJob")
            pauseAllJobs()
        }
    }

    fun continueAllJob(){
        GlobalScope.launch(Dispatchers.Default) {
            VLog.d("PackageStatusManager", "GameDownloadMonitor->continueAllJob")
            // Qualified with the package name because an unqualified call would resolve to this
            // member and recurse.
            com.vivo.apf.sdk.pm.continueAllJob()
        }
    }

    fun setPackageVersion(pkgName: String, timestamp: Long) {
        // put returns the previous value, so a status refresh is launched only for a new or
        // changed value. For example, storing 7 twice triggers one refresh, and storing 8
        // afterwards triggers another.
        val previous = packageVersions.put(pkgName, timestamp)
        if (previous == null || previous != timestamp) {
            GlobalScope.launch {
                reportPackageStateChange(pkgName)
            }
        }
    }


    /**
     * 通知应用安装成功
     *
     * @param pkgName 安装的包名.
     */
    fun onPackageInstalled(pkgName: String) {
        VLog.d("PackageStatusManager", "onPackageInstalled->$pkgName")
        // Only for this engine package, and only when GameCenterInstaller did not do its download
        // and a download id other than -1 is recorded, the scheduler is refreshed and all jobs
        // resume. This is the same condition isApfInstallAvailable checks.
        if ("com.vivo.apf" == pkgName) {
            if (!GameCenterInstaller.isDownloadByGameCenter(GameDownloader.context)
                && DownloadPrefs.getApfEngineDownloadId() != -1L
            ) {
                GameDownloader.refreshScheduler()
                continueAllJob()
            }
        }
        // Every package, the engine included, then goes to the package-level handler. The
        // qualified name avoids calling this member again.
        GlobalScope.launch {
            com.vivo.apf.sdk.pm.onPackageInstalled(pkgName)
        }
    }

    /**
     * 通知应用卸载成功
     *
     * @param pkgName 卸载的包名.
     */
    fun onPackageUninstalled(pkgName: String) {
        VLog.d("PackageStatusManager", "onGameUninstalled->$pkgName")
        // Qualified for the same reason as in onPackageInstalled.
        GlobalScope.launch {
            com.vivo.apf.sdk.pm.onPackageUninstalled(pkgName)
        }
    }

    /**
     * 创建下载任务
     * @param gameBean GameBean
     * @return DownloadRequest?
     */
    internal fun buildDownloadTask(gameBean: GameBean, context: Context): DownloadRequest? {
        val packageName = gameBean.pkgName
        val downloadUrl = gameBean.downloadUrl
        val versionCode = gameBean.gameVersionCode
        // Returns null unless package, URL and version code are all non-empty. The version code
        // must parse as a Long, and gameName and icon must be non-null, or the builder calls below
        // throw.
        if (packageName.isNullOrEmpty() || downloadUrl.isNullOrEmpty() || versionCode.isNullOrEmpty()) {
            return null
        }

        // All items share one base path, the external package dir plus packageName, with an .apk,
        // .patch or .vzstd suffix per item.
        val filePath: java.io.File? = java.io.File(com.vivo.game.download.internal.util.FileUtils.getExternalPackageDir(context), packageName)
        // The full APK item uses type 10 with the bean's apkMd5. The patch item below uses 20, and
        // the compressed item uses 15.
        val item =
            DownloadRequest.DownloadItem(
                10,
                downloadUrl,
                0L,
                gameBean.apkMd5,
                filePath = if (filePath != null) filePath.absolutePath + ".apk" else null
            )
        val tempGame =
            DownloadRequest.DownloadRequestBuilder()
                .setVersionCode(versionCode.toLong())
                .setGameName(gameBean.gameName!!)
                .setIcon(gameBean.icon!!)
                .setPackageName(packageName)
                .setPriority(2)
                .setTraceString("test")
                .addDownloadItem(item)
        val diffPatchEntity =
            PreDownloadFinder.findEntity(context, gameBean.hdiffPatchs, packageName)
        // A patch item is added only when PreDownloadFinder finds a matching entity and patchUrl
        // is set. The entity's versionCode and type are passed with it.
        if (diffPatchEntity != null && gameBean.patchUrl != null) {
            tempGame.addDownloadItem(
                DownloadRequest.DownloadItem(
                    20,
                    gameBean.patchUrl!!,
                    0L,
                    null,
                    diffPatchEntity.versionCode,
                    diffPatchEntity.type,
                    if (filePath != null) filePath.absolutePath + ".patch" else null
                )
            )
        }
        // Picks the first entry whose algorithm is vzstd; null entries and other algorithms are
        // skipped, and an empty result becomes null. For example, in [gzip, vzstd A, vzstd B],
        // entry A is used.
        val algoriMap = gameBean.apkCompressDTOList?.filter { it?.algorithm.equals("vzstd") }.takeIf {
            !it.isNullOrEmpty()
        }?.get(0)
        if (algoriMap != null&& ZstdCompressUtils.canUseZstd(gameBean)) {
            // A missing compressUrl is passed on as an empty string.
            val compressUrl = algoriMap.compressUrl ?: ""
            val md5 = algoriMap.md5
            tempGame.addDownloadItem(
                DownloadRequest.DownloadItem(
                    15,
                    compressUrl,
                    0L,
                    md5,
                    filePath = if (filePath != null) filePath.absolutePath + ".vzstd" else null
                )
            )
        }
        return tempGame.build()
    }

    /**
     * 获取下载状态流
     */
    internal suspend fun getPkgStateFlow(
        pkgName: String, force: Boolean
    ): MutableStateFlow<PackageStatusInfo> = withContext(Dispatchers.Default) {
        // The whole lookup-or-create runs under the mutex, so two callers asking for the same new
        // package get the same flow. With force set, an existing flow is replaced by a fresh one
        // holding PackageStatusInfo(pkgName), and collectors of the old flow keep the old one.
        mutex.withLock {
            stateFlows.compute(pkgName) { _, old ->
                if (force || old == null) MutableStateFlow(PackageStatusInfo(pkgName)) else old
            }!!
        }
    }

    internal suspend fun checkNetWork(context: Context){
        // Only shows a toast on Main when no network is available. It returns nothing, so callers
        // continue either way.
        if(!NetworkUtils.isNetworkAvailable()){
            withContext(Dispatchers.Main){
                Toast.makeText(
                    context,
                    context.resources.getString(ApfSdkStringRes.apf_sdk_http_exception_message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     *  游戏状态变更
     */
    internal suspend fun reportPackageStateChange(pkgName: String) {
        // Recomputes the status from storage and writes it into the shared flow. This is how
        // observePackageStatus collectors see install, uninstall and version changes.
        val state = getPkgStatus(pkgName)
        getPkgStateFlow(pkgName, false).value = state
    }

    /**
     * 从缓存获取状态
     */
    suspend fun getPkgState(pkgName: String) = withContext(Dispatchers.Default) {
        // Returns the cached value without consulting storage. For a package never seen, it
        // creates the flow and returns the default PackageStatusInfo(pkgName).
        getPkgStateFlow(pkgName, false).value
    }

    /**
     * 强制从存储获取状态
     */
    internal suspend fun getPkgStatus(pkgName: String): PackageStatusInfo {
        // 优先获取安装状态
        if (AppUtils.isPackageInstalled(pkgName, GameDownloader.context.packageManager)) {
            // A system install takes precedence over any downloader or recorded state.
            return PackageStatusInfo(pkgName, 500)
        }

        // The downloader state is used only if it exists, its control is not 2 and its status is
        // below 200. Any other case falls back to getLocalPkgState.
        val configState = GameDownloader.getPkgDownloadState(pkgName)
        // 更新值不为空，并且不是删除任务
        return if (configState != null && configState.control != 2 && configState.status < 200) {
            PackageStatusInfo.create(configState)
        } else {
            getLocalPkgState(pkgName)
        }
    }

    fun clearStateFlows() {
        // runBlocking blocks the calling thread until the mutex is free. Flows removed here stay
        // alive for anyone still collecting them. The next getPkgStateFlow call for that package
        // creates a new flow at the default state.
        runBlocking {
            mutex.withLock {
                stateFlows.clear()
            }
        }
    }

    /**
     * 从本地获取本地状态
     */
    private fun getLocalPkgState(pkgName: String): PackageStatusInfo {
        val record = GameDownloader.config.getInstalledVersionCode(GameDownloader.context, pkgName)
        // 没有本地版本号，还没有安装
        val status = if (record == -1L) {
            0
        } else {
            // 判断是否是更新
            val recordStatus: Long? = packageVersions[pkgName]
            // An update (501) needs a recorded value strictly greater than the installed code. For
            // example, installed 100 with recorded 101 gives 501, while recorded 100 or no record
            // gives 500.
            if (recordStatus != null && recordStatus > record) 501 else 500
        }
        return PackageStatusInfo(pkgName, status)
    }

    /**
     * 安装并运行
     */
    internal suspend fun installOrRun(context: Context, work: suspend () -> Unit) {
        // When isApfInstallAvailable holds, SystemInstaller handles the context and work does not
        // run at all.
        if (isApfInstallAvailable(context)) {
            SystemInstaller().handle(context)
        } else {
            work()
        }
    }

    /**
     * True only when GameCenterInstaller did not do the engine download, the engine is not yet
     * installed, and a download id other than -1 is recorded.
     */
    private fun isApfInstallAvailable(context: Context) =
        !GameCenterInstaller.isDownloadByGameCenter(context)
                && !ApfInstaller.isApfInstalled(context)
                && DownloadPrefs.getApfEngineDownloadId() != -1L
}
