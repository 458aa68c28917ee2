/*
 * Computes pixel sizes and span or column counts from orientation, form factor, system font level
 * and display density level. Size getters convert fixed dp values to pixels through DisplayHelper.
 * Each tablet span getter picks among five per-screen-style lambdas only on tablets and returns 0
 * elsewhere, which SpanCountUtils treats as the signal to use its own phone and foldable values.
 * getHeaderHeight also reads DensityUtils to offset enlarged display sizes.
 */
package com.vivo.minigamecenter.core.utils

import android.app.Activity
import android.content.Context
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView

object LayoutSizeUtils {

    fun getTitleBarHeight(context: Context?): Int {
        return if (DeviceUtils.isPortrait(context)) {
            DisplayHelper.dipToPxForContext(context, 36.0f)
        } else {
            DisplayHelper.dipToPxForContext(context, 48.0f)
        }
    }

    fun getBottomBarHeight(context: Context?): Int {
        return DisplayHelper.dipToPxForContext(context, 64.0f)
    }

    fun getIconPadding(context: Context?): Int {
        // The context only chooses the orientation here; the dp value is converted without it.
        return DisplayHelper
            .dipToPx(if (DeviceUtils.isPortrait(context)) 20.0f else 90.0f)
    }

    fun applyCaptionStyle(view: MiniGameTextView?) {
        // Every call is null-safe, so a null view is left untouched; padding is 4 dp horizontally
        // and 2 dp vertically.
        view?.textSize = 10.0f
        view?.setHanYiTypeface(55)
        view?.includeFontPadding = false
        view?.setPadding(
            DisplayHelper.dipToPxForContext(view.context, 4.0f),
            DisplayHelper.dipToPxForContext(view.context, 2.0f),
            DisplayHelper.dipToPxForContext(view.context, 4.0f),
            DisplayHelper.dipToPxForContext(view.context, 2.0f)
        )
    }

    fun getHeaderHeight(context: Context?): Int {
        // A context that is not an Activity becomes null here and is passed that way to both
        // fullscreen checks.
        val activity = context as? Activity
        // The first matching case wins: tablet fullscreen, foldable fullscreen, font level 6
        // support, then density level. A fullscreen tablet therefore ignores font and density.
        return if (DeviceUtils.isTabletFullscreen(activity)) {
            if (DeviceUtils.isPortrait(context)) {
                DisplayHelper.dipToPxForContext(context, 76.0f)
            } else {
                DisplayHelper.dipToPxForContext(context, 91.2f)
            }
        } else if (DeviceUtils.isFoldableFullscreen(activity)) {
            DisplayHelper.dipToPxForContext(context, 76.0f)
        } else if (MiniGameFontUtils.isFontLevelSupported(context, 6)) {
            DisplayHelper.dipToPxForContext(context, 105.0f)
        } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
            (DisplayHelper.dipToPxForContext(context, 70.0f)
                    / DensityUtils.DensityLevel.LEVEL_5.scale).toInt()
        } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
            (DisplayHelper.dipToPxForContext(context, 70.0f)
                    / DensityUtils.DensityLevel.LEVEL_4.scale).toInt()
        } else {
            DisplayHelper.dipToPxForContext(context, 70.0f)
        }
    }

    // Tablet-only span counts, one value per screen style; 0 means no tablet value.
    fun getTabletGridSpanCount(context: Context?): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context,
                { 7 }, { 9 }, { 9 },
                { 6 }, { 4 }
            ).toInt()
        } else 0
    }

    fun getTabletWideGridSpanCount(context: Context?): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context,
                { 6 }, { 9 }, { 9 },
                { 6 }, { 3 }
            ).toInt()
        } else 0
    }

    /**
     * The list, banner and rank getters share the values 2, 2, 2, 0, 0. The trailing zeros send
     * those two screen styles to the SpanCountUtils fallbacks even on tablets.
     */
    fun getTabletListSpanCount(context: Context?): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context,
                { 2 }, { 2 }, { 2 },
                { 0 }, { 0 }
            ).toInt()
        } else 0
    }

    /**
     * The card counts match the grid counts except for the first style, which is 6 instead of 7.
     */
    fun getTabletCardSpanCount(context: Context?): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context,
                { 6 }, { 9 }, { 9 },
                { 6 }, { 4 }
            ).toInt()
        } else 0
    }

    fun getTabletBannerSpanCount(context: Context?): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context,
                { 2 }, { 2 }, { 2 },
                { 0 }, { 0 }
            ).toInt()
        } else 0
    }

    fun getTabletRankSpanCount(context: Context?): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context,
                { 2 }, { 2 }, { 2 },
                { 0 }, { 0 }
            ).toInt()
        } else 0
    }

    /**
     * Non-tablets receive 2 here rather than 0, so the result is a usable count on any device.
     */
    fun getTabletColumnCount(context: Context?): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context,
                { 2 }, { 4 }, { 4 },
                { 2 }, { 2 }
            ).toInt()
        } else 2
    }
}
