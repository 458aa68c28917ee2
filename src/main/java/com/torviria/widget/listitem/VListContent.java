/*
 * Lays out one list row: an optional icon at the start, a title with optional badge and subtitle,
 * and at the end a summary text beside an arrow, switch or custom widget. When isSupportedRom
 * reports false, the constructor builds a DefaultVListItem into mCallbackA and most methods pass
 * their call to it and return. Otherwise onMeasure measures the visible children and works out the
 * text width the row can spare. adjustTextMaxWidths then splits that width between the start texts
 * and the summary, and adjustContentHeight sets vertical padding and minimum height from the
 * result. onLayout places the end-side views first, because the subtitle and badge are clamped
 * against views already laid out.
 */
package com.torviria.widget.listitem;

import com.torviria.widget.about.ClickableSpanTextView;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.Locale;

import torviria.vclick.DefaultBackgroundDrawable;

import animation2.SymbolDrawableFactory;

import ui.style.DefaultVListItem;
import ui.style.VListItemColorIds;
import ui.style.VListItemDimenIds;
import ui.style.VListItemDrawableIds;
import ui.style.VListItemViewIds;
import ui.style.VListItemViews;
import ui.style.VListStyleableIds;
import ui.style.ViewStateUpdater;

/**
 * 定义：VListContent 继承 VListBase。
 * 功能：显示列表项中的主要内容，如图标、标题、副标题、摘要及右侧控件等。
 * 特点：防重叠、内容高度自适应。
 */
public class VListContent extends VListBase {

