/*
 * Maps the ratio of the current display density to the device's default display density onto five
 * discrete levels. getDensityLevel recomputes the ratio on each call, and isAboveLevel compares
 * levels by enum declaration order.
 */
package com.vivo.minigamecenter.core.utils

import com.vivo.game.util.AppUtils
import responsive.grid.GridSystemFactory

object DensityUtils {

    enum class DensityLevel(val scale: Float) {
        LEVEL_1(0.88f), LEVEL_2(0.94f), LEVEL_3(1.0f),
        LEVEL_4(1.1f), LEVEL_5(1.2f)
    }

    fun getDensityRatio(): Float {
        // Dividing the default dpi by 160, Android's baseline dpi, turns it into a scale factor.
        // For example, 480 dpi gives 3.0, so a current density of 3.3 yields a ratio of 1.1.
        val defaultDensity = GridSystemFactory.getDefaultDisplayDensity().toFloat() / 160
        val density = AppUtils.getApp().resources.displayMetrics.density
        return density / defaultDensity
    }

    // Picks the level whose scale lies nearest to the current density ratio.
    fun getDensityLevel(): DensityLevel {
        val ratio = getDensityRatio()
        var level = DensityLevel.LEVEL_2
        // The cut points are the midpoints 0.91, 0.97, 1.05 and 1.15, so a ratio of 1.08 passes
        // the first three tests and returns LEVEL_4.
        if (ratio < (DensityLevel.LEVEL_1.scale + level.scale) / 2) {
            return DensityLevel.LEVEL_1
        } else if (ratio < (level.scale + DensityLevel.LEVEL_3.scale) / 2) {
            return level
        }
        level = DensityLevel.LEVEL_4
        if (ratio < (DensityLevel.LEVEL_3.scale + level.scale) / 2) {
            return DensityLevel.LEVEL_3
        } else if (ratio < (DensityLevel.LEVEL_5.scale + level.scale) / 2) {
            return level
        } else {
            return DensityLevel.LEVEL_5
        }
    }

    fun isAboveLevel(densityLevel: DensityLevel): Boolean {
        // Enum comparison follows declaration order, so the given level itself yields false.
        return getDensityLevel() > densityLevel
    }
}
