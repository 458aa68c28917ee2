/*
 * Wraps a VMenuViewLayout in a FrameLayout and provides the styling and selection API of a
 * navigation bar, forwarding most getters and setters to that layout. The constructor picks a
 * theme context and an attribute source depending on whether a global theme applies. It reads the
 * styleable attributes, feeds them through the same setters, and then adds the layout so it fills
 * the frame. The class also keeps the ripple color and text colors derived for the rom version. It
 * answers isInteractionLocked, which the layout's click listener asks before handling a click, and
 * subclasses supply getMaxItemCount.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.navigation.VNavMenuItem;

import res.Dimens;
import res.NavigationResUtils;
import res.Styleables;

import util.ColorResourceUtils;

public abstract class VNavigationBarViewInternal extends FrameLayout {
    /**
     * Either the view's own context, when a global theme applies, or the context ResMapManager
     * maps for the rom version. Used to look up fallback text colors.
     */
    public Context themeContext;
    /**
     * Selects rom-specific text appearances and text color resources through NavigationResUtils.
     */
    public float romVersion;
    public ColorStateList itemTextColorList;
    /**
     * Both start at 0. activeTextColor changes only through applyTextColors with
     * needApplyInitialColor true, and inactiveTextColor only with needApplyInactiveColor true.
     */
    public int activeTextColor;
    public int inactiveTextColor;
    /**
     * Resource id of the styled itemTextColor, kept alongside the resolved list. It stays 0 unless
     * the style sets it.
     */
    public int itemTextColorResId;
    /**
     * Layout holding the VNavMenuItem views.
     */
    public VMenuViewLayout menuLayout;

    @Nullable
    public ColorStateList itemRippleColor;

    /**
     * Attributes come from the view's context when a global theme applies, and otherwise through
     * ResMapManager for the rom version, so the same setters receive rom-specific defaults.
     */
    public VNavigationBarViewInternal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activeTextColor = 0;
        inactiveTextColor = 0;
        // Reassigns the parameter so every later lookup in the constructor uses the view's own
        // context.
        context = getContext();
        boolean isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        themeContext = isApplyGlobalTheme ? context : ResMapManager.byRomVer(context);
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        TypedArray a;
        if (isApplyGlobalTheme) {
            a = context.obtainStyledAttributes(attrs, Styleables.VNavigationBarMenuInternal, defStyleAttr, defStyleRes);
        } else {
            a = ResMapManager.obtainTypedArray(ResMapManager.byRomVer(context), attrs, Styleables.VNavigationBarMenuInternal, defStyleAttr, defStyleRes);
        }

        // The layout must exist before any setter below runs, since each setter forwards to it. It
        // has no children yet, so these calls only fill its stored fields.
        this.menuLayout = new VMenuViewLayout(getContext(), this);

        if (a.hasValue(Styleables.VNavigationBarMenuInternal_itemIconTint)) {
            this.menuLayout.setIconTintList(a.getColorStateList(Styleables.VNavigationBarMenuInternal_itemIconTint));
        } else {
            // Without a styled tint, the icons use the theme's secondary text color with checked
            // and disabled entries added.
            this.menuLayout.setIconTintList(this.menuLayout.getAttrColorStateList(android.R.attr.textColorSecondary));
        }

        // Falls back to the default icon size dimension when the style omits the attribute.
        setItemIconSize(a.getDimensionPixelSize(Styleables.VNavigationBarMenuInternal_itemIconSize, getResources().getDimensionPixelSize(Dimens.mtrl_navigation_bar_item_default_icon_size)));
        if (a.hasValue(Styleables.VNavigationBarMenuInternal_itemTextAppearanceInactive)) {
            int itemTextAppearanceInactiveResId = a.getResourceId(Styleables.VNavigationBarMenuInternal_itemTextAppearanceInactive, 0);
            // The styled appearance is passed through NavigationResUtils with the rom version
            // before it is applied.
            itemTextAppearanceInactiveResId = NavigationResUtils.getInactiveTextAppearance(itemTextAppearanceInactiveResId, romVersion);
            setItemTextAppearanceInactive(itemTextAppearanceInactiveResId);
        }

        if (a.hasValue(Styleables.VNavigationBarMenuInternal_itemTextAppearanceActive)) {
            int itemTextAppearanceActiveResId = a.getResourceId(Styleables.VNavigationBarMenuInternal_itemTextAppearanceActive, 0);
            itemTextAppearanceActiveResId = NavigationResUtils.getActiveTextAppearance(itemTextAppearanceActiveResId, romVersion);
            setItemTextAppearanceActive(itemTextAppearanceActiveResId);
        }

        if (a.hasValue(Styleables.VNavigationBarMenuInternal_itemTextColor)) {
            itemTextColorResId = a.getResourceId(Styleables.VNavigationBarMenuInternal_itemTextColor, 0);
            // Goes through applyTextColors, so activeTextColor is derived here as well.
            setItemTextColor(a.getColorStateList(Styleables.VNavigationBarMenuInternal_itemTextColor));
        }

        if (a.hasValue(Styleables.VNavigationBarMenuInternal_itemPaddingTop)) {
            setItemPaddingTop(a.getDimensionPixelSize(Styleables.VNavigationBarMenuInternal_itemPaddingTop, 0));
        }

        if (a.hasValue(Styleables.VNavigationBarMenuInternal_itemPaddingBottom)) {
            setItemPaddingBottom(a.getDimensionPixelSize(Styleables.VNavigationBarMenuInternal_itemPaddingBottom, 0));
        }

        if (a.hasValue(Styleables.VNavigationBarMenuInternal_elevation)) {
            setElevation((float) a.getDimensionPixelSize(Styleables.VNavigationBarMenuInternal_elevation, 0));
        }

        // A background resource takes precedence, and the ripple color is read only when that
        // resource is absent. A resource id of 0 counts as absent.
        int itemBackgroundResId = a.getResourceId(Styleables.VNavigationBarMenuInternal_itemBackground, 0);
        if (itemBackgroundResId != 0) {
            this.menuLayout.setItemBackgroundRes(itemBackgroundResId);
        } else {
            this.setItemRippleColor(ColorResourceUtils.getColorStateList(context, a, Styleables.VNavigationBarMenuInternal_itemRippleColor));
        }

        int activeIndicatorStyle = a.getResourceId(Styleables.VNavigationBarMenuInternal_itemActiveIndicatorStyle, 0);
        // A nonzero indicator style turns the indicator on and reads its size, margin and color
        // from that style through the plain context. Its TypedArray is recycled before the outer
        // one.
        if (activeIndicatorStyle != 0) {
            this.setItemActiveIndicatorEnabled(true);
            TypedArray activeIndicator = context.obtainStyledAttributes(activeIndicatorStyle, Styleables.VNavigationBarActiveIndicator);
            this.setItemActiveIndicatorWidth(activeIndicator.getDimensionPixelSize(Styleables.VNavigationBarActiveIndicator_android_width, 0));
            this.setItemActiveIndicatorHeight(activeIndicator.getDimensionPixelSize(Styleables.VNavigationBarActiveIndicator_android_height, 0));
            this.setItemActiveIndicatorMarginHorizontal(activeIndicator.getDimensionPixelOffset(Styleables.VNavigationBarActiveIndicator_marginHorizontal, 0));
            this.setItemActiveIndicatorColor(ColorResourceUtils.getColorStateList(context, activeIndicator, Styleables.VNavigationBarActiveIndicator_android_color));
            activeIndicator.recycle();
        }
        // Recycled only after every read from it, including the indicator block.
        a.recycle();
        // -1 is MATCH_PARENT, so the layout fills the frame in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        addView(this.menuLayout, layoutParams);
    }

    public void setIconTopMargin(@Dimension int margin) {
        this.menuLayout.setIconTopMargin(margin);
    }

    public ColorStateList getItemIconTintList() {
        return this.menuLayout.getIconTintList();
    }

    public void setItemIconTintList(@Nullable ColorStateList tint) {
        this.menuLayout.setIconTintList(tint);
    }

    @Deprecated
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    }

    @Deprecated
    public void setOnItemReselectedListener(OnItemReselectedListener listener) {
    }

    public ColorStateList getItemRippleColor() {
        return this.itemRippleColor;
    }

    /**
     * Clears the item background when the color becomes or stays null. A non-null color is only
     * stored and leaves the background alone. Example: after setItemBackground(d) the field is
     * null, so a later setItemRippleColor(null) takes the equal-reference branch and, because a
     * background exists, removes it.
     */
    public void setItemRippleColor(@Nullable ColorStateList itemRippleColor) {
        if (this.itemRippleColor == itemRippleColor) {
            if (itemRippleColor == null && menuLayout.getItemBackground() != null) {
                menuLayout.setItemBackground(null);
            }
        } else {
            this.itemRippleColor = itemRippleColor;
            if (itemRippleColor == null) {
                menuLayout.setItemBackground(null);
            }
        }
    }

    @Nullable
    public ColorStateList getItemTextColor() {
        return this.menuLayout.getItemTextColor();
    }

    /**
     * Also refreshes activeTextColor; inactiveTextColor is left as it was.
     */
    public void setItemTextColor(@NonNull ColorStateList textColor) {
        applyTextColors(textColor, true, false);
    }

    /**
     * Changes the item text color without touching activeTextColor or inactiveTextColor.
     */
    public void setCurrentItemTextColor(@NonNull ColorStateList textColor) {
        applyTextColors(textColor, false, false);
    }

    public void setLabelTopMargin(@Dimension int margin) {
        this.menuLayout.setLabelTopMargin(margin);
    }

    public int getLabelVisibilityMode() {
        return this.menuLayout.getLabelVisibilityMode();
    }

    public void setLabelVisibilityMode(int labelVisibilityMode) {
        // Writes only when the mode differs, and the layout merely stores it.
        if (this.menuLayout.getLabelVisibilityMode() != labelVisibilityMode) {
            this.menuLayout.setLabelVisibilityMode(labelVisibilityMode);
        }
    }

    @Deprecated
    public int getItemBackgroundResource() {
        return this.menuLayout.getItemBackgroundRes();
    }

    public Drawable getItemBackground() {
        return this.menuLayout.getItemBackground();
    }

    /**
     * Replacing the background drops the stored ripple color, so this class never reports both a
     * background set here and a ripple color.
     */
    public void setItemBackground(@Nullable Drawable background) {
        this.menuLayout.setItemBackground(background);
        this.itemRippleColor = null;
    }

    public void setItemBackgroundResource(int itemBackgroundRes) {
        this.menuLayout.setItemBackgroundRes(itemBackgroundRes);
        this.itemRippleColor = null;
    }

    public int getItemPaddingTop() {
        return this.menuLayout.getItemPaddingTop();
    }

    public void setItemPaddingTop(@Dimension int paddingTop) {
        this.menuLayout.setItemPaddingTop(paddingTop);
    }

    public int getItemPaddingBottom() {
        return this.menuLayout.getItemPaddingBottom();
    }

    public void setItemPaddingBottom(@Dimension int paddingBottom) {
        this.menuLayout.setItemPaddingBottom(paddingBottom);
    }

    public abstract int getMaxItemCount();

    public ColorStateList getItemActiveIndicatorColor() {
        return this.menuLayout.getItemActiveIndicatorColor();
    }

    public void setItemActiveIndicatorColor(@Nullable ColorStateList itemActiveIndicatorColor) {
        this.menuLayout.setItemActiveIndicatorColor(itemActiveIndicatorColor);
    }

    public void setItemActiveIndicatorEnabled(boolean itemActiveIndicatorEnabled) {
        this.menuLayout.setItemActiveIndicatorEnabled(itemActiveIndicatorEnabled);
    }

    public int getItemActiveIndicatorHeight() {
        return this.menuLayout.getItemActiveIndicatorHeight();
    }

    public void setItemActiveIndicatorHeight(int indicatorHeight) {
        this.menuLayout.setItemActiveIndicatorHeight(indicatorHeight);
    }

    public int getItemActiveIndicatorMarginHorizontal() {
        return this.menuLayout.getItemActiveIndicatorMarginHorizontal();
    }

    public void setItemActiveIndicatorMarginHorizontal(int marginHorizontal) {
        this.menuLayout.setItemActiveIndicatorMarginHorizontal(marginHorizontal);
    }

    public int getItemActiveIndicatorWidth() {
        return this.menuLayout.getItemActiveIndicatorWidth();
    }

    public void setItemActiveIndicatorWidth(int indicatorWidth) {
        this.menuLayout.setItemActiveIndicatorWidth(indicatorWidth);
    }

    /**
     * Resolves the dimension resource to pixels and forwards it to setItemIconSize.
     */
    public void setItemIconSizeRes(@DimenRes int iconSizeRes) {
        this.setItemIconSize(this.getResources().getDimensionPixelSize(iconSizeRes));
    }

    public int getItemIconSize() {
        return this.menuLayout.getItemIconSize();
    }

    public void setItemIconSize(@Px int iconSize) {
        this.menuLayout.setItemIconSize(iconSize);
    }

    public int getItemTextAppearanceInactive() {
        return this.menuLayout.getItemTextAppearanceInactive();
    }

    public int getItemTextAppearanceActive() {
        return this.menuLayout.getItemTextAppearanceActive();
    }

    public void setItemTextAppearanceInactive(@StyleRes int textAppearanceRes) {
        this.menuLayout.setItemTextAppearanceInactive(textAppearanceRes);
    }

    public void setItemTextAppearanceActive(@StyleRes int textAppearanceRes) {
        this.menuLayout.setItemTextAppearanceActive(textAppearanceRes);
    }

    /**
     * 0 makes the items horizontal, and any other value makes them vertical.
     */
    public void setItemOrientation(int orientationRatio) {
        this.menuLayout.setItemOrientation(orientationRatio);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    public VMenuViewLayout getMenuLayout() {
        return this.menuLayout;
    }

    /**
     * Selects by view id without consulting isInteractionLocked or notifying the click listener.
     */
    public void setSelectedItemId(int itemId) {
        this.menuLayout.setItemSelected(itemId);
    }

    public int getSelectedItemId() {
        return this.menuLayout.getSelectedItemId();
    }

    public int getSelectedItemPosition() {
        return this.menuLayout.getSelectedItemPosition();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The layout's click listener asks this on every click, and while it returns true, clicks
     * change nothing. This class always returns false, so only a subclass can lock interaction.
     */
    public boolean isInteractionLocked() {
        return false;
    }

    /**
     * Stores the list and hands it to the layout, then derives whichever flat colors are
     * requested. getColorForState falls back to the rom-specific theme color only when no entry of
     * textColor matches. For example, a list holding just a selected entry, with no default,
     * yields the fallback for the unselected query.
     */
    public final void applyTextColors(@NonNull ColorStateList textColor, boolean needApplyInitialColor, boolean needApplyInactiveColor) {
        this.itemTextColorList = textColor;
        menuLayout.setItemTextColor(textColor);
        if (needApplyInitialColor) {
            activeTextColor = textColor.getColorForState(new int[]{android.R.attr.state_selected}, VResUtils.getColor(this.themeContext, NavigationResUtils.getSelectedTextColorRes(romVersion)));
        }
        if (needApplyInactiveColor) {
            inactiveTextColor = textColor.getColorForState(new int[]{-android.R.attr.state_selected}, VResUtils.getColor(this.themeContext, NavigationResUtils.getUnselectedTextColorRes(romVersion)));
        }
    }

    public interface OnItemSelectedListener {
    }

    public interface OnItemReselectedListener {
    }

    /**
     * Called by the layout after a click has moved the selection. The boolean result is not read
     * there.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(VNavMenuItem view);
    }
}
