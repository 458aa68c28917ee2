/*
 * Adapts the platform MenuItem interface to a toolbar item that is drawn either by a VMenuItemView
 * it creates itself or by an externally supplied action view. Each setter stores its value in a
 * public field and pushes it to whichever of the two views exists, while getters for title, icon,
 * enablement, visibility and alpha read the live view first. Title and icon setters also switch
 * the item between text and icon UI modes through refreshTitleUi, refreshIconUi and updateUiMode
 * before the new value is stored. Call createItemView or bindActionView first, because most visual
 * setters do nothing until a view is attached.
 */
package app.widget.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemView;

import app.toolbar.util.LottieIconHelper;
import app.toolbar.util.ToolbarIconRegistry;
import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.ToolbarStyles;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * 菜单项实现
 * Menu item implementation
 *
 */
public class MenuItemImpl implements MenuItem {

    /**
     * Used to create the item view, inflate action views and resolve string resources.
     */
    public final Context context;
    public String iconName;
    public int iconResId;
    public CharSequence title;
    public CharSequence description;
    public ColorStateList textColor = null;
    public PorterDuff.Mode iconTintMode;
    public ColorStateList iconTintList = null;

    public Intent intent = null;
    /**
     * Set by bindActionView or createItemView; a positive itemId also becomes the view id when
     * that view has none.
     */
    public int order;
    public int itemId;
    public boolean checkable;
    public boolean checked;
    public View actionView;
    public VMenuItemView itemView;
    /**
     * Read when an icon is set by resource or Lottie name, so setTintFollowSystem can re-apply
     * that icon with the new setting.
     */
    public boolean tintFollowSystem;

