/*
 * Keeps small pieces of app state (flags, counters, timestamps and JSON-encoded beans) in
 * PrefsAccessor, each behind a save/get pair that shares one string key. Boolean, int and long
 * values go straight to PrefsAccessor, while beans and id lists are turned into a string with
 * JsonUtil on save and parsed back on read. The ad-privilege guide flag and the abandon time add a
 * suffix built from the logged-in user's openId, so they follow the current account. Most getters
 * fall back to a fixed default or a fresh bean when nothing is stored or parsing fails; the list
 * getters and getWeeklySummary can return null instead.
 */
package com.vivo.minigamecenter.utils

import android.text.TextUtils
import app.zalvino.CommonPreferencesManager
import app.storage.PrefsAccessor
import app.util5.md5Hex
import account2.LoginState
import com.google.gson.reflect.TypeToken
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteListBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TalneLixBean
import com.vivo.minigamecenter.weeklysummary.bean.WeeklySummaryBean

/**
 * Every accessor here reads or writes one key in PrefsAccessor. Most writers catch and log
 * exceptions, so a failed save leaves the previous value and the caller is not told.
 */
object PreferencesManager : CommonPreferencesManager() {
    /**
     * Passes the flag to PrefsAccessor.getFlag under the same key that isShowRedPoint reads.
     */
    fun saveShowRedPoint(isShow: Boolean) {
        try {
            PrefsAccessor.getFlag("is_show_red_point", isShow)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save data error ", e)
        }
    }

    /**
     * Defaults to false, so the red point stays hidden until saveShowRedPoint(true) has run.
     */
    fun isShowRedPoint() = PrefsAccessor.getBoolean("is_show_red_point", false)

    fun saveBannerId(bannerId: Int) {
        try {
            PrefsAccessor.hasIntValue("banner_id", bannerId)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save welfare page data error ", e)
        }
    }

    /**
     * The caller supplies the timestamp; unlike saveAbandonAdPrivilegeTime, nothing here reads the
     * clock.
     */
    fun saveOpenWelfarePageTime(time: Long) {
        try {
            PrefsAccessor.hasLongValue("open_welfare_page_time", time)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save open welfare page time error ", e)
        }
    }

    /**
     * Returns -1 when saveBannerId has never run.
     */
    fun getBannerId(): Int {
        return PrefsAccessor.getInt("banner_id", -1)
    }

    fun savePushState(isOpen: Boolean) {
        try {
            PrefsAccessor.getFlag("key_push_state", isOpen)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save first trial status error", e)
        }
    }

    /**
     * Defaults to true, so push counts as on until savePushState(false) is called.
     */
    fun isPushState() = PrefsAccessor.getBoolean("key_push_state", true)

    fun saveDataUsage(isDataUsageOpen: Boolean) {
        try {
            PrefsAccessor.getFlag("key_data_usage", isDataUsageOpen)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save data usage status error", e)
        }
    }

    fun isDataUsage() = PrefsAccessor.getBoolean("key_data_usage", false)

    /**
     * The key ends with md5Hex of the current user's openId, so each account has its own flag; if
     * the login changes between this call and isGuildToGetAdPrivilege, the read goes to a
     * different entry.
     */
    fun saveGuildToGetAdPrivilege(isShow: Boolean) {
        try {
            PrefsAccessor.getFlag(
                "guild_to_get_ad_privilege${LoginState.getUserInfo()?.openId.md5Hex()}",
                isShow
            )
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save guild to get ad Privilege error", e)
        }
    }

    fun isGuildToGetAdPrivilege() = PrefsAccessor.getBoolean(
        "guild_to_get_ad_privilege${LoginState.getUserInfo()?.openId.md5Hex()}", false
    )

    /**
     * Stamps the current wall-clock time in milliseconds under a per-user key, built the same way
     * as the guide flag above.
     */
    fun saveAbandonAdPrivilegeTime() {
        try {
            PrefsAccessor.hasLongValue(
                "abandon_ad_privilege_time${LoginState.getUserInfo()?.openId.md5Hex()}",
                System.currentTimeMillis()
            )
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save abandon ad privilege time error", e)
        }
    }

