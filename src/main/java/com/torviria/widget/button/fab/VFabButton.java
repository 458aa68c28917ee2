/*
 * Builds a round floating action button as a frame of stacked square children: a shadow view, a
 * fill view, a border view, a highlight view, a centered icon and a translucent disabled overlay,
 * added in that order so each later one draws above the earlier. All constructors end in init,
 * which reads styled attributes, may create an AccountEventDispatcher helper, and then creates the
 * children. fillColor and shadowColor hold the current colors, and defaultFillColor and
 * defaultShadowColor hold the values to restore. The callbacks in refreshSystemColor overwrite the
 * current colors, and applyColors then pushes them to the helper or straight to the fill and
 * shadow views.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.AccountEventDispatcher;
import com.torviria.widget.button.ButtonColorRes;
import com.torviria.widget.button.CategoryAdapter;

import touch.PkgDownloadState;

/**
 * 说明：VFabButton 按钮
 * 类属性：
 * app:vFabIcon 按钮图标
 * app:vFollowColor="true" 跟随色
 * app:vFabFillColor="#3478F6" 背景色
 * app:vFabIconSize="21dp" 设置图标尺寸。默认为-1（自适应图标尺寸）。
 * android:contentDescription 设置可读文本
 * app:vFabSize="46dp" 设置按钮尺寸
 * app:vShadowBackColorClicked 按下阴影色
 * app:vShadowColor 阴影色
 * app:vShadowDx 阴影横向偏移
 * app:vShadowDy 阴影纵向偏移
 * app:vShadowLimit 阴影半径
 * app:vShadowIsIntercept="true" 开关，是否拦截事件分发
 */
public class VFabButton extends FrameLayout {

    public float shadowLimit;
    public float shadowDy;
    public float shadowDx;
    public int shadowClickedColor;
    public int shadowColor;
    /**
     * When true, onInterceptTouchEvent takes every event away from the children and onTouchEvent
     * reports each event as consumed; defaults to true.
     */
    public boolean interceptTouch;
    public ImageView iconView;
    /**
     * Drawable last passed through setIcon; null hides iconView.
     */
    public Drawable icon;
    public View fillView;
    public View borderView;
    public View highlightView;
    public View disabledView;
    public VFabShadowView shadowView;
    private final static String TAG = "vbutton_6.0.2.4";
    /**
     * Context returned by ResMapManager.byRomVer in init; resources, theme colors and the shadow
     * view use this one rather than getContext().
     */
    public Context context;
    /**
     * Receives this view on ACTION_DOWN and again on up, outside or cancel in onTouchEvent.
     */
    public PkgDownloadState touchHelper;

    /**
     * Round drawable whose radius is half of fabSize, reused as the fill background; color changes
     * call setColor on it instead of rebuilding it.
     */
    public VRoundedCornerDrawable fabBackground;
    /**
     * Read first in init; when true the theme-color lookup is skipped and initHelper creates no
     * helper.
     */
    public boolean applyGlobalTheme;
    /**
     * Side length in pixels of every square child; 46dp unless vFabSize is set.
     */
    public int fabSize = 0;
    /**
     * -1 means the icon wraps its content; any other value is a square size in pixels.
     */
    public int iconSize = 0;
    public int fillColor;
    /**
     * Resource ids are kept so refreshNightModeColor can resolve the same colors again against the
     * current configuration; 0 means the attribute was a literal color or absent, and the theme
     * color is used instead.
     */
    public int shadowColorResId;
    public int fillColorResId;
    /**
     * Starts from the global setting and is replaced by vFollowColor in obtainAttributes.
     */
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Created only by initHelper; code that calls into it checks for null first, except
     * updateHelperFill and updateHelperShadow, whose callers make that check.
     */
    public AccountEventDispatcher absFabButtonHelper;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    public boolean lightEffectEnabled = VLightEffectUtils.getGlobalLightEffectEnabled(getContext());
    public boolean ambientLightSupported = VLightEffectUtils.isSupportNewAmbientLight();
    public boolean helperEnabled = true;

