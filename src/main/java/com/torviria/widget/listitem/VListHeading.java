/*
 * Builds a list heading row with a title at the start and, optionally, a summary, a loading
 * spinner, a trailing arrow and one trailing widget at the end; the widget is a blue icon, an up
 * or down arrow, or a text button. When isSupportedRom is false, the constructor builds a
 * StyledVListItem held in mCallbackB, and most methods forward to it and return at once. Otherwise
 * child views are created on demand by the add methods and createWidgetView. onMeasure splits the
 * free width between title and summary. onLayout then places children from the end edge inward,
 * because each later child positions itself against ones already laid out. Icon and title colors
 * follow the system theme through updateSystemColor, which runs again when the row becomes
 * visible; visible arrow and icon drawables are reloaded after a night-mode switch.
 */
package com.torviria.widget.listitem;

import com.torviria.widget.about.ClickableSpanTextView;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;

import animation2.SymbolDrawableHelper;

import ui.style.StyledVListItem;
import ui.style.VListItemColorIds;
import ui.style.VListItemDimenIds;
import ui.style.VListItemDrawableIds;
import ui.style.VListItemViewIds;
import ui.style.VListItemViews;
import ui.style.VListStyleableIds;
import ui.style.ViewStateUpdater;

import w3.DownloadConfig;

public class VListHeading extends VListBase {
    /**
     * Holds the last widget type passed to createWidgetView on supported platforms, including
     * types it does not build. layoutCustomWidget reads it to pick the trailing offset and the
     * vertical padding for the custom widget.
     */
    public int superType;
    /**
     * Built-in trailing widgets made by createWidgetView for types 16, 17 and 18. Each stays null
     * until that type is requested, and the new instance then becomes the custom widget through
     * setWidgetTypeAndView(4, ...).
     */
    public ImageView blueIconView, upArrowView, downArrowView;
    /**
     * Color that the setViewDefaultColor callback in updateSystemColor applies to blueIconView. It
     * starts as the theme main color and is replaced by setArrowBlueWidgetColor.
     */
    public ColorStateList arrowBlueColorList;
    /**
     * When true, the row is treated like widget types 2 and 16: the title takes the content
     * heading color and updateSystemColor uses the base class path.
     */
    public boolean contentHeading = false;
    //是否高于vos6.0
    public boolean vos6OrLater = false;
    /**
     * Reused by type 18 to recolor the down arrow vector; it is cleared before each fill, so it
     * holds a single entry.
     */
    public HashMap<String, Integer> vectorColorMap = new HashMap<>();
    /**
     * Pixel sizes read once in the constructor on supported platforms. minHeight is the base row
     * height and also the height of the built-in arrow and icon widgets, arrowSize is their width,
     * loadingSize is each side of the spinner, and summaryMaxWidth is the first cap on the
     * summary.
     */
    public int minHeight, arrowSize, loadingSize, summaryMaxWidth;
    /**
     * Drawable ids kept so onConfigurationChanged can reload the icons after a night-mode switch.
     */
    public int blueIconResId, upArrowResId, downArrowResId;
    /**
     * Vertical offsets that each layout method passes to layoutChildVertically. initViews fills
     * them, and they stay zero until it runs.
     */
    public int titlePaddingTop, arrowPaddingTop, loadingPaddingTop, arrowBluePaddingTop;
    /**
     * 计算最小高度时额外的上下padding
     */
    public int minHeightPaddingTop, minHeightPaddingBottom;
    /**
     * 文字按钮控件
     */
    public View textWidgetView;

