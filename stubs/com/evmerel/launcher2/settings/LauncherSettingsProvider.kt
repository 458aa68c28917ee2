// Stand-in for the launcher's settings provider (content://com.evmerel.launcher2.settings), which
// belongs to the launcher app. It answers with the standard desktop and with the widgets that were
// placed through addWidget: none unless a test's own call places one.
package com.evmerel.launcher2.settings

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class LauncherSettingsProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        if (uri.path == "/desktopStyle") {
            return MatrixCursor(arrayOf("currentDesktop")).apply { addRow(arrayOf("0")) }
        }
        // Rows of the location tables: the "intent" column holds "package/class" of the widget.
        val cursor = MatrixCursor(arrayOf("intent", "container"))
        val intent = selectionArgs?.getOrNull(1)
        placed[uri.lastPathSegment].orEmpty().filter { it == intent }.forEach { cursor.addRow(arrayOf(it, "-100")) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private val placed = HashMap<String?, MutableList<String>>()

        /** Places a widget ("package/class") on the desktop table (e.g. "location_feb"). */
        fun addWidget(table: String, provider: String) {
            placed.getOrPut(table) { mutableListOf() }.add(provider)
        }

        fun clear() = placed.clear()
    }
}
