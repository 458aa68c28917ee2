package permission

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat

/** Lets a host take over the permission requests that pages make through ActivityCompat. */
object PermissionHelper {
    interface RequestDelegate {
        /** True when the delegate has taken the request. */
        fun requestPermissions(activity: Activity, strings: Array<String>, i: Int): Boolean
    }

    fun setRequestDelegate(delegate: RequestDelegate) {
        ActivityCompat.setPermissionCompatDelegate(object : ActivityCompat.PermissionCompatDelegate {
            override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean =
                delegate.requestPermissions(activity, permissions, requestCode)

            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
        })
    }
}