    /**
     * Returns 0L when this user has no stored time. For example, with a stored value of 1000 and a
     * current time of 61000, the elapsed gap is 60000 ms.
     */
    fun getAbandonAdPrivilegeTime() = PrefsAccessor.getLong(
        "abandon_ad_privilege_time${LoginState.getUserInfo()?.openId.md5Hex()}", 0L
    )

    fun saveMineGuildShowStatus(isShow: Boolean) {
        try {
            PrefsAccessor.getFlag("mine_guild_show_status", isShow)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save mine guild show status error !", e)
        }
    }

    /**
     * Unlike the guide flag above, this key has no user suffix, so the value does not change with
     * the logged-in user.
     */
    fun saveGuildLoginToGetAdPrivilege(isGetAdPrivilege: Boolean) {
        try {
            PrefsAccessor.getFlag("guild_login_to_get_ad_privilege", isGetAdPrivilege)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save guild to get ad Privilege error", e)
        }
    }

    fun isGuildLoginToGetAdPrivilege() =
        PrefsAccessor.getBoolean("guild_login_to_get_ad_privilege", false)

    fun saveSignInNoteStatus(isSaveSignInNoteStatus: Boolean) {
        try {
            PrefsAccessor.getFlag("sign_in_note_status", isSaveSignInNoteStatus)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save sign in note status error", e)
        }
    }


    /**
     * Reads the key that saveRandomTipStatus sets. No method here passes false for it, so once set
     * it stays true.
     */
    fun isRandomTipShown() = PrefsAccessor.getBoolean("random_tip_is_show", false)

    fun saveRandomTipStatus() {
        try {
            PrefsAccessor.getFlag("random_tip_is_show", true)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save random tip status error", e)
        }
    }

    /**
     * Kept as an Int rather than a Boolean, and 0 is returned when saveRandomToastStatus has not
     * run.
     */
    fun getRandomToastStatus() = PrefsAccessor.getInt("random_toast_is_show", 0)

    fun saveRandomToastStatus(status: Int) {
        try {
            PrefsAccessor.hasIntValue("random_toast_is_show", status)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save random toast status error", e)
        }
    }

    /**
     * Returns false until saveShouldShowFirstTrialPage runs, and no method here sets the key back
     * to false.
     */
    fun shouldShowFirstTrialPage() =
        PrefsAccessor.getBoolean("shouldShowFirstTrialPage", false)

    fun saveShouldShowFirstTrialPage() {
        try {
            PrefsAccessor.getFlag("shouldShowFirstTrialPage", true)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save first trial status error", e)
        }
    }

    /**
     * There is no try block here, so any exception from PrefsAccessor reaches the caller, unlike
     * most writers in this object.
     */
    fun saveIsColdLaunch(isColdLaunch: Boolean) =
        PrefsAccessor.getFlag("is_cold_launch", isColdLaunch)

    fun isColdLaunch(): Boolean {
        return PrefsAccessor.getBoolean("is_cold_launch", false)
    }

    /**
     * Loads the stored bean first. When nothing is stored, getSplashScreen gives an empty bean, so
     * the first real response still differs from it and is written.
     */
    fun saveSplashScreen(response: MiniGameResponseBaseBean) {
        val tempResponse = getSplashScreen()
        try {
            // Compares the serialized JSON, so a response whose fields all match the stored one
            // skips the write.
            if (JsonUtil.toJson(tempResponse) == JsonUtil.toJson(response)) {
                return
            }
            // If JsonUtil.toJson yields null, the method returns without writing and the old value
            // stays.
            PrefsAccessor.putString(
                "splash_screen",
                JsonUtil.toJson(response) ?: return
            )
        } catch (e: Exception) {
            VLog.d("PreferencesManager", "saveSplashScreen Error", e)
        }
    }


    /**
     * Never returns null: a missing key or a parse failure gives a default
     * MiniGameResponseBaseBean.
     */
    fun getSplashScreen(): MiniGameResponseBaseBean {
        var result: MiniGameResponseBaseBean?
        try {
            val dataStr = PrefsAccessor.getString("splash_screen")
            result = JsonUtil.fromJson2(
                dataStr,
                MiniGameResponseBaseBean::class.java
            )
        } catch (throwable: Exception) {
            VLog.e("PreferencesManager", "getSplashScreen failed", throwable)
            result = null
        }
        return result ?: MiniGameResponseBaseBean()
    }

