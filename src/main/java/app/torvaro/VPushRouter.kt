/*
 * Turns a push jumpToTarget string into an Intent to start, or null. parseRoute picks a builder by
 * scheme. hap goes to the hybrid package when it is installed, and http or https opens a browser
 * view only for trusted domains. vmini opens this app's own package, and a /push path is unwrapped
 * by parsing its nested jumpToTarget. Browser and self intents get sourcePkg and sourceType=push
 * query params, and hybrid intents get __SRC__ instead.
 */
package app.torvaro

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util5.AppLaunchHelper
import app.util5.UriUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.util.TrustedDomainUtils

object VPushRouter {

    fun addSourceParams(context: Context, uri: Uri?): Uri? {
        return UriUtils.appendQueryParams(uri, hashMapOf(
            "sourcePkg" to context.packageName,
            "sourceType" to "push"
        ))
    }

    private fun buildBrowserIntent(context: Context, uri: Uri?): Intent {
        val intent = Intent(Intent.ACTION_VIEW, addSourceParams(context, uri))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // 仅在已安装 vivo 浏览器时指定其打开
        if (AppLaunchHelper.isPackageInstalled(
                "com.vivo.browser",
                context.getPackageManager()
            )
        ) {
            intent.`package` = "com.vivo.browser"
        }
        return intent
    }

    private fun buildHybridIntent(
        context: Context,
        uri: Uri
    ): Intent? {
        val intent: Intent?
        if (AppLaunchHelper.isPackageInstalled(
                "com.vivo.hybrid", context.packageManager
            )
        ) {
            intent = Intent(
                Intent.ACTION_VIEW, UriUtils.appendQueryParams(
                    uri, hashMapOf("__SRC__" to "{packageName:com.vivo.minigamecenter,type:push}")
                )
            )
            // A hap URI with host app is sent explicitly to the dispatcher activity; any other
            // host only limits resolution to the hybrid package.
            if ("app" == uri.host) {
                intent.component = ComponentName(
                    "com.vivo.hybrid", "com.vivo.hybrid.main.DispatcherActivity"
                )
            } else {
                intent.`package` = "com.vivo.hybrid"
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            intent = null
        }
        return intent
    }

    private fun buildSelfIntent(
        context: Context,
        uri: Uri?
    ): Intent {
        val sourced = addSourceParams(context, uri)
        val intent = Intent(Intent.ACTION_VIEW, sourced)
        intent.setPackage(context.packageName)
        // A non-Activity context needs NEW_TASK to start an activity; assigning flags replaces any
        // flags already set.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        return intent
    }

    fun parseRoute(
        context: Context?,
        jumpToTarget: String?,
        needSource: Boolean = true
    ): Intent? {
        if (context == null || jumpToTarget.isNullOrEmpty()) {
            return null
        }
        var res: Intent? = null
        try {
            VLog.d("VPushRouter", jumpToTarget)
            val uri = Uri.parse(jumpToTarget)
            when (uri.scheme) {
                "hap" -> {
                    res = buildHybridIntent(context, uri)
                }

                "http", "https" -> {
                    if (TrustedDomainUtils.isTrustedDomain(jumpToTarget)) {
                        res = buildBrowserIntent(context, uri)
                    }
                }

                "vmini" -> {
                    res = if ("/push" == uri.path && needSource)
                        // The recursive call uses the default needSource=true, so nested /push
                        // targets keep unwrapping; a caller passing false gets a self intent for
                        // the /push URI itself.
                        parseRoute(context, uri.getQueryParameter("jumpToTarget"))
                    else
                        buildSelfIntent(context, uri)
                }
            }
        } catch (e: Exception) {
            // Unknown schemes, untrusted domains, a missing hybrid package or a parse error all
            // leave res null.
            VLog.e("VPushRouter", "getMessageJumpIntent error")
        }
        return res
    }
}
