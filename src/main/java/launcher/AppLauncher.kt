package launcher

import android.app.Activity
import android.net.Uri
import app.uri.router.UriRequest
import request.RequestSender

/**
 * Hands an activity's link, with the extras it came with, to the app's URI router, which opens the
 * page of its path; a link with no path, an unknown path or a /wxH5 link without its url opens
 * "/main" (as does an activity without a link).
 */
object AppLauncher {
    val launcher: AppLauncher get() = this

    fun launch(activity: Activity) {
        val source = activity.intent
        RequestSender.submitRequest(UriRequest(activity, source?.data ?: Uri.parse("/main"), mapOf("intent_extra" to source?.extras)))
    }
}
