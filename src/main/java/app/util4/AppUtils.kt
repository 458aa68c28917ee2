/*
 * Small package and device checks. Package presence and version come from PackageManager,
 * alongside a size-scaling rule, the free-space shortfall against the SDK app's external cache or
 * files directory, and a top-task package comparison. The methods share no state and can be called
 * in any order.
 */
package app.util4

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.vivo.apf.sdk.ApfSdkContext

object AppUtils {

    /**
     * True when PackageManager resolves the package; only NameNotFoundException maps to false.
     */
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun adjustSize(size: Long, isPlugin: Boolean): Long {
        // Plugins halve the size and others grow by half, so 1000 gives 500 or 1500; the integer
        // division drops an odd remainder.
        return if (isPlugin) { size * 1 / 2 } else { ((size * 1.5f).toLong()) }
    }

    fun getAppVersionCode(context: Context?, pkgName: String?): Long {
        try {
            val pm = context?.packageManager
            val packageInfo = pm?.getPackageInfo(pkgName!!, 0)
            packageInfo?.let {
                return if (Build.VERSION.SDK_INT >= 28) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // package not installed
        }
        // Reached when the context is null, no package info comes back or the package is missing.
        return -1
    }

    fun getRequiredSpaceShortfall(requiredSpaceBytes: Long): Long {
        if (requiredSpaceBytes <= 0) return 0
        val externalCacheDir = ApfSdkContext.app.externalCacheDir ?: ApfSdkContext.app.filesDir
        val availableSpace = externalCacheDir.usableSpace
        if (availableSpace <= 0) return 0
        // Negative when space suffices: needing 500 with 800 usable gives -300. A non-positive
        // requirement or zero usable space returns 0.
        return (requiredSpaceBytes - availableSpace)
    }

    fun isAppOnTop(context: Context, packageName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.getRunningTasks(1)
        if (appTasks.isNotEmpty()) {
            val topActivityPackageName = appTasks[0].topActivity?.packageName
            return packageName == topActivityPackageName
        }
        return false
    }

}
