/*
 * Maps the system font size setting to discrete levels and keeps text from growing past a chosen
 * level. Level numbers and the scale table come from VFontSizeLimitUtils. resetFontSize indexes
 * that table by level minus one, while getFontLevel buckets the raw configuration fontScale into
 * the local enum.
 */
package com.vivo.minigamecenter.reslibs

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.vivo.ic.VLog
import com.torviria.core.utils.VFontSizeLimitUtils

object MiniGameFontUtils {

    /**
     * The seven levels are listed in rising scale order, and getFontLevel's thresholds depend on
     * that order.
     */
    enum class FontLevel(val scale: Float) {
        LEVEL_1(0.8f),
        LEVEL_2(0.9f),
        LEVEL_3(1.0f),
        LEVEL_4(1.12f),
        LEVEL_5(1.25f),
        LEVEL_6(1.54f),
        LEVEL_7(1.88f);

    }

    fun getSystemFontLevel(context: Context?): Int {
        return VFontSizeLimitUtils.getCurFontLevel(context)
    }

    fun getFontLevel(context: Context?): FontLevel {
        // A null context yields LEVEL_3, the 1.0 scale.
        val scale = context?.resources?.configuration?.fontScale ?: return FontLevel.LEVEL_3

        // 以相邻档位 scale 的中点作为分界
        val level1 = FontLevel.LEVEL_1.scale
        val level2 = FontLevel.LEVEL_2.scale
        val level3 = FontLevel.LEVEL_3.scale
        val level4 = FontLevel.LEVEL_4.scale
        val level5 = FontLevel.LEVEL_5.scale
        val level6 = FontLevel.LEVEL_6.scale
        val level7 = FontLevel.LEVEL_7.scale

        // Each branch compares against the midpoint of two neighbouring scales. A fontScale of
        // 1.15 is past 1.06 but below 1.185, so it gives LEVEL_4.
        return when {
            scale < (level1 + level2) / 2.0f -> FontLevel.LEVEL_1
            scale < (level2 + level3) / 2.0f -> FontLevel.LEVEL_2
            scale < (level3 + level4) / 2.0f -> FontLevel.LEVEL_3
            scale < (level4 + level5) / 2.0f -> FontLevel.LEVEL_4
            scale < (level5 + level6) / 2.0f -> FontLevel.LEVEL_5
            scale < (level6 + level7) / 2.0f -> FontLevel.LEVEL_6
            else -> FontLevel.LEVEL_7
        }
    }

    fun isFontLevelSupported(context: Context?, level: Int): Boolean {
        // Returns true only when there is a context, the scale table holds at least level entries
        // and the current system level is at or above level.
        return context != null && VFontSizeLimitUtils.getFontScales() != null && VFontSizeLimitUtils.getFontScales().size >= level && getSystemFontLevel(
            context
        ) >= level
    }

    fun resetFontSize(context: Context?, textPaint: Paint?, maxLevel: Int): Boolean {
        if (context == null || textPaint == null) return false
        try {
            val curLevel = getSystemFontLevel(context)
            val fontScales = VFontSizeLimitUtils.getFontScales()
            // Nothing changes when no limit is set, the current level is already within the limit,
            // or the current level lies beyond the table.
            if (maxLevel <= 0 || curLevel <= maxLevel || curLevel > fontScales.size) {
                return false
            }
            val fontscaleBase: Float = context.resources.configuration.fontScale
            // Divides out the current fontScale and applies the limit level's scale. For example,
            // 30px at fontScale 1.5 with a table entry of 1.0 becomes 20px.
            val textSize = textPaint.textSize / fontscaleBase * fontScales[maxLevel - 1]
            if (textSize > 0) {
                textPaint.textSize = textSize
                return true
            }
        } catch (e: Exception) {
            // Exceptions are logged, and the method then returns false.
            VLog.e("MiniGameFontUtils", "resetFontsizeIfneeded error=${e.message}")
        }
        return false
    }

    fun applyFontLimit(context: Context?, view: TextView?, maxLevel: Int): Boolean {
        return VFontSizeLimitUtils.limitFontSize(context, view, maxLevel)
    }

}
