package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VToolbarInternal;
import app.toolbar.util.BadgeDrawableHelper;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

/**
 * The kit's title bar: an inner appcompat Toolbar (navigation button and menu icons), a centred
 * title, a bottom divider and an edit mode with left and right text buttons in place of the
 * navigation and menu. Menu items get ids handed out here (h, l) and are found again by id (C).
 */
public class VToolbar extends FrameLayout {
    private final VToolbarInternal internal;
    private final TextView titleView;
    private final View divider;
    private final TextView leftButton, rightButton;
    private boolean editMode, fitSystemBar;
    private int nextItemId = 1, heightType;
    private float highlightAlpha = 1f, backgroundAlpha = 1f;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;

    public VToolbar(Context context) { this(context, null); }
    public VToolbar(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internal = new VToolbarInternal(context);
        internal.setContentInsetsRelative(0, 0);
        addView(internal, new LayoutParams(LayoutParams.MATCH_PARENT, VPixelUtils.dp2Px(56)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setTextColor(VThemeIconUtils.isNightMode(context) ? 0xFFFFFFFF : 0xFF000000);
        VTextWeightUtils.setTextWeight70(titleView);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        leftButton = editButton(context, Gravity.START | Gravity.CENTER_VERTICAL);
        rightButton = editButton(context, Gravity.END | Gravity.CENTER_VERTICAL);
        divider = new View(context);
        divider.setBackgroundColor(VThemeIconUtils.isNightMode(context) ? 0x1FFFFFFF : 0x1F000000);
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, VPixelUtils.dp2Px(0.5f)), Gravity.BOTTOM));
        internal.setOnMenuItemClickListener(item -> menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item));
    }

    private TextView editButton(Context context, int gravity) {
        TextView b = new TextView(context);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(VThemeIconUtils.getThemeMainColor(context));
        int pad = VPixelUtils.dp2Px(16);
        b.setPadding(pad, 0, pad, 0);
        b.setGravity(Gravity.CENTER);
        b.setVisibility(GONE);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return b;
    }

    public VToolbarInternal getVToolbarInternal() { return internal; }

    // ---- title
    public void setTitle(CharSequence title) { titleView.setText(title); }
    public CharSequence getTitle() { return titleView.getText(); }
    public void setCenterTitleText(CharSequence title) { setTitle(title); }
    public TextView getTitleTextView() { return titleView; }
    public void setTitleTextColor(int color) { titleView.setTextColor(color); }
    public void setOnTitleClickListener(View.OnClickListener l) { titleView.setOnClickListener(l); }
    public void setCenterTitleClickListener(View.OnClickListener l) { titleView.setOnClickListener(l); }
    public void setTitleDividerVisibility(boolean visible) { divider.setVisibility(visible ? VISIBLE : GONE); }
    /** Divider alpha, 0..255. */
    public void setTitleDividerAlpha(int alpha) { divider.setAlpha(alpha / 255f); }
    /** Divider alpha, 0..1. */
    public void setTitleDividerAlpha(float alpha) { divider.setAlpha(alpha); }
    /** Alpha of the bar's highlighted parts (title and menu) while the page scrolls under it. */
    public void setHighlightAlpha(float alpha) {
        highlightAlpha = alpha;
        titleView.setAlpha(alpha);
    }

    // ---- navigation
    /** A drawable resource, or any other number for the standard back arrow. */
    public void setNavigationIcon(int resIdOrType) {
        boolean isRes = (resIdOrType >>> 24) >= 0x01;
        internal.setNavigationIcon(isRes ? resIdOrType : androidx.appcompat.R.drawable.abc_ic_ab_back_material);
    }
    public void setNavigationIcon(Drawable icon) { internal.setNavigationIcon(icon); }
    public void setNavigationOnClickListener(View.OnClickListener l) { internal.setNavigationOnClickListener(l); }
    public View getNavButtonView() { return internal.getNavButtonView(); }
    /** Shows or hides the navigation button and tints its icon with color (its callers pass colours). */
    public void A0(boolean visible, int color) {
        View nav = getNavButtonView();
        if (nav == null) return;
        nav.setVisibility(visible ? VISIBLE : GONE);
        Drawable d = internal.getNavigationIcon();
        if (d != null) d.mutate().setTint(color);
    }
    /** Tints the navigation icon. */
    public void J0(ColorStateList tint, PorterDuff.Mode mode) {
        Drawable d = internal.getNavigationIcon();
        if (d != null) { d.mutate().setTintList(tint); d.setTintMode(mode); }
    }
    public void J0(Integer color, PorterDuff.Mode mode) { J0(color == null ? null : ColorStateList.valueOf(color), mode); }
    /** Navigation icon style (2 = back arrow) and whether it follows the theme colour; the back arrow is used. */
    public void z0(int style, boolean followTheme) {
        if (internal.getNavigationIcon() == null) setNavigationIcon(style);
    }

    // ---- menu
    private MenuItem addItem(CharSequence title) {
        MenuItem item = internal.getMenu().add(Menu.NONE, nextItemId++, Menu.NONE, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }
    /** Adds an icon menu item (a drawable resource; another number, a standard icon's type, sets none); returns its id. */
    public int h(int iconRes) {
        MenuItem item = addItem("");
        if ((iconRes >>> 24) >= 0x01) item.setIcon(iconRes);
        return item.getItemId();
    }
    /** Adds a text menu item; returns its id. */
    public int l(CharSequence text) { return addItem(text).getItemId(); }
    public void E0(int itemId, CharSequence contentDescription) {
        MenuItem item = internal.getMenu().findItem(itemId);
        if (item != null) item.setContentDescription(contentDescription);
    }
    /** The view that shows menu item itemId, once laid out. */
    public View C(int itemId) { return internal.findViewById(itemId); }
    public void G0(int itemId, ColorStateList tint, PorterDuff.Mode mode) {
        MenuItem item = internal.getMenu().findItem(itemId);
        Drawable icon = item == null ? null : item.getIcon();
        if (icon != null) { icon.mutate().setTintList(tint); icon.setTintMode(mode); }
    }
    public void G0(int itemId, Integer color, PorterDuff.Mode mode) { G0(itemId, color == null ? null : ColorStateList.valueOf(color), mode); }
    /** Tints every menu icon with the colour. */
    public void setMenuItemTintDefault(int color) {
        for (int i = 0; i < internal.getMenu().size(); i++) G0(internal.getMenu().getItem(i).getItemId(), color, PorterDuff.Mode.SRC_IN);
    }
    public void setMenuItemClickListener(Toolbar.OnMenuItemClickListener l) { menuItemClickListener = l; }
    /** Extra start and end offsets of the bar's content (px). */
    public void D0(int startOffset, int endOffset) { internal.setPaddingRelative(startOffset, 0, endOffset, 0); }
    /** Shows the badge on menu item itemId. */
    public void addMenuItemBadge(VBadgeDrawable badge, int itemId) {
        View item = C(itemId);
        if (item != null) BadgeDrawableHelper.replaceBadge(null, badge, item, this, 0);
    }
    /** Takes the badge off menu item itemId. */
    public void removeMenuItemBadge(VBadgeDrawable badge, int itemId) {
        View item = C(itemId);
        if (item != null) BadgeDrawableHelper.applyBadge(badge, item, 0);
    }
    /** Clears the menu. */
    public void w() { internal.getMenu().clear(); }

    // ---- edit mode
    public void setEditMode(boolean edit) {
        editMode = edit;
        internal.setVisibility(edit ? INVISIBLE : VISIBLE);
        leftButton.setVisibility(edit ? VISIBLE : GONE);
        rightButton.setVisibility(edit ? VISIBLE : GONE);
    }
    public boolean M() { return editMode; }
    /** Back in edit mode: the left (cancel) button's action. */
    public void i0() { leftButton.performClick(); }
    /** Back otherwise: the navigation button's action. */
    public void j0() { View nav = getNavButtonView(); if (nav != null) nav.performClick(); }
    public void setLeftButtonText(CharSequence t) { leftButton.setText(t); }
    public void setLeftButtonTextColor(int color) { leftButton.setTextColor(color); }
    public void setLeftButtonClickListener(View.OnClickListener l) { leftButton.setOnClickListener(l); }
    public void setRightButtonText(CharSequence t) { rightButton.setText(t); }
    public void setRightButtonTextColor(int color) { rightButton.setTextColor(color); }
    public void setRightButtonClickListener(View.OnClickListener l) { rightButton.setOnClickListener(l); }

    // ---- size
    public void setViewBlurEnabled(boolean enabled) {}
    /** The bar's own background drawable. */
    public void setCustomVToolBarBackground(Drawable background) {
        setBackground(background);
        setVToolBarBackgroundAlpha(backgroundAlpha);
    }
    /** Alpha of the bar's background, 0..1. */
    public void setVToolBarBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        if (getBackground() != null) getBackground().mutate().setAlpha((int) (alpha * 255));
    }
    /** Takes the status bar height from the window insets instead of the system value. */
    public void setFitSystemHeightByWindowInsets(boolean byInsets) {
        setOnApplyWindowInsetsListener(!byInsets ? null : (v, insets) -> {
            if (fitSystemBar) setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
            return insets;
        });
    }
    /** Bar height in dp. */
    public void setVToolBarHeightType(int heightDp) {
        heightType = heightDp;
        internal.getLayoutParams().height = VPixelUtils.dp2Px(heightDp);
        internal.requestLayout();
    }
    /** Pads the bar by the status bar height, for bars drawn under it. */
    public void setVToolbarFitSystemBarHeight(boolean fit) {
        fitSystemBar = fit;
        setPadding(getPaddingLeft(), fit ? VStatusBarUtils.getStatusBarHeight(getContext()) : 0, getPaddingRight(), getPaddingBottom());
    }
}
