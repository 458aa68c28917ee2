/*
 * Turns taps on game views into a guarded download-and-launch flow for a GameBean. A tap goes
 * through handleDownloadClick, which checks in order: whether the APF host needs updating, whether
 * the device API level is listed in UpgradeState, then UpgradeState.stateFlag, and only then
 * storage access. The first check that applies ends the flow. Once storage access is available,
 * the package state is looked up on the main dispatcher and handed to PackageStatusManager, whose
 * callbacks chain into opening the /apf/apf_loading route. The object holds no state, and the
 * denial paths and settings dialog never start the download themselves.
 */
package com.vivo.apf.sdk.pm

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import app.garretix.GarreTixHelper
import app.font.util.UpgradeState
import app.permission.PermissionManager
import app.permission.ResultCallback
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppLaunchHelper
import com.torviria.widget.dialog.e_2
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 管理 GameView 的点击事件绑定和权限申请流程。
 */
internal object GameViewClickManager {

    /**
     * Binds one listener per non-null view, and the Boolean in each pair becomes the isAppIntent
     * argument of handleDownloadClick. gameBean and onGranted are captured at bind time, so a
     * different bean needs a rebind, and a null bean turns every bound view into a no-op.
     */
    fun bindClickListeners(
        context: Context,
        gameBean: GameBean?,
        onGranted: (() -> Unit)?,
        views: List<Pair<View?, Boolean>>
    ) {
        views.forEach { (view, useDefaultSource) ->
            view?.setOnClickListener {
                onViewClick(gameBean, context, useDefaultSource, onGranted, it)
            }
        }
    }

    private fun onViewClick(
        gameBean: GameBean?,
        context: Context,
        useDefaultSource: Boolean,
        onGranted: (() -> Unit)?,
        view: View
    ) {
        gameBean ?: return
        // onGranted becomes the download callback, so it runs only when a download is actually
        // started, never on the toast, update or dialog branches.
        handleDownloadClick(context, gameBean, useDefaultSource, callback = onGranted)
    }

    fun handleDownloadClick(
        context: Context,
        gameBean: GameBean,
        isAppIntent: Boolean = true,
        iFrom: String? = null,
        callback: (() -> Unit)? = null
    ) {
        // Only exceptions thrown synchronously are caught here; permission callbacks, dialog
        // clicks and the coroutines started later run outside this try.
        try {
            if (GarreTixHelper.isApfUpdateNeeded(context)) {
                GarreTixHelper.scheduleVersionTooLowToast(context)
                GarreTixHelper.openApfDownload(context)
                return
            }

            // stateText is a comma list of API levels compared as exact strings. With "29,30" on
            // an API 30 device, "30" matches, so the game is opened directly with the error toast
            // queued. Entries are not trimmed, so "29, 30" would not match on API 30.
            UpgradeState.stateText?.split(",")?.let { unsupportedApis ->
                val systemApi = Build.VERSION.SDK_INT
                val apiCode = systemApi.toString()
                if (unsupportedApis.contains(apiCode)) {
                    // The trailing lambda goes to openGameForBean, and the toast it schedules
                    // appears 450 ms after being posted.
                    AppLaunchHelper.openGameForBean(context, gameBean) {
                        showErrorToastDelayed(context)
                    }
                    return
                }
            }

            // Reached only when no listed API level matched; a set flag also opens the game
            // directly, but queues the tip toast instead of the error toast.
            if (UpgradeState.stateFlag) {
                AppLaunchHelper.openGameForBean(context, gameBean) {
                    showTipToastDelayed(context)
                }
                return
            }

            // The download starts only from inside the grant path, which may run now or later from
            // the permission result callback.
            checkStoragePermission(context, gameBean) {
                startDownload(context, gameBean, isAppIntent, iFrom, callback)
            }
        } catch (e: Exception) {
            VLog.d("GameViewClickManager", "handleDownloadClick failed $e")
            e.printStackTrace()
        }
    }

    private fun startDownload(
        context: Context,
        gameBean: GameBean,
        isAppIntent: Boolean,
        iFrom: String?,
        callback: (() -> Unit)? = null
    ) {
        // The coroutine is only scheduled here, so the callback below runs before the package
        // state is read, and it also runs when the bean has no pkgName and nothing is launched.
        launchDownloadBtnClick(context, gameBean, isAppIntent, iFrom)
        callback?.invoke()
    }

    private fun checkStoragePermission(
        context: Context,
        gameBean: GameBean,
        onGranted: () -> Unit
    ) {
        // From API 33 all storage checks are skipped and onGranted runs immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onGranted()
            return
        }

