/*
 * Builds a grid-entry list item that, when the new style is enabled, creates its icon, title,
 * subtitle, delete icon and function button as child views on demand and styles them. The
 * four-argument constructor reads the VGridEntry attributes and sends each present value through
 * the public setters, so values from XML and from code take the same path. Almost every setter
 * first checks isNewStyleEnabled and does nothing when it is off. In that case configuration
 * changes go to legacyDelegate instead. The background state lives in selectorDrawable, fillColor,
 * strokeColor and selectable: showItemSelector and applyBackground create or update that drawable,
 * setSelectable and updateSelector rebuild it, and onConfigurationChanged re-resolves its colors.
 * When followFillet is set, the corner radius follows the system fillet setting and is recomputed
 * each time the view becomes visible.
 */
package com.torviria.widget.listitem;

import com.torviria.widget.about.ClickableSpanTextView;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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
import com.torviria.widget.button.ButtonStyles;
import com.torviria.widget.button.VButton;

import java.util.Locale;

import selector.WindowFlagUtils;

import vlistitem.ListColors;
import vlistitem.ListDimens;
import vlistitem.ListDrawables;
import vlistitem.ListIds;
import vlistitem.ListItemColorIds;
import vlistitem.ListItemViewHelper;
import vlistitem.ListStyleables;

/**
 * 九宫格入口view
 */
public class VGridEntryContent extends VGridEntryContentBaseLayout {

    /**
     * Set in initCornerRadius from the card-style corner dimension. updateCornerRadius applies a
     * new radius only while cornerRadius still equals this value, so a radius set some other way
     * is not overwritten.
     */
    public float defaultCornerRadius;//动态设置的默认圆角

    /**
     * These are color resource ids, not color values. They are resolved with VResUtils.getColor in
     * applyBackground and again in onConfigurationChanged, so a theme change picks up the new
     * colors. The default is 0.
     */
    public int fillColor = 0;//背景填充颜色id
    public int strokeColor = 0;//背景描边颜色id

    /**
     * Created by showItemSelector or applyBackground and then installed as the view background. It
     * stays null until one of those methods runs.
     */
    public WindowFlagUtils selectorDrawable;

    /**
     * Read once in the constructor. It is used as the title's bottom padding only while the title
     * and the subtitle are both visible.
     */
    public int titleBottomPadding = 0;

    /**
     * Set from the showItemSelector attribute or by setSelectable. When false, updateSelector and
     * showItemSelector clear the background.
     */
    public boolean selectable = true;//item是否可点击，默认可，否则item背景为null；设置不可点击，item点击无波纹

    /**
     * Holds the language at construction time. onConfigurationChanged compares the new locale's
     * language against it to decide whether to re-apply line spacing.
     */
    public String currentLanguage;

    /**
     * Each shorter constructor passes null attributes or zero style values, so every path ends in
     * the four-argument constructor.
     */
    public VGridEntryContent(Context context) {
        this(context,null);
    }

    public VGridEntryContent(Context context, AttributeSet attr){
       this(context,attr,0);
    }
    public VGridEntryContent(Context context, AttributeSet attr, int defStyleAttr) {
        this(context, attr, defStyleAttr,0);
    }

