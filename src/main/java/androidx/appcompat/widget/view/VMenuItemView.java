/*
 * Draws one toolbar menu item as a text view that paints its own icon and an optional shaped
 * background in draw, instead of using TextView's compound drawables. The item's uiMode chooses
 * icon or text content, and no background, a filled one or an outlined one; setCurMenuViewUIMode,
 * onMeasure and the color methods all branch on it. onMeasure sizes the view from the icon or text
 * plus insets, then fixes iconBounds and uiModeBgBounds. draw translates the canvas by those
 * offsets before painting the background, then the icon, then the text. During toolbar collapse,
 * prepareCollapsingItem and collapsingOthers turn scale factors from the shared CollapsingItem
 * into two matrices that draw applies, while theme and system-color callbacks recolor icon, text
 * and background through ToolbarStyles.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import app.toolbar.util.AttrIds;
import app.toolbar.util.DimensionUtils;
import app.toolbar.util.SymbolIconCache;
import app.toolbar.util.ToolbarColorResIds;
import app.toolbar.util.ToolbarIconRegistry;
import app.toolbar.util.ToolbarStyleable;
import app.toolbar.util.ToolbarStyles;
import app.widget.menu.MenuItemImpl;
import fontsymbol.FontSymbolManager;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import java.util.Arrays;

import collapsing.CollapsingView;
import collapsing.CollapsingItem;
import titlecollapse.DebugFlags;
import collapsing.CollapsingLayout;

/**
 * Menu item view bound to one MenuItemImpl and one VToolbarInternal given at construction. It is
 * also a CollapsingView whose interpolated sizes live in collapsingItem, and it receives system
 * color callbacks.
 */
public class VMenuItemView extends VFontLimitedTextView implements CollapsingView, VThemeIconUtils.ISystemColorRom14 {
    /**
     * Shared with the CollapsingLayout built in createFontLayout, so text layout and the icon and
     * background matrices read the same interpolated sizes.
     */
    public CollapsingItem collapsingItem;

