/*
 * Picks toolbar dimensions, colors, font scale levels, text sizes and text weights by branching on
 * the overseas and domestic style checks of VRomVersionUtils, the rom version,
 * ResponsiveState.deviceType, the heading level and the current theme style id. Some getters
 * return resource ids that the caller must still resolve; others return pixels or color values
 * already resolved through VResUtils or the theme helpers, so check each return before use. The
 * apply methods push the chosen sizes into a CollapsingItem or set them on a TextView, and they
 * set the max text size before any auto-size presets. Menu helpers walk from the toolbar to its
 * first VToolbarInternal child, then to that view's first VActionMenuViewInternal child, and read
 * MenuItemImpl data from a tag on each item view. The only mutable static state is the
 * marquee-support cache, which the first supportsMarquee call fills.
 */
package app.toolbar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarTitleView;

import app.widget.menu.MenuItemImpl;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.List;

import collapsing.CollapsingItem;
import responsive.grid.GridLayoutSpec;
import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;

/**
 * Static helpers that pick {@link VToolbar} dimensions, colors, text sizes and
 * text weights for the current ROM style, and small view helpers used by the toolbar.
 */
public class ToolbarStyles {

    /**
     * Set lazily by supportsMarquee. It is null until the first call, then true when reflection
     * finds no no-argument TextView.startMarquee method. Because it is static, one lookup serves
     * every toolbar in the process. Because it is public, any class can set it back to null to
     * force a new lookup.
     */
    public static Boolean cachedMarqueeUnsupported;

    /**
     * Holds -1. The field is public and not final, so a write from any class changes the value
     * every reader sees.
     */
    public static int unsetValue = -1;

    /**
     * Detaches the view from its parent so it can be added elsewhere. A null view, or a view whose
     * parent is null or not a ViewGroup, is left as it is. addViewToGroup and replaceChildView
     * both call this before inserting.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // The instanceof test also rejects a null parent, so a view that is not yet attached needs
        // no separate check.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
    }

    /**
     * Add child view to view group
     */
    public static void addViewToGroup(View parent, View child, int index, ViewGroup.LayoutParams params) {
        // A parent that is not a ViewGroup makes the call do nothing. No exception is thrown, so
        // the caller gets no sign that the child was not added.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // A child already under this parent stays at its current index with its current layout
        // params; index and params are then ignored. The child must not be null, since getParent
        // is called on it.
        if (child.getParent() == parent) {
            return;
        }
        // ViewGroup.addView throws IllegalStateException for a child that still has a parent, so
        // the child is first detached from whatever parent it had.
        removeFromParent(child);
        ((ViewGroup) parent).addView(child, index, params);
    }

