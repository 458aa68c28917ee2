/*
 * Sends debug and error logs through VLog under one fixed tag, prefixing each message with the
 * caller's tag and "===>".
 */
package com.vivo.minigamecenter.appwidget.utils

import com.vivo.ic.VLog

internal object AppWidgetLogger {

    private const val TAG = "AppWidgetLog"

    fun debug(tag: String, msg: String){
      VLog.d(TAG, "$tag===>$msg")
    }

    fun error(tag: String, msg: String, tr: Throwable){
      VLog.e(TAG, "$tag===>$msg", tr)
    }

}