    public MenuItemImpl(Context context) {
        this.context = context;
        // -1 marks "no icon resource"; setTintFollowSystem then skips the resource path.
        iconResId = -1;
        iconName = null;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        // Every item reports the same fixed group.
        return 1;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public ColorStateList getIconTintList() {
        return getTintList();
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getTintMode();
    }

    public CharSequence getDescriptionText() {
        return description;
    }

    public ColorStateList getTintList() {
        return iconTintList;
    }

    public PorterDuff.Mode getTintMode() {
        return iconTintMode;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        // The drawable lives only in the item view, so an item that only has an action view has no
        // icon to return.
        if (itemView == null) {
            return null;
        }
        return itemView.getIcon();
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public ColorStateList getTextColorValue() {
        return textColor;
    }

    public View getItemView() {
        return itemView;
    }

    public MenuItem bindActionView(int id, int order, View actionView, CharSequence title) {
        bindActionView(id, order, actionView, title, null);
        return this;
    }

    public MenuItem bindActionView(int id, int order, View actionView, CharSequence title, VToolbarInternal toolbar) {
        // Only the first binding takes effect; later calls leave the existing view, id, order and
        // title untouched. Use setActionView to replace the view.
        if (this.actionView != null) {
            return this;
        }
        this.actionView = actionView;
        this.order = order;
        this.itemId = id;
        setTitle(title);
        // Tagging the view with this item lets code that only holds the view find its menu data
        // again.
        VViewUtils.setTag(this.actionView, ToolbarLayoutIds.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        // An id already set on the view is kept; itemId is copied only when the view has none and
        // itemId is positive, so 0 or negative ids are never applied.
        if (this.actionView != null && this.actionView.getId() == View.NO_ID && this.itemId > 0) {
            this.actionView.setId(this.itemId);
        }
        return this;
    }

    public MenuItem createItemView(int id, int order, CharSequence title, VToolbarInternal toolbar) {
        // Idempotent like bindActionView: a second call does not create another view or change id,
        // order or title.
        if (this.itemView != null) {
            return this;
        }
        itemView = new VMenuItemView(context, toolbar, this);
        this.order = order;
        this.itemId = id;
        VViewUtils.setTag(this.itemView, ToolbarLayoutIds.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        // The view must exist before setTitle so the title reaches it as text and can switch the
        // UI mode.
        setTitle(title);
        if (this.itemView != null && this.itemView.getId() == View.NO_ID && this.itemId > 0) {
            this.itemView.setId(this.itemId);
        }
        return this;
    }

    public boolean isTintFollowSystem() {
        return tintFollowSystem;
    }

    /**
     * Restores the view's default colors without clearing the stored tint or text color fields,
     * unlike resetTint.
     */
    public MenuItem resetView() {
        if (itemView != null) {
            itemView.setViewDefaultColor();
        }
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        VViewUtils.setEnabled(itemView, enabled);
        VViewUtils.setEnabled(actionView, enabled);
        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        this.iconResId = iconRes;
        // setIconResource assigns iconResId again and, when a view exists, loads the drawable
        // through ToolbarIconRegistry.
        setIconResource(iconRes, tintFollowSystem);
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        // Goes through setIconDrawable, which clears iconResId and iconName because a raw drawable
        // has neither.
        setIconDrawable(icon, tintFollowSystem);
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        return setDescription(contentDescription);
    }

    /**
     * Returns this without storing the text, so getTooltipText still returns null.
     */
    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        // The mode switch runs before the title is stored, so clearing done by updateUiMode cannot
        // erase the new title.
        refreshTitleUi(title);
        this.title = title;
        if (itemView != null) {
            itemView.setText(this.title);
        }
        return this;
    }

    public MenuItem setTextGravity(int gravity) {
        if (itemView != null) {
            itemView.setGravity(gravity);
        }
        return this;
    }

    @Override
    public CharSequence getTitle() {
        // The view's text wins over the field, so text changed directly on the view is what
        // callers see.
        if (itemView != null) {
            return itemView.getText();
        }
        return title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getContentDescription() {
        return getDescriptionText();
    }

    public MenuItem setCustomTintFollowSystemColor(boolean customTint) {
        if (itemView != null) {
            itemView.setCustomMenuTintFolllowSystemColor(customTint);
        }
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener onActionExpandListener) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        return this;
    }

    /**
     * Stops any running icon animation before swapping the drawable so the animation does not
     * overwrite the new icon.
     */
    public MenuItem setIconDrawable(Drawable iconDrawable, boolean tintFollowSystem) {
        this.tintFollowSystem = tintFollowSystem;
        // Runs before iconResId and iconName are reset, so the mode switch sees the item as it was
        // before the new icon.
        refreshIconUi(iconDrawable);
        this.iconResId = -1;
        this.iconName = null;
        if (itemView != null) {
            itemView.stopIconAnimation();
            itemView.setIcon(iconDrawable);
        }
        return this;
    }

    public MenuItem setViewVisibility(int visibility) {
        VViewUtils.setVisibility(itemView, visibility);
        VViewUtils.setVisibility(actionView, visibility);
        requestLayoutIfAttached();
        return this;
    }

    public MenuItem setTintFollowSystem(boolean tintFollowSystem) {
        this.tintFollowSystem = tintFollowSystem;
        if (itemView != null) {
            // Icons set from a resource are re-set from the view's current drawable, Lottie icons
            // are rebuilt by name, and icons set as a raw drawable are left as they are.
            if (VResUtils.isAvailableResId(getIconResId())) {
                // Re-apply the current icon so the new tint setting takes effect
                itemView.setIcon(itemView.getIcon());
            } else if (!VStringUtils.isEmpty(iconName)) {
                LottieIconHelper.refreshLottieIcon(itemView, getIconName(), isTintFollowSystem());
            }
        }
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Hidden items use GONE, not INVISIBLE, so they give up their space and the parent is
        // asked to lay out again.
        VViewUtils.setVisibility(itemView, visible ? View.VISIBLE : View.GONE);
        VViewUtils.setVisibility(actionView, visible ? View.VISIBLE : View.GONE);
        requestLayoutIfAttached();
        return this;
    }

    @Override
    public boolean isEnabled() {
        // The item view is checked first; the action view is used only when no item view exists.
        // isVisible and getAlpha follow the same rule.
        return itemView != null ? VViewUtils.isViewEnableClick(itemView) : VViewUtils.isViewEnableClick(actionView);
    }

    public boolean isVisible() {
        return itemView != null ? VViewUtils.isVisibility(itemView) : VViewUtils.isVisibility(actionView);
    }

    public MenuItem setOnClickListener(View.OnClickListener listener) {
        VViewUtils.setOnClickListener(itemView, listener);
        VViewUtils.setOnClickListener(actionView, listener);
        return this;
    }

    public float getAlpha() {
        return itemView != null ? VViewUtils.getAlpha(itemView) : VViewUtils.getAlpha(actionView);
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        // Unlike bindActionView, this replaces any earlier action view and does not tag the view
        // with this item.
        if (view != null && view.getId() == View.NO_ID && itemId > 0) {
            view.setId(itemId);
        }
        this.actionView = view;
        return this;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    public MenuItem setIconTintMode(PorterDuff.Mode tintMode) {
        return applyIconTintMode(tintMode);
    }

    public MenuItem setIconTintList(ColorStateList list) {
        return applyIconTintList(list);
    }

    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    public MenuItem setAlphaValue(float alpha) {
        // Clamps to the range 0 to 1, e.g. 1.5 becomes 1 and -0.2 becomes 0, before both views
        // receive it.
        alpha = Math.min(Math.max(alpha, 0f), 1f);
        VViewUtils.setViewAlpha(itemView, alpha);
        VViewUtils.setViewAlpha(actionView, alpha);
        return this;
    }

    public MenuItem setShortcut(char c, char c1) {
        return this;
    }

    /**
     * Show-as-action flags are ignored; placement is not decided by this class.
     */
    public void setShowAsAction(int actionEnum) {
    }

    public void setCustomIconSize(int customIconSize) {
        if (itemView != null) {
            itemView.stopIconAnimation();
            itemView.setMenuCustomIconSize(customIconSize);
        }
    }

    /**
     * Stored so getContentDescription can return it even when neither view exists yet.
     */
    public MenuItem setDescription(CharSequence description) {
        this.description = description;
        VViewUtils.setContentDescription(itemView, description);
        VViewUtils.setContentDescription(actionView, description);
        return this;
    }

    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    /**
     * Returns the view actually shown: the item view if present, else the action view, else null.
     */
    public View getDisplayView() {
        if (itemView != null) {
            return itemView;
        } else if (actionView != null) {
            return actionView;
        }
        return null;
    }

    public MenuItem setTitle(int title) {
        setTitle(VResUtils.getString(context, title));
        return this;
    }

    public MenuItem setActionView(int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The throwaway LinearLayout only supplies layout parameters during inflation; with
        // attachToRoot false the view is returned detached.
        setActionView(inflater.inflate(resId, new LinearLayout(context), false));
        return this;
    }

    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    public MenuItem setIconResource(int iconRes, boolean tintFollowSystem) {
        this.tintFollowSystem = tintFollowSystem;
        refreshIconUi(iconRes);
        this.iconResId = iconRes;
        this.iconName = null;
        if (itemView != null) {
            itemView.stopIconAnimation();
            Drawable drawable = ToolbarIconRegistry.getInstance().getIconDrawable(context, iconRes, true);
            // Drawables come from ToolbarIconRegistry for the resource rather than being loaded
            // from the context directly.
            itemView.setIcon(drawable);
        }
        return this;
    }

    public MenuItem applyIconTintList(ColorStateList tintList) {
        this.iconTintList = tintList;
        // When no mode has been chosen yet, SRC_IN is used, so the tint colors take the icon's
        // shape; a mode set earlier is kept.
        if (this.iconTintMode == null) {
            this.iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        applyIconTint(tintList, this.iconTintMode);
        return this;
    }

    public MenuItem applyIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        this.iconTintList = tintList;
        this.iconTintMode = tintMode;
        if (itemView != null) {
            itemView.getIcon();
        }
        if (itemView != null) {
            // Only the item view is tinted; an action view keeps its own colors.
            itemView.tintIconDrawable(tintList, iconTintMode);
        }
        return this;
    }

    /**
     * Reuses the stored tint list, so a mode set before any list only takes effect on the view
     * once a list is applied.
     */
    public MenuItem applyIconTintMode(PorterDuff.Mode tintMode) {
        this.iconTintMode = tintMode;
        applyIconTint(iconTintList, iconTintMode);
        return this;
    }

    public MenuItem setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        if (itemView != null) {
            itemView.setTextColor(textColor);
        }
        return this;
    }

    public final void requestLayoutIfAttached() {
        // Layout is requested on only one parent: the item view's if it is attached, otherwise the
        // action view's.
        if (itemView != null && itemView.getParent() != null) {
            itemView.getParent().requestLayout();
        } else if (actionView != null && actionView.getParent() != null) {
            actionView.getParent().requestLayout();
        }
    }

    public MenuItem resetTint() {
        // Without an item view nothing is reset, so the stored tint and text color fields remain.
        if (itemView != null) {
            this.iconTintMode = null;
            this.iconTintList = null;
            this.textColor = null;
            itemView.setViewDefaultColor();
        }
        return this;
    }

    public void updateUiMode(int uiMode) {
        // Text mode drops the icon references, while the visible-type mode drops the title from
        // both the field and the view. The mode is then passed to the view in either case.
        if (ToolbarStyles.isTextMenuItem(uiMode)) {
            this.iconResId = -1;
            this.iconName = null;
        } else if (ToolbarStyles.isVisibleType(uiMode)) {
            this.title = null;
            if (itemView != null) {
                itemView.setText(null);
            }
        }
        if (itemView != null) {
            itemView.setCurMenuViewUIMode(uiMode);
        }
    }

    public int getUiMode() {
        // -1 means "no item view"; refreshTitleUi and refreshIconUi test this value like any other
        // mode.
        if (itemView == null) {
            return -1;
        }
        return itemView.getCurMenuViewUIMode();
    }

    public final void refreshTitleUi(CharSequence title) {
        // Nothing changes when the item is already in text mode or the title is null or empty, so
        // clearing a title never switches the mode.
        if (ToolbarStyles.isTextMenuItem(getUiMode())) {
            return;
        }
        if (title == null || VStringUtils.isEmpty(title.toString())) {
            return;
        }
        // Switching to mode 4 can run updateUiMode's title-clearing branch; setTitle stores the
        // title only after this returns.
        updateUiMode(4);
    }

    public final void refreshIconUi(Object iconObj) {
        // An item already in the visible-type mode is left as is.
        if (ToolbarStyles.isVisibleType(getUiMode())) {
            return;
        }
        if (iconObj == null) {
            return;
        }
        if (iconObj instanceof String && VStringUtils.isEmpty((String) iconObj)) {
            return;
        }
        // Integer icons are unboxed with -1 as the fallback, so a null or non-integer value fails
        // isAvailableResId and the mode stays unchanged.
        if (iconObj instanceof Integer && !VResUtils.isAvailableResId(VStringUtils.safeUnboxInteger(iconObj, -1))) {
            return;
        }
        // Mode 0 is applied only for a real icon: a non-empty name, an available resource id or
        // another non-null object such as a Drawable.
        updateUiMode(0);
    }
}
