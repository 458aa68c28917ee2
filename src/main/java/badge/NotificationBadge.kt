/*
 * Keeps the launcher icon badge number in step with a stored count. Callers set a count with
 * setBadgeCount and then call showBadge. showBadge clamps and gates the count, saves it to
 * preferences on a worker thread, and sends a launcher broadcast plus an exposure report when the
 * shown number changes. badgeCount and lastBadgeCount are shared state, guarded by the object's
 * lock on the two synchronized methods.
 */
package badge

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import app.report.DataReportUtils
import app.util5.AppPreferences
import app.util5.WorkerThread
import com.vivo.ic.VLog

/**
 * @desc 应用通知角标设置
 **/

object NotificationBadge {

    /**
     * Last number actually broadcast, used to skip repeat broadcasts of the same nonzero count.
     */
    private var lastBadgeCount = 0
    private var badgeCount = 0

    /**
     * 保存应用角标数字
     */
    private fun applyBadge(badgeCount: Int) {
        AppPreferences.saveAppBadgeNumber(badgeCount)
    }

    fun reportBadgeExposure(badgeCount: Boolean) {
        val eventMap = HashMap<String, String>()
        // Reports "0" when the global config ignores desktop badges and "1" otherwise, since
        // showBadge passes hideDesktopBadge in as this flag.
        eventMap["exist_redpoint"] = if (badgeCount) "0" else "1"
        DataReportUtils.reportSingleImmediate("00004|113", eventMap)
    }

    /**
     * Only stores the count, and nothing reaches the launcher until showBadge runs, so calls chain
     * as setBadgeCount(n).showBadge().
     */
    @Synchronized
    fun setBadgeCount(count: Int): NotificationBadge {
        badgeCount = count
        return this
    }

    @SuppressLint("WrongConstant")
    @Synchronized
    fun showBadge(show: Boolean = AppPreferences.getDesktopNoteState()) {
        if (badgeCount < 0) {
            badgeCount = 0
        }
        val hideDesktopBadge = GlobalConfigManager.config.ignoreDesktopBadge
        // A hidden badge overwrites the field itself with 0, so a later showBadge without a new
        // setBadgeCount also shows 0.
        badgeCount = if (show && !hideDesktopBadge) {
            badgeCount
        } else {
            0
        }
        // Copied to a local so the posted runnable saves this call's value even if badgeCount
        // changes before the runnable runs.
        val messageNumber: Int = badgeCount
        WorkerThread.post(Runnable {
            applyBadge(messageNumber)
        })
        VLog.d("NotificationBadgeUtils", "showBadge messageNumber=$messageNumber")
        // Zero is always rebroadcast so the badge can be cleared: last 3 and now 3 returns early,
        // but last 0 and now 0 sends again.
        if (badgeCount == lastBadgeCount && badgeCount != 0) {
            // 数字未变化则直接返回
            return
        }

        val intent = Intent()
        intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
        intent.putExtra("packageName", BaseApplication.getAppContext()!!.packageName)
        intent.putExtra("className", "com.vivo.minigamecenter.page.splash.SplashActivity")
        intent.putExtra("notificationNum", badgeCount)
        if (Build.VERSION.SDK_INT >= 26)
        //android8.0+系统
            intent.addFlags(0x01000000)
        BaseApplication.getAppContext()!!.sendBroadcast(intent)
        lastBadgeCount = badgeCount
        reportBadgeExposure(hideDesktopBadge)
        VLog.d("NotificationBadgeUtils", "showBadge sendBroadcast success messageNumber=$badgeCount")
    }
}
