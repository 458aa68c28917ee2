/*
 * Stores app-widget state in one private SharedPreferences file. Typed get and put helpers sit
 * under keyed accessors for the corner-radius JSON, the cached widget info JSON, the server time,
 * the request interval and the per-widget enabled flags. Every put uses commit(), so it writes
 * synchronously on the calling thread and returns whether the write succeeded. The keyed accessors
 * take their Context from AppUtils.getApp(). The four JSON accessors catch and log exceptions,
 * then return null or skip the write. isRlpEnabled is true while any of the three rlp flags set by
 * enableRlpAppWidget is still true.
 */
package com.vivo.minigamecenter.appwidget.utils

import android.content.Context
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.rlp.data.model.AppWidgetRadiusInfo
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpAppWidgetInfo
import com.vivo.minigamecenter.core.util.JsonUtil

internal object AppWidgetPreferences {

    private const val PREF_NAME = "com.vivo.minigamecenter_appwidget"

    /**
     * A null context gives null rather than defValue.
     */
    fun getString(context: Context?, key: String, defValue: String? = null): String? {
        return context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            ?.getString(key, defValue)
    }

    fun putString(context: Context, key: String, value: String?): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .commit()
    }

    fun getBoolean2(context: Context, key: String, defValue: Boolean): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(key, defValue)
    }

    fun putBoolean(context: Context, key: String, value: Boolean): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(key, value)
            .commit()
    }

    /**
     * With no stored value the result is -1, so getRlpServerTime returns -1 until setRlpServerTime
     * has run.
     */
    fun getLong2(context: Context, key: String, defValue: Long = -1): Long {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getLong(key, defValue)
    }

    fun putLong(context: Context, key: String, value: Long): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(key, value)
            .commit()
    }

    fun getRadiusInfo(): List<AppWidgetRadiusInfo>? {
        try {
            val app = AppUtils.getApp()
            val jsonStr = getString(app, "appwidget.radius", null)
            AppWidgetLogger.debug("AppWidgetPreferences", "getAppWidgetRadiusInfo:$jsonStr")
            // RadiusInfoListType supplies the full List<AppWidgetRadiusInfo> type so the elements
            // are parsed as that class. A missing key passes null JSON to the parser, and any
            // thrown exception falls through to the null return.
            return JsonUtil.fromJsonType(jsonStr, RadiusInfoListType().type)
        } catch (e: Exception) {
            AppWidgetLogger.error("AppWidgetPreferences", "getAppWidgetRadiusInfo error", e)
        }
        return null
    }

    fun saveRadiusInfo(jsonStr: String) {
        try {
            AppWidgetLogger.debug("AppWidgetPreferences", "saveAppWidgetRadiusInfo:$jsonStr")
            putString(AppUtils.getApp(), "appwidget.radius", jsonStr)
        } catch (e: Exception) {
            AppWidgetLogger.error("AppWidgetPreferences", "saveAppWidgetRadiusInfo error ", e)
        }
    }

    fun saveRlpInfo(data: RlpAppWidgetInfo) {
        try {
            AppWidgetLogger.debug("AppWidgetPreferences", "saveRlpInfo")
            // When serialization yields null, the method returns without writing, so the
            // previously stored info stays in place.
            val jsonStr = JsonUtil.toJson(data) ?: return
            putString(AppUtils.getApp(), "appwidget.rlp.info", jsonStr)
        } catch (e: Exception) {
            AppWidgetLogger.error("AppWidgetPreferences", "saveRlpInfo error ", e)
        }

    }

    fun getRlpInfo(): RlpAppWidgetInfo? {
        try {
            val app = AppUtils.getApp()
            val jsonStr = getString(app, "appwidget.rlp.info", null)
            AppWidgetLogger.debug("AppWidgetPreferences", "getRlpInfo:$jsonStr")
            // This reads the same key that saveRlpInfo writes. Unreadable JSON is logged and gives
            // null.
            return JsonUtil.fromJson2(jsonStr, RlpAppWidgetInfo::class.java)
        }catch (e: Exception){
            AppWidgetLogger.error("AppWidgetPreferences", "getRlpInfo error ", e)
        }
        return null
    }

    fun getRlpServerTime(): Long {
        val app = AppUtils.getApp()
        return getLong2(app, "appwidget.rlp.serverTime")
    }

    fun setRlpServerTime(time: Long){
        val app = AppUtils.getApp()
        putLong(app, "appwidget.rlp.serverTime", time)
    }

    fun getRlpReqInterval(): Long{
        val app = AppUtils.getApp()
        // Without a stored interval the result is 10, the same as the reqInterval default in
        // RlpViewData.
        return getLong2(app, "appwidget.rlp.reqInterval", 10)
    }

    fun setRlpReqInterval(interval: Long){
        val app = AppUtils.getApp()
        putLong(app, "appwidget.rlp.reqInterval", interval)
    }

    /**
     * The checks run in order and stop at the first true flag, so later keys are not read or
     * logged once one is enabled.
     */
    fun isRlpEnabled(): Boolean{
        return isKeyEnabled("appwidget.rlp1.enabled")
                || isKeyEnabled("appwidget.rlp2.enabled")
                || isKeyEnabled("appwidget.rlp3.enabled")
    }

    fun isKeyEnabled(key: String): Boolean {
        val app = AppUtils.getApp()
        val isEnabled = getBoolean2(app, key, false)
        AppWidgetLogger.debug("AppWidgetPreferences", "$key=$isEnabled")
        return isEnabled
    }

    /**
     * This stores false rather than removing the key, and isKeyEnabled reads false either way.
     */
    fun disableRlpAppWidget(key: String){
        AppWidgetLogger.debug("AppWidgetPreferences", "onRlpAppWidgetDisabled $key")
        putBoolean(AppUtils.getApp(), key, false)
    }

    fun enableRlpAppWidget(key: String){
        AppWidgetLogger.debug("AppWidgetPreferences", "onRlpAppWidgetEnabled $key")
        putBoolean(AppUtils.getApp(), key, true)
    }
}