    /**
     * replace child view
     */
    public static void replaceChildView(View parent, View oldChild, View newChild, ViewGroup.LayoutParams params) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // indexOfChild gives -1 when oldChild is not a child here or is null, and clamping to 0
        // then puts newChild first. Example: children [a, b, old, c] give index 2.
        int index = Math.max(0, ((ViewGroup) parent).indexOfChild(oldChild));
        // Removing oldChild before the insert keeps the index valid. [a, b, old, c] becomes [a, b,
        // c], and inserting at 2 gives [a, b, new, c].
        removeFromParent(oldChild);
        // If newChild is already a child of this parent, addViewToGroup returns early. newChild
        // then stays where it was and params are not applied, while oldChild has still been
        // removed.
        addViewToGroup(parent, newChild, index, params);
    }

    /**
     * Scales the RGB channels by factor, keeping alpha.
     */
    public static int darkenColor(int color, float factor) {
        int a = Color.alpha(color);
        // Each channel is multiplied and then truncated by the int cast: red 201 with factor 0.3
        // gives 60.3, stored as 60. A factor between 0 and 1 keeps every channel within 0 to 255.
        int r = (int) (Color.red(color) * factor);
        int g = (int) (Color.green(color) * factor);
        int b = (int) (Color.blue(color) * factor);
        return Color.argb(a, r, g, b);
    }

    /**
     * Blends the color toward white by factor, keeping alpha.
     */
    public static int lightenColor(int color, float factor) {
        // Blends each channel linearly with 255. Red 100 with factor 0.3 gives 100 * 0.7 + 255 *
        // 0.3 = 146.5, which Math.round turns into 147. Factor 0 keeps the channels and factor 1
        // gives white, with the original alpha in both cases.
        float r = Color.red(color) * (1 - factor) + Color.red(Color.WHITE) * factor;
        float g = Color.green(color) * (1 - factor) + Color.green(Color.WHITE) * factor;
        float b = Color.blue(color) * (1 - factor) + Color.blue(Color.WHITE) * factor;
        return Color.argb(Color.alpha(color), Math.round(r), Math.round(g), Math.round(b));
    }

    /**
     * Builds the menu text color state list; the first two states use a color derived from uiType,
     * the last state keeps the given color.
     *
     * @param color  regular color value, not a resource id
     * @param uiType 0 adds alpha, 1 lightens, -1 darkens, other values keep the color
     */
    public static ColorStateList getMenuTextColorStateList(int color, int uiType) {
        int stateColor;
        if (uiType == 0) {
            // uiType 0 takes its state color from VViewUtils.colorPlusAlpha with 0.3; how the
            // channels change is left to that helper.
            stateColor = VViewUtils.colorPlusAlpha(color, 0.3f);
        } else if (uiType == 1) {
            // uiType 1 uses lightenColor, which moves each channel 30 percent of the way toward
            // 255.
            stateColor = lightenColor(color, 0.3f);
        } else if (uiType == -1) {
            // uiType -1 uses darkenColor, which multiplies each channel by 0.3 so only 30 percent
            // of the value remains. That is a much larger change than the lighten case with the
            // same 0.3. Example: red 200 becomes 60.
            stateColor = darkenColor(color, 0.3f);
        } else {
            stateColor = color;
        }
        // The derived color fills the first two slots passed to generateStateListColors and the
        // unmodified color fills the last. Which view states those slots map to is defined by
        // VViewUtils.
        return VViewUtils.generateStateListColors(stateColor, stateColor, color);
    }

    /**
     * Always limits the view to one line. Marquee needs both supportsMarquee and isTitleMarquee(); otherwise
     * the text ends with an ellipsis and the fading edge is set to 0.
     */
    public static void applySingleLineEllipsis(VToolbar toolbar, View view, int marqueeRepeatLimit) {
        // Set before the branch so both the marquee path and the ellipsis path end up with one
        // line.
        VViewUtils.setMaxLines(view, 1);
        // supportsMarquee is evaluated first, so the reflection cache is filled even when
        // isTitleMarquee() is false.
        if (supportsMarquee(toolbar) && toolbar.isTitleMarquee()) {
            VViewUtils.setEllipsize(view, TextUtils.TruncateAt.MARQUEE);
            VViewUtils.setSingleLine(view, true);
            VViewUtils.setMarqueeRepeatLimit(view, marqueeRepeatLimit);
            // Comparing first skips setFadingEdgeLength when the length already matches.
            // getMarqueeFadeLength resolves the dimension once for the comparison and again for
            // the set.
            if (view.getFadingEdgeLength() != getMarqueeFadeLength(toolbar)) {
                view.setFadingEdgeLength(getMarqueeFadeLength(toolbar));
            }
        } else {
            VViewUtils.setEllipsize(view, TextUtils.TruncateAt.END);
            VViewUtils.setSingleLine(view, true);
            // A zero fading edge keeps the ellipsized text from fading at its end. It also clears
            // a length left on the same view by an earlier marquee setup.
            view.setFadingEdgeLength(0);
        }
    }

    /** The title's start and end margins (getTitleMargins' left and right). */
    public static int[] getTitleHorizontalMargins(VToolbar toolbar) {
        // Takes entries 0 and 2 of the four-entry array. For title margin types that
        // getTitleMargins leaves unset, both are 0.
        int[] margins = getTitleMargins(toolbar);
        return new int[]{margins[0], margins[2]};
    }

    /**
     * Returns four pixel margins in the order left, top, right, bottom. A ViewGroup that is not a
     * VToolbar gives all zeros. Title margin types 48, 50 and 52 to 56 give one fixed dp value on
     * all four sides. Type 62 adds a fixed dp offset to the four entries from
     * getTitleMarginPadding. Every other type gives zeros. Example: type 50 gives dp2Px(24) on
     * each side.
     */
    public static int[] getTitleMargins(ViewGroup titleViewGroup) {
        int[] marginsLeftTopRightBottom = new int[4];
        if (!(titleViewGroup instanceof VToolbar)) {
            return marginsLeftTopRightBottom;
        }

        VToolbar toolbar = (VToolbar) titleViewGroup;
        Context context = toolbar.getContext();
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        float romVersion = toolbar.getRomVersion();

        int titleMarginType = toolbar.getTitleMarginDimenType();
        // epsilon stays -1 for types without a fixed size, and the positive check below reads that
        // as "not fixed".
        int epsilon;

        if (titleMarginType == 48) {
            epsilon = VResUtils.dp2Px(16);
        } else if (titleMarginType == 50) {
            epsilon = VResUtils.dp2Px(24);
        } else if (titleMarginType == 52) {
            epsilon = VResUtils.dp2Px(28);
        } else if (titleMarginType == 53) {
            epsilon = VResUtils.dp2Px(30);
        } else if (titleMarginType == 54) {
            epsilon = VResUtils.dp2Px(32);
        } else if (titleMarginType == 55) {
            epsilon = VResUtils.dp2Px(38);
        } else if (titleMarginType == 56) {
            epsilon = VResUtils.dp2Px(40);
        } else {
            epsilon = -1;
        }

        // Only the fixed types return here. Types 49 and 51 are handled by getTitleMarginDimen but
        // get no fixed value here, so they continue below.
        if(epsilon > 0){
            marginsLeftTopRightBottom[0] = epsilon;
            marginsLeftTopRightBottom[1] = epsilon;
            marginsLeftTopRightBottom[2] = epsilon;
            marginsLeftTopRightBottom[3] = epsilon;
            return marginsLeftTopRightBottom;
        }

        // getTitleMarginPadding returns start, end, panel start and panel end. For type 62,
        // getTitleMarginDimen yields Integer.MIN_VALUE, so that method takes its version-based and
        // device-based offset path.
        int[] padding = getTitleMarginPadding(toolbar, romVersion, responsiveState, context);

        if (VRomVersionUtils.isAarOverSeas()) {
            // The two branches differ only in this offset: 15 dp for AarOverSeas and 18 dp
            // otherwise. The four padding entries are copied position by position into the four
            // margin slots, each raised by the offset.
            int updateOffset = VResUtils.dp2Px(15);
            if (titleMarginType == 62) {
                marginsLeftTopRightBottom[0] = padding[0] + updateOffset;
                marginsLeftTopRightBottom[1] = padding[1] + updateOffset;
                marginsLeftTopRightBottom[2] = padding[2] + updateOffset;
                marginsLeftTopRightBottom[3] = padding[3] + updateOffset;
            }
        } else {
            int updateOffset = VResUtils.dp2Px(18);
            if (titleMarginType == 62) {
                marginsLeftTopRightBottom[0] = padding[0] + updateOffset;
                marginsLeftTopRightBottom[1] = padding[1] + updateOffset;
                marginsLeftTopRightBottom[2] = padding[2] + updateOffset;
                marginsLeftTopRightBottom[3] = padding[3] + updateOffset;
            }
        }
        return marginsLeftTopRightBottom;
    }

    /**
     * Looks up the item by id through findMenuItemDataById and returns its display view. Returns
     * null when the toolbar has no action menu view or no tagged child has the id.
     */
    public static View findMenuItemView(VToolbar toolbar, int menu_id) {
        MenuItemImpl menuItemData = findMenuItemDataById(toolbar, menu_id);
        if (menuItemData == null) {
            return null;
        }
        return menuItemData.getDisplayView();
    }

    /**
     * Sets font scale levels on the edit layout's center title and its left and right buttons.
     * Outside domestic style 16, deviceType 2 gets level 6 everywhere. Other devices get 5 when
     * VFontSizeLimitUtils.isMaxDisplay(context, 6) is true and 6 otherwise. On domestic style 16
     * the levels depend only on VReflectionUtils.isOverSeas(): title and subtitle get 3 or 4,
     * buttons 4 or 5. Only the style 16 path sets the center subtitle level.
     */
    public static void applyEditLayoutFontScale(VToolbar toolbar, VEditLayout vEditLayout) {
        if (!VRomVersionUtils.isDomesticStyle16(toolbar.getContext())) {
            ResponsiveState responsiveState = toolbar.getResponsiveState();
            if (responsiveState.deviceType == 2) {
                vEditLayout.setFontScaleLevel_CenterTitle(6);
                vEditLayout.setFontScaleLevel_LeftButton(6);
                vEditLayout.setFontScaleLevel_RightButton(6);

            } else {
                toolbar.getRomVersion();
                boolean maxDisplay = VFontSizeLimitUtils.isMaxDisplay(toolbar.getContext(), 6);
                if (maxDisplay) {
                    vEditLayout.setFontScaleLevel_CenterTitle(5);
                    vEditLayout.setFontScaleLevel_LeftButton(5);
                    vEditLayout.setFontScaleLevel_RightButton(5);
                } else {
                    vEditLayout.setFontScaleLevel_CenterTitle(6);
                    vEditLayout.setFontScaleLevel_LeftButton(6);
                    vEditLayout.setFontScaleLevel_RightButton(6);
                }
            }

        } else {
            vEditLayout.setFontScaleLevel_CenterTitle(VReflectionUtils.isOverSeas() ? 3 : 4);
            vEditLayout.setFontScaleLevel_CenterSubTitle(VReflectionUtils.isOverSeas() ? 3 : 4);
            vEditLayout.setFontScaleLevel_LeftButton(VReflectionUtils.isOverSeas() ? 4 : 5);
            vEditLayout.setFontScaleLevel_RightButton(VReflectionUtils.isOverSeas() ? 4 : 5);
        }
    }

    /**
     * Sets font limited levels for slots 0 and 1 of the toolbar. Precedence runs from domestic
     * style 16, to deviceType 2, to the max-display check, to the heading level. Heading level 1
     * without a subtitle sets only slot 0 to 7 and leaves slot 1 at its current value. Example:
     * not style 16, deviceType 1, heading 2 and isMaxDisplay false give 6 and 6.
     */
    public static void applyTitleFontScaleLevels(VToolbar toolbar, boolean hasSubtitle) {
        if (VRomVersionUtils.isDomesticStyle16(toolbar.getContext())) {
            if (hasSubtitle) {
                toolbar.setFontLimitedLevel(0, VReflectionUtils.isOverSeas() ? 2 : 3);
                toolbar.setFontLimitedLevel(1, VReflectionUtils.isOverSeas() ? 2 : 4);
            } else {
                toolbar.setFontLimitedLevel(0, VReflectionUtils.isOverSeas() ? 3 : 4);
                toolbar.setFontLimitedLevel(1, VReflectionUtils.isOverSeas() ? 3 : 4);
            }
            return;
        }
        if (toolbar.getResponsiveState().deviceType == 2) {
            if (hasSubtitle) {
                toolbar.setFontLimitedLevel(0, 4);
                toolbar.setFontLimitedLevel(1, 4);
            } else {
                toolbar.setFontLimitedLevel(0, 7);
                toolbar.setFontLimitedLevel(1, 7);
            }
            return;
        }
        toolbar.getRomVersion();
        int headingLevel = toolbar.getHeadingLevel();
        // With heading level 1, the max-display path and the normal path set the same levels. The
        // check changes the result only for other heading levels, where it lowers both slots from
        // 6 to 5.
        if (VFontSizeLimitUtils.isMaxDisplay(toolbar.getContext(), 6)) {
            if (headingLevel == 1) {
                if (hasSubtitle) {
                    toolbar.setFontLimitedLevel(0, 5);
                    toolbar.setFontLimitedLevel(1, 5);
                } else {
                    toolbar.setFontLimitedLevel(0, 7);
                }
            } else {
                toolbar.setFontLimitedLevel(0, 5);
                toolbar.setFontLimitedLevel(1, 5);
            }
            return;
        }
        if (headingLevel == 1) {
            if (hasSubtitle) {
                toolbar.setFontLimitedLevel(0, 5);
                toolbar.setFontLimitedLevel(1, 5);
            } else {
                toolbar.setFontLimitedLevel(0, 7);
            }
        } else {
            toolbar.setFontLimitedLevel(0, 6);
            toolbar.setFontLimitedLevel(1, 6);
        }
    }

    /**
     * Returns the pixel min width and min height of the navigation view. They come from the vos5_0
     * dimensions on AarOverSeas and from the rom13_5 dimensions otherwise.
     */
    public static int[] getNavigationViewMinSize(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] sizes = new int[2];// min width and min height
        if (VRomVersionUtils.isAarOverSeas()) {
            sizes[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minwidth_vos5_0);
            sizes[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minheight_vos5_0);
        } else {
            sizes[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minwidth_rom13_5);
            sizes[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minheight_rom13_5);
        }
        return sizes;
    }

    /**
     * True only for types 0 and 1. applyMenuItemViewSizes uses this to give such items a fixed
     * width instead of -2.
     */
    public static boolean isIconOrTextType(int actionViewType) {
        return actionViewType == 0 || actionViewType == 1;
    }

    /**
     * True for 2, 3, 5 and 6, which is the union of isFiveOrTwoType and isSixOrThreeType.
     */
    public static boolean isBackgroundType(int uiType) {
        return uiType == 5 || uiType == 6 || uiType == 2 || uiType == 3;
    }

    public static boolean isSixOrFiveType(int uiType) {
        return uiType == 6 || uiType == 5;
    }

    /**
     * Every negative type counts, not just -1: -1 and -5 both give true, while 0 gives false.
     */
    public static boolean isInvalidType(int actionViewType) {
        return actionViewType <= -1;
    }

    public static boolean isZeroType(int actionViewType) {
        return actionViewType == 0;
    }

    /**
     * Calls isMenuModeType with global mode off. Types 4, 5, 6 and any type outside -1 to 6 give
     * true; -1 and 0 to 3 give false. Example: 0 is false, 5 is true, 7 is true.
     */
    public static boolean isTextMenuItem(int actionViewType) {
        return isMenuModeType(actionViewType, false);
    }

    /**
     * A null toolbar does nothing. Otherwise the toolbar's follow-system flag and material UI mode
     * are passed with the callback to VThemeIconUtils.setSystemColorOS4.
     */
    public static void applySystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 systemColorCallback) {
        if (toolbar == null) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(context, toolbar.isFollowSystemColor(), systemColorCallback, toolbar.getMaterialUIMode());
    }

    /**
     * Returns the same value as VRomVersionUtils.isDomesticStyle(context).
     */
    public static boolean isDomesticStyle(Context context) {
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            return false;
        }
        return true;
    }

    /**
     * With uiMode 1, only versions from 13.0 through 13.5 give true; with any other uiMode,
     * versions from 14.0 up also give true. Examples: 13.2 is true in both cases, 14.0 is false
     * for uiMode 1 and true otherwise, and 12.0 and 13.8 are false in both.
     */
    public static boolean isTintRomVersion(float romVersion, int uiMode) {
        return uiMode == 1
                ? !(romVersion >= 14.0f) && romVersion <= 13.5f && romVersion >= 13.0f
                : romVersion >= 14.0f || romVersion <= 13.5f && romVersion >= 13.0f;
    }

    /**
     * Must agree with applyExpandedTitleSizes, which adds the middle expanded size under the same
     * isFont200Supported() check.
     */
    public static int getTitleSizeLevelCount(VToolbar toolbar) {
        // The count equals the expanded list size minus one. With font 200 support the list holds
        // min, middle and max, three entries, and the count is 2; without it, two entries and a
        // count of 1.
        if (toolbar.isFont200Supported()) {
            return 2;
        }
        return 1;
    }

    /**
     * The expanded list holds min, an optional middle and max: two sizes, or three when isFont200Supported() is
     * true. The collapsed list always holds one size.
     */
    public static void applyExpandedTitleSizes(VToolbar toolbar, CollapsingItem collapsingItem) {
        // Expanded sizes are collected in the order min, optional middle, max, as floats made from
        // whole pixel sizes.
        List<Float> expandList = new ArrayList<>();
        List<Float> collapseList = new ArrayList<>();
        Context context = toolbar.getContext();
        boolean isFont200Support = toolbar.isFont200Supported();
        // This check is VRomVersionUtils.isOverSeas, as in the other CollapsingItem helpers, while
        // many getters branch on isAarOverSeas instead. The two are separate checks, so keep
        // whichever one a method already uses when editing it.
        if (VRomVersionUtils.isOverSeas()) {
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_title_text_size_min_vos7_0) * 1.0f);
            if (isFont200Support) {
                expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0) * 1.0f);
            }
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_title_text_size_max_vos7_0) * 1.0f);
            collapseList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_title_text_size_vos7_0) * 1.0f);
        } else {
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_title_text_size_min_rom16_10) * 1.0f);
            if (isFont200Support) {
                expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_title_text_size_middle_rom16_10) * 1.0f);
            }
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_title_text_size_max_rom16_10) * 1.0f);
            collapseList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_title_text_size_rom16_0) * 1.0f);
        }
        // When isTitleSizeFixed() is true the expanded sizes are replaced by the single collapsed size, so the
        // title keeps one size in both states.
        if (toolbar.isTitleSizeFixed()) {
            expandList.clear();
            expandList.addAll(collapseList);
        }

        // Example: with font 200 support and isTitleSizeFixed() true, the expanded array holds
        // only the collapsed size, one entry, and the collapsed array holds that same size.
        collapsingItem.setTextSizes(toFloatArray(expandList), toFloatArray(collapseList), 0);
    }

    /**
     * Returns a pixel offset. AarOverSeas picks vos6 or vos5 through isGreaterThanVos5_0;
     * otherwise isFirstLevel selects the first-level rom13_5 dimension over the plain one.
     */
    public static int getTitleVerticalOffset(Context context, float romVersion, boolean isFirstLevel) {
        if (VRomVersionUtils.isAarOverSeas()) {
            return VResUtils.getDimensionPixelSize(context, (VRomVersionUtils.isGreaterThanVos5_0(context) ? VToolbarResIds.torviria_vtoolbar_titieview_delta_veroffset_vos6 : VToolbarResIds.torviria_vtoolbar_titieview_delta_veroffset_vos5));
        } else {
            return VResUtils.getDimensionPixelSize(context, (isFirstLevel ? VToolbarResIds.torviria_vtoolbar_titieview_first_delta_veroffset_rom13_5 : VToolbarResIds.torviria_vtoolbar_titieview_delta_veroffset_rom13_5));
        }
    }

    /**
     * Sets square logo icon sizes: both entries of each array hold the same pixel value, with the
     * expanded size from one dimension and the collapsed size from another.
     */
    public static void applyLogoIconSizes(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] logoSize = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            logoSize[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_logoview_icon_size_vos7_0);
            logoSize[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0);
        } else {
            logoSize[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_logoview_icon_size_rom16_0);
            logoSize[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0);
        }
        collapsingItem.setExpandedIconSize(new float[]{logoSize[0], logoSize[0]});
        collapsingItem.setCollapsedIconSize(new float[]{logoSize[1], logoSize[1]});
    }

    /**
     * Returns a dimension resource id, not pixels, exactly as getToolbarDefaultHeight does.
     */
    public static int getToolbarHeightCompat(VToolbar toolbar, boolean isLandStyle) {
        return getToolbarDefaultHeight(toolbar, isLandStyle);
    }

    /**
     * Sets square logo view sizes for the expanded and collapsed states, resolved from the vos7_0
     * or rom16_0 dimensions.
     */
    public static void applyLogoViewSizes(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] logoViewSize = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            logoViewSize[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_logoview_widthheight_vos7_0);
            logoViewSize[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0);
        } else {
            logoViewSize[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_logoview_widthheight_rom16_0);
            logoViewSize[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0);
        }
        collapsingItem.setExpandedViewSize(new float[]{logoViewSize[0], logoViewSize[0]});
        collapsingItem.setCollapsedViewSize(new float[]{logoViewSize[1], logoViewSize[1]});
    }

    /**
     * Returns a dimension resource id, not a pixel height. A recognised custom height type wins
     * first. Otherwise the order is: AarOverSeas by rom 7.0, landscape style, deviceType 2, flip
     * fold, domestic style 16, then a rom version ladder. Example: not overseas, portrait,
     * deviceType 1, not a flip fold, not style 16, rom 11.5 and heading level 2 give the
     * level_second_rom11_0 id.
     */
    public static int getToolbarDefaultHeight(VToolbar toolbar, boolean isLandStyle) {
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        int resourceId;
        int customType = toolbar.getToolBarHeightCustomType();
        if (customType == 84) {
            resourceId = VToolbarResIds.torviria_vtoolbar_default_height_rom13_5;
        } else if (customType == 60) {
            resourceId = VToolbarResIds.torviria_vtoolbar_default_height_type_60dp_rom14_0;
        } else if (customType == 56) {
            resourceId = VToolbarResIds.torviria_vtoolbar_default_height_type_56dp_rom14_0;
        } else if (customType == 49) {
            resourceId = VToolbarResIds.torviria_vtoolbar_default_height_type_49dp_rom16_0;
        } else if (customType == 45) {
            resourceId = VToolbarResIds.torviria_vtoolbar_default_height_type_45dp_rom16_0;
        } else if (customType == 44) {
            resourceId = VToolbarResIds.torviria_vtoolbar_default_height_type_44dp_rom16_0;
        } else {
            // Custom types other than the six listed keep -1, which is passed to isAvailableResId
            // below. When that check rejects it, the style rules decide.
            resourceId = -1;
        }

        //如果应用自定义了高度，以应用自定义为主，无论是否处于横屏模式
        if (VResUtils.isAvailableResId(resourceId)) {
            // The custom id is returned even in landscape style, and every later rule is skipped.
            return resourceId;
        }

        if (VRomVersionUtils.isAarOverSeas()) {
            // Versions from 7.0 get the vos7_0 height; earlier ones get vos5_0.
            return romVersion >= 7.0f ? VToolbarResIds.torviria_vtoolbar_default_height_vos7_0 : VToolbarResIds.torviria_vtoolbar_default_height_vos5_0;
        } else {
            if (isLandStyle) {
                // In landscape style, deviceType and flip fold are not consulted.
                return VRomVersionUtils.isDomesticStyle16(context) ? VToolbarResIds.torviria_vtoolbar_default_height_rom16_0 : VToolbarResIds.torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5;
            } else {
                // info: mode is pad or table dp
                if(toolbar.getResponsiveState().deviceType == 2){
                    return romVersion >= 16.0f ? VToolbarResIds.torviria_vtoolbar_padtablet_default_height_rom16_0 : VToolbarResIds.torviria_vtoolbar_padtablet_default_height_rom14_0;
                }

                if (VDeviceUtils.isFlipFold(toolbar.getContext())) {
                    return VToolbarResIds.torviria_vtoolbar_xflip_fold_default_height_rom13_5;
                }
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    return VToolbarResIds.torviria_vtoolbar_default_height_rom16_0;
                } else {
                    // The ladder compares the float version widened to double, so 13.0 itself
                    // takes the rom13_5 id. Every version below 9.0 gets rom4_5.
                    if (romVersion >= 13.0) {
                        return VToolbarResIds.torviria_vtoolbar_default_height_rom13_5;
                    } else if (romVersion >= 12.0) {
                        return VToolbarResIds.torviria_vtoolbar_default_height_rom12;
                    } else if (romVersion >= 11.0) {
                        // Only the 11.x band looks at the heading level: level 1 gets the
                        // first-level height and every other level gets the second-level one.
                        boolean isOneLevel = 1 == toolbar.getHeadingLevel();
                        if (isOneLevel) {
                            return VToolbarResIds.torviria_vtoolbar_default_height_level_first_rom11_0;
                        }
                        return VToolbarResIds.torviria_vtoolbar_default_height_level_second_rom11_0;
                    } else if (romVersion >= 9.0) {
                        return VToolbarResIds.torviria_vtoolbar_default_height_rom9;
                    } else if (romVersion >= 4.5) {
                        return VToolbarResIds.torviria_vtoolbar_default_height_rom4_5;
                    } else {
                        return VToolbarResIds.torviria_vtoolbar_default_height_rom4_5;
                    }
                }
            }
        }
    }

    /**
     * Sets square menu item icon sizes, expanded and collapsed, from the vos7_0 or rom16_0
     * dimensions.
     */
    public static void applyMenuItemIconSizes(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] menuItemSize = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            menuItemSize[0] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0));
            menuItemSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0));
        } else {
            menuItemSize[0] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0));
            menuItemSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0));
        }
        collapsingItem.setExpandedIconSize(new float[]{menuItemSize[0], menuItemSize[0]});
        collapsingItem.setCollapsedIconSize(new float[]{menuItemSize[1], menuItemSize[1]});
    }

    /**
     * Only domestic style 16 fills the sizes; on other styles both stay 0 and are still passed on.
     * The pixel sizes go through resetFontsizeIfneeded with level 3 on the overseas branch and
     * level 4 otherwise.
     */
    public static void applySymbolFontSizes(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] symbolSize = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (VRomVersionUtils.isOverSeas()) {
                symbolSize[0] = VFontSizeLimitUtils.resetFontsizeIfneeded(context, VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_symbol_font_size_vos7_0), 3);
                symbolSize[1] = VFontSizeLimitUtils.resetFontsizeIfneeded(context, VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_symbol_font_size_vos7_0), 3);
            } else {
                symbolSize[0] = VFontSizeLimitUtils.resetFontsizeIfneeded(context, VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_symbol_font_size_rom16_0), 4);
                symbolSize[1] = VFontSizeLimitUtils.resetFontsizeIfneeded(context, VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_symbol_font_size_rom16_0), 4);
            }
        }
        // Arguments go collapsed first, then expanded: entry 1, then entry 0. This is the reverse
        // of the order in applySubtitleTextSizes.
        collapsingItem.setSymbolFontSizes(symbolSize[1], symbolSize[0]);
    }

    /**
     * Both lists hold min then max, two entries each. Unlike applyExpandedTitleSizes, there is no
     * middle size and no fixed-size override.
     */
    public static void applyMenuItemTextSizes(VToolbar toolbar, CollapsingItem collapsingItem) {
        List<Float> expandList = new ArrayList<>();
        List<Float> collapseList = new ArrayList<>();
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0) * 1.0f);
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0) * 1.0f);
            collapseList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0) * 1.0f);
            collapseList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0) * 1.0f);
        } else {
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0) * 1.0f);
            expandList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0) * 1.0f);
            collapseList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0) * 1.0f);
            collapseList.add(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0) * 1.0f);
        }
        collapsingItem.setTextSizes(toFloatArray(expandList), toFloatArray(collapseList), 0);
    }

    /**
     * Reads one pixel size for the expanded subtitle and one for the collapsed subtitle, from
     * vos7_0 or rom16_0 ids.
     */
    public static void applySubtitleTextSizes(VToolbar toolbar, CollapsingItem collapsingItem) {
        float[] subtitleSize = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            subtitleSize[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_subtitle_text_size_vos7_0);
            subtitleSize[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_subtitle_text_size_vos7_0);
        } else {
            subtitleSize[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_subtitle_text_size_rom16_0);
            subtitleSize[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0);
        }
        // Passes the expanded size first, the collapsed size second, then 0 as the last argument.
        collapsingItem.setSubtitleTextSizes(subtitleSize[0], subtitleSize[1], 0);
    }

    /**
     * Returns what getTitleTextColor returns, which is a color resource id or the passed default,
     * not a resolved color.
     */
    public static int getTitleTextColorCompat(VToolbar toolbar, int defColor) {
        return getTitleTextColor(toolbar, defColor);
    }

    /**
     * Types for which isVisibleType is false (-1, 4, 5 and 6) get -2 in every slot. Visible types
     * 0 and 1 get a width and height dimension; other visible types keep -2 as the width and get a
     * height dimension. Example: type 2 is visible but not icon or text, so its width is -2.
     * Values are pixels stored as floats.
     */
    public static void applyMenuItemViewSizes(VToolbar toolbar, int actionViewType, CollapsingItem collapsingItem) {
        Context context = toolbar.getContext();
        float[] menuItemSize = new float[2];
        float[] menuItemCollapseSize = new float[2];

        if (!isVisibleType(actionViewType)) {
            menuItemSize[0] = -2;
            menuItemSize[1] = -2;
            menuItemCollapseSize[0] = -2;
            menuItemCollapseSize[1] = -2;
            // Returns right after setting both arrays, so no dimension is resolved for hidden
            // types.
            collapsingItem.setExpandedViewSize(menuItemSize);
            collapsingItem.setCollapsedViewSize(menuItemCollapseSize);
            return;
        }

        //初始大小
        if (VRomVersionUtils.isOverSeas()) {
            // isIconOrTextType is checked again for the collapsed sizes below, so each state makes
            // its own width choice.
            if (ToolbarStyles.isIconOrTextType(actionViewType)) {
                menuItemSize[0] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_view_width_vos7_0));
                menuItemSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0));
            } else {
                menuItemSize[0] = -2;
                menuItemSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0));
            }
        } else {
            if (ToolbarStyles.isIconOrTextType(actionViewType)) {
                menuItemSize[0] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_view_width_rom16_0));
                menuItemSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0));
            } else {
                menuItemSize[0] = -2;
                menuItemSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0));
            }
        }

        //折叠大小
        if (VRomVersionUtils.isOverSeas()) {
            if (ToolbarStyles.isIconOrTextType(actionViewType)) {
                menuItemCollapseSize[0] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_view_width_vos7_0));
                menuItemCollapseSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0));
            } else {
                menuItemCollapseSize[0] = -2;
                menuItemCollapseSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0));
            }
        } else {
            if (ToolbarStyles.isIconOrTextType(actionViewType)) {
                menuItemCollapseSize[0] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0));
                menuItemCollapseSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0));
            } else {
                menuItemCollapseSize[0] = -2;
                menuItemCollapseSize[1] = (VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0));
            }
        }


        collapsingItem.setExpandedViewSize(menuItemSize);
        collapsingItem.setCollapsedViewSize(menuItemCollapseSize);
    }

    /**
     * Returns three pixel sizes: plain icon, landscape style icon and icon with background. On the
     * domestic path, versions strictly above 15 pick the rom16_0 ids for the first two, so 15.0
     * gets rom13_5 and 15.5 gets rom16_0. The background size there always comes from rom16_0.
     */
    public static int[] getMenuIconSizes(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] sizes = new int[3];
        if (VRomVersionUtils.isAarOverSeas()) {
            sizes[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_vos7_0);
            sizes[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0);
            sizes[2] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0);
        } else {
            float romVersion = toolbar.getRomVersion();
            sizes[0] = VResUtils.getDimensionPixelSize(context, romVersion > 15f ? VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_rom16_0 : VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_rom13_5);
            sizes[1] = VResUtils.getDimensionPixelSize(context, romVersion > 15f ? VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 : VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
            sizes[2] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0);
        }
        return sizes;
    }

    /**
     * extraMargin is in dp and is added to both entries. [0] is start and [1] is end, in pixels;
     * isLandStyle() picks the landstyle end margin.
     */
    public static int[] getInternalToolbarMargins(VToolbar toolbar, int extraMargin) {
        Context context = toolbar.getContext();
        // isLandStyle() changes only the end margin; the start margin has no landscape variant.
        // Example: extraMargin 4 adds dp2Px(4) to both entries.
        boolean isLand = toolbar.isLandStyle();
        int[] margins = new int[2];
        if (VRomVersionUtils.isAarOverSeas()) {
            margins[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0) + VResUtils.dp2Px(extraMargin);
            margins[1] = VResUtils.getDimensionPixelSize(context, isLand ? VToolbarResIds.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0 : VToolbarResIds.torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0) + VResUtils.dp2Px(extraMargin);
            return margins;
        }
        margins[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5) + VResUtils.dp2Px(extraMargin);
        margins[1] = VResUtils.getDimensionPixelSize(context, isLand ? VToolbarResIds.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 : VToolbarResIds.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5) + VResUtils.dp2Px(extraMargin);
        return margins;
    }

    /**
     * Extra title margin in dp for a title margin dimen type, or Integer.MIN_VALUE when the type is not set.
     */
    public static int getTitleMarginDimen(int titleMarginDimenType) {
        // Types 48 to 61 map to dp values, and each AarOverSeas value is exactly 2 dp below the
        // other branch. For example, type 50 gives -2 overseas and 0 otherwise. Type 62 and any
        // other value give Integer.MIN_VALUE, which callers test before calling dp2Px.
        switch (titleMarginDimenType) {
            case 48:
                return VRomVersionUtils.isAarOverSeas() ? -10 : -8;
            case 49:
                return VRomVersionUtils.isAarOverSeas() ? -6 : -4;
            case 50:
                return VRomVersionUtils.isAarOverSeas() ? -2 : 0;
            case 51:
                return VRomVersionUtils.isAarOverSeas() ? 0 : 2;
            case 52:
                return VRomVersionUtils.isAarOverSeas() ? 2 : 4;
            case 53:
                return VRomVersionUtils.isAarOverSeas() ? 4 : 6;
            case 54:
                return VRomVersionUtils.isAarOverSeas() ? 6 : 8;
            case 55:
                return VRomVersionUtils.isAarOverSeas() ? 12 : 14;
            case 56:
                return VRomVersionUtils.isAarOverSeas() ? 14 : 16;
            case 57:
                return VRomVersionUtils.isAarOverSeas() ? 17 : 19;
            case 58:
                return VRomVersionUtils.isAarOverSeas() ? 20 : 22;
            case 59:
                return VRomVersionUtils.isAarOverSeas() ? 74 : 76;
            case 60:
                return VRomVersionUtils.isAarOverSeas() ? 100 : 102;
            case 61:
                return VRomVersionUtils.isAarOverSeas() ? 202 : 204;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Returns four pixel values: start and end padding, then the panel start and end padding. A
     * title margin type handled by getTitleMarginDimen adds that fixed dp offset to all four and
     * returns at once. Otherwise the method adds an offset built from landscape style, deviceType,
     * flip fold, rom version and the responsive grid margins. The padding and panelPadding arrays
     * hold resource ids until they are resolved.
     */
    public static int[] getTitleMarginPadding(VToolbar toolbar, float romVersion, ResponsiveState responsiveState, Context context) {
        int titleMarginDimenType = toolbar.getTitleMarginDimenType();
        int[] padding = new int[2];
        int[] panelPadding = new int[2];
        boolean isLand = toolbar.isLandStyle();
        int[] results = new int[4];

        // Holds the grid margin in pixels from the responsive layout spec. It stays 0 when the
        // state has no grid layout, which turns off the grid-based offset below.
        int subInternalToolbarGridMarginsUI14 = 0;

        GridLayoutSpec gridLayoutSpec = responsiveState.getGridLayout();
        if (null != gridLayoutSpec) {
            subInternalToolbarGridMarginsUI14 = VResUtils.dp2Px(gridLayoutSpec.getMargins());
        }

        // On large screens with all-side grid classes the toolbar's land edge replaces the grid margins
        int gridMarginsUI14ForPadLand = 0;
        int s = responsiveState.deviceType;
        // deviceType 1 or 4, any bit of the 0xf0 mask set in flags, and a grid layout value of at
        // least 4 together select the toolbar's grid land edge.
        boolean isPadAllSide = (s == 1 || s == 4)
                && (responsiveState.flags & 0xf0) != 0
                && gridLayoutSpec != null
                && gridLayoutSpec.getLayout() >= 4;
        if (isPadAllSide) {
            gridMarginsUI14ForPadLand = toolbar.getGridLandEdge();
        }
        // A land edge of 0 keeps the grid spec margin, so only a nonzero edge replaces it.
        if (gridMarginsUI14ForPadLand != 0) {
            subInternalToolbarGridMarginsUI14 = gridMarginsUI14ForPadLand;
        }

        if (VRomVersionUtils.isAarOverSeas()) {
            // On AarOverSeas, versions above vos5 use the vos6_0 padding and editmode panel
            // padding ids; earlier ones use the vos5_0 ids. Start and end panel padding share one
            // id.
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                padding[0] = VToolbarResIds.torviria_vtoolbar_padding_start_vos6_0;
                padding[1] = VToolbarResIds.torviria_vtoolbar_padding_end_vos6_0;
            } else {
                padding[0] = VToolbarResIds.torviria_vtoolbar_padding_start_vos5_0;
                padding[1] = VToolbarResIds.torviria_vtoolbar_padding_end_vos5_0;
            }

            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                panelPadding[0] = VToolbarResIds.torviria_vtoolbar_editmode_padding_startend_vos6_0;
                panelPadding[1] = VToolbarResIds.torviria_vtoolbar_editmode_padding_startend_vos6_0;
            } else {
                panelPadding[0] = VToolbarResIds.torviria_vtoolbar_edit_padding_startend_vos5_0;
                panelPadding[1] = VToolbarResIds.torviria_vtoolbar_edit_padding_startend_vos5_0;
            }

            int padding_offset = getTitleMarginDimen(titleMarginDimenType);
            // Example: on this path type 52 gives 2 dp, so dp2Px(2) is added to each of the four
            // resolved paddings.
            if (padding_offset != Integer.MIN_VALUE) {
                results[0] = VResUtils.getDimensionPixelSize(context, padding[0]);
                results[1] = VResUtils.getDimensionPixelSize(context, padding[1]);
                results[2] = VResUtils.getDimensionPixelSize(context, panelPadding[0]);
                results[3] = VResUtils.getDimensionPixelSize(context, panelPadding[1]);
                int marginOffset = VResUtils.dp2Px(padding_offset);
                results[0] += marginOffset;
                results[1] += marginOffset;
                results[2] += marginOffset;
                results[3] += marginOffset;
                return results;
            }

            // Without a type offset, landscape style adds 3 dp. On domestic style 16 with a
            // nonzero grid margin and a deviceType other than 2, the grid margin minus 26 dp
            // replaces that value, so the 3 dp landscape offset is dropped.
            padding_offset = VResUtils.dp2Px(context, isLand ? 3.0f : 0.0f);
            if (VRomVersionUtils.isDomesticStyle16(toolbar.getContext()) && subInternalToolbarGridMarginsUI14 != 0 && responsiveState.deviceType != 2) {
                padding_offset = subInternalToolbarGridMarginsUI14 - VResUtils.dp2Px(26);
            }

            results[0] = VResUtils.getDimensionPixelSize(context, padding[0]) + padding_offset;
            results[1] = VResUtils.getDimensionPixelSize(context, padding[1]) + padding_offset;
            results[2] = VResUtils.getDimensionPixelSize(context, panelPadding[0]) + padding_offset;
            results[3] = VResUtils.getDimensionPixelSize(context, panelPadding[1]) + padding_offset;
            return results;
        }

        padding[0] = VToolbarResIds.torviria_vtoolbar_padding_start_rom13_5;
        padding[1] = VToolbarResIds.torviria_vtoolbar_padding_end_rom13_5;
        results[0] = VResUtils.getDimensionPixelSize(context, padding[0]);
        results[1] = VResUtils.getDimensionPixelSize(context, padding[1]);
        // On this path the panel padding repeats the start and end padding rather than using a
        // separate id.
        results[2] = results[0];
        results[3] = results[1];
        int padding_offset = getTitleMarginDimen(titleMarginDimenType);
        if (padding_offset != Integer.MIN_VALUE) {
            int marginOffset = VResUtils.dp2Px(padding_offset);
            results[0] += marginOffset;
            results[1] += marginOffset;
            results[2] += marginOffset;
            results[3] += marginOffset;
            return results;
        }

        double d = romVersion;
        // The version and device offsets reuse getTitleMarginDimen values, and isAarOverSeas is
        // false here. So deviceType 2 gives 6 dp, flip fold 2 dp, rom 11.0 and up 0 dp, rom 3.0 up
        // to 11 -8 dp, rom 2.6 up to 3.0 0 dp, and anything below that -8 dp.
        if (responsiveState.deviceType == 2) {
            padding_offset = VResUtils.dp2Px(getTitleMarginDimen(53));
        } else if (VDeviceUtils.isFlipFold(context)) {
            padding_offset = VResUtils.dp2Px(getTitleMarginDimen(51));
        } else if (romVersion >= 11.0f) {
            padding_offset = VResUtils.dp2Px(getTitleMarginDimen(50));
        } else if (d >= 3.0) {
            padding_offset = VResUtils.dp2Px(getTitleMarginDimen(48));
        } else if (d >= 2.6) {
            padding_offset = VResUtils.dp2Px(getTitleMarginDimen(50));
        } else {
            padding_offset = VResUtils.dp2Px(getTitleMarginDimen(48));
        }

        int landToolbarOffset = toolbar.isLandStyle() ? VResUtils.dp2Px(3) : 0;
        // Unlike the overseas branch, this grid case adds to the version offset and subtracts 24
        // dp. Example: rom 14, deviceType 1, no flip fold, style 16 and a grid margin of dp2Px(24)
        // give 0 + dp2Px(24) - dp2Px(24). The base padding is left unchanged.
        if (VRomVersionUtils.isDomesticStyle16(toolbar.getContext()) && subInternalToolbarGridMarginsUI14 != 0 && responsiveState.deviceType != 2) {
            padding_offset = padding_offset + subInternalToolbarGridMarginsUI14 - VResUtils.dp2Px(24);
        } else {
            // Other cases add only the 3 dp landscape offset, or nothing in portrait.
            padding_offset = padding_offset + landToolbarOffset;
        }

        results[0] += padding_offset;
        results[1] += padding_offset;
        results[2] += padding_offset;
        results[3] += padding_offset;
        return results;
    }

    /**
     * Style 16 gives 4 overseas or 5 otherwise; other styles give 5 when isMaxDisplay(context, 6)
     * holds and 6 otherwise. These are the numbers applyEditLayoutFontScale picks for the buttons.
     * That method, however, reads the overseas flag from VReflectionUtils rather than
     * VRomVersionUtils, and it always uses 6 for deviceType 2, which this method does not check.
     */
    public static int getMaxFontScaleLevel(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isOversea = VRomVersionUtils.isOverSeas();
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            return isOversea ? 4 : 5;
        } else {
            boolean maxDisplay = VFontSizeLimitUtils.isMaxDisplay(context, 6);
            return maxDisplay ? 5 : 6;
        }
    }

    /**
     * Landscape style counterpart of getNavigationViewMinSize, in the same order: min width, then
     * min height, in pixels.
     */
    public static int[] getNavigationViewLandMinSize(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] sizes = new int[2];// min width and min height
        if (VRomVersionUtils.isAarOverSeas()) {
            sizes[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0);
            sizes[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0);
        } else {
            sizes[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
            sizes[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
        }
        return sizes;
    }

    /**
     * Copies the list into a primitive array in order, with the length taken from
     * VCollectionUtils.size. Each element goes through VStringUtils.safeUnboxFloat with 0 as its
     * fallback. Example: [12.0, 30.0] becomes {12, 30}.
     */
    public static float[] toFloatArray(List<Float> list) {
        int size = VCollectionUtils.size(list);
        float[] array = new float[size];
        for (int i = 0; i < size; i++) {
            array[i] = VStringUtils.safeUnboxFloat(list.get(i), 0);
        }
        return array;
    }

    /**
     * Overseas and deviceType 2 both give false, and a null responsiveState skips the device
     * check. uiMode 1 gives true for versions up to 4.5. Other modes need isRom14 false, and then
     * reduce to versions below 11 or from 13 up to but not including 14. Examples: 10.0 true, 12.0
     * false, 13.8 true, 14.0 false.
     */
    public static boolean shouldApplyCustomTint(Context context, float romVersion, int uiMode, boolean isRom14, ResponsiveState responsiveState) {
        if (VRomVersionUtils.isOverSeas()) {
            return false;
        }
        if (null != responsiveState && responsiveState.deviceType == 2) {
            return false;
        }

        if (uiMode == 1) {
            return !(romVersion > 4.5f);
        } else {
            return !isRom14 && (!(romVersion >= 14) && (romVersion <= 13.5f && romVersion >= 13.0f || !(11 <= romVersion) || !(romVersion < 13)));
        }
    }

    /**
     * Builds a new rounded drawable on each call. Overseas, as checked through VReflectionUtils,
     * uses a 100 dp radius; otherwise the radius comes from VThemeIconUtils.getFilletByStyle.
     * Types 5 and 2 get a stroke colored by the list and no fill. Every other type is filled with
     * the list. applyMenuBackgroundTint later switches an existing drawable between these two
     * forms.
     */
    public static GradientDrawable createMenuBackground(Context context, int uiType, ColorStateList strokeStateList) {
        GradientDrawable menuItemBackground = new GradientDrawable();
        float corner;
        boolean oversea = VReflectionUtils.isOverSeas();
        if (oversea) {
            corner = VResUtils.dp2Px(100);
        } else {
            corner = VThemeIconUtils.getFilletByStyle(context, 102, true);
        }
        menuItemBackground.setCornerRadius(corner);
        // With -1 for both, getIntrinsicWidth and getIntrinsicHeight report -1, so the drawable
        // sizes to the bounds its view gives it.
        menuItemBackground.setSize(-1, -1);
        if (ToolbarStyles.isFiveOrTwoType(uiType)) {
            menuItemBackground.setStroke(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), strokeStateList);
        } else {
            menuItemBackground.setColor(strokeStateList);
        }
        return menuItemBackground;
    }

    /**
     * Lines that the title may take while the bar collapses: two, the fewest with which the title
     * view keeps its ellipsized one-line text for the collapsed bar (VToolbarTitleView).
     */
    public static int getTitleLines(VToolbar toolbar) {
        return 2;
    }

    /**
     * Returns {width, height}, and a null drawable gives {0, 0}. A BitmapDrawable uses its minimum
     * size; other drawables use their intrinsic size, which can be -1 for a drawable that has
     * none, such as a ColorDrawable.
     */
    public static int[] getDrawableSize(Drawable drawable) {
        int[] size = new int[2];
        if (drawable == null) {
            return size;
        }
        boolean isBitmapDrawable = drawable instanceof BitmapDrawable;
        size[0] = isBitmapDrawable ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
        size[1] = isBitmapDrawable ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
        return size;
    }

    /**
     * Returns a new Rect filled with the drawable's bounds, so changing it does not move the
     * drawable. A null drawable gives an empty Rect.
     */
    public static Rect getDrawableBounds(Drawable drawable) {
        Rect rect = new Rect();
        if (drawable == null) {
            return rect;
        }
        rect.set(drawable.getBounds());
        return rect;
    }

    /**
     * Returns the pixel gap between the navigation view and the title. AarOverSeas picks by rom
     * 7.0, then by isGreaterThanVos5_0. Elsewhere the isIconOrTextType argument alone decides:
     * true picks the landstyle rom13_5 dimension and false the plain one.
     */
    public static int getNavigationTitleMargin(VToolbar toolbar, boolean isIconOrTextType) {
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();

        if (VRomVersionUtils.isAarOverSeas()) {
            return VResUtils.getDimensionPixelSize(context, (romVersion >= 7.0 ? VToolbarResIds.torviria_vtoolbar_margin_between_navigation_and_title_vos7_0 :
                    (VRomVersionUtils.isGreaterThanVos5_0(context)
                            ? VToolbarResIds.torviria_vtoolbar_margin_between_navigation_and_title_vos6_0
                            : VToolbarResIds.torviria_vtoolbar_margin_between_navigation_and_title_vos5_0)));
        } else {
            return VResUtils.getDimensionPixelSize(context, isIconOrTextType
                    ? VToolbarResIds.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5
                    : VToolbarResIds.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5);
        }
    }

    /**
     * Returns two color resource ids, circle then point. Non-domestic styles always get the rom15
     * black style pair, whatever menu_uitype is. Domestic styles map types 0, 2, -1 and 1,
     * choosing rom15 or rom14 ids through isDomesticStyle15. Any other type leaves both entries 0.
     */
    public static int[] getMenuCircleColors(Context context, float romVersion, int menu_uitype) {
        int[] circleColors = new int[2];
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            circleColors[0] = ToolbarColorResIds.torviria_vtoolbar_circle_color_black_style_rom15_0;
            circleColors[1] = ToolbarColorResIds.torviria_vtoolbar_point_color_black_style_rom15_0;
            return circleColors;
        }
        if (menu_uitype == 0) {
            circleColors[0] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_circle_color_black_style_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_circle_color_black_style_rom14_0;
            circleColors[1] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_point_color_black_style_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_point_color_black_style_rom14_0;
        } else if (menu_uitype == 2) {
            circleColors[0] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0;
            circleColors[1] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_point_color_black_style_nonight_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_point_color_black_style_nonight_rom14_0;
        } else if (menu_uitype == -1) {
            circleColors[0] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_circle_color_white_style_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_circle_color_white_style_rom14_0;
            circleColors[1] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_point_color_white_style_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_point_color_white_style_rom14_0;
        } else if (menu_uitype == 1) {
            circleColors[0] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0;
            circleColors[1] = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_point_color_white_style_nonight_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_point_color_white_style_nonight_rom14_0;
        }

        return circleColors;
    }

    /**
     * Replaces any accessibility delegate already set on the view. Accessibility services then see
     * the node as neither clickable nor long-clickable, while click listeners set on the view
     * itself still work.
     */
    public static void disableAccessibilityClick(View view) {

        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // super fills the node first and the flags and actions are cleared afterwards;
                // clearing them before super would let the defaults put them back.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * Returns a resolved color value. In night mode a global theme color is looked up first, and a
     * result of 0 falls back to the theme color for the edit button key, whose own default is the
     * theme main color. Outside night mode that theme lookup is the only path.
     */
    public static int getEditButtonTextColor(Context context, boolean isNightMode) {
        if (isNightMode) {
            final int backgroundcolor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, -1, isNightMode, "title_btn_text_defualt_normal_light"));
            if (backgroundcolor == 0) {
                return VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
            } else {
                return backgroundcolor;
            }
        } else {
            return VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
        }
    }

    /**
     * Returns a dimension resource id. deviceType 2 is checked before isLand, so a landscape
     * tablet still gets the padtablet id.
     */
    public static int getMenuItemMarginParent(float romVersion, ResponsiveState responsiveState, boolean isLand) {
        if (responsiveState.deviceType == 2) {
            return VToolbarResIds.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5;
        }

        if (isLand) {
            return VToolbarResIds.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5;
        } else {
            return VToolbarResIds.torviria_vtoolbar_menu_item_margin_parent_rom13_5;
        }
    }

    /**
     * Returns a dimension resource id. AarOverSeas always returns the landstyle vos5_0 id, whether
     * or not isLand is set. On the domestic path, deviceType 2 picks by rom 16.0 before isLand is
     * looked at.
     */
    public static int getMenuItemMargin(Context context, float romVersion, ResponsiveState responsiveState, boolean isLand) {
        if (VRomVersionUtils.isAarOverSeas()) {
            return VToolbarResIds.torviria_vtoolbar_landstyle_menu_item_margin_vos5_0;
        } else {
            if(responsiveState.deviceType == 2){
                return romVersion >= 16.0f ? VToolbarResIds.torviria_vtoolbar_padtablet_menu_item_margin_rom16_0 : VToolbarResIds.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5;
            }
            if (isLand) {
                return VToolbarResIds.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5;
            } else {
                return VToolbarResIds.torviria_vtoolbar_menu_item_margin_rom13_5;
            }
        }
    }

    /**
     * Any nonzero logoSize, negative included, is returned unchanged. Only 0 falls back to a pixel
     * size from the padtablet or plain rom13_5 dimension.
     */
    public static int getLogoWidthHeight(Context context, int logoSize, ResponsiveState responsiveState) {
        if (logoSize != 0) {
            return logoSize;
        }

        if (responsiveState.deviceType == 2) {
            return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5);
        } else {
            return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_logo_widthheight_rom13_5);
        }
    }

    /**
     * Returns a resolved color. Night mode ignores responsiveState and defaultColor and uses the
     * same global lookup as the night branch of getTitleButtonColor. Otherwise defaultColor is
     * treated as a color resource id and resolved through VResUtils, except that large screens and
     * newer roms take the theme menu text color. A null responsiveState falls back to defaultColor
     * before isLargeScreenOrRom is reached.
     */
    public static int getTitleColorByState(Context context, float romVersion, boolean isNightMode, ResponsiveState responsiveState, int defaultColor) {
        if (isNightMode) {
            return VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, VGlobalThemeUtils.getGlobalIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
        }

        if (null == responsiveState) {
            return VResUtils.getColor(context, defaultColor);
        }

        if (isLargeScreenOrRom(romVersion, responsiveState)) {
            return getTitleButtonColor(context, false);
        } else {
            return VResUtils.getColor(context, defaultColor);
        }
    }

    /**
     * True for deviceType 2, for AarOverSeas as reported by VDeviceUtils rather than
     * VRomVersionUtils, or for rom 14.0 and up. responsiveState must not be null, since deviceType
     * is read first.
     */
    public static boolean isLargeScreenOrRom(float romVersion, ResponsiveState responsiveState) {
        int curState = responsiveState.deviceType;
        boolean useNewLogic = curState == 2
                || VDeviceUtils.isAarOverSeas()
                || (romVersion >= 14.0);
        return useNewLogic;
    }

    /**
     * Returns {width, height} in pixels. The width always comes from the menu_item_width id of the
     * branch; only the height changes with the rom version: vos7_0 from 7.0 overseas, rom16_0 from
     * 16.0 otherwise.
     */
    public static int[] getMenuItemSize(float romVersion, Context context) {
        if (VRomVersionUtils.isAarOverSeas()) {
            int[] widthHeight = new int[2];
            if (romVersion >= 7.0) {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_width_vos5_0);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_height_vos7_0);
            } else {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_width_vos5_0);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_height_vos5_0);
            }
            return widthHeight;
        } else {
            int[] widthHeight = new int[2];
            widthHeight[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_width_rom13_5);
            if (romVersion >= 16.0) {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_width_rom13_5);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_height_rom16_0);
            } else {
                widthHeight[0] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_width_rom13_5);
                widthHeight[1] = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_height_rom13_5);
            }
            return widthHeight;
        }
    }

    /**
     * Returns the pixel start inset for a title without navigation. Two cases return fixed dp
     * values rather than dimensions: above vos6 gives 13 dp, and domestic style 16 gives 18 dp.
     * isLand matters only on the older domestic path.
     */
    public static int getTitleViewInsetStart(float romVersion, Context context, boolean isLand) {
        if (VRomVersionUtils.isAarOverSeas()) {
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                return VResUtils.dp2Px(13);
            } else {
                return VResUtils.getDimensionPixelSize(context, VRomVersionUtils.isGreaterThanVos5_0(context) ? VToolbarResIds.torviria_vtoolbar_titleview_nonavigation_inset_start_vos6_0 : VToolbarResIds.torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0);
            }
        } else {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                return VResUtils.dp2Px(18);
            } else {
                return VResUtils.getDimensionPixelSize(context, (isLand ? VToolbarResIds.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5 : VToolbarResIds.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5));
            }
        }
    }

    /**
     * Returns the pixel fading edge length that applySingleLineEllipsis gives marquee titles.
     */
    public static int getMarqueeFadeLength(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isAarOverSeas()) {
            return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0);
        } else {
            return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0);
        }
    }

    /**
     * Returns a color resource id. Non-domestic styles map the four theme styles to vos5_0 ids and
     * then let getRamlessTitleColor override them. Domestic styles pick rom16_0 on style 16,
     * rom13_5 when isOS4_0 holds, and rom15_0 otherwise. When H() is true, the id then passes
     * through a global theme identifier lookup with the mapped id as its fallback. An unknown
     * style id keeps the caller's defaultColor.
     */
    public static int getTitleTextColor(VToolbar toolbar, int defaultColor) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isNightMode = toolbar.H();
        int uiType = toolbar.getVToolbarCurThemeResId();
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || uiType == ToolbarStyleIds.Torviria_VToolBar) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_vos5_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_vos5_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
            }
            // On this path H() is not consulted, unlike the domestic branch.
            return getRamlessTitleColor(toolbar, defaultColor);
        } else {
            if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || uiType == ToolbarStyleIds.Torviria_VToolBar) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_rom16_0;
                } else if (VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_rom13_5;
                } else {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_rom15_0;
                }
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
                } else if (VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
                } else {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
                }
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_rom16_0;
                } else if (VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_rom13_5;
                } else {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_rom15_0;
                }
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
                } else if (VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
                } else {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
                }
            }

            if (isNightMode) {
                defaultColor = VGlobalThemeUtils.getGlobalIdentifier(context, defaultColor, isNightMode, "window_Title_Color_light", "color", "vivo");
            }
        }
        return defaultColor;
    }

    /**
     * Only AarOverSeas on a ram-less screen with an available defaultColor id is remapped; every
     * other case returns defaultColor unchanged. The default and black styles map to the ramless
     * title ids, and the two white styles map to the ramless menu text color ids.
     */
    public static int getRamlessTitleColor(VToolbar toolbar, int defaultColor) {
        if (VRomVersionUtils.isAarOverSeas() && VDeviceUtils.isRamLessScreen() && VResUtils.isAvailableResId(defaultColor)) {
            if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_ramless_vos5_0;
            } else if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
            } else if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
            } else if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
            }
        }
        return defaultColor;
    }

    public static boolean isFiveOrTwoType(int uiType) {
        return uiType == 5 || uiType == 2;
    }

    public static boolean isSixOrThreeType(int uitype) {
        return uitype == 6 || uitype == 3;
    }

    /**
     * Reflection runs once per process and its outcome is kept in cachedMarqueeUnsupported, while
     * the style check runs on every call. Marquee is reported only when TextView has a no-argument
     * startMarquee method and the context is domestic style 16.
     */
    public static boolean supportsMarquee(VToolbar toolbar) {
        if (null == cachedMarqueeUnsupported) {
            cachedMarqueeUnsupported = null == VReflectionUtils.getDeclaredMethod(TextView.class, "startMarquee", new Class[0]);
        }
        // safeUnboxBoolean reads the cached flag with false as its fallback.
        if (VStringUtils.safeUnboxBoolean(cachedMarqueeUnsupported, false)) {
            return false;
        }
        if (VRomVersionUtils.isDomesticStyle16(toolbar.getContext())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the pixel divider height. AarOverSeas picks by rom 7.0. Otherwise deviceType 2
     * selects the padtablet pair, and isRomLessThanOS5_0 chooses rom13_5 ids over rom15_0. A null
     * responsiveState is allowed on the domestic path and counts as not deviceType 2.
     */
    public static int getHorizontalDividerHeight(Context context, ResponsiveState responsiveState, float romVersion) {
        if (VRomVersionUtils.isAarOverSeas()) {
            return VResUtils.getDimensionPixelSize(context, romVersion >= 7.0f ? VToolbarResIds.torviria_vtoolbar_horizontal_divider_height_vos7_0 : VToolbarResIds.torviria_vtoolbar_horizontal_divider_height_vos5_0);
        } else {
            int id;
            if (responsiveState != null && responsiveState.deviceType == 2) {
                id = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? VToolbarResIds.torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5 : VToolbarResIds.torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0;
            } else {
                id = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? VToolbarResIds.torviria_vtoolbar_horizontal_divider_height_rom13_5 : VToolbarResIds.torviria_vtoolbar_horizontal_divider_height_rom15_0;
            }
            return VResUtils.getDimensionPixelSize(context, id);
        }
    }

    /**
     * Returns the pixel gap between title and subtitle, or 0 without a subtitle. On the domestic
     * path, deviceType 2 with heading 2 uses the padtablet first-title id from rom 16.0 and the
     * second-title rom16_0 id below it. Other heading levels on deviceType 2 step through rom 16.0
     * and 14.0. Off deviceType 2, heading 1 picks by rom 14.0, and every other level gets the
     * second-title rom16_0 id at any version.
     */
    public static int getTitleSubtitleGap(VToolbar toolbar, boolean hasSubTitle) {
        if (!hasSubTitle) {
            return 0;
        }

        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isAarOverSeas()) {
            return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0);
        } else {
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (2 == toolbar.getHeadingLevel()) {
                    return VResUtils.getDimensionPixelSize(context, romVersion >= 16.0f ? VToolbarResIds.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0 : VToolbarResIds.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
                } else {
                    return VResUtils.getDimensionPixelSize(context, romVersion >= 16.0f ? VToolbarResIds.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0 : (romVersion >= 14.0f ? VToolbarResIds.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0 : VToolbarResIds.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5));
                }
            } else {
                if (1 == toolbar.getHeadingLevel()) {
                    return VResUtils.getDimensionPixelSize(context, romVersion >= 14.0f ? VToolbarResIds.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0 : VToolbarResIds.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5);
                }
                return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
            }
        }
    }

    public static int getTitleSubtitleGapCompat(VToolbar toolbar, boolean hasSubTitle) {
        return getTitleSubtitleGap(toolbar, hasSubTitle);
    }

    /**
     * Returns the pixel padding of a menu item's UI-mode background. On domestic styles, and
     * overseas from rom 7.0, text types (4, 5, 6 and types outside -1 to 6) get the txt ids and
     * types 0 to 3 get the icon ids. -1 matches neither and returns an empty Rect. Overseas before
     * 7.0 uses one id set for every type, -1 included.
     */
    public static Rect getMenuUiModePadding(VToolbar toolbar, int actionViewType) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        Rect rect = new Rect();
        if (VRomVersionUtils.isAarOverSeas()) {
            if (romVersion >= 7.0f) {
                if (ToolbarStyles.isTextMenuItem(actionViewType)) {
                    rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    rect.top = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0);
                    rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0);
                } else if (ToolbarStyles.isVisibleType(actionViewType)) {
                    rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    rect.top = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0);
                    rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0);
                }
            } else {
                rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                rect.top = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0);
                rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0);
            }
        } else {
            if (ToolbarStyles.isTextMenuItem(actionViewType)) {
                rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
                rect.top = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0);
                rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0);
            } else if (ToolbarStyles.isVisibleType(actionViewType)) {
                rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
                rect.top = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0);
                rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0);
            }

        }
        return rect;
    }

    /**
     * Returns the pixel extra line spacing for menu text: vos5_0 for non-domestic styles and
     * rom13_5 otherwise.
     */
    public static int getMenuLineSpacing(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (!VRomVersionUtils.isDomesticStyle(toolbar.getContext())) {
            return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_text_linespacingextra_vos5_0);
        } else {
            return VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_text_linespacingextra_rom13_5);
        }
    }

    public static boolean isThreeOrTwoType(int uiType) {
        return uiType == 3 || uiType == 2;
    }

    /**
     * 1 and 2 both pass the global-mode isMenuModeType gate, so the result is true for exactly 1
     * and 2. Type 3 passes the gate but fails the comparison.
     */
    public static boolean isOneOrTwoType(int uitype) {
        if (!ToolbarStyles.isMenuModeType(uitype, true)) {
            return false;
        }
        return uitype == 1
                || uitype == 2;
    }

    /**
     * -1 is never a menu mode type; 4, 5 and 6 match when isGlobalMode is false,
     * 0 to 3 match when it is true, any other type always matches.
     */
    public static boolean isMenuModeType(int uitype, boolean isGlobalMode) {
        if (uitype == -1) {
            return false;
        }
        if (uitype == 4
                || uitype == 5
                || uitype == 6) {
            return !isGlobalMode;
        }
        if (uitype == 0
                || uitype == 1
                || uitype == 2
                || uitype == 3) {
            return isGlobalMode;
        }
        return true;
    }

    /**
     * Returns true only for heading level 2 with eidtMode true and fromBuildMenuItems false, and
     * only when all of these hold: responsiveState exists, its width type is not 2 or 8, width
     * type 16 is not on display id 1, ResponsiveStateUtils does not exclude its flags, and
     * windowStatus gives 2 grid columns. Every other case returns false.
     */
    public static boolean isHeadingTwoNotEdit(VToolbar toolbar, boolean fromBuildMenuItems, boolean eidtMode) {
        ResponsiveState responsiveState = toolbar.getResponsiveState();
        if (null == responsiveState) {
            return false;
        }
        if (toolbar.getHeadingLevel() != 2) {
            return false;
        }
        if (fromBuildMenuItems) {
            return false;
        }
        if (!eidtMode) {
            return false;
        }
        if (responsiveState.getWidthType() == 2) {
            return false;
        }
        if (responsiveState.getWidthType() == 8) {
            return false;
        }
        if (responsiveState.getWidthType() == 16) {
            // Width type 16 is rejected only on display 1; on any other display id the checks
            // continue. responsiveState.display must not be null here.
            int displayId = responsiveState.display.getDisplayId();
            if (1 == displayId) {
                return false;
            }
        }

        if (ResponsiveStateUtils.isExcludedState(responsiveState.flags)) {
            return false;
        }
        if (ResponsiveStateUtils.getGridColumns(responsiveState.windowStatus) == 2) {
            return true;
        }
        return false;
    }

    /**
     * 0 passes the global-mode gate, so the result equals actionViewType == 0, the same as
     * isZeroType.
     */
    public static boolean isZeroOnlyType(int actionViewType) {
        if (!isMenuModeType(actionViewType, true)) {
            return false;
        }
        return actionViewType == 0;
    }

    /**
     * True for exactly 3, since the global-mode gate lets 3 through.
     */
    public static boolean isSpecialThreeType(int uiType) {
        if (!isMenuModeType(uiType, true)) {
            return false;
        }
        return uiType == 3;
    }

    /**
     * Returns a resolved color. Night mode resolves a nested global identifier lookup, in which
     * the inner lookup supplies the fallback for the outer one. The day path reads the theme menu
     * text color, defaulting to the theme main color.
     */
    public static int getTitleButtonColor(Context context, boolean isNightMode) {
        if (isNightMode) {
            return VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, VGlobalThemeUtils.getGlobalIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
        } else {
            return VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
        }
    }

    /**
     * Returns a color resource id. Non-domestic styles pass defaultColor straight to
     * getRamlessTitleColor with no style mapping first, unlike getTitleTextColor. Domestic styles
     * map the default and black styles to rom13_5 ids and the white styles to vos5_0 ids. An
     * unknown style keeps defaultColor.
     */
    public static int getMenuTextColor(VToolbar toolbar, int defaultColor) {
        if (!VRomVersionUtils.isDomesticStyle(toolbar.getContext())) {
            return getRamlessTitleColor(toolbar, defaultColor);
        } else {
            if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_text_color_rom13_5;
            } else if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
            } else if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_text_color_white_style_vos5_0;
            } else if (toolbar.getVToolbarCurThemeResId() == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
            }
            return defaultColor;
        }
    }

    /**
     * Returns a pixel offset through getDimensionPixelOffset. Overseas picks the vos7_0 or vos6_0
     * editmode id by rom 7.0; the domestic path passes 0 as the id.
     */
    public static int getEditTitleOffset(VToolbar toolbar, boolean isPadProperty) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            return VResUtils.getDimensionPixelOffset(context, (toolbar.getRomVersion() >= 7.0f ? VToolbarResIds.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos7_0 : VToolbarResIds.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos6_0));
        } else {
            return VResUtils.getDimensionPixelOffset(context, 0);
        }
    }

    /**
     * True only when child is a direct child of parent and is not GONE, so INVISIBLE children
     * count. Example: a VISIBLE child of a nested group gives false for the outer parent.
     */
    public static boolean isChildVisibleUnder(ViewParent parent, View child) {
        if (child == null) {
            return false;
        }
        return child.getParent() == parent && child.getVisibility() != View.GONE;
    }

    /**
     * Returns a pixel top offset through getDimensionPixelOffset. On both paths bubbleShow selects
     * the title-and-subtitle id. Without it, overseas passes 0 as the id, while domestic passes
     * the no_subtitle id for heading levels other than 1 and 0 for level 1.
     */
    public static int getTitleTopOffset(VToolbar toolbar, boolean bubbleShow) {
        boolean isFirstLevel = toolbar.getHeadingLevel() == 1;
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverSeas()) {
            return VResUtils.getDimensionPixelOffset(context, (bubbleShow ? VToolbarResIds.torviria_vtoolbar_offset_title_and_subtitle_vos7_0 : 0));
        } else {
            return VResUtils.getDimensionPixelOffset(context, (bubbleShow ? VToolbarResIds.torviria_vtoolbar_offset_title_and_subtitle_rom13_5 : (!isFirstLevel ? VToolbarResIds.torviria_vtoolbar_offset_title_no_subtitle_rom13_5 : 0)));
        }
    }

    /**
     * Returns 0 when isStyleBackgroundShown() is false or the style is unknown. Otherwise it returns a resource id
     * that may name a drawable or a color depending on the branch, so callers must accept both.
     */
    public static int getToolbarBackgroundColor(VToolbar toolbar) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean showBg = toolbar.isStyleBackgroundShown();
        boolean isLightTheme = toolbar.H();
        // Any UI mode other than UI_MODE_NIGHT_YES is treated as UI_MODE_NIGHT_NO.
        int nightMode = toolbar.getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        int uiType = toolbar.getVToolbarCurThemeResId();
        ResponsiveState responsiveState = toolbar.getResponsiveState();

        int mStatusbarBlackColor = 0;
        int mStatusbarWhiteColor = 0;
        // Returns before responsiveState is read, so a hidden background tolerates a null state.
        // Past this point the state must not be null.
        if (!showBg) {
            return 0;
        }
        // deviceType 2 takes the card style ids only on domestic style 15 with isCardStyleEnabled;
        // otherwise it takes the padtablet ids. H() is not checked on this path.
        if (responsiveState.deviceType == 2) {
            if (VRomVersionUtils.isDomesticStyle15(context)) {
                if (isCardStyleEnabled(toolbar)) {
                    mStatusbarBlackColor = ToolbarColorResIds.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    mStatusbarWhiteColor = ToolbarColorResIds.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                } else {
                    mStatusbarBlackColor = ToolbarColorResIds.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                    mStatusbarWhiteColor = ToolbarColorResIds.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
                }
            } else {
                mStatusbarBlackColor = ToolbarColorResIds.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                mStatusbarWhiteColor = ToolbarColorResIds.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            }
        } else {
            // When H() is true, the result is returned here and the style id is ignored. It is a
            // global drawable id before OS 5.0 and a global color id after, falling back to the
            // rom15 black no-night color.
            if (isLightTheme) {
                int bgResId = 0;
                if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                    bgResId = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                } else {
                    bgResId = VGlobalThemeUtils.getGlobalIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }
                return VResUtils.isAvailableResId(bgResId) ? bgResId : ToolbarColorResIds.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }
            if (VRomVersionUtils.isDomesticStyle15(context)) {
                if (isCardStyleEnabled(toolbar)) {
                    mStatusbarBlackColor = ToolbarColorResIds.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                    mStatusbarWhiteColor = ToolbarColorResIds.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
                } else {
                    mStatusbarBlackColor = ToolbarColorResIds.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                    mStatusbarWhiteColor = ToolbarColorResIds.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
                }
            } else {
                // Older styles use global title bar drawables, so this method can return a
                // drawable id. Missing ids fall back to the rom15 color ids below.
                mStatusbarBlackColor = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                mStatusbarWhiteColor = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
            }
            if (!VResUtils.isAvailableResId(mStatusbarBlackColor)) {
                mStatusbarBlackColor = ToolbarColorResIds.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }

            if (!VResUtils.isAvailableResId(mStatusbarWhiteColor)) {
                mStatusbarWhiteColor = ToolbarColorResIds.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
        }


        // Default and black styles switch with night mode, no-night styles keep one id, and the
        // white style swaps black and white. Example: the white style in night mode returns the
        // black id, and in day mode the white one. Unknown styles return 0.
        if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                || uiType == ToolbarStyleIds.Torviria_VToolBar) {
            if (nightMode != Configuration.UI_MODE_NIGHT_YES) {
                return mStatusbarBlackColor;
            } else {
                return mStatusbarWhiteColor;
            }
        } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
            return mStatusbarBlackColor;
        } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                return mStatusbarBlackColor;
            } else {
                return mStatusbarWhiteColor;
            }
        } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
            return mStatusbarWhiteColor;
        }

        return 0;
    }

    /**
     * Needs isCardStyle() true, H() false and domestic style 15; a null toolbar gives false.
     */
    public static boolean isCardStyleEnabled(VToolbar toolbar) {
        if (toolbar == null) {
            return false;
        }

        return toolbar.isCardStyle() && !toolbar.H() && VRomVersionUtils.isDomesticStyle15(toolbar.getContext());
    }

    /**
     * Returns a color resource id. When H() is true, the caller's defaultColor, saved in color
     * before the mapping, is returned and the mapping is ignored. Otherwise style 16 picks vos7_0
     * above vos6 and rom16_0 below. Other domestic styles pick rom13_5 before OS 5.0 and rom15_0
     * after, and non-domestic styles get rom15_0. An unknown style keeps defaultColor.
     */
    public static int getSubtitleColor(VToolbar toolbar, int defaultColor) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isLightTheme = toolbar.H();
        int uiType = toolbar.getVToolbarCurThemeResId();
        int color = defaultColor;
        if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                || uiType == ToolbarStyleIds.Torviria_VToolBar) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                defaultColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_vos7_0 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_rom16_0;
            } else if (VRomVersionUtils.isDomesticStyle(context)) {
                defaultColor = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_rom13_5 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_rom15_0;
            } else {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_rom15_0;
            }
        } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                defaultColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
            } else if (VRomVersionUtils.isDomesticStyle(context)) {
                defaultColor = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
            } else {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
            }
        } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                defaultColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
            } else if (VRomVersionUtils.isDomesticStyle(context)) {
                defaultColor = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
            } else {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
            }
        } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                defaultColor = VRomVersionUtils.isGreaterThanVos6_0(context) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
            } else if (VRomVersionUtils.isDomesticStyle(context)) {
                defaultColor = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 : ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            } else {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            }
        }

        if (isLightTheme) {
            return color;
        } else {
            return defaultColor;
        }
    }

    /**
     * True only for heading level 1 with navigation, a non-null responsiveState whose deviceType
     * is not 2, not full screen, and not domestic style 16. A null responsiveState gives false.
     */
    public static boolean shouldShowNavigationTitle(VToolbar toolbar, boolean hasNavigation, boolean isFullScreen) {
        if (toolbar.getHeadingLevel() != 1) {
            return false;
        }

        if (!hasNavigation) {
            return false;
        }

        ResponsiveState responsiveState = toolbar.getResponsiveState();
        if (null != responsiveState && responsiveState.deviceType != 2) {
            if (isFullScreen) {
                return false;
            }
            if (VRomVersionUtils.isDomesticStyle16(toolbar.getContext())) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the toolbar has no VToolbarInternal with a VActionMenuViewInternal child,
     * or when no tagged item carries menu_id.
     */
    public static MenuItemImpl findMenuItemDataById(VToolbar toolbar, int menu_id) {
        final VActionMenuViewInternal vActionMenuViewInternal = findActionMenuView(toolbar);
        if (vActionMenuViewInternal == null) {
            return null;
        }
        return findMenuItemById(vActionMenuViewInternal, menu_id);
    }

    /**
     * Searches only two levels: the first VToolbarInternal among the toolbar's direct children,
     * then the first VActionMenuViewInternal among that view's direct children. Deeper nesting is
     * not found, and later matches at either level are ignored.
     */
    public static VActionMenuViewInternal findActionMenuView(VToolbar toolbar) {
        VToolbarInternal vToolbarInternal = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if (childAt instanceof VToolbarInternal) {
                vToolbarInternal = (VToolbarInternal) childAt;
                break;
            }
        }
        // Without a VToolbarInternal child there is nothing further to search.
        if (vToolbarInternal == null) {
            return null;
        }
        for (int i = 0; i < vToolbarInternal.getChildCount(); i++) {
            View childAt = vToolbarInternal.getChildAt(i);
            if (childAt instanceof VActionMenuViewInternal) {
                return (VActionMenuViewInternal) childAt;
            }
        }
        return null;
    }

    /**
     * Children without MenuItemImpl in their tag are skipped. With duplicate ids, the first match
     * in child order wins.
     */
    public static MenuItemImpl findMenuItemById(VActionMenuViewInternal vActionMenuViewInternal, int menu_id) {
        for (int i = 0; i < vActionMenuViewInternal.getChildCount(); i++) {
            View childAt = vActionMenuViewInternal.getChildAt(i);
            MenuItemImpl menuItemData = getMenuItemData(childAt);
            if (menuItemData != null && menuItemData.getItemId() == menu_id) {
                return menuItemData;
            }
        }
        return null;
    }

    /**
     * Reads the item data from the view's tag under a fixed key. A missing tag, a tag of another
     * type, or a null view gives null.
     */
    public static MenuItemImpl getMenuItemData(View menuItemView) {
        if (menuItemView == null) {
            return null;
        }
        final Object tag = menuItemView.getTag(ToolbarLayoutIds.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if (tag instanceof MenuItemImpl) {
            return (MenuItemImpl) tag;
        }
        return null;
    }

    /**
     * Calls isMenuModeType in global mode: true for 0 to 3 and for any type outside -1 to 6, false
     * for -1, 4, 5 and 6.
     */
    public static boolean isVisibleType(int actionViewType) {
        return ToolbarStyles.isMenuModeType(actionViewType, true);
    }

    /**
     * Returns a new list in child order and skips children without item data, so a menu with no
     * tagged children gives an empty list.
     */
    public static List<MenuItemImpl> getMenuItemDataList(VActionMenuViewInternal vActionMenuViewInternal) {
        List<MenuItemImpl> menuItemDataList = new ArrayList<>();
        for (int i = 0; i < vActionMenuViewInternal.getChildCount(); i++) {
            View childAt = vActionMenuViewInternal.getChildAt(i);
            MenuItemImpl menuItemData = getMenuItemData(childAt);
            if (menuItemData != null) {
                menuItemDataList.add(menuItemData);
            }
        }
        return menuItemDataList;
    }

    /**
     * Returns a color resource id. Non-domestic styles map the four styles to vos5_0 ids. Domestic
     * style 16 gets rom16_0. Other domestic roms get rom15_0 unless isOS4_0 holds, in which case
     * defaultColor is kept; getTitleTextColor instead maps that case to rom13_5. Unknown styles
     * keep defaultColor.
     */
    public static int getMenuIconColor(VToolbar toolbar, int defaultColor) {
        int uiType = toolbar.getVToolbarCurThemeResId();
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || uiType == ToolbarStyleIds.Torviria_VToolBar) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_vos5_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
            }
        } else {
            if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || uiType == ToolbarStyleIds.Torviria_VToolBar) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_rom16_0;
                } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_rom15_0;
                }
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
                } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
                }
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
                } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
                }
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
                } else if (!VRomVersionUtils.isOS4_0(romVersion)) {
                    defaultColor = ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Returns pixel padding: left and right from the edit start padding, top and bottom from the
     * same menu text top/bottom id that getMenuTextPadding uses.
     */
    public static Rect getEditStartPadding(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isAarOverSeas()) {
            Rect rect = new Rect();
            rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_edit_start_padding_vos5_0);
            rect.top = rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            return rect;
        } else {
            Rect rect = new Rect();
            rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_edit_start_padding_rom13_5);
            rect.top = rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            return rect;
        }
    }

    /**
     * Returns pixel padding for menu text, with equal left and right and equal top and bottom,
     * from vos5_0 or rom13_5 ids.
     */
    public static Rect getMenuTextPadding(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isAarOverSeas()) {
            Rect rect = new Rect();
            rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
            rect.top = rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            return rect;
        } else {
            Rect rect = new Rect();
            rect.left = rect.right = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
            rect.top = rect.bottom = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            return rect;
        }
    }

    /**
     * Collects the items whose views sit before menuItem's view in child order and whose order is
     * not greater than menuItem's. menuItem must not be null. If its view is not a child,
     * indexOfChild gives -1 and the list is empty. Example: earlier orders 1, 5, 3 and an item of
     * order 3 give the items with orders 1 and 3.
     */
    public static List<MenuItemImpl> getPrecedingMenuItems(VActionMenuViewInternal vActionMenuViewInternal, MenuItemImpl menuItem) {
        List<MenuItemImpl> menuItemDataList = new ArrayList<>();
        int index = vActionMenuViewInternal.indexOfChild(menuItem.getItemView());
        for (int i = 0; i < index; i++) {
            MenuItemImpl menuItemData = getMenuItemData(vActionMenuViewInternal.getChildAt(i));
            if (menuItemData != null) {
                if (menuItemData.getOrder() <= menuItem.getOrder()) {
                    menuItemDataList.add(menuItemData);
                }
            }
        }
        return menuItemDataList;
    }

    /**
     * Returns 0 for views that are not TextViews, and everywhere except domestic style 16 when
     * VResUtils.isLanguageBurmese is true. There it returns bottom minus top of the paint's font
     * metrics; top is negative, so top -30 and bottom 8 give 38.
     */
    public static float getBurmeseLineHeight(VToolbar toolbar, View view) {
        if (!(view instanceof TextView)) {
            return 0.0f;
        }
        Context context = toolbar.getContext();
        float lineHeight = 0.0f;
        if (VRomVersionUtils.isDomesticStyle16(context) && VResUtils.isLanguageBurmese(context)) {
            final TextView titleTextView = (TextView) view;
            Paint.FontMetrics fontMetrics = titleTextView.getPaint().getFontMetrics();
            lineHeight = fontMetrics.bottom - fontMetrics.top;
        }
        return lineHeight;
    }

    /**
     * Switches an existing menu background between fill and stroke. Types 6 and 3 drop the stroke
     * by setting its width to 0 and fill with the list. Types 5 and 2 clear the fill to 0 and add
     * the stroke. Other types only get the mutate and the tint mode. A null background is ignored.
     */
    public static void applyMenuBackgroundTint(Context context, GradientDrawable background, int actionViewType, ColorStateList strokeStateList) {
        if (background == null) {
            return;
        }
        // mutate gives the drawable its own state, so the changes below do not reach other
        // drawables that share the same constant state.
        background.mutate();
        background.setTintMode(PorterDuff.Mode.SRC_IN);
        if (ToolbarStyles.isSixOrThreeType(actionViewType)) {
            background.setStroke(0, 0);
            background.setColor(strokeStateList);
        } else if (ToolbarStyles.isFiveOrTwoType(actionViewType)) {
            background.setColor(0);
            background.setStroke(VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), strokeStateList);
        }
    }

    /**
     * Overseas uses custom weight 500. Domestic uses 75, except deviceType 2 from rom 16.0, which
     * gets 60. The values are passed to VTextWeightUtils as they stand.
     */
    public static void applyTitleTextWeight(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isAarOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, 500);
        } else {
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (toolbar.getRomVersion() >= 16.0f) {
                    VTextWeightUtils.setTextWeightCustom(textView, 60);
                } else {
                    VTextWeightUtils.setTextWeightCustom(textView, 75);
                }
            } else {
                VTextWeightUtils.setTextWeightCustom(textView, 75);
            }
        }
    }

    /**
     * Makes the same choices as applyTitleTextWeight, except that the two 75 cases go through
     * setTextWeight75 instead of setTextWeightCustom.
     */
    public static void applyMenuTextWeight(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isAarOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, 500);
        } else {
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (toolbar.getRomVersion() >= 16.0f) {
                    VTextWeightUtils.setTextWeightCustom(textView, 60);
                } else {
                    VTextWeightUtils.setTextWeight75(textView);
                }
            } else {
                VTextWeightUtils.setTextWeight75(textView);
            }
        }
    }

    /**
     * The text size is set to the max first, so it holds when auto-size stays off. On domestic
     * style 16 with isTextAutoSize(), auto-size then picks between the two preset sizes, min and max. Where
     * both ids are the same, the presets repeat one size.
     */
    @SuppressLint("RestrictedApi")
    public static void applyButtonTextSize(TextView textView, VToolbar toolbar) {
        int[] textSize = new int[2];
        float[] maxAndMinTextSize = new float[2];
        final float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();

        if (VRomVersionUtils.isAarOverSeas()) {
            // Overseas from rom 7.0 and domestic from 16.0 get a min and max pair; earlier
            // versions put one id in both slots.
            if (romVersion >= 7.0) {
                textSize[0] = VToolbarResIds.torviria_vtoolbar_button_text_size_min_vos7;
                textSize[1] = VToolbarResIds.torviria_vtoolbar_button_text_size_max_vos7;
            } else {
                textSize[0] = textSize[1] = VToolbarResIds.torviria_vtoolbar_button_text_size_vos6;
            }
        } else {
            if (romVersion >= 16.0) {
                textSize[0] = VToolbarResIds.torviria_vtoolbar_button_text_size_min_rom16_0;
                textSize[1] = VToolbarResIds.torviria_vtoolbar_button_text_size_max_rom16_0;
            } else {
                textSize[0] = textSize[1] = VToolbarResIds.torviria_vtoolbar_button_text_size_rom13_5;
            }
        }
        maxAndMinTextSize[0] = VResUtils.getDimensionPixelSize(context, textSize[0]);
        maxAndMinTextSize[1] = VResUtils.getDimensionPixelSize(context, textSize[1]);
        VViewUtils.setTextSize(textView, TypedValue.COMPLEX_UNIT_PX, maxAndMinTextSize[1]);
        if (VRomVersionUtils.isDomesticStyle16(context)
                && toolbar.isTextAutoSize()) {
            VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(textView, maxAndMinTextSize, 0);
        }
    }

    /**
     * Overseas uses 400. Domestic uses 40 in every case, through setTextWeightCustom for
     * deviceType 2 from rom 16.0 and through setTextWeightRom14 otherwise.
     */
    public static void applyEditTextWeight(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isAarOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, 400);
        } else {
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (toolbar.getRomVersion() >= 16.0f) {
                    VTextWeightUtils.setTextWeightCustom(textView, 40);
                } else {
                    VTextWeightUtils.setTextWeightRom14(textView, 40);
                }
            } else {
                VTextWeightUtils.setTextWeightRom14(textView, 40);
            }
        }
    }

    /**
     * Overseas weights follow the toolbar's rom version: heading 2 gets 500 from 7.0, other levels
     * 600 from 7.0, and both get 400 before 7.0. Domestic paths from 14.0 give heading 2 weight 60
     * and other levels 70. Before 14.0, levels other than 2 use a typeface from VTextWeightUtils
     * on 13.x, falling back to DEFAULT_BOLD, and use DEFAULT_BOLD below 13.0.
     */
    public static void applyTitleTextWeightByHeading(TextView titleView, VToolbar toolbar) {
        if (VRomVersionUtils.isAarOverSeas()) {
            float romVersion = toolbar.getRomVersion();
            if (toolbar.getHeadingLevel() == 2) {
                if (romVersion >= 7.0f) {
                    VTextWeightUtils.setTextWeightCustom(titleView, 500);
                } else {
                    VTextWeightUtils.setTextWeightCustom(titleView, 400);
                }
            } else {
                if (romVersion >= 7.0f) {
                    VTextWeightUtils.setTextWeightCustom(titleView, 600);
                } else {
                    VTextWeightUtils.setTextWeightCustom(titleView, 400);
                }
            }
        } else {
            // Reads the device's current rom version rather than toolbar.getRomVersion(), so a
            // toolbar given another version still follows the device on this path.
            float romCurVersion = VRomVersionUtils.getCurrentRomVersion();
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (toolbar.getHeadingLevel() == 2) {
                    if (romCurVersion >= 14.0f) {
                        VTextWeightUtils.setTextWeightRom14(titleView, 60);
                    } else {
                        // Before 14.0, the deviceType 2 heading 2 weight goes through
                        // changeToNewFontWeight(75), unlike the fixed 60 used on other devices.
                        VTextWeightUtils.setTextWeightRom14(titleView, VTextWeightUtils.changeToNewFontWeight(75));
                    }
                } else {
                    if (romCurVersion >= 14.0f) {
                        VTextWeightUtils.setTextWeightRom14(titleView, 70);
                    } else if (romCurVersion >= 13.0f) {
                        final Typeface typeface = VTextWeightUtils.getHanYiLiLiang(titleView.getContext());
                        titleView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
                    } else {
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            } else {
                if (toolbar.getHeadingLevel() == 2) {
                    if (romCurVersion >= 14.0) {
                        VTextWeightUtils.setTextWeightRom14(titleView, 60);
                    } else {
                        VTextWeightUtils.setTextWeightRom14(titleView, 60);
                    }
                } else {
                    if (romCurVersion >= 14.0f) {
                        VTextWeightUtils.setTextWeightRom14(titleView, 70);
                    } else if (romCurVersion >= 13.0f) {
                        final Typeface typeface = VTextWeightUtils.getHanYiLiLiang(titleView.getContext());
                        titleView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
                    } else {
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
            }

        }
    }

    /**
     * Returns a color resource id, defaulting to the rom13_5 divider color. Non-domestic styles
     * start from the vos5_0 or vos6_0 default and map the four styles, using vos5_0 when
     * isGreaterThanVos5_0 is false. Domestic styles pick rom15_0 on style 15 and rom13_5
     * otherwise. Unknown styles keep the branch default.
     */
    public static int getDividerColor(Context context, float romVersion, int uiType) {
        int dividerColor = ToolbarColorResIds.torviria_vtoolbar_divider_color_rom13_5;
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            boolean isVos5 = !VRomVersionUtils.isGreaterThanVos5_0(context);
            dividerColor = isVos5 ? ToolbarColorResIds.torviria_vtoolbar_divider_color_vos5_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_vos6_0;
            if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || uiType == ToolbarStyleIds.Torviria_VToolBar) {
                dividerColor = isVos5 ? ToolbarColorResIds.torviria_vtoolbar_divider_color_vos5_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_vos6_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                dividerColor = isVos5 ? ToolbarColorResIds.torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_black_style_nonight_vos6_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                dividerColor = isVos5 ? ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_vos5_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_vos6_0;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                dividerColor = isVos5 ? ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_nonight_vos6_0;
            }
        } else {
            if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle
                    || uiType == ToolbarStyleIds.Torviria_VToolBar) {
                dividerColor = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_divider_color_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_rom13_5;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_BlackStyle_NoNight) {
                dividerColor = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_black_style_nonight_rom13_5;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle) {
                dividerColor = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_rom13_5;
            } else if (uiType == ToolbarStyleIds.Torviria_VToolBar_WhiteStyle_NoNight) {
                dividerColor = VRomVersionUtils.isDomesticStyle15(context) ? ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 : ToolbarColorResIds.torviria_vtoolbar_divider_color_white_style_nonight_rom13_5;
            }
        }
        return dividerColor;
    }

    /**
     * Sets the subtitle to its max size, then on domestic style 16 with isTextAutoSize() enables
     * auto-size with min and max as presets. Unlike applySubtitleTextSize, this method has no
     * landscape or deviceType 2 variants.
     */
    public static void applyBaseSubtitleTextSize(VToolbar toolbar, VFontLimitedTextView subTitleView) {
        int[] subTitleTextsize = new int[2];
        float[] subTitleTextSizeRange = new float[2];
        Context context = toolbar.getContext();

        if (VRomVersionUtils.isOverSeas()) {
            subTitleTextsize[0] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
            subTitleTextsize[1] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
        } else {
            subTitleTextsize[0] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
            subTitleTextsize[1] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
        }
        //最小字号
        subTitleTextSizeRange[0] = VResUtils.getDimensionPixelSize(context, subTitleTextsize[0]);
        //最大字号
        subTitleTextSizeRange[1] = VResUtils.getDimensionPixelSize(context, subTitleTextsize[1]);
        VViewUtils.setTextSize(subTitleView, TypedValue.COMPLEX_UNIT_PX, subTitleTextSizeRange[1]);
        if (VRomVersionUtils.isDomesticStyle16(context)
                && toolbar.isTextAutoSize()) {
            VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(subTitleView, subTitleTextSizeRange, 0);
        }
    }

    /**
     * Picks min and max subtitle size ids. Domestic landscape style puts one id in both slots.
     * deviceType 2 from rom 16.0 then overrides either choice with the padtablet pair. Example: a
     * landscape deviceType 2 toolbar at rom 15 keeps the landstyle id in both slots.
     */
    public static void applySubtitleTextSize(VToolbar toolbar, VFontLimitedTextView subTitleView) {
        int[] subTitleTextsize = new int[2];
        float[] subTitleTextSizeRange = new float[2];
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();

        if (VRomVersionUtils.isOverSeas()) {
            subTitleTextsize[0] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
            subTitleTextsize[1] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
        } else {
            if (toolbar.isLandStyle()) {
                subTitleTextsize[0] = VToolbarResIds.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
                subTitleTextsize[1] = VToolbarResIds.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
            } else {
                subTitleTextsize[0] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
                subTitleTextsize[1] = VToolbarResIds.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
            }
            // This override comes after the landscape choice, so on deviceType 2 from rom 16.0
            // landscape style no longer matters. Below 16.0 the earlier choice stands.
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (romVersion >= 16.0f) {
                    subTitleTextsize[0] = VToolbarResIds.torviria_vtoolbar_padtablet_subtitle_text_size_min_rom16_0;
                    subTitleTextsize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_subtitle_text_size_max_rom16_0;
                }
            }
        }

        //最小字号
        subTitleTextSizeRange[0] = VResUtils.getDimensionPixelSize(context, subTitleTextsize[0]);
        //最大字号
        subTitleTextSizeRange[1] = VResUtils.getDimensionPixelSize(context, subTitleTextsize[1]);
        // The max size is set first so it stands when auto-size stays off, as in
        // applyButtonTextSize.
        VViewUtils.setTextSize(subTitleView, TypedValue.COMPLEX_UNIT_PX, subTitleTextSizeRange[1]);
        if (VRomVersionUtils.isDomesticStyle16(context)
                && toolbar.isTextAutoSize()) {
            VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(subTitleView, subTitleTextSizeRange, 0);
        }
    }

    /**
     * Chooses edit mode title sizes. Overseas from rom 7.0, and domestic from 16.0 on both
     * deviceType 2 and other devices, get a min and max pair. Earlier versions put one id in both
     * slots, so the auto-size presets repeat one size. Example: a domestic phone at rom 15.5 gets
     * the rom15_0 id in both slots.
     */
    public static void applyEditTitleTextSize(VToolbar toolbar, VFontLimitedTextView titleView) {
        int[] titleTextsize = new int[2];
        float[] titleTextSizeRange = new float[2];
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        if (VRomVersionUtils.isAarOverSeas()) {
            if (romVersion >= 7.0) {
                titleTextsize[0] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                titleTextsize[0] = titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else {
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (romVersion >= 16.0f) {
                    titleTextsize[0] = VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                    titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
                } else {
                    if (romVersion >= 14.0f) {
                        titleTextsize[0] = titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                    } else {
                        titleTextsize[0] = titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                    }

                }
            } else {
                if (romVersion >= 16.0f) {
                    titleTextsize[0] = VToolbarResIds.torviria_vtoolbar_editmode_title_text_size_min_rom16_0;
                    titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_editmode_title_text_size_max_rom16_0;
                } else {
                    if (romVersion >= 15.0f) {
                        titleTextsize[0] = titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_editmode_title_text_size_rom15_0;
                    } else {
                        if (romVersion >= 14.0f) {
                            titleTextsize[0] = titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_editmode_title_text_size_rom13_5;
                        } else {
                            titleTextsize[0] = titleTextsize[1] = VToolbarResIds.torviria_vtoolbar_editmode_title_text_size_rom13_5;
                        }
                    }
                }
            }
        }

        //最小字号
        titleTextSizeRange[0] = VResUtils.getDimensionPixelSize(context, titleTextsize[0]);
        //最大字号
        titleTextSizeRange[1] = VResUtils.getDimensionPixelSize(context, titleTextsize[1]);
        VViewUtils.setTextSize(titleView, TypedValue.COMPLEX_UNIT_PX, titleTextSizeRange[1]);
        if (VRomVersionUtils.isDomesticStyle16(context)
                && toolbar.isTextAutoSize()) {
            VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(titleView, titleTextSizeRange, 0);
        }
    }

    /**
     * Chooses title size ids by overseas style, deviceType 2, heading level, rom version and
     * landscape style. isBold matters only in the rom 14 ranges, where true picks the
     * with_subtitle ids. Example: domestic deviceType 2, heading 1 and rom 15.5 get the rom15_0 id
     * in both slots, so the auto-size presets repeat one size.
     */
    public static void applyTitleTextSize(VToolbar toolbar, VToolbarTitleView vToolbarTitleView, boolean isBold) {
        Context context = toolbar.getContext();
        int[] titleTextSize = new int[2];
        float[] titleTextSizeRange = new float[2];
        float romVersion = toolbar.getRomVersion();

        if (VRomVersionUtils.isAarOverSeas()) {
            if (toolbar.getHeadingLevel() == 1) {
                if (romVersion >= 7.0) {
                    titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_first_title_text_size_vos7_0;
                } else {
                    titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_first_title_text_size_vos5_0;
                }
            } else {
                if (romVersion >= 7.0) {
                    titleTextSize[0] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                    titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_max_vos7_0;
                } else {
                    titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_vos5_0;
                }
            }
        } else {
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (toolbar.getHeadingLevel() == 1) {
                    if (romVersion >= 16.0) {
                        titleTextSize[0] = VToolbarResIds.torviria_vtoolbar_padtablet_first_title_text_size_min_rom16_0;
                        titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_first_title_text_size_max_rom16_0;
                    } else if (romVersion >= 15.0) {
                        titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                    } else {
                        if (romVersion >= 14.0f) {
                            titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                        } else {
                            titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                        }
                    }
                } else {
                    if (romVersion >= 16.0f) {
                        titleTextSize[0] = VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                        titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
                    } else {
                        if (romVersion >= 14.0f) {
                            titleTextSize[0] = isBold ? VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                            titleTextSize[1] = isBold ? VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                        } else {
                            titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                        }
                    }
                }
            } else {
                if (toolbar.getHeadingLevel() == 1) {
                    if (romVersion >= 14.0f) {
                        titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_first_title_text_size_rom14_0;
                    } else {
                        titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_first_title_text_size_rom13_5;
                    }
                } else {
                    // isLandStyle() is checked before the rom 16 range, so landstyle titles never get the
                    // rom16 min and max pair.
                    if (toolbar.isLandStyle()) {
                        if (romVersion >= 14.0f) {
                            titleTextSize[0] = isBold ? VToolbarResIds.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : VToolbarResIds.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                            titleTextSize[1] = isBold ? VToolbarResIds.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : VToolbarResIds.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                        } else {
                            titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
                        }
                    } else {
                        double d = romVersion;
                        if (d >= 16.0) {
                            titleTextSize[0] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_min_rom16_0;
                            titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_max_rom16_0;
                        } else if (d >= 14.0) {
                            titleTextSize[0] = isBold ? VToolbarResIds.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : VToolbarResIds.torviria_vtoolbar_second_title_text_size_rom14_0;
                            titleTextSize[1] = isBold ? VToolbarResIds.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : VToolbarResIds.torviria_vtoolbar_second_title_text_size_rom14_0;
                        } else {
                            titleTextSize[0] = titleTextSize[1] = VToolbarResIds.torviria_vtoolbar_second_title_text_size_rom13_5;
                        }
                    }
                }
            }
        }

        //最小字号
        titleTextSizeRange[0] = VResUtils.getDimensionPixelSize(context, titleTextSize[0]);
        //最大字号
        titleTextSizeRange[1] = VResUtils.getDimensionPixelSize(context, titleTextSize[1]);
        // Same order as applyButtonTextSize, but auto-size for the title also needs isTitleAutoSize().
        VViewUtils.setTextSize(vToolbarTitleView, TypedValue.COMPLEX_UNIT_PX, titleTextSizeRange[1]);
        if (VRomVersionUtils.isDomesticStyle16(context)
                && toolbar.isTextAutoSize()
                && toolbar.isTitleAutoSize()) {
            VViewUtils.setAutoSizeTextTypeUniformWithPresetSizes(vToolbarTitleView, titleTextSizeRange, 0);
        }
    }

    /**
     * Overseas uses 400. Domestic deviceType 2 uses 40 from rom 16.0, and below that 60 in
     * landscape style and 55 otherwise, all through setTextWeightCustom. Other devices use
     * setTextWeightRom14 with 60 in landscape style and 40 otherwise.
     */
    public static void applyButtonTextWeight(TextView textView, VToolbar toolbar) {

        if (VRomVersionUtils.isAarOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, 400);
        } else {
            if (toolbar.getResponsiveState().deviceType == 2) {
                if (toolbar.getRomVersion() >= 16.0f) {
                    VTextWeightUtils.setTextWeightCustom(textView, 40);
                } else {
                    if (toolbar.isLandStyle()) {
                        VTextWeightUtils.setTextWeightCustom(textView, 60);
                    } else {
                        VTextWeightUtils.setTextWeightCustom(textView, 55);
                    }
                }
            } else {
                if (toolbar.isLandStyle()) {
                    VTextWeightUtils.setTextWeightRom14(textView, 60);
                } else {
                    VTextWeightUtils.setTextWeightRom14(textView, 40);
                }
            }
        }

    }

}
