/*
 * Records the game on the IO dispatcher, then asks the SDK to launch the package. On success the
 * activity finishes loading; on failure the error code goes to the activity's status handling and
 * is logged.
 */
package com.vivo.minigamecenter.apf.loading

import com.vivo.apf.sdk.ApfSdk
import com.vivo.ic.VLog
import app.util5.HybridUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchGame(pkgName: String, gameVersionCode: String, activity: ApfLoadingActivity) {
    withContext(Dispatchers.IO) {
        HybridUtil.recordGame(activity.gameBean)
    }
    val response = ApfSdk.getInstance().launchApp(pkgName, gameVersionCode)
    if (response.value) {
        activity.finishLoading()
        return
    }
    activity.handleStatus(response.errCode)
    VLog.d(
        "ApfLoadingActivity",
        "onLaunchFailed pkgName " + pkgName + " errCode " + response.errCode
    )
}
