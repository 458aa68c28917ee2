/*
 * Builds a READ_PHONE_STATE request through PermissionManager, wiring PermissionGrantCallback for
 * grants and PermissionDenyCallback for denials; onFinished goes to both callbacks, while
 * onPhoneStateGranted goes only to the grant side.
 */
package com.vivo.minigamecenter.utils

import android.Manifest
import android.content.Context
import app.permission.PermissionManager

object PhoneStatePermissionHelper {

    /**
     * 请求 [Manifest.permission.READ_PHONE_STATE] 并在授予后配置 VivoTracker 身份标识。
     *
     * [onFinished] 在授权弹窗作出选择后回调（无论允许还是拒绝均触发）。
     *
     * [onPhoneStateGranted] 仅在用户实际授予 READ_PHONE_STATE 后回调。
     */
    fun requestPhoneStatePermission(
        context: Context,
        onFinished: (() -> Unit)? = null,
        onPhoneStateGranted: (() -> Unit)? = null
    ) {
        PermissionManager.createHelper(context)
            .setPermissionGroup(arrayOf(Manifest.permission.READ_PHONE_STATE))
            .setGrantedCallback(PermissionGrantCallback(onFinished, onPhoneStateGranted))
            .setDeniedCallback(PermissionDenyCallback(onFinished))
            .request()
    }
}
