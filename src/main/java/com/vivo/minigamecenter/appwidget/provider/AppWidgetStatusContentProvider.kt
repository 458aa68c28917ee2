/*
 * Lets a caller request a widget refresh through a content provider. On Android R and later,
 * updateStatus calls update on this authority in the background, passing the caller's package name
 * and an actionType. The provider's update launches MiniAppWidgetManager.updateAppWidgets only
 * when actionType is 1. The query, getType, insert and delete methods return null or 0 and store
 * nothing.
 */
package com.vivo.minigamecenter.appwidget.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.core.util.BuildVersion
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class AppWidgetStatusContentProvider : ContentProvider() {

    companion object {
        private const val AUTHORITY = "com.vivo.minigamecenter.appwidget.status"

        fun updateStatus(context: Context?, type: Int) {
            // Below Android R nothing is sent.
            if (!BuildVersion.isAtLeastR) return
            // The work runs on a GlobalScope coroutine, so the call returns at once and the update
            // is not tied to any lifecycle.
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    val contentValues = ContentValues().apply {
                        // update does not read "from"; only actionType decides what happens.
                        put("from", context?.packageName)
                        put("actionType", type)
                    }

                    context?.contentResolver?.let { resolver ->
                        val uriSt = Uri.parse("content://$AUTHORITY")
                        resolver.update(uriSt, contentValues, null, null)
                    }
                } catch (exception: Exception) {
                    AppWidgetLogger.error("AppWidgetStatusContentProvider", "updateStatus error:", exception)
                }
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
    ): Cursor?  = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        AppWidgetLogger.debug("AppWidgetStatusContentProvider", "update widgets start!")
        try {
            val type = values?.getAsInteger("actionType")
            AppWidgetLogger.debug("AppWidgetStatusContentProvider", "type = $type")
            // A missing actionType yields null, which fails this check, so nothing is refreshed.
            if (type == 1) {
                // The refresh runs in its own coroutine, so update returns 0 before the refresh
                // ends. Errors thrown inside that coroutine are not caught by this try.
                GlobalScope.launch {
                    MiniAppWidgetManager.updateAppWidgets(AppUtils.getApp())
                }
            }
        } catch (e: Throwable) {
            AppWidgetLogger.error("AppWidgetStatusContentProvider", "update widget error.", e)
        }

        return 0
    }
}
