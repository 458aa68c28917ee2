/*
 * Reports the recent-play section's exposure at most once until reset. enable() arms reporting,
 * and track() stores the view and, if armed and not yet reported, posts a check to the view's
 * message queue. The check reports only if the view then overlaps the screen vertically. Both
 * flags live in this singleton, so reset() is needed before another report can happen.
 */
package com.vivo.minigamecenter.top.utils

import android.view.View
import app.report2.ReportHelper
import app.util5.ScreenUtils
import java.lang.ref.WeakReference

/**
 * 首页「最近爱玩」曝光上报工具类
 *
 * 使用单例模式管理曝光状态，启用后仅上报一次。
 */
object RecentPlayExposure {

    // 是否已经上报过
    private var hasReported = false

    // 是否已启用上报
    private var reportEnabled = false

    /**
     * 检查视图是否在屏幕范围内
     */
    private fun isViewVisible(view: View?): Boolean {
        if (view == null) return false

        if (view.visibility != View.VISIBLE) {
            return false
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val screenHeight = ScreenUtils.getScreenHeight()
        val viewTop = location[1]
        val viewBottom = location[1] + view.height

        // Any partial overlap counts. For example, a top of -50 with a height of 100 gives a
        // bottom of 50, which is visible.
        return viewBottom > 0 && viewTop < screenHeight
    }

    /**
     * 启用上报标记
     * 调用此方法后，最近爱玩的曝光才能够上报。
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

    // 当前跟踪的最近爱玩区域的视图引用
    private var currentViewRef: WeakReference<View>? = null

    /**
     * 开始跟踪最近爱玩区域的曝光
     * 在视图的下一次消息循环中检查曝光
     *
     * @param view 最新跟踪的视图
     */
    fun track(view: View?) {
        // 更新视图引用
        currentViewRef = WeakReference(view)
        // The flags are checked here before posting; reportExposure checks hasReported
        // again.
        if (!hasReported && reportEnabled && view != null) {
            // 延迟到视图 post 回调中检查曝光
            view.post {
                reportExposure(view)
            }
        }
    }

    /**
     * 检查并上报最近爱玩的曝光
     */
    private fun reportExposure(view: View?) {
        // Several posted checks can be queued before one reports, so this recheck keeps the report
        // to one.
        if (!hasReported && isViewVisible(view)) {
            ReportHelper.reportModuleClick("推荐页-最近爱玩")
            hasReported = true
        }
    }
}
