/*
 * Carries widget exposure reports through a content provider. reportGameView turns an
 * RlpGameViewData into string params, and sendReportEvent puts the event id and those params into
 * ContentValues and inserts them at the authority URI. On the provider side, insert acts only when
 * the event id equals REPORT_GAME_VIEW_ID. It renames the fields and passes them to
 * DataReportUtils.traceImmediateEvent. The query, getType, delete and update methods store nothing
 * and return null or 0.
 */
package com.vivo.minigamecenter.appwidget.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.report.DataReportUtils
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpGameViewData
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import java.util.HashMap

class AppWidgetReportContentProvider : ContentProvider() {

    companion object {
        private const val AUTHORITY = "com.vivo.minigamecenter.appwidget.report"

        // 小组件曝光上报eventId
        private const val REPORT_GAME_VIEW_ID = "034|001|02|113"

        /* * 小组件曝光上报： 某款游戏需要在 APP 端上报曝光 */
        fun reportGameView(data: RlpGameViewData) {
            // These keys must match the names reportInsertedEvent reads back. gameType and
            // recommendFlag are stored as their string forms.
            val params = HashMap<String, String>()
            params["pkgName"] = data.pkgName
            params["gameType"] = data.gameType.toString()
            params["recommendFlag"] = data.recommendFlag.toString()
            sendReportEvent(
                AppUtils.getApp(),
                REPORT_GAME_VIEW_ID,
                params
            )
        }

        /**
         * With a null context the resolver is null and nothing is inserted. Any Throwable from
         * building or inserting the values is logged, not rethrown.
         */
        fun sendReportEvent(
            context: Context?,
            eventId: String?,
            params: HashMap<String, String>?
        ) {
            AppWidgetLogger.debug("AppWidgetReportContentP", "toReportEvent start. eventId = $eventId")
            try {
                val resolver = context?.contentResolver
                val contentValues = ContentValues().apply {
                    put("eventId", eventId)
                    // Params are added after eventId, so a param whose key is eventId would
                    // replace it.
                    params?.forEach { (key, value) -> put(key, value) }
                }
                resolver?.insert(Uri.parse("content://$AUTHORITY"), contentValues)
            } catch (e: Throwable) {
                AppWidgetLogger.error("AppWidgetReportContentP", "toReportEvent error.", e)
            }
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {

        val eventId = values?.getAsString("eventId")
        AppWidgetLogger.debug("AppWidgetReportContentP", "insert, eventId = $eventId")
        // A match means values was non-null, because eventId was read from it.
        if (eventId == REPORT_GAME_VIEW_ID) {
            reportInsertedEvent(values!!)
        }
        return null
    }

    /**
     * 现在只有一个小组件数据上报（小游戏绑定的游戏曝光），用contentProvider来接收上报事件，放在上报库中
     */
    fun reportInsertedEvent(values: ContentValues) {
        val map = HashMap<String, String>()
        // Keys are renamed for the report library: pkgName becomes package, gameType becomes
        // game_type and recommendFlag becomes des_source. Absent values become empty strings.
        map["package"] = values.getAsString("pkgName") ?: ""
        map["game_type"] = values.getAsString("gameType") ?: ""
        map["des_source"] = values.getAsString("recommendFlag") ?: ""
        DataReportUtils.traceImmediateEvent(
            REPORT_GAME_VIEW_ID,
            1,
            map
        )
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
