package com.vivo.minigamecenter.core.engine.quickgame

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vivo.game.util.AppUtils
import hybrid.HybridRequest
import hybrid.HybridSdk
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.util5.UriUtils
import com.vivo.ic.VLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 快游戏引擎单例。
 * 封装 HybridSdk 快游戏相关能力，并提供启动游戏与添加桌面组件能力。
 */
object QuickGameEngine {

     /**
     * 检测快游戏接口兼容性的回调桥接。
     *
     * HybridSdk 通过 [HybridSdk.ResultCallback] 异步回传结果，
     * 该类将其转换为 Coroutine 可感知的结果，供 [checkCompatible] 使用。
     *
     * @param cont [checkCompatible] 的协程 continuation，HybridSdk 返回后由本类调用 resume
     */
    private class CheckCompatibleCallback(private val cont: CancellableContinuation<Boolean>) : HybridSdk.ResultCallback {
         /**
         * 接收 HybridSdk 兼容性检测结果并恢复挂起协程。
         *
         * 解析规则：responseCode 为 0 且 response 为 "true" 时，
         * 表示该接口被当前运行的快游戏引擎版本支持。
         *
         * @param responseCode HybridSdk 返回的响应码，0 表示成功
         * @param response 接口是否被支持的字符串结果
         */
        override fun callback(responseCode: Int, response: String?) {
            // Guards against a late or repeated callback; resuming a continuation twice throws.
            if (cont.isActive) {
                cont.resume(responseCode == 0 && "true" == response)
            }
        }
    }

    /**
     * 判断当前快游戏引擎版本是否不低于指定 [version]。
     *
     * @param version 所需的最低引擎版本号
     * @return 若当前引擎版本大于等于 [version] 则返回 true，否则返回 false
     */
    fun isVersionSupported(version: Int): Boolean {
        // Read from the installed engine on every call, so an engine update is seen at once.
        val supportedVersion = HybridSdk.getPlatformInfo(AppUtils.getApp()).versionCode
        return supportedVersion >= version
    }

    /**
     * 发送 HybridRequest 到 HybridSdk 并返回异步结果。
     *
     * HybridSdk.send 以回调方式返回结果，本方法将其封装为 suspend 函数。
     *
     * 若请求发送过程中抛出异常，会通过 cont.resumeWithException 将异常
     * 传递给调用方。
     *
     * @param hybridRequest 已构造好的 HybridRequest，包含 action 与参数
     * @return 包含 responseCode 和 response 字符串的 Pair，responseCode 为 0 表示成功
     */
    suspend fun sendRequest(hybridRequest: HybridRequest): Pair<Int, String?> = suspendCancellableCoroutine { cont ->
        try {
            // Cancelling the caller does not cancel the request; a later callback is dropped by
            // the isActive check.
            HybridSdk.send(AppUtils.getApp(), hybridRequest, SendRequestCallback(cont))
        } catch (e: Exception) {
            // A failed send reaches the caller as an exception, so callers must catch it, as
            // queryMiniGameCache does.
            cont.resumeWithException(e)
        }
    }

    private class SendRequestCallback(private val cont: CancellableContinuation<Pair<Int, String?>>) : HybridSdk.ResultCallback {
        override fun callback(responseCode: Int, response: String?) {
            if (cont.isActive) {
                cont.resume(responseCode to response)
            }
        }
    }

     /**
     * 检测指定快游戏 JS 接口是否兼容当前引擎版本。
     *
     * 通过 HybridSdk 的 checkCompatible action 向引擎发起异步检测请求，
     * 以 Coroutine 挂起风格等待结果返回。
     *
     * @param apiName 需要检测的 JS 接口名称
     * @return 若接口兼容返回 true，不兼容或发生异常返回 false
     */
    suspend fun checkCompatible(apiName: String): Boolean = suspendCancellableCoroutine { cont ->
        try {
            val hybridRequest = HybridRequest("checkCompatible").apply {
                putString("interfaceName", apiName)
            }
            HybridSdk.send(AppUtils.getApp(), hybridRequest, CheckCompatibleCallback(cont))
        } catch (e: Exception) {
            VLog.e("QuickGameEngine", "checkCompatible error:", e)
            // Unlike sendRequest, a failed send here yields false instead of throwing.
            cont.resume(false)
        }
    }

    /**
     * 添加游戏至桌面组件（Pin 到桌面）。
     *
     * 向 HybridSdk 发送 addGameDeskComp 请求，将快游戏以组件形式固定到
     * 系统桌面。
     *
     * @param action 结果回调，仅在 responseCode 为 0 时触发
     */
    fun pinWidget(action: () -> Unit) {
        try {
            val hybridRequest = HybridRequest("addGameDeskComp").apply {
                putString("sourcePkg", AppUtils.getApp().packageName)
                putString("sourceType", "minigamecenter")
                putInt("widgetType", 1)
            }
            // action runs only on code 0; other codes are only logged.
            HybridSdk.send(AppUtils.getApp(), hybridRequest) { responseCode, _ ->
                onPinWidgetResult(action, responseCode)
            }
        } catch (e: Exception) {
            VLog.e("QuickGameEngine", "pinWidget error:", e)
        }
    }

    private fun onPinWidgetResult(action: () -> Unit, responseCode: Int) {
        if (responseCode == 0) {
            action.invoke()
        } else {
            VLog.e("QuickGameEngine", "pinWidget error")
        }
    }

     /**
     * 启动快游戏。
     *
     * 解析指定的 deepLink URI，注入来源信息参数后，
     * 构造 Intent 并启动快游戏引擎以打开对应游戏。
     *
     * @param context 启动 Activity 所需的 Context
     * @param deepLink 游戏的深层链接地址（仅处理 hap 协议）
     * @param sourceType 来源类型标识，用于注入 __SRC__ 参数（可为空）
     */
    fun launchGame(context: Context, deepLink: String, sourceType: String? = null) {
        try {
            var sourceUri = Uri.parse(deepLink)
            // Links with any other scheme are dropped without error.
            if (sourceUri.scheme != "hap") return
            val src = sourceUri.getQueryParameter("__SRC__")
            // An existing __SRC__ is kept. Only when it is absent and sourceType is given, e.g.
            // "banner", is __SRC__={packageName:com.vivo.minigamecenter,type:banner} appended.
            if ((src.isNullOrEmpty()) && !sourceType.isNullOrEmpty()) {
                val queryParams = HashMap<String, String>()
                queryParams["__SRC__"] = "{packageName:com.vivo.minigamecenter,type:$sourceType}"
                sourceUri = UriUtils.appendQueryParams(sourceUri, queryParams)
            }
            val intent = Intent(Intent.ACTION_VIEW, sourceUri)
            // Host "app" goes straight to the dispatcher activity; other hosts are only limited to
            // the hybrid package.
            if (sourceUri.host == "app") {
                intent.setComponent(
                    ComponentName(
                        "com.vivo.hybrid",
                        "com.vivo.hybrid.main.DispatcherActivity"
                    )
                )
            } else {
                intent.setPackage("com.vivo.hybrid")
            }
            if (sourceUri.scheme == "vivogame") intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Failures such as no matching activity are logged, not thrown.
            context.startActivity(intent)
        } catch (e: Exception) {
            VLog.e("QuickGameEngine", "launchGame error:", e)
        }
    }
}