    public static float defaultScale = 0.7f;
    public String contentDescription = "";
    /**
     * Both flags are handed to the helper in initHelper; later changes to shadowShow go through
     * setFabShadowShow.
     */
    public boolean shadowShow = true;
    public boolean shadowAnimClose = false;
    /**
     * Let onConfigurationChanged re-resolve mode colors and re-run the system-color path; both
     * default to true.
     */
    public boolean shouldAutoRefreshModeColor;
    public boolean shouldAutoRefreshFollowColor;
    /**
     * Colors that setViewDefaultColor restores after a system or dynamic color has overwritten
     * fillColor and shadowColor; set from attributes, refreshNightModeColor and the explicit color
     * setters.
     */
    public int defaultFillColor;
    public int defaultShadowColor;

    public VFabButton(Context context) {
        this(context, null);
    }

    public VFabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 初始化辅助类
     */
    public void initHelper() {
        // The helper is created only when the isDomesticStyle16 check passes, the global theme is
        // off, helperEnabled is true, and light effect is both enabled and supported; otherwise
        // the plain fill drawable and VFabShadowView paint the button. It must run after
        // obtainAttributes because it reads shadowShow and shadowAnimClose.
        if (VRomVersionUtils.isDomesticStyle16(context) && !applyGlobalTheme && helperEnabled && lightEffectEnabled && ambientLightSupported) {
            absFabButtonHelper = new AccountEventDispatcher(context);
            absFabButtonHelper.o(lightEffectEnabled);
            absFabButtonHelper.l(shadowAnimClose);
            absFabButtonHelper.n(shadowShow);
        }
    }

    /**
     * 初始化无障碍
     */
    public void initAccessibility() {
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The node is rewritten only when contentDescription is non-empty: it is then
                // reported as a Button, with the click action added while enabled and removed
                // while disabled, so screen readers follow setFabEnabled.
                if (!TextUtils.isEmpty(contentDescription)) {
                    info.setContentDescription(contentDescription);
                    info.setClassName(Button.class.getName());
                    if (isEnabled()) {
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        });
    }

