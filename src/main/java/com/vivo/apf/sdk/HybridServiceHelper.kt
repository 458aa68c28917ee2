/*
 * Sends requests to an external hybrid service and turns its replies into typed callbacks. Each
 * query builds a Request with createRequest and passes it to executeWithRetry or executeRequest,
 * both of which call Hybrid.execute. When the reply code is -3, they open the bind deep link and
 * retry on the main Handler 300 ms later. Replies then pass through small on* adapters that reduce
 * code and payload to each caller's callback shape. Installing through a started service is a
 * separate path: buildInstallIntent prepares an explicit intent and startInstallService starts it.
 * ApfSdkContext.init must have run, since every path reads its fields.
 */
package com.vivo.apf.sdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.google.gson.reflect.TypeToken
import com.vivo.apf.hybrid.common.data.InstallAppResult
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.hybrid.common.data.LaunchAppResult
import com.vivo.apf.sdk.hybrid.Hybrid
import com.vivo.apf.sdk.hybrid.LogUtils
import com.vivo.apf.sdk.hybrid.Request
import util.json.fromJsonAsync
import util.json.fromJsonWithType
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object HybridServiceHelper {

    // ------------------------- 对外接口 ------------------------

    /**
     * 查询 游戏 是否安装
     */
    fun queryInstalledGame(
        sourceType: String,
        pkgName: String?,
        flags: Int,
        callback: ((Boolean, InstalledGame?) -> Unit)?
    ) {
        val request = createRequest("getInstalledAppInfo", sourceType)
            .addParam("pkgName", pkgName)
            .addParam("flags", flags)

        // Passing clazz makes executeWithRetry parse the reply into InstalledGame. The callback
        // reports success only for code 0.
        executeWithRetry<InstalledGame>(
            request,
            clazz = InstalledGame::class.java,
            timeoutMs = ApfSdkContext.sdkConfig.intervalMs,
            callback = { code, item -> onInstalledGame(callback, code, item) }
        )
    }

    /**
     * 查询手机上所有已安装的 APP
     * @param showSuperBind 服务不可用重试时是否拉起绑定页
     */
    fun queryInstalledApps(
        sourceType: String?,
        flags: Int = 0,
        showSuperBind: Boolean = true,
        callback: ((Boolean, List<InstalledGame>?) -> Unit)? = null
    ) {
        val request = createRequest("getInstalledApps", sourceType)
            .addParam("flags", flags)

        // Uses executeRequest, which hands back the raw string, because a generic list cannot be
        // described by a Class. onInstalledApps parses it with a TypeToken instead.
        executeRequest(
            request,
            timeoutMs = ApfSdkContext.sdkConfig.intervalMs,
            showSuperBind = showSuperBind,
            callback = { code, result -> onInstalledApps(callback, code, result) }
        )
    }

    /**
     * 启动服务安装 APP
     * @param path 要安装的APK路径
     */
    fun installAppViaService(
        context: Context,
        pkgName: String?,
        path: String,
        useSourceLocationFile: Boolean,
        sourceType: String
    ): Boolean {
        // The result reflects only whether the service start went through, not whether
        // installation succeeded.
        val intent = buildInstallIntent(context, pkgName, path, useSourceLocationFile, sourceType)
        return startInstallService(context, intent)
    }

    /**
     * 检查文件访问权限
     */
    fun checkPermissions(
        sourceType: String?,
        is64bit: Boolean,
        permissions: Array<out String>?,
        callback: (Boolean) -> Unit
    ) {
        val request = createRequest("checkPermissions", sourceType)
            .addParam("is64bit", is64bit)
            .addParam("permissions", permissions)

        executeWithRetry<Boolean>(
            request,
            clazz = Boolean::class.java,
            timeoutMs = ApfSdkContext.sdkConfig.intervalMs,
            callback = { code, result -> onPermissionResult(callback, code, result) }
        )
    }

    /**
     * suspend 版本 checkPermissions
     */
    suspend fun awaitPermissions(
        sourceType: String,
        is64bit: Boolean,
        permissions: Array<out String>?
    ): Boolean =
        suspendCoroutine { cont ->
            checkPermissions(
                sourceType,
                is64bit,
                permissions,
                callback = BooleanResumeCallback(cont)
            )
        }


    /**
     * 拉起第三方APP
     */
    fun launchGameApp(
        sourceType: String,
        pkgName: String?,
        gameVersionCode: String?,
        callback: ((Boolean, String?, String?) -> Unit)?
    ) {
        val request = createRequest("launchApp", sourceType)
            .addParam("pkgName", pkgName)
            .addParam("gameVersionCode", gameVersionCode)

        // No timeoutMs is passed here, so the default sdkConfig.timeoutMs applies; installGameApp
        // does the same.
        executeWithRetry<LaunchAppResult>(
            request,
            clazz = LaunchAppResult::class.java,
            callback = { code, result -> onLaunchResult(callback, code, result) }
        )
    }

    /**
     * 安装第三方APP
     */
    fun installGameApp(
        sourceType: String?,
        path: String?,
        byFileProvider: Boolean,
        callback: ((Int, InstallAppResult?) -> Unit)?
    ) {
        // The byFileProvider argument is sent under the key useSourceLocationFile.
        val request = createRequest("installApp", sourceType)
            .addParam("path", path)
            .addParam("useSourceLocationFile", byFileProvider)

        executeWithRetry<InstallAppResult>(
            request,
            clazz = InstallAppResult::class.java,
            callback = { code, result -> onInstallResult(callback, code, result) }
        )
    }

    /**
     * 查询 APP 是否正在运行
     */
    fun checkAppRunning(sourceType: String, pkgName: String?, callback: ((Boolean) -> Unit)?) {
        val request = createRequest("isAppRunning", sourceType)
            .addParam("pkgName", pkgName)

        executeWithRetry<Boolean>(
            request,
            clazz = Boolean::class.java,
            timeoutMs = ApfSdkContext.sdkConfig.intervalMs,
            callback = { code, result -> onRunningResult(callback, code, result) }
        )
    }

    // ------------------------- 内部实现 ------------------------

    private fun createRequest(action: String, sourceType: String?): Request =
        Request("ApfEngine").apply {
            // Every request targets ApfEngine and carries sourceType and the host's sourcePkg. A
            // null sourceType is handed to addParam as is.
            setAction(action)
            addParam("sourceType", sourceType)
            addParam("sourcePkg", ApfSdkContext.sdkConfig.sourcePkg)
        }

    /**
     * Delivers the unparsed result string. showSuperBind decides whether each retry also opens the
     * bind page.
     */
    fun executeRequest(
        request: Request,
        retryTimes: Int = 3,
        timeoutMs: Long = ApfSdkContext.sdkConfig.timeoutMs,
        showSuperBind: Boolean = true,
        callback: Hybrid.Callback? = null
    ) {
        // Only code -3 with retries left is retried; any other code, or -3 once retries reach 0,
        // goes to the callback. With the default of 3, the request is sent at most four times (3,
        // 2, 1, then 0 delivers).
        Hybrid.execute(ApfSdkContext.app, request, { code, result ->
            if (-3 == code && retryTimes > 0) {
                LogUtils.d(
                    "HybridServiceHelper",
                    "execute failed delay retry$retryTimes ${request.getAction()}"
                )

                if (showSuperBind) {
                    DeepLinkHelper.openSuperBind(ApfSdkContext.app)
                }

                // The same Request object is re-sent 300 ms later on the main looper with
                // retryTimes reduced by one.
                ApfSdkContext.mainHandler.postDelayed({
                    executeRequest(request, retryTimes - 1, timeoutMs, showSuperBind, callback)
                }, 300L)

            } else {
                callback?.callback(code, result)
            }
        }, timeoutMs)
    }

    /**
     * Uses the same retry rule as executeRequest, but always opens the bind page on retry and
     * parses the result when clazz is given. With a null callback, the final reply is dropped.
     */
    fun <T> executeWithRetry(
        request: Request,
        retryTimes: Int = 3,
        clazz: Class<T>? = null,
        timeoutMs: Long = ApfSdkContext.sdkConfig.timeoutMs,
        callback: ((Int, T?) -> Unit)? = null
    ) {
        Hybrid.execute(ApfSdkContext.app, request, { code, result ->
            if (-3 == code && retryTimes > 0) {
                LogUtils.d(
                    "HybridServiceHelper",
                    "execute2 failed delay retry$retryTimes ${request.getAction()}"
                )
                DeepLinkHelper.openSuperBind(ApfSdkContext.app)
                ApfSdkContext.mainHandler.postDelayed({
                    executeWithRetry(request, retryTimes - 1, clazz, timeoutMs, callback)
                }, 300L)
            } else if (callback != null) {
                // On a parse failure the code becomes -9 and the parser's item is still passed.
                // Adapters that test code == 0 treat -9 as failure, while onInstallResult forwards
                // it unchanged.
                if (clazz != null) {
                    // 解析结果，解析失败时返回 -9
                    fromJsonAsync(result, clazz) { success, item ->
                        if (success) {
                            callback.invoke(code, item)
                        } else {
                            callback.invoke(-9, item)
                        }
                    }
                } else {
                    // 未指定目标类型，不解析
                    callback.invoke(code, null)
                }
            }
        }, timeoutMs)
    }

    // 查询 游戏 是否安装
    private fun onInstalledGame(
        callback: ((Boolean, InstalledGame?) -> Unit)?,
        code: Int,
        item: InstalledGame?
    ) {
        // Success means code 0 only; the item is forwarded whatever the code.
        callback?.invoke(code == 0, item)
    }

    // 查询 软件列表
    private fun onInstalledApps(
        callback: ((Boolean, List<InstalledGame>?) -> Unit)?,
        code: Int,
        result: String?
    ) {
        // Only code 0 is parsed. The TypeToken keeps the list's element type at runtime, and the
        // parser's success flag becomes the callback's first argument.
        if (code == 0) {
            object : TypeToken<List<InstalledGame?>?>() {
            }.type.also {
                fromJsonWithType<List<InstalledGame>>(result, it) { success, item ->
                    callback?.invoke(success, item)
                }
            }
        } else {
            callback?.invoke(false, null)
        }
    }

    // 权限回调
    private fun onPermissionResult(callback: (Boolean) -> Unit, code: Int, result: Boolean?) {
        // Comparing true == result treats null as false. The callback gets true only for code 0
        // with a true result.
        callback.invoke(code == 0 && true == (result))
    }

    // 第三方 APP 拉起回调
    private fun onLaunchResult(callback: ((Boolean, String?, String?) -> Unit)?, code: Int, result: LaunchAppResult?) {
        var ret = false
        // A launch counts as successful only for code 0 with result.value true. pkg and errMsg are
        // forwarded even on failure, and are null when result is null.
        if (code == 0 && result != null && true == result.value) {
            ret = true
        }
        callback?.invoke(ret, result?.pkg, result?.errMsg)
    }

    // 第三方 APP 安装回调
    private fun onInstallResult(
        callback: ((Int, InstallAppResult?) -> Unit)?,
        code: Int,
        result: InstallAppResult?
    ) {
        // The raw code is passed so callers can tell -3 after exhausted retries from -9 parse
        // failures and service codes.
        callback?.invoke(code, result)
    }

    // 第三方 APP 是否运行回调
    private fun onRunningResult(callback: ((Boolean) -> Unit)?, code: Int, result: Boolean?) {
        callback?.invoke(code == 0 && true == (result))
    }

    /**
     * Adapts the Boolean callback of checkPermissions into resuming a Continuation, so
     * awaitPermissions returns that Boolean.
     */
    private class BooleanResumeCallback(private val cont: Continuation<Boolean>) :
        (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            cont.resume(value)
        }
    }

    fun startInstallService(context: Context, intent: Intent): Boolean {
        try {
            // A null resolve means no matching service is installed. The code then falls through
            // to the failure log and returns false.
            val info = context.packageManager.resolveService(intent, 0)
            if (info != null) {
                val name = context.startService(intent)
                LogUtils.d("HybridServiceHelper", "startServiceToInstallApp success")
                // startService returns the started component's name, or null when the service is
                // not found, so true means it was found and started.
                return name != null
            }
        } catch (e: Exception) {
            LogUtils.e("HybridServiceHelper", "", e)
        }
        LogUtils.e("HybridServiceHelper", "startServiceToInstallApp failed")
        return false
    }

    // 构造安装的请求 Intent
    fun buildInstallIntent(
        context: Context, pkgName: String?,
        path: String,
        useSourceLocationFile: Boolean,
        sourceType: String
    ): Intent {
        // The explicit component pins the intent to one package and service class, so
        // resolveService can match only that service.
        val intent = Intent("com.vivo.apf.server.hybrid.main.action.INSTALL_APP")
        intent.setComponent(
            ComponentName(
                "com.vivo.apf",
                "com.vivo.apf.server.hybrid.main.HybridService"
            )
        )
        val sourceFile = File(path)
        LogUtils.i("HybridServiceHelper", "vztest123 intentToInstallApp $sourceFile $pkgName")
        // Below API 24, a file Uri is used. From API 24, exposing a file Uri to another app throws
        // FileUriExposedException, so a FileProvider content Uri plus a read grant is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(
                Uri.fromFile(sourceFile),
                "application/vnd.android.package-archive"
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            try {
                // getUriForFile throws, for example, when the file lies outside the provider's
                // configured paths. The intent still reaches the service with the path in its
                // extras.
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        context,
                        ApfSdkContext.sdkConfig.authorityOfFileProvider,
                        sourceFile
                    ),
                    "application/vnd.android.package-archive"
                )
            } catch (e: Exception) {
                // 获取 Uri 失败时不设置数据
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The extras repeat pkgName, path and the location flag, so the service gets the path even
        // when no data Uri was set.
        intent.putExtra("sourcePkg", ApfSdkContext.sdkConfig.sourcePkg)
        intent.putExtra("sourceType", sourceType)
        intent.putExtra("pkgName", pkgName)
        intent.putExtra("path", path)
        intent.putExtra("useSourceLocationFile", useSourceLocationFile)
        return intent
    }
}
