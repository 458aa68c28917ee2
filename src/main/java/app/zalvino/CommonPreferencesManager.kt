/*
 * Stores small pieces of app state in PrefsAccessor under the fixed string keys declared at the
 * bottom: flags, counters, timestamps and JSON forms of beans. JsonUtil turns beans into JSON. The
 * user info and the two daily game-time lists also go through CipherManager.encryptString before
 * storage, and getUserInfo and getTodayTotalTime decrypt before parsing. Most save methods catch
 * and log any exception; setCacheEnabled catches nothing, and the pin-widget methods drop errors
 * without logging. Readers fall back to defaults when a key is missing or parsing throws, and most
 * bean readers end with a fresh bean rather than null.
 */
package app.zalvino

import android.text.TextUtils
import app.game.time.ListUserGameTimeBean as UserGameTimeList
import app.network.CipherManager
import app.storage.PrefsAccessor
import app.ui2.ListUtils
import com.google.gson.reflect.TypeToken
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.HistoryListBean
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.data.model.RemovedRlpGame
import com.vivo.minigamecenter.common.data.search.RecommendSearchWords
import com.vivo.minigamecenter.common.task.bean.TaskCreditsBean
import com.vivo.minigamecenter.core.util.JsonUtil

open class CommonPreferencesManager {