    public VListHeading(Context context) {
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * On unsupported platforms only the delegate is built, and every field keeps its default.
     * Otherwise sizes are read, then title, loading flag, summary and widget type are applied from
     * the XML attributes, and the row is marked as an accessibility heading.
     */
    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isSupportedRom(context)) {
            // The same StyledVListItem is stored in both fields. Later methods use mCallbackB and
            // return early, so none of this class's own child views are created on this path.
            mCompat = mCallbackB = new StyledVListItem(context, attrs, defStyleAttr, defStyleRes, this);
            return;
        }
        vos6OrLater = VRomVersionUtils.isGreaterThanVos6_0(mContext);
        // Tablets (sIsPad) read a separate min-height dimension.
        int minHeightId = sIsPad ? VListItemDimenIds.torviria_vlistitem_heading_min_height_pad_rom13_5 : VListItemDimenIds.torviria_vlistitem_heading_min_height_rom13_5;
        minHeight = VResUtils.getDimensionPixelSize(mContext, minHeightId);
        arrowSize = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_arrow_size_rom13_5);
        loadingSize = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_loading_size_rom13_5);
        summaryMaxWidth = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_summary_max_width_rom13_5);
        minHeightPaddingTop = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
        minHeightPaddingBottom = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);
        // onMeasure can later raise or replace this minimum using the measured heights of the
        // children.
        setMinimumHeight(minHeight);

        final TypedArray a = context.obtainStyledAttributes(attrs, VListStyleableIds.VListHeading, defStyleAttr, 0);
        int index;
        index = VListStyleableIds.VListHeading_title;
        if (a.hasValue(index)) {
            setTitle(a.getString(index));
        }
        index = VListStyleableIds.VListHeading_showLoading;
        if (a.hasValue(index)) {
            setLoadingVisible(a.getBoolean(index, false));
        }
        index = VListStyleableIds.VListHeading_summary;
        if (a.hasValue(index)) {
            setSummary(a.getString(index));
        }
        // Types 16 to 19 yield a built-in view, which is registered as type 4 together with that
        // view. Type 4 without a built-in view loads the widgetLayout resource, and any other
        // value goes to setWidgetType. Only this XML path can hand textWidgetStr to a type 19
        // button, since setWidgetType passes no TypedArray.
        index = VListStyleableIds.VListHeading_headWidgetType;
        if (a.hasValue(index)) {
            int widgetTypeTemp = a.getInt(index, 1);
            View customWidgetTemp = createWidgetView(widgetTypeTemp, a);
            if (customWidgetTemp != null) {
                setWidgetTypeAndView(4, customWidgetTemp);
            } else if (widgetTypeTemp == 4) {
                index = VListStyleableIds.VListHeading_widgetLayout;
                if (a.hasValue(index)) {
                    setCustomWidgetLayout(widgetTypeTemp, a.getResourceId(index, 0));
                }
            } else {
                setWidgetType(widgetTypeTemp);
            }
        }
        // This is read after the widget is set up, so a setWidgetType call made during
        // construction still sees contentHeading as false.
        index = VListStyleableIds.VListHeading_isContentHeading;
        if (a.hasValue(index)) {
            contentHeading = a.getBoolean(index, false);
        }
        // Default tint for blueIconView, kept until setArrowBlueWidgetColor supplies another.
        arrowBlueColorList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext));

        // setAccessibilityHeading exists from API 28, so older releases skip it.
        if (Build.VERSION.SDK_INT >= 28) {
            setAccessibilityHeading(true);
        }

        // Recycled only after every attribute has been read, including textWidgetStr, which
        // createWidgetView reads.
        a.recycle();
    }

    /**
     * Creates the trailing arrow once and adds it as a child; once mArrowView exists, later calls
     * do nothing.
     */
    private void addArrowView() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.onStyleStart();
            return;
        }
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(VListItemViewIds.arrow);
            // It starts GONE, and onMeasure and onLayout skip it while it is hidden.
            mArrowView.setVisibility(View.GONE);
            // A row that is already disabled passes that state on to the new child; the other add
            // methods do the same.
            if (!isEnabled()) {
                setViewEnabledState(mArrowView, false);
            }
            // Drawable choice: when isGreaterThanVos6_0 holds, the vos7_0 arrow; otherwise the
            // rom14_0 arrow if sUseFLayoutMeasure is set; otherwise the rom13_0 arrow.
            int resId = VRomVersionUtils.isGreaterThanVos6_0(mContext) ? VListItemDrawableIds.torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 : sUseFLayoutMeasure ? VListItemDrawableIds.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 : VListItemDrawableIds.torviria_vlistitem_icon_arrow_normal_rom13_0;
            // With the global theme on, or on merged versions below 13.0 that fail
            // isGreaterThanVos6_0, the id is resolved through VGlobalThemeUtils and set as a
            // resource, with no tint and no symbol wrapping. Otherwise the drawable is built from
            // resId in the branch below.
            if (mApplyGlobalTheme || ( VRomVersionUtils.getMergedRomVersion(mContext) < 13.0f && !VRomVersionUtils.isGreaterThanVos6_0(mContext))) {
                mArrowDrawableRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, resId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mArrowDrawableRes);
            } else {
                mArrowDrawableRes = resId;
                Drawable d = VResUtils.getDrawable(mContext, resId);
                /**
                 * 国内版本16.0，其他版本就不需要了
                 */
                mArrowColorRes = VListItemColorIds.torviria_vlistitem_arrow_color_rom13_0;
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    d = VViewUtils.tintDrawableColor(d, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                }

                // The drawable, tinted or not, goes to SymbolDrawableHelper, and whatever
                // createDrawable returns is what the view shows.
                SymbolDrawableHelper.Builder builder = new SymbolDrawableHelper.Builder().setCode(1049896).setSymbolType(SymbolType.VLISTHEADING_ARROW).setColorType(ColorType.ICON_G6).setEnabledFlag(true).setVisibleFlag(true).setDrawable(d);
                d = (Drawable) SymbolDrawableHelper.getInstance().createDrawable(mContext, builder, false, false);
                mArrowView.setImageDrawable(d);
            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mArrowView, lp);
        }
    }

    /**
     * Creates the spinner on demand as a loadingSize square, hidden at first. setLoadingVisible
     * calls this only when showing, so mProgressBar stays null until the first show.
     */
    private void addLoadingView() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.onStyleEnd();
            return;
        }
        if (mProgressBar == null) {
            mProgressBar = VListItemViews.createProgressBar(mContext);
            mProgressBar.setId(VListItemViewIds.loading);
            mProgressBar.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledState(mProgressBar, false);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(loadingSize, loadingSize);
            addView(mProgressBar, lp);
        }
    }

    /**
     * Creates the title once, hidden at first. Its layout width is 0 because onMeasure sets its
     * max width and layoutTitle gives it explicit edges.
     */
    private void addTitleView() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.applyStyle();
            return;
        }
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            // When readNativeIdFlag is true the title gets the framework title id instead of the
            // library id, which decides the id callers must use to look it up.
            if (readNativeIdFlag(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(VListItemViewIds.title);
            }
            mTitleView.setVisibility(View.GONE);
            if (VReflectionUtils.isOverSeas()) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else{
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            }
            if (!isEnabled()) {
                setViewEnabledState(mTitleView, false);
            }
            // The color id is chosen by isDomesticStyle16 and may then be swapped for a global
            // theme id when mApplyGlobalTheme is set. mTitleColorRes keeps the final id so
            // setViewDefaultColor can restore it.
            mTitleColorRes = isDomesticStyle16(mContext) ? VListItemColorIds.torviria_vlistitem_heading_title_color_rom15_0 : VListItemColorIds.torviria_vlistitem_heading_title_color_rom13_0;
            mTitleColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, mTitleColorRes, mApplyGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(VResUtils.getColor(mContext, mTitleColorRes));
            if (VReflectionUtils.isOverSeas()){
                VTextWeightUtils.setTextWeightCustom(mTitleView, 500);
            } else{
                VTextWeightUtils.setTextWeight65(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            lp.width = 0;
            addView(mTitleView, lp);
            // With isDomesticStyle16 the title wraps to at most two lines and then ellipsizes; the
            // max widths from onMeasure decide where it breaks.
            if (isDomesticStyle16(mContext)) {
                mTitleView.setMaxLines(2);
                mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Tints the blue icon's current drawable with SRC_IN and sets it back. It does nothing unless
     * type 16 has created blueIconView.
     */
    private void tintBlueIcon(ColorStateList color) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setStyledSummaryColor(color);
            return;
        }
        if (blueIconView != null) {
            Drawable d = blueIconView.getDrawable();
            d = VViewUtils.tintDrawableColor(d, color, PorterDuff.Mode.SRC_IN);
            blueIconView.setImageDrawable(d);
        }
    }

    /**
     * Builds a two-entry list: enabled plus pressed gets the color run through
     * VResUtils.setAlphaComponent with 77, and every other state gets the plain color. The empty
     * state array matches any state, so it must stay last or the pressed entry would never be
     * chosen.
     */
    private ColorStateList buildColorStateList(int color) {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.getStyleColors(color);
        }
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{VResUtils.setAlphaComponent(color, 77), color};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    /**
     * Builds the trailing widget for type 16 (blue icon), 17 (up arrow), 18 (down arrow) or 19
     * (text button) and returns it. Any other type returns null, so the caller falls back to the
     * base widget handling. Each call makes a fresh view and overwrites the matching field.
     */
    private View createWidgetView(int type, TypedArray a) {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.createStyledView(type, a);
        }
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        superType = type;
        switch (superType) {
            case 17:
                upArrowView = new ImageView(mContext);
                upArrowResId = VListItemDrawableIds.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                mArrowColorRes = VListItemColorIds.torviria_vlistitem_arrow_color_rom13_0;
                Drawable upArrowDrawable = VResUtils.getDrawable(mContext, upArrowResId);
                // The up arrow is tinted with mArrowColorRes except under isDomesticStyle16, where
                // the drawable keeps its own colors.
                if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                    upArrowDrawable = VViewUtils.tintDrawableColor(upArrowDrawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                }

                // With the global theme on, the drawable is shown as is; otherwise
                // SymbolDrawableHelper wraps it and its result is shown.
                if (mApplyGlobalTheme) {
                    upArrowView.setImageDrawable(upArrowDrawable);
                } else {
                    SymbolDrawableHelper.Builder builder = new SymbolDrawableHelper.Builder().setCode(1049897).setSymbolType(SymbolType.VLISTHEADING_ARROW).setColorType(ColorType.ICON_G6).setDrawable(upArrowDrawable);
                    upArrowDrawable = (Drawable) SymbolDrawableHelper.getInstance().createDrawable(mContext, builder, false, false);
                    upArrowView.setImageDrawable(upArrowDrawable);
                }
                upArrowView.setClickable(true);
                upArrowView.setScaleType(ImageView.ScaleType.CENTER);
                // The height equals the row minimum and the width is arrowSize, with the drawable
                // centered, so the tap area spans the full row height.
                lp.height = minHeight;
                lp.width = arrowSize;
                upArrowView.setLayoutParams(lp);
                //不让其获取焦点，这样才能实现item的点击事件
                upArrowView.setFocusableInTouchMode(false);
                upArrowView.setFocusable(false);
                // arrow view默认设置为无障碍不可见
                upArrowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return upArrowView;
            case 18:
                downArrowView = new ImageView(mContext);
                downArrowView.setClickable(true);
                downArrowView.setScaleType(ImageView.ScaleType.CENTER);
                //页面朝下的箭头
                downArrowResId = VRomVersionUtils.isGreaterThanVos6_0(mContext) ?
                        VListItemDrawableIds.torviria_vlistitem_icon_arrow_down_normal_vos7_0 :
                        VListItemDrawableIds.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                // In accessibility mode, when isGreaterThanVos6_0 holds, the down arrow takes the
                // accessibility color.
                boolean accessibility = DownloadConfig.getInstance().isAccessibility(mContext);
                mArrowColorRes = vos6OrLater && accessibility ? VListItemColorIds.torviria_vlistitem_arrow_color_accessbility_vos7_0 :
                        VListItemColorIds.torviria_vlistitem_arrow_color_rom13_0;
                Drawable downArrowDrawable = VResUtils.getDrawable(mContext, downArrowResId);
                // With isDomesticStyle16 and vos6OrLater, the ARROW_DOWN_NORMAL fill is recolored
                // through vectorColorMap. With isDomesticStyle16 but not vos6OrLater, the drawable
                // is left untouched. All other builds tint it with SRC_IN.
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    if (vos6OrLater) {
                        if (vectorColorMap != null) {
                            vectorColorMap.clear();
                            vectorColorMap.put("ARROW_DOWN_NORMAL", mContext.getResources().getColor(mArrowColorRes));
                        }
                        downArrowDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(downArrowDrawable, vectorColorMap);
                    }
                } else {
                    downArrowDrawable = VViewUtils.tintDrawableColor(downArrowDrawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                }

                if (mApplyGlobalTheme) {
                    downArrowView.setImageDrawable(downArrowDrawable);
                } else {
                    SymbolDrawableHelper.Builder builder = new SymbolDrawableHelper.Builder().setCode(1049898).setSymbolType(SymbolType.VLISTHEADING_ARROW).setColorType(ColorType.ICON_G6).setDrawable(downArrowDrawable);
                    downArrowDrawable = (Drawable) SymbolDrawableHelper.getInstance().createDrawable(mContext, builder, false, false);
                    downArrowView.setImageDrawable(downArrowDrawable);
                }
                lp.height = minHeight;
                lp.width = arrowSize;
                downArrowView.setLayoutParams(lp);
                /**
                 * 不让其获取焦点，这样才能实现item的点击事件
                 */
                downArrowView.setFocusableInTouchMode(false);
                downArrowView.setFocusable(false);
                // arrow view默认设置为无障碍不可见
                downArrowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                return downArrowView;
            case 16:
                blueIconView = new ImageView(mContext);
                blueIconResId = VListItemDrawableIds.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                Drawable blueIconDrawable = VResUtils.getDrawable(mContext, blueIconResId);
                // The blue icon is not tinted here; updateSystemColor tints it later through
                // tintBlueIcon.
                if (mApplyGlobalTheme) {
                    blueIconView.setImageDrawable(blueIconDrawable);
                } else {
                    SymbolDrawableHelper.Builder builder = new SymbolDrawableHelper.Builder().setCode(1048887).setSymbolType(SymbolType.VLISTHEADING_ICON).setColorType(ColorType.ICON_G2).setVisibleFlag(true).setDrawable(blueIconDrawable);
                    blueIconDrawable = (Drawable) SymbolDrawableHelper.getInstance().createDrawable(mContext, builder, false, false);
                    SymbolDrawableHelper.getInstance().setPalette(blueIconDrawable, "palette/systemBlue#100%_default#100%_systemBlue#10%");
                    blueIconView.setImageDrawable(blueIconDrawable);
                }
                blueIconView.setClickable(true);
                //增加点击态趋势控制
                VViewUtils.setClickAnimByTouchListener(blueIconView);
                blueIconView.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = minHeight;
                lp.width = arrowSize;
                blueIconView.setLayoutParams(lp);
                /**
                 * 不让其获取焦点，这样才能实现item的点击事件
                 */
                blueIconView.setFocusableInTouchMode(false);
                blueIconView.setFocusable(false);
                // blueIconView默认设置为无障碍不可见
                blueIconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return blueIconView;
            // 文字按钮的形式
            case 19:
                // The button's label comes from textWidgetStr only when a TypedArray is given,
                // which happens only on the constructor path. After setWidgetType(19) the label
                // must be set with setTextWidgetStr. Its size follows the default layout params,
                // unlike the fixed-size icons above.
                textWidgetView = VListItemViews.createButton(mContext);
                textWidgetView.setClickable(true);
                if (a != null && a.hasValue(VListStyleableIds.VListHeading_textWidgetStr)) {
                    String textWidgetName = a.getString(VListStyleableIds.VListHeading_textWidgetStr);
                    VListItemViews.setButtonText(textWidgetView, textWidgetName);
                }
                textWidgetView.setLayoutParams(lp);
                return textWidgetView;
        }
        return null;
    }

    /**
     * Pins the arrow to the end edge, inset by padding end plus mMarginEnd; in RTL the end edge is
     * the left side. Example in LTR: width 400, padding end 0, mMarginEnd 24 and a 20 px arrow
     * give left 356 and right 380.
     */
    private void layoutArrow() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.hideStyledIcon();
            return;
        }
        if (isLayoutRtl()) {
            int arrowRight = getPaddingEnd() + mMarginEnd;
            layoutChildVertically(mArrowView, arrowRight, arrowRight + mArrowView.getMeasuredWidth(), getMeasuredHeight(), arrowPaddingTop);
        } else {
            int arrowLeft = (getWidth() - getPaddingEnd()) - mMarginEnd;
            layoutChildVertically(mArrowView, arrowLeft - mArrowView.getMeasuredWidth(), arrowLeft, getMeasuredHeight(), arrowPaddingTop);
        }
    }

    /**
     * Places the child at the given horizontal edges and centers it vertically in the height left
     * after subtracting mIconMarginEnd, mSummaryMarginEnd and the extra top offset. It then shifts
     * the child down by mIconMarginEnd plus that offset. Example: height 100, child 40, both
     * margins 0 and offset 10 give (100-40-10)/2+10 = 35, so top 35 and bottom 75. It returns the
     * measured width, which callers in this class ignore.
     */
    private int layoutChildVertically(View child, int left, int right, int height, int otherViewPaddingTop) {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.measureStyledChild(child, left, right, height);
        }
        final int childMeasuredHeight = child.getMeasuredHeight();
        int childMeasuredWidth = child.getMeasuredWidth();

        // 去掉上下增加的padding后居中，再偏移顶部padding
        final int childTop = (height - childMeasuredHeight - mIconMarginEnd - mSummaryMarginEnd - otherViewPaddingTop) / 2 + mIconMarginEnd + otherViewPaddingTop;
        final int childBottom = childTop + childMeasuredHeight;
        child.layout(left, childTop, right, childBottom);
        return childMeasuredWidth;
    }

    /**
     * Places the trailing widget at the end edge. Types 17 and 18 move 18 dp closer to the edge
     * and type 16 moves 14 dp closer, never past padding end thanks to Math.max with 0. Example:
     * with mMarginEnd worth 24 dp, type 18 sits 6 dp from padding end. Vertically, type 16 uses
     * arrowBluePaddingTop, type 19 uses titlePaddingTop, and other types use no offset.
     */
    private void layoutCustomWidget() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.showStyledBadge();
            return;
        }
        int otherViewTop = 0;
        if (isLayoutRtl()) {
            int wStart = getPaddingEnd() + mMarginEnd;
            if (superType == 16) {
                otherViewTop = arrowBluePaddingTop;
                wStart = getPaddingEnd() + Math.max(0, mMarginEnd - VPixelUtils.dp2Px(14.0f));
            } else if (superType == 18) {
                int right = VPixelUtils.dp2Px(18.0f);
                wStart = getPaddingEnd() + Math.max(0, mMarginEnd - right);
            } else if (superType == 17) {
                int right = VPixelUtils.dp2Px(18.0f);
                wStart = getPaddingEnd() + Math.max(0, mMarginEnd - right);
            } else if (superType == 19) {
                otherViewTop = titlePaddingTop;
            }
            layoutChildVertically(mCustomWidget, wStart, wStart + mCustomWidget.getMeasuredWidth(), getMeasuredHeight(), otherViewTop);
        } else {
            int wLeft = (getWidth() - getPaddingEnd()) - mMarginEnd;
            if (superType == 16) {
                otherViewTop = arrowBluePaddingTop;
                wLeft = (getWidth() - getPaddingEnd()) - Math.max(0, mMarginEnd - VPixelUtils.dp2Px(14.0f));
            } else if (superType == 18) {
                int right = VPixelUtils.dp2Px(18.0f);
                wLeft = (getWidth() - getPaddingEnd()) - Math.max(0, mMarginEnd - right);
            } else if (superType == 17) {
                int right = VPixelUtils.dp2Px(18.0f);
                wLeft = (getWidth() - getPaddingEnd()) - Math.max(0, mMarginEnd - right);
            } else if (superType == 19) {
                otherViewTop = titlePaddingTop;
            }
            layoutChildVertically(mCustomWidget, wLeft - mCustomWidget.getMeasuredWidth(), wLeft, getMeasuredHeight(), otherViewTop);
        }
    }

    /**
     * Without sUseFLayoutMeasure, the spinner follows the title's end edge after a gap of
     * mSummaryMarginEndDp, so layoutTitle must already have run; titleGone holds that start
     * coordinate. With sUseFLayoutMeasure, the spinner is pinned to the end edge the way the arrow
     * is.
     */
    private void layoutLoading() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.hideStyledBadge();
            return;
        }
        if (isLayoutRtl()) {
            if (!sUseFLayoutMeasure) {
                int titleGone = mTitleView.getLeft() - mSummaryMarginEndDp;
                layoutChildVertically(mProgressBar, titleGone - mProgressBar.getMeasuredWidth(), titleGone, getMeasuredHeight(), loadingPaddingTop);
            } else {
                int loadRight = getPaddingEnd() + mMarginEnd;
                layoutChildVertically(mProgressBar, loadRight, loadRight + mProgressBar.getMeasuredWidth(), getMeasuredHeight(), loadingPaddingTop);
            }
        } else {
            if (!sUseFLayoutMeasure) {
                int titleGone = mTitleView.getRight() + mSummaryMarginEndDp;
                layoutChildVertically(mProgressBar, titleGone, titleGone + mProgressBar.getMeasuredWidth(), getMeasuredHeight(), loadingPaddingTop);
            } else {
                int loadLeft = (getWidth() - getPaddingEnd()) - mMarginEnd;
                layoutChildVertically(mProgressBar, loadLeft - mProgressBar.getMeasuredWidth(), loadLeft, getMeasuredHeight(), loadingPaddingTop);
            }
        }
    }

    /**
     * The summary's end edge is the start of the visible arrow, or else the start of the visible
     * custom widget, each with a gap of mSummaryMarginEndDp. With neither visible, it sits at
     * padding end plus mMarginEnd. Both anchors must already be laid out, which the order in
     * onLayout ensures.
     */
    private void layoutSummary() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.hideStyledArrow();
            return;
        }
        if (isLayoutRtl()) {
            int sRight = getPaddingEnd();
            int summaryMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                sRight = mArrowView.getRight();
                summaryMarginEnd = mSummaryMarginEndDp;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                sRight = mCustomWidget.getRight();
                summaryMarginEnd = mSummaryMarginEndDp;
            } else {
                summaryMarginEnd = mMarginEnd;
            }

            sRight = sRight + summaryMarginEnd;
            layoutChildVertically(mSummaryView, sRight, sRight + mSummaryView.getMeasuredWidth(), getMeasuredHeight(), titlePaddingTop);
        } else {
            int sLeft = getWidth() - getPaddingEnd();
            int summaryMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                sLeft = mArrowView.getLeft();
                summaryMarginEnd = mSummaryMarginEndDp;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                sLeft = mCustomWidget.getLeft();
                summaryMarginEnd = mSummaryMarginEndDp;
            } else {
                summaryMarginEnd = mMarginEnd;
            }

            sLeft = sLeft - summaryMarginEnd;
            layoutChildVertically(mSummaryView, sLeft - mSummaryView.getMeasuredWidth(), sLeft, getMeasuredHeight(), titlePaddingTop);
        }
    }

    /**
     * The title starts at padding start plus mIconMarginStart and keeps its measured width, capped
     * at the end margin in LTR. It is then cut back to end mMiddleMargin before the summary, or
     * mIconTitleMargin before the custom widget when no summary shows. Example in LTR: start 16,
     * measured width 300, row width 400, mMarginEnd 24, summary left 250 and mMiddleMargin 12 give
     * right = min(316, 376) = 316, then 238.
     */
    private void layoutTitle() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.hideStyledTitle();
            return;
        }
        if (isLayoutRtl()) {
            int left;
            int right = (getWidth() - getPaddingStart()) - mIconMarginStart;
            left = right - mTitleView.getMeasuredWidth();
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                if (left < mSummaryView.getRight() + mMiddleMargin) {
                    left = mSummaryView.getRight() + mMiddleMargin;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                if (left < mCustomWidget.getRight() + mIconTitleMargin) {
                    left = mCustomWidget.getRight() + mIconTitleMargin;
                }
            }
            layoutChildVertically(mTitleView, left, right, getMeasuredHeight(), titlePaddingTop);
        } else {
            int left = getPaddingStart() + mIconMarginStart;
            int right = Math.min(left + mTitleView.getMeasuredWidth(), getWidth() - getPaddingEnd() - mMarginEnd);
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                if (right > mSummaryView.getLeft() - mMiddleMargin) {
                    right = mSummaryView.getLeft() - mMiddleMargin;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                if (right > mCustomWidget.getLeft() - mIconTitleMargin) {
                    right = mCustomWidget.getLeft() - mIconTitleMargin;
                }
            }
            layoutChildVertically(mTitleView, left, right, getMeasuredHeight(), titlePaddingTop);
        }
    }

    /**
     * Reads the vertical offset of each child kind, then creates the title and the hidden arrow.
     * The summary and the loading view are created elsewhere, on demand.
     */
    @Override
    public void initViews() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.showStyledIcon();
            return;
        }
        titlePaddingTop = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_title_padding_top);
        arrowPaddingTop = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_arrow_padding_top);
        loadingPaddingTop = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_load_padding_top);
        arrowBluePaddingTop = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_heading_arrow_blue_padding_top);
        addTitleView();
        addArrowView();
    }

    /**
     * Creates the summary once, hidden, with end-aligned text and summaryMaxWidth as its first
     * cap; onMeasure later replaces that cap with the width it computes.
     */
    @Override
    public void initSummaryView() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.resetStyle();
            return;
        }
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(VListItemViewIds.summary);
            mSummaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabledState(mSummaryView, false);
            }
            // When isGreaterThanVos6_0 holds, the summary uses 13sp and the vos7_0 color,
            // otherwise 12sp and the rom13_0 color. The color id may then be swapped for a global
            // theme id.
            mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VRomVersionUtils.isGreaterThanVos6_0(mContext) ? 13 : 12);
            mSummaryColorRes = VRomVersionUtils.isGreaterThanVos6_0(mContext) ? VListItemColorIds.torviria_vlistitem_summary_color_vos7_0 : VListItemColorIds.torviria_vlistitem_summary_color_rom13_0;
            mSummaryColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, mSummaryColorRes, mApplyGlobalTheme, "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(VResUtils.getColor(mContext, mSummaryColorRes));
            VTextWeightUtils.setTextWeight55(mSummaryView);
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            mSummaryView.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSummaryView, lp);
            if (isDomesticStyle16(mContext)) {
                mSummaryView.setMaxLines(2);
                mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * On unsupported platforms these getters return the delegate's views, otherwise the base class
     * views.
     */
    @Override
    public TextView getSubtitleView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Override
    public TextView getTitleView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.getTitleView();
        }
        return super.getTitleView();
    }

    /**
     * On the delegate path the arrow is the delegate's icon view.
     */
    @Override
    public ImageView getArrowView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.getIconView();
        }
        return super.getArrowView();
    }

    /**
     * Not gated by isSupportedRom: the same ViewStateUpdater call answers on both paths.
     */
    @Override
    public View getSwitchView() {
        return ViewStateUpdater.getContainerView(this);
    }

    @Override
    public View getCustomWidget() {
        if (!isSupportedRom(mContext)) {
            return mCallbackB.getContentView();
        }
        return super.getCustomWidget();
    }

    /**
     * The base handler runs first on both paths. The icon refresh runs once for each time
     * mNightModeChanged is set, since the flag is cleared first, and it is skipped when card style
     * is set. Only widgets that are currently VISIBLE are reloaded from their saved ids; the
     * arrows are retinted with mArrowColorRes unless the global theme is on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isSupportedRom(mContext)) {
            mCallbackB.onConfigChanged(newConfig);
            return;
        }
        if (mNightModeChanged) {
            mNightModeChanged = false;
            if (!mIsCardStyleSet) {
                if (blueIconView != null && blueIconView.getVisibility() == View.VISIBLE) {
                    blueIconView.setImageResource(blueIconResId);
                }

                if (upArrowView != null && upArrowView.getVisibility() == View.VISIBLE) {
                    Drawable upArrowDrawable = VResUtils.getDrawable(mContext, upArrowResId);
                    if (!mApplyGlobalTheme) {
                        upArrowDrawable = VViewUtils.tintDrawableColor(upArrowDrawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                        upArrowView.setImageDrawable(upArrowDrawable);
                    } else {
                        upArrowView.setImageDrawable(upArrowDrawable);
                    }
                }

                if (downArrowView != null && downArrowView.getVisibility() == View.VISIBLE) {
                    Drawable downArrowDrawable = VResUtils.getDrawable(mContext, downArrowResId);
                    if (!mApplyGlobalTheme) {
                        downArrowDrawable = VViewUtils.tintDrawableColor(downArrowDrawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                        downArrowView.setImageDrawable(downArrowDrawable);
                    } else {
                        downArrowView.setImageDrawable(downArrowDrawable);
                    }
                }
            }
        }
    }

    /**
     * Order matters here. The arrow and custom widget are placed first, the summary anchors to
     * them, the title is clamped against the summary or widget, and the spinner may follow the
     * title's end. GONE children are skipped, and positions come from getWidth and
     * getMeasuredHeight rather than from l, t, r and b.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.layoutStyledContent(changed, l, t, r, b);
            return;
        }
        if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
            layoutArrow();
        }

        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            layoutCustomWidget();
        }

        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            layoutSummary();
        }

        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            layoutTitle();
        }

        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            layoutLoading();
        }
    }

    /**
     * The base measure runs first and supplies the row width used below. Each visible child is
     * measured, then the remaining width is split between title and summary, and finally the
     * minimum height is rebuilt from the heights of the title, summary and custom widget.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On unsupported platforms the delegate adjusts padding, and the height falls back to the
        // suggested minimum.
        if (!isSupportedRom(mContext)) {
            mCallbackB.setStyledPadding(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), View.getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            measureChildView(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            measureChildView(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            // The custom widget may take at most half of the width left after the middle, start
            // and end margins. Example: width 400, mMiddleMargin 12, mIconMarginStart 16 and
            // mMarginEnd 24 give an AT_MOST limit of 174.
            int customWidgetWidthSpec = MeasureSpec.makeMeasureSpec((int)((this.getMeasuredWidth() - mMiddleMargin - mIconMarginStart - mMarginEnd) * 0.5f), MeasureSpec.AT_MOST);
            measureChildView(mCustomWidget, customWidgetWidthSpec, heightMeasureSpec);
        }

        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            measureChildView(mProgressBar, widthMeasureSpec, heightMeasureSpec);
        }

        // mFirstView is an alias of the title. The split below uses the text widths from
        // measureTextWidth, not the sizes just measured.
        View mFirstView = mTitleView;
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            measureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }

        // From here mTitleView is used without a null check, so initViews must have created it
        // before the row is measured.
        int leftTextWidth = 0, summaryWidth = 0;
        if (mFirstView != null && mFirstView.getVisibility() != View.GONE) {
            leftTextWidth = (int)measureTextWidth(mFirstView);
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            summaryWidth = (int)measureTextWidth(mSummaryView);
        }
        if (sDebugOn) {
            VLogUtils.d("vlistitem_6.0.1.12", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + mTitleView.getText());
        }

        // 注意，上面的headingView、mCustomWidget都已经measure
        int progressWidth = mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE ? (!sUseFLayoutMeasure ? mProgressBar.getMeasuredWidth() + mSummaryMarginEndDp : mProgressBar.getMeasuredWidth()) : 0;
        // usedWidth sums the start and end margins, the spinner, getWidgetWidth, a summary gap
        // unless mWidgetType is 1, and one mMiddleMargin if the spinner, custom widget or summary
        // shows.
        int usedWidth = mIconMarginStart + mMarginEnd + progressWidth + getWidgetWidth();
        usedWidth += mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE ? (mWidgetType == 1 ? 0 : mSummaryMarginEndDp) : 0;
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            usedWidth += mMiddleMargin;
        } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            usedWidth += mMiddleMargin;
        } else if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            usedWidth += mMiddleMargin;
        }
        // Example: width 400, mIconMarginStart 16, mMarginEnd 24, no spinner, getWidgetWidth 0, a
        // visible summary with an 8 px gap and type other than 1, and mMiddleMargin 12 give
        // usedWidth 60 and availableWidth 340.
        int availableWidth = getMeasuredWidth() - usedWidth;
        if (sDebugOn) {
            VLogUtils.d("vlistitem_6.0.1.12",  "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth  + " text:" + mTitleView.getText());
        }
        // 35% of availableWidth; once one side would need more than two lines, the other side is
        // held to this width.
        int dimenValue = Math.round(availableWidth * 0.35f);

        int maxWidth = 0;
        // Fitting case: the two texts fit together, or each alone is narrower than availableWidth.
        // The shorter side is held to at most half, and the longer side gets the rest. Example:
        // available 300, title 200, summary 80: half is 150, the summary keeps 80 and the title
        // gets 220.
        if ((leftTextWidth + summaryWidth <= availableWidth) || (leftTextWidth < availableWidth && summaryWidth < availableWidth)) {
            // 左右文字都不超过可用宽度：以一半宽度为界，较长的一侧获得剩余宽度
            boolean titleLayoutMorelong = leftTextWidth >= summaryWidth ? true : false;
            maxWidth = Math.round(availableWidth * 0.5f);
            if (titleLayoutMorelong) {
                // 如果左边文字长一些
                int titleMaxWidth;
                // The shorter summary can still exceed half when the texts only fit one at a time.
                // Example: available 300, title 200, summary 160: the summary is cut to 150 and
                // the title gets 150.
                if (summaryWidth > maxWidth) {
                    // 如果右侧超过一半，则右侧mSummaryView按照中间分割
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxWidth);
                        measureTextWithWidth(mSummaryView, maxWidth);
                    }
                    titleMaxWidth = availableWidth - maxWidth;
                } else {
                    // 否则右侧按照正常文字宽度显示
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextWithWidth(mSummaryView, summaryWidth);
                    }
                    titleMaxWidth = availableWidth - summaryWidth;
                }
                mTitleView.setMaxWidth(titleMaxWidth);
                measureTextWithWidth(mTitleView, titleMaxWidth);
                if (sDebugOn) {
                    VLogUtils.d("vlistitem_6.0.1.12",  "isTitleLayoutLonger" + " summaryWidth:" + summaryWidth + " maxLength:" + maxWidth
                    + " maxWidth:" + titleMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                    + " text:" + mTitleView.getText());
                }
            } else {
                // 如果右边文字长一些
                int summaryLimitWidth;
                // Mirror of the case above. Example: available 300, title 50, summary 280: the
                // title keeps 50 and the summary gets 250.
                if (leftTextWidth > maxWidth) {
                    // 如果左侧超过一半，则左侧mTitleView按照中间分割
                    mTitleView.setMaxWidth(maxWidth);
                    measureTextWithWidth(mTitleView, maxWidth);
                    summaryLimitWidth = availableWidth - maxWidth;
                } else {
                    // 否则左侧按照正常文字宽度显示
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextWithWidth(mTitleView, leftTextWidth);
                    summaryLimitWidth = availableWidth - leftTextWidth;
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(summaryLimitWidth);
                    measureTextWithWidth(mSummaryView, summaryLimitWidth);
                }
                if (sDebugOn) {
                    VLogUtils.d("vlistitem_6.0.1.12",  "TitleLayoutLess" + " leftTextWidth:" + leftTextWidth + " maxLength:" + maxWidth + " maxWidth:" + summaryLimitWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                            + " text:" + mTitleView.getText() + " titleWidth:" + mTitleView.getMeasuredWidth());
                }
            }
        } else {
            // 表示处于：持续换行模式
            if (leftTextWidth >= availableWidth) {
                // 左右平分宽度
                if (summaryWidth >= availableWidth) {
                    int maxLength = Math.round(availableWidth * 0.5f);
                    mTitleView.setMaxWidth(maxLength);
                    measureTextWithWidth(mTitleView, maxLength);
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxLength);
                        measureTextWithWidth(mSummaryView, maxLength);
                    }
                    if (sDebugOn) {
                        VLogUtils.d("vlistitem_6.0.1.12",  "divide equally:" + maxLength + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0)
                                + " text:" + mTitleView.getText());
                    }
                } else {
                    // 根据左侧文字在剩余宽度下的行数决定右侧summary的宽度
                    int oneLineCount, endLine;
                    // The title is too wide but the summary fits, so the title first gets the
                    // width the summary leaves. The divisor is positive because this branch is
                    // reached only when summaryWidth < availableWidth. More than two whole lines,
                    // or exactly two with a remainder, means the title needs over two lines.
                    oneLineCount = availableWidth - summaryWidth;
                    endLine =  leftTextWidth/ oneLineCount;
                    int mod = leftTextWidth % oneLineCount;
                    // Example: available 300, title 700, summary 150: oneLineCount 150 and 700/150
                    // = 4 lines, so the summary is cut from 150 to dimenValue 105 and the title
                    // gets 195. With a 100 px summary instead, 700/200 = 3 lines, the summary
                    // keeps 100 and the title gets 200.
                    if (endLine > 2 || (endLine == 2 && mod != 0)) {
                        if (summaryWidth > dimenValue) {
                            // 左侧超过两行时，右侧mSummaryView按照最小宽度算
                            if (mSummaryView != null) {
                                mSummaryView.setMaxWidth(dimenValue);
                                measureTextWithWidth(mSummaryView, dimenValue);
                            }
                            oneLineCount = availableWidth - dimenValue;
                        } else {
                            if (mSummaryView != null) {
                                mSummaryView.setMaxWidth(summaryWidth);
                                measureTextWithWidth(mSummaryView, summaryWidth);
                            }
                        }
                    } else {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextWithWidth(mSummaryView, summaryWidth);
                        }
                    }
                    mTitleView.setMaxWidth(oneLineCount);
                    measureTextWithWidth(mTitleView, oneLineCount);
                    if (sDebugOn) {
                        VLogUtils.d("vlistitem_6.0.1.12",  "leftTextWidth >= availableWidth line:" + endLine + " mod:" + mod + " summaryWidth:" + summaryWidth  + " maxLength:" + dimenValue
                        + " maxWidth:" + oneLineCount + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                }
            } else {
                // 根据右侧文字在剩余宽度下的行数决定左侧title的宽度
                int oneLineCount, endLine;
                // Same rule with the sides swapped; the divisor is positive because this branch
                // needs leftTextWidth < availableWidth. Example: available 300, title 150, summary
                // 700: 700/150 is over two lines, so the title is cut to 105 and the summary gets
                // 195.
                oneLineCount = availableWidth - leftTextWidth;
                endLine = summaryWidth / oneLineCount;
                int mod = summaryWidth % oneLineCount;
                if (endLine > 2 || (endLine == 2 && mod != 0)) {
                    if (leftTextWidth > dimenValue) {
                        // 右侧超过两行时，左侧mTitleView按照最小宽度算
                        mTitleView.setMaxWidth(dimenValue);
                        measureTextWithWidth(mTitleView, dimenValue);
                        oneLineCount = availableWidth - dimenValue;
                    } else {
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextWithWidth(mTitleView, leftTextWidth);
                        oneLineCount = availableWidth - leftTextWidth;
                    }
                } else {
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextWithWidth(mTitleView, leftTextWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(oneLineCount);
                    measureTextWithWidth(mSummaryView, oneLineCount);
                }
                if (sDebugOn) {
                    VLogUtils.d("vlistitem_6.0.1.12",  "summaryWidth >= availableWidth line:" + endLine + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + dimenValue
                            + " maxWidth:" + oneLineCount + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            }
        }

        // A nonzero mIconMarginEnd or mSummaryMarginEnd raises the base minimum by both, matching
        // the extra space layoutChildVertically takes out of the height.
        if (mIconMarginEnd != 0 || mSummaryMarginEnd != 0) {
            setMinimumHeight(minHeight + mIconMarginEnd + mSummaryMarginEnd);
            if (sDebugOn) {
                VLogUtils.i("vlistitem_6.0.1.12", "increasePaddingTop: " + VPixelUtils.px2dp(mIconMarginEnd) + "mItemIncreasePaddingBottom: " + VPixelUtils.px2dp(mSummaryMarginEnd) +
                        " getMinimumHeight:" + VPixelUtils.px2dp(getMinimumHeight()));
            }
        }
        // 根据子控件高度计算minimumHeight
        if (mTitleView.getVisibility() != GONE) {
            // The title height plus vertical padding, both margins and both extra paddings
            // replaces the minimum outright; the summary and widget checks below can only raise
            // it. Example: title 40, padding 0, margins 0 and extra paddings of 12 and 12 give 64.
            int titleHeight = mTitleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + mIconMarginEnd + mSummaryMarginEnd + minHeightPaddingTop + minHeightPaddingBottom;
            VLogUtils.d("vlistitem_6.0.1.12", "titleHeight=" + titleHeight + ",mTitleView.getMeasuredHeight()=" + mTitleView.getMeasuredHeight());
            setMinimumHeight(titleHeight);
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            setMinimumHeight(Math.max((mSummaryView.getMeasuredHeight() + mIconMarginEnd + mSummaryMarginEnd + minHeightPaddingTop + minHeightPaddingBottom), getMinimumHeight()));
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            setMinimumHeight(Math.max((mCustomWidget.getMeasuredHeight() + mIconMarginEnd + mSummaryMarginEnd + minHeightPaddingTop + minHeightPaddingBottom), getMinimumHeight()));
        }
        // WRAP_CONTENT used as a height spec is neither EXACTLY nor AT_MOST, so getDefaultSize
        // returns getSuggestedMinimumHeight and the minimums set above decide the row height.
        setMeasuredDimension(
                View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                View.getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The base handler runs first. On supported platforms, the system colors are reapplied each
     * time this row or an ancestor becomes VISIBLE.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isSupportedRom(mContext)) {
            mCallbackB.attachStyledChild(changedView, visibility);
            return;
        }
        if (visibility == VISIBLE) {
            updateSystemColor();
        }
    }

    /**
     * 蓝色箭头图标的颜色跟随系统颜色
     */
    @Override
    public void updateSystemColor() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.onRecycled();
            return;
        }
        // Content heading rows (types 2 and 16, or contentHeading set) use the base class colors.
        // Otherwise VThemeIconUtils calls one callback for the current theme state. The blue icon
        // is tinted from the system primary color, from colors[2] by day or from colors[1] at
        // night. The dynamic color callbacks recolor only the title, and the default callback
        // restores arrowBlueColorList and, when isOverSeas is true, the saved title color.
        if (isContentHeadingType(getWidgetType())) {
            super.updateSystemColor();
        } else {
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setSystemColorRom13AndLess(float alpha) {
                    tintBlueIcon(buildColorStateList(VThemeIconUtils.getSystemPrimaryColor()));
                }

                @Override
                public void setSystemColorByDayModeRom14(int[] colors) {
                    tintBlueIcon(buildColorStateList(colors[2]));
                }

                @Override
                public void setSystemColorNightModeRom14(int[] colors) {
                    tintBlueIcon(buildColorStateList(colors[1]));
                }

                @Override
                public void setMyDynamicColor() {
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                }

                @Override
                public void setViewDefaultColor() {
                    tintBlueIcon(arrowBlueColorList);
                    if (VReflectionUtils.isOverSeas()){
                        mTitleView.setTextColor(mContext.getResources().getColor(mTitleColorRes));
                    }
                }
            });
        }
    }

    /**
     * Only the delegate path does anything; a supported row keeps its current style.
     */
    @Override
    public void updateItemStyle() {
        if (!isSupportedRom(mContext)) {
            mCallbackB.updateStyledItem();
        }
    }

    /**
     * Built-in types are registered as type 4 with their new view, and other types go to the base
     * class. Types 2 and 16, or contentHeading, switch the title to the content color unless the
     * global theme is on; a disabled row also dims the custom widget.
     */
    @Override
    public void setWidgetType(int type) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setCardStyle(type);
            return;
        }
        View customWidgetTemp = createWidgetView(type, null);
        if (customWidgetTemp != null) {
            super.setWidgetTypeAndView(4, customWidgetTemp);
        } else {
            super.setWidgetType(type);
        }
        if (type == 2 || type == 16 || contentHeading) {
            if (mTitleView != null && !mApplyGlobalTheme) {
                mTitleView.setTextColor(VResUtils.getColor(mContext, VListItemColorIds.torviria_vlistitem_heading_content_title_color_rom13_0));
                if (!isEnabled()) {
                    setViewAlphaState(mCustomWidget, false);
                }
            }
        }
    }

    @Override
    public void setWidgetTypeAndView(int widgetType, View widgetView) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setChildView(widgetType, widgetView);
            return;
        }
        super.setWidgetTypeAndView(widgetType, widgetView);
    }

    /**
     * 设置是否可用，自带的右侧控件同时改变透明度
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!isSupportedRom(mContext)) {
            mCallbackB.setDividerVisible(enabled);
            return;
        }
        // Only built-in widgets are dimmed: types 2, 16, 17 and 18 directly, or type 4 when the
        // widget is one of the views createWidgetView made, since that is how those views are
        // registered. The type 19 button and views supplied by callers keep their alpha.
        int widgetTypeTemp = getWidgetType();
        // 判断控件是否被需要改变透明度，只针对自带的控件
        if (mCustomWidget != null && (
                widgetTypeTemp == 2 || widgetTypeTemp == 16 || widgetTypeTemp == 17 || widgetTypeTemp == 18
                || (widgetTypeTemp == 4 && (mCustomWidget == blueIconView || mCustomWidget == upArrowView || mCustomWidget == downArrowView)))) {
            setViewAlphaState(mCustomWidget, enabled);
        }
    }

    /**
     * True for types 2 and 16, and for any type while contentHeading is set.
     */
    public final boolean isContentHeadingType(int type) {
        return type == 2 || type == 16 || contentHeading;
    }

    /**
     * 设置是否为内容标题头
     *
     * @param isContentHeading
     */
    public void setIsContentHeading(boolean isContentHeading) {
        // setWidgetType and updateSystemColor read this stored flag later.
        this.contentHeading = isContentHeading;
        if (mTitleView != null && !mApplyGlobalTheme) {
            mTitleView.setTextColor(VResUtils.getColor(mContext, VListItemColorIds.torviria_vlistitem_heading_content_title_color_rom13_0));
            if (!isEnabled()) {
                setViewAlphaState(mCustomWidget, false);
            }
        }
    }

    /**
     * These forwards skip the isSupportedRom check and pass this row to ViewStateUpdater on both
     * paths.
     */
    @Override
    public void setCustomIconView(ImageView iconView) {
        ViewStateUpdater.attachIconView(this, iconView);
    }

    @Override
    public void setIcon(Drawable drawable) {
        ViewStateUpdater.setBackground(this, drawable);
    }

    @Override
    public void setIconSize(int iconSize) {
        ViewStateUpdater.setAlpha(this, iconSize);
    }

    /**
     * 设置加载动画显示
     *
     * @param visibility true-显示 false隐藏
     */
    @Override
    public void setLoadingVisible(boolean visibility) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setStyledEnabled(visibility);
            return;
        }
        // Showing first creates the spinner if needed. Hiding before any show finds mProgressBar
        // null and changes nothing.
        if (visibility) {
            addLoadingView();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * 设置summary
     *
     * @param summary
     */
    @Override
    public void setSummary(CharSequence summary) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setSummaryText(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummaryColorResId(int summaryColor) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setTitleColor(summaryColor);
            return;
        }
        super.setSummaryColorResId(summaryColor);
    }

    /**
     * 设置标题文字
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setTitleText(title);
            return;
        }
        super.setTitle(title);
    }

    /**
     * 设置主标题的文字颜色
     *
     * @param titleColor
     */
    @Override
    public void setTitleColorResId(int titleColor) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setTitleColorRes(titleColor);
            return;
        }
        super.setTitleColorResId(titleColor);
    }

    /**
     * Like the other ViewStateUpdater forwards, this is not gated by isSupportedRom.
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        ViewStateUpdater.setSummary(this, subtitle);
    }

    @Override
    public void setSubTitleColorResId(int subtitleColor) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setSubtitleColor(subtitleColor);
            return;
        }
        super.setSubTitleColorResId(subtitleColor);
    }

    /**
     * @param ellipsize
     */
    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
        ViewStateUpdater.setEllipsize(this, ellipsize);
    }

    /**
     * 设置文字按钮的颜色
     *
     * @param textWidgetColor
     */
    @Override
    public void setTextWidgetColor(ColorStateList textWidgetColor) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setStyledTitleColor(textWidgetColor);
            return;
        }
        // Passes whatever view mCustomWidget holds, whichever type created it, to VListItemViews;
        // with no widget it does nothing.
        if (mCustomWidget != null) {
            VListItemViews.setButtonTextColor(mCustomWidget, textWidgetColor);
        }
    }


    /**
     * 设置文字按钮的文案
     *
     * @param textWidgetStr
     */
    @Override
    public void setTextWidgetStr(String textWidgetStr) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setStyledTitle(textWidgetStr);
            return;
        }
        // Same as setTextWidgetColor: it applies to the current custom widget, if any.
        if (mCustomWidget != null) {
            VListItemViews.setButtonText(mCustomWidget, textWidgetStr);
        }
    }

    /**
     * 设置蓝色箭头控件的颜色
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setStyledTint(colorStateList);
            return;
        }
        // The color is stored and applied only once type 16 has created blueIconView; null
        // restores the theme main color. updateSystemColor then reapplies it, through either the
        // default callback or the system color.
        if (blueIconView != null) {
            arrowBlueColorList = colorStateList == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext)) : colorStateList;
            updateSystemColor();
        }
    }

    @Override
    public void setBadgeVisible(boolean isVisble) {
        ViewStateUpdater.setEnabled(this, isVisble);
    }

    @Override
    public void setCardStyle(int style) {
        if (!isSupportedRom(mContext)) {
            mCallbackB.setDirection(style);
            return;
        }
        // Only style 500 is handled: under isDomesticStyle15 the start and end margins go to 0,
        // and other builds restore mDefaultMarginStartEnd. Other values change nothing.
        switch (style) {
            case 500:
                if (isDomesticStyle15(mContext)) {
                  setMarginStartAndEnd(0);
                } else {
                  setMarginStartAndEnd(mDefaultMarginStartEnd);
                }
                break;
        }
    }
}
