/*
 * Arranges navigation menu item views in a LinearLayout, keeps one of them checked, and pushes
 * shared styling to all of them. Each style setter saves its value in a public field and then
 * applies it to every child present at that moment, cast to VNavMenuItem. A user tap goes through
 * itemClickListener, which checks the owning navigation bar's lock and the item's fixed flag
 * before it moves the check mark, rewrites content descriptions, records the selection and
 * notifies onMenuItemClickListener. setItemSelected changes the selection in code without
 * notifying anyone. At construction the theme's secondary text color is turned into a three-state
 * list.
 */
package com.torviria.widget.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

import responsive.grid.ResponsiveState;

import res.Strings;

public class VMenuViewLayout extends LinearLayout {
    /**
     * Both paddings start at -1 and keep that value until their setters are called; the setters
     * pass whatever they receive straight to the children.
     */
    public int itemPaddingTop = -1;
    public int itemPaddingBottom = -1;
    @Nullable
    public ColorStateList itemTextColor;
    public Drawable itemBackground;
    public int itemBackgroundRes;
    public int itemTextAppearanceInactive;
    public int itemTextAppearanceActive;
    public boolean itemActiveIndicatorEnabled;
    public int itemActiveIndicatorWidth;
    public int itemActiveIndicatorHeight;
    public int itemActiveIndicatorMarginHorizontal;
    public ColorStateList itemActiveIndicatorColor;
    public boolean itemActiveIndicatorResizeable = false;
    public boolean isNeedEqual = false;
    public int initialPosition = -1;
    public ColorStateList secondaryTextColor;
    public OnClickListener itemClickListener;
    public int labelVisibilityMode;
    /**
     * Badge drawables are keyed by the item view's id (getId), not by its item id; 5 is only the
     * initial capacity of the SparseArray.
     */
    public SparseArray<VBadgeDrawable> badgeDrawables;
    public int itemIconSize;
    /**
     * In a ColorStateList a negated attribute matches when that state is absent, so
     * DISABLED_STATE_SET matches any state set that lacks state_enabled.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    /**
     * Selection state starts at 0 and is written only by the click listener and by
     * setItemSelected; init resets both fields to 0 as well.
     */
    public int selectedItemId = 0;
    public int selectedItemPosition = 0;

    public ColorStateList iconTintList;

    public ResponsiveState responsiveState;
    /**
     * The click listener reads this field when a tap happens, not when it is created, so it must
     * be set before the first click arrives.
     */
    public VNavigationBarViewInternal navigationBarView;
    public VNavigationBarViewInternal.OnMenuItemClickListener onMenuItemClickListener;

    /**
     * The bar is assigned after the chained constructor has finished, which is why the listener
     * can only read it lazily at click time.
     */
    public VMenuViewLayout(@NonNull Context context, VNavigationBarViewInternal navigationBarView) {
        this(context, null, -1);
        this.navigationBarView = navigationBarView;
    }

    public VMenuViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * Every constructor ends here, so the listener, the badge array and init() are set up once,
     * whichever constructor is used.
     */
    public VMenuViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the bar reports an interaction lock, taps are dropped entirely: no check
                // state, description or listener call changes.
                if (navigationBarView.isInteractionLocked()) {
                    return ;
                }
                // The cast assumes the listener is attached only to VNavMenuItem views; a fixed
                // item swallows the tap in the same way a lock does.
                VNavMenuItem itemView = (VNavMenuItem) v;
                if(itemView.isMenuFixed()){
                    return;
                }

                // Each other child is unchecked and gets its title back as content description, so
                // only the tapped item carries the "selected" description.
                for (int i = 0; i < getChildCount(); i++) {
                    VNavMenuItem cureentView = (VNavMenuItem) getChildAt(i);
                    if (v != cureentView) {
                        cureentView.setChecked(false);
                        cureentView.setContentDescription(cureentView.getTitle());
                    }
                }
                // Checking the tapped item again when it is already checked still reapplies its
                // description and fires the listener.
                itemView.setChecked(true);
                itemView.setContentDescription(getContext().getResources().getString(Strings.torviria_bottom_navigation_selected));
                selectedItemPosition = itemView.getItemPosition();

