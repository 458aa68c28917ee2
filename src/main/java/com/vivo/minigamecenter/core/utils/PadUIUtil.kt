/*
 * Computes pixel sizes and grid column counts for pages from the device kind (foldable, pad, large
 * font, density level, orientation), and applies a shared small-text style. The object holds no
 * state, so each call recomputes its value. Every column-count method returns 0 when the screen is
 * not large. Otherwise it picks one of five values through DeviceUtils.getValueByScreenType.
 */
package com.vivo.minigamecenter.core.utils

import android.app.Activity
import android.content.Context
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView

/**
 * 适配平板页面工具类
 */
object PadUIUtil {
    fun getTopBarHeight(context: Context): Int {
        // The branch order sets precedence: foldable, then pad, then font level 6 or more, then
        // density level. A non-Activity context reaches isFoldable and isPad as null because of
        // the safe cast.
        return if (DeviceUtils.isFoldable(context as? Activity)) { // 折叠屏幕
            // On foldables, portrait gets the same 76dp as pads, and landscape gets 91.2dp.
            if (DeviceUtils.isPortrait(context)) DisplayUtils.dp2px(
                context,
                76f
            ) else DisplayUtils.dp2px(context, 91.2f)
        } else if (DeviceUtils.isPad(context as? Activity)) { // 普通平板
            DisplayUtils.dp2px(context, 76f)
        } else if (MiniGameFontUtils.isFontLevelAtLeast(context, 6)) { // 大字模式
            DisplayUtils.dp2px(context, 105f)
        } else {
            // At density LEVEL_4 or LEVEL_5, the 70dp pixel value is divided by that level's scale
            // and truncated by toInt. For example, 210 px with a scale of 1.5 gives 140.
            if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
                (DisplayUtils.dp2px(context, 70f) / DensityUtils.DensityLevel.LEVEL_5.scale).toInt()
            } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
                (DisplayUtils.dp2px(context, 70f) / DensityUtils.DensityLevel.LEVEL_4.scale).toInt()
            } else {
                DisplayUtils.dp2px(context, 70f)
            }
        }
    }

    /**
     * 最近在玩游戏gameCard列数
     */
    fun getPageMelviRixPlayColumnCount(context: Context?) : Int {
        // getValueByScreenType receives one lambda per screen type, and its result is cast to
        // Number. A non-numeric result would throw ClassCastException.
        return if(DeviceUtils.isLargeScreen()) {
            (DeviceUtils.getValueByScreenType(context, { 2 }, { 2 }, { 2 }, { 0 }, { 0 }) as Number).toInt()
        } else {
            0
        }
    }

    /**
     * 我的游戏gameCard列数
     */
    fun getPageMyGameColumnCount(context: Context?) : Int {
        return if(DeviceUtils.isLargeScreen()) {
            (DeviceUtils.getValueByScreenType(context, { 2 }, { 2 }, { 2 }, { 0 }, { 0 }) as Number).toInt()
        } else {
            0
        }
    }

    /**
     * 游戏列表gameCard列数
     */
    fun getPageGameListColumnCount(context: Context?) : Int {
        return if(DeviceUtils.isLargeScreen()) {
            (DeviceUtils.getValueByScreenType(context, { 2 }, { 2 }, { 2 }, { 0 }, { 0 }) as Number).toInt()
        } else {
            0
        }
    }
    /**
     * 搜索-热门榜单gameCard列数
     */
    fun getPageSearchHotListColumnCount(context: Context?) : Int {
        return if(DeviceUtils.isLargeScreen()) {
            (DeviceUtils.getValueByScreenType(context, { 2 }, { 5 }, { 5 }, { 2 }, { 2 }) as Number).toInt()
        } else {
            0
        }
    }

    /**
     * 所有人都在玩gameCard列数
     */
    fun getPageMineEverybodyPlayColumnCount(context: Context?) : Int {
        // The five screen types map to 6, 9, 9, 6 and 4 columns. Only the last value differs from
        // the classify page, which uses 3.
        return if(DeviceUtils.isLargeScreen()) {
            (DeviceUtils.getValueByScreenType(context, { 6 }, { 9 }, { 9 }, { 6 }, { 4 }) as Number).toInt()
        } else {
            0
        }
    }

    /**
     * "为你挑选"分类游戏列数
     */
    fun getPageClassifyColumnCount(context: Context?) : Int {
        return if(DeviceUtils.isLargeScreen()) {
            (DeviceUtils.getValueByScreenType(context, { 6 }, { 9 }, { 9 }, { 6 }, { 3 }) as Number).toInt()
        } else {
            0
        }
    }

    /**
     * 缓存页gameCard列数
     */
    fun getPageCacheGameColumnCount(context: Context?) : Int {
        // The first screen type gets 7 columns here, where the two pages above use 6.
        return if(DeviceUtils.isLargeScreen()) {
            (DeviceUtils.getValueByScreenType(context, { 7 }, { 9 }, { 9 }, { 6 }, { 4 }) as Number).toInt()
        } else {
            0
        }
    }


    /**
     * 通用页面topbar
     */
    fun getToolbarHeight(context: Context) : Int {
        return if(DeviceUtils.isPortrait(context)) {
            DisplayUtils.dp2px(context, 36f)
        } else {
            DisplayUtils.dp2px(context, 48f)
        }
    }

    /**
     * searchbar高度
     */
    fun getSearchBarHeight(context: Context) : Int {
        return DisplayUtils.dp2px(context, 64f)
    }
    /**
     * 列表之间的间距
     */
    fun getHeaderSpacing(context: Context) : Int {
        return if(DeviceUtils.isPortrait(context)) {
            // The passed context only decides orientation. The pixel size comes from the
            // application context.
            DisplayUtils.dp2pxByAppContext( 20f)
        } else {
            DisplayUtils.dp2pxByAppContext( 90f)
        }
    }

    /**
     * 应用全局小字体样式封装
     */
    fun applySmallTextStyle(textView: MiniGameTextView?) {
        // Each step uses a safe call, so a null textView makes the whole method do nothing.
        textView?.setTextSize(10f)
        textView?.setHanYiTypeface(55)
        textView?.includeFontPadding = false
        // Horizontal padding is 4dp and vertical padding is 2dp, converted with the view's own
        // context.
        textView?.setPadding(DisplayUtils.dp2px(textView.context, 4f),
            DisplayUtils.dp2px(textView.context, 2f),
            DisplayUtils.dp2px(textView.context, 4f),
            DisplayUtils.dp2px(textView.context, 2f)
        )
    }


}
