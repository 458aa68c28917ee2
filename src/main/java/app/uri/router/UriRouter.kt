/*
 * Turns a UriRequest into an explicit Activity launch. dispatch rejects a request without a
 * context or with an empty uri by passing it to onError with code 400; otherwise route looks up
 * the Activity class registered in VRouter for the uri path. Unknown paths, and /wxH5 without a
 * usable url parameter, go to the /main Activity and are recorded by ExceptionTracker. The Intent
 * carries the request's action, uri and flags, plus any Bundle stored under intent_extra.
 */
package app.uri.router

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.report.ExceptionTracker
import app.router.VRouter
import app.router.dsl.openIntent
import com.vivo.minigamecenter.core.base.BaseApplication

class UriRouter {

    /**
     * Read once when the router is built. dispatch relies on it being non-null when a request
     * arrives without a context, since !! throws otherwise.
     */
    private val appContext: Context? = BaseApplication.appContext

    fun dispatch(uriRequest: UriRequest) {
        if (uriRequest.context == null) {

            val request = UriRequest(appContext!!, uriRequest.uri, uriRequest.extras)
                .withMessage("uriRequest.Context is null")
            onError(request!!, 400)

        } else if (uriRequest.isEmpty) {
            uriRequest.withMessage("uri is empty")
            onError(uriRequest, 400)
        } else {
            route(uriRequest, RouterCallback(uriRequest))
        }
    }

    @SuppressLint("WrongConstant")
    fun route(uriRequest: UriRequest, routeCallback: RouteCallback) {

        // A uri without a path is looked up as the empty string.
        var targetClass: Class<*>? = VRouter.findActivityClass(uriRequest.uri.path ?: "")

        if (targetClass != null) {
            // A registered /wxH5 page is swapped for /main when its url parameter is absent or
            // blank: /wxH5?url= goes to /main, while /wxH5?url=abc keeps the class that was found.
            if (matchPath(uriRequest.uri, "/wxH5", listOf("url"))) {
                targetClass = VRouter.findActivityClass("/main")

                ExceptionTracker.trackCallerAccess(uriRequest.context, uriRequest.uri)
            }
        } else {
            targetClass = VRouter.findActivityClass("/main")

            ExceptionTracker.trackCallerAccess(uriRequest.context, uriRequest.uri)
        }

        // Checked apart from the class choice, so any uri with a non-empty jumpToTarget is
        // recorded, even one that also fell back to /main.
        if (hasJumpTarget(uriRequest.uri))
            ExceptionTracker.trackUriAccess(uriRequest.context, uriRequest.uri)

        // If even /main is not registered, the request ends here without opening anything.
        if (targetClass == null) return
        val activityIntent = Intent(uriRequest.context, targetClass)
        activityIntent.action = uriRequest.action
        activityIntent.data = uriRequest.uri
        val bundle =
            uriRequest.getExtra(Bundle::class.java, "intent_extra", null)
        bundle?.let { activityIntent.putExtras(it) }
        activityIntent.flags = uriRequest.flags
        VRouter.openIntent(uriRequest.context, activityIntent)
    }

    /**
     * 检查uri的path是否与requestPath一致，且param中存在某个参数缺失或为空；
     * 若param为空，则返回false
     */
    private fun matchPath(
        uri: Uri,
        requestPath: String,
        param: List<String>
    ): Boolean {
        var isMatch = false
        try {
            // A requestPath without a leading slash gets one, so "wxH5" and "/wxH5" match the same
            // uri.
            isMatch = if (!requestPath.startsWith("/")) {
                uri.path == "/$requestPath"
            } else {
                uri.path == requestPath
            }
            if (isMatch) {
                isMatch = false
                for (s in param) {
                    val value = uri.getQueryParameter(s)
                    if (value.isNullOrBlank()) {
                        isMatch = true
                        break
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        return isMatch
    }

    private fun hasJumpTarget(uri: Uri): Boolean {
        var hasJumpTarget = false
        try {
            // A missing parameter makes !! throw, and the catch turns that into false. Unlike
            // matchPath, this checks only length, so a value made of spaces still counts.
            hasJumpTarget = uri.getQueryParameter("jumpToTarget")!!.length > 0
        } catch (ignore: java.lang.Exception) {
        }
        return hasJumpTarget
    }

    private fun onError(request: UriRequest, resultCode: Int) {
    }

    private inner class RouterCallback internal constructor(val request: UriRequest) :
        RouteCallback {
    }
}
