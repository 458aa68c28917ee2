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
import androidx.appcompat.widget.view.VFontLimitedTextView;
import app.toolbar.util.BadgeDrawableHelper;
import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.ToolbarStyleIds;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;
import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;

/**
 * The kit's title bar: an inner appcompat Toolbar (navigation button and menu icons), a centred
 * title, a bottom divider and an edit mode with left and right text buttons in place of the
 * navigation and menu. Menu items get ids handed out here (addIconMenuItem, addTextMenuItem) and
 * are found again by id (getMenuItemView).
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
        titleView = new androidx.appcompat.widget.view.VToolbarTitleView(context, this);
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

    // Members the collapsing toolbar layout calls.
    private androidx.appcompat.widget.e2_2 collapsingListener;
    private android.text.TextWatcher titleWatcher;
    private View.OnLayoutChangeListener sizeWatcher;

    /** The centre title shows in edit mode, between the left and right buttons. */
    public boolean isCenterTitleMode() { return editMode; }
    /** The centre title: the bar's one title view (setCenterTitleText and setTitle both write it). */
    public TextView getCenterTitleView() { return titleView; }
    /** The bar has no subtitle view. */
    public TextView getSubtitleTextView() { return null; }
    public TextView getRightButton() { return rightButton; }
    /** The menu's view in the inner toolbar, once it has one. */
    public android.view.ViewGroup getMenuLayout() {
        for (int i = 0; i < internal.getChildCount(); i++) {
            if (internal.getChildAt(i) instanceof androidx.appcompat.widget.ActionMenuView) return (android.view.ViewGroup) internal.getChildAt(i);
        }
        return null;
    }
    /** The view of the search menu item (id 3873). */
    public View getSearchMenuView() { return getMenuItemView(3873); }
    public int getVToolbarMeasureHeight() { return getMeasuredHeight(); }
    /** The bar paints its background itself; it hands none to a collapsing layout. */
    public boolean isBackgroundSyncEnabled() { return false; }
    /** Tells (register) or stops telling the collapsing layout of the title's text and the bar's size. */
    public void registerCollapsingListener(androidx.appcompat.widget.e2_2 listener, boolean register) {
        if (titleWatcher != null) titleView.removeTextChangedListener(titleWatcher);
        if (sizeWatcher != null) removeOnLayoutChangeListener(sizeWatcher);
        collapsingListener = register ? listener : null;
        if (collapsingListener == null) return;
        titleWatcher = new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) { collapsingListener.onTitleTextChanged(titleView.getText()); }
        };
        titleView.addTextChangedListener(titleWatcher);
        sizeWatcher = (v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) collapsingListener.onToolbarSizeChanged(r - l, b - t);
        };
        addOnLayoutChangeListener(sizeWatcher);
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
    public void setNavigationVisibleAndColor(boolean visible, int color) {
        View nav = getNavButtonView();
        if (nav == null) return;
        nav.setVisibility(visible ? VISIBLE : GONE);
        Drawable d = internal.getNavigationIcon();
        if (d != null) d.mutate().setTint(color);
    }
    /** Tints the navigation icon. */
    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        Drawable d = internal.getNavigationIcon();
        if (d != null) { d.mutate().setTintList(tint); d.setTintMode(mode); }
    }
    public void setNavigationIconTint(Integer color, PorterDuff.Mode mode) { setNavigationIconTint(color == null ? null : ColorStateList.valueOf(color), mode); }
    /**
     * Navigation style and whether it follows the theme colour; its one caller, the first-level tabs' title bars
     * (ToolbarHelper.bindCoordinator), passes 1 and has no back action, so no icon is set: a page below them sets its
     * own (setNavigationIcon).
     */
    public void setNavigationStyle(int style, boolean followTheme) {}

    // ---- menu
    private MenuItem addItem(CharSequence title) {
        MenuItem item = internal.getMenu().add(Menu.NONE, nextItemId++, Menu.NONE, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }
    /** Adds an icon menu item (a drawable resource; another number, a standard icon's type, sets none); returns its id. */
    public int addIconMenuItem(int iconRes) {
        MenuItem item = addItem("");
        if ((iconRes >>> 24) >= 0x01) item.setIcon(iconRes);
        return item.getItemId();
    }
    /** Adds a text menu item; returns its id. */
    public int addTextMenuItem(CharSequence text) { return addItem(text).getItemId(); }
    public void setMenuItemContentDescription(int itemId, CharSequence contentDescription) {
        MenuItem item = internal.getMenu().findItem(itemId);
        if (item != null) item.setContentDescription(contentDescription);
    }
    /** The view that shows menu item itemId, once laid out. */
    public View getMenuItemView(int itemId) { return internal.findViewById(itemId); }
    public void setMenuItemTint(int itemId, ColorStateList tint, PorterDuff.Mode mode) {
        MenuItem item = internal.getMenu().findItem(itemId);
        Drawable icon = item == null ? null : item.getIcon();
        if (icon != null) { icon.mutate().setTintList(tint); icon.setTintMode(mode); }
    }
    public void setMenuItemTint(int itemId, Integer color, PorterDuff.Mode mode) { setMenuItemTint(itemId, color == null ? null : ColorStateList.valueOf(color), mode); }
    /** Tints every menu icon with the colour. */
    public void setMenuItemTintDefault(int color) {
        for (int i = 0; i < internal.getMenu().size(); i++) setMenuItemTint(internal.getMenu().getItem(i).getItemId(), color, PorterDuff.Mode.SRC_IN);
    }
    public void setMenuItemClickListener(Toolbar.OnMenuItemClickListener l) { menuItemClickListener = l; }
    /** Extra start and end offsets of the bar's content (px). */
    public void setContentOffset(int startOffset, int endOffset) { internal.setPaddingRelative(startOffset, 0, endOffset, 0); }
    /** Shows the badge on menu item itemId. */
    public void addMenuItemBadge(VBadgeDrawable badge, int itemId) {
        View item = getMenuItemView(itemId);
        if (item != null) BadgeDrawableHelper.replaceBadge(null, badge, item, this, 0);
    }
    /** Takes the badge off menu item itemId. */
    public void removeMenuItemBadge(VBadgeDrawable badge, int itemId) {
        View item = getMenuItemView(itemId);
        if (item != null) BadgeDrawableHelper.applyBadge(badge, item, 0);
    }
    /** Back to the plain bar (out of edit mode); the menu items stay, as the mine tab adds its icons before it. */
    public void resetToolbar() { setEditMode(false); }

    // ---- edit mode
    public void setEditMode(boolean edit) {
        editMode = edit;
        internal.setVisibility(edit ? INVISIBLE : VISIBLE);
        leftButton.setVisibility(edit ? VISIBLE : GONE);
        rightButton.setVisibility(edit ? VISIBLE : GONE);
    }
    public boolean isEditMode() { return editMode; }
    /** Back in edit mode: the left (cancel) button's action. */
    public void performLeftButtonClick() { leftButton.performClick(); }
    /** Back otherwise: the navigation button's action. */
    public void performNavigationClick() { View nav = getNavButtonView(); if (nav != null) nav.performClick(); }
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

    // Members the style rules (ToolbarStyles) and title views call.
    /** The kit's ROM style version that the style rules pick sizes and colours by. */
    public float getRomVersion() { return VRomVersionUtils.getMergedRomVersion(getContext()); }
    /** The responsive state (device type, window status, grid) of the window that shows the bar. */
    public ResponsiveState getResponsiveState() { return ResponsiveStateUtils.getResponsiveState(getContext()); }
    /** The bar's style (ToolbarStyleIds): this bar has the default one. */
    public int getVToolbarCurThemeResId() { return ToolbarStyleIds.Torviria_VToolBar; }
    /** Heading level of the page: 1 a first-level page, 2 a page below it (with a back button, as here). */
    public int getHeadingLevel() { return 2; }
    /** Font scale level limit of the title (index 0) or the subtitle (index 1), for font-limited text views. */
    public void setFontLimitedLevel(int index, int level) {
        TextView view = index == 0 ? titleView : getSubtitleTextView();
        if (view instanceof VFontLimitedTextView) ((VFontLimitedTextView) view).setFontLimitedLevel(level);
    }
    /** Land style: the bar is shown in landscape. */
    public boolean isLandStyle() { return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE; }
    /** Whether the text views size their text between a minimum and a maximum (auto-size); off. */
    public boolean isTextAutoSize() { return false; }
    /** Whether the title auto-sizes too; off, as isTextAutoSize(). */
    public boolean isTitleAutoSize() { return false; }
    /** Whether the bar takes its colours from the system's global theme; plain Android has none. */
    public boolean H() { return false; }
    /** Whether the title scrolls as a marquee when it is too long; it ends with an ellipsis. */
    public boolean isTitleMarquee() { return false; }
    /** Whether the bar follows the system colour (VThemeIconUtils.setSystemColorOS4). */
    public boolean isFollowSystemColor() { return false; }
    /** Material UI mode passed on with isFollowSystemColor(). */
    public int getMaterialUIMode() { return 0; }
    /** Whether the expanded title has a middle size for 200% fonts. */
    public boolean isFont200Supported() { return false; }
    /** Whether the title keeps its collapsed size when expanded. */
    public boolean isTitleSizeFixed() { return false; }
    /** Card style (domestic ROM 15). */
    public boolean isCardStyle() { return false; }
    /** Whether the bar draws the style's background; it keeps its own (setCustomVToolBarBackground). */
    public boolean isStyleBackgroundShown() { return false; }
    /** Type of the title margins (getTitleMargins); 0 takes the ROM's. */
    public int getTitleMarginDimenType() { return 0; }
    /** The height type set by setVToolBarHeightType. */
    public int getToolBarHeightCustomType() { return heightType; }
    /** The bar's edge on a landscape pad's grid; 0 keeps the grid margin. */
    public int getGridLandEdge() { return 0; }
    /** Whether the title shows the kit's text effects (TextEffectController); off. */
    public boolean isTextEffectEnabled() { return false; }
    /** The logo view; the bar shows no logo. */
    public View getLogoView() { return null; }
    /** Lines that the title may take. */
    public void setTitleMaxLines(int lines) { titleView.setMaxLines(lines); }
    /** Whether the menu redraws its items on every frame (while they animate); they do not animate here. */
    public boolean shouldInvalidateChildren() { return false; }
    /** The configuration's night bits (Configuration.UI_MODE_NIGHT_*). */
    public int getCurrentUiMode() { return getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK; }

    // Members the edit layout calls.
    private final TitleCallBack titleCallBack = new TitleCallBack();

    /** The edit layout (VEditLayout) that the bar holds, found by its id; none unless one was added. */
    public View getVEditLayout() { return findViewById(ToolbarLayoutIds.torviria_vtoolbar_veditlayout_container_rom14_0); }
    /** Whether the bar's views take the colours of the system colour callbacks (the style's defaults here). */
    public boolean isSystemColorEnabled() { return true; }
    /** Whether a day/night switch applies the colours again: the colours are resource ids, so it does. */
    public boolean isConfigChangeEnabled() { return true; }
    public boolean isNightMode() { return getCurrentUiMode() == android.content.res.Configuration.UI_MODE_NIGHT_YES; }
    public TitleCallBack getTitleCallBack() { return titleCallBack; }

    /** Passes the edit layout's title changes on to the collapsing layout that listens to the bar. */
    public final class TitleCallBack {
        public void onTitleChanged(CharSequence title) { if (collapsingListener != null) collapsingListener.onTitleTextChanged(title); }
        public void onTitleTextColorChanged(ColorStateList color) { if (collapsingListener != null) collapsingListener.onTitleColorChanged(color); }
        /** The collapsing listener hears of no title alpha. */
        public void onTitleAlphaChanged(float alpha) {}
    }

    // Members the menu items call.
    /** Whether the bar is unavailable to its menu items, which then recolour themselves on a night-mode change; this bar never is. */
    public boolean isToolbarUnavailable() { return false; }
}