    /**
     * Background drawable built once, by setSelectorColors or showItemSelector. Those methods,
     * onConfigurationChanged and onVisibilityChanged later recolour it or change its state instead
     * of creating a new one.
     */
    public DefaultBackgroundDrawable itemSelector;
    /**
     * Corner radius read from resources in initViews. updateFillet only reapplies corners while
     * mCornerRadiusCopy still equals this value.
     */
    public float defaultRadius;
    //是否禁止内容高度调整
    public boolean disableHeightAdjust = false;
    /**
     * Target height used by onMeasure only while disableHeightAdjust is true.
     */
    public int fixedItemHeight = 0;
    //是否禁止上下内边距调整
    public boolean disablePaddingAdjust = false;
    //是否禁止最小高度调整
    public boolean disableMinHeight = false;
    /**
     * Colour resource ids stored by setSelectorColors so onConfigurationChanged can resolve them
     * again after a night-mode change.
     */
    public int selectorColorRes = 0;
    public int selectorPressedColorRes = 0;
    /**
     * Bottom padding given to the title by updateTitleLayout when title and subtitle are both
     * visible.
     */
    public int titleBottomPadding = 0;
    //是否显示点击项选择器
    public boolean selectable = true;
    //是否使用紧凑布局
    public boolean useCompactLayout = false;
    /**
     * Vertical padding chosen by adjustContentHeight when text wraps or the subtitle holds a line
     * break.
     */
    public int multilinePadding;
    /**
     * Vertical padding for single-line rows; its resource differs on pads (sIsPad).
     */
    public int singleLinePadding;
    /**
     * Minimum heights chosen by adjustContentHeight: the first for single-line rows on pads or
     * without an icon, the next for single-line rows otherwise, the last when title and subtitle
     * are both shown.
     */
    public int singleLineMinHeight;
    public int singleLineWithIconMinHeight;
    public int multilineMinHeight;
    /**
     * Language code seen last. onConfigurationChanged compares against it so line spacing is
     * redone only when the language really changes.
     */
    public String currentLanguage;
    /**
     * Extra top offset passed to layoutChildView for the arrow only, moving it down from the
     * vertical centre.
     */
    public int arrowPaddingTop;

    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The unsupported branch returns before any dimension or attribute is read, so
     * DefaultVListItem handles the attributes itself. The order below matters: showItemSelector
     * reads the selectable flag set from the attributes just before it, and card style is handled
     * after both.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // mCompat and mCallbackA refer to the same fallback object from here on.
        if (!isSupportedRom(context)) {
            mCallbackA = new DefaultVListItem(context, attrs, defStyleAttr, defStyleRes, this);
            mCompat = mCallbackA;
            return;
        }
        // Compact layout changes how width is shared in adjustTextMaxWidths and stops the custom
        // widget from clamping the subtitle in layoutTextViews.
        useCompactLayout = isDomesticStyle16(mContext);
        multilinePadding = VResUtils.getDimensionPixelSize(context, VListItemDimenIds.torviria_vlistitem_content_muliline_padding_rom13_5);
        singleLinePadding = VResUtils.getDimensionPixelSize(context, sIsPad ? VListItemDimenIds.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : VListItemDimenIds.torviria_vlistitem_content_singleline_padding_rom13_5);
        singleLineMinHeight = VResUtils.getDimensionPixelSize(context, sIsPad ? VListItemDimenIds.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : VListItemDimenIds.torviria_vlistitem_content_singleline_min_height_rom13_5);
        singleLineWithIconMinHeight = VResUtils.getDimensionPixelSize(context, VListItemDimenIds.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        multilineMinHeight = VResUtils.getDimensionPixelSize(context, sIsPad ? VListItemDimenIds.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : VListItemDimenIds.torviria_vlistitem_content_multiline_min_height_rom13_5);
        titleBottomPadding = VResUtils.getDimensionPixelSize(context, VListItemDimenIds.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        currentLanguage = Locale.getDefault().getLanguage();
        arrowPaddingTop = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_content_arrow_padding_top);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, VListStyleableIds.VListContent, defStyleAttr, 0);
        if (typedArray.hasValue(VListStyleableIds.VListContent_icon)) {
            final int drawableId = typedArray.getResourceId(VListStyleableIds.VListContent_icon, 0);
            setIcon(VResUtils.getDrawable(mContext, drawableId));
        }
        // Icon size is used only when it is positive; 0, a negative value or the -1 default leaves
        // the size unchanged.
        if (typedArray.hasValue(VListStyleableIds.VListContent_icon_size)) {
            int iconSize = typedArray.getInt(VListStyleableIds.VListContent_icon_size, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (typedArray.hasValue(VListStyleableIds.VListContent_title)) {
            final CharSequence title = typedArray.getText(VListStyleableIds.VListContent_title);
            setTitle(title);
        }
        if (typedArray.hasValue(VListStyleableIds.VListContent_subtitle)) {
            final CharSequence subtitle = typedArray.getText(VListStyleableIds.VListContent_subtitle);
            setSubtitle(subtitle);
        }
        // Applied whether or not the attribute is present: with no value it defaults to false and
        // the badge is hidden. A badge view is created only when true.
        boolean showBadge = typedArray.getBoolean(VListStyleableIds.VListContent_showBadge, false);
        setBadgeVisible(showBadge);
        if (typedArray.hasValue(VListStyleableIds.VListContent_summary)) {
            final CharSequence summary = typedArray.getText(VListStyleableIds.VListContent_summary);
            setSummary(summary);
        }
        // When the attribute is missing, no widget type is set. When it is present but unreadable,
        // getInt falls back to 1.
        if (typedArray.hasValue(VListStyleableIds.VListContent_contentWidgetType)) {
            final int widgetType = typedArray.getInt(VListStyleableIds.VListContent_contentWidgetType, 1);
            // 类型 4 为自定义控件布局
            if (widgetType == 4) {
                if (typedArray.hasValue(VListStyleableIds.VListContent_widgetLayout)) {
                    int customLayout = typedArray.getResourceId(VListStyleableIds.VListContent_widgetLayout, 0);
                    setCustomWidgetLayout(widgetType, customLayout);
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        if (typedArray.hasValue(VListStyleableIds.VListContent_showItemSelector)) {
            // A true value applies the selector at once through removeCardStyle, which calls
            // showItemSelector(-1).
            selectable = typedArray.getBoolean(VListStyleableIds.VListContent_showItemSelector, false);
            if (selectable) {
                removeCardStyle();
            }
        }
        if (typedArray.hasValue(VListStyleableIds.VListContent_showItemSelectorColor)) {
            // -1 is both the read fallback and the marker showItemSelector treats as "no custom
            // colour". An opaque white value, which is -1 as an int, therefore also gets the
            // default colour.
            int highlightColor = typedArray.getColor(VListStyleableIds.VListContent_showItemSelectorColor, -1);
            showItemSelector(highlightColor);
        }
        if (typedArray.hasValue(VListStyleableIds.VListContent_vlistitem_card_style)) {
            int cardStyle = typedArray.getInt(VListStyleableIds.VListContent_vlistitem_card_style, 0);
            // Style 0 leaves divider and background as they are; any other style hides the divider
            // before the card style is applied.
            if (cardStyle != 0) {
                mShowDivider = false;
                setCardStyle(cardStyle);
            }
        }
        if (typedArray.hasValue(VListStyleableIds.VListContent_isNativeId)) {
            mUseNativeId = typedArray.getBoolean(VListStyleableIds.VListContent_isNativeId, false);
            // Only true is pushed into the views here. A false attribute just stores the flag, so
            // views that already exist keep their ids.
            if (mUseNativeId) {
                setNativeId(true);
            }
        }
        typedArray.recycle();
    }

    /**
     * Sets the corner radius and its copy to the same resource value, which is what lets
     * updateFillet reapply corners later. It then creates the title and arrow views, which every
     * row has; icon, subtitle, summary and badge are created lazily.
     */
    @Override
    public void initViews() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.initViews();
            return;
        }
        defaultRadius = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_card_style_corner);
        mCornerRadius = defaultRadius;
        mCornerRadiusCopy = mCornerRadius;
        addTitleView();
        addArrowView();
    }

    /**
     * Pins the custom widget to the end edge, inset by padding and mMarginEnd. In RTL that is the
     * left side, so left starts from the end padding instead of subtracting from the width.
     */
    private void layoutCustomWidget() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutCustomWidget();
            return;
        }
        if (isLayoutRtl()) {
            final int left = getPaddingEnd() + mMarginEnd;
            final int right = left + mCustomWidget.getMeasuredWidth();
            // contentHeight is the whole measured height. If the widget's layout height is
            // MATCH_PARENT, layoutChildView stretches it between the top and bottom padding
            // instead of centring it.
            layoutChildView(mCustomWidget, left, right, getMeasuredHeight(), 0);
        } else {
            final int right = getWidth() - getPaddingEnd() - mMarginEnd;
            final int left = right - mCustomWidget.getMeasuredWidth();
            layoutChildView(mCustomWidget, left, right, getMeasuredHeight(), 0);
        }
    }

    @Override
    public void setCustomIconView(ImageView iconView) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setCustomIconView(iconView);
            return;
        }
        initIconView();
        if (mIconView != null) {
            removeView(mIconView);
            mIconView = iconView;
            mIconView.setId(iconView.getId() == View.NO_ID ? android.R.id.icon : iconView.getId());
            mIconView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mIconView, lp);
        }
    }

    @Override
    public void setFollowFillet(boolean flag) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setFollowFillet(flag);
            return;
        }
        // Does nothing when the flag is unchanged, so repeated calls do not recompute the radius.
        if (mFollowFillet != flag) {
            this.mFollowFillet = flag;
            updateFillet();
        }
    }

    /**
     * Centres child vertically inside contentHeight minus the content margins and offsetTop, then
     * pushes it down by the top margin and offsetTop, and returns the measured width. Example:
     * contentHeight 200, child 50, margins 10 and 10, offsetTop 6 gives (200-50-20-6)/2 = 62, so
     * top = 62+10+6 = 78 and bottom = 128. The fallback path receives no offsetTop.
     */
    public final int layoutChildView(View child, int left, int right, int contentHeight, int offsetTop) {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.layoutChildView(child, left, right, contentHeight);
        }
        int height = child.getMeasuredHeight();
        final int width = child.getMeasuredWidth();
        int top = (contentHeight - height - mContentMarginTop - mContentMarginBottom - offsetTop) / 2 + mContentMarginTop + offsetTop;
        // A custom widget with MATCH_PARENT height fills the space between the vertical paddings
        // and ignores margins and offset.
        if (child == mCustomWidget && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            top = getPaddingTop();
            height = contentHeight - getPaddingTop() - getPaddingBottom();
        }
        child.layout(left, top, right, top + height);
        return width;
    }

    @Override
    public void initBadgeView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.initBadgeView();
            return;
        }
        // Created once and hidden. Its size comes from mBadgeSize in the layout params, which
        // layoutBadgeView reads back instead of the measured size.
        if (mBadgeView == null) {
            mBadgeView = new ImageView(mContext);
            mBadgeView.setId(VListItemViewIds.badge);
            mBadgeView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledState(mBadgeView, false);
            }
            // The cast and setColor give the badge background a colour from resources. If either
            // throws, the error is logged and the same drawable is shown without the colour.
            try {
                GradientDrawable drawable = (GradientDrawable) VResUtils.getDrawable(mContext, VListItemDrawableIds.torviria_vlistitem_badge_background_rom13_0);
                int color = VResUtils.getColor(mContext, VListItemColorIds.torviria_vlistitem_badge_color_rom13_0);
                drawable.setColor(color);
                mBadgeView.setImageDrawable(drawable);
            } catch (Exception e) {
                VLogUtils.e("vlistitem_6.0.1.12", "addBadgeView error:", e);
                final Drawable drawable = VResUtils.getDrawable(mContext, VListItemDrawableIds.torviria_vlistitem_badge_background_rom13_0);
                mBadgeView.setImageDrawable(drawable);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mBadgeSize, mBadgeSize);
            addView(mBadgeView, lp);
        }
    }

    @Override
    public void initIconView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.initIconView();
            return;
        }
        // Lazy creation shared by setIcon, setIconSize, applyIconSymbolSize and setCustomIconView;
        // after the first call it does nothing. A new icon starts GONE and copies the disabled
        // state of the row.
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
            mIconView.setId(android.R.id.icon);
            mIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledState(mIconView, false);
            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mIconView, lp);
        }
    }

    /**
     * Converts iconSize from dp to pixels and hands the square size and weightFont to
     * VViewUtils.viewAutoSize. The fallback path passes only the size and drops weightFont.
     */
    public void applyIconSymbolSize(int iconSize, int weightFont) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setIconSize(iconSize);
            return;
        }
        initIconView();
        if (mIconView != null) {
            iconSize = VResUtils.dp2Px(iconSize);
            VViewUtils.viewAutoSize(mIconView, iconSize, iconSize, weightFont);
            mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void initSubtitleView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.initSubtitleView();
            return;
        }
        // Created only when a non-empty subtitle is first set, so mSubtitleView may stay null for
        // the life of the row. Size, colour and weight depend on VReflectionUtils.isOverSeas. The
        // colour resource goes through the global-theme lookup, which depends on
        // mApplyGlobalTheme.
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(VListItemViewIds.subtitle);
            mSubtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledState(mSubtitleView, false);
            }
            if (VReflectionUtils.isOverSeas()) {
                mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            // The resolved id is kept in mSubtitleColorRes as well as applied, so later colour
            // updates can resolve it again.
            mSubtitleColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, VListItemColorIds.torviria_vlistitem_subtitle_color_rom13_0, mApplyGlobalTheme,
                    "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(VResUtils.getColor(mContext, mSubtitleColorRes));
            VTextUtils.adjustLineSpace(mContext, mSubtitleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mSubtitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight55(mSubtitleView);
            }
            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSubtitleView, lp);
        }
    }

    /**
     * Order matters. Arrow, custom widget, switch and summary must be placed before
     * layoutTextViews, which reads their left and right edges to clamp the subtitle. The summary
     * itself reads the arrow, widget or switch edges. The title must be placed before the badge
     * and before layoutTextViews, which reads its edges.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.onLayout(changed, l, t, r, b);
            return;
        }
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            layoutIconView();
        }
        if (mArrowView != null && mArrowView.getVisibility() != GONE) {
            layoutArrowView();
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            layoutCustomWidget();
        }
        if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
            layoutSwitchView();
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            layoutSummaryView();
        }
        if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            layoutTitleView();
        }
        // layoutTextViews runs only when a subtitle is shown, and then it lays out the title a
        // second time so title and subtitle are centred together as one block.
        if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
            layoutTextViews();
        }
        if (mBadgeView != null && mBadgeView.getVisibility() != GONE) {
            layoutBadgeView();
        }
        layoutDivider();
    }

    /**
     * Uses the current selectable flag as the show-selector argument, so the selector is drawn
     * only while the row is selectable.
     */
    public void applySelectorColors(int colorNormalResId, int colorPressedResId) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.applySelectorColors(colorNormalResId, colorPressedResId);
            return;
        }
        setSelectorColors(colorNormalResId, colorPressedResId, selectable);
    }

    @Override
    public void applyCardStyle() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.applyCardStyle();
            return;
        }
        // Passes -1 for both resource ids; setSelectorColors applies its colours only if at least
        // one resolves to non-zero.
        applySelectorColors(-1, -1);
    }

    @Override
    public void removeCardStyle() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.removeCardStyle();
            return;
        }
        // A selectable row gets the plain selector with default colour. Otherwise the background
        // is removed entirely.
        if (selectable) {
            showItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void initSummaryView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.initSummaryView();
            return;
        }
        // Created lazily like the subtitle. Its id follows mUseNativeId at creation time, and
        // setNativeId can switch it later. Its colour resource is picked in order: pad first, then
        // the newer-version check, then the default.
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(mUseNativeId ? android.R.id.summary : VListItemViewIds.summary);
            mSummaryView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledState(mSummaryView, false);
            }
            if (VReflectionUtils.isOverSeas()) {
                mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            }
            int summaryResId = VListItemColorIds.torviria_vlistitem_summary_color_rom13_0;
            if (sIsPad) {
                summaryResId = VListItemColorIds.torviria_vlistitem_summary_color_pad_rom13_0;
            } else if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                summaryResId = VListItemColorIds.torviria_vlistitem_summary_color_vos7_0;
            }
            mSummaryColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, summaryResId, mApplyGlobalTheme,
                    "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(VResUtils.getColor(mContext, mSummaryColorRes));
            VTextUtils.adjustLineSpace(mContext, mSummaryView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mSummaryView, 400);
            } else {
                VTextWeightUtils.setTextWeight55(mSummaryView);
            }
            // End gravity keeps the summary text against the end-side widget when it is narrower
            // than its max width.
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSummaryView, lp);
        }
    }

    /**
     * Stores both ids before resolving them, so onConfigurationChanged can recolour after a
     * night-mode change. The selector is created on the first call only; that call also makes the
     * row clickable, and later calls only update its card style. Colours are applied only outside
     * the global theme and when at least one resolves to non-zero. Both 0 keeps the drawable's own
     * colours.
     */
    public void setSelectorColors(int colorNormalResId, int colorPressedResId, boolean showSelector) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setSelectorColors(colorNormalResId, colorPressedResId, showSelector);
            return;
        }
        this.selectorColorRes = colorNormalResId;
        this.selectorPressedColorRes = colorPressedResId;
        int colorNormal = VResUtils.getColor(mContext, colorNormalResId);
        int colorPressed = VResUtils.getColor(mContext, selectorPressedColorRes);
        if (itemSelector == null) {
            setClickable(true);
            itemSelector = new DefaultBackgroundDrawable(mContext, mCardStyle, showSelector);
        } else {
            itemSelector.setCardStyle(mCardStyle);
        }
        if (!mApplyGlobalTheme && (colorNormal != 0 || colorPressed != 0)) {
            itemSelector.setClickColor(ColorStateList.valueOf(colorNormal));
            itemSelector.setDefaultColor(ColorStateList.valueOf(colorPressed));
        }
        itemSelector.setShowSelector(showSelector);
        setBackground(itemSelector);
    }

    /**
     * Half of the width left after the middle margin, minus the end margin. Example: width 1000,
     * mMiddleMargin 40, mMarginEnd 30 gives 960/2 - 30 = 450.
     */
    public float getWidgetMaxWidth() {
        return (getMeasuredWidth() - mMiddleMargin) / 2.0f - mMarginEnd;
    }

    @Override
    public void updateTitleLayout() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.updateTitleLayout();
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.0.1.12", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        }
        // With both title and subtitle visible, font padding is removed and titleBottomPadding
        // becomes the gap between the two lines. In every other case the title gets font padding
        // and zero padding, so a lone title stays centred.
        if (mTitleView != null && mSubtitleView != null) {
            boolean allShow = mTitleView.getVisibility() == VISIBLE && mSubtitleView.getVisibility() == VISIBLE;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.0.1.12", "updateTitlePosition " + mTitleView.getText() + " allShow");
            }
            if (allShow) {
                mTitleView.setIncludeFontPadding(false);
                mTitleView.setPadding(0, 0, 0, titleBottomPadding);
            } else {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        } else if (mTitleView != null) {
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // The super call runs before the ROM check, so the base class handles visibility on both
        // paths.
        super.onVisibilityChanged(changedView, visibility);
        if (!isSupportedRom(mContext)) {
            mCallbackA.onVisibilityChanged(changedView, visibility);
            return;
        }
        // Becoming visible refreshes the corner radius and system colours, which may have changed
        // while hidden. It also pushes the selected state back into the selector, but only for a
        // selectable row that still uses a background.
        if (visibility == View.VISIBLE) {
            updateFillet();
            updateSystemColor();
            if (isSelected() && getBackground() != null && itemSelector != null && selectable) {
                itemSelector.setSelectedState(isSelected());
            }
        }
    }

    private void addTitleView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.addTitleView();
            return;
        }
        // Runs once from initViews. A native id is used when the flag was set or isNativeId
        // reports true for the context. Text size: 17sp overseas, otherwise 15sp on pads and 16sp
        // elsewhere. The colour resource depends on sIsPad or sUseFLayoutMeasure.
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (mUseNativeId || isNativeId(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(VListItemViewIds.title);
            }
            mTitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledState(mTitleView, false);
            }
            if (VReflectionUtils.isOverSeas()) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 15 : 16);
            }
            int titleResId;
            if (sIsPad || sUseFLayoutMeasure) {
                titleResId = VListItemColorIds.torviria_vlistitem_content_title_color_rom14_0;
            } else {
                titleResId = VListItemColorIds.torviria_vlistitem_content_title_color_rom13_0;
            }
            mTitleColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, titleResId, mApplyGlobalTheme,
                    "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(VResUtils.getColor(mContext, mTitleColorRes));
            // Line spacing is set here and again in onConfigurationChanged when the language
            // changes, since it is tied to the text's language.
            VTextUtils.adjustLineSpace(mContext, mTitleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mTitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight60(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mTitleView, lp);
        }
    }

    private void addArrowView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.addArrowView();
            return;
        }
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(VListItemViewIds.arrow);
            mArrowView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabledState(mArrowView, false);
            }
            int arrowNormalResId;
            // Drawable choice runs from the newest check to the oldest: the newer-version check
            // wins, then sUseFLayoutMeasure, then the base drawable.
            if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                arrowNormalResId = VListItemDrawableIds.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
            } else if (sUseFLayoutMeasure) {
                arrowNormalResId = VListItemDrawableIds.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0;
            } else {
                arrowNormalResId = VListItemDrawableIds.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
            // Outside the global theme with sUseFLayoutMeasure, the arrow is wrapped by
            // SymbolDrawableFactory. The base drawable is tinted first unless domestic style 16 is
            // active. Otherwise the drawable goes through the global-theme lookup with apply
            // forced to true.
            if (!mApplyGlobalTheme && sUseFLayoutMeasure) {
                mArrowDrawableRes = arrowNormalResId;
                Drawable drawableArrow = VResUtils.getDrawable(mContext, arrowNormalResId);
                if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                    mArrowColorRes = VListItemColorIds.torviria_vlistitem_arrow_color_rom13_0;
                    drawableArrow = VViewUtils.tintDrawableColor(drawableArrow, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                }
                SymbolDrawableFactory instance = SymbolDrawableFactory.getInstance();
                SymbolDrawableFactory.Builder builder = new SymbolDrawableFactory.Builder();
                Drawable symbolDrawable = (Drawable) instance.createDrawable(mContext,
                        builder.setSize(1074472)
                                .setSymbol(SymbolType.VLISTITEM_ARROW)
                                .setColorType(ColorType.ICON_G6)
                                .setTintEnabled(true)
                                .setAnimated(true)
                                .setBaseDrawable(drawableArrow), false, false);
                mArrowView.setImageDrawable(symbolDrawable);
            } else {
                // mArrowDrawableRes holds whichever resource ends up shown, so other code can
                // reload the same arrow.
                mArrowDrawableRes = VGlobalThemeUtils.getGlobalIdentifier(mContext,
                        arrowNormalResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mArrowDrawableRes);
            }
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mArrowView, lp);
        }
    }

    /**
     * Mirrors the custom-widget logic on the start edge: the icon sits mIconMarginStart in from
     * the start padding and is centred vertically. Example in LTR: padding 16 and margin 24 give
     * left = 40; a 48-wide icon then ends at 88.
     */
    private void layoutIconView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutIconView();
            return;
        }
        if (isLayoutRtl()) {
            final int right = getWidth() - getPaddingStart() - mIconMarginStart;
            final int left = right - mIconView.getMeasuredWidth();
            layoutChildView(mIconView, left, right, getMeasuredHeight(), 0);
        } else {
            final int left = getPaddingStart() + mIconMarginStart;
            final int right = left + mIconView.getMeasuredWidth();
            layoutChildView(mIconView, left, right, getMeasuredHeight(), 0);
        }
    }

    /**
     * Stacks title and subtitle as one block centred in the row, then clamps the subtitle's end
     * edge. In LTR, textRight is pulled back to mMiddleMargin before the arrow, custom widget (not
     * in compact layout), summary and switch in turn. It is then capped at the width minus end
     * padding and mMarginEnd. maxWidth here is that end inset, not a width. RTL mirrors each step
     * on the left edge.
     */
    private void layoutTextViews() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutTextViews();
            return;
        }
        if (isLayoutRtl()) {
            int maxWidth = getPaddingEnd() + mMarginEnd;
            int titleRight;
            int titleTop;
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                titleRight = mTitleView.getRight();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                // Example: height 200, title 60, subtitle 40, margins 10 and 10 give
                // (200-60-40-20)/2 + 10 = 50. The title spans 50 to 110 and the subtitle starts at
                // the title's bottom, 110.
                titleTop = (getMeasuredHeight() - titleHeight - subtitleHeight - mContentMarginTop - mContentMarginBottom) / 2 + mContentMarginTop;
                mTitleView.layout(mTitleView.getLeft(), titleTop, titleRight, titleTop + mTitleView.getMeasuredHeight());
                titleTop = mTitleView.getBottom();
            } else {
                // Without a visible title, the subtitle takes the title's place: it starts after
                // the icon and mIconTitleMargin, or at the start padding plus mIconMarginStart,
                // and is centred alone.
                int titleLeft = getWidth() - getPaddingStart();
                if (mIconView != null && mIconView.getVisibility() != GONE) {
                    titleLeft = mIconView.getLeft();
                    titleLeft -= mIconTitleMargin;
                } else {
                    titleLeft -= mIconMarginStart;
                }
                titleRight = titleLeft;
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                titleTop = (getMeasuredHeight() - subtitleHeight - mContentMarginTop - mContentMarginBottom) / 2 + mContentMarginTop;
            }
            // The subtitle is right-aligned to the title's right edge and grows leftward by its
            // measured width. Each check below can only move textLeft to the right.
            int textLeft = titleRight - mSubtitleView.getMeasuredWidth();
            if (mArrowView != null && mArrowView.getVisibility() != GONE && textLeft < mArrowView.getRight() + mMiddleMargin) {
                textLeft = mArrowView.getRight() + mMiddleMargin;
            }
            if (!useCompactLayout && mCustomWidget != null && mCustomWidget.getVisibility() != GONE && textLeft < mCustomWidget.getRight() + mMiddleMargin) {
                textLeft = mCustomWidget.getRight() + mMiddleMargin;
            }
            if (mSummaryView != null && mSummaryView.getVisibility() != GONE && textLeft < mSummaryView.getRight() + mMiddleMargin) {
                textLeft = mSummaryView.getRight() + mMiddleMargin;
            }
            if (mSwitchView != null && mSwitchView.getVisibility() != GONE && textLeft < mSwitchView.getRight() + mMiddleMargin) {
                textLeft = mSwitchView.getRight() + mMiddleMargin;
            }
            // Floor at the end padding plus mMarginEnd so the subtitle never crosses the end
            // inset.
            if (textLeft < maxWidth) {
                textLeft = maxWidth;
            }
            mSubtitleView.layout(textLeft, titleTop, titleRight, titleTop + mSubtitleView.getMeasuredHeight());
        } else {
            int maxWidth = getPaddingEnd() + mMarginEnd;
            int titleLeft = getPaddingStart();
            int titleTop;
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                titleLeft = mTitleView.getLeft();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                titleTop = (getMeasuredHeight() - titleHeight - subtitleHeight - mContentMarginTop - mContentMarginBottom) / 2 + mContentMarginTop;
                mTitleView.layout(titleLeft, titleTop, mTitleView.getRight(), titleTop + mTitleView.getMeasuredHeight());
                titleTop = mTitleView.getBottom();
            } else {
                if (mIconView != null && mIconView.getVisibility() != GONE) {
                    titleLeft = mIconView.getRight();
                    titleLeft += mIconTitleMargin;
                } else {
                    titleLeft += mIconMarginStart;
                }
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                titleTop = (getMeasuredHeight() - subtitleHeight - mContentMarginTop - mContentMarginBottom) / 2 + mContentMarginTop;
            }
            // Each check below can only pull textRight in, so the most restrictive visible
            // neighbour wins.
            int textRight = titleLeft + mSubtitleView.getMeasuredWidth();
            if (mArrowView != null && mArrowView.getVisibility() != GONE && textRight > mArrowView.getLeft() - mMiddleMargin) {
                textRight = mArrowView.getLeft() - mMiddleMargin;
            }
            if (!useCompactLayout && mCustomWidget != null && mCustomWidget.getVisibility() != GONE && textRight > mCustomWidget.getLeft() - mMiddleMargin) {
                textRight = mCustomWidget.getLeft() - mMiddleMargin;
            }
            if (mSummaryView != null && mSummaryView.getVisibility() != GONE && textRight > mSummaryView.getLeft() - mMiddleMargin) {
                textRight = mSummaryView.getLeft() - mMiddleMargin;
            }
            if (mSwitchView != null && mSwitchView.getVisibility() != GONE && textRight > mSwitchView.getLeft() - mMiddleMargin) {
                textRight = mSwitchView.getLeft() - mMiddleMargin;
            }
            if (textRight > getWidth() - maxWidth) {
                textRight = getWidth() - maxWidth;
            }
            mSubtitleView.layout(titleLeft, titleTop, textRight, titleTop + mSubtitleView.getMeasuredHeight());
        }
    }

    /**
     * Needs a visible title: the badge is centred on the title's height and placed
     * mBadgeMarginStart past the title's end edge. With no visible title it is not laid out at
     * all. Its size comes from the layout params set in initBadgeView.
     */
    private void layoutBadgeView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutBadgeView();
            return;
        }
        if (isLayoutRtl()) {
            ViewGroup.LayoutParams lp = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                final int top = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - lp.height) / 2;
                final int right = mTitleView.getLeft() - mBadgeMarginStart;
                final int left = right - lp.width;
                mBadgeView.layout(left, top, right, top + lp.height);
            }
        } else {
            ViewGroup.LayoutParams lp = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                final int top = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - lp.height) / 2;
                final int left = mTitleView.getRight() + mBadgeMarginStart;
                final int right = left + lp.width;
                mBadgeView.layout(left, top, right, top + lp.height);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the fallback path mCallbackA returns a height; 0 means it gave none, and the
        // suggested minimum height is used instead.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isSupportedRom(mContext)) {
            int measuredHeight = mCallbackA.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int calculatedHeight;
            if (measuredHeight == 0) {
                calculatedHeight = getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                calculatedHeight = measuredHeight;
            }
            setMeasuredDimension(widthSize, calculatedHeight);
            return;
        }
        // Order of steps: children are measured first so their sizes can be read. Text widths are
        // summed next, then the available width is shared out. adjustContentHeight runs only after
        // the max widths are set, because it compares natural widths against them to detect
        // wrapping.
        measureVisibleChildren(widthMeasureSpec, heightMeasureSpec);
        int badgeMinWith = 0;
        if (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) {
            badgeMinWith = mBadgeView.getMeasuredWidth() + mBadgeMarginStart;
        }
        int titleWidth = 0;
        int titleMinWith = 0;
        if (mTitleView != null && mTitleView.getVisibility() == View.VISIBLE) {
            //计算文字实际占用宽度
            titleWidth = (int) measureTextWidth(mTitleView);
            // The badge width is added to the title only, because the badge sits on the title
            // line. The start block takes the wider of title-plus-badge and subtitle, plus 1dp.
            titleMinWith = titleWidth + badgeMinWith;
        }
        int subtitleWidth = 0;
        if (mSubtitleView != null && mSubtitleView.getVisibility() == View.VISIBLE) {
            subtitleWidth = (int) measureTextWidth(mSubtitleView);
        }
        int summaryWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            //计算文字实际占用宽度
            summaryWidth = (int) measureTextWidth(mSummaryView) + VPixelUtils.dp2Px(1.0f);
        }
        int leftTextWidth = Math.max(titleMinWith, subtitleWidth) + VPixelUtils.dp2Px(1.0f);
        if (sDebugOn) {
            VLogUtils.d("vlistitem_6.0.1.12", "badgeWidth:" + badgeMinWith + " titleAndBadgeWidth:" + titleMinWith
                    + " subtitleWidth:" + subtitleWidth + " summaryWidth:" + summaryWidth + " leftTextWidth:" + leftTextWidth + " text:" + mTitleView.getText());
        }
        final int availableWidth = getAvailableWidth();
        adjustTextMaxWidths(availableWidth, leftTextWidth, summaryWidth);
        adjustContentHeight(availableWidth, leftTextWidth, summaryWidth, titleWidth);
        // Stays 0 unless disableHeightAdjust is set and the measured height differs from
        // fixedItemHeight. A non-zero value is used in place of the suggested minimum below.
        int heightSpecDisableHeightAdjust = 0;
        if (disableHeightAdjust) {
            int currentMinHeight = getMeasuredHeight();
            if (currentMinHeight != fixedItemHeight) {
                heightSpecDisableHeightAdjust = MeasureSpec.makeMeasureSpec(fixedItemHeight, MeasureSpec.EXACTLY);
            }
            if (sDebugOn) {
                VLogUtils.i("vlistitem_6.0.1.12", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + disableHeightAdjust + " fixItemHeight:" + fixedItemHeight + " currentHeight:" + currentMinHeight
                        + " title:" + mTitleView.getText());
            }
        }
        // WRAP_CONTENT is passed as the spec. Its mode bits match neither AT_MOST nor EXACTLY, so
        // getDefaultSize returns the suggested minimum height, which adjustContentHeight has just
        // raised with setMinimumHeight.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                heightSpecDisableHeightAdjust == 0 ? getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT) : heightSpecDisableHeightAdjust);
        // The divider is measured after the row's own size is set and is not part of the height
        // calculation.
        if (mDividerView != null) {
            measureChildView(mDividerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Same start position rule as the subtitle fallback: after the icon plus mIconTitleMargin, or
     * at the start padding plus mIconMarginStart when there is no icon. The title is then centred
     * vertically by layoutChildView.
     */
    private void layoutTitleView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutTitleView();
            return;
        }
        if (isLayoutRtl()) {
            int getRight = getWidth() - getPaddingStart();
            if (mIconView != null && mIconView.getVisibility() != GONE) {
                getRight = mIconView.getLeft();
                getRight -= mIconTitleMargin;
            } else {
                getRight -= mIconMarginStart;
            }
            final int left = getRight - mTitleView.getMeasuredWidth();
            layoutChildView(mTitleView, left, getRight, getMeasuredHeight(), 0);
        } else {
            int getLeft = getPaddingStart();
            if (mIconView != null && mIconView.getVisibility() != GONE) {
                getLeft = mIconView.getRight();
                getLeft += mIconTitleMargin;
            } else {
                getLeft += mIconMarginStart;
            }
            final int right = getLeft + mTitleView.getMeasuredWidth();
            layoutChildView(mTitleView, getLeft, right, getMeasuredHeight(), 0);
        }
    }

    /**
     * The arrow takes the same end slot as the custom widget, but arrowPaddingTop moves it down.
     * Example: height 200, arrow 40, margins 0, offset 8 gives top = (200-40-8)/2 + 8 = 84,
     * against 80 without the offset.
     */
    private void layoutArrowView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutArrowView();
            return;
        }
        if (isLayoutRtl()) {
            final int left = getPaddingEnd() + mMarginEnd;
            final int right = left + mArrowView.getMeasuredWidth();
            layoutChildView(mArrowView, left, right, getMeasuredHeight(), arrowPaddingTop);
        } else {
            final int right = getWidth() - getPaddingEnd() - mMarginEnd;
            final int left = right - mArrowView.getMeasuredWidth();
            layoutChildView(mArrowView, left, right, getMeasuredHeight(), arrowPaddingTop);
        }
    }

    private void layoutSwitchView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutSwitchView();
            return;
        }
        // The switch uses its own mSwitchMarginEnd instead of mMarginEnd, so it may sit at a
        // different inset from the arrow or widget.
        if (isLayoutRtl()) {
            final int left = getPaddingEnd() + mSwitchMarginEnd;
            final int right = left + mSwitchView.getMeasuredWidth();
            layoutChildView(mSwitchView, left, right, getMeasuredHeight(), 0);
        } else {
            final int right = getWidth() - getPaddingEnd() - mSwitchMarginEnd;
            final int left = right - mSwitchView.getMeasuredWidth();
            layoutChildView(mSwitchView, left, right, getMeasuredHeight(), 0);
        }
    }

    private void layoutSummaryView() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.layoutSummaryView();
            return;
        }
        // Only the first visible view among arrow, custom widget and switch, in that order,
        // decides the summary's end edge, with mSummaryMarginEndDp between them. If none is
        // visible, the summary sits mMarginEnd in from the end padding.
        if (isLayoutRtl()) {
            int summaryLeft = getPaddingEnd();
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                summaryLeft = mArrowView.getRight();
                summaryLeft += mSummaryMarginEndDp;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                summaryLeft = mCustomWidget.getRight();
                summaryLeft += mSummaryMarginEndDp;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                summaryLeft = mSwitchView.getRight();
                summaryLeft += mSummaryMarginEndDp;
            } else {
                summaryLeft += mMarginEnd;
            }
            final int right = summaryLeft + mSummaryView.getMeasuredWidth();
            layoutChildView(mSummaryView, summaryLeft, right, getMeasuredHeight(), 0);
        } else {
            int summaryRight = getWidth() - getPaddingEnd();
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                summaryRight = mArrowView.getLeft();
                summaryRight -= mSummaryMarginEndDp;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                summaryRight = mCustomWidget.getLeft();
                summaryRight -= mSummaryMarginEndDp;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                summaryRight = mSwitchView.getLeft();
                summaryRight -= mSummaryMarginEndDp;
            } else {
                summaryRight -= mMarginEnd;
            }
            final int left = summaryRight - mSummaryView.getMeasuredWidth();
            layoutChildView(mSummaryView, left, summaryRight, getMeasuredHeight(), 0);
        }
    }

    /**
     * 定义：测量可见的子视图。
     * 参数：
     * widthMeasureSpec：宽度测量规格。
     * heightMeasureSpec：高度测量规格。
     * 功能：依次测量所有可见的子视图。
     */
    private void measureVisibleChildren(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.measureVisibleChildren(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Only VISIBLE children are measured here; the layout methods instead skip only GONE ones.
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            measureChildView(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            measureChildView(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mSwitchView != null && mSwitchView.getVisibility() == VISIBLE) {
            measureChildView(mSwitchView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() == VISIBLE) {
            measureChildView(mCustomWidget, widthMeasureSpec, heightMeasureSpec);
        }
        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            measureChildView(mIconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            measureChildView(mBadgeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            measureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            measureChildView(mSubtitleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 定义：获取可用宽度。
     * 功能：计算 VListContent 的可用宽度，即去除左右边距、图标及其他控件后剩余的宽度。
     */
    private int getAvailableWidth() {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.getAvailableWidth();
        }
        // Subtracts from the measured width everything that is not start or summary text: icon
        // width plus its start margin, title start margin, widget width, summary end margin and
        // the end or middle margin. The badge is added too unless compact layout is on. Example:
        // width 1080, no padding, icon 60+30, title margin 20, no widget, widget type 1 without
        // summary, mMarginEnd 40: 1080-150 = 930.
        final int contentWidth = getMeasuredWidth();
        int tmpMarginEnd = mMiddleMargin;
        int marginStart = 0;
        //图标
        if (mIconView != null && mIconView.getVisibility() == View.VISIBLE) {
            // marginStart holds the icon's width plus its start margin, and marginEnd below holds
            // the badge width plus its margin.
            marginStart = mIconView.getMeasuredWidth() + mIconMarginStart;
        }
        //角标
        int marginEnd = 0;
        if (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) {
            marginEnd = mBadgeView.getMeasuredWidth() + mBadgeMarginStart;
        }
        //标题起始边距
        int titleMarginStart;
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            titleMarginStart = mIconTitleMargin;
        } else {
            titleMarginStart = mIconMarginStart;
        }
        final int widgetWidth = getWidgetWidth();
        //右侧摘要
        int summaryMarginEnd = 0;
        // With a summary, widget type 1 uses mMarginEnd after it and other types use
        // mSummaryMarginEndDp. Without a summary, type 1 swaps mMiddleMargin for mMarginEnd as the
        // trailing gap.
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            if (mWidgetType == 1) {
                summaryMarginEnd = mMarginEnd;
            } else {
                summaryMarginEnd = mSummaryMarginEndDp;
            }
        } else if (mWidgetType == 1) {
            tmpMarginEnd = mMarginEnd;
        }
        int paddingEnd = marginStart + titleMarginStart + widgetWidth + summaryMarginEnd + tmpMarginEnd;
        if (!useCompactLayout) {
            paddingEnd += marginEnd;
        }
        final int availableWidth = contentWidth - paddingEnd - getPaddingStart() - getPaddingEnd();
        if (sDebugOn) {
            VLogUtils.d("vlistitem_6.0.1.12", "iconWidth:" + marginStart + " titleMarginStart:" + titleMarginStart
                    + " widgetWidth:" + widgetWidth + " badgeWidth: " + marginEnd + " summaryMarginEnd:" + summaryMarginEnd
                    + " listContentWidth:" + contentWidth + " availableWidth:" + availableWidth + " text:" + mTitleView.getText());
        }
        return availableWidth;
    }

    /**
     * 定义：调整文本最大宽度。
     * 参数：
     * availableWidth：可用宽度。
     * leftTextWidth：左侧文本宽度。
     * summaryWidth：摘要文本宽度。
     * 功能：根据可用宽度调整文本的最大宽度，防止文本重叠。
     */
    private void adjustTextMaxWidths(int availableWidth, int leftTextWidth, int summaryWidth) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.adjustTextMaxWidths(availableWidth, leftTextWidth, summaryWidth);
            return;
        }
        // 35% of the available width, used in the non-compact branch as a cap for whichever side
        // is limited when the other would wrap to more than two lines. Example: availableWidth 600
        // gives round(210) = 210.
        final int maxLength = Math.round(availableWidth * 0.35f);
        // Compact layout gives each side its natural width when both fit. Otherwise a side keeps
        // its natural width if it fits in half the row with its margins and widget or icon, and
        // the other side gets the rest. If neither fits, each side is capped near half the row.
        if (useCompactLayout) {
            int summaryMarginEnd = 0;
            if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
                if (mWidgetType == 1) {
                    summaryMarginEnd = mMarginEnd;
                } else {
                    summaryMarginEnd = mSummaryMarginEndDp;
                }
            }
            int titleMarginStart;
            if (mIconView != null && mIconView.getVisibility() != GONE) {
                titleMarginStart = mIconTitleMargin;
            } else {
                titleMarginStart = mIconMarginStart;
            }
            // Title limits always subtract getBageWidth, so title plus badge fits inside the start
            // block's width.
            if (leftTextWidth + summaryWidth <= availableWidth) {
                if (mTitleView != null) {
                    mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
                    measureTextWithWidth(mTitleView, leftTextWidth - getBageWidth());
                }
                if (mSubtitleView != null) {
                    mSubtitleView.setMaxWidth(leftTextWidth);
                    measureTextWithWidth(mSubtitleView, leftTextWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(summaryWidth);
                    measureTextWithWidth(mSummaryView, summaryWidth);
                }
            } else if (leftTextWidth + summaryWidth > availableWidth) {
                // Example: measured width 1000, summary 200, margin 30, widget 100 gives 330 <
                // 500. The summary keeps 200 and the start texts get availableWidth - 200.
                if (summaryWidth + summaryMarginEnd + getWidgetWidth() < getMeasuredWidth() * 0.5f) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextWithWidth(mSummaryView, summaryWidth);
                    }
                    final int subWidth = availableWidth - summaryWidth;
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(subWidth - getBageWidth());
                        measureTextWithWidth(mTitleView, subWidth - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(subWidth);
                        measureTextWithWidth(mSubtitleView, subWidth);
                    }
                } else if (leftTextWidth + titleMarginStart + getIconWidth() < getMeasuredWidth() * 0.5f) {
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
                        measureTextWithWidth(mTitleView, leftTextWidth - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(leftTextWidth);
                        measureTextWithWidth(mSubtitleView, leftTextWidth);
                    }
                    final int subWidth = availableWidth - leftTextWidth;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(subWidth);
                        measureTextWithWidth(mSummaryView, subWidth);
                    }
                } else {
                    // Both sides get half of the width minus mMiddleMargin. The summary loses its
                    // widget and margin; the title side loses the icon and its margin.
                    int summaryMaxWidth = Math.round((getMeasuredWidth() - mMiddleMargin) * 0.5f) - getWidgetWidth() - summaryMarginEnd;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryMaxWidth);
                        measureTextWithWidth(mSummaryView, summaryMaxWidth);
                    }
                    int titleMaxWidth = Math.round((getMeasuredWidth() - mMiddleMargin) * 0.5f) - getIconWidth() - titleMarginStart;
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(titleMaxWidth - getBageWidth());
                        measureTextWithWidth(mTitleView, titleMaxWidth - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(titleMaxWidth);
                        measureTextWithWidth(mSubtitleView, titleMaxWidth);
                    }
                }
            }
        } else {
            // Entered only when the two together overflow and at least one alone fills the
            // available width; overflow with both narrower goes to the half-split logic below.
            if (leftTextWidth + summaryWidth > availableWidth && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
                if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                    // Both sides fill the width on their own, so each text is capped at half.
                    // Example: 600 available gives 300 each.
                    int halfWidth = Math.round(availableWidth * 0.5f);
                    mTitleView.setMaxWidth(halfWidth);
                    measureTextWithWidth(mTitleView, halfWidth);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(halfWidth);
                        measureTextWithWidth(mSubtitleView, halfWidth);
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(halfWidth);
                        measureTextWithWidth(mSummaryView, halfWidth);
                    }
                    if (sDebugOn) {
                        VLogUtils.d("vlistitem_6.0.1.12", "divide equally:" + halfWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                } else if (leftTextWidth >= availableWidth) {
                    int maxWidth = availableWidth - summaryWidth;
                    int line = leftTextWidth / maxWidth;
                    int mod = leftTextWidth % maxWidth;
                    if (line > 2 || (line == 2 && mod != 0)) {
                        if (summaryWidth > maxLength) {
                            if (mSummaryView != null) {
                                mSummaryView.setMaxWidth(maxLength);
                                measureTextWithWidth(mSummaryView, maxLength);
                            }
                            // Widening the start texts to availableWidth - maxLength keeps the sum
                            // of both limits equal to availableWidth.
                            maxWidth = availableWidth - maxLength;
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
                    mTitleView.setMaxWidth(maxWidth);
                    measureTextWithWidth(mTitleView, maxWidth);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(maxWidth);
                        measureTextWithWidth(mSubtitleView, maxWidth);
                    }
                    if (sDebugOn) {
                        VLogUtils.d("vlistitem_6.0.1.12", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                } else {
                    // Mirror case: the summary alone fills the width, so it gets what the start
                    // texts leave. The start texts are capped at maxLength only when the summary
                    // would need more than two rows at that width.
                    int maxWidth = availableWidth - leftTextWidth;
                    int line = summaryWidth / maxWidth;
                    int mod = summaryWidth % maxWidth;
                    if (line > 2 || (line == 2 && mod != 0)) {
                        if (leftTextWidth > maxLength) {
                            mTitleView.setMaxWidth(maxLength);
                            measureTextWithWidth(mTitleView, maxLength);
                            if (mSubtitleView != null) {
                                mSubtitleView.setMaxWidth(maxLength);
                                measureTextWithWidth(mSubtitleView, maxLength);
                            }
                            maxWidth = availableWidth - maxLength;
                        } else {
                            mTitleView.setMaxWidth(leftTextWidth);
                            measureTextWithWidth(mTitleView, leftTextWidth);
                            if (mSubtitleView != null) {
                                mSubtitleView.setMaxWidth(leftTextWidth);
                                measureTextWithWidth(mSubtitleView, leftTextWidth);
                            }
                        }
                    } else {
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextWithWidth(mTitleView, leftTextWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(leftTextWidth);
                            measureTextWithWidth(mSubtitleView, leftTextWidth);
                        }
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxWidth);
                        measureTextWithWidth(mSummaryView, maxWidth);
                    }
                    if (sDebugOn) {
                        VLogUtils.d("vlistitem_6.0.1.12", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                }
            } else {
                // Neither side fills the width alone but together they overflow. The longer side
                // keeps at most half, the shorter keeps its natural width, and the other gets the
                // rest. Example: available 600, left 400, summary 100 gives summary 100 and title
                // 500. With summary 300 instead, it reaches the half of 300, so both get 300.
                boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
                final int halfLength = Math.round(availableWidth * 0.5f);
                if (isTitleLayoutLonger) {
                    int maxWidth;
                    if (summaryWidth >= halfLength) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(halfLength);
                            measureTextWithWidth(mSummaryView, halfLength);
                        }
                        maxWidth = availableWidth - halfLength;
                    } else {
                        maxWidth = availableWidth - summaryWidth;
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextWithWidth(mSummaryView, summaryWidth);
                        }
                    }
                    mTitleView.setMaxWidth(maxWidth);
                    measureTextWithWidth(mTitleView, maxWidth);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(maxWidth);
                        measureTextWithWidth(mSubtitleView, maxWidth);
                    }
                    if (sDebugOn) {
                        VLogUtils.d("vlistitem_6.0.1.12", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + halfLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                } else {
                    int maxWidth;
                    // A strict > is used here against >= for the summary above, so a start block
                    // of exactly half keeps its natural width.
                    if (leftTextWidth > halfLength) {
                        mTitleView.setMaxWidth(halfLength);
                        measureTextWithWidth(mTitleView, halfLength);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(halfLength);
                            measureTextWithWidth(mSubtitleView, halfLength);
                        }
                        maxWidth = availableWidth - halfLength;
                    } else {
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextWithWidth(mTitleView, leftTextWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(leftTextWidth);
                            measureTextWithWidth(mSubtitleView, leftTextWidth);
                        }
                        maxWidth = availableWidth - leftTextWidth;
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxWidth);
                        measureTextWithWidth(mSummaryView, maxWidth);
                    }
                    if (sDebugOn) {
                        VLogUtils.d("vlistitem_6.0.1.12", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + halfLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                }
            }
        }
    }

    /**
     * 定义：调整内容高度。
     * 参数：
     * availableWidth：可用宽度。
     * leftTextWidth：左侧文本宽度。
     * summaryWidth：摘要文本宽度。
     * titleWidth：标题文本宽度。
     * 功能：根据文本换行情况调整内容的内边距和最小高度。
     */
    private void adjustContentHeight(int availableWidth, int leftTextWidth, int summaryWidth, int titleWidth) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.adjustContentHeight(availableWidth, leftTextWidth, summaryWidth, titleWidth);
            return;
        }
        int minHeight;
        int padding = 0;
        // noIcon counts only when the widget type is 1 or 2. Other widget types get the taller
        // icon minimum height even without an icon.
        boolean noIcon = mIconView == null || mIconView.getVisibility() == View.GONE;
        noIcon = noIcon && (mWidgetType == 1 || mWidgetType == 2);
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE && mTitleView.getVisibility() == VISIBLE) {
            minHeight = multilineMinHeight;
            // With title and subtitle both shown, multiline padding applies when the texts
            // together reach the available width or the subtitle contains an explicit line break.
            // Otherwise single-line padding applies.
            if (leftTextWidth + summaryWidth >= availableWidth) {
                padding = multilinePadding;
            } else if (mSubtitleView.getVisibility() == VISIBLE) {
                String subtitle = mSubtitleView.getText().toString();
                if (subtitle.contains("\n")) {
                    padding = multilinePadding;
                } else {
                    padding = singleLinePadding;
                }
            }
        } else {
            if (sIsPad) {
                minHeight = singleLineMinHeight;
            } else if (noIcon && !disableHeightAdjust) {
                minHeight = singleLineMinHeight;
            } else {
                minHeight = singleLineWithIconMinHeight;
            }
            // A max width smaller than the natural width means adjustTextMaxWidths made that text
            // wrap. This is why adjustTextMaxWidths must run first.
            boolean hasMultiLine = titleWidth > mTitleView.getMaxWidth()
                    || mSummaryView != null && summaryWidth > mSummaryView.getMaxWidth();
            if (sDebugOn) {
                VLogUtils.i("vlistitem_6.0.1.12", "titleWidth:" + titleWidth + " title max:" + mTitleView.getMaxWidth()
                        + " summaryWidth:" + summaryWidth + " summary max:" + (mSummaryView != null ? mSummaryView.getMaxWidth() : 0)
                        + " hasMultiLine:" + hasMultiLine);
            }
            boolean hasSwitch = mSwitchView != null && mSwitchView.getVisibility() == View.VISIBLE;
            // Padding stays 0 for a single-line row unless text wraps or the build is overseas
            // without a visible switch.
            if (hasMultiLine) {
                padding = multilinePadding;
            } else if (VReflectionUtils.isOverSeas() && !hasSwitch) {
                padding = singleLinePadding;
            }
        }

        // Top and bottom padding are set to the same value, keeping the content centred.
        // disablePaddingAdjust keeps whatever padding the caller set.
        if (!disablePaddingAdjust) {
            setPaddingRelative(getPaddingStart(), padding, getPaddingEnd(), padding);
        }
        //根据padding调整最小高度
        if (mTitleView.getVisibility() != GONE && (mSubtitleView == null || mSubtitleView.getVisibility() == GONE)) {
            int height = mTitleView.getMeasuredHeight() + padding + padding;
            if (minHeight < height) {
                minHeight = height;
            }
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
            if (mTitleView.getVisibility() != GONE) {
                int height = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + padding + padding;
                if (minHeight < height) {
                    minHeight = height;
                }
            } else {
                int height = mSubtitleView.getMeasuredHeight() + padding + padding;
                if (minHeight < height) {
                    minHeight = height;
                }
            }
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            int height = mSummaryView.getMeasuredHeight() + padding + padding;
            if (minHeight < height) {
                minHeight = height;
            }
        }
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            int height = mIconView.getMeasuredHeight() + padding + padding;
            if (minHeight < height) {
                minHeight = height;
            }
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            int height = mCustomWidget.getMeasuredHeight() + padding + padding;
            if (minHeight < height) {
                minHeight = height;
            }
        }
        // Content margins are added after the comparison, so they are never counted twice against
        // a child.
        minHeight = minHeight + mContentMarginTop + mContentMarginBottom;
        if (!disableMinHeight) {
            setMinimumHeight(minHeight);
        }
    }

    @Override
    public void setSubTitleColorResId(int colorId) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setSubTitleColorResId(colorId);
            return;
        }
        super.setSubTitleColorResId(colorId);
    }

    @Override
    public void setTitleColorResId(int colorId) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setTitleColorResId(colorId);
            return;
        }
        super.setTitleColorResId(colorId);
    }

    @Override
    public void setSummaryColorResId(int colorId) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setSummaryColorResId(colorId);
            return;
        }
        super.setSummaryColorResId(colorId);
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setLoadingVisible(boolean show) {
        // Passes the flag to ViewStateUpdater.setSelected without the ROM check, so both paths
        // take the same route.
        ViewStateUpdater.setSelected(this, show);
    }

    /**
     * 定义：显示项目选择器。
     * 参数：
     * color：选择器的颜色。
     * 功能：显示项目的选择器，并设置指定的颜色。
     */
    public void showItemSelector(int color) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.showItemSelector(color);
            return;
        }
        // A selector is shown only for a selectable row; otherwise the background is cleared. -1
        // means no custom colour: a new selector uses its own default colours, and an existing one
        // keeps its click colour. Outside the global theme, an existing selector is recoloured
        // when a real colour is given.
        if (selectable) {
            setClickable(true);
            if (itemSelector == null) {
                itemSelector = color == -1 ? new DefaultBackgroundDrawable(mContext) :
                        new DefaultBackgroundDrawable(mContext, color);
            } else {
                if (!mApplyGlobalTheme && color != -1) {
                    itemSelector.setClickColor(ColorStateList.valueOf(color));
                }
            }
            itemSelector.setDefaultColor(ColorStateList.valueOf(VResUtils.getColor(mContext, -1)));
            // Card style is switched off here, unlike setSelectorColors, which passes the current
            // card style on.
            itemSelector.setUseCardStyle(false);
            setBackground(itemSelector);
        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.0.1.12", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    private void updateFillet() {
        if (!isSupportedRom(mContext)) {
            mCallbackA.updateFillet();
            return;
        }
        // Runs only while the row follows the system fillet. && binds tighter than ||, so the
        // newer-version check alone is enough to use getFilletByStyle. Otherwise levels 0, 2 and 3
        // map to 4, 17 and 24dp, and any other level to 12dp.
        if (mFollowFillet) {
            int newRadius;
            if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) >= 15f || VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                newRadius = VThemeIconUtils.getFilletByStyle(mContext, 100, mFollowFillet);
            } else {
                int roundLevel = VThemeIconUtils.getSystemFilletLevel();
                // 根据系统圆角等级选择圆角大小
                switch (roundLevel) {
                    case 0:
                        newRadius = VPixelUtils.dp2Px(4.0f);
                        break;
                    case 2:
                        newRadius = VPixelUtils.dp2Px(17.0f);
                        break;
                    case 3:
                        newRadius = VPixelUtils.dp2Px(24.0f);
                        break;
                    default:
                        newRadius = VPixelUtils.dp2Px(12.0f);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.0.1.12", "newRadius:" + newRadius + " mCurrentRadius:" + mCornerRadius + " mCardStyle:" + mCardStyle);
            }
            // mCornerRadius is updated even when corners are not reapplied, so the next call
            // compares against the new value.
            if (newRadius != mCornerRadius) {
                mCornerRadius = newRadius;
                if (mCardStyle != 0) {
                    // Corners are reapplied only for a card style, and only while the radius copy
                    // still equals the resource default. Style 1 sets all four corner flags, style
                    // 2 the first two and style 3 the last two.
                    if (mCornerRadiusCopy == defaultRadius) {
                        setCornerRadiusAndCorners(mCornerRadius, mCardStyle == 2 || mCardStyle == 1,
                                mCardStyle == 2 || mCardStyle == 1,
                                mCardStyle == 3 || mCardStyle == 1,
                                mCardStyle == 3 || mCardStyle == 1);
                    }
                }
            }
        }
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList blueColorStateList) {
        // Goes straight to ViewStateUpdater without the ROM check.
        ViewStateUpdater.setBackgroundTint(this, blueColorStateList);
    }

    @Override
    public void setIconSize(int size) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setIconSize(size);
            return;
        }
        // Sets width and height of the existing layout params to the same pixel size converted
        // from dp. The params must exist, which initIconView guarantees by adding the view with
        // default params.
        initIconView();
        if (mIconView != null) {
            ViewGroup.LayoutParams layoutParams = mIconView.getLayoutParams();
            layoutParams.height = layoutParams.width = VResUtils.dp2Px(size);
            mIconView.setLayoutParams(layoutParams);
            mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * 定义：设置是否使用系统原生 id。
     * 功能：为标题和摘要视图切换系统原生 id 与组件自有 id。
     */
    public void setNativeId(boolean enable) {
        // Works without the ROM check and updates only views that already exist. Views created
        // later read mUseNativeId themselves, except the title, which is created in initViews.
        mUseNativeId = enable;
        if (mTitleView != null) {
            mTitleView.setId(enable ? android.R.id.title : VListItemViewIds.title);
        }
        if (mSummaryView != null) {
            mSummaryView.setId(mUseNativeId ? android.R.id.summary : VListItemViewIds.summary);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The super call runs before the ROM check, so the base class sees every configuration
        // change.
        super.onConfigurationChanged(newConfig);
        if (!isSupportedRom(mContext)) {
            mCallbackA.onConfigurationChanged(newConfig);
            return;
        }
        //夜间模式变化处理
        if (mNightModeChanged) {
            mNightModeChanged = false;
            if (!mIsCardStyleSet) {
                if (itemSelector != null) {
                    // Colours are resolved again from the stored ids so they match the new mode.
                    // If both resolve to 0 outside the global theme, domestic style 15 with a card
                    // style uses the card background colours instead.
                    int colorNormal = VResUtils.getColor(mContext, selectorColorRes);
                    int colorPressed = VResUtils.getColor(mContext, selectorPressedColorRes);
                    if (!mApplyGlobalTheme && (colorNormal != 0 || colorPressed != 0)) {
                        itemSelector.setClickColor(ColorStateList.valueOf(colorNormal));
                        itemSelector.setDefaultColor(ColorStateList.valueOf(colorPressed));
                    } else if (!mApplyGlobalTheme && VListBase.isDomesticStyle15(mContext) && mCardStyle != 0) {
                        itemSelector.setClickColor(ColorStateList.valueOf(VResUtils.getColor(mContext, VListItemViews.getCardClickBackgroundId())));
                        itemSelector.setDefaultColor(ColorStateList.valueOf(VResUtils.getColor(mContext, VListItemViews.getCardDefaultBackgroundId())));
                    }
                    itemSelector.updateNightMode(mContext);
                    // The same drawable is set again after updateNightMode so the row draws its
                    // new colours.
                    setBackground(itemSelector);
                }
                if (mShowDivider) {
                    mDividerPaint.setColor(VResUtils.getColor(mContext, mDividerColorRes));
                }
            }
        }
        String language = newConfig.locale.getLanguage();
        // An empty language code is ignored, as is one equal to currentLanguage. Only a real
        // change redoes line spacing on the text views that exist.
        if (VStringUtils.isNotEmpty(language) && !language.equals(currentLanguage)) {
            currentLanguage = language;
            if (mTitleView != null) {
                VTextUtils.adjustLineSpace(mContext, mTitleView, 4.5f);
            }
            if (mSubtitleView != null) {
                VTextUtils.adjustLineSpace(mContext, mSubtitleView, 4.5f);
            }
            if (mSummaryView != null) {
                VTextUtils.adjustLineSpace(mContext, mSummaryView, 4.5f);
            }
        }
    }

    @Override
    public ImageView getArrowView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.getArrowView();
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.getSummaryView();
        }
        return super.getSummaryView();
    }

    /**
     * Returns the field directly, which is null until a switch has been added.
     */
    @Override
    public View getSwitchView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.getSwitchView();
        }
        return mSwitchView;
    }

    @Override
    public TextView getTitleView() {
        if (!isSupportedRom(mContext)) {
            return mCallbackA.getTitleView();
        }
        return mTitleView;
    }

    @Override
    public void setBadgeVisible(boolean visible) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setBadgeVisible(visible);
            return;
        }
        // Hiding never creates a badge view, so a row that never shows a badge has none.
        if (visible) {
            initBadgeView();
        }
        if (mBadgeView != null) {
            mBadgeView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setIcon(drawable);
            return;
        }
        // A null drawable still creates the icon view, but hides it so layout and measurement skip
        // it.
        initIconView();
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        mIconView.setImageDrawable(drawable);
    }

    public void setSelectable(boolean selectable) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setSelectable(selectable);
            return;
        }
        // Only a real change reapplies the background. applyCardStyle passes the new flag on
        // through applySelectorColors.
        if (this.selectable != selectable) {
            this.selectable = selectable;
            applyCardStyle();
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setSubtitle(subtitle);
            return;
        }
        // An empty or null subtitle never creates the view; it only hides one that exists. Title
        // padding is updated after each change, since it depends on whether both lines are
        // visible.
        if (!TextUtils.isEmpty(subtitle)) {
            initSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
            mSubtitleView.setText(subtitle);
            updateTitleLayout();
        }
    }

    /**
     * -1 is passed as weightFont, the value applyIconSymbolSize hands to viewAutoSize when no font
     * weight is given.
     */
    public void setSymbolIconSize(int size) {
        applyIconSymbolSize(size, -1);
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        ViewStateUpdater.setTextWidgetColor(this, colorStateList);
    }

    @Override
    public void setTextWidgetStr(String text) {
        ViewStateUpdater.setTextWidgetStr(this, text);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setTitle(title);
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!isSupportedRom(mContext)) {
            mCallbackA.setTitleViewEllipsize(where);
            return;
        }
        // Forces a single line, so text cut by the max width from adjustTextMaxWidths is truncated
        // at `where` instead of wrapping.
        if (mTitleView != null) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(where);
        }
    }

}
