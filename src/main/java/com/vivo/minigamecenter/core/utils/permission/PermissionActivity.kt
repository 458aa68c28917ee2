/*
 * Shows the system permission prompt for callers that are not activities. launch keeps the
 * listener in a static field and starts this activity with the permission names as an extra.
 * onCreate asks the system for those permissions. If there is nothing to ask for, no listener, or
 * the platform is below M, it reports back at once and closes. The system result goes to the
 * listener, and finish clears the static field, so each launch serves one request.
 */
package com.vivo.minigamecenter.core.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import listener.RequestListener

class PermissionActivity : Activity() {
    companion object {
        private var pendingListener: RequestListener? = null
        private const val REQUEST_PERMISSIONS_KEY = "REQUEST_PERMISSIONS"
        private const val PERMISSION_REQUEST_CODE = 10009

        fun launch(
            context: Context,
            permissions: Array<String>,
            requestListener: RequestListener
        ) {
            // The listener cannot travel in the intent, so it is held statically; a second launch
            // before the first finishes replaces it.
            pendingListener = requestListener
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(REQUEST_PERMISSIONS_KEY, permissions)
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun finish() {
        pendingListener = null
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionGroup = intent.getStringArrayExtra(REQUEST_PERMISSIONS_KEY)
        if (permissionGroup == null || pendingListener == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pendingListener?.onResult(permissionGroup!!)
            finish()
        } else {
            try {
                requestPermissions(permissionGroup, PERMISSION_REQUEST_CODE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // The back key is consumed so the pending request cannot be dismissed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode != KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event)
        } else {
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the names are forwarded and grantResults is ignored; the listener re-checks each
        // permission's status itself.
        pendingListener?.onResult(permissions)
        finish()
    }
}
