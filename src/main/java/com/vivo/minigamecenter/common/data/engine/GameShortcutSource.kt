/*
 * Turns two HybridSdk requests into suspend functions. Each one builds a named HybridRequest and
 * sends it with the application context. It then suspends until the SDK's ResultCallback resumes
 * the coroutine. The callback's code decides the outcome, and 0 means success. Exceptions thrown
 * while building or sending the request reach the caller.
 */
package com.vivo.minigamecenter.common.data.engine

import com.vivo.minigamecenter.core.base.BaseApplication
import hybrid.HybridRequest
import hybrid.HybridSdk
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GameShortcutSource(private val ioDispatcher: CoroutineDispatcher) {

    /**
     * 安装快捷方式接口
     * @param pkgName String
     * @param appName String
     * @return Boolean 安装快捷方式结果
     */
    suspend fun installGameShortcut(pkgName: String?, appName: String?): Boolean =
        suspendCoroutine {
            try {
                val request = HybridRequest("InstallGameShortcut")
                request.putString("pkgName", pkgName)
                request.putString("appName", appName)
                HybridSdk.send(BaseApplication.appContext, request, object : HybridSdk.ResultCallback {
                    override fun callback(code: Int, result: String?) {
                        // Only code 0 counts as installed; any other code resumes with false
                        // rather than with an exception.
                        if (code == 0) {
                            it.resume(true)
                        } else {
                            it.resume(false)
                        }
                    }
                })
            } catch (e: Exception) {
                // Catches failures thrown synchronously while building or sending; errors that the
                // SDK reports through the callback arrive as codes instead.
                it.resumeWithException(e)
            }
        }

    /**
     * 查询快捷方式接口
     * @param pkgNames Array<String>
     * @return String? 查询快捷方式结果，失败时为空字符串
     */
    suspend fun queryGameShortcuts(pkgNames: Array<String?>): String? =
        suspendCoroutine {
            try {
                val request = HybridRequest("queryGameShortcuts")
                request.putStringArray("pkgNames", pkgNames)
                HybridSdk.send(BaseApplication.appContext, request, object : HybridSdk.ResultCallback {
                    override fun callback(code: Int, result: String?) {
                        // On code 0 the SDK's result string is returned as it is, and it may be
                        // null.
                        if (code == 0) {
                            it.resume(result)
                        } else {
                            // Any nonzero code yields an empty string instead of null or an
                            // exception.
                            it.resume("")
                        }
                    }
                })
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
}
