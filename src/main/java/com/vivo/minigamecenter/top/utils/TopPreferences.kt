/*
 * Reads and writes the top page's stored settings and counters through PrefsAccessor, with getters
 * and writers pairing up by string key. Getters supply a default when nothing is stored. Writers
 * pass the new value to PrefsAccessor's getFlag, hasIntValue, hasLongValue or putString, and some
 * of them catch and log exceptions. The Async variants hand the write to WorkerThread.post, so the
 * caller does not wait for it.
 */
package com.vivo.minigamecenter.top.utils

import android.text.TextUtils
import com.vivo.ic.VLog
import app.util5.AppPreferences
import app.storage.PrefsAccessor
import app.util5.WorkerThread

/**
 * 顶部页面配置管理器
 *
 * 统一管理顶部页面相关的配置
 */
object TopPreferences : AppPreferences() {

    // ==================== 随机玩动画 ====================

    /**
     * 判断是否可以显示随机玩动画
     */
    fun canShowRandomPlayAnim(): Boolean {
        // Defaults to true, so the animation shows until disableRandomPlayAnim passes false under
        // this same key.
        return PrefsAccessor.getBoolean("CAN_SHOW_RANDOM_PLAY_ANIM", true)
    }

    /**
     * 设置禁用随机玩动画
     */
    fun disableRandomPlayAnim() {
        try {
            // An Exception from the write is logged and swallowed, so the caller carries on.
            PrefsAccessor.getFlag("CAN_SHOW_RANDOM_PLAY_ANIM", false)
        } catch (e: Exception) {
            VLog.e("TopPreferencesManager", "save ing auto refresh show status error", e)
        }
    }

    /**
     * 判断最近爱玩卡片是否可以自动弹出
     */
    fun canShowRlpCardPop(): Boolean {
        // Follows the same default-true rule, for the key that disableRlpCardPop writes.
        return PrefsAccessor.getBoolean("CAN_SHOW_RLP_CARD_POP", true)
    }

    /**
     * 设置禁用自动弹出状态
     */
    fun disableRlpCardPop() {
        try {
            PrefsAccessor.getFlag("CAN_SHOW_RLP_CARD_POP", false)
        } catch (e: Exception) {
            VLog.e("TopPreferencesManager", "save ing auto refresh show status error", e)
        }
    }

    // ==================== 关闭插件弹窗 ====================

    /**
     * 保存关闭插件弹窗的次数
     */
    fun saveTopClosePluginDialogCount(count: Int) {
        // There is no try/catch here, unlike the wrapped writers, so an exception reaches the
        // caller.
        PrefsAccessor.hasIntValue("top_close_plugin_dialog_count", count)
    }

    /**
     * 获取关闭插件弹窗的次数
     */
    fun getTopClosePluginDialogCount(): Int {
        // Returns 0 when no count has been saved.
        return PrefsAccessor.getInt("top_close_plugin_dialog_count", 0)
    }

    // ==================== 上次关闭时间 ====================

    /**
     * 保存上次关闭时间
     */
    fun saveLastDismissTime(lastDismissTime: Long) {
        try {
            // The time is stored as given, in whatever unit the caller uses; the getter returns 0
            // when nothing has been saved.
            PrefsAccessor.hasLongValue("last_dismiss_time", lastDismissTime)
        } catch (e: Exception) {
            VLog.e("TopPreferencesManager", "saveMessageTipLastDismissTime error", e)
        }
    }

    /**
     * 获取上次关闭时间
     */
    fun getLastDismissTime(): Long {
        return PrefsAccessor.getLong("last_dismiss_time", 0)
    }

    // ==================== 历史游戏数据 ====================

    /**
     * 保存历史游戏数据，空字符串不保存
     */
    fun saveHistoryData(historyData: String) {
        // TextUtils.isEmpty skips only an empty string, which leaves earlier history in place; " "
        // is still saved.
        if (TextUtils.isEmpty(historyData)) return

        PrefsAccessor.putString("history_data_mini_games", historyData)
    }

    /**
     * 获取历史游戏数据
     */
    fun getHistoryDataMiniGames(): String? {
        return PrefsAccessor.getString("history_data_mini_games")
    }

    // ==================== 最近爱玩加入桌面提示次数 ====================

    /**
     * 保存最近爱玩加入桌面提示次数
     */
    fun saveRlpAddDesktopTipShowCount(i: Int) {
        // A failure here is dropped without logging, unlike the other wrapped writers.
        try {
            PrefsAccessor
                .hasIntValue("RLP_ADD_DESKTOP_TIP_SHOW_COUNT", i)
        } catch (e: Exception) {
            // 写入失败时忽略
        }
    }