                // The listener runs after selectedItemPosition is updated but before
                // selectedItemId is, so during the callback getSelectedItemId still returns the
                // previous id.
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(itemView);
                }

                selectedItemId = itemView.getItemId();
            }
        };
        // SparseArray allocation happens before init(), so nothing that init triggers can see a
        // null badge map.
        this.badgeDrawables = new SparseArray<VBadgeDrawable>(5);
        this.init();
    }

    @SuppressLint("RestrictedApi")
    public final void init() {
        this.setGravity(Gravity.CENTER_VERTICAL);

        // The resolved list maps disabled, checked and default to the theme's colors; it is null
        // when the theme lacks textColorSecondary.
        secondaryTextColor = getAttrColorStateList(android.R.attr.textColorSecondary);
        // 1 is ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES, which exposes the container itself to
        // accessibility services.
        ViewCompat.setImportantForAccessibility(this, 1);
        selectedItemId = 0;
        selectedItemPosition = 0;
    }


    @Nullable
    public ColorStateList getIconTintList() {
        return this.iconTintList;
    }

    /**
     * Like the other setters that push to children, this one stores the value and updates only the
     * children that exist now; children added later do not get it from here.
     */
    public void setIconTintList(@Nullable ColorStateList tintList) {
        this.iconTintList = tintList;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setIconTintList(tintList);
        }

    }

    /**
     * The top margin is not stored, so it reaches only the current children and is lost for any
     * added later.
     */
    public void setIconTopMargin(@Dimension int margin) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setIconTopMargin(margin);
        }
    }

    @Nullable
    public ColorStateList getItemActiveIndicatorColor() {
        return this.itemActiveIndicatorColor;
    }

    public void setItemActiveIndicatorColor(@Nullable ColorStateList color) {
        this.itemActiveIndicatorColor = color;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setActiveIndicatorDrawable(this.getActiveIndicatorDrawable());
        }

    }

    public boolean getItemActiveIndicatorEnabled() {
        return this.itemActiveIndicatorEnabled;
    }

    public void setItemActiveIndicatorEnabled(boolean enabled) {
        this.itemActiveIndicatorEnabled = enabled;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setActiveIndicatorEnabled(enabled);
        }

    }

    @Nullable
    public final Drawable getActiveIndicatorDrawable() {
        return null;
    }

    public int getItemActiveIndicatorHeight() {
        return this.itemActiveIndicatorHeight;
    }


    /**
     * Despite the parameter name, the value is stored as the indicator height and handed to each
     * child's setActiveIndicatorHeight.
     */
    public void setItemActiveIndicatorHeight(@Dimension int marginHorizontal) {
        this.itemActiveIndicatorHeight = marginHorizontal;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setActiveIndicatorHeight(marginHorizontal);
        }

    }

    public int getItemActiveIndicatorMarginHorizontal() {
        return this.itemActiveIndicatorMarginHorizontal;
    }


    public void setItemActiveIndicatorMarginHorizontal(@Dimension int marginHorizontal) {
        this.itemActiveIndicatorMarginHorizontal = marginHorizontal;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setActiveIndicatorMarginHorizontal(marginHorizontal);
        }

    }

    public void setItemActiveIndicatorResizeable(boolean resizeable) {
        this.itemActiveIndicatorResizeable = resizeable;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setActiveIndicatorResizeable(resizeable);
        }

    }

    /**
     * Only records the flag; nothing here reads it or forwards it to the children.
     */
    public void setIsNeedEqual(boolean isNeedEqual) {
        this.isNeedEqual = isNeedEqual;
    }

    public int getItemActiveIndicatorWidth() {
        return this.itemActiveIndicatorWidth;
    }


    public void setItemActiveIndicatorWidth(@Dimension int width) {
        this.itemActiveIndicatorWidth = width;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setActiveIndicatorWidth(width);
        }

    }

    @Nullable
    public Drawable getItemBackground() {
        return this.itemBackground;
    }

    public void setItemBackground(@Nullable Drawable itemBackground) {
        this.itemBackground = itemBackground;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setItemBackground(itemBackground);
        }

    }

    public int getItemBackgroundRes() {
        return this.itemBackgroundRes;
    }

    public void setItemBackgroundRes(int itemBackgroundRes) {
        this.itemBackgroundRes = itemBackgroundRes;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setItemBackground(itemBackgroundRes);
        }

    }

    public int getItemIconSize() {
        return this.itemIconSize;
    }

    public void setItemIconSize(@Dimension int iconSize) {
        this.itemIconSize = iconSize;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setIconSize(iconSize);
        }

    }

    public int getItemPaddingTop() {
        return this.itemPaddingTop;
    }

    public void setItemPaddingTop(@Dimension int itemPaddingTop) {
        this.itemPaddingTop = itemPaddingTop;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setItemPaddingTop(itemPaddingTop);
        }

    }

    public int getItemPaddingBottom() {
        return this.itemPaddingBottom;
    }

    public void setItemPaddingBottom(@Dimension int itemPaddingBottom) {
        this.itemPaddingBottom = itemPaddingBottom;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setItemPaddingBottom(itemPaddingBottom);
        }

    }

    /**
     * Zero gives each child a horizontal orientation and any other value gives vertical. For
     * example, 0 gives HORIZONTAL, while 1 or -1 both give VERTICAL.
     */
    public void setItemOrientation(int orientationRatio) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            if (orientationRatio == 0) {
                item.setOrientation(HORIZONTAL);
            } else {
                item.setOrientation(VERTICAL);
            }
        }

    }

    @Nullable
    public ColorStateList getItemTextColor() {
        return this.itemTextColor;
    }

    public void setItemTextColor(@Nullable ColorStateList textColor) {
        this.itemTextColor = textColor;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setTextColor(textColor);
        }

    }

    /**
     * The value is applied as each child's icon-to-label gap and is not stored on the layout.
     */
    public void setLabelTopMargin(int margin) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setIconLabelGap(margin);
        }
    }

    public int getItemTextAppearanceInactive() {
        return this.itemTextAppearanceInactive;
    }

    public void setItemTextAppearanceInactive(int textAppearanceRes) {
        this.itemTextAppearanceInactive = textAppearanceRes;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setTextAppearanceInactive(textAppearanceRes);
            // The color is applied again after each text appearance, so a non-null itemTextColor
            // is always the last color handed to the item. A null color leaves whatever the
            // appearance set.
            if (this.itemTextColor != null) {
                item.setTextColor(this.itemTextColor);
            }
        }

    }

    public int getItemTextAppearanceActive() {
        return this.itemTextAppearanceActive;
    }

    /**
     * Same ordering as the inactive setter: appearance first, then the layout's text color when
     * one is set.
     */
    public void setItemTextAppearanceActive(int textAppearanceRes) {
        this.itemTextAppearanceActive = textAppearanceRes;

        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            item.setTextAppearanceActive(textAppearanceRes);
            if (this.itemTextColor != null) {
                item.setTextColor(this.itemTextColor);
            }
        }

    }

    public int getLabelVisibilityMode() {
        return this.labelVisibilityMode;
    }

    /**
     * Only stored; no child is updated here.
     */
    public void setLabelVisibilityMode(int labelVisibilityMode) {
        this.labelVisibilityMode = labelVisibilityMode;
    }

    /**
     * Every child whose item id differs from itemId is unchecked first, so if no matching view is
     * then found, no child is left checked and the selection fields keep their old values.
     */
    public void setItemSelected(int itemId) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem cureentView = (VNavMenuItem) this.getChildAt(i);
            if (itemId != cureentView.getItemId()) {
                cureentView.setChecked(false);
            }
        }
        // The lookup matches on view id (getId), while the loop above compared item ids. The
        // selection fields are taken from the view that was found.
        VNavMenuItem newCurrentView = this.findItemById(itemId);
        if (newCurrentView != null) {
            selectedItemPosition = newCurrentView.getItemPosition();
            newCurrentView.setChecked(true);
            selectedItemId = newCurrentView.getItemId();
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Returns the first child whose view id equals itemId, scanning in child order, or null if
     * none matches or the layout is empty.
     */
    @Nullable
    public VNavMenuItem findItemById(int itemId) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            VNavMenuItem item = (VNavMenuItem) this.getChildAt(i);
            if (itemId == item.getId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * A child with no entry under its view id keeps whatever badge it already has, because nothing
     * is cleared here.
     */
    private void setBadgeIfNeeded(VNavMenuItem item) {
        int itemId = item.getId();
        VBadgeDrawable badgeDrawable = (VBadgeDrawable) this.badgeDrawables.get(itemId);
        if (badgeDrawable != null) {
            item.setBadge(badgeDrawable);
        }
    }

    /**
     * Returns null when the attribute does not resolve. Otherwise it builds three states, and the
     * first match wins: disabled takes the resource's disabled color, checked takes the resource's
     * checked color, and everything else takes the resource's default color. EMPTY_STATE_SET must
     * stay last because it matches any state.
     */
    public ColorStateList getAttrColorStateList(int attr) {
        TypedValue typedValue = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(attr, typedValue, true)) {
            return null;
        }
        // A nonzero resourceId means the attribute points to a color resource, which may be a
        // selector. Otherwise typedValue.data holds the literal color and a single-color list is
        // built from it.
        ColorStateList colorStateList = typedValue.resourceId != 0
                ? getContext().getResources().getColorStateList(typedValue.resourceId)
                : ColorStateList.valueOf(typedValue.data);
        int defaultColor = colorStateList.getDefaultColor();
        // A source without a checked entry falls back to its default color, so for a plain color
        // all three states get the same value.
        int data = colorStateList.getColorForState(CHECKED_STATE_SET, defaultColor);
        return new ColorStateList(
                new int[][]{DISABLED_STATE_SET,
                        CHECKED_STATE_SET,
                        LinearLayout.EMPTY_STATE_SET},
                new int[]{colorStateList.getColorForState(DISABLED_STATE_SET, defaultColor), data, defaultColor});
    }

    public void addItemSelectedListener(VBottomNavigationView.NavigationSelectListener listener) { }

    public VBottomNavigationView.NavigationStateListener getOperationListener() { return null; }

    public void setOnOperationListener(VBottomNavigationView.NavigationStateListener listener) { }

    /**
     * Only stores the state; nothing in this layout reads it apart from the getter.
     */
    public void setResponsiveState(ResponsiveState responsiveState){
        this.responsiveState = responsiveState;
    }

    public ResponsiveState getResponsiveState(){
        return this.responsiveState;
    }

    /**
     * Called from each accepted tap, after the check marks and selectedItemPosition have been
     * updated. A null listener simply skips notification.
     */
    public void setOnMenuItemClickListener(VNavigationBarViewInternal.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
