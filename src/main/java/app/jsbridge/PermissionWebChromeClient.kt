/*
 * Fits the HTML chrome client to Android runtime permissions. It requests the camera when missing
 * and builds file URIs a chooser can read. It also handles page geolocation prompts through
 * PermissionManager and reports which choice the user made.
 */
package app.jsbridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.GeolocationPermissions
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import app.permission.PermissionManager
import app.permission.ResultCallback
import app.report.DataReportUtils
import com.vivo.ic.webview.HtmlWebChromeClient
import com.vivo.minigamecenter.R
import androidx.core.content.ContextCompat
import java.io.File

class PermissionWebChromeClient internal constructor(private val context: Context) :
    HtmlWebChromeClient(context) {

    /**
     * Returns true only when the camera permission was missing and a request was just sent with
     * request code 1; it returns false when the permission is already held. On Android 6 and later
     * the context must be an Activity, or the cast throws. Older versions defer to the base class.
     */
    override fun checkCameraPermission(): Boolean {
        var needRequestPermission = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasCameraPermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            if (!hasCameraPermission) {
                needRequestPermission = true
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(Manifest.permission.CAMERA),
                    1
                )
            }
        } else {
            needRequestPermission = super.checkCameraPermission()
        }
        return needRequestPermission
    }

    override fun generateFileUri(file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                "com.vivo.minigamecenter",
                file
            )
        } else Uri.fromFile(file)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        // A new map is made for each prompt, and whichever callback fires fills in its button
        // fields before reporting.
        val reportMap = HashMap<String, String>()
        PermissionManager.createHelper(mContext).setPermissionGroup(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
            .setGrantedCallback(object : ResultCallback<List<String>> {
                override fun onResult(data: List<String>) {
                    // The page is answered only when at least one location permission is in the
                    // granted list.
                    if (data.contains(
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) || data.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                        reportMap["btn_position"] = "1"
                        reportMap["btn_name"] =
                            mContext.resources.getString(R.string.mini_h5_dialog_positive)
                        DataReportUtils.reportSingleImmediate("00012|113", reportMap)
                        // The third argument asks WebView to retain the grant for this origin.
                        callback.invoke(origin, true, true)
                    }
                }
            }).setDeniedCallback(object : ResultCallback<List<String>> {
                override fun onResult(data: List<String>) {
                    reportMap["btn_position"] = "0"
                    reportMap["btn_name"] =
                        mContext.resources.getString(R.string.mini_h5_dialog_negative)
                    DataReportUtils.reportSingleImmediate("00012|113", reportMap)
                    // The denial is not retained, so the same origin can prompt again later.
                    callback.invoke(origin, false, false)
                }
            }).request()
        // Sent once request() returns, whichever callback fires.
        DataReportUtils.reportSingleDelay("00011|113", null)
    }
}