    /**
     * 保存最近爱玩加入桌面提示次数（异步版本）
     */
    fun saveRlpAddDesktopTipShowCountAsync(i: Int) {
        // The write runs on WorkerThread, so a read made right after this call may still return
        // the old count.
        WorkerThread.post { saveRlpAddDesktopTipShowCount(i) }
    }

    /**
     * 获取最近爱玩加入桌面提示次数
     */
    fun getRlpAddDesktopTipShowCount(): Int {
        return PrefsAccessor.getInt("RLP_ADD_DESKTOP_TIP_SHOW_COUNT", 0)
    }

    // ==================== 气泡提示控制相关方法 ====================

    /**
     * 标记首次访问顶部页面
     */
    fun markFirstVisitTop() {
        try {
            // Passes true, while shouldShowBubbleInTop defaults to false, so that check holds only
            // after this mark.
            PrefsAccessor.getFlag("shouldShowBubbleInTop", true)
        } catch (e: Exception) {
            VLog.e("TopPreferencesManager", "save first visit top error", e)
        }
    }

    /**
     * 判断是否应该显示气泡提示
     */
    fun shouldShowBubbleInTop(): Boolean {
        return PrefsAccessor.getBoolean("shouldShowBubbleInTop", false)
    }

    /**
     * 获取顶部页面展示策略次数
     */
    fun getTopPagePolicyCount(): Int {
        // The default is 1 here, not 0 as for the other counters.
        return PrefsAccessor.getInt("top_page_show_policy_count", 1)
    }

    /**
     * 保存顶部页面展示策略次数
     */
    fun saveTopPageShowPolicyCount(count: Int) {
        PrefsAccessor.hasIntValue("top_page_show_policy_count", count)
    }

    /**
     * 保存顶部页面展示策略次数（异步版本）
     */
    fun saveTopPageShowPolicyCountAsync(count: Int) {
        // As with the other Async writer, a read made right after this call may still see the old
        // count.
        WorkerThread.post { saveTopPageShowPolicyCount(count) }
    }

    // ==================== 首页推荐头像 ====================

    /**
     * 保存首页推荐头像索引，为空时不保存
     */
    fun saveHomePageRecommendAvatarIndex(index: Int?) {
        // A null index returns without writing, keeping the stored value.
        if (index == null) return
        try {
            PrefsAccessor.hasIntValue("home_page_recommend_avatars", index)
        } catch (e: Exception) {
            VLog.e("TopPreferencesManager", "saveTopRecommendAvatarIndex error", e)
        }
    }

    /**
     * 保存首页推荐头像切换时间，为空时不保存
     */
    fun saveHomePageRecommendAvatarsTime(time: Long?) {
        // A null time returns without writing, so the getter still gives the earlier time or 0.
        if (time == null) return
        try {
            PrefsAccessor.hasLongValue("home_page_recommend_avatars_time", time)
        } catch (e: Exception) {
            VLog.e("TopPreferencesManager", "saveTopRecommendAvatarTime error", e)
        }
    }

    /**
     * 获取首页推荐头像切换时间
     */
    fun getHomePageRecommendAvatarsTime(): Long {
        return PrefsAccessor.getLong("home_page_recommend_avatars_time", 0)
    }

    /**
     * 保存是否支持插件
     */
    fun saveSupportPlugin(isSupport: Boolean) {
        try {
            PrefsAccessor.getFlag("support_plugin", isSupport)
        } catch (e: Exception) {
            VLog.e("TopPreferencesManager", "save support plugin status error", e)
        }
    }

    /**
     * 获取是否支持插件
     */
    fun isSupportPlugin(): Boolean {
        // Returns false until saveSupportPlugin has stored a value.
        return PrefsAccessor.getBoolean("support_plugin", false)
    }

    // Times the main screen has been opened, counted up to 5.
    fun getLaunchCount(): Int = PrefsAccessor.getInt("main_launch_count", 0)

    /**
     * Stores the count as given; nothing here caps it at 5, so any limit is up to the caller.
     */
    fun setLaunchCount(count: Int) {
        PrefsAccessor.hasIntValue("main_launch_count", count)
    }

    // Times the high-quality offline notice has been shown.
    fun getOfflineNoticeShowCount(): Int = PrefsAccessor.getInt("offline_notice_show_count", 0)

    /**
     * Stores the count as given, with no clamp or check.
     */
    fun setOfflineNoticeShowCount(count: Int) {
        PrefsAccessor.hasIntValue("offline_notice_show_count", count)
    }
}
