/*
 * A single-line label for a fast-scroll popup that colors either its text or its background,
 * depending on the type given at construction. The colors are reapplied on every visibility
 * change. applyTextColor and applyBackground each hand VThemeIconUtils.setSystemColorOS4 a set of
 * callbacks, one per theme situation; that utility chooses which callback runs. Text callbacks
 * call setTextColor directly. Background callbacks store a color in dynamicColor through
 * setDynamicColor, and it is then painted as a rounded-corner drawable.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import fastscroll.ColorHelper;
import fastscroll.ScrollbarColors;
import fastscroll.ScrollbarDimens;

public class VPopupTextView extends TextView {
    /**
     * context is the one passed to super and serves every resource and theme lookup below.
     */
    public Context context, hostContext;
    /**
     * Any value other than 1 or 2 leaves both text and background colors as they are.
     */
    public int popupType; //1：设置文本颜色；2：设置背景颜色
    /**
     * Built on the first applyBackground call and reused afterwards.
     */
    public VRoundedCornerDrawable background;
    /**
     * The last color stored by a background callback. It is 0 until one has run, and keeps its old
     * value if no callback sets it.
     */
    public int dynamicColor; //动态背景颜色

    public VPopupTextView(Context context, Context hostContext, int type) {
        super(context);
        // Middle ellipsis on one line keeps both the start and the end of a long label visible.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // The dimension is already in pixels, so it is applied with the pixel unit to avoid
        // scaling twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(ScrollbarDimens.vfastscroll_popupview_text_size_rom13_5));
        VTextWeightUtils.setTextWeight70(this);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;
        this.hostContext = hostContext;
        this.popupType = type;
    }

    /**
     * 设置滑块文本颜色
     */
    public final void applyTextColor() {
        VThemeIconUtils.setSystemColorOS4(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // Day mode uses index 100 of the primary dynamic palette, and night mode index 20.
                setTextColor(VThemeIconUtils.getMyDynamicColorByType(getThemeContext(VPopupTextView.this), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setTextColor(VThemeIconUtils.getMyDynamicColorByType(getThemeContext(VPopupTextView.this), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorFive) {
                setTextColor(getThemeContext(VPopupTextView.this).getResources().getColor(ScrollbarColors.torviria_vscrollbar_popupView_text_color_special_rom14_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorFive) {
                setTextColor(getThemeContext(VPopupTextView.this).getResources().getColor(ScrollbarColors.torviria_vscrollbar_popupView_text_color_special_rom14_0));
                // The resource color is set first and then replaced with black when the system
                // color counts as black.
                if (VThemeIconUtils.isBlackSystemColor(colorFive)) {
                    setTextColor(Color.BLACK);
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                if (osVersion >= 13.0f) {
                    boolean originOn = VThemeIconUtils.isSystemColorModeEnable();
                    int originColor;
                    // A primary color of -1 counts as absent. Without an enabled, present, light
                    // color in day mode, the text color is left unchanged.
                    if ((originColor = VThemeIconUtils.getSystemPrimaryColor()) != -1 && originOn) {
                        if (ColorHelper.isLightColor(originColor, 70) && !VThemeIconUtils.isNightMode(getThemeContext(VPopupTextView.this))) {
                            setTextColor(Color.WHITE);
                        }
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                if (VReflectionUtils.isOverSeas()) {
                    // Both branches read the same theme key and differ only in the fallback color
                    // resource.
                    setTextColor(VThemeIconUtils.getThemeColor(
                            context,
                            "torviria.scrollbar.popupview.text_color",
                            getThemeContext(VPopupTextView.this).getResources().getColor(ScrollbarColors.torviria_vscrollbar_popupView_text_color_vos6_0)
                    ));
                } else {
                    setTextColor(VThemeIconUtils.getThemeColor(
                            context,
                            "torviria.scrollbar.popupview.text_color",
                            getThemeContext(VPopupTextView.this).getResources().getColor(ScrollbarColors.torviria_vscrollbar_popupView_text_color_rom13_5)
                    ));
                }
            }
        });
    }

    /**
     * Static accessors that the anonymous callbacks use to reach this view's context and color
     * field.
     */
    public static Context getThemeContext(VPopupTextView vPopupTextView) {
        return vPopupTextView.context;
    }

    /**
     * Stores the color on the given view and returns the same value. The callbacks here ignore the
     * return.
     */
    public static int setDynamicColor(VPopupTextView vPopupTextView, int color) {
        vPopupTextView.dynamicColor = color;
        return color;
    }

    /**
     * 滑块背景颜色跟随系统主题
     */
    public final void applyBackground() {
        VThemeIconUtils.setSystemColorOS4(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                setDynamicColor(VPopupTextView.this, VThemeIconUtils.getMyDynamicColorByType(getThemeContext(VPopupTextView.this), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setDynamicColor(VPopupTextView.this, VThemeIconUtils.getMyDynamicColorByType(getThemeContext(VPopupTextView.this), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorFive) {
                // Day mode takes entry 2 of the system color array and night mode entry 1, so the
                // array needs at least three entries.
                setDynamicColor(VPopupTextView.this, colorFive[2]);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorFive) {
                setDynamicColor(VPopupTextView.this, colorFive[1]);
            }

            @Override
            public void setSystemColorRom13AndLess(float osVersion) {
                // The theme color comes first. On 13 and above, an enabled system primary color
                // other than -1 replaces it.
                setDynamicColor(VPopupTextView.this, VThemeIconUtils.getThemeColor(
                                context,
                                "torviria.scrollbar.popupview.background_color",
                                getThemeContext(VPopupTextView.this).getResources().getColor(ScrollbarColors.torviria_vscrollbar_fastThumbDrawable_color_rom13_5)
                        )
                );
                if (osVersion >= 13.0f) {
                    boolean originOn = VThemeIconUtils.isSystemColorModeEnable();
                    int originColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (originOn && originColor != -1) {
                        setDynamicColor(VPopupTextView.this, originColor);
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                setDynamicColor(VPopupTextView.this, VThemeIconUtils.getThemeColor(
                                context,
                                "torviria.scrollbar.popupview.background_color",
                                getThemeContext(VPopupTextView.this).getResources().getColor(ScrollbarColors.torviria_vscrollbar_fastThumbDrawable_color_rom13_5)
                        )
                );
            }
        });

        // The radius is re-read on every call, so a changed corner style applies the next time
        // this runs.
        int filletStyle = VThemeIconUtils.getFilletByStyle(context, 100, true);
        // The drawable is created once with the color chosen above. Later calls keep it and change
        // its corner radius and its color, so a changed theme color shows too.
        if (background != null) {
            background.setRadius(filletStyle);
            background.setColor(dynamicColor);
        } else {
            background = new VRoundedCornerDrawable(filletStyle, dynamicColor);
        }
        // Set on every call, including when the existing drawable was only updated.
        setBackground(background);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for changes to this view or any ancestor, so colors follow the theme each time the
        // popup is shown or hidden.
        applyColorByType();
    }

    public void applyColorByType() {
        switch (popupType) {
            case 1: //文本颜色
                applyTextColor();
                break;
            case 2: //浮层背景色
                applyBackground();
            default:
                break;
        }
    }
}
