package com.vivo.apf.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vivo.apf.sdk.hybrid.LogUtils
import com.vivo.apf.sdk.receiver.ApfEngineOncePermissionReceiver
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ApfDeepLink {

    fun openGameLoading(
        context: Context,
        packageName: String?,
        gameName: String?,
        gameIcon: String?,
        gameVersionCode: String?,
        openId: String?
    ): Boolean {
        // A null or empty packageName gives false with nothing started; only gameName and gameIcon
        // are URI-encoded.
        return if (packageName.isNullOrEmpty()) false else openDeepLink(
            context,
            "apf://vivo.com/gameloading?pkgName=$packageName" + "&gameVersionCode=$gameVersionCode" + "&openId=$openId" + "&floatBallType=${ApfSdkContext.sdkConfig.floatBallType}" + "&gameName=${Uri.encode(gameName)}" + "&gameIcon=${Uri.encode(gameIcon)}"
        )
    }

    /** Returns whether an activity was started for the permission page. */
    fun openPermissionPage(context: Context): Boolean {
        return openDeepLink(context, "apf://vivo.com.permission")
    }

    fun openSuperBind(context: Context) {
        openDeepLink(context, "apf://vivo.com/superbind")
    }

    fun openDeepLink(context: Context, deepLink: String): Boolean{
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(deepLink)
        // An Application context has no activity task, so startActivity needs NEW_TASK here.
        if (context is Application) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            // Checking resolution first turns a missing handler into false instead of a thrown
            // exception.
            return if (context.packageManager.resolveActivity(intent, 0) != null) {
                context.startActivity(intent)
                true
            } else {
                LogUtils.d("DeepLinkUtil", "openByDeepLink failed")
                false
            }
        } catch (e: Exception) {
            LogUtils.e("DeepLinkUtil", "openByDeepLink failed", e)
            return false
        }
    }

    /**
     * 尝试弹出单次权限校验框
     *
     * @param [callback] 授权成功回调 true，失败回调 false
     */
    fun requestPermission(context: Context, callback: ((Boolean) -> Unit)?) {
        // Registering before the page opens means the result cannot arrive before anything is
        // listening.
        val receiver = ApfEngineOncePermissionReceiver.Companion.register(context, {
            callback?.invoke(true)
        }, {
            callback?.invoke(false)
        })
        // The application context makes openDeepLink add NEW_TASK.
        if (!openPermissionPage(context.applicationContext)) {
            receiver.unregister()
            callback?.invoke(false)
        }
    }

    suspend fun requestPermissionBySuspend(context: Context, action: (() -> Unit)?): Boolean =
        suspendCoroutine { continuation ->
            val receiver = ApfEngineOncePermissionReceiver.Companion.register(context, {
                continuation.resume(true)
            }, {
                // Runs only on the denial path, before the coroutine resumes with false.
                action?.invoke()
                continuation.resume(false)
            })
            if (!openPermissionPage(context.applicationContext)) {
                receiver.unregister()
                continuation.resume(false)
            }
        }

}
