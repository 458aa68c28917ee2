/*
 * A one-pixel-style divider view that resolves its default color and thickness from resources
 * based on region and OS version, then lets XML attributes and setters override them. The
 * constructor computes defaults, applies styled attributes, paints the color and registers grid
 * attributes with the shared GridManager. Painting always goes through applySystemColor, whose
 * callback chooses between a dynamic theme color, a custom or default color, and a global-theme
 * drawable. It repaints on visibility and uiMode changes, and onMeasure sizes it from
 * dividerHeight along the axis chosen by orientation.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import gridrule.GridRuleProvider;

import com.vivo.minigamecenter.R;

import grid.GridManager;
import gridrule.GridRule;

public class VDivider extends View implements GridRuleProvider {

    private final Context context;
    private int defaultHeight;
    private int defaultColor;
    /**
     * Zero means no custom color; a value here takes precedence over defaultColor when painting.
     */
    private int customColor;
    /**
     * Last color chosen by a painting path; read back through getCurrentColor by the callback when
     * calling setBackgroundColor.
     */
    private int currentColor;
    /**
     * Zero means no color resource was given; otherwise setViewDefaultColor reloads customColor
     * from it on each repaint.
     */
    private int colorResId;

    private int dividerHeight;

    private int orientation;

    private float romVersion;

    /**
     * Zero equals LinearLayout.HORIZONTAL, so a divider with no orientation attribute is laid out
     * horizontally.
     */
    private int defaultOrientation = 0;
    private boolean isOverseas = false;

    private boolean followColor = true;

    private int globalIdentifier = 0;
    private boolean applyGlobalTheme;

    private int uiMode;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public GridRule getGridRule() {
        // Looks up the rule that GridManager keeps for this view instance, registered by
        // applyGridAttributes at the end of construction.
        return GridManager.getInstance().findRule(getView());
    }

    public View getView() {
        return this;
    }

    public void applyGridAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;
        isOverseas = VReflectionUtils.isOverSeas();
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Stored so onConfigurationChanged can repaint only when the uiMode value actually
        // differs.
        uiMode = getResources().getConfiguration().uiMode;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        globalIdentifier = VGlobalThemeUtils.getGlobalIdentifier(context, globalIdentifier, applyGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");
        // Defaults are computed before reading the styled attributes so that any XML value
        // overrides them rather than being overwritten.
        updateDefaultResources();
        dividerHeight = defaultHeight;
        orientation = defaultOrientation;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VDivider, defStyleAttr, 0);
        if (ta.hasValue(R.styleable.VDivider_dividerColor)) {
            defaultColor = ta.getColor(R.styleable.VDivider_dividerColor, defaultColor);
        }
        if (ta.hasValue(R.styleable.VDivider_dividerHeight)) {
            // dividerHeight is reassigned here because it was copied from the old default a few
            // lines above.
            defaultHeight = ta.getDimensionPixelSize(R.styleable.VDivider_dividerHeight, defaultHeight);
            dividerHeight = defaultHeight;
        }
        if (ta.hasValue(R.styleable.VDivider_android_orientation)) {
            orientation = ta.getInt(R.styleable.VDivider_android_orientation, defaultOrientation);
            defaultOrientation = orientation;
        }
        ta.recycle();
        // Runs after the attributes are read, so a dividerColor from XML is already in
        // defaultColor when the first paint happens.
        applySystemColor();
        VLogUtils.d("VDivider", "6.0.0.2" + "mIsVOS=" + isOverseas + " mRomVersion=" + romVersion);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.2");
        // Registration happens last, once the view's own state is complete.
        applyGridAttributes(attrs, defStyleAttr, 0);
    }

    private void updateDefaultResources() {
        // Non-overseas devices choose by merged ROM version, then by device form; a device
        // reported as fold takes the fold height even if it is also a pad. For example, version 15
        // on a fold uses the rom15 color with the fold rom15 height.
        if (!isOverseas) {
            if (romVersion >= 15f) {
                defaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom15_0);
                if (VDeviceUtils.isFold()) {
                    defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom15_0);
                } else if (VDeviceUtils.isPad()) {
                    defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom15_0);
                }
            } else {
                defaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom13_0);
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom13_0);
                if (VDeviceUtils.isFold()) {
                    defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom13_0);
                } else if (VDeviceUtils.isPad()) {
                    defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom13_0);
                }
            }
        } else {
            // Overseas devices check the newest version first, so a device above 6.0 never reaches
            // the 5.0 branch.
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                defaultColor = context.getResources().getColor(R.color.torviria_divider_default_rom15_0);
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos7_0);
            } else if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                defaultColor = context.getResources().getColor(R.color.torviria_divider_default_vos6_0);
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos6_0);
            } else {
                defaultColor = context.getResources().getColor(R.color.torviria_divider_default_vos5_0);
                defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos5_0);
            }
        }
    }

    public final void applySystemColor() {
        // Which callback runs is decided by VThemeIconUtils from followColor and the device; every
        // callback ends by setting a background.
        VThemeIconUtils.setSystemColorOS4(context, this.followColor/*是否需要跟随系统色*/, new VThemeIconUtils.ISystemColorRom14() {
            /**
             * 设置对应originOs4+机型Theme Color
             */
            @Override
            public void setMyDynamicColor() {
                int baseColor = VThemeIconUtils.getMyDynamicColorByType(getHostContext(VDivider.this), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                // The neutral tone is passed to setAlphaComponent with 38 in day mode, while the
                // night variant below uses 51.
                int disabledColor = VResUtils.setAlphaComponent(baseColor, 38);
                currentColor = disabledColor;
                setBackgroundColor(getCurrentColor(VDivider.this));
            }

            /**
             * 设置对应originOs4+机型Theme Color夜间模式Color
             */
            @Override
            public void setMyDynamicColorNightMode() {
                int baseColor = VThemeIconUtils.getMyDynamicColorByType(VDivider.this.getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                int disabledColor = VResUtils.setAlphaComponent(baseColor, 51);
                currentColor = disabledColor;
                setBackgroundColor(getCurrentColor(VDivider.this));
            }

            /**
             * 设置对应originOs4手机白天模式Color
             */
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setViewDefaultColor();
            }

            /**
             * 设置对应originOs4手机夜间模式Color
             */
            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                setViewDefaultColor();
            }

            /**
             * 设置对应originOs3和Rom13及以下手机色对应Color
             */
            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                setViewDefaultColor();
            }

            /**
             * 设置默认Color
             */
            @Override
            public void setViewDefaultColor() {
                if (colorResId != 0) {
                    // Resolved through the context on every repaint so the color reflects the
                    // current configuration's resources after a mode change.
                    customColor = getHostContext(VDivider.this).getResources().getColor(colorResId);
                }
                // A custom color of 0 cannot be selected: for example setDividerColor(0) falls
                // back to defaultColor.
                currentColor = customColor != 0 ? customColor : defaultColor;
                setBackgroundColor(getCurrentColor(VDivider.this));
                if (!isOverseas) {
                    if (applyGlobalTheme) {
                        // Replaces the solid background just set, so on non-overseas devices with
                        // a global theme the drawable is what shows.
                        VDivider.this.setBackground(VResUtils.getDrawable(getHostContext(VDivider.this), getGlobalIdentifier(VDivider.this)));
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a uiMode change triggers work; defaultColor and defaultHeight are recomputed from
        // resources, while dividerHeight keeps its current value.
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            updateDefaultResources();
            applySystemColor();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call is kept but its result is then replaced with an explicit size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation == LinearLayout.HORIZONTAL) {
            // For example, with a width spec of size 1080 and dividerHeight 2, a horizontal
            // divider measures 1080 by 2; any other orientation value swaps the axes.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dividerHeight);
        } else {
            setMeasuredDimension(dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    /**
     * 可见时重新设置颜色
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Repaints on becoming visible so theme or color changes made while hidden are
            // applied.
            applySystemColor();
        }
    }

    /**
     * 设置直线颜色
     */
    @Deprecated
    public void setDividerColor(int colorInt) {
        // Compared against customColor, so repeating the same color is a no-op; while a colorResId
        // is set, the next repaint reloads customColor from it and the resource color wins.
        if (this.customColor != colorInt) {
            customColor = colorInt;
            currentColor = colorInt;
            applySystemColor();
        }
    }

    /**
     * 设置直线颜色资源，只使用第一个资源
     */
    public void setDividerColors(int... colorInt) {
        // An empty argument list leaves everything unchanged; any entries after the first are
        // ignored.
        if (colorInt.length < 1) {
            return;
        }
        int tempColorResId = colorInt[0];
        // The same resource id twice does nothing, even if the resource's color value differs by
        // configuration.
        if (colorResId != tempColorResId) {
            colorResId = tempColorResId;
            customColor = context.getResources().getColor(colorInt[0]);
            currentColor = customColor;
            applySystemColor();
        }
    }

    /**
     * 设置线的高度
     */
    public void setDividerHeight(int height) {
        if (this.dividerHeight != height) {
            dividerHeight = height;
            // Only layout is requested because onMeasure reads dividerHeight.
            requestLayout();
        }
    }

    /**
     * 设置是否跟随系统颜色，默认设置跟随
     *
     * @param isFollowColor 为true,设置跟随系统颜色
     *                      为false,设置不跟随，使用自定义颜色
     */
    public void setFollowColor(boolean isFollowColor) {
        this.followColor = isFollowColor;
        // Repaints even when the flag is unchanged, since the chosen callback path depends on it.
        applySystemColor();
    }

    /**
     * 设置线的方向
     * <p>
     * android:orientation
     */
    public void setOrientation(int orientation) {
        // Any value other than LinearLayout.HORIZONTAL is measured as vertical.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Static accessors let the anonymous callback read the outer view's fields through an explicit
     * reference.
     */
    private static Context getHostContext(VDivider view) {
        return view.context;
    }

    private static int getCurrentColor(VDivider view) {
        return view.currentColor;
    }

    private static int getGlobalIdentifier(VDivider view) {
        return view.globalIdentifier;
    }

}
