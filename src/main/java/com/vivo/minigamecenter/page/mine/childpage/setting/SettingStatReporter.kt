/*
 * Sends analytics events for the settings screens. Each function builds an optional string map and
 * hands a fixed event id to DataReportUtils. Booleans become the strings "1" for true and "0" for
 * false, except in the vibrate and sound reporters, which invert them. Some events use immediate
 * calls and others use delay calls, and the trace calls also pass an integer argument of 1 or 2.
 * Most functions wrap the call in run, so they return whatever DataReportUtils returns.
 * reportReceiveSwitch, reportMessageEntryShow and reportMessageEntryClick have block bodies and
 * return Unit.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import app.report.DataReportUtils

/**
 * 设置页相关埋点上报
 */
object SettingStatReporter {

    /**
     * 消息推送开关点击上报
     */
    fun reportPushSwitchClick(checked: Boolean) = run {
        // A switched-on state sends btn_status "1" and switched-off sends "0", through the
        // immediate single-event call.
        val params = hashMapOf(
            "btn_status" to if (checked) "1" else "0"
        )
        DataReportUtils.reportSingleImmediate("00363|113", params)
    }

    /**
     * 消息推送开关曝光上报
     */
    fun reportPushSwitchExpose(checked: Boolean) = run {
        val params = hashMapOf(
            "btn_status" to if (checked) "1" else "0"
        )
        // Same map as the click report, but sent through the delayed call under its own event id.
        DataReportUtils.reportSingleDelay("00362|113", params)
    }

    fun reportFeedbackEntryShow() = run {
        DataReportUtils.traceImmediateEvent("011|017|01|113", 2, null)
    }

    fun reportFeedbackEntryClick() = run {
        DataReportUtils.traceDelayEvent("011|017|02|113", 1, null)
    }

    /**
     * 账号设置曝光上报
     */
    fun reportAccountEntryShow() = run {
        DataReportUtils.traceImmediateEvent("011|004|01|113", 2, null)
    }

    fun reportAccountEntryClick() = run {
        DataReportUtils.traceDelayEvent("011|004|02|113", 1, null)
    }

    /**
     * "清除缓存"点击曝光上报
     */
    fun reportCacheEntryShow() = run {
        DataReportUtils.traceImmediateEvent("011|010|01|113", 1, null)
    }

    /**
     * 清理缓存二级弹窗曝光上报
     */
    fun reportCacheClearShow() = run {
        DataReportUtils.traceImmediateEvent("011|011|02|113", 1, null)
    }

    /**
     * 清理缓存弹窗按钮点击上报
     */
    fun reportCacheClearClick(
        btnName: String
    ) = run {
        // btn_position is fixed at "0" here and at "1" in reportCacheClearResult. Both use the
        // same event id, so only the position tells the two dialog clicks apart.
        val params = hashMapOf(
            "btn_name" to btnName,
            "btn_position" to "0", // 按钮位置：0
        )
        DataReportUtils.traceImmediateEvent("011|011|01|113", 1, params)
    }

    /**
     * 清理缓存二级弹窗点击上报
     */
    fun reportCacheClearResult(
        btnName: String,
        cache: String, // 清理缓存大小
    ) = run {
        // limit_value carries the cache size string exactly as the caller passes it, with no
        // formatting.
        val params = hashMapOf(
            "btn_name" to btnName,
            "btn_position" to "1",
            "limit_value" to cache
        )
        DataReportUtils.traceImmediateEvent("011|011|01|113", 1, params)
    }

    /**
     * 自动下载点击上报
     */
    fun reportAutoDownloadSwitch(autoDownload: Boolean) = run {
        val params = hashMapOf(
            "btn_status" to if (autoDownload) "1" else "0"
        )
        DataReportUtils.traceImmediateEvent("011|007|01|113", 1, params)
    }

