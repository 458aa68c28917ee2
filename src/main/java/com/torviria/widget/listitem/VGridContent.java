/*
 * Builds a grid-cell list item on VGridContentBaseLayout, configured from styled XML attributes or
 * by setters. The constructor reads each attribute that is present and forwards it to the matching
 * setter, while initViews adds the title and, for uiType values other than 1, an arrow child. The
 * icon and subtitle children are created lazily by null-checked ensure methods and attached with
 * default layout params. Most public setters return early when isContextValid fails. The clickable
 * background lives in selectorDrawable, which showListItemSelector or applySelectorColors create
 * and onConfigurationChanged recolours. Corner rounding follows the system fillet level through
 * updateFillet when followFillet is set.
 */
package com.torviria.widget.listitem;

import com.torviria.widget.about.ClickableSpanTextView;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import symbol.ResourceChecker;

import java.util.Locale;

import selector.WindowFlagUtils;

import listitem.ListItemColors;
import listitem.ListItemWidgetHelper;

public class VGridContent extends VGridContentBaseLayout {

    /**
     * These hold the colour resource ids last given to applySelectorColors, so
     * onConfigurationChanged can resolve them again for the new configuration. Explicit
     * initializers like these run after the superclass constructor returns.
     */
    public int selectorNormalColor = 0;
    public int selectorPressedColor = 0;
    public WindowFlagUtils selectorDrawable;
    public int titleSubtitlePadding = 0;
    public boolean selectable = true;
    /**
     * This field has no initializer, so a value set while the superclass constructor runs is kept.
     * initViews sets it, and updateFillet compares baseRadius against it.
     */
    public float defaultCornerRadius;
    /**
     * Language code recorded at construction and on each change, so onConfigurationChanged can
     * detect a language switch.
     */
    public String currentLanguage;

    public VGridContent(Context context) {
        this(context, 1);
    }

    public VGridContent(Context context, int uiType) {
        this(context, null);
        // uiType is assigned only after the delegated constructor finishes, so everything that
        // constructor ran saw the previous value. updateLargeTitle is therefore called again to
        // apply the uiType 2 title style.
        this.uiType = uiType;
        updateLargeTitle();
    }

