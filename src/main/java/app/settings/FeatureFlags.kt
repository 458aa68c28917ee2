/*
 * Caches an integer flag read from preferences; while the cached value is 0, it is read again on
 * each call.
 */
package app.settings

import app.zalvino.CommonPreferencesManager

object FeatureFlags {
    private var cachedValue: Int = 0
    var enabled: Boolean = false

    fun flagValue(): Int {
        if (cachedValue == 0) {
            cachedValue = CommonPreferencesManager.loadFlagValue()
        }
        return cachedValue
    }
}
