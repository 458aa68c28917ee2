/*
 * Starts activities from an Intent, an Activity class, or a path resolved through VRouter. Path
 * calls go through the class variant, and class calls go through the Intent variant. The
 * interceptor receives the Intent just before launch. Result variants need an Activity and use
 * ActivityCompat, while plain variants accept any Context. A path that does not resolve logs an
 * error and returns without calling the interceptor or starting anything.
 */
package app.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vivo.ic.VLog

class RouteNavigator : Router {
    override fun startIntentForResult(
        context: Activity,
        intent: Intent,
        requestCode: Int,
        bundle: Bundle?,
        interceptor: (Intent) -> Unit
    ) {
        interceptor.invoke(intent)
        androidx.core.app.ActivityCompat.startActivityForResult(context, intent, requestCode, bundle)
    }

    override fun startClassForResult(
        context: Activity,
        clazz: Class<out Activity>,
        requestCode: Int,
        bundle: Bundle?,
        interceptor: (Intent) -> Unit
    ) {
        // The Intent is explicit, built from the resolved class, so no intent filter matching is
        // involved.
        val intent = Intent(context, clazz)
        startIntentForResult(context, intent, requestCode, bundle, interceptor)
    }

    override fun startPathForResult(
        context: Activity,
        path: String,
        requestCode: Int,
        bundle: Bundle?,
        interceptor: (Intent) -> Unit
    ) {
        val clazz = VRouter.findActivityClass(path)
        if (clazz == null) {
            VLog.e("VRouter", "target activity can not found")
            return
        }
        startClassForResult(context, clazz, requestCode, bundle, interceptor)
    }

    override fun startIntent(
        context: Context,
        intent: Intent,
        bundle: Bundle?,
        interceptor: (Intent) -> Unit
    ) {
        interceptor.invoke(intent)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity Context, and
        // only the interceptor can add it here.
        androidx.core.content.ContextCompat.startActivity(context, intent, bundle)
    }

    override fun startClass(
        context: Context,
        clazz: Class<out Activity>,
        bundle: Bundle?,
        interceptor: (Intent) -> Unit
    ) {
        val intent = Intent(context, clazz)
        startIntent(context, intent, bundle, interceptor)
    }

    override fun startPath(
        context: Context,
        path: String,
        bundle: Bundle?,
        interceptor: (Intent) -> Unit
    ) {
        val clazz = VRouter.findActivityClass(path)
        if (clazz == null) {
            VLog.e("VRouter", "target activity can not found")
            return
        }
        startClass(context, clazz, bundle, interceptor)
    }
}