    /**
     *  获取属性
     */
    public final void obtainAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read through the mapped this.context, so init must assign that field
        // before calling here; a null array leaves every field at its initializer value.
        final TypedArray a = ResMapManager.obtainTypedArray(
                this.context, attrs, CategoryAdapter.VFabButton, defStyleAttr, defStyleRes);
        if (a == null) {
            return;
        }
        try {
            shadowLimit = a.getDimension(CategoryAdapter.VFabButton_vShadowLimit, VPixelUtils.dp2Px(15));
            shadowDx = a.getDimension(CategoryAdapter.VFabButton_vShadowDx, VPixelUtils.dp2Px(1));
            shadowDy = a.getDimension(CategoryAdapter.VFabButton_vShadowDy, VPixelUtils.dp2Px(8));
            // This resource color is the fallback for both fill and shadow color, replaced by the
            // theme main color unless the global theme applies.
            int themeColor = this.context.getResources().getColor(ButtonColorRes.r());
            if (!applyGlobalTheme) {
                themeColor = VThemeIconUtils.getThemeColor(this.context, "torviria.button.main_color", themeColor);
            }
            // The id is read separately from the color so that a configuration change can resolve
            // the same resource again; a literal color gives 0.
            fillColorResId = a.getResourceId(CategoryAdapter.VFabButton_vFabFillColor, 0);
            fillColor = a.getColor(CategoryAdapter.VFabButton_vFabFillColor, themeColor);
            defaultFillColor = fillColor;
            shadowColorResId = a.getResourceId(CategoryAdapter.VFabButton_vShadowColor, 0);
            shadowColor = a.getColor(CategoryAdapter.VFabButton_vShadowColor, themeColor);
            defaultShadowColor = shadowColor;
            shadowClickedColor = a.getColor(CategoryAdapter.VFabButton_vShadowBackColorClicked, Color.WHITE);
            interceptTouch = a.getBoolean(CategoryAdapter.VFabButton_vShadowIsIntercept, true);
            fabSize = (int) a.getDimension(CategoryAdapter.VFabButton_vFabSize, VPixelUtils.dp2Px(46));
            // When vFabIconSize is missing, getDimension returns the -1 default, which
            // ensureIconView treats as wrap content.
            iconSize = (int) a.getDimension(CategoryAdapter.VFabButton_vFabIconSize, -1);
            icon = a.getDrawable(CategoryAdapter.VFabButton_vFabIcon);
            followSystemColor = a.getBoolean(CategoryAdapter.VFabButton_vFollowColor, VThemeIconUtils.getFollowSystemColor());
            // The pressed shadow color defaults to white, so only a layout that sets some other
            // color makes the button clickable here.
            if (shadowClickedColor != Color.WHITE) {
                setClickable(true);
            }
            if(a.hasValue(CategoryAdapter.VFabButton_android_contentDescription)){
                contentDescription = a.getString(CategoryAdapter.VFabButton_android_contentDescription);
            }
            shadowShow = a.getBoolean(CategoryAdapter.VFabButton_vShadowShow, true);
            shadowAnimClose = a.getBoolean(CategoryAdapter.VFabButton_vShadowAnimClose, false);
            shouldAutoRefreshModeColor = a.getBoolean(CategoryAdapter.VFabButton_vShouldAutoRefreshModeColor, true);
            shouldAutoRefreshFollowColor = a.getBoolean(CategoryAdapter.VFabButton_vShouldAutoRefreshFollowColor, true);
        } finally {
            // Recycled in finally so the array is returned even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * 总视图
     */
    public final void ensureFillView() {
        // Square of fabSize at the frame's top-left. It gets no background here; its color arrives
        // later through applyColors or setFabFillColor. Its hit rect also bounds the touchable
        // area in onTouchEvent.
        if (fillView == null) {
            fillView = new View(getContext());
            fillView.setId(generateViewId());
            fillView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams fabParams = new LayoutParams(fabSize, fabSize);
            addView(fillView, fabParams);
        }
    }

    /**
     * 描边
     */
    public final void ensureBorderView() {
        // The border view is handed to the helper in updateHelper; without the helper it stays an
        // empty square.
        if (borderView == null) {
            borderView = new View(getContext());
            borderView.setId(generateViewId());
            borderView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams borderParams = new LayoutParams(fabSize, fabSize);
            addView(borderView, borderParams);
        }
    }

    /**
     * 更新辅助类
     */
    public final void updateHelper() {
        // Runs from onSizeChanged once this view has a positive size, and gives the fill and
        // border views to the helper. The color path then runs whether or not the helper exists.
        if (absFabButtonHelper != null) {
            absFabButtonHelper.c(fillView);
            absFabButtonHelper.k(fillView);
            absFabButtonHelper.b(borderView);
            absFabButtonHelper.g(borderView);
        }
        refreshSystemColor();
    }

    public AccountEventDispatcher getAbsFabButtonHelper() {
        return absFabButtonHelper;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * 禁用视图
     */
    public final void ensureDisabledView() {
        // White circle at 30% alpha, added last in init so it covers every other child; it starts
        // GONE, and setFabEnabled shows it while the button is disabled.
        if (disabledView == null) {
            final VRoundedCornerDrawable backgroundDrawable = new VRoundedCornerDrawable();
            backgroundDrawable.setCornerRadius(fabSize / 2.0f);
            backgroundDrawable.setSize(fabSize, fabSize);
            backgroundDrawable.setColor(Color.parseColor("#ffffff"));
            disabledView = new View(getContext());
            disabledView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            disabledView.setBackground(backgroundDrawable);
            disabledView.setAlpha(0.3f);
            disabledView.setVisibility(GONE);
            LayoutParams disabledParams = new LayoutParams(fabSize, fabSize);
            addView(disabledView, disabledParams);
        }
    }

    /**
     * 背景色
     */
    public final void ensureBackgroundDrawable() {
        // Must exist before the first color callback, because applyColors and setFabFillColor call
        // setColor on it without a null check.
        if (fabBackground == null) {
            fabBackground = new VRoundedCornerDrawable();
            fabBackground.setCornerRadius(fabSize / 2.0f);
            fabBackground.setSize(fabSize, fabSize);
            fabBackground.setColor(fillColor);
        }
    }

    /**
     * 阴影
     */
    public final void ensureShadowView() {
        // Added first in init, so it draws beneath the fill and every other child.
        if (shadowView == null) {
            shadowView = new VFabShadowView(context);
            shadowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams shadowParams = new LayoutParams(fabSize, fabSize);
            addView(shadowView, shadowParams);
        }
    }

    /**
     * 图标
     */
    public final void ensureIconView() {
        // Both branches call setIcon after iconView is assigned, so the vFabIcon drawable is
        // shown, or the view hidden when there is none, before the view is added centered.
        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams iconParams;
            if (iconSize == -1) {
                iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                setIcon(icon);
            } else {
                iconParams = new LayoutParams(iconSize, iconSize);
                setIcon(icon);
            }

            iconParams.gravity = Gravity.CENTER;
            addView(iconView, iconParams);
        }
    }

    /**
     * 高亮
     */
    public final void ensureHighlightView() {
        // Sits between the border and the icon in drawing order; nothing here gives it content.
        if (highlightView == null) {
            highlightView = new View(getContext());
            highlightView.setId(generateViewId());
            highlightView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams highlightParams = new LayoutParams(fabSize, fabSize);
            addView(highlightView, highlightParams);
        }
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Order matters: applyGlobalTheme and this.context feed obtainAttributes, the attributes
        // feed initHelper, and the children are added bottom to top as shadow, fill, border,
        // highlight, icon and disabled overlay.
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        this.context = ResMapManager.byRomVer(context);
        touchHelper = new PkgDownloadState();
        obtainAttributes(context, attrs, defStyleAttr, defStyleRes);
        initHelper();
        ensureShadowView();
        ensureBackgroundDrawable();
        ensureFillView();
        ensureBorderView();
        ensureHighlightView();
        ensureIconView();
        ensureDisabledView();
        initAccessibility();
    }

    public void refreshNightModeColor() {
        // Re-resolves both colors against the current resources so day or night variants are
        // picked up; a stored resource id wins, otherwise the theme color is used. The defaults
        // are updated too, but nothing is pushed to the views here; onConfigurationChanged relies
        // on refreshSystemColor for that.
        int themeColor = context.getResources().getColor(ButtonColorRes.r());
        if (!applyGlobalTheme) {
            themeColor = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color", themeColor);
        }

        if (fillColorResId != 0) {
            fillColor = context.getResources().getColor(fillColorResId);
            defaultFillColor = fillColor;
        } else {
            fillColor = themeColor;
            defaultFillColor = fillColor;
        }
        if (shadowColorResId != 0) {
            shadowColor = context.getResources().getColor(shadowColorResId);
            defaultShadowColor = shadowColor;
        } else {
            shadowColor = themeColor;
            defaultShadowColor = shadowColor;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "refreshNightModeColor-----mShadowColor:" + Integer.toHexString(shadowColor) + "-------mBackGroundColor:"
                    + Integer.toHexString(fillColor));
        }
    }

