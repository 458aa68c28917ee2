/*
 * Handles a deep-link URI and stays open only when the SDK config's showFeedbackDialog returns
 * true. Every other outcome finishes the activity right away, and only the feedback path with a
 * non-empty pkgName is recognized.
 */
package com.vivo.apf.sdk.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.vivo.apf.sdk.ApfSdkContext
import log.LogHelper

open class DefaultApfHandlerActivity : Activity() {

    /**
     * Returns true only through showFeedbackDialog. A null URI, an empty pkgName or any other path
     * logs an error and returns false.
     */
    private fun handleUri(uri: Uri?): Boolean {
        if (uri == null) {
            LogHelper.error("DefaultApfHandler", "handleUri error uri=null")
            return false
        }
        var path = uri.path
        when (path) {
            "/feedBackDialog" -> {
                var pkgName = uri.getQueryParameter("pkgName")
                if (!pkgName.isNullOrEmpty()) {
                    var gameIcon = uri.getQueryParameter("gameIcon")
                    var gameName = uri.getQueryParameter("gameName")
                    return ApfSdkContext.sdkConfig.showFeedbackDialog(this,pkgName,gameName,gameIcon)
                }else {
                    LogHelper.error("DefaultApfHandler", "handleUri error pkgName=$pkgName")
                }
            }
            else -> {
                LogHelper.error("DefaultApfHandler", "handleUri error path=$$path")
            }
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var uri = intent?.data
        LogHelper.error("DefaultApfHandler", "onCreate uri=$uri")
        // True means the config took over the screen, so finish is skipped.
        if (handleUri(uri)) {
            return
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.error("DefaultApfHandler", "onDestroy")
    }
}
