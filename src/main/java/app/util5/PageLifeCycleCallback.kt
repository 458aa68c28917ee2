/*
 * Counts started activities in companion fields to detect moves between background and foreground.
 * The counter only stays correct if each onActivityStarted is later matched by an
 * onActivityStopped. When the single started activity resumes, the launch source is reported
 * unless the launch came through the vmini scheme or a push.
 */
package app.util5

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.vivo.ic.VLog

/**
 * 页面生命周期监听。
 */
class PageLifeCycleCallback : Application.ActivityLifecycleCallbacks {
    private val TAG = "PageLifeCycleCallback"


    companion object {
        /**
         * 页面状态：
         * onActivityStarted 时启动中的activity数量变为1 pageState=1 (STATE_BACK_TO_FRONT)
         * onActivityStopped 时启动中的activity数量变为0 pageState=2
         * 其他情况 pageState=0
         */
        var pageState: Int = 0

        /**
         * 启动中的activity数量
         */
        var startedActivityCount: Int = 0

        /**
         * 是否通过 vmini scheme 打开
         */
        var fromMiniScheme = false
    }

    /**
     * fromMiniScheme is not cleared here.
     */
    fun resetState() {
        pageState = 0
        startedActivityCount = 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val intent = activity.intent ?: return
        val uri = intent.data
        // The flag stays true until a resume with exactly one started activity clears it.
        if (TextUtils.equals(uri?.scheme, "vmini")) {
            fromMiniScheme = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        if (startedActivityCount == 1) {
            pageState = 1
            VLog.d(TAG, "STATE_BACK_TO_FRONT")
        } else {
            pageState = 0
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Proceeds only when exactly one activity is started, for example on the first launch or
        // on a return from the background.
        if (startedActivityCount != 1) return
        // A sourceType query parameter in the intent data wins over the one in the extras.
        var sourceType = activity.intent?.data?.getQueryParameter("sourceType") ?: ""
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = activity.intent?.extras?.getString("sourceType") ?: ""
        }
        // The flag is cleared even when the match came from sourceType "push", so each vmini
        // launch skips one report.
        if (fromMiniScheme || TextUtils.equals(sourceType, "push")) {
            fromMiniScheme = false
            return
        }
        // Reports only when TouristModeManager.isAgreed() or isTouristMode() returns true.
        if (TouristModeManager.isAgreed() || TouristModeManager.isTouristMode()) {
            ReportHelper.reportSource(activity.intent)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        pageState = if (startedActivityCount == 0) {
            2
        } else {
            0
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