    /**
     * A null bean is ignored and the previous value stays, so this method cannot clear the key.
     */
    fun saveTalneLix(bean: TalneLixBean?) {
        val saveBean = bean ?: return
        try {
            PrefsAccessor.putString(
                "pay_no_worry",
                JsonUtil.toJson(saveBean) ?: return
            )
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save talneLix error ", e)
        }
    }

    /**
     * Never returns null: a missing or unparsable value gives a fresh TalneLixBean.
     */
    fun getTalneLix(): TalneLixBean {
        var result: TalneLixBean?
        try {
            val dataStr = PrefsAccessor.getString("pay_no_worry")
            result = JsonUtil.fromJson2(dataStr, TalneLixBean::class.java)
        } catch (e: Exception) {
            VLog.d("PreferencesManager", "get talneLix Error", e)
            result = null
        }
        return result ?: TalneLixBean()
    }

    /**
     * A null bean leaves the stored list untouched. The catch logs only a message, without the
     * exception, so the cause of a failed save is not recorded.
     */
    fun saveFavoriteGame(bean: FavoriteListBean?) {
        val saveBean = bean ?: return
        try {
            PrefsAccessor.putString(
                "favorite_game",
                JsonUtil.toJson(saveBean) ?: return
            )
        } catch (e: Exception) {
            VLog.d("PreferencesManager", "Save FavoriteGame Error")
        }
    }

    /**
     * Never returns null: a missing or unparsable value gives a fresh FavoriteListBean.
     */
    fun getFavoriteGame(): FavoriteListBean {
        var result: FavoriteListBean?
        try {
            val dataStr = PrefsAccessor.getString("favorite_game")
            result = JsonUtil.fromJson2(dataStr, FavoriteListBean::class.java)
        } catch (throwable: Exception) {
            VLog.d("PreferencesManager", "getFavoriteGame Error")
            result = null
        }
        return result ?: FavoriteListBean()

    }

