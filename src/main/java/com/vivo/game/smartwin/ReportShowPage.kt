/*
 * Reports a page show for the caller named in params, then passes the deeplink, click timestamp
 * and both timing values to the open-event trace; null params send nulls.
 */
package com.vivo.game.smartwin

import android.os.Bundle
import com.vivo.game.smartwindow.data.SmartWinTraceUtils
import helper.SmartWinReporter

internal fun reportShowPage(params: Bundle?, dp: String?, trackTimeStamp: Long, tAidl: Long) {
    val tFrom = params?.getString("t_from")
    val callPkgName = params?.getString("pkgName")

    SmartWinReporter.reportPageShow(
        tFrom,
        callPkgName,
        true
    )
    SmartWinTraceUtils.onReceiveOpenEvent(
        dp,
        params?.getString("out_click_timestamp"),
        trackTimeStamp,
        tAidl
    )
}
