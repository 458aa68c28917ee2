/*
 * Checks a group of permissions and prompts the user only for those not yet granted. request first
 * calls partition, which splits permissionGroup into the granted and denied lists using the
 * current context. If nothing is denied, the granted callback fires at once; otherwise the denied
 * names are passed to PermissionActivity. When that activity reports back, permissionListener
 * re-checks each returned name, adds newly granted ones to the same granted list, and hands the
 * rest to the denied callback. The setters return this, so they can be chained before request.
 */
package com.vivo.minigamecenter.core.utils.permission

import app.context.ContextProvider
import listener.RequestListener
import app.permission.PermissionManager
import app.permission.ResultCallback

class PermissionRequest(private val mSource: ContextProvider) {
    private val granted: MutableList<String> = ArrayList()
    private val denied: MutableList<String> = ArrayList()

    // Sorts the returned permissions into granted and denied ones and reports both.
    private val permissionListener: RequestListener =
        object : RequestListener {
            override fun onResult(permissions: Array<String>) {
                val deniedPermissionList: MutableList<String> = ArrayList()
                for (permission in permissions) {
                    if (PermissionManager.isPermissionGranted(mSource.context!!, permission)) {
                        granted.add(permission)
                    } else {
                        deniedPermissionList.add(permission)
                    }
                }
                // granted still holds what partition found, so the callback receives earlier and
                // newly granted names together; e.g. group [A, B] with A already granted and B
                // allowed in the prompt gives [A, B].
                if (granted.size > 0 && grantedCallback != null) {
                    grantedCallback!!.onResult(granted)
                }
                if (deniedPermissionList.size > 0 && deniedCallback != null) {
                    deniedCallback!!.onResult(deniedPermissionList)
                }
            }
        }

    private var deniedCallback: ResultCallback<List<String>>? = null
    fun setDeniedCallback(callBack: ResultCallback<List<String>>): PermissionRequest {
        this.deniedCallback = callBack
        return this
    }

    private var grantedCallback: ResultCallback<List<String>>? = null
    fun setGrantedCallback(grantedCallback: ResultCallback<List<String>>?): PermissionRequest {
        this.grantedCallback = grantedCallback
        return this
    }

    private var permissionGroup: Array<String>? = null
    fun setPermissionGroup(group: Array<String>): PermissionRequest {
        this.permissionGroup = group
        return this
    }

    /**
     * Both lists are cleared first so repeated calls do not accumulate; with no group set, both
     * stay empty and request reports through the granted callback with an empty list.
     */
    fun partition() {
        granted.clear()
        denied.clear()
        if (null == permissionGroup) {
            return
        }
        for (permission in permissionGroup!!) {
            if (PermissionManager.isPermissionGranted(mSource.context!!, permission)) {
                granted.add(permission)
            } else {
                denied.add(permission)
            }
        }
    }

    fun request() {
        partition()
        // With every permission already granted, no activity is started and only the granted
        // callback can fire.
        if (denied.size == 0) {
            if (grantedCallback != null) {
                grantedCallback!!.onResult(granted)
            }
            return
        }
        PermissionActivity.launch(
            mSource.context!!,
            denied.toTypedArray(),
            permissionListener
        )
    }
}