    /**
     * Returns null when parsing throws; for a missing key, the result is whatever
     * JsonUtil.fromJsonType gives.
     */
    fun getMineTicketIds(): List<Long>?{
        var bean:List<Long>?
        try {
            val preString = PrefsAccessor.getString("mine_ticket_ids")
            // The anonymous TypeToken subclass keeps List<Long> available at runtime, which a
            // plain class literal loses through generic erasure.
            val type = object : TypeToken<List<Long>>() {}.type
            bean = JsonUtil.fromJsonType(preString,type)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "getMineTicketIds error", e)
            bean = null
        }
        return bean
    }

    /**
     * Null or empty lists return early, so saving an empty list does not clear earlier ids and
     * getMineTicketIds still returns the older list.
     */
    fun saveMineTicketIds(bean: List<Long>?) {
        if (bean == null || bean.isEmpty()){
            return
        }
        try{
            PrefsAccessor.putString(
                "mine_ticket_ids",
                JsonUtil.toJson(bean)?:return
            )
        }catch (e:Exception){
            VLog.e("PreferencesManager","saveMineTicketIds error ",e)
        }
    }

    /**
     * Reads the list written by saveWelfareVipActivityIds and gives null when parsing throws.
     */
    fun getWelfareVipActivityIds(): List<Long>?{
        var bean:List<Long>?
        try {
            val preString = PrefsAccessor.getString("welfare_vip_activity_ids")
            val type = object : TypeToken<List<Long>>() {}.type
            bean = JsonUtil.fromJsonType(preString,type)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "getWelfareActTicketIds error", e)
            bean = null
        }
        return bean
    }

    /**
     * Same pattern as the activity ids, but the elements are Strings, so the TypeToken names
     * List<String>.
     */
    fun getWelfareVipTicketIds(): List<String>?{
        var bean:List<String>?
        try {
            val preString = PrefsAccessor.getString("welfare_vip_ticket_ids")
            val type = object : TypeToken<List<String>>() {}.type
            bean = JsonUtil.fromJsonType(preString,type)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "getWelfareVipTicketIds error", e)
            bean = null
        }
        return bean
    }

    /**
     * An empty or null list leaves the stored activity ids unchanged.
     */
    fun saveWelfareVipActivityIds(bean: List<Long>?) {
        if (bean == null || bean.isEmpty()){
            return
        }
        try{
            PrefsAccessor.putString(
                "welfare_vip_activity_ids",
                JsonUtil.toJson(bean)?:return
            )
        }catch (e:Exception){
            VLog.e("PreferencesManager","saveWelfareActTicketIds error ",e)
        }
    }

    /**
     * An empty or null list leaves the stored ticket ids unchanged.
     */
    fun saveWelfareVipTicketIds(bean: List<String>?) {
        if (bean == null || bean.isEmpty()){
            return
        }
        try{
            PrefsAccessor.putString(
                "welfare_vip_ticket_ids",
                JsonUtil.toJson(bean)?:return
            )
        }catch (e:Exception){
            VLog.e("PreferencesManager","saveWelfareVipTicketIds error ",e)
        }
    }

    /**
     * There is no try block, so failures reach the caller. Nothing here resets the count by day;
     * it holds whatever value was last passed in.
     */
    fun saveInsertScreenShowCountToday(count: Int) {
        PrefsAccessor.hasIntValue("insert_screen_show_count_today", count)
    }

    fun getInsertScreenShowCountToday(): Int {
        return PrefsAccessor.getInt("insert_screen_show_count_today", 0)
    }

    /**
     * Uses System.currentTimeMillis, so the stored time follows the device clock.
     */
    fun saveInsertScreenShowTime() {
        PrefsAccessor.hasLongValue("insert_screen_show_time", System.currentTimeMillis())
    }

    /**
     * Returns 0L when saveInsertScreenShowTime has never run.
     */
    fun getInsertScreenShowTime(): Long {
        return PrefsAccessor.getLong("insert_screen_show_time", 0L)
    }

    fun saveSplashScreenIndex(index: Int) {
        try {
            PrefsAccessor.hasIntValue("splash_screen_index", index)
        } catch (throwable: Exception) {
            VLog.e("PreferencesManager", "saveSplashScreenIndex failed", throwable)
        }
    }

    /**
     * The argument is only the default for a missing key; a failed read returns 0 regardless. With
     * index 3 and no stored value the result is 3, but if the read throws the result is 0.
     */
    fun getSplashScreenIndex(index: Int): Int {
        var result: Int
        try {
            result = PrefsAccessor.getInt("splash_screen_index", index)
        } catch (throwable: Exception) {
            result = 0
            VLog.e("PreferencesManager", "getSplashScreenIndex", throwable)
        }
        return result
    }

    fun saveLastShownGamesEndPosition(position: Int) {
        try {
            PrefsAccessor.hasIntValue("last_shown_games_end_position", position)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save last shown games end position error !", e)
        }
    }

    /**
     * Returns 0 until a position has been saved.
     */
    fun getLastShownGamesEndPosition(): Int {
        return PrefsAccessor.getInt("last_shown_games_end_position", 0)
    }

    /**
     * The parameter is non-null, unlike the other bean savers here, so there is no early return
     * for a missing bean.
     */
    fun saveWeeklySummary(weeklySummary: WeeklySummaryBean) {
        try {
            PrefsAccessor.putString(
                "weekly_summary",
                JsonUtil.toJson(weeklySummary) ?: return
            )
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save Weekly Summary failed", e)
        }
    }

    /**
     * A null or empty string returns null without calling the parser, and a parse failure is
     * logged and also gives null, so callers must handle null.
     */
    fun getWeeklySummary(): WeeklySummaryBean? {
        val weeklySummaryStr = PrefsAccessor.getString("weekly_summary")
        try {
            if (!TextUtils.isEmpty(weeklySummaryStr)) {
                return JsonUtil.fromJson2(weeklySummaryStr, WeeklySummaryBean::class.java)
            }
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "getWeeklySummary failed", e)
        }
        return null
    }

    fun saveFirstOutOfBoxPictureShowTime(time: Long) {
        try {
            PrefsAccessor.hasLongValue("first_out_of_box_picture_show_time", time)
        } catch (e: Exception) {
            VLog.e("PreferencesManager", "save picture status error", e)
        }
    }

    /**
     * Returns -1L when no show time has been saved.
     */
    fun getFirstOutOfBoxPictureShowTime(): Long {
        return PrefsAccessor.getLong("first_out_of_box_picture_show_time", -1L)
    }
}
