/*
 * Thin wrapper over the default MMKV instance. Each call fetches that instance; when it is null,
 * getters return the supplied default and setters do nothing.
 */
package app.preferences

import com.tencent.mmkv.MMKV

object MmkvStore {
    fun getBoolean(key: String, default: Boolean): Boolean {
        return MMKV.defaultMMKV()?.getBoolean(key, default) ?: default
    }

    fun getInt(key: String, default: Int): Int {
        return MMKV.defaultMMKV()?.getInt(key, default) ?: default
    }

    fun getLong(key: String, default: Long): Long {
        return MMKV.defaultMMKV()?.getLong(key, default) ?: default
    }

    /**
     * A missing key reads back as an empty string; null comes back only when there is no default
     * instance.
     */
    fun getString(key: String): String? {
        return MMKV.defaultMMKV()?.getString(key, "")
    }

    fun putBoolean(key: String, value: Boolean) { MMKV.defaultMMKV()?.putBoolean(key, value) }
    fun putInt(key: String, value: Int) { MMKV.defaultMMKV()?.putInt(key, value) }
    fun putLong(key: String, value: Long) { MMKV.defaultMMKV()?.putLong(key, value) }
    fun putString(key: String, value: String) { MMKV.defaultMMKV()?.putString(key, value) }
}
