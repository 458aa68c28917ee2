/*
 * Routes an install request to one of two ApfAppManager engine paths. The permission path is used
 * when needPermission is set and does not receive pkgName; otherwise the plain engine path is
 * used, which does receive it.
 */
package com.vivo.apf.sdk

import android.app.Application

internal fun installAppDispatch(
    needPermission: Boolean,
    apfAppManager: ApfAppManager,
    context: Application,
    sourceType: String,
    path: String,
    useSourceLocationFile: Boolean,
    callback: (Boolean, String) -> Unit,
    pkgName: String
) {
    if (needPermission) {
        apfAppManager.installAppViaEnginePermission(
            context,
            sourceType,
            path,
            useSourceLocationFile,
            callback,
        )
    } else {
        apfAppManager.installAppViaEngine(
            context,
            sourceType,
            pkgName,
            path,
            useSourceLocationFile,
            callback,
        )
    }

}
