/*
 * Provides widget corner radii in pixels, scaled from an icon corner value that arrives as JSON
 * and is persisted through AppWidgetPreferences. updateFromJson parses, scales and stores the
 * value immediately. The getters go through resolveCornerRadius, which reloads the stored value
 * from preferences until a positive one has been cached.
 */
package com.vivo.minigamecenter.appwidget.utils

import com.google.gson.reflect.TypeToken
import com.vivo.minigamecenter.appwidget.rlp.data.model.AppWidgetRadiusInfo
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.ic.VLog

internal object AppWidgetRadiusManager {

    /**
     * Stays null until a positive value is applied, so preferences are read again on every getter
     * call until then.
     */
    private var cachedIconCorner: Double? = null

    var smallCornerPx = 15
        private set
    var mediumCornerPx = 39
        private set
    var largeCornerPx = 36
        private set

    private fun resolveCornerRadius(
        cornerPx: Int,
        defaultPx: Int,
    ): Int {
        if (cachedIconCorner == null) {
            val radiusInfos = AppWidgetPreferences.getRadiusInfo()
            val radiusInfo = radiusInfos?.getOrNull(0)
            val iconCorner = radiusInfo?.iconCornerValue ?: 0.0
            if (iconCorner > 0) {
                cachedIconCorner = iconCorner
                applyScale(iconCorner)
            }
        }
        // A scaled value that truncates to zero falls back to the default, e.g. iconCorner 2.0
        // gives small 0, so 15 is returned.
        return cornerPx.takeIf { it > 0 } ?: defaultPx
    }

    fun largeCornerRadius(): Int {
        // The first call may apply the stored scale, so the field is read again afterwards.
        resolveCornerRadius(largeCornerPx, 36)
        return resolveCornerRadius(largeCornerPx, 36)
    }

    fun mediumCornerRadius(): Int {
        resolveCornerRadius(mediumCornerPx, 39)
        return resolveCornerRadius(mediumCornerPx, 39)
    }

    fun smallCornerRadius(): Int {
        resolveCornerRadius(smallCornerPx, 15)
        return resolveCornerRadius(smallCornerPx, 15)
    }

    fun updateFromJson(json: String) {
        try {
            val radiusInfos =
                JsonUtil.fromJsonType(
                    json,
                    AppWidgetRadiusListType().type
                ) as List<AppWidgetRadiusInfo>?
            val radiusInfo = radiusInfos?.getOrNull(0)
            val iconCorner = radiusInfo?.iconCornerValue ?: 0.0
            if (iconCorner > 0) {
                cachedIconCorner = iconCorner
                applyScale(iconCorner)
                // Only reached for a positive value, so zero or missing corner data leaves the
                // stored JSON untouched.
                AppWidgetPreferences.saveRadiusInfo(json)
            }
        } catch (e: Exception) {
            VLog.e("AppWidgetRadiusManager", "onRadiusChange ", e)
        }
    }

    /**
     * The subclass keeps the generic List element type available to Gson at runtime.
     */
    private class AppWidgetRadiusListType : TypeToken<List<AppWidgetRadiusInfo>>()

    private fun applyScale(iconCorner: Double) {
        /**
         * An iconCorner of 48.0 yields 15, 39 and 36, the same as the initial defaults.
         */
        smallCornerPx = (iconCorner * 5 / 16).toInt()
        mediumCornerPx = (iconCorner * 13 / 16).toInt()
        largeCornerPx = (iconCorner * 3 / 4).toInt()
    }
}