    public VGridEntryContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must be set before the attributes below are applied, because setSubtitle calls
        // updateTitlePosition, which reads this padding.
        titleBottomPadding = VResUtils.getDimensionPixelSize(context, ListDimens.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        currentLanguage = Locale.getDefault().getLanguage();
        // Note that 0 is passed as the default style resource here. The array is recycled only
        // after every present attribute has been applied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ListStyleables.VGridEntry, defStyleAttr, 0);
        if (typedArray.hasValue(ListStyleables.VGridEntry_icon)) {
            int resid = typedArray.getResourceId(ListStyleables.VGridEntry_icon, 0);
            // Like every guarded setter, setIcon returns early when the new style is off, so the
            // XML icon is ignored in that case.
            setIcon(VResUtils.getDrawable(this.context, resid));
        }

        if(typedArray.hasValue(ListStyleables.VGridEntry_icon_size)){
            // The value is read as a plain int in dp and converted by setIconSize. The -1 default,
            // zero and any negative value leave the icon size unchanged.
            final int value = typedArray.getInt(ListStyleables.VGridEntry_icon_size, -1);
            if(value > 0){
                setIconSize(value);
            }
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_title)) {
            CharSequence text = typedArray.getText(ListStyleables.VGridEntry_title);
            setTitle(text);
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_subtitle)) {
            CharSequence text = typedArray.getText(ListStyleables.VGridEntry_subtitle);
            setSubtitle(text);
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_showItemSelector)) {
            // The attribute replaces the default of true only when it is present. A false value
            // just skips building the selector and leaves the current background as it is.
            selectable = typedArray.getBoolean(ListStyleables.VGridEntry_showItemSelector, false);
            if(selectable){
                updateSelector();
            }
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_showItemSelectorColor)) {
            // showItemSelector treats -1 as "no custom color", so a color of exactly -1 (opaque
            // white as an int) falls back to the default selector. It still clears the background
            // if selectable is false.
            int color = typedArray.getColor(ListStyleables.VGridEntry_showItemSelectorColor, -1);
            showItemSelector(color);
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_vlistitem_card_style)) {
            int styleInt = typedArray.getInt(ListStyleables.VGridEntry_vlistitem_card_style, 0);
            // A non-zero style turns off applyCardBackgroundColor before setCardStyle runs, so
            // onConfigurationChanged will not recolor cardBackground later.
            if(styleInt != 0){
                applyCardBackgroundColor = false;
                setCardStyle(styleInt);
            }
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_isNativeId)) {
            // setNativeId switches existing title and summary views to the platform ids, and
            // initTitleView also checks useNativeId for a title view created afterwards.
            useNativeId = typedArray.getBoolean(ListStyleables.VGridEntry_isNativeId, false);
            if(useNativeId){
                setNativeId(true);
            }
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_showDelete)) {
            setDeleteViewVisible(typedArray.getBoolean(ListStyleables.VGridEntry_showDelete, false));
        }

        if (typedArray.hasValue(ListStyleables.VGridEntry_function_title)) {
            setFunctionButtonTitle(typedArray.getText(ListStyleables.VGridEntry_function_title));
        }

        typedArray.recycle();
    }

    /**
     * These hooks are left empty, so this class adds no summary, widget or navigation-icon view of
     * its own and does no widget measure or layout pass.
     */
    @Override
    public void initSummaryView() {

    }

    @Override
    public void initWidgetView() {

    }

    @Override
    public void initNaviIconView() {

    }

    @Override
    public void measureWidgets(int widthMeasureSpec, int heightMeasureSpec) {

    }

    @Override
    public void layoutWidget(int vItemWidth, View vItemView) {

    }

    @Override
    public void updateTitlePosition() {
        if (!isNewStyleEnabled(context)) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + (titleView != null ? titleView.getText() : null) + ",mSubtitleView=" + subtitleView);
        }
        // Without a subtitle view there is nothing to space against, so the title gets its default
        // font padding and zero padding back.
        if (titleView == null || subtitleView == null) {
            if (titleView != null) {
                titleView.setIncludeFontPadding(true);
                titleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        boolean allShow = false;
        if (titleView.getVisibility() == View.VISIBLE && subtitleView.getVisibility() == View.VISIBLE) {
            allShow = true;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.1.0.1", "updateTitlePosition " + titleView.getText() + " allShow");
        }
        // With both texts visible, font padding is turned off and titleBottomPadding alone sets
        // the gap between them. Otherwise the title goes back to its defaults.
        if (allShow) {//标题标题都显示
            titleView.setIncludeFontPadding(false);
            titleView.setPadding(0, 0, 0, titleBottomPadding);
        } else {
            titleView.setIncludeFontPadding(true);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 自适应文本大小
     *
     * @param textView 文本view
     */
    private void adjustTextSize(TextView textView) {

        // Converts the current px size to sp and passes a range from one sp below it up to the
        // current size. For example, 12sp text gets the range 11 to 12. Sizes at or below 1sp are
        // skipped so the lower bound stays above zero.
        float expectTextSizeSp = VPixelUtils.px2sp(context, textView.getTextSize());
        if (expectTextSizeSp <= 1.0f) {
            return;
        }
        VTextUtils.adjustMultiLineTextSize(textView, expectTextSizeSp - 1.0f, expectTextSizeSp, 1, false);
    }

    /**
     * 给文本设置自适应大小
     * @param textView 文本
     */
    private void setAutoTextChange(TextView textView){
        if(textView != null){
            // Deferred to the view's message queue, so the adjustment runs after the current pass
            // rather than inside it.
            textView.post(() -> adjustTextSize(textView));
        }
    }


    @Override
    public void initIconView() {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // Created once, hidden, with the platform icon id and default grid params; later calls do
        // nothing. The disabled state is copied so a disabled item starts with a disabled icon.
        if (iconView == null) {
            iconView = new ImageView(context);
            iconView.setId(android.R.id.icon);
            iconView.setVisibility(GONE);
            if(!isEnabled()){
                setViewEnabled(iconView, isEnabled());
            }
            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }

    private void initTitleView() {
        // initTitleView is private and is called only from initCornerRadius, so the title view
        // exists only once that method has run with the new style enabled.
        if (titleView == null) {
            titleView = new ClickableSpanTextView(context);
            // Uses the platform title id when native ids are requested on this item or forced for
            // the context, and the library id otherwise. setNativeId can switch it later.
            if(useNativeId||isNativeIdForced(context)){
                titleView.setId(android.R.id.title);
            }else {
                titleView.setId(ListIds.title);
            }
            titleView.setVisibility(GONE);
            if(!isEnabled()){
                setViewEnabled(titleView, false);
            }
            // The size is 14sp or 12sp depending on isOverSeas. The color id is chosen by the ROM
            // style flags, resolved through the global theme lookup, and kept in titleColorResId.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VReflectionUtils.isOverSeas() ? 14 : 12);
            if (VListBase.sRom15Style || VListBase.sRom14Style) {
                titleColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, ListColors.torviria_vlistitem_content_title_color_rom14_0, globalThemeEnabled, "vigour_text_color_primary_light", "color", "vivo");
                titleView.setTextColor(VResUtils.getColor(context, titleColorResId));
            } else {
                titleColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, ListColors.torviria_vlistitem_content_title_color_rom13_0, globalThemeEnabled, "vigour_text_color_primary_light", "color", "vivo");
                titleView.setTextColor(VResUtils.getColor(context, titleColorResId));
            }
            VTextUtils.adjustLineSpace(context, titleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                // The weight is 500 when isOverSeas holds; otherwise the library's 60 weight is
                // used.
                VTextWeightUtils.setTextWeightCustom(titleView, 500);
            } else {
                VTextWeightUtils.setTextWeight60(titleView);
            }
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Follows the locale's text direction, so with START gravity the title aligns to the
            // reading side.
            titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(titleView, layoutParams);
        }
    }

    @Override
    public void initSubtitleView() {
        if (subtitleView == null) {
            subtitleView = new ClickableSpanTextView(context);
            // Unlike the title, the subtitle always takes the library id, whatever useNativeId
            // says.
            subtitleView.setId(ListIds.subtitle);
            subtitleView.setVisibility(GONE);
            if(!isEnabled()){
                setViewEnabled(subtitleView, false);
            }
            // The size is 12sp or 10sp depending on isOverSeas. The color id is kept in
            // subtitleColorResId so later color updates can use it.
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VReflectionUtils.isOverSeas() ? 12 : 10);
            {
                subtitleColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, ListColors.torviria_vlistitem_subtitle_color_rom13_0, globalThemeEnabled, "vigour_preference_summary_ex_text_color", "color", "vivo");
                subtitleView.setTextColor(VResUtils.getColor(context, subtitleColorResId));
            }
            VTextUtils.adjustLineSpace(context, subtitleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(subtitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight55(subtitleView);
            }
            subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            subtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(subtitleView, layoutParams);
        }
    }

    private void updateCornerRadius() {
        if (!isNewStyleEnabled(context)) {
            return;
        }
        if(followFillet){
            int newRadius = 0;
            // On merged ROM version 15 or later (when isOverSeas is false), or when
            // isGreaterThanVos6_0 holds, the radius comes from getFilletByStyle. Otherwise it
            // follows the system fillet level.
            if((!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) || VRomVersionUtils.isGreaterThanVos6_0(context)){
                newRadius = VThemeIconUtils.getFilletByStyle(context,100,followFillet);
            }else {
                //按系统圆角等级取圆角
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    // Level 0 gives 4dp, 2 gives 17dp and 3 gives 24dp. Any other level, including
                    // 1, falls to the default of 12dp.
                    case 0:
                        newRadius = VPixelUtils.dp2Px(context,4);
                        break;
                    case 2:
                        newRadius = VPixelUtils.dp2Px(context,17);
                        break;
                    case 3:
                        newRadius = VPixelUtils.dp2Px(context,24);
                        break;
                    default:
                        newRadius = VPixelUtils.dp2Px(context,12);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.1.0.1", "newRadius:" + newRadius + " mCurrentRadius:" + currentRadius + " mCardStyle:" + cardStyle);
            }
            // Work is done only when the radius changed. Style 1 sets all four corner flags, style
            // 2 sets the first two, style 3 sets the last two, and any other non-zero style passes
            // all four as false.
            if (newRadius != currentRadius) {
                currentRadius = newRadius;
                if (cardStyle != 0 && cornerRadius == defaultCornerRadius) {
                    applyCornerRadius(currentRadius, cardStyle == 2 || cardStyle == 1, cardStyle == 2 || cardStyle == 1, cardStyle == 3 || cardStyle == 1, cardStyle == 3 || cardStyle == 1);
                }
            }
        }
    }

    @Override
    public void initCornerRadius() {
        if (!isNewStyleEnabled(context)) {
            return;
        }
        // All three radius fields start equal, so updateCornerRadius treats cornerRadius as
        // untouched until something else changes it.
        defaultCornerRadius = VResUtils.getDimensionPixelSize(context, ListDimens.torviria_vlistitem_card_style_corner);
        currentRadius = defaultCornerRadius;
        cornerRadius = defaultCornerRadius;
        initTitleView();
    }
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(!isNewStyleEnabled(context)){
            return;
        }
        // When the view becomes visible, the radius and card background are recomputed, so a
        // fillet level that changed while it was hidden is picked up. The selected state is pushed
        // to the drawable only if it is installed and the item is selectable.
        if (visibility == View.VISIBLE) {
            updateCornerRadius();
            updateCardBackground();
            if(isSelected()){
                if(getBackground() != null && selectorDrawable != null && selectable){
                    selectorDrawable.setSelectedState(isSelected());
                }
            }
        }
    }

    @Override
    public void setSubTitleColorResId(int colorResId) {
        // Passes through to the base class only with the new style enabled.
        if(!isNewStyleEnabled(context)){
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setTitleColorResId(int colorResId) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    @Override
    public void refreshSelectorBackground() {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // Passes -1 for both the fill and stroke ids and keeps the current selectable flag.
        // applyBackground stores those -1 ids in fillColor and strokeColor.
        applyDefaultBackground(-1,-1);
    }

    @Override
    public void setTitle(CharSequence title) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        super.setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!isNewStyleEnabled(context)){
            // When the new style is off, the legacy delegate handles the whole change and the code
            // below is skipped.
            legacyDelegate.onConfigurationChanged(newConfig);
            return;
        }
        // needRefreshColors is used up here, so colors are re-resolved once per request.
        // keepCustomColors set to true skips all recoloring.
        if (needRefreshColors) {
            needRefreshColors = false;
            if (keepCustomColors == false) {
                if (selectorDrawable != null) {
                    int fillColor = VResUtils.getColor(context, this.fillColor);
                    int strokeColor = VResUtils.getColor(context, this.strokeColor);
                    // If the stored ids resolve to a non-zero color and the global theme is off,
                    // those colors win. Otherwise, for an enabled card style, the shared fill and
                    // stroke ids are used. The drawable is then refreshed and set as the
                    // background again.
                    if (!globalThemeEnabled && (fillColor != 0 || strokeColor != 0)) {
                        selectorDrawable.setFillColor(ColorStateList.valueOf(fillColor));
                        selectorDrawable.setStrokeColor(ColorStateList.valueOf(strokeColor));
                    } else {
                        if (!globalThemeEnabled && VListBase.isCardStyleEnabled(context) && cardStyle != 0) {
                            selectorDrawable.setFillColor(ColorStateList.valueOf(VResUtils.getColor(context, ListItemColorIds.getFillColorId())));
                            selectorDrawable.setStrokeColor(ColorStateList.valueOf(VResUtils.getColor(context, ListItemColorIds.getStrokeColorId())));
                        }
                    }
                    selectorDrawable.updateColors(context);
                    setBackground(selectorDrawable);
                }
                if(applyCardBackgroundColor){
                    cardBackground.setColor(VResUtils.getColor(context, cardBackgroundColorResId));
                }
            }
        }
        // Line spacing for title, subtitle and summary is re-applied only when the language is
        // non-empty and differs from the last one seen.
        String currentLange = newConfig.locale.getLanguage();
        if(VStringUtils.isNotEmpty(currentLange) && !currentLange.equals(currentLanguage)){
            currentLanguage = currentLange;
            VTextUtils.adjustLineSpace(context, titleView, 4.5f);
            VTextUtils.adjustLineSpace(context, subtitleView, 4.5f);
            VTextUtils.adjustLineSpace(context, summaryView, 4.5f);
        }
    }


    @Override
    public void updateSelector(){
        if(!isNewStyleEnabled(context)){
            return;
        }
        // -1 asks showItemSelector for the default highlight. A non-selectable item loses its
        // background entirely.
        if(selectable){
            showItemSelector(-1);
        }else {
            setBackground(null);
        }
    }

    public void showItemSelector(int highlightColor) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // The first call creates the drawable, using the highlight color unless it is -1. Later
        // calls change only the fill, and only when the global theme is off and a real color is
        // given. The stroke is reset each time and the item is made clickable.
        if(selectable){
            setClickable(true);
            if (selectorDrawable == null) {
                if(highlightColor == -1){
                    selectorDrawable = new WindowFlagUtils(context);
                }else {
                    selectorDrawable = new WindowFlagUtils(context, highlightColor);
                }
            }else {
                if(!globalThemeEnabled){
                    if(highlightColor != -1){
                        selectorDrawable.setFillColor(ColorStateList.valueOf(highlightColor));
                    }
                }
            }
            selectorDrawable.setStrokeColor(ColorStateList.valueOf(VResUtils.getColor(context,-1)));
            setBackground(selectorDrawable);
        }else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.1.0.1", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }

    }

    /**
     * 设置背景
     *
     * @param fillColor   选中背景填充色
     * @param strokeColor 选中背景描边色
     */
    public void applyBackground(int fillColor, int strokeColor, boolean selectable) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // The ids are stored so onConfigurationChanged can resolve them again after a theme
        // change.
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        int fillColorValue = VResUtils.getColor(context, this.fillColor);
        int strokeColorValue = VResUtils.getColor(context, this.strokeColor);
        // A new drawable is built with the current card style. An existing one gets setCardStyle
        // instead, so a style change reaches it.
        if (selectorDrawable == null) {
            setClickable(true);
            selectorDrawable = new WindowFlagUtils(context, cardStyle, selectable);
        } else {
            selectorDrawable.setCardStyle(cardStyle);
        }
        if (globalThemeEnabled == false) {
            // If both colors resolve to 0, the drawable keeps its own colors. With the global
            // theme on, custom colors are never applied.
            if (fillColorValue != 0 || strokeColorValue != 0) {
                selectorDrawable.setFillColor(ColorStateList.valueOf(fillColorValue));
                selectorDrawable.setStrokeColor(ColorStateList.valueOf(strokeColorValue));
            }
        }
        selectorDrawable.setSelectable(selectable);
        setBackground(selectorDrawable);
    }

    public void applyDefaultBackground(int selectedBackgroundColor, int colorRes) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // The two color arguments are resource ids, passed as fill and stroke along with the
        // current selectable flag.
        applyBackground(selectedBackgroundColor, colorRes, selectable);
    }

    public float getWidgetMaxWidth() {
        // Half of the measured width left after horizontalPadding, minus widgetMargin. For
        // example, width 400, padding 40 and margin 16 give (400 - 40) * 0.5 - 16 = 164. Before
        // the first measure the width is 0, so the result is negative.
        final float maxHeight = getMeasuredWidth() - horizontalPadding;
        return maxHeight * 0.5f - widgetMargin;
    }

    @Override
    public void setFollowFillet(boolean follow){
        if(!isNewStyleEnabled(context)){
            return;
        }
        // The radius is recomputed only when the flag actually changes.
        if(followFillet != follow){
            followFillet = follow;
            updateCornerRadius();
        }
    }



    /**
     * Does nothing on this view; the widget type is ignored, as with setCustomWidgetView,
     * setNaviIcon and setNaviIconSize.
     */
    @Override
    public void setWidgetType(int type) {
        //NA
    }


    public void setSymbolIconSize(int unit) {
        // -1 is passed as the max size.
        applySymbolIconSize(unit, -1);
    }
    /**
     * 设置图标尺寸
     *
     * @param unit 尺寸
     * @param maxSize 最大尺寸
     */
    public void applySymbolIconSize(int unit, int maxSize) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        initIconView();
        // unit is in dp and becomes the same px width and height. FIT_CENTER scales the drawable
        // to fit while keeping its aspect ratio.
        int symbolInPx = VResUtils.dp2Px(unit);
        VViewUtils.viewAutoSize(iconView, symbolInPx, symbolInPx, maxSize);
        VViewUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setCustomIconView(ImageView customIconView) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // initIconView makes sure there is a view to replace. The old icon is removed and the
        // custom one is added with default grid params. It keeps its own id unless it has none
        // (View.NO_ID, -1), in which case it gets the platform icon id. It is always shown.
        initIconView();
        if (iconView != null) {
            removeView(iconView);
            iconView = customIconView;
            iconView.setId(iconView.getId() == -1 ? android.R.id.icon : iconView.getId());
            iconView.setVisibility(View.VISIBLE);
            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconView, layoutParams);
        }
    }

    @Override
    public void setCustomNaviIconView(ImageView widgetIconView) {
        // This method and the badge, loading, arrow color, descriptive title and text widget
        // setters all forward to ListItemViewHelper with this view.
        ListItemViewHelper.setCustomNaviIconView(this, widgetIconView);
    }

    @Override
    public void setCustomWidgetView(View view) {
        //NA
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        ListItemViewHelper.setArrowBlueWidgetColor(this, colorStateList);
    }

    @Override
    public void setBadgeVisible(boolean visible) {
        ListItemViewHelper.setBadgeVisible(this, visible);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        ListItemViewHelper.setLoadingVisible(this, visible);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        if(titleView != null){
            // Limits the title to one line, so the ellipsize mode has a line end to act on.
            titleView.setMaxLines(1);
            titleView.setEllipsize(truncateAt);
        }
    }

    @Override
    public void setIcon(Drawable d) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        initIconView();
        // A null drawable hides the icon instead of leaving an empty slot.
        VViewUtils.setVisibility(iconView, d == null ? GONE : VISIBLE);
        VViewUtils.setImageDrawable(iconView, d);
    }

    @Override
    public void setSubtitle(CharSequence subTitle) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // The subtitle view is created only for non-empty text. Empty or null text on an existing
        // view hides it. updateTitlePosition then adjusts the title spacing to match.
        if (!TextUtils.isEmpty(subTitle)) {
            initSubtitleView();
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
            subtitleView.setText(subTitle);
            updateTitlePosition();
        }
    }

    @Override
    public void setDescriptiveTitle(CharSequence title) {
        ListItemViewHelper.setDescriptiveTitle(this, title);
    }

    @Override
    public void setIconSize(int unit) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        initIconView();
        // unit is in dp and gives a square size, with no upper limit, unlike applySymbolIconSize.
        int bitmapSize = VResUtils.dp2Px(unit);
        VViewUtils.setWidthHeight(iconView, bitmapSize, bitmapSize);
        VViewUtils.setScaleType(iconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setNaviIcon(Drawable icon) {
        //NA
    }

    @Override
    public void setNaviIconSize(int dp) {
        //NA
    }

    @Override
    public void setTextWidgetStr(String text) {
        ListItemViewHelper.setTextWidgetStr(this, text);
    }

    @Override
    public void setTextWidgetColor(ColorStateList stateList) {
        ListItemViewHelper.setTextWidgetColor(this, stateList);
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public TextView getTitleView() {
        return titleView;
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
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    @Override
    public View getSwitchView() {
        return switchView;
    }

    public ImageView getDeleteView(){
        return deleteIconView;
    }

    public VButton getFunctionButton(){
        return functionButton;
    }

    /**
     * Not guarded by isNewStyleEnabled. It renames existing title and summary views; the subtitle
     * keeps its library id.
     */
    public void setNativeId(boolean isNative){
        useNativeId = isNative;
        if(titleView != null){
            titleView.setId(useNativeId?android.R.id.title:ListIds.title);
        }
        if(summaryView != null){
            summaryView.setId(useNativeId?android.R.id.summary:ListIds.summary);
        }
    }

    public final void initDeleteView(){
        if(!isNewStyleEnabled(context)){
            return;
        }
        if (deleteIconView == null) {
            deleteIconView = new ImageView(context);
            deleteIconView.setId(ListIds.delete);
            deleteIconView.setVisibility(GONE);
            if(!isEnabled()){
                setViewEnabled(deleteIconView, false);
            }
            deleteIconView.setImageDrawable(VResUtils.getDrawable(context, ListDrawables.torviria_vlistitem_icon_delete));
            // Uses plain ViewGroup.LayoutParams, sized as a deleteIconSize square, instead of the
            // grid params the other children get.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(deleteIconSize, deleteIconSize);
            addView(deleteIconView, layoutParams);
        }
    }

    public void setDeleteViewVisible(boolean isShow){
        if(!isNewStyleEnabled(context)){
            return;
        }
        // The view is created only when showing it, so hiding it never creates a view.
        if(isShow){
            initDeleteView();
        }
        if(deleteIconView != null){
            deleteIconView.setVisibility(isShow?VISIBLE:GONE);
        }
    }

    public final void initFunctionButton(){
        if(!isNewStyleEnabled(context)){
            return;
        }
        if(functionButton == null){
            // Built with the small button style and the library function id, and hidden until
            // setFunctionButtonTitle gives it text.
            functionButton = new VButton(context, null,0,ButtonStyles.VButton_S);
            functionButton.setId(ListIds.function);
            functionButton.setVisibility(GONE);
            if(!isEnabled()){
                setViewEnabled(functionButton, false);
            }
            GridLayoutParams layoutParams = generateDefaultLayoutParams();
            addView(functionButton, layoutParams);
        }
    }

    public void setFunctionButtonTitle(CharSequence title) {
        if(!isNewStyleEnabled(context)){
            return;
        }
        // Same pattern as setSubtitle: create only for non-empty text, and hide on empty text.
        if (!TextUtils.isEmpty(title)) {
            initFunctionButton();
        }
        if(functionButton != null){
            functionButton.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            functionButton.setText(title);
        }
    }

    public void setSelectable(boolean selectable){
        if(!isNewStyleEnabled(context)){
            return;
        }
        // The background is rebuilt only when the flag changes. It goes through
        // refreshSelectorBackground to applyBackground, which replaces the stored fill and stroke
        // ids with -1.
        if(this.selectable != selectable){
            this.selectable = selectable;
            refreshSelectorBackground();
        }
    }
}
