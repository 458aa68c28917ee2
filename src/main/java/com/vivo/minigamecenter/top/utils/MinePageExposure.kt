/*
 * Sends at most one exposure report per enable cycle for the mine page. enable() arms it.
 * Whichever of reportGameExposure or reportMineExposure first finds its view mostly visible sends
 * its report and sets the shared hasReported flag, which then blocks both methods. reset() and
 * resetState() clear both flags, so enable() must be called again before anything more is
 * reported.
 */
package com.vivo.minigamecenter.top.utils

import android.view.View
import exposure.ExposureReporter
import app.report2.ReportHelper

/**
 * 我的页面曝光上报工具类
 *
 * 使用单例管理「我的游戏」和「我的页」的曝光上报，启用后仅上报一次。
 */
object MinePageExposure {

    // 是否已经上报过
    private var hasReported = false

    // 是否已启用上报
    private var reportEnabled = false

    /**
     * 启用上报标记
     * 调用此方法后，「我的游戏」和「我的页」的曝光才能够上报。
     */
    fun enable() {
        reportEnabled = true
    }

    /**
     * 重置上报状态
     */
    fun reset() {
        hasReported = false
        reportEnabled = false
    }

    /**
     * 检查是否已启用上报
     */
    fun isReportEnabled(): Boolean {
        return reportEnabled
    }

    /**
     * 重置上报状态
     * 外部调用此方法来重置 hasReported 状态
     */
    fun resetState() {
        hasReported = false
        reportEnabled = false
    }

    /**
     * 上报「我的页-我的游戏」曝光
     * 仅在已启用上报、尚未上报且视图可见时上报
     *
     * @param view 我的游戏区域对应的视图
     */
    fun reportGameExposure(view: View?) {
        // Before enable(), or after a report from either method, this returns without checking
        // visibility.
        if (!hasReported && reportEnabled) {
            if (ExposureReporter.isMostlyVisible(view)) {
                ReportHelper.reportModuleClick("我的页-我的游戏")
                hasReported = true
            }
        }
    }

    /**
     * 上报我的页曝光
     * 仅在已启用上报、尚未上报且视图可见时上报
     *
     * @param view 我的页面对应的视图
     */
    fun reportMineExposure(view: View?) {
        if (!hasReported && reportEnabled) {
            if (ExposureReporter.isMostlyVisible(view)) {
                ReportHelper.reportTabClick("我的页")
                hasReported = true
            }
        }
    }
}
