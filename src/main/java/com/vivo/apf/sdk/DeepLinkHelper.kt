package com.vivo.apf.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vivo.apf.sdk.hybrid.LogUtils
import com.vivo.apf.sdk.receiver.ApfEngineOncePermissionReceiver
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object DeepLinkHelper {
    fun openGameLoading(
        context: Context,
        pkgName: String?,
        gameName: String?,
        gameIcon: String?,
        gameVersionCode: String?,
        openId: String?,
    ): Boolean {
        // A null or empty package name opens nothing and returns false. The other values are put
        // in as given, so a null one appears as the text "null" in the URL.
        if (pkgName.isNullOrEmpty()) {
            return false
        }
        val deepLinkUrl = "apf://vivo.com/gameloading?pkgName=$pkgName" +
                "&gameVersionCode=$gameVersionCode" +
                "&openId=$openId" +
                "&floatBallType=${ApfSdkContext.sdkConfig.floatBallType}" +
                "&gameName=${Uri.encode(gameName)}" +
                "&gameIcon=${Uri.encode(gameIcon)}"

        // Returns whether an activity was started for the gameloading link.
        return openDeepLink(context, deepLinkUrl)
    }

    /** Returns whether an activity was started for the permission page. */
    fun openPermissionPage(context: Context): Boolean {
        return openDeepLink(context, "apf://vivo.com.permission")
    }

    fun openSuperBind(context: Context) {
        openDeepLink(context, "apf://vivo.com/superbind")
    }

    /**
     * Returns true only when an activity was found and started. A missing handler or a thrown
     * exception is logged and gives false.
     */
    fun openDeepLink(context: Context, url: String): Boolean {
        val i = Intent(Intent.ACTION_VIEW)
        i.setData(Uri.parse(url))
        // An Application context cannot start an activity without FLAG_ACTIVITY_NEW_TASK. Other
        // contexts are left without the flag.
        if (context is Application) {
            //context.applicationContext 是Application 启动activity会报错
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // resolveActivity is checked first so that a URL with no handler is reported as false
            // instead of throwing.
            if (context.packageManager.resolveActivity(i, 0) != null) {
                context.startActivity(i)
                return true
            } else {
                LogUtils.d("DeepLinkUtil", "openByDeepLink failed")
            }
        } catch (e: Exception) {
            LogUtils.e("DeepLinkUtil", "openByDeepLink failed", e)
        }
        return false
    }

    /**
     * The receiver is registered before the page opens, so the result is not sent before anyone
     * listens. The callback gets true on grant and false on deny or when the page can't open.
     */
    fun requestOncePermission(context: Context, callback: ((Boolean) -> Unit)?) {
        val receiver = ApfEngineOncePermissionReceiver.register(
            context,
            {
                callback?.invoke(true)
            },
            {
                callback?.invoke(false)
            }
        )
        if (!openPermissionPage(context.applicationContext)) {
            receiver.unregister()
            callback?.invoke(false)
        }
    }

    /**
     * Suspends until the receiver reports a result (false at once when the page can't open). On
     * deny, onDeniedCallback runs before the coroutine resumes with false.
     */
    suspend fun awaitOncePermission(context: Context, onDeniedCallback: (() -> Unit)?): Boolean =
        suspendCoroutine { cont ->
            val receiver = ApfEngineOncePermissionReceiver.register(
                context,
                {
                    cont.resume(true)
                },
                {
                    onDeniedCallback?.invoke()
                    cont.resume(false)
                }
            )
            if (!openPermissionPage(context.applicationContext)) {
                receiver.unregister()
                cont.resume(false)
            }
        }
}
