/*
 * Checks free storage before installing a file and tries to free any shortfall first. If that
 * succeeds, it hands the install to installAppDispatch on the main dispatcher. If the cleanup
 * fails, the callback receives false with a space message instead.
 */
package com.vivo.apf.sdk

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.LogHelper
import app.util4.AppUtils

/**
 * @param path 待安装文件路径
 */
internal fun CoroutineScope.installAppWithSpaceCheck(
    path: String,
    callback: (Boolean, String) -> Unit,
    apfAppManager: ApfAppManager,
    sourceType: String,
    useSourceLocationFile: Boolean,
    pkgName: String,
) {
    // The shortfall is derived from the file length after AppUtils.adjustSize; a value of zero or
    // less means there is enough space.
    val installerSpaceShortfall = File(path).length()
        .let { AppUtils.adjustSize(it, false) }
        .run(AppUtils::getRequiredSpaceShortfall)
    if (installerSpaceShortfall > 0) {
        val tryFreeSpace = SdkConfig.spaceCleaner.tryFreeSpace(installerSpaceShortfall)
        LogHelper.warn(
            "AppMgr",
            "sdk_apfInstallApp space not enough $installerSpaceShortfall freeSuccess=$tryFreeSpace"
        )
        if (!tryFreeSpace) {
            launch(Dispatchers.Main) {
                reportSpaceNotEnough(callback)
            }
            return
        }
    }
    val context = SdkConfig.app
    // The permission path is chosen only when the com.vivo.apf package reports a version code of
    // exactly 1000.
    val needPermission = AppUtils.getAppVersionCode(context, "com.vivo.apf") == 1000L
    launch(Dispatchers.Main) {
        installAppDispatch(
            needPermission,
            apfAppManager,
            context,
            sourceType,
            path,
            useSourceLocationFile,
            callback,
            pkgName
        )
    }
}
