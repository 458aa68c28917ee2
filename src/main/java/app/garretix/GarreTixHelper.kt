/*
 * Checks whether the installed APF engine is older than the minimum configured for the device's
 * Android SDK level, and helps the user update it. isApfUpdateNeeded matches an entry from a JSON
 * list in global config against the installed version code. Callers can then show or schedule a
 * toast, or open a download path that tries a game app, then an app store, then a browser URL
 * taken from config. Apart from the direct toast, each entry point does nothing unless given a
 * live Activity.
 */
package app.garretix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.vivo.apf.sdk.udpate.ApfMinVersion
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.util.JsonUtil
import org.json.JSONObject
import app.util5.AppLaunchHelper
import app.util5.AppPreferences

object GarreTixHelper {

    /**
     * Bound to the main looper, so the delayed toast runs on the UI thread whichever thread
     * schedules it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun isApfUpdateNeeded(context: Context): Boolean {
        // Returns true only when an entry matches SDK_INT exactly and the installed version code
        // is positive and below that entry's apfVersion. Example: entry 500 with installed 480
        // gives true, and installed 0 gives false. A missing entry, a parse failure or a
        // non-Activity context gives false.
        try {
            if (context is Activity && ActivityUtils.isActivityAlive(context)) {
                val apfMinVersion: ApfMinVersion? = JsonUtil
                    .fromJsonType<List<ApfMinVersion>>(
                        AppPreferences.getGlobalConfigBean().apfMinVersion,
                        object : TypeToken<List<ApfMinVersion?>?>() {}.type
                    )?.find {
                        it.androidVersion == Build.VERSION.SDK_INT.toLong()
                    }
                if (apfMinVersion != null) {
                    val minApfVersion = apfMinVersion.apfVersion
                    val installedApfVerCode = AppLaunchHelper.getVersionCode(
                        context,
                        "com.vivo.apf"
                    )
                    // A non-positive version code means the APF engine is not installed
                    if (installedApfVerCode > 0) {
                        return installedApfVerCode < minApfVersion
                    }
                }
                return false
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun showVersionTooLowToast(context: Context) {
        // The message tells the user the version is too low and to return after installing the
        // update to open the game.
        Toast.makeText(context, "版本过低，安装更新后返回可成功打开游戏~", Toast.LENGTH_LONG).show()
    }

    fun scheduleVersionTooLowToast(context: Context) {
        try {
            if (context is Activity && ActivityUtils.isActivityAlive(context)) {
                // Liveness is checked only when scheduling; the toast fires 500 ms later without
                // checking again.
                mainHandler.postDelayed({ showVersionTooLowToast(context) }, 500)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    fun openApfDownload(context: Context) {
        if (context is Activity && ActivityUtils.isActivityAlive(context)) {
            val packageManager = context.packageManager
            // The game app is tried first, then the app store's detail page, and only then a
            // direct download.
            if (AppLaunchHelper.isPackageInstalled("com.vivo.game", packageManager)) {
                AppLaunchHelper.openGameJump(
                    context,
                    context.packageName,
                    "com.vivo.apf",
                    "",
                    "",
                    false
                )
            } else if (AppLaunchHelper.isPackageInstalled(
                    "com.evmerel.appstore",
                    context.packageManager
                )
            ) {
                AppLaunchHelper.openAppStoreDetail(context, "com.vivo.apf")
            } else {
                var appInfo: JSONObject? = null
                try {
                    // The URL is read from info.appInfo.apkurl in the config JSON. Malformed JSON
                    // is logged and treated as missing.
                    appInfo = JSONObject(
                        AppPreferences.getGlobalConfigBean()
                            .apfEngineDownloadInfo
                    ).getJSONObject("info")
                        .getJSONObject("appInfo")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val apkUrl = appInfo?.optString("apkurl")
                // With no usable URL the method returns without opening anything.
                if (apkUrl.isNullOrEmpty()) {
                    return
                }
                val browserIntent = Intent("android.intent.action.VIEW")
                browserIntent.data = Uri.parse(apkUrl)
                if (AppLaunchHelper.isPackageInstalled(
                        "com.vivo.browser",
                        context.packageManager
                    )
                ) {
                    // Restricts the intent to that browser package when it is installed.
                    browserIntent.setPackage("com.vivo.browser")
                }
                context.startActivity(browserIntent)
            }
        }
    }

}
