/*
 * Resolves span counts for several content sections. Each getter first asks LayoutSizeUtils for a
 * tablet value and, when that is 0, picks a fallback from foldable fullscreen state, system font
 * level and, for the wide grid, the density level.
 */
package com.vivo.minigamecenter.core.utils

import android.app.Activity
import android.content.Context
import app.util5.DeviceUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils

object SpanCountUtils {

    fun getGridSpanCount(context: Context?): Int {
        var i = LayoutSizeUtils.getTabletGridSpanCount(context)
        if (i == 0) {
            // On this fallback path the context must be a non-null Activity, or the cast throws.
            i = if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
                6
            } else if (MiniGameFontUtils.isFontLevelSupported(context, 5)) {
                3
            } else {
                4
            }
        }
        return i
    }

    fun getWideGridSpanCount(context: Context?): Int {
        var i = LayoutSizeUtils.getTabletWideGridSpanCount(context)
        if (i == 0) {
            i = if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
                // Foldables drop from 6 columns to 5 when the font level is 6 or more or the
                // density is above LEVEL_3. Phones drop from 3 to 2 at font level 6.
                if (MiniGameFontUtils.getSystemFontLevel(context) < 6
                    && DensityUtils.getDensityLevel() <= DensityUtils.DensityLevel.LEVEL_3
                ) {
                    6
                } else {
                    5
                }
            } else if (MiniGameFontUtils.getSystemFontLevel(context) >= 6) {
                2
            } else {
                3
            }
        }
        return i
    }

    fun getListSpanCount(context: Context?): Int {
        val i = LayoutSizeUtils.getTabletListSpanCount(context)
        if (i != 0) {
            return i
        } else if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
            return 2
        } else {
            return 1
        }
    }

    fun getCardSpanCount(context: Context?): Int {
        var i = LayoutSizeUtils.getTabletCardSpanCount(context)
        if (i == 0) {
            i = if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
                6
            } else {
                4
            }
        }
        return i
    }

    fun getBannerSpanCount(context: Context?): Int {
        var i = LayoutSizeUtils.getTabletBannerSpanCount(context)
        // The test is <= 0 rather than == 0, so a negative tablet value also falls back.
        if (i <= 0) {
            i = if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
                2
            } else {
                1
            }
        }
        return i
    }

    fun getRankSpanCount(context: Context?): Int {
        val i = LayoutSizeUtils.getTabletRankSpanCount(context)
        if (i != 0) {
            return i
        } else if (DeviceUtils.isFoldableFullscreen(context as Activity)) {
            // Support for a large font level collapses the rank list to a single column on
            // foldables.
            if (MiniGameFontUtils.isFontLevelSupported(context, 6)) {
                return 1
            }
            return 2
        } else {
            return 1
        }
    }
}
