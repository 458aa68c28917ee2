/*
 * Asks a content provider whether READ_PHONE_STATE is granted, passing the permission name as a
 * selection argument and reading column 0 of the first row. Instead of a finally block, each
 * return path closes the cursor itself, and query failures are logged and turned into false.
 * permissionState starts at -1 and is not touched by this method.
 */
package app.privacy

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.vivo.ic.VLog

object QueryParamManager {
    var permissionState: Int = -1

    /** Asks the game app's provider whether READ_PHONE_STATE is granted; a result of 0 means granted. */
    fun hasPhoneStatePermission(context: Context): Boolean {
        var granted = false
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(Uri.parse("content://com.vivo.game.core.data.RequestParamProvider/checkPermission"), arrayOf("data"), null, arrayOf("android.permission.READ_PHONE_STATE"), null)
            // A null or empty cursor counts as no answer and gives false.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                // Any value other than 0, for example -1, counts as denied.
                if (cursor.getInt(0) == 0) {
                    granted = true
                }
                try {
                    cursor.close()
                } catch (closeError: Throwable) {
                    VLog.e("QueryParamManager", "canUseNet finally err", closeError)
                }
                return granted
            } else if (cursor != null) {
                try {
                    cursor.close()
                } catch (closeError: Throwable) {
                    VLog.e("QueryParamManager", "canUseNet finally err", closeError)
                }
            }
            return false
        } catch (queryError: Throwable) {
            // If logging the failure throws too, the cursor is still closed and that logging error
            // is rethrown rather than mapped to false.
            try {
                VLog.e("QueryParamManager", "checkPhoneStatePermission err", queryError)
            } catch (logError: Throwable) {
                if (cursor != null) {
                    try {
                        cursor.close()
                    } catch (closeError: Throwable) {
                        VLog.e("QueryParamManager", "canUseNet finally err", closeError)
                    }
                }
                throw logError
            }
            if (cursor != null) {
                try {
                    cursor.close()
                } catch (closeError: Throwable) {
                    VLog.e("QueryParamManager", "canUseNet finally err", closeError)
                }
            }
            return false
        }
    }
}
