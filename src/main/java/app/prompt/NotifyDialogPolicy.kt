/*
 * Decides whether the notification dialog may show, limiting shows per cycle with counts kept in
 * AppPreferences. shouldShow applies the limit only when notifications are off or the scene's
 * channel is disabled, and returns false otherwise; each allowed show starts a cycle or adds one
 * to the count on WorkerThread.
 */
package app.prompt

import android.content.Context
import app.util5.AppPreferences
import app.util5.PushSwitchManager
import app.util5.WorkerThread
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.util.PermissionUtil

/**
 * NotifyDialogPolicy 弹窗显示限制策略
 * 职责：判断是否满足显示条件（冷却、次数限制）、维护持久化计数
 */
object NotifyDialogPolicy {

    /**
     * Read once at first use; null config values become 0.
     */
    private val dialogShowCycleDays: Int =
        GlobalConfigManager.dialogShowCycleDays ?: 0
    private val dialogShowCountLimit: Int =
        GlobalConfigManager.dialogShowCountLimit ?: 0
    /**
     * 检查是否满足展示条件
     * @return true=可展示, false=触发限流
     */
    fun shouldShow(context: Context?, scene: Int): Boolean {
        if (!PermissionUtil.isNotificationAllowed(context)) {
            return checkShowCondition()
        }
        if (!isChannelEnabled(scene)) {
            return checkShowCondition()
        }
        return false
    }

    /**
     * 检查是否满足展示条件
     * @return true=可展示, false=触发限流
     */
    fun checkShowCondition(): Boolean {
        val lastShowTime = AppPreferences.getPermissionDialogShowTime()
        val now = System.currentTimeMillis()

        // 判断周期：已超过冷却天数（或首次展示） -> 重置
        if (lastShowTime == 0L || isCycleElapsed(lastShowTime, now)) {
            WorkerThread.post { recordShowTime(now) }
            return true
        }

        val showCount = AppPreferences.getPermissionDialogCycleDays()
        // With a limit of 3, the first show stores 1, later shows raise it to 2 and 3, and the
        // next check at 3 returns false until the cycle elapses.
        if (showCount >= dialogShowCountLimit) return false
        WorkerThread.post { incrementShowCount(showCount) }
        return true
    }

    fun isChannelEnabled(scene: Int): Boolean {
        return when (scene) {
            0 -> PushSwitchManager.isSignEnabled()
            1 -> PushSwitchManager.isFreeEnabled()
            2 -> true
            else -> false
        }
    }

    /** 判断是否已超过冷却周期 */
    fun isCycleElapsed(lastShowTime: Long, now: Long): Boolean {
        // Integer division yields whole days: 36 hours elapsed gives 1, so with a 2-day cycle this
        // is false.
        return (now - lastShowTime) / (24 * 60 * 60 * 1000) >= dialogShowCycleDays
    }

    /** 记录新周期的首次展示 */
    private fun recordShowTime(now: Long) {
        AppPreferences.savePermissionDialogCycleDays(1)
        AppPreferences.savePermissionDialogShowTime(now)
    }

    /** 当前周期内增加展示次数 */
    private fun incrementShowCount(currentCount: Int) {
        AppPreferences.savePermissionDialogCycleDays(currentCount + 1)
    }
}