    /**
     * clip
     */
    public final void disableClipping() {
        // Runs on every layout so that shadows and effects drawn outside the button's bounds are
        // not cut off by this view or by its direct parent.
        setClipToPadding(false);
        setClipChildren(false);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipToPadding(false);
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    /**
     * 当系统 uimode 切换后，组件可以自动探测并进行更新
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.d(TAG,"fab onConfigurationChanged----mShouldAutoRefreshModeColor:" + shouldAutoRefreshModeColor+"---mShouldAutoRefreshFollowColor:"+shouldAutoRefreshFollowColor);
        // Colors are re-resolved first, so that any callback which restores the defaults uses the
        // values for the new configuration.
        if (shouldAutoRefreshModeColor) {
            refreshNightModeColor();
        }
        if (shouldAutoRefreshFollowColor) {
            refreshSystemColor();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch meant for the children to this view's onTouchEvent.
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        disableClipping();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            updateHelper();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button consumes nothing, so its events pass on to the views behind it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断触摸点是否在视图范围内
                float x = event.getX();
                float y = event.getY();
                Rect rect = new Rect();
                fillView.getHitRect(rect);
                // A touch that lands on the frame but outside fillView's square is refused on
                // ACTION_DOWN, and returning false there means the rest of that gesture is not
                // sent here. For example, with fabSize 46dp inside a wider frame, a press 50dp
                // from the left edge is rejected.
                if (!rect.contains((int) x, (int) y)) {
                    if (VLogUtils.sIsDebugOn){
                        VLogUtils.d(TAG,"touch point not on view");
                    }
                    return false;
                }
                touchHelper.c(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                // Up, outside and cancel all end the press, so touchHelper is released even when
                // the gesture is aborted; moves fall through unchanged.
                touchHelper.d(this);
                break;
        }
        // While intercepting, every event that reaches this point is consumed and the base View
        // click handling is skipped.
        if (interceptTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void updateHelperFill() {
        // The plain background is cleared first so it does not paint under what the helper draws;
        // callers must already have checked that the helper exists.
        if (fillView.getBackground() != null) {
            fillView.setBackground(null);
        }
        absFabButtonHelper.f(fillView, fillColor, fabSize, fabBackground);
    }

    public void applyIconSize(int iconSize, boolean isSetSize) {
        if (iconView != null) {
            this.iconSize = iconSize;
            LayoutParams iconParams;
            // Same sizing rule as ensureIconView: -1 wraps content, and any other value is a
            // square in pixels. Nothing happens before iconView exists.
            if (iconSize == -1) {
                iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                iconParams = new LayoutParams(this.iconSize, this.iconSize);
            }
            iconParams.gravity = Gravity.CENTER;
            iconView.setLayoutParams(iconParams);
            // Only setFabIconSize passes true, which also reveals an icon view that a null
            // drawable had hidden.
            if ((iconView.getVisibility() != View.VISIBLE) && isSetSize) {
                iconView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setHelperShadow(float radiusScale, float dx, float dy, float spread, float scale) {
        if (absFabButtonHelper != null) {
            //spread:扩展
            //scale:width*scale
            float shadowRadius = fabSize * scale * radiusScale / 2.0F;
            int shadowOffsetX = VPixelUtils.dp2Px(dx);
            int width = fabSize;
            int shadowOffsetY = VPixelUtils.dp2Px(dy);
            int shadowSpread = VPixelUtils.dp2Px(spread);
            absFabButtonHelper.p(this, shadowRadius, shadowOffsetX, width, shadowOffsetY, shadowSpread);
            invalidate();
        }
    }

    public final void updateHelperShadow() {
        // Precondition: the helper exists; applyColors and setFabShadowColor check this before
        // calling.
        absFabButtonHelper.d(this, shadowLimit, shadowColor, fabSize, shadowDy, shadowDx);
    }

    public void setFabBorderHLShow(boolean b) {
        if (absFabButtonHelper != null) {
            absFabButtonHelper.h(b);
        }
    }

    public void setFabEnabled(boolean b) {
        setEnabled(b);
        // The overlay's visibility tracks the enabled state, so the button looks dimmed while
        // disabled.
        if (disabledView != null) {
            disabledView.setVisibility(b ? GONE : View.VISIBLE);
        }
    }

    public void setFabFillColor(int color) {
        // An equal color is ignored. An explicit color also becomes the default, so a later
        // setViewDefaultColor callback keeps it instead of going back to the attribute color.
        if (this.fillColor != color) {
            VLogUtils.d(TAG,"setFabFillColor:" + Integer.toHexString(color));
            this.fillColor = color;
            this.defaultFillColor = color;
            fabBackground.setColor(color);
            if (absFabButtonHelper != null) {
                updateHelperFill();
            } else {
                fillView.setBackground(fabBackground);
            }
        }
    }

    public void setFabIconSize(int size) {
        applyIconSize(size, true);
    }

    public void setFabInnerShadowShow(boolean show) {
        if (absFabButtonHelper != null) {
            absFabButtonHelper.i(show);
        }
    }

    public void setFabShadowColor(int color) {
        // Equal colors are ignored and the default follows the explicit color; without the helper
        // the color goes straight to shadowView.
        if (this.shadowColor != color) {
            this.shadowColor = color;
            this.defaultShadowColor = color;
            if (absFabButtonHelper != null) {
                updateHelperShadow();
            } else if (shadowView != null) {
                shadowView.setShadowColor(this.shadowColor);
            }
        }
    }

    public void setFabShadowRadius(float r) {
        // r is given in dp and stored as pixels; without the helper the call changes nothing, not
        // even shadowLimit.
        if (absFabButtonHelper != null) {
            shadowLimit = VPixelUtils.dp2Px(r);
            absFabButtonHelper.q(this, shadowLimit);
            invalidate();
        }
    }

    public void setFabShadowShow(boolean show) {
        // shadowShow is recorded only when the helper exists, so a call made without one leaves
        // the field unchanged.
        if (absFabButtonHelper != null) {
            this.shadowShow = show;
            absFabButtonHelper.j(this, show);
        }
    }

    public void setFollowColor(boolean isFollowColor) {
        // Repeated calls with the same value skip the refresh.
        if (this.followSystemColor != isFollowColor) {
            this.followSystemColor = isFollowColor;
            refreshSystemColor();
        }
    }

    /**
     * 图标
     */
    public void setIcon(Drawable drawable) {
        // Ignored until iconView exists; ensureIconView calls it right after creating the view. A
        // null drawable hides the icon view.
        if (iconView != null) {
            icon = drawable;
            if (icon == null) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(icon);
            }
        }
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        // Takes effect from the next event in onInterceptTouchEvent and onTouchEvent.
        this.interceptTouch = interceptTouchEvent;
    }

