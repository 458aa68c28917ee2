/*
 * Checks runtime permissions through ContextCompat and builds a PermissionRequest around a
 * provider made from the given context. Devices below API 23 are treated as already granted, and
 * the check methods share no state.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.context.ContextProviderFactory
import com.vivo.minigamecenter.core.utils.permission.PermissionRequest
import com.vivo.ic.VLog

object PermissionManager {
    fun createHelper(context: Context): PermissionRequest {
        return PermissionRequest(ContextProviderFactory.createProvider(context))
    }

    fun arePermissionsGranted(context: Context, vararg permissions: String): Boolean {
        // Below API 23 permissions are granted at install time, so every requested permission
        // counts as held.
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        // Stops at the first permission not granted; an empty list returns true.
        for (permission in permissions) {
            try {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            } catch (th: Throwable) {
                VLog.e("PermissionManager", "isPermissionsGranted2 err", th)
                return false
            }
        }
        return true
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            // Only Exception is caught here, unlike the Throwable catch above, and a failure
            // reports the permission as denied.
            VLog.e("PermissionManager", "isPermissionsGranted1 err", e)
            return false
        }
    }
}
