/*
 * A tab item drawn as a button. The constructor picks a context, mapped by ROM version unless a
 * global theme is applied, and then applyStyle reads colors and sizes from resources. It then sets
 * the button's state colors, minimum size, padding and accessibility flags. Selecting or
 * deselecting changes the font weight, using different values when overseas, inside selection
 * hooks inherited from VButton. Several effect setters forward to TabItemSetters, and the icon and
 * indicator setters have no effect here.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.button.ButtonColorRes;

import lighteffect.EffectDrawable;

import torviria.vtablayout.res.ColorRes;
import tabapi.DimenRes;
import torviria.vtablayout.res.TabStyleIds;
import torviria.vtablayout.res.TabItemSetters;
import torviria.vtablayout.res.TabItemView;

import tabeffect.StartOverEffectCallback;

public class VTabItemButtonStyleImpl extends VButton implements TabItemView {
    /**
     * Every resource lookup uses this context; the constructor replaces it with a ROM-version
     * mapped context when no global theme is applied.
     */
    public Context context;
    public TextView titleTextView;
    public float textSize;
    public float textOffset;
    /**
     * Holds 100 until setTabLayoutArea sets another value.
     */
    public int tabLayoutArea = 100;
    /**
     * Read once at construction; applyStyle checks the global theme again using its own argument.
     */
    public boolean applyGlobalTheme = false; // 是否应用了全局色（主题色）

    /**
     * These four colors go to setStateColors in the order normal background, selected background,
     * normal text, theme color.
     */
    public int normalTextColor;
    public int themeColor;
    public int normalBgColor;
    public int selectedBgColor;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, TabStyleIds.VTabItem_Button_Style);
        this.context = context;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (!applyGlobalTheme) {
            // The mapping is done before applyStyle, so every read in applyStyle goes through the
            // mapped context.
            this.context = ResMapManager.byRomVer(this.context);
        }
        applyStyle(this.context);
    }

    /**
     * The parameter is used only for the global-theme check; all resources come from the field
     * this.context. Default colors are read first, a global theme may override them, and sizing
     * follows.
     */
    public final void applyStyle(Context context) {
        titleTextView = getButtonTextView();

        normalTextColor = VResUtils.getColor(this.context, ColorRes.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        themeColor = VThemeIconUtils.getThemeMainColor(this.context);
        normalBgColor = VResUtils.getColor(this.context, ColorRes.torviria_vtablayout_button_item_normal_color_rom15_0);
        // The default selected background is the theme color with alpha 0.15 via colorPlusAlpha.
        selectedBgColor = VViewUtils.colorPlusAlpha(themeColor, 0.15f);
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            // 应用全局主题时改用全局资源颜色
            themeColor = VResUtils.getColor(this.context, ButtonColorRes.getThemeColorRes());
            // When the global theme color equals this fixed color, colors come from named global
            // resources instead. Both backgrounds are then built with alpha 0.2: the selected one
            // from the theme color and the normal one from the normal text color. For other theme
            // colors, all three colors come from ButtonColorRes.
            if (themeColor == Color.parseColor("#579CF8")) {
                themeColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "title_btn_text_defualt_normal_light","color","vivo"));
                normalTextColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "text_menu_color","color","vivo"));
                selectedBgColor = VViewUtils.colorPlusAlpha(themeColor, 0.2f);
                normalBgColor = VViewUtils.colorPlusAlpha(normalTextColor, 0.2f);
            } else {
                normalTextColor = VResUtils.getColor(this.context, ButtonColorRes.getNormalTextColorRes());
                normalBgColor = VResUtils.getColor(this.context, ButtonColorRes.getNormalBgColorRes());
                selectedBgColor = VResUtils.getColor(this.context, ButtonColorRes.getSelectedBgColorRes());
            }
        }
        textSize = VResUtils.getDimensionPixelSize(this.context, DimenRes.torviria_vtablayout_button_item_normal_text_size);
        setStateColors(normalBgColor, selectedBgColor, normalTextColor, themeColor);
        // Tablets read a separate minimum-width resource.
        setMinWidth(VResUtils.getDimensionPixelSize(this.context, VDeviceUtils.isPad() ? DimenRes.torviria_vtablayout_button_item_pad_min_width : DimenRes.torviria_vtablayout_button_item_min_width));
        setMinHeight(VResUtils.getDimensionPixelSize(this.context, DimenRes.torviria_vtablayout_button_item_min_height_rom16_0));
        setMarqueeIsCoverCN(true);
        setClickable(false);
        setTabStyle(true);
        setIsInterceptStateColorComp(false); // 是否拦截颜色变化的动画
        int paddingLeftRight = VResUtils.getDimensionPixelSize(this.context, DimenRes.torviria_vtablayout_button_item_padding_start_end);
        // Domestic style 16 uses the same padding on all four sides; otherwise only start and end
        // change and the current top and bottom padding are kept.
        if(VRomVersionUtils.isDomesticStyle16(this.context)) {
            setPaddingRelative(paddingLeftRight,paddingLeftRight,paddingLeftRight,paddingLeftRight);
        } else {
            setPaddingRelative(paddingLeftRight,getPaddingTop(),paddingLeftRight, getPaddingBottom());
        }
        setButtonTextSize(0, textSize);
        // 不可点击，无障碍读屏时摒弃该view
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Both the button and its text view are hidden from accessibility services, matching
        // setClickable(false) above.
        titleTextView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }


    @Override
    public ImageView getIconView() {
        // This style has no icon view, so callers get null.
        return null;
    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public TextView getTextView() {
        return super.getButtonTextView();
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    public void setTabLayoutBorderDrawable(@Nullable EffectDrawable borderDrawable) {
        TabItemSetters.applyIconStyle(this, borderDrawable);
    }

    public void setTabLayoutAmbientDrawable(@Nullable EffectDrawable ambientDrawable) {
        TabItemSetters.applyTextStyle(this, ambientDrawable);
    }

    @Override
    public void setIndicatorColor(int color) {
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {

    }

    @Override
    public void setIndicatorOffsetY(int offset) {

    }

    @Override
    public void setColors(ColorStateList textColors) {
        // Looks up the enabled and enabled-selected colors in the list, falling back to the
        // title's current text color when a state is missing, and stores them as the two
        // background colors. setStateColors is not called again here.
        normalBgColor = textColors.getColorForState(LinearLayout.ENABLED_STATE_SET, titleTextView.getCurrentTextColor());
        selectedBgColor = textColors.getColorForState(LinearLayout.ENABLED_SELECTED_STATE_SET, titleTextView.getCurrentTextColor());
    }

    @Override
    public void setTabLayoutArea(int area) {
        this.tabLayoutArea = area;
    }

    @Override
    public void setAnimationDuration(int duration){
        TabItemSetters.applyAnimType(this, duration);
    }
    @Override
    public void setLightEffectEnable(boolean enable){
        TabItemSetters.applyLightEffect(this, enable);
    }

    public void setStartOverEffectCallback(StartOverEffectCallback startOverEffectCallback) {
        TabItemSetters.applyColors(this, startOverEffectCallback);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // prepareSelectedChange runs before the font weight changes and super.setSelected runs
        // after it. Selecting wraps the weight change in beforeSelected and afterSelected, while
        // deselecting runs only afterUnselected.
        prepareSelectedChange();
        // Overseas passes 600 when selected and 400 otherwise; other configurations pass 70 and
        // 60.
        if (VRomVersionUtils.isOverSeas()) {
            if(isSelected) {
                beforeSelected();
                setFontWeight(600);
                afterSelected();
            } else {
                setFontWeight(400);
                afterUnselected();
            }
        } else {
            if(isSelected) {
                beforeSelected();
                setFontWeight(70);
                afterSelected();
            } else {
                setFontWeight(60);
                afterUnselected();
            }
        }
        super.setSelected(isSelected);
    }

    @Override
    public void setSelectedState(boolean state) {
    }

    @Override
    public void setOffsetRange(float from, float to) {
        // from overwrites the text size read in applyStyle, and to is stored as textOffset.
        this.textSize = from;
        this.textOffset = to;
    }

    @Override
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        super.setFollowNightSystemColor(followNightSystemColor);
    }

    public void setLineWidth(int lineWidth) {

    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        super.setFollowSystemColor(followSystemColor);
    }
}