    public VGridContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        titleSubtitlePadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        currentLanguage = Locale.getDefault().getLanguage();
        // Each block below runs only when its attribute is present, so absent attributes leave the
        // field defaults and existing children untouched.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VGridContent, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VGridContent_ui_type)) {
            this.uiType = a.getInt(R.styleable.VGridContent_ui_type, 1);
            updateLargeTitle();
        }

        if (a.hasValue(R.styleable.VGridContent_icon)) {
            int resId = a.getResourceId(R.styleable.VGridContent_icon, 0);
            this.setIcon(VResUtils.getDrawable(mContext, resId));
        }
        if (a.hasValue(R.styleable.VGridContent_icon_size)) {
            // The size is read as a plain int and applied by setIconSize through dp2Px. The
            // default of -1, and any zero or negative value, is ignored.
            int iconSize = a.getInt(R.styleable.VGridContent_icon_size, -1);
            if (iconSize > 0) {
                this.setIconSize(iconSize);
            }
        }
        if (a.hasValue(R.styleable.VGridContent_title)) {
            this.setTitle(a.getText(R.styleable.VGridContent_title));
        }

        if (a.hasValue(R.styleable.VGridContent_subtitle)) {
            this.setSubtitle(a.getText(R.styleable.VGridContent_subtitle));
        }

        if (a.hasValue(R.styleable.VGridContent_contentWidgetType)) {
            int widgetType = a.getInt(R.styleable.VGridContent_contentWidgetType, 1);
            // Widget type 4 is applied through setWidgetLayout and needs a widgetLayout resource;
            // without one, nothing is set. All other types go through setWidgetType, which uiType
            // 1 ignores.
            if (widgetType == 4) {
                if (a.hasValue(R.styleable.VGridContent_widgetLayout)) {
                    int widgetLayout = a.getResourceId(R.styleable.VGridContent_widgetLayout, 0);
                    this.setWidgetLayout(widgetType, widgetLayout);
                }
            } else {
                this.setWidgetType(widgetType);
            }
        }

        if (a.hasValue(R.styleable.VGridContent_showItemSelector)) {
            // When the attribute is absent the field keeps its initializer value of true; when it
            // is false, no background is applied here.
            selectable = a.getBoolean(R.styleable.VGridContent_showItemSelector, false);
            if (selectable) {
                this.applySelector();
            }
        }

        if (a.hasValue(R.styleable.VGridContent_showItemSelectorColor)) {
            // The colour value is passed on directly. The default of -1 makes showListItemSelector
            // keep the selector's default normal colour.
            int selectorColor = a.getColor(R.styleable.VGridContent_showItemSelectorColor, -1);
            this.showListItemSelector(selectorColor);
        }

        if (a.hasValue(R.styleable.VGridContent_vlistitem_card_style)) {
            int cardStyle = a.getInt(R.styleable.VGridContent_vlistitem_card_style, 0);
            // A style of 0 leaves card styling off; any other value clears cardStyleEnabled before
            // setCardStyle runs.
            if (cardStyle != 0) {
                cardStyleEnabled = false;
                this.setCardStyle(cardStyle);
            }
        }

        if (a.hasValue(R.styleable.VGridContent_isNativeId)) {
            nativeIdEnabled = a.getBoolean(R.styleable.VGridContent_isNativeId, false);
            if (nativeIdEnabled) {
                this.setNativeId(true);
            }
        }
        // The TypedArray is released here, so every attribute read must come before this call.
        a.recycle();
    }

    @Override
    public void initViews() {
        if (!isContextValid(mContext)) {
            return;
        }
        // The three radius fields start equal. updateFillet only re-rounds corners while
        // baseRadius still equals this default.
        defaultCornerRadius = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_corner);
        currentRadius = defaultCornerRadius;
        baseRadius = defaultCornerRadius;
        addTitleView();
        addArrowView();
    }

    private void addTitleView() {
        if (titleView == null) {
            titleView = new ClickableSpanTextView(mContext);
            // The title takes the platform id when native ids are requested; setNativeId can later
            // swap it on the existing view.
            if (nativeIdEnabled || shouldUseNativeId(mContext)) {
                titleView.setId(android.R.id.title);
            } else {
                titleView.setId(R.id.title);
            }
            titleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(titleView, false);
            }
            // The base title size is 14 sp overseas or 12 sp otherwise; updateLargeTitle raises it
            // to 16 or 14 sp for uiType 2.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VReflectionUtils.isOverSeas() ? 14 : 12);
            // The rom14 colour is used when either static rom14 flag is set; getGlobalIdentifier
            // may replace that id with a theme identifier unless ignoreGlobalTheme is set.
            titleColorId = VGlobalThemeUtils.getGlobalIdentifier(mContext, VListBase.sIsRom14Style || VListBase.sIsRom14TitleStyle ? R.color.torviria_vlistitem_content_title_color_rom14_0 : R.color.torviria_vlistitem_content_title_color_rom13_0, ignoreGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            titleView.setTextColor(VResUtils.getColor(mContext, titleColorId));
            VTextUtils.adjustLineSpace(mContext, titleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(titleView, 500);
            } else {
                VTextWeightUtils.setTextWeight60(titleView);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(titleView, params);
        }
    }

    private void addArrowView() {
        if (!isContextValid(mContext)) {
            return;
        }
        // A uiType 1 cell never gets an arrow, and the widget setters further down are likewise
        // no-ops for it.
        if (this.uiType == 1) {
            return;
        }
        if (this.arrowView == null) {
            this.arrowView = new ImageView(mContext);
            this.arrowView.setId(R.id.arrow);
            this.arrowView.setVisibility(GONE);
            if (!this.isEnabled()) {
                this.setViewEnabled(this.arrowView, false);
            }

            // Checked in order: the newer-than-vos6_0 drawable wins, then the rom14 drawable, and
            // otherwise the rom13 one.
            int resId = VRomVersionUtils.isGreaterThanVos6_0(mContext) ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 : VListBase.sIsRom14Style ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            Drawable drawable;
            // In the themed branch, the tinted local drawable (left untinted on domestic style 16)
            // becomes the default passed to ResourceChecker, which returns the drawable to show.
            // The other branch resolves a theme identifier and sets it by resource id.
            if (!ignoreGlobalTheme && VListBase.sIsRom14Style) {
                this.arrowDrawableId = resId;
                int customId = resId;
                drawable = VResUtils.getDrawable(mContext, customId);
                if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                    arrowColorId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    drawable = VViewUtils.tintDrawableColor(drawable, ColorStateList.valueOf(VResUtils.getColor(mContext, arrowColorId)), PorterDuff.Mode.SRC_IN);
                }
                drawable = (Drawable) ResourceChecker.getInstance().loadDrawable(mContext, new ResourceChecker.Builder()
                        .setSymbolId(1074472)
                        .setSymbolType(SymbolType.VLISTITEM_ARROW)
                        .setColorType(ColorType.ICON_G6)
                        .setTintEnabled(true).setMirrorEnabled(true).setDefaultDrawable(drawable), false, false);
                arrowView.setImageDrawable(drawable);
            } else {
                arrowDrawableId = VGlobalThemeUtils.getGlobalIdentifier(mContext, resId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowView.setImageResource(arrowDrawableId);
            }
            LayoutParams params = generateDefaultLayoutParams();
            addView(arrowView, params);
        }
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    public float getWidgetMaxWidth() {
        // Half of the width left after the widget, minus the margin. For example, a width of 400,
        // widgetWidth 100 and widgetMargin 10 give (400 - 100) * 0.5 - 10 = 140. Before
        // measurement the width is 0, so the result is negative.
        return (getMeasuredWidth() - widgetWidth) * 0.5f - widgetMargin;
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public View getSwitchView() {
        return switchView;
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    @Override
    public void onBindHook() {

    }

    @Override
    public void onRecycledHook() {

    }

    @Override
    public void onDetachedHook() {

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isContextValid(mContext)) {
            return;
        }
        // On becoming visible, the fillet radius and layout are recomputed. The selected state is
        // pushed to the selector only when the view is selected, has a background, and is
        // selectable.
        if (visibility == View.VISIBLE) {
            updateFillet();
            refreshLayout();
            if (isSelected() && getBackground() != null && this.selectorDrawable != null) {
                if (selectable) {
                    this.selectorDrawable.setSelectedState(isSelected());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With an invalid context, only configHelper is told about the change, and colours and
        // line spacing are left alone.
        if (!isContextValid(mContext)) {
            configHelper.onConfigurationChanged(newConfig);
            return;
        }
        // configPending is consumed here, so colours are refreshed at most once per pending
        // change, and not at all when skipColorRefresh is set.
        if (configPending) {
            configPending = false;
            if (!skipColorRefresh) {
                if (this.selectorDrawable != null) {
                    int normalColor = VResUtils.getColor(mContext, selectorNormalColor);
                    int pressedColor = VResUtils.getColor(mContext, selectorPressedColor);
                    // Explicit selector colours take priority. Card selector colours apply only
                    // when no explicit colour resolved to nonzero and the card style is nonzero.
                    // The background is reassigned in either case after refreshColors.
                    if (!ignoreGlobalTheme && (normalColor != 0 || pressedColor != 0)) {
                        selectorDrawable.setNormalColor(ColorStateList.valueOf(normalColor));
                        selectorDrawable.setPressedColor(ColorStateList.valueOf(pressedColor));
                    } else if (!ignoreGlobalTheme && VListBase.isCardSelectorColorEnabled(mContext)) {
                        if (cardStyle != 0) {
                            selectorDrawable.setNormalColor(ColorStateList.valueOf(VResUtils.getColor(mContext, ListItemColors.getCardSelectorNormalColor())));
                            selectorDrawable.setPressedColor(ColorStateList.valueOf(VResUtils.getColor(mContext, ListItemColors.getCardSelectorPressedColor())));
                        }
                    }
                    this.selectorDrawable.refreshColors(mContext);
                    this.setBackground(this.selectorDrawable);
                }
                if (cardStyleEnabled) {
                    cardPaint.setColor(VResUtils.getColor(mContext, cardColorId));
                }
            }
        }
        // Only the language part is compared, so a region-only change does not readjust line
        // spacing.
        String locale = newConfig.locale.getLanguage();
        if (VStringUtils.isNotEmpty(locale) && !locale.equals(currentLanguage)) {
            currentLanguage = locale;
            VTextUtils.adjustLineSpace(mContext, titleView, 4.5f);
            VTextUtils.adjustLineSpace(mContext, subtitleView, 4.5f);
            VTextUtils.adjustLineSpace(mContext, summaryView, 4.5f);
        }
    }

    @Override
    public void setTextWidgetStr(String content) {
        ListItemWidgetHelper.setTextWidgetStr(this, content);
    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {
        ListItemWidgetHelper.setTextWidgetColor(this, color);
    }

    @Override
    public void setDescriptiveTitle(CharSequence descriptiveTitle) {
        ListItemWidgetHelper.setDescriptiveTitle(this, descriptiveTitle);
    }

    @Override
    public void setCustomIconView(ImageView v) {
        if (!isContextValid(mContext)) {
            return;
        }
        // ensureIconView runs first so there is always an existing icon view to remove before the
        // replacement is added.
        ensureIconView();
        if (iconView != null) {
            removeView(iconView);
            iconView = v;
            int id = iconView.getId();
            // The replacement keeps its own id, or gets the platform icon id when it has none, and
            // is always shown.
            iconView.setId(id == NO_ID ? android.R.id.icon : id);
            iconView.setVisibility(VISIBLE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(iconView, params);
        }
    }

    @Override
    public void ensureIconView() {
        if (!isContextValid(mContext)) {
            return;
        }
        if (iconView == null) {
            iconView = new ImageView(mContext);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(GONE);

            if (!isEnabled()) {
                // This runs only when the item is disabled, so it amounts to passing false.
                setViewEnabled(iconView, isEnabled());
            }
            LayoutParams params = generateDefaultLayoutParams();
            addView(iconView, params);
        }
    }

   @Override
    public void setIcon(Drawable drawable) {
        if (!isContextValid(mContext)) {
            return;
        }
        ensureIconView();
        // A null drawable hides the icon view instead of leaving an empty one visible.
        VViewUtils.setVisibility(iconView, drawable == null ? GONE : VISIBLE);
        VViewUtils.setImageDrawable(iconView, drawable);
    }

    @Override
    public void setIconSize(int iconSize) {
        if (!isContextValid(mContext)) {
            return;
        }
        ensureIconView();
        int iconWH = VResUtils.dp2Px(iconSize);
        // The converted size is used for both width and height, giving a square icon scaled to
        // fit.
        VViewUtils.setWidthHeight(iconView, iconWH, iconWH);
        VViewUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setNaviIcon(Drawable drawable) {

    }

    @Override
    public void setNaviIconSize(int iconSize) {

    }

    @Override
    public void setCustomNaviIconView(ImageView view) {
        ListItemWidgetHelper.setCustomNaviIconView(this, view);
    }

    @Override
    public void setBadgeVisible(boolean isVisible) {
        ListItemWidgetHelper.setBadgeVisible(this, isVisible);
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {
        ListItemWidgetHelper.setArrowBlueWidgetColor(this, color);
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        ListItemWidgetHelper.setLoadingVisible(this, isVisible);
    }

    @Override
    public void setWidgetType(int widgetType) {
        // For uiType 1 widget changes are silently ignored, matching the absence of an arrow in
        // that mode.
        if (this.uiType != 1) {
            super.setWidgetType(widgetType);
        }
    }

    @Override
    public void setWidgetLayout(int widgetType, int widgetLayout) {
        if (this.uiType != 1) {
            super.setWidgetLayout(widgetType, widgetLayout);
        }
    }

    @Override
    public void setCustomWidgetView(View view) {
        if (this.uiType != 1) {
            super.setCustomWidgetView(view);
        }
    }

    @Override
    public void addContentView(int position, View view) {
        if (this.uiType != 1) {
            super.addContentView(position, view);
        }
    }

    @Override
    public void ensureSubtitleView() {
        if (subtitleView == null) {
            subtitleView = new ClickableSpanTextView(mContext);
            subtitleView.setId(R.id.subtitle);
            subtitleView.setVisibility(GONE);
            if (!this.isEnabled()) {
                this.setViewEnabled(subtitleView, false);
            }

            // The subtitle sizes (12 sp overseas, 10 sp otherwise) sit 2 sp below the base title
            // size.
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VReflectionUtils.isOverSeas() ? 12 : 10);

            subtitleColorId = VGlobalThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vlistitem_subtitle_color_rom13_0, ignoreGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            subtitleView.setTextColor(VResUtils.getColor(mContext, subtitleColorId));
            VTextUtils.adjustLineSpace(mContext, subtitleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(subtitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight55(subtitleView);
            }
            subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(subtitleView, params);
        }
    }

    /**
     * Only views that already exist are re-identified. A title created later checks
     * nativeIdEnabled itself, while the subtitle always keeps R.id.subtitle.
     */
    public void setNativeId(boolean enabled) {
        this.nativeIdEnabled = enabled;
        if (titleView != null) {
            titleView.setId(nativeIdEnabled ? android.R.id.title : R.id.title);
        }
        if (summaryView != null) {
            summaryView.setId(nativeIdEnabled ? android.R.id.summary : R.id.summary);
        }
    }

    public void setSymbolIconSize(int iconSize) {
        // An iconType of -1 is passed through to viewAutoSize.
        setSymbolIconSizeInternal(iconSize, -1);
    }

    public void setSymbolIconSizeInternal(int savedIconSize, int iconType) {
        if (!isContextValid(mContext)) {
            return;
        }
        ensureIconView();
        int iconWH = VResUtils.dp2Px(savedIconSize);
        VViewUtils.viewAutoSize(iconView, iconWH, iconWH, iconType);
        VViewUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void updateTitlePosition() {
        if (!isContextValid(mContext)) {
            return;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
        }
        // When both the title and subtitle are visible, font padding is dropped and
        // titleSubtitlePadding separates them. In every other case the title gets font padding
        // back and no bottom padding.
        if (titleView != null && subtitleView != null) {
            boolean allShow = titleView.getVisibility() == View.VISIBLE && subtitleView.getVisibility() == View.VISIBLE;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + " allShow");
            }
            if (allShow) {
                titleView.setIncludeFontPadding(false);
                titleView.setPadding(0, 0, 0, titleSubtitlePadding);
            } else {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
        } else if (titleView != null) {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setSubTitleColorResId(int subTitleColorId) {
        if (!isContextValid(mContext)) {
            return;
        }
        super.setSubTitleColorResId(subTitleColorId);
    }

    @Override
    public void setSubtitle(CharSequence subTitle) {
        if (!isContextValid(mContext)) {
            return;
        }
        // An empty or null subtitle never creates the view. If the view already exists, it is
        // hidden and given the empty text; in both cases the title spacing is then recomputed.
        boolean nullStr = true;
        if (!TextUtils.isEmpty(subTitle)) {
            nullStr = false;
            ensureSubtitleView();
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(nullStr ? GONE : VISIBLE);
            subtitleView.setText(subTitle);
            updateTitlePosition();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isContextValid(mContext)) {
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void setTitleColorResId(int titleColorId) {
        if (!isContextValid(mContext)) {
            return;
        }
        super.setTitleColorResId(titleColorId);
    }

    public void setSelectorColor(int normalColor, int pressedColor) {
        if (!isContextValid(mContext)) {
            return;
        }
        applySelectorColors(normalColor, pressedColor, selectable);
    }

    public void applySelectorColors(int normalColor, int pressedColor, boolean isSelector) {
        if (!isContextValid(mContext)) {
            return;
        }
        // Unlike showListItemSelector, these arguments are resource ids; they are stored and then
        // resolved to colours. resetSelectorColor passes -1 for both.
        selectorNormalColor = normalColor;
        selectorPressedColor = pressedColor;
        normalColor = VResUtils.getColor(mContext, selectorNormalColor);
        pressedColor = VResUtils.getColor(mContext, selectorPressedColor);
        // The selector is created once with the current card style and selector flag, and the view
        // becomes clickable only at that point; later calls just update the card style.
        if (selectorDrawable == null) {
            setClickable(true);
            selectorDrawable = new WindowFlagUtils(mContext, cardStyle, isSelector);
        } else {
            this.selectorDrawable.setCardStyle(cardStyle);
        }
        // Colours are overridden only when at least one resolves to nonzero and the global theme
        // is not ignored; the background is reassigned in every case.
        if (!ignoreGlobalTheme && (normalColor != 0 || pressedColor != 0)) {
            this.selectorDrawable.setNormalColor(ColorStateList.valueOf(normalColor));
            this.selectorDrawable.setPressedColor(ColorStateList.valueOf(pressedColor));
        }
        this.selectorDrawable.setSelectorEnabled(isSelector);
        setBackground(this.selectorDrawable);
    }

    @Override
    public void applySelector() {
        if (!isContextValid(mContext)) {
            return;
        }
        if (selectable) {
            showListItemSelector(-1);
        } else {
            this.setBackground(null);
        }
    }

    @Override
    public void resetSelectorColor() {
        if (!isContextValid(mContext)) {
            return;
        }
        setSelectorColor(-1, -1);
    }

    public void showListItemSelector(int normalColor) {
        if (!isContextValid(mContext)) {
            return;
        }
        // normalColor is a colour value here, not a resource id, and -1 keeps the selector's
        // default. The pressed colour is set again on every call.
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                if (normalColor == -1) {
                    selectorDrawable = new WindowFlagUtils(mContext);
                } else {
                    selectorDrawable = new WindowFlagUtils(mContext, normalColor);
                }
            } else {
                if (!ignoreGlobalTheme && normalColor != -1) {
                    selectorDrawable.setNormalColor(ColorStateList.valueOf(normalColor));
                }
            }
            selectorDrawable.setPressedColor(ColorStateList.valueOf(VResUtils.getColor(mContext, -1)));
            setBackground(selectorDrawable);
        } else {
            if (VLogUtils.sIsDebugOn) VLogUtils.d("vlistitem_6.1.0.1", "showListItemSelector, but mIsSelectable is false");
            setBackground(null);
        }
    }

    private void setAutoTextChange(TextView view) {
        if (view != null) {
            // The resize is posted so it runs after the view's current layout pass.
            view.post(() -> autoSizeText(view));
        }
    }

    public final void autoSizeText(TextView view) {
        // The current size is converted to sp and passed as the upper bound, with a bound 1 sp
        // lower. For example, 12 sp gives adjustMultiLineTextSize(view, 11, 12, 1, false). Sizes
        // of 1 sp or less are skipped so the lower bound stays above zero.
        float textSize = VPixelUtils.px2sp(mContext, view.getTextSize());
        if (textSize <= 1) {
            return;
        }
        VTextUtils.adjustMultiLineTextSize(view, textSize - 1, textSize, 1, false);
    }

    public void setSelectable(boolean selectable) {
        if (!isContextValid(mContext)) {
            return;
        }
        // Only a real change rebuilds the background: resetSelectorColor ends in
        // applySelectorColors with the new flag and -1 colour ids.
        if (this.selectable != selectable) {
            this.selectable = selectable;
            this.resetSelectorColor();
        }
    }

    @Override
    public void setFollowFillet(boolean followFillet) {
        if (!isContextValid(mContext)) {
            return;
        }
        if (this.followFillet != followFillet) {
            this.followFillet = followFillet;
            updateFillet();
        }
    }

    private void updateFillet() {
        if (!isContextValid(mContext)) {
            return;
        }
        if (followFillet) {
            int newRadius = 0;
            // && binds tighter than ||, so non-overseas builds with a merged ROM version of 15 or
            // more, or any build newer than vos6_0, take the radius from getFilletByStyle.
            if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) >= 15
                    || VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                newRadius = VThemeIconUtils.getFilletByStyle(mContext, 100, followFillet);
            } else {
                // Levels 0 to 3 map to 4, 12, 17 and 24 dp; unknown levels share case 1 and get 12
                // dp.
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    case 0:
                        newRadius = VPixelUtils.dp2Px(mContext, 4);
                        break;
                    default:
                    case 1:
                        newRadius = VPixelUtils.dp2Px(mContext, 12);
                        break;
                    case 2:
                        newRadius = VPixelUtils.dp2Px(mContext, 17);
                        break;
                    case 3:
                        newRadius = VPixelUtils.dp2Px(mContext, 24);
                        break;
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.1.0.1", "newRadius:" + newRadius + " mCurrentRadius:" + currentRadius + " mCardStyle:" + cardStyle);
            }
            // currentRadius is updated on every change, even when the corners themselves are not
            // re-rounded.
            if (newRadius != currentRadius) {
                currentRadius = newRadius;
                // Only re-round corners while the radius has not been customized
                if (cardStyle != 0 && baseRadius == defaultCornerRadius) {
                    // Card style 1 passes true for all four flags, style 2 for the first two, and
                    // style 3 for the last two; any other nonzero style passes false for all four.
                    applyCornerRadius(currentRadius, cardStyle == 2 || cardStyle == 1, cardStyle == 2 || cardStyle == 1, cardStyle == 3 || cardStyle == 1, cardStyle == 3 || cardStyle == 1);
                }
            }
        }
    }

    public final void updateLargeTitle() {
        // Only uiType 2 enlarges the title, and only if the title view already exists; other types
        // keep the sizes set in addTitleView.
        if (this.uiType == 2) {
            if (titleView != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VReflectionUtils.isOverSeas() ? 16 : 14);
                if (VReflectionUtils.isOverSeas()) {
                    VTextWeightUtils.setTextWeightCustom(titleView, 500);
                } else {
                    VTextWeightUtils.setTextWeight60(titleView);
                }
            }
        }
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!isContextValid(mContext)) {
            return;
        }
        if (titleView != null) {
            // Any ellipsizing mode forces the title onto a single line.
            titleView.setMaxLines(1);
            titleView.setEllipsize(where);
        }
    }
}
