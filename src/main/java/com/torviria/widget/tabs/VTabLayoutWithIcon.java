/*
 * Builds a header bar that places a VTabLayout beside a row of up to three clickable icons, and
 * paints one layered background whose fill color and stroke act as the bar color and the bottom
 * divider. The constructor resolves a themed context and calls initView. initView sizes the tab
 * and icon row from resources, adds both children, installs accessibility delegates and applies
 * blur. The background, divider, hover and icon-scale methods then work on the views and drawable
 * that initView created, and fill and stroke are written into the same layer of one LayerDrawable.
 * Accessibility state is shared through lastAccessibilityTime, which the icon delegates write and
 * the tab layout delegate reads.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.util.HashMap;

import blur.BlurEffectListener;
import torviria.vtablayout.res.ColorRes;
import torviria.vtablayout.res.TorviriaDimenRes;
import torviria.vtablayout.res.DrawableRes;
import torviria.vtablayout.res.IdRes;
import torviria.vtablayout.res.TabStyleIds;

public class VTabLayoutWithIcon extends RelativeLayout
{
    public VTabLayout tabLayout;
    public LinearLayout rightLinearLayout;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    /**
     * Drawable resource ids that onConfigurationChanged uses to reload and retint visible icons;
     * an id of 0 makes it skip that icon.
     */
    public int firstIconResId;
    public int secondIconResId;
    public int thirdIconResId;
    public int iconFillColor;
    /**
     * Each map's values are overwritten with the current icon fill color inside applyIconTint
     * before the vector is recolored, so only the keys decide which parts get colored.
     */
    public HashMap<String, Integer> firstIconFillColors = new HashMap<String, Integer>();
    public HashMap<String, Integer> secondIconFillColors = new HashMap<String, Integer>();
    public HashMap<String, Integer> thirdIconFillColors = new HashMap<String, Integer>();
    public final StringBuilder stringBuilder = new StringBuilder();

    public int backgroundColorRes;
    public int backgroundDrawableRes;
    public int uiMode;
    public int dividerColorRes;
    /**
     * Pixel gaps after the first icon; initView uses the landscape value on pads and the other one
     * elsewhere, minus titlePadding, as the icon row's right margin.
     */
    public int firstIconPaddingEnd;
    public int firstIconPaddingEndLandscape;
    //获取大图标的大标题的tab的左右间隔
    public int titlePaddingStartEnd;
    //获取大图标的小图标的左右间隔
    public int iconPaddingStartEnd;
    /**
     * Icon slot widths in pixels at the expanded and collapsed ends; the slots are laid out at
     * maxIconWidth and updateIconScale interpolates between the two.
     */
    public float maxIconWidth;
    public float minIconWidth;
    public int titlePadding;
    public int iconPadding;
    public Context context;
    /**
     * Captured in initView to choose the tab height for that orientation; onConfigurationChanged
     * keeps it in step with the configuration.
     */
    public int orientation;
    public boolean collapsingTabLayout;
    public boolean overseas;
    /**
     * 是否应用了全局主题
     */
    public boolean globalThemeApplied = false;
    /**
     * elapsedRealtime in milliseconds when an icon last lost accessibility focus, or 0 after an
     * icon gains focus or after the tab layout delegate has read it.
     */
    public long lastAccessibilityTime = 0;
    /**
     * 毛玻璃效果，默认取决于系统是否支持并开启毛玻璃，{@link #setBlurEnable(boolean)}
     */
    public boolean blurEnabled = VBlurUtils.isTorviRiaSupportBlur(getContext())
            && VBlurUtils.getGlobalViewBlurEnabled();
    /**
     * 卡片圆角风格
     */
    public boolean cardStyle = false;
    /**
     * TabLayout的类型，默认值为10（伸缩类型）
     */
    public int tabLayoutType = 10;
    /**
     * Stroke width in pixels; setDividerHeight and setShowDivider only store values, which take
     * effect on the next setDividerAlpha or setBlurAlpha call.
     */
    public float dividerHeight = 0;
    public boolean showDivider = true;
    public HoverEffect hoverEffect;

    public VTabLayoutWithIcon(Context context) {
        this(context, null);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every color, dimension and drawable below is looked up through this resolved context
        // rather than getContext().
        this.context = ResMapManager.byRomVer(context);
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        overseas = VRomVersionUtils.isOverSeas();
        // The style is read from attrs when present; otherwise the default title style is used.
        initView(attrs != null ? attrs.getAttributeResourceValue(null, "style", TabStyleIds.Vigour_Widget_VTabLayout_Title) : TabStyleIds.Vigour_Widget_VTabLayout_Title);
    }

    /**
     * Stamps the time when this icon's accessibility focus is cleared and resets it when the icon
     * gains focus, so the tab layout delegate can tell whether focus has just left an icon.
     */
    public final void installEventTimeDelegate(View view) {
        view.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                super.sendAccessibilityEventUnchecked(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    lastAccessibilityTime = SystemClock.elapsedRealtime();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    lastAccessibilityTime = 0;
                }
            }
        });
    }

    /**
     * When a tab child gains accessibility focus within 20 ms of an icon losing it, the tab layout
     * is asked to move focus to its end. Example: icon cleared at 5000 ms and tab focused at 5012
     * ms gives an interval of 12, so requestFocusEnd runs. The stamp is reset to 0 each time, so a
     * later focus event without a fresh clear measures time since boot and does not trigger it.
     */
    public final void installTabLayoutAccessibilityDelegate(VTabLayout tabLayout) {
        tabLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                boolean result = super.onRequestSendAccessibilityEvent(host, child, event);
                if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                        == event.getEventType()) {
                    long interval =
                            SystemClock.elapsedRealtime() - lastAccessibilityTime;
                    lastAccessibilityTime = 0;
                    if (interval < 20) {
                        tabLayout.requestFocusEnd();
                    }
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.i("VTabLayoutWithIcon", "onRequestSendAccessibilityEvent(), time gap:" + interval);
                    }
                }
                return result;
            }
        });
    }

    /**
     * 已废弃，始终返回null
     */
    @Deprecated
    public View getMaskView() {
        return null;
    }
    public ImageView getFirstIconView() {
        return firstIcon;
    }
    public ImageView getSecondIconView() {
        return secondIcon;
    }
    public ImageView getThirdIconView() {
        return thirdIcon;
    }
    /**
     * 提供获取集成控件内部的控件供开发者使用，开发者可以对VTabLayout设置自己的点击事件。
     */
    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    /**
     * Must run after tabLayoutType has been read from the tab layout. Type 10 selects separate
     * expanded and collapsed widths, while any other type uses one width for both, which makes the
     * later scale factor 1.
     */
    public final void updateIconSizes() {
        if (tabLayoutType != 10) {
            // 非伸缩类型：展开和收起使用相同的子图标尺寸
            maxIconWidth = VResUtils.getDimensionPixelOffset(this.context, TorviriaDimenRes.torviria_vtablayout_sub_icon_width_rom16_0);
            minIconWidth = VResUtils.getDimensionPixelOffset(this.context, TorviriaDimenRes.torviria_vtablayout_sub_icon_width_rom16_0);
        } else {
            // 伸缩类型：分别获取展开和收起时的图标尺寸，海外使用vos7.0资源
            maxIconWidth = VResUtils.getDimensionPixelOffset(
                    this.context,
                    overseas ? TorviriaDimenRes.torviria_vtablayout_expand_icon_width_vos7_0 : TorviriaDimenRes.torviria_vtablayout_expand_icon_width_rom16_0
            );
            minIconWidth = VResUtils.getDimensionPixelOffset(
                    this.context,
                    overseas ? TorviriaDimenRes.torviria_vtablayout_collapse_icon_width_vos7_0 : TorviriaDimenRes.torviria_vtablayout_collapse_icon_width_rom16_0
            );
        }
    }
    public void initView(int styleResId) {
        orientation = context.getResources().getConfiguration().orientation;
        // The tab layout is built with the style resource chosen in the constructor, and its
        // collapsing flag and type are read back right away, so all later sizing follows that
        // style.
        tabLayout = new VTabLayout(context, null, 0, styleResId);
        tabLayout.setId(IdRes.vigour_tabLayout);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO); //当前View本身不作为无障碍节点
        tabLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES); //tabLayout作为无障碍节点
        VViewUtils.setAccessibilityTraversalBefore(tabLayout, this);
        collapsingTabLayout = tabLayout.isCollapsingTabLayout();
        tabLayoutType = tabLayout.getTabLayoutType();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VTabLayoutWithIcon", "initView isCollapsingTabLayout:" + collapsingTabLayout + ", mTabLayoutType:" + tabLayoutType);
        }
        RelativeLayout.LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabParams.addRule(ALIGN_PARENT_START);
        // The tab layout's own background, color following and blur are switched off so only this
        // container's layered background shows behind both tabs and icons.
        tabLayout.setBackgroundColorResId(0);
        tabLayout.setFollowSystemBackgroundColor(false);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackground(null);
        backgroundDrawableRes = VRomVersionUtils.isAarOverSeas() ? DrawableRes.torviria_vtablayout_background_vos5_0 : DrawableRes.torviria_vtablayout_background_rom13_0;
        dividerHeight = VResUtils.getDimensionPixelSize(context, VDeviceUtils.isPad() ? TorviriaDimenRes.torviria_vtablayout_divider_height_pad_rom15_0 : TorviriaDimenRes.torviria_vtablayout_divider_height_rom13_5);
        dividerColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, ColorRes.torviria_vtablayout_divider_color_rom13_0, globalThemeApplied, "vigour_tmbsel_text_color_light", "color", "vivo");
        addView(tabLayout, tabParams);
        uiMode = context.getResources().getConfiguration().uiMode;
        cardStyle = tabLayout.isCardStyleEnabled();
        backgroundColorRes = cardStyle ? ColorRes.torviria_vtablayout_bg_card_color_rom13_0 : ColorRes.torviria_vtablayout_bg_color_rom13_0;
        // Row height in pixels is the tab height for the current orientation plus the tab layout's
        // vertical padding at this moment; later padding changes through setTabLayoutPaddingTop or
        // setTabLayoutPaddingBottom do not resize the icon row.
        int tabHeight = VResUtils.dp2Px(tabLayout.getTabHeightForType(orientation)) + tabLayout.getPaddingTop() + tabLayout.getPaddingBottom();
        // titlePadding and titlePaddingStartEnd hold the same value, which is taken off the icon
        // row's right margin below.
        titlePadding = titlePaddingStartEnd = VResUtils.getDimensionPixelSize(context, VRomVersionUtils.isOverSeas() ? TorviriaDimenRes.torviria_vtablayout_title_tab_padding_start_end_vos7_0 : TorviriaDimenRes.torviria_vtablayout_title_tab_padding_start_end_rom16_0);
        iconPadding = iconPaddingStartEnd = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_icon_padding_start_end_landscape);
        updateIconSizes();
        firstIconPaddingEnd = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_first_icon_padding_end);
        firstIconPaddingEndLandscape = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_first_icon_padding_end_landscape);
        rightLinearLayout = new LinearLayout(context);
        rightLinearLayout.setId(IdRes.right_linear_layout);
        rightLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rightLinearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight);
        // Example: a first-icon end gap of 24 px and a title padding of 16 px give a right margin
        // of 8 px.
        rightLinearLayoutParams.rightMargin = (VDeviceUtils.isPad() ? firstIconPaddingEndLandscape : firstIconPaddingEnd) - titlePadding;
        rightLinearLayout.setGravity(VRomVersionUtils.isDomesticStyle16(context) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        // tabLayout位于右侧图标区域之前
        tabParams.addRule(START_OF, IdRes.right_linear_layout);

        int imageViewHeight = tabHeight;
        // Under the domestic 16 style with the collapsing type, icon slots take the fixed expanded
        // header height instead of the tab row height.
        if (VRomVersionUtils.isDomesticStyle16(context)
                && tabLayoutType == 10
        ) {
            imageViewHeight = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_coordinator_main_height_rom16_0);
        }
        iconFillColor = VResUtils.getColor(context, ColorRes.torviria_vtablayout_icon_fill_color_rom16_0);
        firstIcon = new ImageView(context);
        VViewUtils.setClickAnimByTouchListener(firstIcon);
        firstIcon.setScaleType(ImageView.ScaleType.CENTER);
        firstIcon.setId(IdRes.vigour_first_icon);
        // Each icon starts GONE and appears only through its set*IconVisible call or, for the
        // first icon, setFirstIconDrawable.
        firstIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams firstIconParams = new LayoutParams((int) maxIconWidth, imageViewHeight);
        secondIcon = new ImageView(context);
        VViewUtils.setClickAnimByTouchListener(secondIcon);
        secondIcon.setId(IdRes.vigour_second_icon);
        secondIcon.setScaleType(ImageView.ScaleType.CENTER);
        secondIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams secondIconParams = new LayoutParams((int) maxIconWidth, imageViewHeight);
        thirdIcon = new ImageView(context);
        VViewUtils.setClickAnimByTouchListener(thirdIcon);
        thirdIcon.setId(IdRes.vigour_third_icon);
        thirdIcon.setScaleType(ImageView.ScaleType.CENTER);
        thirdIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams thirdIconParams = new LayoutParams((int) maxIconWidth, imageViewHeight);
        // Icons are added third, second, first, so in the horizontal row the first icon sits
        // nearest the parent's end edge and the third furthest from it.
        rightLinearLayout.addView(thirdIcon, thirdIconParams);
        rightLinearLayout.addView(secondIcon, secondIconParams);
        rightLinearLayout.addView(firstIcon, firstIconParams);
        VViewUtils.setAccessibilityTraversalBefore(rightLinearLayout, this);
        //让控件能够获取焦点
        firstIcon.setFocusable(true);
        secondIcon.setFocusable(true);
        thirdIcon.setFocusable(true);
        rightLinearLayoutParams.addRule(ALIGN_PARENT_END); //与父View的末尾边缘对齐
        rightLinearLayoutParams.addRule(ALIGN_BOTTOM, IdRes.vigour_tabLayout); //与tabLayout底部对齐
        addView(rightLinearLayout, rightLinearLayoutParams);
        // The timing delegate goes on each icon and the reading delegate on the tab layout, so
        // focus leaving an icon can be noticed when a tab is focused next.
        installEventTimeDelegate(firstIcon);
        installEventTimeDelegate(secondIcon);
        installEventTimeDelegate(thirdIcon);
        installTabLayoutAccessibilityDelegate(tabLayout);
        // Passes the current hoverEffect; setHoverEffect forwards any later value and registers
        // the icons as well.
        tabLayout.setHoverEffect(hoverEffect);
        // Applies the default blur choice; if blur does not take effect and no global theme is
        // applied, the callback paints the plain background color.
        setBlurEnable(blurEnabled);
    }
    /**
     * Uses the system display density, not this view's context. Example: 90 px at density 2.75 is
     * 32.7, which rounds to 33.
     */
    public final int pxToDp(int px) {
        return Math.round((float) px / Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * 配置毛玻璃效果的分组
     * @param groupId
     */
    public void setMaterialGroupId(int groupId) {
        VBlurUtils.setMaterialForceUpdateBg(this, false);
        VBlurUtils.setMaterialGroupId(this, groupId);
    }
    /**
     * TabLayoutWithIcon背景透明度变化方法
     * @param alpha  目标值
     */
    public void setBlurAlpha(float alpha) {
        // 设置背景透明度
        VBlurUtils.setMaterialAlpha(this ,alpha);
        // 设置分割线透明度
        setDividerAlpha(alpha);
    }
    /**
     * 动态更新下边分割线透明度
     * @param alpha
     */
    public void setDividerAlpha(float alpha) {
        // dividerColorRes was chosen in initView between the library color and a global theme
        // identifier, so the color is resolved fresh on every call.
        int dividerColor = VResUtils.getColor(context, dividerColorRes);
        applyDividerStroke(alpha, dividerColor);
    }
    /**
     * 给背景设置边框属性
     * @param alpha 边框透明度
     * @param dividerColor 边框颜色
     */
    public final void applyDividerStroke(float alpha, int dividerColor) {
        // When the divider is hidden, any stroke on the existing background is cleared and
        // nothing more is done.
        if (!showDivider) {
            VLogUtils.d("VTabLayoutWithIcon", "isShowDivider is false");
            // A stroke width of 0 removes the divider from the background layer; when the
            // background is not yet a LayerDrawable there is nothing to clear.
            Drawable current = getBackground();
            if (current instanceof LayerDrawable) {
                GradientDrawable border = (GradientDrawable) ((LayerDrawable) current).findDrawableByLayerId(IdRes.vtablayout_background_drawable);
                border.setStroke(0, 0);
            }
            return;
        }
        // Reuses the current layered background when present so a fill set by
        // updateBackgroundColor is kept; otherwise a fresh drawable is loaded from
        // backgroundDrawableRes. It must be a LayerDrawable whose layer with that id is a
        // GradientDrawable, or the casts throw.
        Drawable drawable = (Drawable) null;
        Drawable member = getBackground();
        if (member instanceof LayerDrawable) {
            drawable = (LayerDrawable) member;
        } else {
            drawable = (LayerDrawable) VResUtils.getDrawable(context, backgroundDrawableRes);
        }
        GradientDrawable borderDrawable = (GradientDrawable) ((LayerDrawable) drawable).findDrawableByLayerId(IdRes.vtablayout_background_drawable);
        // Alpha is folded into the divider color, so setBlurAlpha fades the divider together with
        // the blurred material.
        borderDrawable.setStroke((int)dividerHeight, VViewUtils.colorPlusAlpha(dividerColor, alpha));
        setBackground(drawable);
        if (VLogUtils.sIsDebugOn) {
            String colorValue = Integer.toHexString(VViewUtils.colorPlusAlpha(dividerColor, alpha));
            VLogUtils.d("VTabLayoutWithIcon", "setDividerAlpha:" + alpha + " dividerColor:" + colorValue + " mDividerHeight:" + dividerHeight);
        }
    }
    public void setBlurEnabled(boolean blurEnabled) {
        setBlurEnable(blurEnabled);
    }

    public void setBlurEnable(boolean blurEnabled) {
        // Stored before the VBlurUtils call so onConfigurationChanged can reapply the same choice;
        // setBlurEnabled simply delegates here.
        this.blurEnabled = blurEnabled;
        VBlurUtils.setBlurEffect(this, 2, false, blurEnabled, globalThemeApplied, false, 1, new BlurEffectListener() {
            @Override
            public void onBlurResult(boolean blurEnabled) {
                // The solid color is painted only when blur did not take effect and no global
                // theme is applied; in the other cases the background is left to blur or theme.
                if (!blurEnabled && !globalThemeApplied) {
                    updateBackgroundColor(VResUtils.getColor(context, backgroundColorRes));
                }

            }
        });
    }
    /**
     * 动态更新VTabLayoutWithIcon伸缩尺寸，仅伸缩类型的TabLayout生效
     * currentHeightPercent:(0~1)
     */
    public void setCoordinatorOffsetChanged(float currentHeightPercent) {
        // Non-collapsing layouts ignore offsets, leaving both tabs and icons at full size.
        if (!collapsingTabLayout) {
            VLogUtils.d("VTabLayoutWithIcon", "setCoordinatorOffsetChanged isCollapsingTabLayout = false");
            return;
        }
        if (tabLayout != null) {
            tabLayout.setCoordinatorOffsetChanged(currentHeightPercent);
            updateIconScale(currentHeightPercent);
        }
    }
    /**
     * 图标缩放（不含背景和文本，但可能会影响布局）
     * @param percent 伸缩百分比
     */
    public final void updateIconScale(double percent) {
        // At least one icon needs a drawable, tried first, second, third in turn; its intrinsic or
        // view size is only checked and logged and does not enter the scale factor.
        if (firstIcon == null) { VLogUtils.e("IconAnimation", "ImageView is null. Aborting update."); return; }
        // The cast truncates, so an interpolated 27.6 becomes 27.
        int targetScalePx = (int) interpolate(minIconWidth, maxIconWidth, percent);
        Drawable d = firstIcon.getDrawable();
        if (d == null) d = secondIcon.getDrawable();
        if (d == null) d = thirdIcon.getDrawable();
        if (d == null) { VLogUtils.w("VTabLayoutWithIcon", "Drawable is null. Cannot update icon."); return; }
        int bitmapWidth = d.getIntrinsicWidth();
        int bitmapHeight = d.getIntrinsicHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
             bitmapWidth = firstIcon.getWidth(); bitmapHeight = firstIcon.getHeight();
            if (VLogUtils.sIsDebugOn) VLogUtils.d("VTabLayoutWithIcon", "Intrinsic dimensions invalid, using view dimensions: " + bitmapWidth + "x" + bitmapHeight);
        }
        if (bitmapWidth <= 0 || bitmapHeight <= 0) { VLogUtils.e("VTabLayoutWithIcon", "Both intrinsic and view dimensions are invalid. Aborting update."); return; }
        // Slots are laid out at maxIconWidth, so the factor is the fraction of full size. Example:
        // min 24, max 32, percent 0.5 gives a target of 28 and a factor of 0.875 for all three
        // icons.
        float scaleFactor = targetScalePx / maxIconWidth;
        // 计算图标中心点
        float centerX = firstIcon.getWidth() / 2.0F;
        float centerY = firstIcon.getHeight() / 2.0F;
        applyIconScale(firstIcon, centerX, centerY, scaleFactor);
        applyIconScale(secondIcon, centerX, centerY, scaleFactor);
        applyIconScale(thirdIcon, centerX, centerY, scaleFactor);
        if (VLogUtils.sIsDebugOn) VLogUtils.d("VTabLayoutWithIcon", "Scaling: BaseW=" + bitmapWidth + ", TargetW=" + targetScalePx + ", Scale=" + scaleFactor);
    }

    public final void applyIconScale(ImageView icon, float center_X, float center_Y, float FLOAT) {
        if (icon != null) {
            icon.setPivotX(center_X);
            icon.setPivotY(center_Y);
            icon.setScaleX(FLOAT);
            icon.setScaleY(FLOAT);
        }
    }
    /**
     * Linear interpolation clamped to the start..end range. Example: start 24, end 32, percent 1.5
     * gives 36, which is returned as 32.
     */
    public final float interpolate(float start, float end, double percent) {
        float value = (float) ((end - start) * percent) + start;
        if (value < start) return start;
        if (value > end) return end;
        return value;
    }
    /**
     * 设置卡片背景风格
     * true：卡片背景
     * false:非卡片背景
     * @param enable
     */
    public void setCardStyle(boolean enable) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VTabLayoutWithIcon", "setCardStyle:" + enable);
        }
        tabLayout.setCardStyle(enable);
        // Read back from the tab layout rather than taken from enable, so the background follows
        // what the tab layout actually applied.
        cardStyle = tabLayout.isCardStyleEnabled();
        backgroundColorRes = cardStyle ? ColorRes.torviria_vtablayout_bg_card_color_rom13_0 : ColorRes.torviria_vtablayout_bg_color_rom13_0;
        setBackgroundColorResId(backgroundColorRes);
    }
    /**
     * VTabLayoutWithIcon背景变化方法
     * @param resId 目标颜色资源
     */
    public void setBackgroundColorResId(int resId) {
        // The id is kept even when not painted, so a later blur callback reporting blur off paints
        // this color.
        this.backgroundColorRes = resId;
        if (!globalThemeApplied && !blurEnabled) {
            int colorRes = VResUtils.getColor(context, resId);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VTabLayoutWithIcon", "setBackgroundColorResId color: #" + Integer.toHexString(colorRes));
            }
            updateBackgroundColor(colorRes);
        }
    }
    public final void updateBackgroundColor(int bgColor) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VTabLayoutWithIcon", "updateBackgroundDrawableColor: #" + Integer.toHexString(bgColor));
        }
        // Works on the same layered background as applyDividerStroke, so setting the fill keeps
        // any divider stroke already on that layer.
        Drawable member = getBackground();
        LayerDrawable drawable;
        if (member instanceof LayerDrawable) {
            drawable = (LayerDrawable) member;
        } else {
            drawable = (LayerDrawable) VResUtils.getDrawable(context, backgroundDrawableRes);
        }
        GradientDrawable borderDrawable = (GradientDrawable) drawable.findDrawableByLayerId(IdRes.vtablayout_background_drawable);
        borderDrawable.setColor(bgColor);
        setBackground(drawable);
    }
    public void setTabLayoutPaddingTop(int topPadding) {
        // Changes the tab layout only; the icon row height was fixed in initView.
        tabLayout.setPadding(tabLayout.getPaddingStart(), topPadding, tabLayout.getPaddingEnd(), tabLayout.getPaddingBottom());
    }
    public void setTabLayoutPaddingBottom(int bottomPadding) {
        tabLayout.setPadding(tabLayout.getPaddingStart(), tabLayout.getPaddingTop(), tabLayout.getPaddingEnd(), bottomPadding);
    }
    public void setDividerHeight(float mDividerHeight) {
        this.dividerHeight = mDividerHeight;
    }
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
    public void setOnTabButtonClickListener(OnTabButtonClickListener clickListener) {
    }
    public final void updateHoverTargets(View view) {
        // Acts only on pads with a hover effect. Before layout a zero width or height falls back
        // to the layout params; for example, 96 px at density 3 gives 32 dp. The smaller dp side
        // is used for both hover sizes. A side under 1 dp returns before positions are updated,
        // and a view that is not VISIBLE has its targets cleared.
        if (VDeviceUtils.isPad() && hoverEffect != null && view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int width = view.getWidth() < 1 ? params.width > 0 ? params.width : view.getWidth() : view.getWidth();
                int height = view.getHeight() < 1 ? params.height > 0 ? params.height : view.getHeight() : view.getHeight();
                int widthDp = pxToDp(width);
                int heightDp = pxToDp(height);
                if (widthDp < 1 || heightDp < 1) {
                    return;
                }
                int minSize = Math.min(widthDp, heightDp);
                hoverEffect.addHoverTarget(view, new SingleScene(), minSize, minSize, 8);
            } else {
                hoverEffect.clearTargetsByParent(view);
            }
            hoverEffect.updateTargetsPosition(view);
        }
    }

    /**
     * Loads a fresh drawable for resId each time. Under the domestic 16 style with a non-empty
     * map, every key is reset to iconFillColor in place and the vector is recolored; otherwise the
     * drawable is shown as loaded.
     */
    public final void applyIconTint(int resId, HashMap<String, Integer> firstIconFillColors, int iconFillColor, ImageView icon) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (VRomVersionUtils.isDomesticStyle16(context) && firstIconFillColors.size() > 0) {
            for (String key : firstIconFillColors.keySet()) {
                firstIconFillColors.put(key, iconFillColor);
            }
            drawable = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, firstIconFillColors);
        }
        icon.setImageDrawable(drawable);
    }

    public void setFirstIconDrawable(Drawable drawable, String contentDescription) {
        // Visibility is set first so the hover target is registered at the change; no resource id
        // is recorded, so onConfigurationChanged will not reload this drawable.
        setFirstIconVisible(View.VISIBLE);
        firstIcon.setImageDrawable(drawable);
        firstIcon.setContentDescription(contentDescription);
    }

    public void setThirdIconIconListener(View.OnClickListener onClickListener) {
        thirdIcon.setOnClickListener(onClickListener);
    }

    public void setSecondIconListener(View.OnClickListener onClickListener) {
        secondIcon.setOnClickListener(onClickListener);
    }

    public void setFirstIconListener(OnClickListener listener) {
        firstIcon.setOnClickListener(listener);
    }
    public void setFirstIconVisible(int visible) {
        // Acting only on a real change avoids re-registering hover targets; INVISIBLE also clears
        // them, since only VISIBLE registers.
        if (firstIcon.getVisibility() != visible) {
            firstIcon.setVisibility(visible);
            updateHoverTargets(firstIcon);
        }
    }
    public void setSecondIconVisible(int visible) {
        if (secondIcon.getVisibility() != visible) {
            secondIcon.setVisibility(visible);
            updateHoverTargets(secondIcon);
        }
    }
    public void setThirdIconVisible(int visible) {
        if (thirdIcon.getVisibility() != visible) {
            thirdIcon.setVisibility(visible);
            updateHoverTargets(thirdIcon);
        }
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        // Stores the effect, then registers all three icons, so calling it after icons are shown
        // picks them up; on non-pad devices the registration does nothing.
        this.hoverEffect = hoverEffect;
        if (tabLayout != null) {
            tabLayout.setHoverEffect(hoverEffect);
        }
        updateHoverTargets(firstIcon);
        updateHoverTargets(secondIcon);
        updateHoverTargets(thirdIcon);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int tempOrientation = orientation;
        if (tempOrientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
        // On a uiMode change, blur is reapplied so the fallback background color is resolved
        // again, and the icon fill color is reread. Visible icons with stored resource ids are
        // reloaded and retinted. uiMode is updated last so the comparison uses the earlier value.
        if (uiMode != newConfig.uiMode) {
            setBlurEnable(blurEnabled);
            iconFillColor = VResUtils.getColor(context, ColorRes.torviria_vtablayout_icon_fill_color_rom16_0);
            if (firstIcon != null && firstIcon.getVisibility() == View.VISIBLE && firstIconResId != 0) {
                applyIconTint(firstIconResId, firstIconFillColors, iconFillColor, firstIcon);
            }
            if (secondIcon != null && secondIcon.getVisibility() == View.VISIBLE && secondIconResId != 0) {
                applyIconTint(secondIconResId, secondIconFillColors, iconFillColor, secondIcon);
            }
            if (thirdIcon != null && thirdIcon.getVisibility() == View.VISIBLE && thirdIconResId != 0) {
                applyIconTint(thirdIconResId, thirdIconFillColors, iconFillColor, thirdIcon);
            }
            uiMode = newConfig.uiMode;
        }
    }


    // 按钮点击回调
    public interface OnTabButtonClickListener {
    }
}
