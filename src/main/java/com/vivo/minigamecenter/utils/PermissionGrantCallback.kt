/*
 * Handles a grant result. onFinished always runs first. Only when READ_PHONE_STATE is in the
 * granted list are the tracker's global and app id configs rebuilt with default identifiers
 * enabled, after which onPhoneStateGranted runs.
 */
package com.vivo.minigamecenter.utils

import android.Manifest
import com.vivo.analytics.VivoSDKTracker
import com.vivo.analytics.VivoTracker
import com.vivo.analytics.config.AppIdConfig
import com.vivo.analytics.config.GlobalConfig
import app.permission.ResultCallback

class PermissionGrantCallback(
    private val onFinished: (() -> Unit)?,
    private val onPhoneStateGranted: (() -> Unit)?
) : ResultCallback<List<String>> {
    override fun onResult(data: List<String>) {
        onFinished?.invoke()
        if (data.contains(Manifest.permission.READ_PHONE_STATE)) {
            VivoTracker.setGlobalConfig(GlobalConfig.Builder().setDefaultIdentifiersEnable(true).build())
            VivoTracker.setAppIdConfig(AppIdConfig.Builder().setIdentifiers(63).build())
            VivoSDKTracker.setAppIdConfig("YOUR_APP_ID", AppIdConfig.Builder().setIdentifiers(63).build())
            onPhoneStateGranted?.invoke()
        }
    }
}
