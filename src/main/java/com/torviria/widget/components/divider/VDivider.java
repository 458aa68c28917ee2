/*
 * Draws a thin divider line whose background is either a theme drawable or a solid color, sized to
 * a fixed thickness across one axis. The constructor reads color, thickness and orientation from
 * styled attributes, looks up a global-theme drawable, then calls updateBackground.
 * updateBackground picks the first available source in this order: the theme drawable, a custom
 * color, a styled color that differs from the default resource, and finally system colors
 * delivered through a callback. Configuration changes, becoming visible and toggling color
 * following all reapply that choice, and onMeasure forces the thickness.
 */
package com.torviria.widget.components.divider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

import com.vivo.minigamecenter.R;

public class VDivider extends View {

    public int dividerHeight;
    public int orientation;
    public int styledDividerColor;
    /**
     * Zero means unset in updateBackground, so passing 0 to setDividerColor lets the theme
     * drawable or the styled color win on the next update.
     */
    public int customDividerColor;
    public boolean followSystemColor = true;
    public boolean isGlobalThemeApplied = false;
    /**
     * A nonzero id takes priority over every color source in updateBackground.
     */
    public int globalThemeDrawableId = 0;
    public final Context context;

    /**
     * Lets onConfigurationChanged re-resolve the styled color only when uiMode differs from the
     * last seen value.
     */
    public int lastUiMode;

    /**
     * Holds the color resource to re-read on uiMode changes; it is 0 when the attribute holds a
     * literal color.
     */
    private int styledDividerColorResId;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.d("vcomponents_4.1.0.2", "new instance");
        VReflectionUtils.setNightMode(this, 0);
        // Taken at construction so the first onConfigurationChanged has a baseline to compare
        // against.
        lastUiMode = getResources().getConfiguration().uiMode;

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VDivider, 0, R.style.VDivider_Default);
        styledDividerColor = typedArray.getColor(R.styleable.VDivider_dividerColor, context.getResources().getColor(R.color.torviria_divider_default_rom13_0));
        // Without an explicit attribute, the default resource id is kept so it can still be
        // re-resolved later.
        styledDividerColorResId = typedArray.hasValue(R.styleable.VDivider_dividerColor)
                ? typedArray.getResourceId(R.styleable.VDivider_dividerColor, 0) : R.color.torviria_divider_default_rom13_0;
        dividerHeight = typedArray.getDimensionPixelOffset(R.styleable.VDivider_dividerHeight, context.getResources().getDimensionPixelOffset(R.dimen.torviria_divider_default_height_rom13_0));
        // 0 = horizontal, anything else = vertical
        orientation = typedArray.getInt(R.styleable.VDivider_android_orientation, 0);
        typedArray.recycle();

        isGlobalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        globalThemeDrawableId = VGlobalThemeUtils.getGlobalIdentifier(context, globalThemeDrawableId, isGlobalThemeApplied
                , "vigour_linear_view_divider_light", "drawable", "vivo");

        // Must run last, after every field it reads has been set.
        updateBackground();
    }

    public final void updateBackground() {
        if(globalThemeDrawableId != 0){
            setBackground(VResUtils.getDrawable(getContext(), globalThemeDrawableId));
        } else if (customDividerColor != 0) {
            setBackgroundColor(customDividerColor);
        } else {
            int originalColor = context.getResources().getColor(R.color.torviria_divider_default_rom13_0);
            // A styled color equal to the default resource counts as unset. For example, an
            // attribute explicitly set to that same color still goes down the system-color path.
            if (styledDividerColor != originalColor) {
                setBackgroundColor(styledDividerColor);
            } else {
                // Each callback either sets the background from the supplied color array or falls
                // back to the styled color.
                VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                        int color13 = systemColor[3*4];
                        setBackgroundColor(color13);
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                        int color9 = systemColor[1*6];
                        setBackgroundColor(color9);
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float f) {
                        // On this path the styled color is used as-is.
                        setViewDefaultColor();
                    }

                    @Override
                    public void setViewDefaultColor() {
                        setBackgroundColor(styledDividerColor);
                    }
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastUiMode != newConfig.uiMode){
            lastUiMode = newConfig.uiMode;
            // Re-resolves the color resource chosen at construction; a literal color keeps its value.
            if (styledDividerColorResId != 0) {
                styledDividerColor = context.getResources().getColor(styledDividerColorResId);
            }
        }
        // Runs on every configuration change, not only uiMode changes, so the background is
        // reapplied each time.
        updateBackground();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a size first, and both axes are then overridden. For example, with
        // orientation 0, a width spec of 300px and dividerHeight 2, the result is 300x2 and the
        // parent's height is ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dividerHeight);
        } else {
            setMeasuredDimension(dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recomputes the background on becoming visible so theme or system color changes made
        // while hidden take effect.
        if (visibility == View.VISIBLE) {
            updateBackground();
        }
    }

    public void setDividerColor(int dividerColor) {
        if (customDividerColor != dividerColor){
            customDividerColor = dividerColor;
            // Applied directly without updateBackground. A theme drawable, if present, comes back
            // on the next update because it outranks the custom color.
            setBackgroundColor(dividerColor);
        }
    }

    public void setDividerHeight(int dividerHeight) {
        if (this.dividerHeight != dividerHeight) {
            this.dividerHeight = dividerHeight;
            // onMeasure reads this thickness, so a new layout pass is needed.
            requestLayout();
        }
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            // The measured axes swap, so a new layout pass is needed.
            requestLayout();
        }
    }

    public void setFollowColor(boolean follow) {
        followSystemColor = follow;
        // Reapplied immediately so the system-color path sees the new flag.
        updateBackground();
    }
}
