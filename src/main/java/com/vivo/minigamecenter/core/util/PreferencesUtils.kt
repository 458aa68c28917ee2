/*
 * Every getter and putter goes through prefs(), so all keys live in one file. The numbered
 * variants behave exactly like the plain calls. Writes use commit(), which blocks the calling
 * thread until the file is written.
 */
package com.vivo.minigamecenter.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes the app's default shared preferences; the put helpers report whether the write
 * was committed.
 */
object PreferencesUtils {
    /**
     * packageName + "_preferences" with MODE_PRIVATE is the same file as PreferenceManager's
     * default preferences, so values written there are read here.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, def: Boolean): Boolean = prefs(context).getBoolean(key, def)

    fun getBoolean3(context: Context, key: String, def: Boolean): Boolean = getBoolean(context, key, def)

    fun getInt2(context: Context, key: String, def: Int): Int = prefs(context).getInt(key, def)

    fun getLong3(context: Context, key: String, def: Long): Long = prefs(context).getLong(key, def)

    /**
     * A missing key gives null; a key stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    fun getString2(context: Context, key: String): String? = prefs(context).getString(key, null)

    /**
     * commit() returns false when the write to disk fails.
     */
    fun putBoolean(context: Context, key: String, value: Boolean): Boolean =
        prefs(context).edit().putBoolean(key, value).commit()

    fun putBoolean2(context: Context, key: String, value: Boolean): Boolean = putBoolean(context, key, value)

    fun putInt2(context: Context, key: String, value: Int): Boolean = prefs(context).edit().putInt(key, value).commit()

    fun putLong2(context: Context, key: String, value: Long): Boolean = prefs(context).edit().putLong(key, value).commit()

    /**
     * Storing a null value removes the key.
     */
    fun putString2(context: Context, key: String, value: String?): Boolean =
        prefs(context).edit().putString(key, value).commit()
}
