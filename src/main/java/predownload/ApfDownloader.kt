/*
 * Reads an APK download URL and version code from the global config's JSON and, when a URL is
 * present, queues a hidden DownloadManager job that saves the APK under the app's external
 * downloads folder. The method returns the DownloadManager id, or -1 when parsing fails or no URL
 * is configured.
 */
package predownload

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import app.util5.AppPreferences
import org.json.JSONException
import org.json.JSONObject

object ApfDownloader {

    fun enqueueApfDownload(context: Context):Long {
        var apkUrl: String? = null
        var versionCode: Long? = null
        try {
            val info =
                JSONObject(AppPreferences.getGlobalConfigBean().apfEngineDownloadInfo).getJSONObject("info")
            val apfPkgInfo = info.getJSONObject("appInfo")
            apkUrl = apfPkgInfo?.optString("apkurl")
            versionCode = apfPkgInfo?.optLong("versionCode")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // optString yields an empty string and optLong yields 0 for missing keys, so versionCode
        // is null only when a JSONException interrupted parsing.
        if (!TextUtils.isEmpty(apkUrl) && versionCode != null) {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(Uri.parse(apkUrl)).apply {
                setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "com.vivo.apf.apk")
                setMimeType("application/vnd.android.package-archive")
                // OR-ing the flags permits the download over either mobile data or Wi-Fi.
                setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                setVisibleInDownloadsUi(false)
            }
            return downloadManager.enqueue(request)
        }
        // -1 signals to the caller that nothing was queued.
        return -1
    }
}
