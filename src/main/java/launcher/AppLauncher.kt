package launcher

import android.app.Activity
import app.router.VRouter
import app.router.dsl.openPath

/**
 * Opens the in-app page that an activity's link names by its path ("/main" when it names none),
 * handing the page the link and the extras it came with.
 */
object AppLauncher {
    val launcher: AppLauncher get() = this

    fun launch(activity: Activity) {
        val source = activity.intent
        val path = source?.data?.path?.takeIf { it.length > 1 } ?: "/main"
        VRouter.openPath(activity, path) {
            interceptor = { intent ->
                intent.data = source?.data
                source?.extras?.let { intent.putExtras(it) }
            }
        }
    }
}
