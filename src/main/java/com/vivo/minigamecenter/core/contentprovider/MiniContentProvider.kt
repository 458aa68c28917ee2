/*
 * Serves one query, path /isAgreePrivacy, as a one-row cursor whose column_is_agree_privacy holds
 * 1 when TouristModeManager.isAgreed() is true and 0 otherwise. Every other path, and any
 * exception while building the cursor, yields null. Insert, update, delete and getType change
 * nothing.
 */
package com.vivo.minigamecenter.core.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.vivo.ic.VLog

import app.util5.TouristModeManager

class MiniContentProvider : ContentProvider() {

    companion object {
        /**
         * Only exactly 1 counts as enabled; 0, negatives and any other value such as 2 give false.
         */
        fun isEnabled(i: Int): Boolean {
            return i == 1
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        try {
            // Matching uses the URI path alone, so the authority and any query parameters do not
            // change the result.
            when (uri.path) {
                "/isAgreePrivacy" -> {
                    val matrixCursor = MatrixCursor(arrayOf("column_is_agree_privacy"))
                    val isAgreed = if (TouristModeManager.isAgreed()) 1 else 0
                    VLog.d("AppWidgetLog", "MiniContentProvider===>isAgreePrivacy=$isAgreed")
                    matrixCursor.addRow(arrayOf(isAgreed))
                    return matrixCursor
                }
            }
        } catch (e: Exception) {
            // Any failure yields no cursor
        }
        return null
    }

    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
