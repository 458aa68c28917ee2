/*
 * A toolbar frame that hosts a VToolbarNavigationBackView child and manages its icon, tint and
 * size. The constructor reads the style attributes and the portrait and landscape minimum sizes.
 * setNavigationIcon loads the drawable, which is either a font-symbol icon from the registry or a
 * plain resource drawable. The color callbacks rebuild a system tint from tintColorId and route it
 * through setIconTint. An explicit tint set with setTintList always takes precedence over that
 * system tint. Most calls tolerate a null childView: they store the value and return early.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.toolbar.util.AttrIds;
import app.toolbar.util.DimensionUtils;
import app.toolbar.util.SymbolIconCache;
import app.toolbar.util.ToolbarColorResIds;
import app.toolbar.util.ToolbarIconRegistry;
import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.ToolbarStyleable;
import app.toolbar.util.ToolbarStyles;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import fontsymbol.FontSymbolManager;

public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView> {

    /**
     * These are the portrait minimum sizes; the Land fields hold the landscape ones. Both pairs
     * are filled by init, and updateSize chooses between them.
     */
    public int minWidth = 0;
    public int minHeight = 0;
    public int minWidthLand = 0;
    public int minHeightLand = 0;
    public int navigationIconResId = 0;
    /**
     * This is a caller-supplied tint. Once it is non-null, setIconTint applies it in place of
     * every system tint.
     */
    public ColorStateList iconTintList;
    public ColorStateList systemTintList;
    public int tintColorId;
    /**
     * This holds either the font-symbol drawable from the icon registry or the plain resource
     * drawable. It is null until setNavigationIcon succeeds.
     */
    public Drawable navigationIconDrawable;
    public ImageView.ScaleType scaleType;
    public final VToolbar toolbar2;
    public Context context2;

    public VToolbarNavigationView(Context context,VToolbar toolbar) {
        super(context, toolbar, AttrIds.vToolbarNavigationButtonStyle, 0);
        context2 = context;
        toolbar2 = toolbar;
        setId(ToolbarLayoutIds.torviria_vtoolbar_navigation_view_rom14_0);
        init();
    }

    public final void init() {
        TypedArray typedArray = context2.obtainStyledAttributes(null, ToolbarStyleable.VNavigationView,
                AttrIds.vToolbarNavigationButtonStyle, 0);
        // Passing a non-null array means loadAttributes will not recycle it, so this method
        // recycles it below. Passing false skips applySystemColor during construction.
        loadAttributes(typedArray, false);
        int[] minSize = ToolbarStyles.getNavigationViewMinSize(toolbar2);
        minWidth = minSize[0];
        minHeight = minSize[1];
        typedArray.recycle();

        // The landscape sizes are read after the portrait ones; updateSize picks whichever pair
        // matches the orientation.
        int[] minSizeLand = ToolbarStyles.getNavigationViewLandMinSize(toolbar2);
        minWidthLand = minSizeLand[0];
        minHeightLand = minSizeLand[1];
    }

    @Override
    public FrameLayout.LayoutParams createChildLayoutParams(View childView) {
        // The child fills the frame and is centered in it. updateSize later fixes its exact width
        // and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public VToolbarNavigationBackView createChildView() {
        VToolbarNavigationBackView back = new VToolbarNavigationBackView(getContext(), null,
                AttrIds.vToolbarNavigationButtonStyle, 0);
        back.setId(ToolbarLayoutIds.torviria_vtoolbar_navigation_view_btn_rom14_0);
        // Tinting is removed here so that it comes only from applyTint.
        back.setImageTintList(null);
        if (scaleType != null) {
            back.setScaleType(scaleType);
        }
        return back;
    }

    public Drawable getNavigationIcon() {
        if (childView == null) {
            return null;
        }
        return childView.getDrawable();
    }

    /**
     * Passes 0 to the night-mode setter, then reloads the stored icon resource so the drawable is
     * rebuilt and tinted again.
     */
    public void refreshNightMode() {
        if (childView == null) {
            return;
        }
        VReflectionUtils.setNightMode(childView, 0);
        setNavigationIcon(navigationIconResId);
    }

    public void loadAttributes(TypedArray typedArray, boolean isCreate) {
        // Ownership rule: an array the method obtains itself is recycled here, while an array the
        // caller passes in stays the caller's to recycle.
        boolean autoRecycle = false;
        if (typedArray == null) {
            autoRecycle = true;
        }

        if (autoRecycle) {
            typedArray = context2.obtainStyledAttributes(null, ToolbarStyleable.VNavigationView,
                    AttrIds.vToolbarNavigationButtonStyle, 0);
        }

        // When the style sets no tint, the menu icon color resource is the default. That value
        // then goes through getMenuIconColor and getGlobalIdentifier before being stored as
        // tintColorId.
        int colorRes = typedArray.getResourceId(ToolbarStyleable.VNavigationView_android_tint,
                ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_rom13_5);
        colorRes = ToolbarStyles.getMenuIconColor(toolbar2, colorRes);
        tintColorId = VGlobalThemeUtils.getGlobalIdentifier(context2, colorRes, toolbar2.H(),
                "window_Title_Color_light", "color", "vivo");

        if (autoRecycle) {
            typedArray.recycle();
        }

        // System colors are applied only when the caller asks for it; init passes false.
        if (isCreate) {
            ToolbarStyles.applySystemColor(context2, toolbar2, this);
        }
    }

    public void setTintList(ColorStateList tints, PorterDuff.Mode mode) {
        // The tint is stored before it is applied, so it is kept even when childView is still null
        // and later wins in setIconTint.
        iconTintList = tints;
        applyTint(tints, mode);
    }

    public void applyTint(ColorStateList tints, PorterDuff.Mode mode) {
        if (childView == null) {
            return;
        }

        // Font-symbol drawables are colored through FontSymbolManager rather than through the
        // image tint. Their state is synced with the child's drawable state and they are
        // invalidated so the new color is drawn.
        if (SymbolIconCache.isFontSymbolDrawable(navigationIconDrawable)) {
            FontSymbolManager.getInstance().applySymbolIconColor(navigationIconDrawable, 0, tints);
            navigationIconDrawable.setState(childView.getDrawableState());
            navigationIconDrawable.invalidateSelf();
            return;
        }

        // These are reference comparisons. The tint and the mode are each set only when a
        // different object is given.
        if (childView.getImageTintList() != tints) {
            childView.setImageTintList(tints);
        }
        if (childView.getImageTintMode() != mode) {
            childView.setImageTintMode(mode);
        }
    }

    public void updateSize(boolean isLand) {
        // For example, isLand true gives minWidthLand × minHeightLand. The check box and child are
        // then sized to the minimum values read back from this view, so all three match.
        VViewUtils.setMinimumWidthHeight(this, isLand ? minWidthLand : minWidth,
                isLand ? minHeightLand : minHeight);
        VViewUtils.setWidthHeight(checkBoxView, getMinimumWidth(), getMinimumHeight());
        VViewUtils.setWidthHeight(childView, getMinimumWidth(), getMinimumHeight());
    }

    @Override
    public void setMyDynamicColor() {
        int color = VThemeIconUtils.getMyDynamicColorByType(context2, VThemeIconUtils.MY_NEUTRAL,
                VThemeIconUtils.MY_INDEX_10);
        setIconTint(ColorStateList.valueOf(color));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        systemTintList = VViewUtils.generateStateListColorsByColorResId(context2, tintColorId);
        setIconTint(systemTintList);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        systemTintList = VViewUtils.generateStateListColorsByColorResId(context2, tintColorId);
        setIconTint(systemTintList);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        systemTintList = VViewUtils.generateStateListColorsByColorResId(context2, tintColorId);
        setIconTint(systemTintList);
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        systemTintList = VViewUtils.generateStateListColorsByColorResId(context2, tintColorId);
        setIconTint(systemTintList);
    }

    @Override
    public void setViewDefaultColor() {
        systemTintList = VViewUtils.generateStateListColorsByColorResId(context2, tintColorId);
        setIconTint(systemTintList);
    }

    private void setIconTint(ColorStateList tints) {
        // The stored icon resource id is resolved for the toolbar's ROM version. The system tint
        // is applied only when that resolved id is available and tints is non-null.
        int iconResId = DimensionUtils.resolveDimension(navigationIconResId, context2,
                toolbar2.getRomVersion());
        if (iconTintList != null) {
            applyTint(iconTintList, PorterDuff.Mode.SRC_IN);
        } else if (VResUtils.isAvailableResId(iconResId) && tints != null) {
            applyTint(tints, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setNavigationIcon(int resId) {
        // The drawable is cleared and the id stored before the null-child check, so
        // refreshNightMode can reapply the id later.
        navigationIconDrawable = null;
        navigationIconResId = resId;
        if (childView == null) {
            return;
        }
        if (!VResUtils.isAvailableResId(resId)) {
            return;
        }

        ToolbarIconRegistry iconCache = ToolbarIconRegistry.getInstance();
        navigationIconDrawable = iconCache.getIconDrawable(context2, resId, true);
        
        // When the registry result is not a font symbol, the drawable is loaded again directly
        // from the resource id.
        if (!SymbolIconCache.isFontSymbolDrawable(navigationIconDrawable)) {
            navigationIconDrawable = VResUtils.getDrawable(context2, resId);
        }

        childView.setImageDrawable(navigationIconDrawable);
        
        // System colors are reapplied only when the icon id resolves to a non-zero value for the
        // toolbar's ROM version.
        if (DimensionUtils.resolveDimension(navigationIconResId, context2,
                toolbar2.getRomVersion()) != 0) {
            ToolbarStyles.applySystemColor(context2, toolbar2, this);
        }
    }

    public void setNavigationIconScaleType(ImageView.ScaleType scale) {
        // The value is kept even while childView is null, and createChildView applies it when the
        // child is built.
        scaleType = scale;
        if (childView == null) {
            return;
        }
        childView.setScaleType(scale);
    }
}