        when {
            // Branch order matters: a denied WRITE permission on API 23–32 is always requested
            // first, even on API 30+ where the all-files check would otherwise apply.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED -> {
                VLog.d("GameViewClickManager", "PERMISSION_DENIED requestPermission")
                requestStoragePermission(context, gameBean, onGranted)
                GameReportHelper.reportGameEvent(gameBean, context)
            }

            // Only API 30–32 with WRITE already granted reaches here. For example, API 31 with the
            // permission granted but no all-files access shows the settings dialog and never calls
            // onGranted, so the tap starts no download.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                if (Environment.isExternalStorageManager()) {
                    VLog.d("GameViewClickManager", "PERMISSION_GRANTED isExternalStorageManager() true")
                    onGranted()
                } else {
                    VLog.d("GameViewClickManager", "PERMISSION_GRANTED isExternalStorageManager() false")
                    showPermissionDialog(
                        context,
                        ApfSdkStringRes.apf_sdk_app_grant_permission_all_file_message_android11
                    )
                }
            }

            else -> {
                // API below 23, or API 23–29 with WRITE granted, proceeds straight to the
                // download.
                VLog.d("GameViewClickManager", "PERMISSION_GRANTED")
                onGranted()
            }
        }
    }

    private fun launchDownloadBtnClick(
        context: Context,
        gameBean: GameBean,
        onlyControlLoadingState: Boolean,
        from: String?
    ) {
        val pkgName = gameBean.pkgName ?: return
        // GlobalScope ties this lookup to no lifecycle, so it keeps running after the tapped view
        // or its activity goes away.
        GlobalScope.launch(Dispatchers.Main) {
            val statusData = PackageStatusManager.getPkgState(pkgName)
            VLog.d("GameViewClickManager", "onDownloadBtnClick pkgName $pkgName statusData ${statusData.status}")
            // Status 501 is the only case that computes forceUpdate from isInGameList; every other
            // status passes null, and that value is carried unchanged into the loading screen
            // extras.
            if (statusData.status == 501) {
                val forceUpdate = PackageStatusManager.isInGameList(gameBean)
                VLog.d("GameViewClickManager", "onDownloadBtnClick forceUpdate $forceUpdate")
                PackageStatusManager.downloadOrInstall(
                    context,
                    gameBean,
                    statusData,
                    forceUpdate,
                    { env, bean ->
                        dispatchPackageStatus(env, bean, statusData, forceUpdate, onlyControlLoadingState, from)
                    }
                )
            } else {
                PackageStatusManager.downloadOrInstall(
                    context,
                    gameBean,
                    statusData,
                    null,
                    { env, bean ->
                        dispatchPackageStatus(env, bean, statusData, null, onlyControlLoadingState, from)
                    }
                )
            }
        }
    }

    /**
     * Forwards isAppIntent as appIntent; this is the same flag that entered launchDownloadBtnClick
     * as onlyControlLoadingState and handleDownloadClick as isAppIntent.
     */
    private fun dispatchPackageStatus(
        context: Context,
        gameBean: GameBean,
        statusInfo: PackageStatusInfo,
        forceUpdate: Boolean?,
        isAppIntent: Boolean,
        iFrom: String?
    ) {
        checkPackageAndLaunch(context, gameBean, statusInfo, forceUpdate, isAppIntent, iFrom)
    }

    private fun checkPackageAndLaunch(
        env: Context,
        gameBean: GameBean,
        statusData: PackageStatusInfo,
        forceUpdate: Boolean?,
        appIntent: Boolean,
        iFrom: String?
    ) {
        // The lambda's env and bean parameters shadow the outer ones, so the loading screen opens
        // with whatever context and bean download hands back.
        PackageStatusManager.download(
            env,
            gameBean,
            statusData,
            forceUpdate,
            appIntent,
            { env, bean ->
                launchApfLoadingCallback(forceUpdate, iFrom, env, bean)
            }
        )
    }

    private fun launchApfLoadingCallback(
        forceUpdate: Boolean?,
        iFrom: String?,
        pContext: Context,
        pGameBean: GameBean
    ) {
        launchApfLoading(pContext, pGameBean, forceUpdate, iFrom)
    }

    private fun launchApfLoading(
        context: Context,
        gameBean: GameBean,
        forceUpdate: Boolean?,
        from: String?
    ) {
        // Runs on the main dispatcher so the route is opened on the main thread whichever thread
        // the download callback comes from.
        GlobalScope.launch(Dispatchers.Main) {
            // The interceptor edits the outgoing Intent; forceUpdate may be null, and INTENT_FROM
            // carries the iFrom value given to handleDownloadClick.
            VRouter.openPath(context, "/apf/apf_loading") {
                interceptor = {
                    // The install-complete sheet taps with the application context, which starts no activity without a new task.
                    if (context !is Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.putExtra("gameIcon", gameBean.icon)
                    it.putExtra("gameName", gameBean.gameName)
                    it.putExtra("pkgName", gameBean.pkgName)
                    it.putExtra("gameVersionCode", gameBean.gameVersionCode)
                    it.putExtra("forceUpdate", forceUpdate)
                    it.putExtra("INTENT_FROM", from)
                }
            }
        }
    }

    private fun showErrorToastDelayed(context: Context) {
        // A new main-looper Handler posts the toast 450 ms later; no reference to it is kept, so
        // the post cannot be removed once scheduled.
        Handler(Looper.getMainLooper()).postDelayed(
            { showErrorToast(context) },
            450L
        )
    }

    private fun showErrorToast(context: Context) {
        Toast.makeText(
            context,
            context.getString(ApfSdkStringRes.mini_plugin_game_error_msg),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Same 450 ms main-looper delay as showErrorToastDelayed, but with the tip text.
     */
    private fun showTipToastDelayed(context: Context) {
        Handler(Looper.getMainLooper()).postDelayed(
            { showTipToast(context) },
            450L
        )
    }

    private fun showTipToast(context: Context) {
        Toast.makeText(
            context,
            context.getString(ApfSdkStringRes.mini_plugin_game_tip),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun requestStoragePermission(
        context: Context,
        gameBean: GameBean,
        onGranted: () -> Unit
    ) {
        // Both storage permissions are requested as one group through PermissionManager, which
        // decides whether the grant or the deny callback fires.
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        PermissionManager.createHelper(context)
            .setPermissionGroup(permissions)
            .setGrantedCallback(StorageGrantCallback(onGranted, gameBean, context))
            .setDeniedCallback(StorageDenyCallback(context, gameBean))
            .request()
    }

    private class StorageGrantCallback(
        private val onGranted: () -> Unit,
        private val gameBean: GameBean,
        private val context: Context
    ) : ResultCallback<List<String>> {
        /**
         * The granted list is ignored; onGranted starts the pending download and the tertiary
         * report follows it.
         */
        override fun onResult(result: List<String>) {
            onGranted()
            GameReportHelper.reportTertiaryClick(gameBean, context)
        }
    }

    private class StorageDenyCallback(
        private val context: Context,
        private val gameBean: GameBean
    ) : ResultCallback<List<String>> {

        override fun onResult(result: List<String>) {
            VLog.d(
                "GameViewClickManager",
                "shouldShowRequestPermissionRationale ${(context as? Activity)?.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)}"
            )
            // Only an Activity context can report a rationale, so any other context always falls
            // through to the settings dialog. The rationale case shows a short toast with the
            // primary report; otherwise the dialog uses the Android 11 message on API 30+ and
            // sends the secondary report.
            if ((context as? Activity)?.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                Toast.makeText(context, ApfSdkStringRes.apf_sdk_need_grant_storage_permission, Toast.LENGTH_SHORT).show()
                GameReportHelper.reportPrimaryClick(gameBean, context)
            } else {
                val stringRes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ApfSdkStringRes.apf_sdk_app_grant_permission_message_android11
                } else {
                    ApfSdkStringRes.apf_sdk_app_grant_permission_message
                }
                showPermissionDialog(context, stringRes)
                GameReportHelper.reportSecondaryClick(gameBean, context)
            }
        }
    }

    private fun showPermissionDialog(context: Context, messageRes: Int) {
        // The lambda paired with the grant_permission_set label opens this app's details screen,
        // and the one paired with the cancel label calls ignoreDialogClick.
        val alertDialog = e_2(context, -2).N(messageRes)
            .S(ApfSdkStringRes.apf_sdk_app_grant_permission_set) { _, _ ->
                openAppDetailSettings(context)
            }
            .Q(ApfSdkStringRes.apf_sdk_app_grant_permission_cancel) { _, _ ->
                ignoreDialogClick()
            }.c()

        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Both parameters default to null so the cancel lambda can call it with no arguments.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreDialogClick(dialog: DialogInterface? = null, which: Int? = null) {
        // 忽略操作
    }

    private fun openAppDetailSettings(context: Context) {
        // Targets this app's own entry in system settings through a package: URI built from
        // context.packageName.
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:${context.packageName}")
        }

        try {
            // When no activity resolves for the intent, only a log line is written; any exception
            // from startActivity is caught and printed.
            if (context.packageManager.resolveActivity(intent, 0) != null) {
                context.startActivity(intent)
            } else {
                VLog.d("GameViewClickManager", "start detail settings activity failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
