/*
 * Suspends until the hybrid service answers an installed-game query, then resumes with the
 * returned game or null through InstalledAppCallback.
 */
package com.vivo.apf.sdk

import com.vivo.apf.hybrid.common.data.InstalledGame
import kotlin.coroutines.suspendCoroutine

suspend fun awaitInstalledApp(
    sourceType: String,
    pkgName: String,
    flags: Int
): InstalledGame? = suspendCoroutine { cont ->
    HybridServiceHelper.queryInstalledGame(
        sourceType,
        pkgName,
        flags,
        InstalledAppCallback(cont)
    )
}
