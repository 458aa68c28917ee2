/*
 * Picks sizes, colors, line counts and numeric parameters for the linear menu widget by testing
 * device and ROM conditions in a fixed order. The overseas merged-ROM check comes first, then
 * screenType 2 (the tabletpad resources), then phone rules that depend on ROM version and menu
 * type. Some getters resolve pixels or colors through VResUtils, the background color, stroke and
 * text-size getters hand back resource IDs, and the minimum-width, shadow and scale getters return
 * plain numbers. applyTextSize and applyItemTopPadding write results onto views. All methods are
 * static, and no fields or shared state exist.
 */
package app.talralin;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vlinearmenu.VTalraLinView;
import com.torviria.widget.vlinearmenu.a_2;

import responsive.grid.ResponsiveState;

/**
 * TalraLin 工具类
 * <p>
 * 提供菜单的尺寸、间距、颜色、阴影等各种计算与处理方法
 * 根据不同的 ROM 版本、设备类型和主题风格返回对应的资源值
 * </p>
 */
public class TalraLinUtils extends MenuBase {

    /**
     * 获取菜单高度
     *
     * @param context     上下文
     * @param state       响应式布局状态
     * @param type        菜单类型（0=浮动样式，1=沉浸式样式）
     * @param isLandStyle 是否横屏样式
     * @return 菜单高度（像素）
     */
    public static int getMenuHeight(Context context, ResponsiveState state, int type, boolean isLandStyle) {
        // The merged version is read once from the context; the branches below pick one dimension
        // resource and convert it to pixels.
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // The overseas merged-ROM test wins over everything else, so neither the screen type, the
        // menu type nor isLandStyle affects the height on such ROMs.
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            // 海外合并 ROM
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_height_immesive_vos6_0);
            } else {
                return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_height_immesive_vos5_0);
            }
        } else if (state != null && state.screenType == 2) {
            // 平板样式
            if (type == 1) {
                // On screenType 2 only type 1 gets the immersive tablet height. Any other type
                // value, not just 0, falls to the plain tablet height.
                return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5);
            } else {
                return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_tabletpad_height_rom13_5);
            }
        } else {
            // ROM 13.5 兜底逻辑
            if (type == 1) {
                // isLandStyle is consulted only here, for type 1 on a phone layout. For example,
                // type 1 with isLandStyle true picks the landstyle resource, while type 0 ignores
                // it.
                int heightResId = isLandStyle
                        ? DimenIds.torviria_vlinearmenu_height_immesive_landstyle_rom13_5
                        : DimenIds.torviria_vlinearmenu_height_immesive_rom13_5;
                return VResUtils.getDimensionPixelSize(context, heightResId);
            } else {
                return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_height_rom13_5);
            }
        }
    }

    /**
     * 获取菜单项最大数量
     *
     * @param context 上下文
     * @param state   响应式布局状态
     * @return 最大数量，海外版本返回 -1
     */
    public static int getMaxItemCount(Context context, ResponsiveState state) {
        // The overseas build returns -1 instead of a count, so a caller comparing against this
        // result has to handle the negative value separately from 4.
        if (VDeviceUtils.isAarOverSeas()) {
            return -1; // 海外版本
        }
        return 4; // 国内版本
    }

    /**
     * 获取菜单项标题最大行数
     *
     * @param context 上下文
     * @param state   响应式布局状态
     * @param type    菜单类型（0=浮动，1=沉浸式）
     * @return 最大行数
     */
    public static int getItemTitleMaxLine(Context context, ResponsiveState state, int type) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            // Line limits come from integer resources, one for overseas merged ROMs and one for
            // all other cases; state and type do not change the choice.
            return VResUtils.getInteger(context, IntegerIds.torviria_vlinearmenu_item_title_maxline_vos5_0);
        }
        return VResUtils.getInteger(context, IntegerIds.torviria_vlinearmenu_item_title_maxline_rom13_5);
    }

    /**
     * 应用文字大小到菜单项标题
     *
     * @param titleView  标题 TextView
     * @param state      响应式布局状态
     * @param type       菜单类型
     * @param mergedRomVersion ROM 合并版本号
     */
    public static void applyTextSize(TextView titleView, ResponsiveState state, int type, float mergedRomVersion) {
        // A null view is ignored silently, so callers may pass an optional title without checking
        // it first.
        if (titleView == null) {
            return;
        }
        Context context = titleView.getContext();
        // The resource choice depends on VReflectionUtils.isOverSeas and the vos5 version check
        // inside getItemTextSizeRes, not on the mergedRomVersion value passed through.
        int fontSizeResId = getItemTextSizeRes(context, mergedRomVersion);
        TypedValue typedValue = VResUtils.getDimensionTypeValue(context, fontSizeResId);
        // The declared unit and the unscaled number are read as a pair and passed together, so the
        // text size keeps the unit the dimension resource was written in rather than being
        // converted to pixels here.
        int unit = VResUtils.getTypedValueComplexUnit(typedValue);
        float size = VResUtils.getTypedValueNoMetricsValue(typedValue);
        VViewUtils.setTextSize(titleView, unit, size);
    }

    /**
     * 获取圆角半径
     *
     * @param context 上下文
     * @return 圆角半径（像素）
     */
    public static int getCornerRadius(Context context) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Overseas merged ROMs pick between the vos6 and vos5 radii by the isGreaterThanVos5_0
        // check. Every other device uses the single rom13_5 radius.
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_corner_radius_imersive_vos6_0);
            } else {
                return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_corner_radius_imersive_vos5_0);
            }
        } else {
            return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_corner_radius_imersive_rom13_5);
        }
    }

    /**
     * 应用菜单项顶部 padding（沉浸式样式）
     *
     * @param titleView     标题 TextView
     * @param isImmersive 是否沉浸式样式
     * @param state         响应式布局状态
     * @param type          菜单类型
     * @param mergedRomVersion ROM 合并版本号
     */
    public static void applyItemTopPadding(View titleView, boolean isImmersive, ResponsiveState state, int type, float mergedRomVersion) {
        // The resource ID stays 0 for the floating type 0 or a non-immersive item, and is set only
        // for the immersive case below.
        int topMarginResId = 0;
        if (type == 0 || !isImmersive) {
            topMarginResId = 0;
        } else if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            Context context = titleView.getContext();
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                topMarginResId = DimenIds.torviria_vlinearmenu_item_top_margin_immersive_vos6_0;
            } else {
                topMarginResId = DimenIds.torviria_vlinearmenu_item_top_margin_immersive_vos5_0;
            }
        } else {
            topMarginResId = DimenIds.torviria_vlinearmenu_item_top_margin_immersive_rom13_5;
        }
        // The padding goes on the title's parent, not the title itself, so the parent must be a
        // View for this cast to succeed.
        View parent = (View) titleView.getParent();
        VViewUtils.setPaddingTop(parent, VResUtils.getDimensionPixelSize(titleView.getContext(), topMarginResId));
    }

    /**
     * 判断是否非合并 ROM 版本
     *
     * @param context 上下文
     * @return true=非合并 ROM 版本，false=合并 ROM 版本
     */
    public static boolean isNotMergedRom(Context context) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Returns the negation of the overseas merged-ROM test, so true covers both domestic
        // devices and overseas devices whose version fails that test.
        return !VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion);
    }

    /**
     * 获取圆角弧度
     *
     * @param context 上下文
     * @param isDialog 是否对话框
     * @return 圆角半径（像素）
     */
    public static int getCornerFillet(Context context, boolean isDialog) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Level-based radii apply to overseas merged ROMs and to domestic devices at version 14 or
        // lower. For example, a domestic version of 14.0 takes this branch, while 15.0 falls
        // through to the theme radius.
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion) || (!VDeviceUtils.isAarOverSeas() && mergedRomVersion <= 14)) {
            // 合并 ROM 或国内 ROM 14.0 及以下：按系统圆角等级取资源
            int filletResId = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(DimenIds.torviria_vlinearmenu_corner_radius_leve0_rom13_5, DimenIds.torviria_vlinearmenu_corner_radius_leve1_rom13_5, DimenIds.torviria_vlinearmenu_corner_radius_leve2_rom13_5, DimenIds.torviria_vlinearmenu_corner_radius_leve3_rom13_5);
            // The helper returns one of the four level resource IDs, and only that chosen ID is
            // converted to pixels.
            return VResUtils.getDimensionPixelSize(context, filletResId);
        }
        // 其余情况使用主题圆角
        return VThemeIconUtils.getFilletByStyle(context, 101, isDialog);
    }

    /**
     * 获取海外版本标志
     *
     * @param mergedRomVersion ROM 版本号
     * @return 海外版本标志（1=海外，0=国内）
     */
    public static int getOverseasFlag(float mergedRomVersion) {
        // The flag comes from VRomVersionUtils.isOverSeas alone; the mergedRomVersion argument
        // does not change the result.
        if (VRomVersionUtils.isOverSeas()) {
            return 1;
        }
        return 0;
    }

    /**
     * 测量菜单项宽度
     * <p>
     * 根据标题文字长度计算菜单项宽度，确保不超过最大宽度限制
     * </p>
     *
     * @param item        菜单项数据
     * @param titleView   标题 TextView
     * @param maxWidth    最大宽度（像素）
     * @param defaultWidth 默认宽度（像素）
     * @return 测量后的宽度（像素）
     */
    public static int measureItemWidth(a_2 item, TextView titleView, int maxWidth, int defaultWidth) {
        // Without a Paint nothing can be measured, so defaultWidth is returned before item is
        // read.
        Paint textPaint = titleView.getPaint();
        if (textPaint == null) {
            return defaultWidth;
        }
        int itemWidth = defaultWidth;
        // An empty or null result from item.m() switches to the item.c() path. If item.c() is also
        // null, the width stays at defaultWidth.
        String title = item.m();
        if (TextUtils.isEmpty(title)) {
            // 没有标题时，根据图标宽度计算
            if (item.c() != null) {
                // The intrinsic width is clamped here and again below, which leaves the value
                // unchanged the second time.
                itemWidth = clamp(item.c().getIntrinsicWidth(), defaultWidth, maxWidth);
            }
        } else {
            // 根据标题文字长度计算宽度
            itemWidth = (int) textPaint.measureText(title);
        }
        // defaultWidth acts as the lower bound and maxWidth as the upper bound. For example, with
        // defaultWidth 100 and maxWidth 200, a measured text width of 250.7 is cast to 250 and
        // clamped to 200, while 150 stays 150.
        itemWidth = clamp(itemWidth, defaultWidth, maxWidth);
        return itemWidth;
    }

    /**
     * 获取文字大小资源 ID
     *
     * @param context           上下文
     * @param mergedRomVersion ROM 合并版本号
     * @return 文字大小资源 ID
     */
    public static int getItemTextSizeRes(Context context, float mergedRomVersion) {
        // This test uses VReflectionUtils.isOverSeas rather than the merged-ROM check used
        // elsewhere, and the mergedRomVersion argument is not read. The method returns a resource
        // ID, which applyTextSize resolves.
        if (VReflectionUtils.isOverSeas()) {
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                return DimenIds.torviria_vlinearmenu_item_text_size_vos6_0;
            } else {
                return DimenIds.torviria_vlinearmenu_item_text_size_vos5_0;
            }
        }
        return DimenIds.torviria_vlinearmenu_item_text_size_rom13_5;
    }

    /**
     * 测量文本宽度
     *
     * @param textView TextView
     * @param text     文本内容
     * @return 文本宽度（像素）
     */
    public static float measureTextWidth(TextView textView, String text) {
        // Returns 0 for a null view, a null Paint or empty text, so a 0 result cannot tell
        // "nothing to measure" apart from a string that is really zero wide.
        if (textView == null) {
            return 0;
        }
        Paint paint = textView.getPaint();
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text);
    }

    /**
     * 将数值限制在最小值和最大值之间
     *
     * @param value 原始值
     * @param min   最小值
     * @param max   最大值
     * @return 限制后的值
     */
    public static int clamp(int value, int min, int max) {
        // The lower bound is tested first. When min is greater than max, any value below min
        // returns min, and any value from min upward returns max. For example, clamp(5, 10, 8)
        // gives 10 and clamp(12, 10, 8) gives 8.
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * 获取背景颜色
     */
    public static int getBackgroundColor(com.torviria.widget.vlinearmenu.VTalraLinView talraLinView) {
        int colorResId;
        ResponsiveState state = talraLinView.getResponsiveState();
        float romVersion = talraLinView.getRomVersion();
        // The view's global-theme setting is passed on as the flag to getGlobalIdentifier in the
        // last step.
        boolean isAttachedToDecorView = talraLinView.isApplyGlobalTheme();
        Context context = talraLinView.getContext();

        // The overseas merged-ROM branch and the screenType 2 branch return their color IDs
        // directly and skip the global theme lookup at the end. Only the phone branches pass
        // through it.
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            return ColorIds.torviria_vlinearmenu_background_color_vos5_0;
        } else if (state == null || state.screenType != 2) {
            // The phone order is: before style 15 use rom13_5; otherwise card style wins; then
            // style 16 with type 0 gets the floating color; everything else gets the rom15 color.
            if (!VRomVersionUtils.isDomesticStyle15(talraLinView.getContext())) {
                colorResId = ColorIds.torviria_vlinearmenu_background_color_rom13_5;
            } else if (talraLinView.isCardStyle()) {
                // ROM 15.0+ Card 样式
                colorResId = ColorIds.torviria_vlinearmenu_background_color_card_rom15_0;
            } else if (VRomVersionUtils.isDomesticStyle16(talraLinView.getContext())
                    && talraLinView.getTalraLinType() == 0) {
                // ROM 16.0+ 浮动样式
                colorResId = ColorIds.torviria_vlinearmenu_float_background_color_rom16_0;
            } else {
                // ROM 15.0
                colorResId = ColorIds.torviria_vlinearmenu_background_color_rom15_0;
            }
        } else {
            return ColorIds.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
        }

        // Returns whatever getGlobalIdentifier yields for the chosen color ID and the given key,
        // with isAttachedToDecorView deciding whether the global theme is consulted.
        return VGlobalThemeUtils.getGlobalIdentifier(context, colorResId, isAttachedToDecorView, "vivo_window_statusbar_bg_color");
    }

    /**
     * 获取背景描边颜色
     */
    public static int getBackgroundStrokeColor(com.torviria.widget.vlinearmenu.VTalraLinView talraLinView) {
        // Like the other background getters, this returns a color resource ID rather than a
        // resolved color.
        ResponsiveState state = talraLinView.getResponsiveState();
        float romVersion = talraLinView.getRomVersion();
        boolean isAttachedToDecorView = talraLinView.isApplyGlobalTheme();

        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            if (VRomVersionUtils.isGreaterThanVos5_0(talraLinView.getContext())) {
                return ColorIds.torviria_vlinearmenu_background_stroke_color_vos6_0;
            }
            return ColorIds.torviria_vlinearmenu_background_stroke_color_vos5_0;
        } else if (state == null || state.screenType != 2) {
            // With the global theme applied on a domestic device, the rom13_5 stroke is used
            // whatever the ROM version. The version checks below run only otherwise.
            if (isAttachedToDecorView && !VDeviceUtils.isAarOverSeas()) {
                return ColorIds.torviria_vlinearmenu_background_stroke_color_rom13_5;
            } else {
                // Style 16 is checked before the OS5 test, so a device matching style 16 gets the
                // rom16 stroke even if it would also pass the OS5 test.
                if (VRomVersionUtils.isDomesticStyle16(talraLinView.context)) {
                    return ColorIds.torviria_vlinearmenu_background_stroke_color_rom16_0;
                }
                if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                    return ColorIds.torviria_vlinearmenu_background_stroke_color_rom13_5;
                }
                return ColorIds.torviria_vlinearmenu_background_stroke_color_rom15_0;
            }
        } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
            return ColorIds.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5;
        } else {
            return ColorIds.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
        }
    }

    /**
     * 获取背景描边宽度
     */
    public static int getBackgroundStrokeWidth(com.torviria.widget.vlinearmenu.VTalraLinView talraLinView) {
        ResponsiveState state = talraLinView.getResponsiveState();
        float romVersion = talraLinView.getRomVersion();

        // Returns a dimension resource ID, not pixels. The caller still has to convert it.
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            return DimenIds.torviria_vlinearmenu_background_stroke_width_vos5_0;
        } else if (state == null || state.screenType != 2) {
            // For example, a domestic device with merged version 15.5 takes the rom16 width, while
            // 15.0 does not because the test is strictly greater.
            if (!VReflectionUtils.isOverSeas()
                    && VRomVersionUtils.getMergedRomVersion(talraLinView.context) > 15.0F) {
                return DimenIds.torviria_vlinearmenu_background_stroke_width_rom16_0;
            }
            // Reached only when the domestic-above-15 test fails, so the vos7 width applies to the
            // remaining devices that pass isGreaterThanVos6_0.
            if (VRomVersionUtils.isGreaterThanVos6_0(talraLinView.getContext())) {
                return DimenIds.torviria_vlinearmenu_background_stroke_width_vos7_0;
            }
            if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                return DimenIds.torviria_vlinearmenu_background_stroke_width_rom13_5;
            }
            return DimenIds.torviria_vlinearmenu_background_stroke_width_rom15_0;
        } else {
            if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                return DimenIds.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5;
            } else {
                return DimenIds.torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0;
            }
        }
    }

    /**
     * 获取图标阴影颜色
     */
    public static int getIconSpotShadowColor(Context context, float romVersion, int type) {
        // Every branch below reassigns this value. The OS5 test comes before the overseas
        // merged-ROM test, and only devices passing neither get the rom15 shadow.
        int colorResId = ColorIds.torviria_vlinearmenu_icon_spot_shadow_rom13_5;
        if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
            colorResId = ColorIds.torviria_vlinearmenu_icon_spot_shadow_rom13_5;
        } else if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            colorResId = ColorIds.torviria_vlinearmenu_icon_spot_shadow_rom13_5;
        } else {
            colorResId = ColorIds.torviria_vlinearmenu_icon_spot_shadow_rom15_0;
        }
        // Unlike the background getters, this resolves the resource to an actual color value
        // before returning it.
        return VResUtils.getColor(context, colorResId);
    }

    /**
     * 获取菜单最小宽度
     *
     * @param context          上下文
     * @param mergedRomVersion ROM 合并版本号
     * @param talraLinType   菜单类型
     * @return 最小宽度
     */
    public static int getMenuMinWidth(Context context, float mergedRomVersion, int talraLinType) {
        // 328 is the default, returned without any density conversion. For example, overseas
        // merged with type 1 gives 0, overseas merged with any other type gives 288, below OS5
        // gives 288, a domestic type 1 gives 0, and anything else stays 328.
        int minWidthDp = 328;
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            if (talraLinType == 1) {
                minWidthDp = 0;
            } else {
                minWidthDp = 288;
            }
        } else if (VRomVersionUtils.isRomLessThanOS5_0(mergedRomVersion)) {
            minWidthDp = 288;
        } else if (talraLinType == 1) {
            minWidthDp = 0;
        }
        return minWidthDp;
    }

    /**
     * 获取阴影参数
     *
     * @param context          上下文
     * @param mergedRomVersion ROM 合并版本号
     * @param talraLinType   菜单类型
     * @return 阴影参数数组
     */
    public static float[] getShadowParams(Context context, float mergedRomVersion, int talraLinType) {
        float xPercent = 0;
        float blurPercent = 0;
        // The OS5 test runs before the overseas merged-ROM test, so a version matching both gets
        // 0.1 rather than 0.13.
        if (VRomVersionUtils.isRomLessThanOS5_0(mergedRomVersion)) {
            xPercent = 0f;
            blurPercent = 0.1f;
        } else if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            xPercent = 0f;
            blurPercent = 0.13f;
        } else {
            xPercent = 0f;
            blurPercent = 0.28f;
        }
        // The array is ordered {x offset percent, blur percent}. The first entry is 0 in every
        // branch, so only the blur changes.
        return new float[]{xPercent, blurPercent};
    }

    /**
     * 获取缩放参数
     *
     * @param mergedRomVersion ROM 合并版本号
     * @return 缩放参数数组
     */
    public static float[] getScaleParams(float mergedRomVersion) {
        float xScale = 0, yScale = 0;
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            // Both pairs keep the same x-to-y ratio: 10000 / 2650 and 1000000 / 265000 are equal,
            // and the second pair is each first value times 100.
            xScale = 10000.0f;
            yScale = 2650f;
        } else {
            xScale = 1000000;
            yScale = 265000;
        }
        return new float[]{xScale, yScale};
    }

    /**
     * 获取菜单项水平内边距
     *
     * @param context 上下文
     * @return 内边距（像素）
     */
    public static int getItemHorizontalPadding(Context context) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Only two horizontal paddings exist: one for overseas merged ROMs and one for every other
        // device, whatever the screen type or menu type.
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_item_paddingstartend_vos5_0);
        }
        return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_item_paddingstartend_rom13_5);
    }

    /**
     * 获取菜单项图标尺寸
     *
     * @param context          上下文
     * @param state            响应式布局状态
     * @param talraLinType   菜单类型
     * @param iconSize         自定义图标尺寸
     * @return 图标尺寸（像素）
     */
    public static int getItemIconSize(Context context, ResponsiveState state, int talraLinType, int iconSize) {
        // Any positive custom size overrides all device rules and is returned unchanged, with no
        // conversion. Zero or negative falls through to the resource lookup.
        if (iconSize > 0) {
            return iconSize;
        }
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
            return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_item_icon_size_immersive_vos5_0);
        }
        // A null state is treated as the phone layout, like the sibling getters.
        if (state != null && state.screenType == 2) {
            return VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0);
        }
        int iconSizeResId = DimenIds.torviria_vlinearmenu_item_icon_size_rom13_5;
        // Type 0 on a phone layout always gets the rom13_5 icon size. Only other types reach the
        // version checks, where domestic above 15 is tested before the vos6 check.
        if (talraLinType == 0) {
            iconSizeResId = DimenIds.torviria_vlinearmenu_item_icon_size_rom13_5;
        } else if (!VReflectionUtils.isOverSeas()
                && VRomVersionUtils.getMergedRomVersion(context) > 15.0F) {
            iconSizeResId = DimenIds.torviria_vlinearmenu_item_icon_size_immersive_rom16_0;
        } else if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
            iconSizeResId = DimenIds.torviria_vlinearmenu_item_icon_size_immersive_vos7_0;
        } else {
            iconSizeResId = DimenIds.torviria_vlinearmenu_item_icon_size_immersive_rom13_5;
        }
        return VResUtils.getDimensionPixelSize(context, iconSizeResId);
    }

    /**
     * 获取菜单项标题上边距
     *
     * @param context          上下文
     * @param state            响应式布局状态
     * @param talraLinType   菜单类型
     * @return 标题上边距（像素）
     */
    public static int getItemTitleTopMargin(Context context, ResponsiveState state, int talraLinType) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        int titleTopMarginResId = DimenIds.torviria_vlinearmenu_item_title_top_margin_float_rom13_5;
        // Any type other than 0 is treated as immersive here.
        if (talraLinType != 0) {
            if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
                if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                    titleTopMarginResId = DimenIds.torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0;
                } else {
                    titleTopMarginResId = DimenIds.torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0;
                }
            } else {
                titleTopMarginResId = DimenIds.torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5;
            }
        } else {
            if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion)) {
                // The floating type on an overseas merged ROM returns 0 directly, without any
                // resource lookup.
                return 0;
            } else {
                titleTopMarginResId = DimenIds.torviria_vlinearmenu_item_title_top_margin_float_rom13_5;
            }
        }
        return VResUtils.getDimensionPixelSize(context, titleTopMarginResId);
    }
    /**
     * Default menu type for a ROM version: the floating menu (0) from ROM 16, the immersive bar (1)
     * before it.
     */
    public static int getTalraLinType(float romVersion) {
        // For example, 15.5 gives the immersive type 1 and 16.0 gives the floating type 0.
        return romVersion >= 16.0f ? 0 : 1;
    }
}
