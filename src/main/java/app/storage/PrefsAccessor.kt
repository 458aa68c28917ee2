/*
 * Lets callers use PreferencesUtils by key alone. Each method passes the application context from
 * BaseApplication.getAppContext() plus its own arguments, and returns the utility's result
 * unchanged, so there is no state here and no call order to keep.
 */
package app.storage

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.util.PreferencesUtils

object PrefsAccessor {
    fun getBoolean(key: String, def: Boolean): Boolean {
        return PreferencesUtils.getBoolean3(BaseApplication.getAppContext(), key, def)
    }

    fun getInt(key: String, def: Int): Int {
        return PreferencesUtils.getInt2(BaseApplication.getAppContext(), key, def)
    }

    fun getLong(key: String, def: Long): Long {
        return PreferencesUtils.getLong3(BaseApplication.getAppContext(), key, def)
    }

    fun getString(key: String): String? {
        return PreferencesUtils.getString2(BaseApplication.getAppContext(), key)
    }

    /**
     * Despite the read-style name, this forwards key and def to PreferencesUtils.putBoolean2 and
     * returns whatever Boolean that call yields, not a value from getBoolean3.
     */
    fun getFlag(key: String, def: Boolean): Boolean {
        return PreferencesUtils.putBoolean2(BaseApplication.getAppContext(), key, def)
    }

    /**
     * Forwards key and value to PreferencesUtils.putInt2 and returns its Boolean result;
     * hasLongValue below does the same through putLong2.
     */
    fun hasIntValue(key: String, value: Int): Boolean {
        return PreferencesUtils.putInt2(BaseApplication.getAppContext(), key, value)
    }

    fun hasLongValue(key: String, value: Long): Boolean {
        return PreferencesUtils.putLong2(BaseApplication.getAppContext(), key, value)
    }

    fun putString(key: String, value: String) {
        PreferencesUtils.putString2(BaseApplication.getAppContext(), key, value)
    }
}