    /**
     * Holds a color resource id, not a color value; it is later resolved through
     * generateStateListColorsByColorResId. A global-theme lookup may replace the id read from the
     * style.
     */
    public int iconTintColor;
    /**
     * Resource id for the plain text color, resolved each time colors are applied.
     */
    public int textColor;
    /**
     * Resource id for text in six/three modes, and the fallback when the dynamic text color is
     * zero.
     */
    public int textColorSolid;
    /**
     * Resource id for the icon in six/three modes, and the fallback icon color there.
     */
    public int iconColorSolid;
    /**
     * Last visibility seen from setVisibility, window visibility or onVisibilityChanged; whichever
     * ran last wins. Starts as GONE, so nothing animates until a real visibility arrives.
     */
    public int visibility;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; together with visibility it
     * decides whether an animatable icon may run.
     */
    public boolean attached;
    /**
     * Gate for starting or stopping an animatable icon in setAnimating; stopIconAnimation clears
     * it.
     */
    public boolean animationEnabled;
    /**
     * Night-mode bits of the last configuration handled. onConfigurationChanged compares against
     * them to detect a day/night switch.
     */
    public int lastUiMode;
    public final float romVersion;
    /**
     * Container passed in at construction; its parent, when that parent is a VToolbar, becomes the
     * cached toolbar.
     */
    public VToolbarInternal toolbarInternal;
    /**
     * Filled lazily by getVToolBar; stays null until the internal toolbar has a VToolbar parent.
     */
    public VToolbar toolbar;
    /**
     * Read once at construction and passed to the title and button color lookups.
     */
    public final boolean globalThemeApplied;

    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Records the visibility so updateVisibility can start or stop the icon animation; super runs
     * first so View's own state is already current.
     */
    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = visibility;
        this.updateVisibility();
    }

    /**
     * Called only from isDefaultFocusHighlightNeeded, which ANDs this answer with both lack flags.
     */
    public final boolean isFocusHighlightNeededInternal(Drawable closeDrawable, Drawable arrowDrawable, boolean lackFocusStateIcon, boolean lackFocusStateUIModeBg) {
        // View's own answer. The two lack flags are only logged and do not change the returned
        // value.
        boolean defHasFocusStateSpecified = super.isDefaultFocusHighlightNeeded(closeDrawable, arrowDrawable);
        VLogUtils.d("VMenuItemView", "invokeSuperIsFocusHighlightNeeded() isFocusHighlightNeeded: " + defHasFocusStateSpecified + " lackFocusStateIcon: " + lackFocusStateIcon + " lackFocusStateUIModeBg: " + lackFocusStateUIModeBg);
        return defHasFocusStateSpecified;
    }

    /**
     * The icon and background are neither the View background nor compound drawables, so View does
     * not push state to them. This forwards the drawable state and invalidates only when setState
     * reports a change.
     */
    public void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable icon = this.iconDrawable;
        if (icon != null && icon.isStateful() && this.iconDrawable.setState(getDrawableState())) {
            this.invalidateDrawable(this.iconDrawable);
        }

        Drawable uiModeBg = this.uiModeBgDrawable;
        if (uiModeBg != null && uiModeBg.isStateful() && this.uiModeBgDrawable.setState(getDrawableState())) {
            this.invalidateDrawable(this.uiModeBgDrawable);
        }

    }

    /**
     * Forwards the touch hotspot so hotspot-aware drawables in the icon or background react from
     * the touch point.
     */
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.iconDrawable != null) {
            this.iconDrawable.setHotspot(x, y);
        }

        if (this.uiModeBgDrawable != null) {
            this.uiModeBgDrawable.setHotspot(x, y);
        }

    }

    /**
     * Skips state transition animations on both hand-drawn drawables, as View does for its own
     * drawables.
     */
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.iconDrawable != null) {
            this.iconDrawable.jumpToCurrentState();
        }

        if (this.uiModeBgDrawable != null) {
            this.uiModeBgDrawable.jumpToCurrentState();
        }

    }

    /**
     * Switches the visual mode and returns early for the same mode or an invalid one. The order of
     * steps matters: bgInsets is refreshed before the padding uses it, tintColorList exists before
     * createMenuBackground receives it, and icon bounds and system colors are reapplied last for
     * the new mode.
     */
    public void setCurMenuViewUIMode(int curPageUIMode) {
        if (this.uiMode == curPageUIMode) {
            return;
        }
        if (ToolbarStyles.isInvalidType(curPageUIMode)) {
            return;
        }
        this.uiMode = curPageUIMode;
        this.bgInsets.set(ToolbarStyles.getMenuUiModePadding(getVToolBar(), this.uiMode));
        // Background modes pad by icon insets plus background insets so the shaped background fits
        // inside the view; for example, insets of 12 and 8 on the left give a start padding of 20.
        if (ToolbarStyles.isBackgroundType(this.uiMode)) {
            if (tintColorList == null) {
                this.tintColorList = VViewUtils.generateStateListColorsByColor(ToolbarStyles.getTitleButtonColor(this.context, this.globalThemeApplied));
            }
            VViewUtils.setPaddingRelative(this, this.iconInsets.left + this.bgInsets.left, this.iconInsets.top + this.bgInsets.top, this.iconInsets.right + this.bgInsets.right, this.iconInsets.bottom + this.bgInsets.bottom);
        } else {
            VViewUtils.setPaddingRelative(this, this.iconInsets.left, this.iconInsets.top, this.iconInsets.right, this.iconInsets.bottom);
        }

        // The filled and outlined drawables are created once and reused whenever the view returns
        // to that mode; every other mode removes the background.
        if (ToolbarStyles.isFiveOrTwoType(this.uiMode)) {
            if (filledBgDrawable == null) {
                this.filledBgDrawable = ToolbarStyles.createMenuBackground(this.context, this.uiMode, this.tintColorList);
            }
            this.setUIModeBackground(filledBgDrawable);
        } else if (ToolbarStyles.isSixOrThreeType(this.uiMode)) {
            if (outlinedBgDrawable == null) {
                this.outlinedBgDrawable = ToolbarStyles.createMenuBackground(this.context, this.uiMode, this.tintColorList);
            }
            this.setUIModeBackground(this.outlinedBgDrawable);
        } else {
            this.setUIModeBackground(null);
        }

        // Icon size can depend on uiMode through resolveIconSize, so the bounds are recomputed.
        this.refreshIconBounds();

        ToolbarStyles.applySystemColor(this.context, getVToolBar(), this);
    }

    public int getCurMenuViewUIMode() {
        return this.uiMode;
    }

    /**
     * A missing toolbar counts as unavailable.
     */
    private boolean isToolbarUnavailable() {
        if (getVToolBar() == null) return true;
        return getVToolBar().isToolbarUnavailable();
    }

    /**
     * Caches the VToolbar that is the parent of toolbarInternal. While there is none it returns
     * null and tries again on the next call.
     */
    private VToolbar getVToolBar() {
        if (toolbar != null) return toolbar;
        if (this.toolbarInternal != null && this.toolbarInternal.getParent() instanceof VToolbar) {
            toolbar = (VToolbar) this.toolbarInternal.getParent();
        }
        return this.toolbar;
    }

    /**
     * Integer.MAX_VALUE means setMenuCustomIconSize has not set a size.
     */
    public final boolean hasCustomIconSize() {
        return this.customIconSize != Integer.MAX_VALUE;
    }

    /**
     * True when DimensionUtils resolves a non-zero value for the item's icon resource id, and
     * false without item data. This decides whether icons are tinted or reloaded untinted.
     */
    @SuppressLint("WrongConstant")
    public final boolean isCustomTintEnabled() {
        if (itemData == null) {
            return false;
        }
        return DimensionUtils.resolveDimension(itemData.getIconResId(), context, romVersion) != 0;
    }

    /**
     * Picks the icon edge length in priority order: a custom size, then the compact size for
     * three/two modes, then the collapsing item's interpolated width while collapsing, and
     * otherwise the alternate or normal size. Example: with no custom size, a mode that is not
     * three/two and collapsing off, useSpecialIcon true returns iconSizeAlt.
     */
    public int resolveIconSize(boolean useSpecialIcon) {
        int result;
        if (this.hasCustomIconSize()) {
            result = this.customIconSize;
        } else if (ToolbarStyles.isThreeOrTwoType(this.uiMode)) {
            result = this.iconSizeCompact;
        } else if (collapsingItem.isCollapsingEnabled()) {
            result = Math.round(collapsingItem.getIconWidthHeight()[0]);
        } else {
            result = useSpecialIcon ? this.iconSizeAlt : this.iconSizeNormal;
        }
        return result;
    }

    /**
     * Current icon size from the last bounds update, which onMeasure uses for icon modes.
     */
    private int[] getMatrixIconSizeWH() {
        return new int[]{this.iconWidth, this.iconHeight};
    }

    /**
     * Caps the item at 40% of the toolbar's usable width plus its own start and end padding, and
     * sets that as the view's max width. It reads the toolbar field directly, so getVToolBar must
     * have filled it first. Before the toolbar has any width, only maxWidth is applied.
     */
    public final int clampWidth(int maxWidth) {
        int toolBarWidth = toolbar.getWidth();
        if (toolBarWidth <= 0) {
            toolBarWidth = toolbar.getMeasuredWidth();
        }
        if (toolBarWidth > 0) {
            int[] paddingStartEnd = VViewUtils.getPaddingStartEnd(toolbar.getVToolbarInternal());
            int[] marginStartEnd = VViewUtils.getMarginStartEnd(toolbar.getVToolbarInternal());
            // Example: toolbar width 1080, internal end padding 48, no margins and icon insets 12
            // and 12 give horizontalPadding 120; (1080 - 120) * 0.4 = 384, plus start and end
            // padding of 12 + 12, gives 408.
            int horizontalPadding = paddingStartEnd[1] * 2 + marginStartEnd[0] + marginStartEnd[1] + this.iconInsets.left + this.iconInsets.right;
            int menuItemAvailableWidth = Math.round((toolBarWidth - horizontalPadding) * 0.4f) + getPaddingStart() + getPaddingEnd();
            if (getText() != null) {
                String menuText = getText().toString();
                int minHitTouchWidth = 0;
                // For text longer than one character, the width of the last character sets a floor
                // for the grace amount below.
                if (menuText.length() > 1) {
                    minHitTouchWidth = (int) getPaint().measureText(menuText, menuText.length() - 1, menuText.length());
                }
                float menuTextWidth = getPaint().measureText(menuText);
                // Average character width. Empty text gives 0f / 0, which is NaN, and the int cast
                // turns that into 0.
                int menuItemTextAvailableWidth = (int) (menuTextWidth / menuText.length());
                menuItemTextAvailableWidth = Math.max(minHitTouchWidth, menuItemTextAvailableWidth);

                //reset menuItemAvailableWidth
                if (menuItemAvailableWidth < maxWidth) {
                    if (maxWidth - menuItemAvailableWidth < menuItemTextAvailableWidth) {
                        menuItemAvailableWidth = maxWidth;
                    }
                }
            }
            // The max width is set even when it is larger than maxWidth; the return value is the
            // smaller of the two.
            VViewUtils.setMaxWidth(this, menuItemAvailableWidth);
            return Math.min(maxWidth, menuItemAvailableWidth);
        } else { // not set regular menu max width
            VViewUtils.setMaxWidth(this, maxWidth);
            return maxWidth;
        }
    }

    /**
     * Centers the icon in the measured size; modes without a visible icon get an empty rect.
     * Example: a measured size of 72x48 with a 24x24 icon gives (24, 12, 48, 36).
     */
    private void getIcon_canvasRect() {
        if (!ToolbarStyles.isVisibleType(this.uiMode)) {
            this.iconBounds.set(0, 0, 0, 0);
        } else {
            int canvasWidth = getMeasuredWidth();
            int canvasHeight = getMeasuredHeight();
            int matrixIconWidth = this.iconWidth;
            int matrixIconHeight = this.iconHeight;
            int left = (canvasWidth - matrixIconWidth) / 2;
            int top = (canvasHeight - matrixIconHeight) / 2;
            this.iconBounds.set(left, top, matrixIconWidth + left, matrixIconHeight + top);
        }
    }

    /**
     * Places the background drawable. Its own bounds start at the origin, and uiModeBgBounds
     * carries the offset that draw translates by. Icon modes wrap the icon with bgInsets, so
     * iconBounds must already be computed, as onMeasure ensures. Example: a 24-pixel icon at (24,
     * 12) with insets of 8 gives a 40x40 background at (16, 4).
     */
    private void getUIModeBg_canvasRect() {
        if (!ToolbarStyles.isBackgroundType(this.uiMode)) {
            this.uiModeBgBounds.set(0, 0, 0, 0);
        } else {
            int canvasWidth = getMeasuredWidth();
            int canvasHeight = getMeasuredHeight();
            int bgWidth;
            int bgHeight;
            int tlx;
            int tly;
            if (ToolbarStyles.isVisibleType(this.uiMode)) {
                Rect uiModeBgRect = new Rect();
                bgWidth = this.iconWidth + this.bgInsets.left + this.bgInsets.right;
                bgHeight = this.iconHeight + this.bgInsets.top + this.bgInsets.bottom;
                uiModeBgRect.set(0, 0, bgWidth, bgHeight);
                this.uiModeBgDrawable.setBounds(uiModeBgRect);
                tlx = this.iconBounds.left - this.bgInsets.left;
                tly = this.iconBounds.top - this.bgInsets.top;
            } else {
                // Text modes span the width between the icon insets and take the text layout's
                // height plus insets, centered vertically on the text.
                Rect uiModeBgRect = new Rect();
                bgWidth = canvasWidth - this.iconInsets.left - this.iconInsets.right;
                bgHeight = this.getLayout().getHeight() + this.bgInsets.top + this.bgInsets.bottom;
                uiModeBgRect.set(0, 0, bgWidth, bgHeight);
                this.uiModeBgDrawable.setBounds(uiModeBgRect);
                tlx = this.iconInsets.left;
                tly = (canvasHeight - this.getLayout().getHeight()) / 2 - this.bgInsets.top;
            }
            this.uiModeBgBounds.set(tlx, tly, bgWidth + tlx, bgHeight + tly);
        }
    }

    /**
     * Reads styled attributes, then sizes and insets. readStyleAttributes runs first, and its
     * getVToolBar calls fill the toolbar field that later lines pass directly. maxMinSize, the
     * larger of minimum width and height, becomes the upper limit for custom icon sizes.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, ToolbarStyleable.VActionMenuItemView, defStyleAttr, defStyleRes);
        readStyleAttributes(a, false);
        int[] actionMenuTextSizeDimen = ToolbarStyles.getMenuItemSize(this.romVersion, this.context);
        this.minWidth = actionMenuTextSizeDimen[0];
        this.minHeight = actionMenuTextSizeDimen[1];
        this.setMinWidth(this.minWidth);
        this.setMinHeight(this.minHeight);
        this.maxMinSize = Math.max(minWidth, minHeight);

        // Index 0 is the normal size, 1 the alternate size and 2 the compact size, each later
        // chosen by resolveIconSize.
        int[] approxIconSizes = ToolbarStyles.getMenuIconSizes(toolbar);
        this.iconSizeNormal = approxIconSizes[0];
        this.iconSizeAlt = approxIconSizes[1];
        this.iconSizeCompact = approxIconSizes[2];

        this.bgInsets.set(ToolbarStyles.getMenuUiModePadding(getVToolBar(), this.uiMode));
        this.iconInsets.set(ToolbarStyles.getMenuTextPadding(getVToolBar()));

        // Recycled only after every value needed from it has been read; readStyleAttributes
        // received this array and leaves recycling to this method.
        a.recycle();

        this.setLineSpacing(ToolbarStyles.getMenuLineSpacing(getVToolBar()), 1.0f);
        this.setIncludeFontPadding(false);
        ToolbarStyles.applyButtonTextSize(this, toolbar);
        ToolbarStyles.applySingleLineEllipsis(toolbar, this, ToolbarStyles.unsetValue);
        this.setFontLimitedLevel(ToolbarStyles.getMaxFontScaleLevel(toolbar));
        ToolbarStyles.applyMenuTextWeight(this, toolbar);
        this.setVerticalScrollBarEnabled(false);
    }

    /**
     * Turns off state saving for this view and applies the first round of system colors.
     */
    public final void initState() {
        this.setSaveEnabled(false);
        ToolbarStyles.applySystemColor(this.context, getVToolBar(), this);
    }

    /**
     * Stores color resource ids from the style, falling back to the defaults passed to
     * getResourceId. With refresh set, system colors are reapplied at once; initAttributes passes
     * false because initState applies them afterwards.
     */
    public void readStyleAttributes(TypedArray a, boolean refresh) {
        // Without a given array, read the default style and recycle it here
        boolean ownArray = a == null;
        if (ownArray) {
            a = context.obtainStyledAttributes(null, ToolbarStyleable.VActionMenuItemView, AttrIds.vActionButtonStyle, 0);
        }

        this.iconTintColor = ToolbarStyles.getMenuIconColor(getVToolBar(), a.getResourceId(ToolbarStyleable.VActionMenuItemView_android_tint, ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_rom13_5));
        this.iconTintColor = VGlobalThemeUtils.getGlobalIdentifier(this.context, this.iconTintColor, this.globalThemeApplied, "window_Title_Color_light", "color", "vivo");
        this.textColor = ToolbarStyles.getMenuTextColor(getVToolBar(), a.getResourceId(ToolbarStyleable.VActionMenuItemView_vtextColorViewModeBgNo, ToolbarColorResIds.torviria_vtoolbar_menu_text_color_rom13_5));
        this.textColorSolid = a.getResourceId(ToolbarStyleable.VActionMenuItemView_vtextColorViewModeBgSolid, ToolbarColorResIds.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        this.iconColorSolid = a.getResourceId(ToolbarStyleable.VActionMenuItemView_viconColorViewModeBgSolid, ToolbarColorResIds.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (ownArray) {
            a.recycle();
        }
        if (refresh) ToolbarStyles.applySystemColor(this.context, getVToolBar(), this);
    }

    /**
     * Reapplies colors for the current toolbar, mode and theme.
     */
    public void refreshTheme() {
        ToolbarStyles.applySystemColor(this.context, getVToolBar(), this);
    }

    /**
     * Detaches this view as the callback before dropping the icon, so the old drawable can no
     * longer request redraws of this view.
     */
    public final void clearIcon() {
        if (iconDrawable == null) {
            return;
        }
        iconDrawable.setCallback(null);
        iconDrawable = null;
    }

    /**
     * Background counterpart of clearIcon.
     */
    public final void clearUIModeBg() {
        if (uiModeBgDrawable == null) {
            return;
        }
        uiModeBgDrawable.setCallback(null);
        uiModeBgDrawable = null;
    }

    /**
     * Returns true when nothing more is needed: either the same drawable already has a matching
     * size and bounds, or the new icon is null and the old one has been cleared. Otherwise it
     * applies the bounds from computeIconRect, records iconWidth and iconHeight, and returns false
     * so the caller attaches the drawable. computeIconRect reads itemData, so item data must be
     * set.
     */
    public final boolean updateIconBounds(Drawable newIcon) {
        int[] newIcon_actual_wh = ToolbarStyles.getDrawableSize(newIcon);
        Rect newIcon_bounds = computeIconRect(newIcon);

        int[] oldIcon_actual_wh = ToolbarStyles.getDrawableSize(iconDrawable);
        Rect oldIcon_bounds = ToolbarStyles.getDrawableBounds(iconDrawable);

        if (newIcon == iconDrawable && newIcon_actual_wh[0] == oldIcon_actual_wh[0] && newIcon_actual_wh[1] == oldIcon_actual_wh[1] && newIcon_bounds.equals(oldIcon_bounds)) {
            return true;
        } else {
            if (newIcon == null) {
                clearIcon();
                invalidate();
                return true;
            } else {
                newIcon.setBounds(newIcon_bounds);
                this.iconWidth = newIcon_bounds.width();
                this.iconHeight = newIcon_bounds.height();
                return false;
            }
        }
    }

    /**
     * Attaches a non-null icon. The callback routes its invalidations to invalidateDrawable and
     * verifyDrawable, the layout direction follows the view on API 23+ where
     * Drawable.setLayoutDirection exists, and the icon is visible only when the view is attached,
     * window-visible and shown. mutate keeps later tints from affecting other users of the same
     * drawable state.
     */
    public final void setIconInternal(Drawable newIcon) {
        clearIcon();
        iconDrawable = newIcon;
        iconDrawable.setCallback(this);
        if (Build.VERSION.SDK_INT >= 23) {
            iconDrawable.setLayoutDirection(getLayoutDirection());
        }
        boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == View.VISIBLE && this.isShown();
        iconDrawable.setVisible(visible, true);
        mutateIcon();
        this.onIconAttached();
    }

    /**
     * Recomputes bounds only when an icon exists and the mode shows one; the return value is not
     * needed here.
     */
    public final void refreshIconBounds() {
        if (iconDrawable == null) {
            return;
        }
        if (!ToolbarStyles.isVisibleType(uiMode)) {
            return;
        }
        updateIconBounds(iconDrawable);
    }

    /**
     * Background counterpart of setIconInternal, with the same callback, direction, visibility and
     * mutate steps.
     */
    public final void setUIModeBgInternal(Drawable dr) {
        clearUIModeBg();
        this.uiModeBgDrawable = dr;
        this.uiModeBgDrawable.setCallback(this);
        if (Build.VERSION.SDK_INT >= 23) {
            this.uiModeBgDrawable.setLayoutDirection(getLayoutDirection());
        }
        boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == View.VISIBLE && this.isShown();
        this.uiModeBgDrawable.setVisible(visible, true);
        mutateUIModeBg();
        this.onUIModeBgAttached();
    }

    /**
     * Builds the background scale that draw uses while collapsing. The scale defaults to the
     * text-size ratio and switches to the icon scale in three/two modes. Text items take the
     * collapsing pivot shifted by scrollX. Icon items put the pivot x on the icon's left edge in
     * RTL and on its right edge otherwise, keeping y from the collapsing pivot.
     */
    public final void updateUIModeMatrix() {
        if (collapsingItem == null || collapsingItem.getTextView() == null) {
            return;
        }
        if (uiModeBgDrawable == null) {
            return;
        }
        if (uiModeBgMatrix == null) {
            uiModeBgMatrix = new Matrix();
        }

        float scale = collapsingItem.getLerpTextSizeScaleRadio();
        if (ToolbarStyles.isSixOrFiveType(this.uiMode)) {
            scale = this.collapsingItem.getLerpTextSizeScaleRadio();
        } else if (ToolbarStyles.isThreeOrTwoType(this.uiMode)) {
            scale = this.collapsingItem.getLerpIconScale();
        }
        float[] dst = new float[]{1f, 1f};
        dst[0] = scale;
        dst[1] = scale;

        final float[] xy = this.collapsingItem.getPivotXY();
        if (ToolbarStyles.isTextMenuItem(this.uiMode)) {
            xy[0] -= getScrollX();
        } else {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                xy[0] = iconBounds.left;
            } else {
                xy[0] = iconBounds.right;
            }
        }
        uiModeBgMatrix.setScale(dst[0], dst[1], xy[0], xy[1]);
        this.invalidate();
    }

    /**
     * Builds the icon scale used while collapsing. Outside background modes, font-symbol icons are
     * resized through their font size instead and keep a scale of 1. Bounds are refreshed first so
     * the pivot uses the current icon size. The pivot is the icon's center in its own coordinates,
     * because draw has already translated to iconBounds.
     */
    public final void updateIconMatrix() {
        if (collapsingItem == null || collapsingItem.getTextView() == null) {
            return;
        }
        if (iconDrawable == null) {
            return;
        }
        if (!ToolbarStyles.isVisibleType(this.uiMode)) {
            return;
        }

        if (iconMatrix == null) {
            iconMatrix = new Matrix();
        }

        if (SymbolIconCache.isFontSymbolDrawable(iconDrawable) && !ToolbarStyles.isBackgroundType(this.uiMode)) {
            int size = Math.round(collapsingItem.getLerpSymbolFontSize());
            // A zero interpolated size leaves the symbol size unchanged.
            if (size != 0) FontSymbolManager.getInstance().applySymbolIconSizeChange(iconDrawable, size);
        }

        updateIconBounds(iconDrawable);

        float scale = collapsingItem.getLerpIconScale();


        float[] dst = new float[]{1f, 1f};
        if (!SymbolIconCache.isFontSymbolDrawable(iconDrawable)) {
            dst[0] = scale;
            dst[1] = scale;
        }

        float[] xy = new float[]{0f, 0f};
        xy[0] = this.iconWidth * 1.0f / 2;
        xy[1] = this.iconHeight * 1.0f / 2;
        iconMatrix.setScale(dst[0], dst[1], xy[0], xy[1]);
        this.invalidate();
    }

    /**
     * Claims both hand-drawn drawables as this view's own, so their invalidations and scheduled
     * animation frames are accepted.
     */
    public boolean verifyDrawable(Drawable who) {
        boolean verifyDrawable = super.verifyDrawable(who);
        return verifyDrawable || this.iconDrawable != null && who == this.iconDrawable || this.uiModeBgDrawable != null && who == this.uiModeBgDrawable;
    }


    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }

    /**
     * Passes the visibility with restart false, so an animated icon resumes rather than starting
     * over.
     */
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        this.updateVisibility();
        Drawable dr = this.iconDrawable;
        if (dr != null) {
            dr.setVisible(isVisible, false);
        }

    }

    /**
     * An animatable icon may run only while the view is attached and the last recorded visibility
     * is VISIBLE.
     */
    public void updateVisibility() {
        this.setAnimating(this.attached && this.visibility == View.VISIBLE);
    }

    /**
     * Callback from either hand-drawn drawable: it re-mutates, reapplies the drawable state and
     * redraws the whole view. Their bounds are relative to a canvas translation, not to view
     * coordinates.
     */
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == this.iconDrawable) {
            this.mutateIcon();
            this.invalidate();
        }

        if (drawable == this.uiModeBgDrawable) {
            this.mutateUIModeBg();
            this.invalidate();
        }

    }

    /**
     * Asks for the default focus highlight only when View wants one and neither the icon nor the
     * background defines its own focus state. A null drawable counts as lacking one, and the ||
     * short-circuit then keeps the API 31 hasFocusStateSpecified call from reaching it.
     */
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable previousBackground) {
        boolean lackFocusStateIcon = this.iconDrawable == null || !this.iconDrawable.isStateful();
        boolean lackFocusStateUIModeBg = this.uiModeBgDrawable == null || !this.uiModeBgDrawable.isStateful();
        if (Build.VERSION.SDK_INT >= 31) {
            lackFocusStateIcon = lackFocusStateIcon || !this.iconDrawable.hasFocusStateSpecified();
            lackFocusStateUIModeBg = lackFocusStateUIModeBg || !this.uiModeBgDrawable.hasFocusStateSpecified();
        }

        return this.isFocusHighlightNeededInternal(background, previousBackground, lackFocusStateIcon, lackFocusStateUIModeBg) && lackFocusStateIcon && lackFocusStateUIModeBg;
    }

    public final void onIconAttached() {
    }

    /**
     * Calling mutate on an already mutated drawable has no further effect, so repeating this from
     * invalidateDrawable is cheap; the current drawable state is reapplied to the result.
     */
    public final void mutateIcon() {
        if (this.iconDrawable == null) {
            return;
        }
        this.iconDrawable = this.iconDrawable.mutate();
        if (this.iconDrawable.isStateful()) {
            this.iconDrawable.setState(getDrawableState());
        }
    }

    public final void onUIModeBgAttached() {
    }

    public final void mutateUIModeBg() {
        if (this.uiModeBgDrawable == null) {
            return;
        }
        this.uiModeBgDrawable = this.uiModeBgDrawable.mutate();
        if (this.uiModeBgDrawable.isStateful()) {
            this.uiModeBgDrawable.setState(getDrawableState());
        }
    }

    /**
     * Attach and detach flip attached, and updateVisibility then starts or stops an animatable
     * icon.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.updateVisibility();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.updateVisibility();
    }

    /**
     * Window visibility overwrites the same visibility field that setVisibility writes.
     */
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        this.updateVisibility();
    }

    /**
     * On becoming visible, sliding symbol icons are refreshed. The corner radius is synced on
     * every change, but updateCornerRadius acts only while visible.
     */
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
        this.updateVisibility();
        if (visibility == View.VISIBLE) SymbolIconCache.refreshSlideSymbol(iconDrawable);
        updateCornerRadius();
    }

    /**
     * Brings the corner radius of both cached backgrounds to the theme fillet radius; skipped when
     * not visible or when isOverSeas returns true. GradientDrawable.getCornerRadius exists from
     * API 24, hence the version check, and the radius is set only when it differs.
     */
    public final void updateCornerRadius() {
        if (this.visibility != View.VISIBLE) {
            return;
        }
        if (VReflectionUtils.isOverSeas()) {
            return;
        }
        int filletRadius = VThemeIconUtils.getFilletByStyle(this.context, 100, true);
        if (Build.VERSION.SDK_INT >= 24) {
            if (this.filledBgDrawable != null && this.filledBgDrawable.getCornerRadius() != (float) filletRadius) {
                this.filledBgDrawable.setCornerRadius(filletRadius);
            }
            if (this.outlinedBgDrawable != null && this.outlinedBgDrawable.getCornerRadius() != (float) filletRadius) {
                this.outlinedBgDrawable.setCornerRadius(filletRadius);
            }
        }
    }

    /**
     * Keeps the layout direction of the hand-drawn drawables in step with the view on API 23+.
     */
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (iconDrawable != null && Build.VERSION.SDK_INT >= 23) {
            iconDrawable.setLayoutDirection(layoutDirection);
        }

        if (uiModeBgDrawable != null && Build.VERSION.SDK_INT >= 23) {
            uiModeBgDrawable.setLayoutDirection(layoutDirection);
        }

    }

    /**
     * Refreshes the title text and content description, then the colors. On a day/night switch,
     * colors are reapplied here only when the toolbar is unavailable; with no switch they are
     * always reapplied. Symbol font sizes are recomputed when isDomesticStyle16 holds and no
     * global theme is applied.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTitleText();
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (lastUiMode != nightMode) {
            lastUiMode = nightMode;
            if (isToolbarUnavailable()) {
                ToolbarStyles.applySystemColor(this.context, getVToolBar(), this);
            }
        } else {
            ToolbarStyles.applySystemColor(this.context, getVToolBar(), this);
        }

        if (VRomVersionUtils.isDomesticStyle16(this.context) && !VGlobalThemeUtils.isApplyGlobalTheme(this.context)) {
            ToolbarStyles.applySymbolFontSizes(getVToolBar(), this.collapsingItem);
        }
    }

    /**
     * Returns origin-based bounds for an icon drawn at menuIconSize. Square drawables and font
     * symbols get a square box of that size, and a non-positive intrinsic size counts as
     * menuIconSize. Otherwise width is scaled to the size first and then height, so height always
     * ends at menuIconSize. Example with size 24 and a 48x32 drawable: the first step gives 24x16,
     * and the second scales by 1.5 to 36x24.
     */
    public final Rect computeIconRect(Drawable iconBg) {
        int[] iconActualWH = ToolbarStyles.getDrawableSize(iconBg);
        boolean useSpecialIcnSize = this.itemData.isTintFollowSystem();
        int menuIconSize = this.resolveIconSize(useSpecialIcnSize);
        Rect iconBounds = new Rect(0, 0, menuIconSize, menuIconSize);
        if (iconActualWH[0] == iconActualWH[1]) {
            return iconBounds;
        }
        if (iconActualWH[0] <= 0 || iconActualWH[1] <= 0) {
            iconActualWH[0] = menuIconSize;
            iconActualWH[1] = menuIconSize;
        }
        if (SymbolIconCache.isFontSymbolDrawable(iconBg)) {// font icon:维持原子字库默认大小显示
            return iconBounds;
        }
        float scale;
        if (iconActualWH[0] != menuIconSize || hasCustomIconSize()) {
            scale = (float) menuIconSize / iconActualWH[0];
            iconActualWH[0] = menuIconSize;
            iconActualWH[1] = (int) (iconActualWH[1] * scale);
        }
        if (iconActualWH[1] != menuIconSize || hasCustomIconSize()) {
            scale = (float) menuIconSize / iconActualWH[1];
            iconActualWH[1] = menuIconSize;
            iconActualWH[0] = (int) (iconActualWH[0] * scale);
        }
        iconBounds.set(0, 0, iconActualWH[0], iconActualWH[1]);
        return iconBounds;
    }

    public Drawable getIcon() {
        return this.iconDrawable;
    }

    /**
     * Tints both cached backgrounds from one primary color and alpha. Modes without a background
     * instead clear the view's own background and return.
     */
    public void applyIconTintColors(int primaryColor, int alpha) {
        if (!ToolbarStyles.isBackgroundType(uiMode)) {
            VViewUtils.setBackground(this, null);
            return;
        }

        ColorStateList colorStateList = ToolbarStyles.getMenuTextColorStateList(primaryColor, alpha);

        ToolbarStyles.applyMenuBackgroundTint(context, this.outlinedBgDrawable, this.uiMode, colorStateList);
        ToolbarStyles.applyMenuBackgroundTint(context, this.filledBgDrawable, this.uiMode, colorStateList);
    }

    /**
     * Default background tint: creates tintColorList from the title button color on first use and
     * tints only the background that matches the mode.
     */
    public void applyDefaultTint() {
        if (!ToolbarStyles.isBackgroundType(uiMode)) {
            VViewUtils.setBackground(this, null);
            return;
        }

        if (tintColorList == null) {
            tintColorList = VViewUtils.generateStateListColorsByColor(ToolbarStyles.getTitleButtonColor(this.context, this.globalThemeApplied));
        }

        if (ToolbarStyles.isFiveOrTwoType(uiMode)) {//view mode bg solid
            ToolbarStyles.applyMenuBackgroundTint(context, filledBgDrawable, uiMode, tintColorList);
        } else if (ToolbarStyles.isSixOrThreeType(uiMode)) { //view mode bg no
            ToolbarStyles.applyMenuBackgroundTint(context, this.outlinedBgDrawable, this.uiMode, tintColorList);
        }
    }

    /**
     * Default icon tint. Without custom tint, an item that has no tint list of its own but a valid
     * icon resource gets a fresh drawable from ToolbarIconRegistry, replacing any earlier tint.
     * With custom tint, the item's own list wins, falling back by mode to the title button color,
     * the solid icon color or iconTintColor.
     */
    public void applyIconTintList() {
        if (itemData == null) return;
        // without tint, reload the icon from its resource
        if (!this.isCustomTintEnabled()) {
            if (itemData.getIconTintList() == null && VResUtils.isAvailableResId(itemData.getIconResId())) {
                setIcon(ToolbarIconRegistry.getInstance().getIconDrawable(context, itemData.getIconResId(), true));
            }
            return;
        }

        ColorStateList colorStateList = itemData.getIconTintList();
        if (colorStateList == null) {
            if (ToolbarStyles.isOneOrTwoType(uiMode)) {
                colorStateList = VViewUtils.generateStateListColorsByColor(ToolbarStyles.getTitleButtonColor(this.context, this.globalThemeApplied));
            } else if (ToolbarStyles.isSixOrThreeType(uiMode)) {
                colorStateList = VViewUtils.generateStateListColorsByColorResId(this.context, iconColorSolid);
            } else {
                colorStateList = VViewUtils.generateStateListColorsByColorResId(this.context, iconTintColor);
            }
        }
        tintIconDrawable(colorStateList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Tints the item's icon drawable. Symbol font icons are colored through FontSymbolManager and
     * left unchanged when the list is null.
     */
    public void tintIconDrawable(ColorStateList colorStateList, PorterDuff.Mode mode) {
        // Works on the drawable returned by itemData.getIcon, not on the iconDrawable field.
        Drawable iconDrawable = itemData.getIcon();
        if (iconDrawable == null) return;
        // For one specific item id, when isDomesticStyle holds, the pressed color in the given
        // list is made equal to its default color.
        if (VRomVersionUtils.isDomesticStyle(getContext()) && itemData.getItemId() == 3873) {
            VViewUtils.setStateColorConsistentWithDefaultColor(colorStateList, android.R.attr.state_pressed);
        }
        if (SymbolIconCache.isFontSymbolDrawable(iconDrawable)) {
            if (colorStateList != null) {
                FontSymbolManager.getInstance().applySymbolIconColor(iconDrawable, 0, colorStateList);
                iconDrawable.invalidateSelf();
            }
        } else {
            VViewUtils.tintDrawableColor(iconDrawable, colorStateList, mode);
        }
        // Refreshes the drawable state after tinting so a state list resolves to the current
        // color.
        VViewUtils.refresDrawableState(this, iconDrawable);
    }

    /**
     * Default text color. The item's own color list wins; otherwise the mode picks the title
     * button color, the solid text color or a state-based title color, while other background
     * modes pass null.
     */
    public void applyTextColor() {
        if (itemData == null) return;

        ColorStateList textColorStateList = itemData.getTextColorValue();
        if (textColorStateList != null) {
            VViewUtils.setTextColor(this, textColorStateList);
            return;
        }

        if (ToolbarStyles.isFiveOrTwoType(this.uiMode)) { //view mode bg solid
            textColorStateList = VViewUtils.generateStateListColorsByColor(ToolbarStyles.getTitleButtonColor(this.context, this.globalThemeApplied));
        } else if (ToolbarStyles.isSixOrThreeType(this.uiMode)) { //view mode bg no
            int textColorSolid = VResUtils.getColor(this.context, this.textColorSolid);
            textColorStateList = VViewUtils.generateStateListColorsByColor(textColorSolid);
        } else if (ToolbarStyles.isBackgroundType(this.uiMode)) {
            //nothing
        } else {
            textColorStateList = VViewUtils.generateStateListColorsByColor(ToolbarStyles.getTitleColorByState(this.context, this.romVersion, this.globalThemeApplied, toolbarInternal.L0, this.textColor));
        }
        VViewUtils.setTextColor(this, textColorStateList);
    }


    /**
     * Applies a dynamic palette to the icon. Items without custom tint get their untinted icon
     * reloaded, and items with their own tint list or tint mode are left alone. A zero color
     * counts as missing: primary 0 skips tinting in one/two modes, normalTextColor 0 falls back to
     * iconColorSolid in six/three modes, and neutral 0 falls back to applyIconTintList in
     * zero-only mode. itemData must be set.
     */
    public final void applyDynamicIconColor(int primaryColor, int neutralColor, int normalTextColor, int alpha) {
        if (!isCustomTintEnabled()) {
            if (itemData.getIconTintList() == null && VResUtils.isAvailableResId(itemData.getIconResId())) {
                setIcon(ToolbarIconRegistry.getInstance().getIconDrawable(context, itemData.getIconResId(), true));
            }
            return;
        }

        if (itemData.getIconTintList() != null || itemData.getIconTintMode() != null) {
            return;//自定义tintList以及自定义mode
        }
        ColorStateList colorStateList = null;
        if (ToolbarStyles.isOneOrTwoType(uiMode)) {
            if (primaryColor != 0) {
                colorStateList = ToolbarStyles.getMenuTextColorStateList(primaryColor, alpha);
                tintIconDrawable(colorStateList, PorterDuff.Mode.SRC_IN);
            }
        } else if (ToolbarStyles.isSixOrThreeType(uiMode)) {
            if (normalTextColor == 0) {
                normalTextColor = VResUtils.getColor(this.context, iconColorSolid);
                colorStateList = ToolbarStyles.getMenuTextColorStateList(normalTextColor, alpha);
            } else {
                colorStateList = ToolbarStyles.getMenuTextColorStateList(normalTextColor, alpha);
            }
            tintIconDrawable(colorStateList, PorterDuff.Mode.SRC_IN);

        } else if (ToolbarStyles.isZeroOnlyType(uiMode)) {//zero only
            if (neutralColor != 0) {
                tintIconDrawable(VViewUtils.generateStateListColorsByColor(neutralColor), PorterDuff.Mode.SRC_IN);
            } else {
                applyIconTintList();
            }
        }
    }


    /**
     * Dynamic text color. The item's own text colors win unless customTintFollowSystem is set. In
     * six/three modes a zero normalTextColor falls back to textColorSolid; other background modes
     * keep their current color; plain modes use the primary color when isLargeScreenOrRom returns
     * true, and otherwise the styled textColor.
     */
    public void applyDynamicTextColor(int primaryColor, int normalTextColor, int alpha) {
        if (itemData == null) return;
        if (!customTintFollowSystem && itemData.getTextColorValue() != null) {
            VViewUtils.setTextColor(this, itemData.getTextColorValue());
        } else if (ToolbarStyles.isFiveOrTwoType(this.uiMode)) { //view mode bg solid
            VViewUtils.setTextColor(this, ToolbarStyles.getMenuTextColorStateList(primaryColor, alpha));
        } else if (ToolbarStyles.isSixOrThreeType(this.uiMode)) { //view mode bg no
            if (normalTextColor == 0) {
                normalTextColor = VResUtils.getColor(this.context, textColorSolid);
                VViewUtils.setTextColor(this, ToolbarStyles.getMenuTextColorStateList(normalTextColor, alpha));
            } else {
                VViewUtils.setTextColor(this, ToolbarStyles.getMenuTextColorStateList(normalTextColor, alpha));
            }

        } else if (ToolbarStyles.isBackgroundType(this.uiMode)) {

        } else {
            if (ToolbarStyles.isLargeScreenOrRom(romVersion, toolbarInternal.L0)) {
                VViewUtils.setTextColor(this, ToolbarStyles.getMenuTextColorStateList(primaryColor, alpha));
            } else {
                VViewUtils.setTextColor(this, VViewUtils.generateStateListColorsByColor(VResUtils.getColor(context, this.textColor)));
            }
        }
    }

    /**
     * Clears the animation gate and stops a running animatable icon; setAnimating will not start
     * it again while animationEnabled is false.
     */
    public void stopIconAnimation() {
        animationEnabled = false;
        final Drawable icon = iconDrawable;
        if (!(icon instanceof Animatable)) {
            return;
        }
        final Animatable anim = (Animatable) icon;
        if (!anim.isRunning()) {
            return;
        }
        anim.stop();
    }

    /**
     * Sets a custom icon size, ignoring negative values and capping it at maxMinSize. Insets are
     * reset from the toolbar's text padding and then widened on each side by half the gap to the
     * normal size, so repeated calls do not pile up. Example: normal 24 and custom 16 add 4 on
     * each side, while a custom size above normal gives negative padding that narrows the insets.
     * setIcon then recomputes the current icon's bounds.
     */
    public void setMenuCustomIconSize(int customSizePx) {
        if (customSizePx < 0) {
            return;
        }
        customIconSize = Math.min(customSizePx, this.maxMinSize);
        int padding = (iconSizeNormal - this.customIconSize) / 2;
        this.iconInsets.set(ToolbarStyles.getMenuTextPadding(getVToolBar()));
        this.iconInsets.left = this.iconInsets.left + padding;
        this.iconInsets.right = this.iconInsets.right + padding;
        setIcon(this.iconDrawable);
    }

    /**
     * Returns when updateIconBounds finds nothing to do. Otherwise it attaches the icon and
     * requests layout, since onMeasure derives the width from iconWidth.
     */
    public void setIcon(Drawable newIcon) {
        boolean samevalue = updateIconBounds(newIcon);
        if (samevalue) {
            return;
        }
        setIconInternal(newIcon);
        this.requestLayout();
        this.invalidate();
    }

    /**
     * When set, system colors override the item's own text colors in applyDynamicTextColor; colors
     * are reapplied at once.
     */
    public void setCustomMenuTintFolllowSystemColor(boolean status) {
        customTintFollowSystem = status;
        ToolbarStyles.applySystemColor(this.context, getVToolBar(), this);
    }


    /**
     * The same drawable means no work. Null clears the current background, while a new drawable is
     * attached and laid out again.
     */
    public void setUIModeBackground(Drawable newBackground) {
        if (this.uiModeBgDrawable == newBackground) {
            return;
        }

        if (newBackground == null) {
            this.clearUIModeBg();
            invalidate();
            return;
        }

        this.setUIModeBgInternal(newBackground);
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Shows the title as text only when it is non-empty and the item has no icon. An explicit
     * description always becomes the content description. Otherwise icon-only items use the title,
     * and text items get none because their text is already read out.
     */
    public final void updateTitleText() {
        CharSequence title = this.itemData.getTitle();
        boolean textAndIcon = !TextUtils.isEmpty(title) & this.itemData.getIcon() == null;
        this.setText(textAndIcon ? title : null);
        CharSequence description = this.itemData.getDescriptionText();
        if (TextUtils.isEmpty(description)) {
            this.setContentDescription(textAndIcon ? null : this.itemData.getTitle());
        } else {
            this.setContentDescription(description);
        }
    }

    public void setMarqueeCount(int repeatCount) {
        VViewUtils.setMarqueeRepeatLimit(this, repeatCount);
    }

    /**
     * Prefers the paint's width of the whole text; the first layout line's width, nudged by 0.4999
     * before rounding, is used only when getText returns null. The layout is read before that
     * check, so it must be non-null.
     */
    public final int measureTextWidth(Layout layout) {
        float mTextWidth = layout.getLineWidth(0) + 0.4999f;
        return Math.round(getText() != null ? getPaint().measureText(getText().toString()) : mTextWidth);
    }

    /**
     * TextView measures first so the text layout exists; the width is then replaced by the content
     * width. That width is the icon or text width plus icon insets, and plus background insets in
     * background modes. Example: a 24-pixel icon with insets of 12 and 12 and background insets of
     * 8 and 8 gives 64.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == Integer.MIN_VALUE) {
            Math.min(widthSize, this.minWidth);
        }

        if (heightMode == Integer.MIN_VALUE) {
            Math.min(heightSize, this.minHeight);
        }
        int[] iconWH = this.getMatrixIconSizeWH();
        int widthPadding;
        if (ToolbarStyles.isBackgroundType(this.uiMode)) {
            if (ToolbarStyles.isVisibleType(this.uiMode)) {
                widthPadding = iconWH[0] + this.bgInsets.left + this.bgInsets.right + this.iconInsets.left + this.iconInsets.right;
            } else {
                widthPadding = this.measureTextWidth(this.getLayout()) + this.bgInsets.left + this.bgInsets.right + this.iconInsets.left + this.iconInsets.right;
            }
        } else {
            if (ToolbarStyles.isVisibleType(this.uiMode)) {
                widthPadding = iconWH[0] + this.iconInsets.left + this.iconInsets.right;
            } else {
                widthPadding = this.measureTextWidth(this.getLayout()) + this.iconInsets.left + this.iconInsets.right;
            }
        }


        // 1 << 31 equals MeasureSpec.AT_MOST, so resolveSizeAndState returns the clamped width
        // capped by the content width. Height keeps the incoming spec size.
        widthSize = View.MeasureSpec.makeMeasureSpec(widthPadding, 1 << 31);

        setMeasuredDimension(resolveSizeAndState(clampWidth(widthPadding), widthSize, 0), resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        // The icon rect comes first because the background rect for icon modes is built from it;
        // the collapsing layout is then flagged to rebuild.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
        onLayoutChanged(this);
    }

    /**
     * Paints the background, then the icon, then lets TextView draw the text on top. Each drawable
     * is drawn after translating the canvas by its stored offset plus scrollX, so it stays fixed
     * in view space when the text scrolls; restoreToCount undoes the translation and any matrix.
     */
    public void draw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        final int scrollX = getScrollX();
        if (uiModeBgDrawable != null) {
            int backupCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(scrollX + uiModeBgBounds.left, uiModeBgBounds.top);
            // Collapse scaling applies only while collapsing is enabled.
            if (uiModeBgMatrix != null && collapsingItem.isCollapsingEnabled()) {
                canvas.concat(uiModeBgMatrix);
            }
            uiModeBgDrawable.draw(canvas);
            canvas.translate(-(scrollX + uiModeBgBounds.left), -uiModeBgBounds.top);
            canvas.restoreToCount(backupCount);
        }

        if (iconDrawable != null && iconWidth != 0 && iconHeight != 0) {
            int backupCount = canvas.getSaveCount();
            final int scrollXDrawable = scrollX + iconBounds.left;
            final int scrollYDrawable = iconBounds.top;
            canvas.save();
            canvas.translate(scrollXDrawable, scrollYDrawable);

            final Drawable iconDrawable = this.iconDrawable;
            if (SymbolIconCache.isFontSymbolDrawable(iconDrawable)) { //font: 使用原生的
                // On every frame, font symbols are recentered on their intrinsic size around the
                // center of their current bounds, and they never take the matrix.
                final Rect bounds = iconDrawable.getBounds();
                int[] wh = ToolbarStyles.getDrawableSize(iconDrawable);
                bounds.left = bounds.centerX() - wh[0] / 2;
                bounds.right = bounds.left + wh[0];
                bounds.top = bounds.centerY() - wh[1] / 2;
                bounds.bottom = bounds.top + wh[1];
                iconDrawable.setBounds(bounds);
            } else if (iconMatrix != null && collapsingItem.isCollapsingEnabled()) {
                canvas.concat(iconMatrix);
            }

            iconDrawable.draw(canvas);
            canvas.translate(-scrollXDrawable, -scrollYDrawable);
            canvas.restoreToCount(backupCount);
        }


        super.draw(canvas);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Day palette: index 2 of ids is the color, and zero means none, so nothing changes. Icon,
     * text and background all use it with alpha 0.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] ids) {
        int normalTextColor = VCollectionUtils.getItem(ids, 2, 0);
        if (normalTextColor == 0) return;
        applyDynamicIconColor(normalTextColor, 0, 0, 0);
        applyDynamicTextColor(normalTextColor, 0, 0);
        this.applyIconTintColors(normalTextColor, 0);
    }

    /**
     * Night palette. For black system colors, index 1 is the main color and index 5 a secondary
     * color passed on as the normal text color; otherwise index 2 is overlaid with white. A zero
     * result leaves the colors unchanged.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] ids) {
        int normalTextColor = 0;
        int subColor = 0;
        if (VThemeIconUtils.isBlackSystemColor(ids)) {
            normalTextColor = VCollectionUtils.getItem(ids, 1, 0);
            subColor = VCollectionUtils.getItem(ids, 5, 0);
        } else {
            int normal3 = VCollectionUtils.getItem(ids, 2, 0);
            normalTextColor = VThemeIconUtils.overlayColorWhite(normal3);
        }
        if (normalTextColor == 0) return;
        applyDynamicIconColor(normalTextColor, 0, subColor, 0);
        applyDynamicTextColor(normalTextColor, subColor, 0);
        this.applyIconTintColors(normalTextColor, 0);
    }

    /**
     * Uses the system primary color; zero leaves the colors unchanged.
     */
    @Override
    public void setSystemColorRom13AndLess(float version) {
        int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (primaryColor == 0) {
            return;
        }
        applyDynamicIconColor(primaryColor, 0, 0, 0);
        applyDynamicTextColor(primaryColor, 0, 0);
        this.applyIconTintColors(primaryColor, 0);
    }

    /**
     * Night dynamic palette: primary shade 80 colors the icon, text and background, shade 20
     * serves as the secondary color, and an alpha of -1 is passed through to the color helpers.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int primary80 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int primary20 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
        applyDynamicIconColor(primary80, 0, primary20, -1);
        applyDynamicTextColor(primary80, primary20, -1);
        this.applyIconTintColors(primary80, -1);
    }

    /**
     * Day dynamic palette: primary shade 40 for icon, text and background, and neutral shade 10
     * for the icon in zero-only mode; both values are logged in hex.
     */
    @Override
    public void setMyDynamicColor() {
        int primary40 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int neutral10 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        applyDynamicIconColor(primary40, neutral10, 0, 0);
        applyDynamicTextColor(primary40, 0, 0);
        this.applyIconTintColors(primary40, 0);
        final StringBuffer sb = new StringBuffer();
        sb.append("neutral_N10  = " + Integer.toHexString(neutral10) + ";");
        sb.append("primary_N40  = " + Integer.toHexString(primary40) + ";");
        VLogUtils.e("VMenuItemView", "setMyDynamicColor: sb = " + sb);
    }

    /**
     * Resets to style colors in a fixed order: icon tint, text color, background tint.
     */
    @Override
    public void setViewDefaultColor() {
        applyIconTintList();
        applyTextColor();
        applyDefaultTint();
    }

    /**
     * Reports the view as a Button to accessibility services.
     */
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * Starts or stops an animatable icon. The requested state is stored in drawableVisible even
     * while animation is disabled, so a repeated request with the same value returns at once.
     */
    public synchronized void setAnimating(boolean animating) {
        if (this.drawableVisible == animating) return;
        this.drawableVisible = animating;
        if (!this.animationEnabled) {
            return;
        }
        Drawable dr = this.iconDrawable;
        if (dr instanceof Animatable) {
            Animatable anim = (Animatable) dr;
            if (animating) {
                if (!anim.isRunning()) anim.start();
            } else if (anim.isRunning()) {
                anim.stop();
            }
        }
    }

    /**
     * Binds collapsingItem to this view before filling in its icon and text sizes; symbol font
     * sizes are added only when isDomesticStyle16 holds and no global theme is applied.
     */
    public final void applyThemeStyles() {
        collapsingItem.attachView(this);
        ToolbarStyles.applyMenuItemIconSizes(this.toolbar, collapsingItem);
        if (VRomVersionUtils.isDomesticStyle16(this.context) && !VGlobalThemeUtils.isApplyGlobalTheme(this.context)) {
            ToolbarStyles.applySymbolFontSizes(this.toolbar, this.collapsingItem);
        }
        ToolbarStyles.applyMenuItemTextSizes(this.toolbar, collapsingItem);
    }


    /**
     * Builds the view with the default action-button style and no XML attributes.
     */
    public VMenuItemView(Context context, VToolbarInternal toolbarInternal, MenuItemImpl itemData) {
        this(context, (AttributeSet) null, AttrIds.vActionButtonStyle, 0, toolbarInternal, itemData);
    }

    /**
     * Sets up fields before initAttributes, because that method reads the insets, rects and item
     * data. toolbarInternal must be non-null, since the ROM version comes from it. lastUiMode
     * starts from the current night bits, so the first configuration change compares against them.
     */
    public VMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbarInternal toolbarInternal, MenuItemImpl itemData) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Integer.MAX_VALUE marks that no custom icon size has been set.
        this.customIconSize = Integer.MAX_VALUE;

        this.iconMatrix = null;
        this.uiModeBgMatrix = null;
        this.iconBounds = new Rect();
        this.uiModeBgBounds = new Rect();
        this.iconInsets = new Rect();
        this.bgInsets = new Rect();

        this.uiMode = 0;
        this.collapsingItem = new CollapsingItem();


        this.attached = false;
        // Starts as GONE so nothing animates before a real visibility is reported.
        this.visibility = View.GONE;
        this.drawableVisible = false;
        this.animationEnabled = false;
        this.itemData = itemData;
        this.context = context;
        this.toolbarInternal = toolbarInternal;
        this.romVersion = toolbarInternal.getRomVersion();
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        this.lastUiMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        initAttributes(attrs, defStyleAttr, defStyleRes);
        applyThemeStyles();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.5");
        initState();
        VReflectionUtils.setNightMode(this, 0);
    }

    /**
     * Wraps TextView's layout in a CollapsingLayout that shares collapsingItem, so text drawing
     * follows the same collapse progress.
     */
    @Override
    public CollapsingLayout createFontLayout(Layout delegate, BoringLayout.Metrics shortMetrics, BoringLayout.Metrics longMetrics) {
        return new CollapsingLayout(delegate, this, collapsingItem, shortMetrics, longMetrics);
    }

    /**
     * Prepares collapse data for one step. Sizes come from the toolbar for this mode, text items
     * take their pivot from either the background or the text pivot, and scaling is turned off for
     * background modes.
     */
    @Override
    public CollapsingItem prepareCollapsingItem(float percentF, int collapseState) {
        ToolbarStyles.applyMenuItemViewSizes(toolbar, uiMode, collapsingItem);
        if (ToolbarStyles.isTextMenuItem(uiMode)) {
            if (ToolbarStyles.isBackgroundType(uiMode)) {
                float[] pivot = collapsingItem.getBgPivotXY();
                int gravity = collapsingItem.getPivotGravity();
                DebugFlags.applyPivot(collapsingItem, pivot, gravity);
            } else {
                float[] pivot = collapsingItem.getTextPivotXY();
                int gravity = collapsingItem.getPivotGravity();
                DebugFlags.applyPivot(collapsingItem, pivot, gravity);
            }
        }
        if (ToolbarStyles.isBackgroundType(uiMode)) {
            collapsingItem.setScaleEnabled(false);
        } else {
            collapsingItem.setScaleEnabled(true);
        }
        collapsingItem.setItemType(2);
        collapsingItem.setState(collapseState);
        return collapsingItem;
    }

    /**
     * Runs after the collapse step has updated collapsingItem. It logs details when
     * DebugFlags.DEBUG is set, rebuilds the icon and background matrices and marks the layout as
     * changed.
     */
    @Override
    public void collapsingOthers(float percentF, int collapseState) {
        if (DebugFlags.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("collapseState  = " + collapseState + ";");
            sb.append("view  = " + VStringUtils.getObjectSimpleName(this) + "@" + this.hashCode() + ";");
            sb.append("curIcon.hashCode  = " + VStringUtils.getObjectSimpleName(this.getIcon()) + "@id=" + VResUtils.getIdResNameByValue(this.context, itemData.getIconResId()) + ";");
            sb.append("percentF0  = " + percentF + ";");
            sb.append("getLerpIconWidthHeight  = " + Arrays.toString(collapsingItem.getLerpIconWidthHeight()) + ";");
            if (VCollectionUtils.getItem(getCompoundDrawablesRelative(), 0, null) != null) {
                Drawable d = VCollectionUtils.getItem(getCompoundDrawablesRelative(), 0, null);
                sb.append("bounds  = " + d.getBounds() + ";");
                sb.append("minimumWH = (" + d.getMinimumWidth() + "," + d.getMinimumHeight() + ");");
                sb.append("intrinsicWH = (" + d.getIntrinsicWidth() + "," + d.getIntrinsicHeight() + ");");
            }
            sb.append("getLerpTextSizeScaleRadio  = " + collapsingItem.getLerpTextSizeScaleRadio() + ";");
            sb.append("getPivotXY  = " + Arrays.toString(collapsingItem.getPivotXY()) + ";");
            sb.append("getLerpSymbolFontSize  = " + collapsingItem.getLerpSymbolFontSize() + ";");
            VLogUtils.d("VMenuItemView", "collapsingOthers: sb = " + sb);
        }

        updateIconMatrix();
        updateUIModeMatrix();

        onLayoutChanged(this);
    }

    /**
     * Called with this view from onMeasure and collapsingOthers.
     */
    @Override
    public void onLayoutChanged(View v) {
        // Only CollapsingLayout layouts are flagged. Other layouts are left alone.
        if (v instanceof TextView) {
            Layout layout = ((TextView) v).getLayout();
            if (layout instanceof CollapsingLayout) {
                ((CollapsingLayout) layout).setLayoutChanged(true);
            }
        }
    }


    public MenuItemImpl getItemData() {
        return itemData;
    }

    /**
     * Visible icon width: the intrinsic width for font symbols without a custom size, otherwise
     * iconWidth, multiplied by the matrix x scale at index 0 while collapsing.
     * getRealIconWidthHeight returns both axes.
     */
    @Deprecated
    public int getRealIconSize() {
        int pixelsize = this.iconWidth;
        if (SymbolIconCache.isFontSymbolDrawable(iconDrawable) && !this.hasCustomIconSize()) {
            int[] wh = ToolbarStyles.getDrawableSize(this.iconDrawable);
            pixelsize = wh[0];
        }

        if (this.iconMatrix != null && collapsingItem.isCollapsingEnabled()) {
            float[] matrixValues = new float[9];
            iconMatrix.getValues(matrixValues);
            pixelsize = Math.round(pixelsize * matrixValues[0]);
        }
        return pixelsize;
    }

    /**
     * Width and height as drawn: the intrinsic size for font symbols without a custom size,
     * otherwise the bounds size, each multiplied by the collapse matrix scale while collapsing is
     * enabled.
     */
    public int[] getRealIconWidthHeight() {
        int width = this.iconWidth;
        int height = this.iconHeight;
        if (SymbolIconCache.isFontSymbolDrawable(iconDrawable) && !this.hasCustomIconSize()) {
            int[] wh = ToolbarStyles.getDrawableSize(this.iconDrawable);
            width = wh[0];
            height = wh[1];
        }

        if (this.iconMatrix != null && collapsingItem.isCollapsingEnabled()) {
            float[] matrixValues = new float[9];
            iconMatrix.getValues(matrixValues);
            width = Math.round(width * matrixValues[Matrix.MSCALE_X]);
            height = Math.round(height * matrixValues[Matrix.MSCALE_Y]);
        }
        return new int[]{width, height};
    }

    //////
    public int uiMode;
    public int customIconSize;//自定义icon大小
    /**
     * Larger of the minimum width and height; upper limit for custom icon sizes.
     */
    public int maxMinSize;
    /**
     * Menu item this view shows; set at construction and read by most color and size methods.
     */
    public MenuItemImpl itemData;
    /**
     * Default icon sizes read from the toolbar in initAttributes and chosen by resolveIconSize.
     */
    public int iconSizeNormal;
    public int iconSizeAlt;
    public int iconSizeCompact;
    public int minWidth;
    public int minHeight;
    /**
     * Drawn by hand in draw; owned through setIconInternal and clearIcon, which set and clear its
     * callback.
     */
    public Drawable iconDrawable;
    public ColorStateList tintColorList;//默认tint，用于presureBg的颜色
    public boolean customTintFollowSystem;
    /**
     * Last state passed to setAnimating.
     */
    public boolean drawableVisible;

    /**
     * Created on first use by setCurMenuViewUIMode and kept across mode changes; tinted and given
     * corner radii while cached.
     */
    public GradientDrawable filledBgDrawable;
    public GradientDrawable outlinedBgDrawable;
    /**
     * Background drawn in draw; points to the filled or outlined drawable, or is null.
     */
    public Drawable uiModeBgDrawable;
    /**
     * Width and height of the icon's current bounds, set in updateIconBounds; a zero value skips
     * drawing the icon.
     */
    @UnsupportedAppUsage
    public int iconWidth;
    @UnsupportedAppUsage
    public int iconHeight;
    /**
     * Collapse scale matrices, created on first use and applied by draw only while collapsing is
     * enabled.
     */
    public Matrix iconMatrix;
    public Matrix uiModeBgMatrix;
    /**
     * View-space offsets where draw places the icon and the background, set in onMeasure.
     */
    public Rect iconBounds;
    public Rect uiModeBgBounds;
    /**
     * Padding around the content; bgInsets adds room for the shaped background in background
     * modes.
     */
    public final Rect iconInsets;
    public final Rect bgInsets;

    /**
     * Context given to the constructor, used for resources and theme lookups.
     */
    public final Context context;
}