    /**
     * All members live in the companion, so callers reach them through the class name and no
     * instance state exists.
     */
    companion object {

        /**
         * Hands the flag to PrefsAccessor.getFlag under KEY_CACHE_NOTE_STATE; getCacheNoteState
         * reads that key back with default true.
         */
        fun saveCacheNoteState(hasShow: Boolean) {
            try {
                PrefsAccessor.getFlag(KEY_CACHE_NOTE_STATE, hasShow)
            } catch (e: Exception) {
                VLog.e(TAG, "save cache note state error", e)
            }
        }

        /**
         * Paired with getHybridCacheStatus, which reads the same key and returns
         * DEFAULT_KEY_HYBRID_CACHE_STATUS (0) when nothing is stored.
         */
        fun saveHybridCacheStatus(status: Int) {
            try {
                PrefsAccessor.hasIntValue(KEY_HYBRID_CACHE_STATUS, status)
            } catch (e: Exception) {
                VLog.e(TAG, "save hybrid cache status error ", e)
            }
        }

        /**
         * Unlike the neighbouring setters this call has no try/catch, so an exception from
         * PrefsAccessor reaches the caller; isCacheEnabled reads the key with default true.
         */
        fun setCacheEnabled(enabled: Boolean) {
            PrefsAccessor.getFlag(KEY_CACHE_ENABLED, enabled)
        }

        // Enabled until a cache state says otherwise, as hybrid cache state 0 (the default) is.
        fun isCacheEnabled(): Boolean = PrefsAccessor.getBoolean(KEY_CACHE_ENABLED, true)

        fun getHybridCacheStatus(): Int {
            return PrefsAccessor.getInt(KEY_HYBRID_CACHE_STATUS, DEFAULT_KEY_HYBRID_CACHE_STATUS)
        }

        fun saveHomePageRecommendWords(recommendSearchWords: RecommendSearchWords?) {
            // A null argument returns before touching storage, so the stored words stay as they
            // were; a null result from toJson also writes nothing.
            recommendSearchWords ?: return
            try {
                JsonUtil.toJson(recommendSearchWords)?.run {
                    PrefsAccessor.putString(HOME_PAGE_RECOMMEND_WORDS, this)
                }
            } catch (e: Exception) {
                VLog.e(TAG, "saveHomePageRecommendWords error", e)
            }
        }

        /**
         * A parse exception yields null without a log, and there is no fallback bean here, so
         * callers must handle null.
         */
        fun getHomePageRecommendWords(): RecommendSearchWords? {
            return try {
                JsonUtil.fromJson2<RecommendSearchWords>(
                    PrefsAccessor.getString(HOME_PAGE_RECOMMEND_WORDS),
                    RecommendSearchWords::class.java
                )
            } catch (e: java.lang.Exception) {
                null
            }
        }

        fun getCacheNoteState(): Boolean {
            return PrefsAccessor.getBoolean(KEY_CACHE_NOTE_STATE, true)
        }

        // 保存兑换特权或礼包的时间
        fun saveExchangePrivilegeOrGiftsTime(beforeTime: Long) {
            // Exceptions are logged and dropped, so the caller cannot tell the call failed.
            try {
                PrefsAccessor
                    .hasLongValue(KEY_EXCHANGE_PRIVILEGE_OR_GIFTS_TIME, beforeTime)
            } catch (e: Exception) {
                VLog.e(TAG, "save exchange gifts time error ", e)
            }
        }

        // 保存勾选框的选择时间
        fun saveCheckBoxSelectTime() {
            // Passes the current wall-clock time in milliseconds; getCheckBoxSelectTime returns 0
            // when the key is absent.
            try {
                PrefsAccessor
                    .hasLongValue(CHECK_BOX_SELECT_TIME, System.currentTimeMillis())
            } catch (e: Exception) {
                VLog.e(TAG, "save check box select time error", e)
            }
        }

        fun getCheckBoxSelectTime(): Long {
            return PrefsAccessor.getLong(CHECK_BOX_SELECT_TIME, 0L)
        }

        /**
         * The return type is nullable, but the Elvis fallback turns both a parse failure and a
         * null parse result into an empty TaskCreditsBean, so null never comes back.
         */
        fun getCommonTaskInfo(): TaskCreditsBean? {
            return try {
                JsonUtil.fromJson2<TaskCreditsBean>(
                    PrefsAccessor.getString(TASK_COMMON_INFO),
                    TaskCreditsBean::class.java
                )
            } catch (e: java.lang.Exception) {
                VLog.e(TAG, "getCommonTaskInfo failed", e)
                null
            } ?: TaskCreditsBean()
        }

        fun saveCommonTaskInfo(bean: TaskCreditsBean) {
            try {
                // A null toJson result returns early inside the try, leaving the previous task
                // info in place.
                val json = JsonUtil.toJson(bean) ?: return
                PrefsAccessor.putString(TASK_COMMON_INFO, json)
            } catch (e: Exception) {
                VLog.e(TAG, "save user info failed", e)
            }
        }

        // 保存用户总时长和游戏玩过的总时长
        fun saveTodayTotalTime(listUserGameTimeBean: UserGameTimeList) {
            // The JSON is encrypted before storage, and getTodayTotalTime reverses this with
            // decryptString, so both sides depend on the same CipherManager scheme.
            try {
                val json = JsonUtil.toJson(listUserGameTimeBean) ?: return
                val encryptString = CipherManager.encryptString(json)
                PrefsAccessor
                    .putString(TODAY_TOTAL_TIME, encryptString)
            } catch (e: Exception) {
                VLog.e(TAG, "save user total time error", e)
            }
        }

        fun getLaunchTime(): Long {
            return PrefsAccessor.getLong(KEY_LAUNCH_TIME, 0)
        }

        fun saveLaunchTime() {
            try {
                // Milliseconds since the epoch; getLaunchTime returns 0 until this has run.
                PrefsAccessor
                    .hasLongValue(KEY_LAUNCH_TIME, System.currentTimeMillis())
            } catch (e: Exception) {
                VLog.e(TAG, "save app launch time time error", e)
            }
        }

        /**
         * 保存用户总时长和游戏玩过的总时长
         */
        fun saveTodayTotalGames(listUserGameTimeBean: UserGameTimeList) {
            // Same encoding as saveTodayTotalTime but under TODAY_TOTAL_GAMES, so the two lists
            // never overwrite each other.
            try {
                val json = JsonUtil.toJson(listUserGameTimeBean) ?: return
                val encryptString = CipherManager.encryptString(json)
                PrefsAccessor
                    .putString(TODAY_TOTAL_GAMES, encryptString)
            } catch (e: java.lang.Exception) {
                VLog.e(TAG, "save user total games error", e)
            }
        }

        /**
         * Both login-status readers default to HALF_LOGIN_STATUS (0) when nothing is stored.
         */
        fun getOldLoginStatus(): Int {
            return PrefsAccessor.getInt(OLD_LOGIN_STATUS, HALF_LOGIN_STATUS)
        }

        /**
         * 保存用户登录的状态
         */
        fun saveOldLoginStatus(status: Int) {
            try {
                PrefsAccessor.hasIntValue(OLD_LOGIN_STATUS, status)
            } catch (e: Exception) {
                VLog.e(TAG, "save old login status failed", e)
            }
        }

        /**
         * Uses a key separate from OLD_LOGIN_STATUS, so saving one status never changes the other.
         */
        fun getOldOldLoginStatus(): Int {
            return PrefsAccessor.getInt(
                OLD_OLD_LOGIN_STATUS,
                HALF_LOGIN_STATUS
            )
        }

        /**
         * 保存用户登录的状态
         */
        fun saveOldOldLoginStatus(status: Int) {
            try {
                PrefsAccessor.hasIntValue(OLD_OLD_LOGIN_STATUS, status)
            } catch (e: Exception) {
                VLog.e(TAG, "save old old login status failed", e)
            }
        }

        fun getTotalTimeBeforeAppLaunch(): Int {
            // Returns 0 when saveTotalTimeBeforeAppLaunch has never run.
            return PrefsAccessor.getInt(KEY_TOTAL_TIME_BEFORE_APP_LAUNCH, 0)
        }

        /**
         * 保存打开app时的用户总游戏时长
         */
        fun saveTotalTimeBeforeAppLaunch(beforeTime: Int) {
            try {
                PrefsAccessor.hasIntValue(KEY_TOTAL_TIME_BEFORE_APP_LAUNCH, beforeTime)
            } catch (e: Exception) {
                VLog.e(TAG, "save user total time before launch failed", e)
            }
        }

        // 保存用户信息
        fun saveUserInfo(bean: LoginBean) {
            try {
                // A null toJson result returns early, so nothing is encrypted or stored.
                val json = JsonUtil.toJson(bean) ?: return
                val jsonEncrypt = CipherManager.encryptString(json)
                PrefsAccessor.putString(USER_INFO, jsonEncrypt)
            } catch (e: Exception) {
                VLog.e(TAG, "save user info failed", e)
            }

        }

        // 获取用户信息
        fun getUserInfo(): LoginBean {
            // The Elvis after the try covers three cases: nothing stored, an exception in decrypt
            // or parse, and a null parse result; each returns an empty LoginBean.
            return try {
                val userInfoStr = PrefsAccessor.getString(USER_INFO)
                if (!TextUtils.isEmpty(userInfoStr)) {
                    val decryptString = if (null == userInfoStr) {
                        null
                    } else {
                        // A decryption exception goes to the catch below, is logged, and ends in a
                        // fresh LoginBean instead of reaching the caller.
                        CipherManager.decryptString(userInfoStr)
                    }
                    JsonUtil.fromJson2<LoginBean>(
                        decryptString,
                        LoginBean::class.java
                    )
                } else {
                    null
                }
            } catch (e: Exception) {
                VLog.e(TAG, "get user info failed", e)
                null
            } ?: LoginBean()
        }


        // 获取用户总时长和游戏总时长
        fun getTodayTotalTime(): UserGameTimeList? {
            // Mirrors getUserInfo: missing data, a decrypt or parse failure, or a null parse all
            // give an empty UserGameTimeList, so the nullable return is never null.
            return try {
                val string = PrefsAccessor.getString(TODAY_TOTAL_TIME)
                if (!TextUtils.isEmpty(string)) {
                    val decryptString = if (null == string) {
                        null
                    } else {
                        CipherManager.decryptString(string)
                    }
                    JsonUtil.fromJson2<UserGameTimeList>(
                        decryptString, UserGameTimeList::class.java)
                } else {
                    null
                }
            } catch (e: java.lang.Exception) {
                VLog.e(TAG, "get user total time failed", e)
                null
            } ?: UserGameTimeList()
        }

        fun saveHistoryData(historyListBean: HistoryListBean?) {
            // Skips null beans and beans whose quickgames is null or empty, so an empty history
            // never replaces a stored one.
            if (historyListBean == null || ListUtils.isNullOrEmpty(historyListBean.quickgames)) {
                return
            }
            try {
                JsonUtil.toJson(historyListBean)?.run {
                    PrefsAccessor.putString(HISTORY_GAME, this)
                }
            } catch (e: Exception) {
                VLog.e(TAG, "save history game error", e)
            }
        }

        fun getHistoryData(): HistoryListBean? {
            return try {
                JsonUtil.fromJson2<HistoryListBean>(
                    PrefsAccessor.getString(HISTORY_GAME),
                    HistoryListBean::class.java
                )
            } catch (e: Exception) {
                // Parse failures are logged at debug level only, unlike the error-level logs
                // elsewhere, and yield an empty HistoryListBean.
                VLog.d(TAG, "getHistoryData Error", e)
                null
            } ?: HistoryListBean()
        }

        fun clearFirstShowPinAppWidget() {
            try {
                // Passes false for the key that isFirstShowPinAppWidget reads with default true;
                // any exception is swallowed without a log.
                PrefsAccessor.getFlag(RECOMMEND_FIRST_SHOW_PIN_APP_WIDGET, false)
            } catch (throwable: java.lang.Exception) {
            }
        }

        /**
         * 是否首次显示"添加到桌面" 弹窗
         */
        fun isFirstShowPinAppWidget(): Boolean {
            return PrefsAccessor
                .getBoolean(RECOMMEND_FIRST_SHOW_PIN_APP_WIDGET, true)
        }

        fun saveMineShowPinAppWidgetCount(count: Int) {
            try {
                // The mine and recommend counters use separate keys, each read back with default
                // 0; errors here are dropped unlogged.
                PrefsAccessor.hasIntValue(MINE_SHOW_PIN_APP_WIDGET_COUNT, count)
            } catch (throwable: java.lang.Exception) {
            }
        }

        fun getMineShowPinAppWidgetCount(): Int {
            return PrefsAccessor.getInt(MINE_SHOW_PIN_APP_WIDGET_COUNT, 0)
        }

        fun saveRecommendShowPinAppWidgetCount(count: Int) {
            try {
                PrefsAccessor
                    .hasIntValue(RECOMMEND_SHOW_PIN_APP_WIDGET_COUNT, count)
            } catch (throwable: java.lang.Exception) {
            }
        }

        fun getRecommendShowPinAppWidgetCount(): Int {
            return PrefsAccessor.getInt(RECOMMEND_SHOW_PIN_APP_WIDGET_COUNT, 0)
        }

        fun getRemovedRlpGames(): Set<RemovedRlpGame> {
            try {
                val json = PrefsAccessor.getString(REMOVED_RLP_GAMES)
                // The TypeToken supplies the generic Set<RemovedRlpGame> type that a class literal
                // cannot express. If parsing throws or returns null, the cast to a non-null Set
                // throws, the catch takes it, and an empty LinkedHashSet is returned.
                return JsonUtil.fromJson2<Any>(json, object : TypeToken<Set<RemovedRlpGame>>() {}.type) as Set<RemovedRlpGame>
            } catch (e: java.lang.Exception) {
            }
            return LinkedHashSet<RemovedRlpGame>()
        }

        fun saveRemovedRlpGames(games: Set<RemovedRlpGame>) {
            try {
                // Serialises the whole set in one string under one key; a null JSON result returns
                // without writing.
                val json = JsonUtil.toJson(games) ?: return
                PrefsAccessor.putString(REMOVED_RLP_GAMES, json)
            } catch (e: java.lang.Exception) {
                VLog.e(TAG, "saveRemovedRlpGames error", e)
            }
        }

        // FeatureFlags' stored value: the preference it is kept under is named in no file, so it reads as never stored.
        fun loadFlagValue(): Int = 0

        private const val TAG = "CommonPreferencesManager"
        /**
         * Values persist under these exact strings; changing one leaves earlier data unreachable,
         * and its reader then returns the default.
         */
        private const val KEY_CACHE_NOTE_STATE = "key_cache_note_state"
        private const val KEY_HYBRID_CACHE_STATUS = "key_hybrid_cache_status"
        private const val KEY_CACHE_ENABLED = "key_cache_enabled"
        private const val DEFAULT_KEY_HYBRID_CACHE_STATUS = 0
        private const val HOME_PAGE_RECOMMEND_WORDS = "home_page_recommend_words"
        private const val KEY_EXCHANGE_PRIVILEGE_OR_GIFTS_TIME = "exchange_privilege_or_gifts_time"
        private const val CHECK_BOX_SELECT_TIME = "check_box_select_time"
        private const val TASK_COMMON_INFO = "TASK_COMMON_INFO"
        private const val TODAY_TOTAL_TIME = "today_total_time"
        private const val KEY_LAUNCH_TIME = "launch_time"
        private const val TODAY_TOTAL_GAMES = "today_total_games"
        private const val OLD_LOGIN_STATUS = "old_login_status"
        private const val OLD_OLD_LOGIN_STATUS = "old_old_login_status"
        private const val KEY_TOTAL_TIME_BEFORE_APP_LAUNCH = "total_time_before_app_launch"
        private const val USER_INFO = "USER_INFO"
        private const val HISTORY_GAME = "history_game"
        private const val RECOMMEND_FIRST_SHOW_PIN_APP_WIDGET = "recommend_first_show_pin_app_widget"
        private const val MINE_SHOW_PIN_APP_WIDGET_COUNT = "mine_show_pin_app_widget_count"
        private const val RECOMMEND_SHOW_PIN_APP_WIDGET_COUNT = "recommend_show_pin_app_widget_count"
        private const val REMOVED_RLP_GAMES = "removed_rlp_games"

        private const val HALF_LOGIN_STATUS = 0

    }
}
