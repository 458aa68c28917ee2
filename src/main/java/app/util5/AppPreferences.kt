/*
 * Keeps app-level local settings behind static companion functions, each going through
 * PrefsAccessor with a fixed string key. Plain ints, longs, booleans and strings are passed
 * straight through. GameBean, GlobalConfigBean and RealNameStateBean are stored as JSON via
 * JsonUtil and rebuilt on read, with a fresh bean as the fallback. Many calls log exceptions with
 * VLog and swallow them, so callers get a default instead of a failure. The pid and uuid getters
 * create their value on first read.
 */
package app.util5

import android.text.TextUtils
import app.storage.PrefsAccessor
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.bean.RealNameStateBean
import com.vivo.minigamecenter.core.util.JsonUtil

/**
 * 封装 App 相关的本地配置
 */
open class AppPreferences {
    companion object {

        /**
         * Log tag shared by the error logs below.
         */
        private const val TAG = "BasePreferencesManager"
        /**
         * Only some keys have constants; the others are written inline in both their getter and
         * setter, so a key change must be made in both places.
         */
        private const val PERMISSION_DIALOG_CYCLE_DAYS = "permission_dialog_cycle_days"
        private const val PERMISSION_DIALOG_SHOW_TIME = "permission_dialog_show_time"
        private const val YEAR_MONTH = "mini_year_month"
        private const val MINI_SHOW_RED_COUNT = "mini_show_red_count"
        private const val APP_BADGE_NUMBER = "app_badge_number"

        /**
         * 获取权限弹框的冷却周期（天）
         */
        fun getPermissionDialogCycleDays(): Int {
            // Returns 0 when nothing is stored under the key.
            return  PrefsAccessor.getInt(PERMISSION_DIALOG_CYCLE_DAYS, 0)
        }

        /**
         * 保存权限弹框的冷却周期（天）
         */
        fun savePermissionDialogCycleDays(days: Int) {
             // Passes the key and day count to PrefsAccessor.hasIntValue; the getter above reads
             // the same key with getInt.
             PrefsAccessor.hasIntValue(PERMISSION_DIALOG_CYCLE_DAYS, days)
        }

        /**
         * 获取权限弹框的展示时间
         */
        fun getPermissionDialogShowTime(): Long {
            return PrefsAccessor.getLong(PERMISSION_DIALOG_SHOW_TIME, 0)
        }

        /**
         * 保存权限弹框的展示时间
         */
        fun savePermissionDialogShowTime(showTime: Long) {
            PrefsAccessor.hasLongValue(PERMISSION_DIALOG_SHOW_TIME, showTime)
        }

        private const val FIRST_REQUEST_PERMISSION_TIME = "first_request_permission_time"

        /**
         * 获取首次请求权限时间
         */
        fun getFirstRequestPermissionTime(): Long {
            // Defaults to 0L when no request time is stored.
            return PrefsAccessor.getLong(FIRST_REQUEST_PERMISSION_TIME, 0L)
        }

        /**
         * 保存首次请求权限时间
         */
        fun saveFirstRequestPermissionTime() {
            try {

                 // Uses the wall-clock time at the moment of the call, in epoch milliseconds; an
                 // exception is logged and swallowed, so the caller gets no signal.
                 PrefsAccessor.hasLongValue(
                    FIRST_REQUEST_PERMISSION_TIME,
                    System.currentTimeMillis()
                )
            } catch (e: Exception) {
                VLog.e(TAG, "save first request permission time error", e)
            }
        }

        /**
         * 获取上个版本
         */
        fun getOriginalVersion(): String? {
            // Starts as an empty string so a failing read returns "" rather than null; a
            // successful read may still give null when the key is absent.
            var version: String? = ""
            try {
                version = PrefsAccessor.getString("m_original_version")
            } catch (e: Exception) {
                VLog.e(TAG, "get original version failed", e)
            }
            return version
        }

        /**
         * 保存首次打开时的版本
         */
        fun saveOriginalVersion() {
            // TextUtils.isEmpty treats both null and "" as empty, so the write below happens only
            // while no version is recorded; later calls return here and keep the first value.
            if (!TextUtils.isEmpty(getOriginalVersion())) {
                return
            }
            try {
                // The stored value is the literal shown here, not read from the installed package.
                PrefsAccessor.putString("m_original_version", "2.6.6.0")
            } catch (e: Exception) {
                VLog.e(TAG, "save original version failed", e)
            }
        }

        fun getGlobalConfigBean(): GlobalConfigBean {
            var bean: GlobalConfigBean? = null
            try {
                bean = JsonUtil.fromJson2(
                     PrefsAccessor.getString("global_config"),
                    GlobalConfigBean::class.java
                )
            } catch (e: Exception) {
                VLog.e(TAG, "getGlobalConfigBean error", e)
            }
            // Never returns null: an absent, unparsable or failed read yields a
            // default-constructed GlobalConfigBean.
            return bean ?: GlobalConfigBean()
        }

        /**
         * Both flags default to false; no function here passes false for these keys.
         */
        fun getAgreePrivatePolicy(): Boolean = PrefsAccessor.getBoolean("agree_private_policy", false)

        fun getMiniAppActivated(): Boolean = PrefsAccessor.getBoolean("mini_app_activate", false)

        fun setAgreePrivatePolicy() {
            // Passes true to PrefsAccessor.getFlag under the key getAgreePrivatePolicy reads.
            PrefsAccessor.getFlag("agree_private_policy", true)
        }

        fun setMiniAppActivated() {
            PrefsAccessor.getFlag( "mini_app_activate", true)
        }

        /**
         * 获取应用图标右上角数字缓存
         */
        fun getAppBadgeNumber(): Int {
            return try {
                // An exception from the read is logged and reported as 0, the same as an unset
                // badge.
                PrefsAccessor.getInt(APP_BADGE_NUMBER, 0)
            } catch (ex: Exception) {
                VLog.e(TAG, "get app badge number failed", ex)
                0
            }
        }

        /**
         * 保存应用图标右上角数字缓存
         */
        fun saveAppBadgeNumber(badgeNumber: Int) {
            try {
                 PrefsAccessor.hasIntValue(APP_BADGE_NUMBER, badgeNumber)
            } catch (ex: Exception) {
                VLog.e(TAG, "save app badge number failed", ex)
            }
        }

        /**
         * 获取桌面提醒开关状态
         */
        fun getDesktopNoteState(): Boolean {
            // Defaults to true, so the switch counts as on until false is saved.
            return PrefsAccessor.getBoolean("key_desktop_note_state", true)
        }

        /**
         * 保存桌面提醒开关状态
         */
        fun saveDesktopNoteState(status: Boolean) {
            try {
                 PrefsAccessor.getFlag("key_desktop_note_state", status)
            } catch (ex: Exception) {
                VLog.e(TAG, "save desktop note state error", ex)
            }
        }

        /**
         * 获取推荐开关状态
         */
        fun getRecommendStatus(): Boolean {
            // Also defaults to true when never saved.
            return  PrefsAccessor.getBoolean("key_recommend_status", true)
        }

        /**
         * 保存推荐开关状态
         */
        fun saveRecommendStatus(status: Boolean) {
            try {
                 PrefsAccessor.getFlag("key_recommend_status", status)
            } catch (ex: Exception) {
                VLog.e(TAG, "save recommend status error", ex)
            }
        }

        /**
         * 获取显示新的红点次数
         */
        fun getMiniShowRedCount(): Int {
            return  PrefsAccessor.getInt(MINI_SHOW_RED_COUNT, 0)
        }

        /**
         * 保存显示新的红点次数
         */
        fun saveMiniShowRedCount(count: Int) {
             PrefsAccessor.hasIntValue(MINI_SHOW_RED_COUNT, count)
        }

        /**
         * 获取保存的年月
         */
        fun getYearMonth(): String? {
            // May return null when nothing was saved; the string format is whatever the caller
            // passed to saveYearMonth.
            return  PrefsAccessor.getString(YEAR_MONTH)
        }

        /**
         * 保存年月
         */
        fun saveYearMonth(yearMonth: String) {
             PrefsAccessor.putString(YEAR_MONTH, yearMonth)
        }

        /**
         * 获取快游戏历史信息（上次使用信息）
         */
        fun getMiniGameHistoryData(): GameBean {
            var gameBean: GameBean? = null
            try {
                gameBean = JsonUtil.fromJson2(
                    PrefsAccessor.getString("history_data_mini_game"),
                    GameBean::class.java
                )
            } catch (e: Exception) {
                VLog.e(TAG, "get miniGameHistoryData error", e)
            }
            // Falls back to an empty GameBean, so callers never receive null.
            return  gameBean ?: GameBean()
        }

        /**
         * 保存快游戏历史信息（上次使用信息）
         */
        fun saveMiniGameHistoryData(gameBean: GameBean) {
            try {
                val gameBeanStr = JsonUtil.toJson(gameBean)
                // When serialization returns null, putString is not called and any earlier stored
                // string stays.
                if (gameBeanStr != null) {
                    PrefsAccessor.putString("history_data_mini_game", gameBeanStr)
                }
            } catch (e: Exception) {
                VLog.e(TAG, "save MiniGameHistoryData error", e)
            }
        }

        /**
         * 获取实名状态信息
         */
        fun getRealNameStateBean(): RealNameStateBean {
            var bean: RealNameStateBean? = null
            try {
                val realNameStateStr = PrefsAccessor.getString("real_name_state")
                bean = JsonUtil.fromJson2(realNameStateStr, RealNameStateBean::class.java)
            } catch (e: Exception) {
                VLog.e(TAG, "get real name state error", e)
            }
            // Falls back to a bean built from the fixed arguments shown here when the string is
            // absent or fails to parse.
            return  bean ?: RealNameStateBean(3, false)
        }

        fun saveGlobalConfigBean(entity: GlobalConfigBean?) {
            // A null entity is ignored, leaving both the in-memory config and the stored string
            // unchanged.
            if (entity == null) return
            try {
                // The in-memory config is replaced before serializing, so it changes even when
                // toJson returns null or the write throws.
                GlobalConfigManager.config = entity
                val gson = JsonUtil
                val globalConfigStr = gson.toJson(entity) ?: return
                PrefsAccessor.putString("global_config", globalConfigStr)
            } catch (e: Exception) {
                VLog.e(TAG, "saveGlobalConfig error", e)
            }
        }

        /**
         * 保存实名状态信息
         */
        fun saveRealNameStateBean(entity: RealNameStateBean) {
            try {
                // A null JSON string returns early without writing, leaving the stored state as it
                // was.
                val bean2Str = JsonUtil.toJson(entity) ?: return
                  PrefsAccessor.putString("real_name_state", bean2Str)
            } catch (e: Exception) {
                VLog.e(TAG, "save real name state error", e)
            }
        }

        /**
         * 获取mini pid
         */
        fun getMiniPid(): String? {
            val sp = PrefsAccessor
            var pid = sp.getString("MINI_PID")
            if (!TextUtils.isEmpty(pid)) {
                return pid
            }
            // Only reached when the stored pid is null or empty: a new random numeric id is
            // generated, passed to putString under the same key and returned, so later calls read
            // it back.
            pid = WebCommonHelper.randomNumericId()
            sp.putString("MINI_PID", pid)
            return pid
        }

        /**
         * 获取mini uuid
         */
        fun getMiniUuid(): String? {
            val sp = PrefsAccessor
            var uuid = sp.getString("MINI_UUID")
            if (!TextUtils.isEmpty(uuid)) {
                return uuid
            }
            // Same create-on-first-read pattern as getMiniPid, using WebCommonHelper.generateUuid.
            uuid = WebCommonHelper.generateUuid()
            sp.putString("MINI_UUID", uuid)
            return uuid
        }
    }
}
