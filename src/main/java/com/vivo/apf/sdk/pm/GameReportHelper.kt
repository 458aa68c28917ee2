/*
 * Sends single, immediate analytics events for a game. One event is for the game itself and one is
 * for button clicks, and each carries the game's package name. When the given context is an
 * Activity, the launching intent's sourcePkg and sourceType extras are added, and each falls back
 * to "desktop" when it is missing or empty. The three click helpers differ only in the btn_name
 * value they pass to reportButtonClick.
 */
package com.vivo.apf.sdk.pm

import android.app.Activity
import android.content.Context
import app.report.DataReportUtils
import com.vivo.minigamecenter.core.bean.GameBean

object GameReportHelper {
    fun reportGameEvent(gameBean: GameBean, context: Context) {
        val map = HashMap<String, String>()
        // A null package name is sent as an empty string, so the key is always present.
        map["package"] = gameBean.pkgName.orEmpty()
        // A non-Activity context has no launching intent, so both source fields are left out of
        // the map rather than defaulted.
        if (context is Activity) {
            map["source_pkg"] = getSourcePkg(context)
            map["source_type"] = getSourceType(context)
        }
        DataReportUtils.reportSingleImmediate("00018|113", map)
    }

    fun reportPrimaryClick(gameBean: GameBean, context: Context) {
        reportButtonClick(gameBean, context, "1")
    }

    fun reportSecondaryClick(gameBean: GameBean, context: Context) {
        reportButtonClick(gameBean, context, "2")
    }

    fun reportTertiaryClick(gameBean: GameBean, context: Context) {
        // Tertiary clicks are tagged "0", not "3", while primary is "1" and secondary is "2".
        reportButtonClick(gameBean, context, "0")
    }

    fun reportButtonClick(bean: GameBean,context: Context, btnName: String) {
        val map = HashMap<String, String>()
        map["package"] = bean.pkgName.orEmpty()
        if (context is Activity) {
            map["source_pkg"] = getSourcePkg(context)
            map["source_type"] = getSourceType(context)
        }
        map["btn_name"] = btnName
        DataReportUtils.reportSingleImmediate("00019|113", map)
    }
    fun getSourcePkg(activity: Activity): String {
        val sourcePkg = activity.intent.getStringExtra("sourcePkg")
        // Null and empty both become "desktop", so a present source_pkg value is never blank.
        return if (sourcePkg == null || sourcePkg.isEmpty()) "desktop" else sourcePkg
    }

    fun getSourceType(activity: Activity): String {
        val sourceType = activity.intent.getStringExtra("sourceType")
        return if (sourceType == null || sourceType.isEmpty()) "desktop" else sourceType
    }
}