    /**
     * 手机流量下载开关点击上报
     */
    fun reportWifiSwitchClick(isWifi: Boolean) = run {
        val params = hashMapOf(
            "btn_status" to if (isWifi) "1" else "0"
        )
        DataReportUtils.traceImmediateEvent("011|006|01|113", 1, params)
    }

    /**
     * 手机流量下载开关曝光上报
     */
    fun reportWifiSwitchExpose() = run {
        DataReportUtils.traceDelayEvent("011|006|02|113", 1, null)
    }

    /**
     * 登录状态与实名认证状态曝光上报
     */
    fun reportLoginStatus(isLogin: Boolean, isRealName: Boolean) = run {
        // For example, a logged-in user without real-name verification sends is_login "1" and
        // is_realname "0".
        val params = hashMapOf(
            "is_login" to if (isLogin) "1" else "0",
            "is_realname" to if (isRealName) "1" else "0"
        )
        DataReportUtils.traceImmediateEvent(
            "011|001|01|113", 2, params
        )
    }

    fun reportLoginExpose() = run {
        DataReportUtils.traceDelayEvent("011|001|02|113", 1, null)
    }

    /**
     * 登录状态与实名认证状态上报
     */
    fun reportRealNameStatus(
        loginStatus: String, authenticStatus: String
    ) = run {
        // Both values are passed through as given strings, with no "1"/"0" conversion as in
        // reportLoginStatus.
        val params = hashMapOf(
            "is_login_success" to loginStatus, // 是否已登录
            "is_realname" to authenticStatus, // 实名状态
        )
        DataReportUtils.reportSingleImmediate("00085|113", params)
    }

    /**
     * 接收消息正式上报点
     */
    fun reportReceiveSwitch(receive: Boolean) {
        // The block body returns Unit, unlike the run-wrapped reporters above.
        val reportValues = hashMapOf("is_receive" to if (receive) "1" else "0")
        DataReportUtils.traceDelayEvent("011|002|02|113", 1, reportValues)
    }

    /**
     * 消息管理曝光上报
     */
    fun reportMessageEntryShow() {
        DataReportUtils.traceImmediateEvent("011|003|01|113", 2, null)
    }

    fun reportMessageEntryClick() {
        DataReportUtils.traceDelayEvent("011|003|02|113", 1, null)
    }

    /**
     * 震动开关状态变更上报
     */
    fun reportVibrateSwitchChange(zdCurrentStatus: Boolean, isChangeSuccess: Boolean) =
        run {
            // The encoding is inverted: true becomes "0". For example, (true, false) sends
            // zd_btn_status "0" and is_change_suc "1".
            val params = hashMapOf(
                "zd_btn_status" to if (zdCurrentStatus) "0" else "1",
                "is_change_suc" to if (isChangeSuccess) "0" else "1"
            )
            DataReportUtils.reportSingleImmediate("00176|113", params)
        }

    /**
     * 震动开关曝光上报
     */
    fun reportVibrateSwitchShow() = run {
        // Sends no parameters, passing a null map to the delayed call.
        DataReportUtils.reportSingleDelay("00175|113", null)
    }

    /**
     * 音量开关状态变更上报
     */
    fun reportSoundSwitchChange(soundCurrentStatus: Boolean, isChangeSuccess: Boolean) =
        run {
            // Uses the same inverted encoding as the vibrate reporter: a current status of true
            // with a failed change sends "0" and "1".
            val params = hashMapOf(
                "sound_btn_status" to if (soundCurrentStatus) "0" else "1",
                "is_change_suc" to if (isChangeSuccess) "0" else "1"
            )
            DataReportUtils.reportSingleImmediate("00174|113", params)
        }

    /**
     * 音量开关曝光上报
     */
    fun reportSoundSwitchShow() = run {
        // The sound exposure, like the vibrate one, carries no parameters and uses the delayed
        // call.
        DataReportUtils.reportSingleDelay("00173|113", null)
    }
}