    public void setOnFabClickListener(AccountEventDispatcher.FabClickListener l) {
    }

    /**
     * 刷新系统色
     */
    public void refreshSystemColor() {
        // Each callback overwrites both fillColor and shadowColor with one palette choice and
        // calls applyColors. All of them therefore need fabBackground and fillView to exist, and
        // shadowView too when there is no helper. The defaults stay untouched, which lets
        // setViewDefaultColor undo any of the others.
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                VThemeIconUtils.ISystemColorRom14.super.setSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "fabButton setSystemColorByDayModeRom14");
                }
                // Day mode uses the third palette entry for fill and shadow alike.
                fillColor = shadowColor = systemColor[2];
                applyColors();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "fabButton setSystemColorNightModeRom14");
                }
                // Night mode passes that same palette entry through overlayColorWhite for both
                // colors.
                fillColor = VThemeIconUtils.overlayColorWhite(systemColor[2]);
                shadowColor = VThemeIconUtils.overlayColorWhite(systemColor[2]);
                applyColors();
            }

            @Override
            public void setViewDefaultColor() {
                if (VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"fabButton setViewDefaultColor");
                }
                fillColor = defaultFillColor;
                shadowColor = defaultShadowColor;
                applyColors();
            }

            @Override
            public void setMyDynamicColor() {
                if (VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"fabButton setMyDynamicColor");
                }
                // Dynamic colors use the primary type, at index 40 by day and index 80 at night.
                fillColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                shadowColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                applyColors();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"fabButton setMyDynamicColorNightMode");
                }
                fillColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                shadowColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                applyColors();
            }
        }, 0);
    }

    public final void applyColors() {
        // The drawable's color is updated in both branches: the helper branch hands it to the
        // helper through updateHelperFill, and the other branch sets it as the fill background.
        fabBackground.setColor(fillColor);
        if (absFabButtonHelper != null) {
            updateHelperShadow();
            updateHelperFill();
        } else {
            fillView.setBackground(fabBackground);
            shadowView.setShadowColor(shadowColor);
        }
    }
}
