/*
 * A horizontal menu bar built on LinearLayout: it shows menu items in a RecyclerView inside a
 * width-limited container, and moves items beyond maxItemCount into a VListPopupWindow reached
 * through one extra bar entry. Items are collected with addMenuItem, and refreshMenu sorts and
 * splits them into visibleItems and moreItems and hands visibleItems to MenuAdapter.
 * onBindViewHolder then sizes each item from the measured container width and wires clicks to
 * selectMenuItem and the notify methods that call MenuListener. talraLinType picks the floating
 * path (0) or the immersive path (1) for padding, corners, blur, shadow and item widths, and
 * responsiveState is re-read on every configuration change before the methods that depend on it
 * run. Background, blur and elevation are all applied to recyclerViewContainer, never to the bar
 * itself.
 */
package com.torviria.widget.vlinearmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.DeviceIdProvider;
import app.popup.PopupStyleHelper;
import app.popup.SharedPopupStyle;

import animation2.AnimationHelper;

import blur.BlurEffectListener;
import blur.BlurParams;
import blur.BlurSpec;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewShadowUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.popup.VListPopupWindow;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import grid.GridManager;
import gridrule.GridRule;
import gridrule.GridRuleProvider;

import app.talralin.ColorIds;
import app.talralin.DimenIds;
import app.talralin.DrawableIds;
import app.talralin.HoverTargetManager;
import app.talralin.LayoutResources;
import app.talralin.TalraLinUtils;
import app.talralin.MenuBase;
import app.talralin.MenuItemHelper;
import app.talralin.StyleResources;
import app.talralin.StyleableResources;
import app.talralin.ViewIds;

import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;
import responsive.grid.GridLayoutSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VTalraLinView extends LinearLayout
		implements VThemeIconUtils.ISystemColorRom14, Choreographer.FrameCallback, ViewTreeObserver.OnGlobalLayoutListener, GridRuleProvider {
	/**
	 * Width in dp, not pixels: the immersive text layout passes it through dp2Px, so it is 81 dp
	 * overseas and 74 dp otherwise.
	 */
	public static final int defaultItemTextMaxWidth = VRomVersionUtils.isOverSeas() ? 81 : 74;
	public int menuItemTitleTintRes;
	public boolean updateShadowByAnimation;
	public Drawable moreIconDrawable;
	public int maxFontLevel;
	public MenuListener menuListener;
	public int popMaxWidth;
	public int popMinWidth;
	public boolean isLandPopup;
	public int popVerticalOffset;
	public int popHorizontalOffset;
	/**
	 * Used only while popVerticalOffset is 0. A non-zero value here then beats the dimension
	 * resource supplied by the shared popup style.
	 */
	public int popVerticalOffsetOverride;
	public WindowManager windowManager;
	/**
	 * Used only while popHorizontalOffset is 0, with the same precedence as
	 * popVerticalOffsetOverride.
	 */
	public int popHorizontalOffsetOverride;
	public VListPopupWindow popupWindow;
	/**
	 * Bottom inset used in place of the system bar height whenever fitSystemBarHeight is false.
	 */
	public int customBottomPadding;
	/**
	 * 记录弹窗显示时的窗口状态
	 */
	public int lastWindowStatus;
	/**
	 * The views below are created by initViews from the inflated container layout and are non-null
	 * once the constructor returns.
	 */
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public NestedScrollLayout nestedScrollLayout;
	public VTalraLinMaxWidthLayout recyclerViewContainer;
	public MenuAdapter adapter;
	public int uiMode;
	public View dimLayer;
	public View dimLayerLeft;
	/**
	 * 菜单项最小宽度
	 */
	public int menuItemMinWidth;
	public int backgroundResId;
	public Drawable customBackground;
	public ColorStateList menuIconTint;
	public int menuItemIconTintRes;
	public ColorStateList menuTitleTint;
	/**
	 * Kept in dp. setItemTextMaxDisplayWidth changes it only under the domestic 16 style.
	 */
	public int itemTextMaxDisplayWidth = defaultItemTextMaxWidth;
	/**
	 * Cleared for good by setMaxItems. While true, onConfigurationChanged recomputes maxItemCount
	 * and rebuilds the menu when the count changes.
	 */
	public boolean autoMaxItems = true;
	public Context context = null;
	/**
	 * Full item list as added. sortAndSplitItems sorts it in place by l(), so its order is not
	 * insertion order after a refresh.
	 */
	public List<a_2> menuItems = new ArrayList<>();
	/**
	 * What the bar shows. When overflowing, it holds the first maxItemCount - 1 items plus one
	 * extra entry that opens the popup.
	 */
	public List<a_2> visibleItems = new ArrayList<>();
	/**
	 * Items moved into the popup. Popup click positions are resolved against this list.
	 */
	public List<a_2> moreItems = new ArrayList<>();
	/**
	 * Adapter view type: 1 uses iconOnlyLayoutId, 2 titleRightLayoutId, 3 titleBottomLayoutId.
	 */
	public int itemLayoutUIMode = 3;
	public int iconOnlyLayoutId = 0;
	public int titleBottomLayoutId = 0;
	public int titleRightLayoutId = 0;
	/* 是否自动设置 item默认图标和文本 tint颜色 */
	public boolean autoIconTint = true;
	public boolean autoTitleTint = true;
	public String moreItemTitle = null;
	public int itemSpace = 0;
	public boolean isOverflow = false;
	/**
	 * 0 clears every check on a click, 1 checks only the clicked item, 2 toggles each item on its
	 * own; see selectMenuItem.
	 */
	public int menuChoiceMode = 0;
	public boolean showPopItemIcon = true;
	public int popupAnimationStyle = 0;
	public Drawable popupBackground = null;
	/**
	 * Applied as RecyclerView padding only for talraLinType 0, and subtracted from the item base
	 * width in the same case.
	 */
	public int paddingStart = 0;
	public int paddingEnd = 0;
	public int cornerRadius = 0;
	// 沉浸态菜单窗口的圆角
	public int immersiveCornerRadius = 0;
	/**
	 * When true, readAttributes and onConfigurationChanged take cornerRadius from TalraLinUtils
	 * and ignore the cornerRadius attribute.
	 */
	public boolean filletEnable = true;
	public int dimLayerEndColor = ColorIds.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;
	public boolean applyGlobalTheme = false;
	public boolean cardStyle = false;
	/**
	 * If either override is non-zero, setBackgroundColors uses both, so setting only one of them
	 * turns the other color into 0.
	 */
	public int solidColorOverride = 0;
	public int strokeColorOverride = 0;
	public boolean nightModeFollowConfigurationChange = true;
	public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
	public boolean useLandStyleWhenOrientationLand = false;
	public HoverTargetManager hoverHelper = new HoverTargetManager(this);
	public boolean fitSystemBarHeight = false;
	/**
	 * Last navigation bar insets seen by onApplyWindowInsets; getBottomInset reads its bottom.
	 */
	public Rect systemBarRect = new Rect();
	public int materialUIMode = 0;
	public boolean supportCustomBackgroundBlur = false;
	public BlurParams blurParams = new BlurParams();
	/**
	 * Result of the last blur callback. setVTalraLinViewBlureAlpha changes the material alpha only
	 * while it is true.
	 */
	public boolean blurSuccess = false;
	public boolean viewBlurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext());
	/**
	 * Last visibility passed to onVisibilityChanged, which may come from an ancestor;
	 * resetElevationShadow does nothing unless it is VISIBLE.
	 */
	public int dispatchVisibility = 0;
	/**
	 * Visible rect the shadow was last set up for; an equal rect skips the shadow work.
	 */
	public Rect shadowRect = new Rect();
	/**
	 * Real display size, filled on first use and then reused.
	 */
	public Rect screenRect = new Rect();
	public boolean supportAutoAdjustItemWidth = false;
	/**
	 * Whether content overflows toward each side. Both the scroll listener and onBindViewHolder
	 * write these, and they decide the dim layers and nested scrolling.
	 */
	public boolean leftOverflow = false;
	public boolean rightOverflow = false;
	/**
	 * Adaptive width computed in onMeasure and read by onBindViewHolder as the container width
	 * under the domestic 16 floating style.
	 */
	public int domesticContentWidth = 0;
	public float romVersion;
	public int talraLinType;
	public ResponsiveState responsiveState;
	public int maxItemCount;
	public boolean avoidanceBar;
	/**
	 * Floor for the bottom inset that getBottomInset applies to the immersive type in gesture
	 * mode.
	 */
	public int defaultSystemBarHeight;
	public b_2 viewAnimationManager;

	public boolean isApplyGlobalTheme() {
		return VGlobalThemeUtils.isApplyGlobalTheme(context);
	}

	public VTalraLinView(Context context) {
		this(context, null);
	}

	/**
	 * Field initializers such as viewBlurEnabled and hoverHelper run before this body, so they see
	 * the view but not the attributes.
	 */
	public VTalraLinView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, StyleResources.VTalraLin_Widget);
		VLogUtils.i("VTalraLinView", "VTalraLinView: vlinearmenu_6.0.2.4-周三 下午 2025-11-19 20:31:37.284 CST +0800");
		// Stored before anything else because readAttributes, initViews and the ROM and grid
		// lookups all read this.context.
		this.context = context;
		this.romVersion = VRomVersionUtils.getMergedRomVersion(context);
		// Default type from the ROM version; readAttributes can still override it with the
		// vTalraLinType attribute.
		this.talraLinType = TalraLinUtils.getTalraLinType(this.getRomVersion());
		this.applyGlobalTheme = isApplyGlobalTheme();
		this.responsiveState = ResponsiveStateUtils.getResponsiveState(this.context);
		// Initial visible-item limit. onConfigurationChanged recomputes it while autoMaxItems is
		// true.
		maxItemCount = MenuBase.getMaxItemCount(context, this.responsiveState);
		this.avoidanceBar = TalraLinUtils.isNotMergedRom(this.context);
		this.defaultSystemBarHeight = VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_default_adaptersystembar_height_rom13_5);
		// Must run before initViews, which reads backgroundResId, the paddings, dimLayerEndColor
		// and talraLinType.
		readAttributes(attrs, 0, StyleResources.VTalraLin_Widget);
		initViews();
		// 补齐 dispatchVisibility
		this.dispatchVisibility = getVisibility();
		// The hover helper needs the RecyclerView created by initViews, so it is wired only after
		// that.
		this.hoverHelper.setRecyclerView(recyclerView);
		this.hoverHelper.ensureScene();
		// The animation manager is built after the hover helper is set up, because it is given
		// that helper right away.
		this.viewAnimationManager = new b_2(this);
		this.viewAnimationManager.o(this.hoverHelper);
		VReflectionUtils.setNightMode(this, 0);
		VThemeIconUtils.setSystemColorOS4(this.context, followSystemColor, this);
		TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.4");
		TorviRiaDebugUtils.setTorviRiaDebugUtils(this, true, "GridView");

		/* 设置空点击事件监听，消费点击事件 */
		VViewUtils.setOnClickListener(this, new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Grid attributes go to GridManager last, once the view is fully built.
		readAttributesOf(attrs, 0, 0);
	}

	private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Every read must happen before recycle below; the global-theme block after it works only
		// on ids already resolved.
		final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleableResources.VTalraLinView, defStyleAttr, defStyleRes);
		this.useLandStyleWhenOrientationLand = obtainStyledAttributes.getBoolean(StyleableResources.VTalraLinView_isUseLandStyleWhenOrientationLand, false);
		this.fitSystemBarHeight = obtainStyledAttributes.getBoolean(StyleableResources.VTalraLinView_isTalraLinViewFitSystemBarHeight, false);
		this.cardStyle = obtainStyledAttributes.getBoolean(StyleableResources.VTalraLinView_vIsCardStyle, false);
		// An explicit vTalraLinType attribute overrides the type derived from the ROM version.
		this.talraLinType = obtainStyledAttributes.getInt(StyleableResources.VTalraLinView_vTalraLinType, this.talraLinType);
		this.iconOnlyLayoutId = obtainStyledAttributes.getResourceId(StyleableResources.VTalraLinView_icon_only_itemLayout, LayoutResources.torviria_vlinearmenu_icon_only_item_rom13_5);
		this.titleBottomLayoutId = obtainStyledAttributes.getResourceId(StyleableResources.VTalraLinView_title_buttom_itemLayout, LayoutResources.torviria_vlinearmenu_title_bottom_item_float_rom13_5);
		this.titleRightLayoutId = obtainStyledAttributes.getResourceId(StyleableResources.VTalraLinView_title_right_itemLayout, LayoutResources.torviria_vlinearmenu_title_right_item_rom13_5);
		this.backgroundResId = obtainStyledAttributes.getResourceId(StyleableResources.VTalraLinView_android_background, DrawableIds.torviria_vlinearmenu_background_rom13_5);
		// The attribute id (0 when absent) goes through MenuBase together with the ROM version,
		// which yields the color resource actually used.
		this.menuItemIconTintRes = MenuBase.resolveIconNormalColor(this.context, this.romVersion, obtainStyledAttributes.getResourceId(StyleableResources.VTalraLinView_menuItemIconTint, 0));
		this.menuItemTitleTintRes = MenuBase.resolveTextNormalColor(this.context, this.romVersion, obtainStyledAttributes.getResourceId(StyleableResources.VTalraLinView_menuItemTitleTint, 0));

		// buildTintList returns null for an unavailable id, so either tint may start out null.
		this.menuIconTint = buildTintList(this.context, menuItemIconTintRes);
		this.menuTitleTint = buildTintList(this.context, menuItemTitleTintRes);

		// Dimension attributes are cut to int by the cast; the defaults are already whole pixels.
		this.itemSpace = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_vitemSpace, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_item_space_rom13_5));
		this.paddingStart = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_paddingStart, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_item_first_padding_start_rom13_5));
		this.paddingEnd = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_paddingEnd, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_item_end_padding_end_rom13_5));
		this.moreIconDrawable = obtainStyledAttributes.getDrawable(StyleableResources.VTalraLinView_iconmore);

		this.popMaxWidth = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_pop_maxPopWidth, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_pop_item_maxWidth_rom13_5));
		this.popMinWidth = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_pop_minPopWidth, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_pop_item_minWidth_rom13_5));
		this.popVerticalOffset = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_pop_verticalOffset, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_pop_verticalOffset_rom13_5));
		this.popHorizontalOffset = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_pop_horizontalOffset, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_pop_horizontalOffset_rom13_5));

		popupBackground = obtainStyledAttributes.getDrawable(StyleableResources.VTalraLinView_pop_Background);
		this.filletEnable = obtainStyledAttributes.getBoolean(StyleableResources.VTalraLinView_filletEnable, true);
		// With filletEnable the cornerRadius attribute is ignored and the radius comes from
		// TalraLinUtils.
		if (filletEnable) {
			this.cornerRadius = TalraLinUtils.getCornerFillet(context, true);
		} else {
			this.cornerRadius = (int) obtainStyledAttributes.getDimension(StyleableResources.VTalraLinView_cornerRadius, VResUtils.getDimensionPixelSize(this.context, DimenIds.torviria_vlinearmenu_corner_radius_leve1_rom13_5));
		}
		/*沉浸态菜单窗口的圆角*/
		immersiveCornerRadius = TalraLinUtils.getCornerRadius(context);
		boolean canSelect = obtainStyledAttributes.getBoolean(StyleableResources.VTalraLinView_canSelect, false);
		// Without an explicit menuChoiceMode, canSelect true gives single choice (1) and false
		// gives 0.
		this.menuChoiceMode = obtainStyledAttributes.getInt(StyleableResources.VTalraLinView_menuChoiceMode, canSelect ? 1 : 0);
		//读取自定义最大字号，默认读取自动
		maxFontLevel = TalraLinUtils.getMaxItemCount(context, this.responsiveState);
		maxFontLevel = obtainStyledAttributes.getInteger(StyleableResources.VTalraLinView_maxFontLevel, maxFontLevel);

		obtainStyledAttributes.recycle();

		// Under a global theme, both tint resources are swapped for the theme's menu color, and
		// one list is built with the color at 30% alpha in its first two entries and full color in
		// the last. Icons and titles share that list.
		if (applyGlobalTheme) {
			this.menuItemIconTintRes = VGlobalThemeUtils.getGlobalIdentifier(context, menuItemIconTintRes, true,
					"text_menu_color");
			this.menuItemTitleTintRes = VGlobalThemeUtils.getGlobalIdentifier(context, menuItemTitleTintRes,
					true, "text_menu_color");
			int color = VResUtils.getColor(context, menuItemIconTintRes);
			int colorPlusAlpha = VViewUtils.colorPlusAlpha(color, 0.3f);
			menuIconTint = VViewUtils.generateStateListColors(colorPlusAlpha, colorPlusAlpha, color);
			menuTitleTint = menuIconTint;
		}
	}

	private void initViews() {
		// Horizontal with children centered, so the inflated container sits in the middle when it
		// is narrower than the bar.
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBaselineAligned(false);
		// Inflated with attach=true, so the container, RecyclerView, dim layers and scroll layout
		// become children and the findViewById calls below resolve.
		LayoutInflater.from(this.context).inflate(LayoutResources.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);
		recyclerViewContainer = (VTalraLinMaxWidthLayout) findViewById(ViewIds.vlinearmenuview_recyclerview_container);
		recyclerView = (RecyclerView) findViewById(ViewIds.vlinearmenuview_recyclerview);
		// The list is hidden from accessibility, and its delegate clears the class name and the
		// click action so that only the items themselves are announced.
		VViewUtils.setImportantForAccessibility(this.recyclerView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		this.recyclerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
				info.setClassName("");
				info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
				super.onInitializeAccessibilityNodeInfo(host, info);
			}
		});
		// Installs the layout manager and adapter before the scroll listener and dim layers are
		// set up.
		refreshRecyclerView();
		dimLayerLeft = findViewById(ViewIds.vlinearmenuview_dim_layer_left);
		dimLayer = findViewById(ViewIds.vlinearmenuview_dim_layer);
		nestedScrollLayout = (NestedScrollLayout) findViewById(ViewIds.vlinearmenuview_nested_scroll_layout);
		// Needs both dim views found above, since it puts a gradient on each.
		setDimLayerEndColor(dimLayerEndColor);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				super.onScrolled(view, dx, dy);
				// The first flag is whether content remains past the start edge (left in LTR,
				// right in RTL), the second whether it remains past the end edge. They drive the
				// left and right dim layers.
				boolean canScrollHorizontally = recyclerView.canScrollHorizontally(VDisplayUtils.isRtl(context) ? 1 : -1);
				boolean canScrollHorizontally2 = recyclerView.canScrollHorizontally(!VDisplayUtils.isRtl(context) ? 1 : -1);
				setDimLayerVisibility(canScrollHorizontally, canScrollHorizontally2);
				// When the list cannot scroll either way, nothing changes; otherwise a relayout of
				// the container is posted so it runs after this scroll callback.
				if (!canScrollHorizontally2 && !canScrollHorizontally) {
					return;
				}
				recyclerViewContainer.post(new Runnable() {
					@Override
					public void run() {
						recyclerViewContainer.requestLayout();
					}
				});
			}
		});
		// Only the night-mode bits are kept, so onConfigurationChanged reacts to day/night
		// switches and ignores other uiMode changes.
		this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			@SuppressLint("NotifyDataSetChanged")
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
									   int oldRight, int oldBottom) {
				// Only width changes matter: item widths come from the container width, so every
				// item is rebound then, and a height-only change is ignored.
				Rect oldPosition = new Rect(oldLeft, oldTop, oldRight, oldBottom);
				Rect newPosition = new Rect(left, top, right, bottom);
				if (oldPosition.width() == newPosition.width()) {
					return;
				}
				if (adapter == null) {
					return;
				}
				adapter.notifyDataSetChanged();
			}
		});
		// MenuBase builds the drawable from backgroundResId, and setBackgroundFinal puts it on the
		// container, not on this view.
		setBackgroundFinal(MenuBase.createItemBackground(this, backgroundResId));
	}

	/**
	 * Called on every measure pass, so the bottom padding follows the current insets. For the
	 * immersive type the inset goes on the container, with the bar's own bottom padding set to 0;
	 * for the floating type it is the reverse.
	 */
	private int measureWithInsets(int heightMeasureSpec) {
		int minimumHeight = getSuggestedMinimumHeight();
		int bottomInset = getBottomInset(VNavigationBarUtils.getGestureMode(context));
		minimumHeight += bottomInset;
		if (talraLinType == 1) {
			VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
			VViewUtils.setPaddingRelative(recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomInset);
		} else {
			VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomInset);
			VViewUtils.setPaddingRelative(recyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
		}
		// The mode is kept and the size raised to at least the inset-adjusted minimum. Example: a
		// 200 px spec with a 150 px minimum and a 60 px inset gives 210 px.
		return MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(heightMeasureSpec), minimumHeight), MeasureSpec.getMode(heightMeasureSpec));
	}

	/**
	 * 根据栅格布局、设备类型和分屏状态计算菜单宽度
	 */
	private int getAdaptiveGridWidth() {
		ResponsiveState state = ResponsiveStateUtils.getResponsiveState(context);
		GridLayoutSpec gridLayout = state.getGridLayout();
		int gridWidth;
		int normalMargin;
		int splitScreenMargin;
		// Grid layouts 2, 4 and 8 each pick a width dimension, a normal margin and a split margin;
		// every other case sets all three to -1, and the end of the method turns that into
		// calculateMaxContentWidth(0).
		if (gridLayout != null) {
			VLogUtils.d("VTalraLinView",
					"getAdaptiveGridWidth, gridLayout.getLayout()=" + gridLayout.getLayout() + ", mResponsiveState.mDeviceType =" + state.deviceType);
			if (gridLayout.getLayout() == 2) {
				gridWidth = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_small_vlinearmenu_width_rom16_0);
				normalMargin = VPixelUtils.dp2Px(context, 40.0F);
				splitScreenMargin = VPixelUtils.dp2Px(context, 48.0F);
			} else if (gridLayout.getLayout() == 4) {
				if (state.deviceType == 2) {
					gridWidth = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_large_vlinearmenu_width_rom16_0);
					normalMargin = VPixelUtils.dp2Px(context, 48.0F);
				} else {
					gridWidth = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_medium_vlinearmenu_width_rom16_0);
					normalMargin = VPixelUtils.dp2Px(context, 40.0F);
				}
				splitScreenMargin = VPixelUtils.dp2Px(context, 48.0F);
			} else if (gridLayout.getLayout() == 8) {
				gridWidth = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_large_vlinearmenu_width_rom16_0);
				normalMargin = VPixelUtils.dp2Px(context, 48.0F);
				splitScreenMargin = VPixelUtils.dp2Px(context, 60.0F);
			} else {
				gridWidth = -1;
				normalMargin = -1;
				splitScreenMargin = -1;
			}
		} else {
			gridWidth = -1;
			normalMargin = -1;
			splitScreenMargin = -1;
		}
		int screenWidth = VDeviceUtils.getScreenWidth(context);
		VLogUtils.d("VTalraLinView",
				"screenWidth =" + screenWidth + ", normalMargin =" + normalMargin + ", barExcessWidth ="
						+ (VReflectionUtils.isOverSeas() ? VPixelUtils.dp2Px(11.0F) : VPixelUtils.dp2Px(context, 10.0F))
						+ ", gridWidth =" + gridWidth + ", splitScreenMargin =" + splitScreenMargin);
		VLogUtils.d("VTalraLinView", "mResponsiveState.mWindowStatus =" + state.windowStatus);
		ViewParent parent = getParent();
		if (parent instanceof ViewGroup) {
			int parentWidth = ((ViewGroup) parent).getWidth();
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			if (layoutParams != null) {
				// With all values at -1 this is -2, which never exceeds a positive parent width,
				// so the fallback below is reached.
				int requestWidth = gridWidth + normalMargin;
				VLogUtils.d("VTalraLinView", "getAdaptiveGridWidth requestWidth = " + requestWidth + ", parentWidth = " + parentWidth);
				// A parent narrower than width plus margin wins. Example: gridWidth 1100 and
				// margin 120 against a 1000 px parent give 880, and a result of 0 or less falls
				// back to the content width.
				if (parentWidth > 0 && requestWidth > parentWidth) {
					int width = parentWidth - normalMargin;
					VLogUtils.d("VTalraLinView",
							"getAdaptiveGridWidth kuanduxiaoyufubujvkuandu, gridWidth = parentWidth - normalMargin, gridWidth ="
									+ width);
					return width <= 0 ? calculateMaxContentWidth(0) : width;
				}
			}
		}
		int deviceType = state.deviceType;
		if (deviceType == 8) {
			int windowStatus = state.windowStatus;
			// Any bit in 0xf0, except windowStatus exactly 16, takes the branch the log labels
			// split screen. Device type 8 then takes screen width minus the split margin outright.
			if ((windowStatus & 0xf0) != 0 && windowStatus != 16) {
				gridWidth = screenWidth - splitScreenMargin;
				VLogUtils.d("VTalraLinView",
						"getAdaptiveGridWidth splitScreen, foldable unfold, gridWidth =" + gridWidth);
			}
		} else if (deviceType == 1 || deviceType == 4 || deviceType == 2) {
			int windowStatus = state.windowStatus;
			// Other device types are only narrowed. Example: screen 1200, split margin 144,
			// gridWidth 1100 gives needWidth 1056, so 1056 is used, while a gridWidth of 900 would
			// stay 900.
			if ((windowStatus & 0xf0) != 0 && windowStatus != 16) {
				int needWidth = screenWidth - splitScreenMargin;
				if (gridWidth > needWidth) {
					gridWidth = needWidth;
				}
				VLogUtils.d("VTalraLinView",
						"getAdaptiveGridWidth splitScreen, phone or tablet, gridWidth =" + gridWidth
								+ ", needWidth =" + needWidth);
			}
		}
		if (gridWidth == -1) {
			gridWidth = calculateMaxContentWidth(0);
		}
		VLogUtils.d("VTalraLinView", "getAdaptiveGridWidth final gridWidth = " + gridWidth);
		return gridWidth;
	}

	@Override
	public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
		return super.dispatchApplyWindowInsets(insets);
	}

	@Override
	public WindowInsets onApplyWindowInsets(WindowInsets insets) {
		// The insets are read after the default handling, and the same object is returned so that
		// dispatch to children is unchanged.
		WindowInsets dispatchApplyWindowInsets = super.onApplyWindowInsets(insets);
		StringBuffer sb = new StringBuffer();
		sb.append("fitSystemBarHeight  = " + fitSystemBarHeight + ";");
		sb.append("avoidanceBar  = " + avoidanceBar + ";");
		sb.append("talraLinType  = " + talraLinType + ";");
		sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
		sb.append("curRect  = " + systemBarRect + ";");
		Rect rect = new Rect();
		// Navigation bar insets on R and later, the system window insets as Insets on Q, and the
		// four legacy getters before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Insets navigationBarInsets = dispatchApplyWindowInsets.getInsets(WindowInsets.Type.navigationBars());
			rect.set(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Insets sys = dispatchApplyWindowInsets.getSystemWindowInsets();
			rect.set(sys.left, sys.top, sys.right, sys.bottom);
		} else {
			rect.set(dispatchApplyWindowInsets.getSystemWindowInsetLeft(),
					dispatchApplyWindowInsets.getSystemWindowInsetTop(),
					dispatchApplyWindowInsets.getSystemWindowInsetRight(),
					dispatchApplyWindowInsets.getSystemWindowInsetBottom());
		}
		sb.append("toRect  = " + rect + ";");
		VLogUtils.i("VTalraLinView", "onApplyWindowInsets: " + "sb = " + sb);
		// Layout is requested only when the rect changed, so repeated identical dispatches cost no
		// relayout.
		if (systemBarRect.equals(rect)) {
			return dispatchApplyWindowInsets;
		}
		systemBarRect.set(rect);
		requestLayout();
		return dispatchApplyWindowInsets;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clipping is turned off on the parent, on this view and on the container, so the
		// container can draw past these bounds, where its elevation shadow falls.
		VViewUtils.setClipChildrenClipToPadding(getParent(), false);
		VViewUtils.setClipChildrenClipToPadding(this, false);
		VViewUtils.setClipChildrenClipToPadding(recyclerViewContainer, false);
		// Height and container max width are refreshed against the state at attach time, before
		// the insets are re-read.
		updateMinimumHeight(talraLinType);
		requestInsetsRefresh();
		// Paired with the removal in onDetachedFromWindow. Each global layout schedules a shadow
		// refresh through doFrame.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		updateHoverEffect();
	}

	@Override
	public void onDetachedFromWindow() {
		// Removed before super so that no further layout callbacks reach a detached view.
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		releaseHoverEffect();
		super.onDetachedFromWindow();
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		// Runs on the frame posted by onGlobalLayout, so the shadow is set up after layout has
		// placed the container.
		resetElevationShadow();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bottom padding and minimum height are fixed first, so the width pass below measures
		// with them in place.
		int heightSpec = measureWithInsets(heightMeasureSpec);
		// Under the domestic 16 floating style, the width spec is replaced by the adaptive grid
		// width with its mode kept, and that width is saved in domesticContentWidth for
		// onBindViewHolder.
		super.onMeasure(VRomVersionUtils.isDomesticStyle16(getContext()) && talraLinType == 0
				? MeasureSpec.makeMeasureSpec(domesticContentWidth = getAdaptiveGridWidth(), MeasureSpec.getMode(widthMeasureSpec))
				: widthMeasureSpec, heightSpec);
		updateHoverEffect();
	}

	/**
	 * 如果想避开手势混合导航区域，开启此方法<br/>
	 * 如果需要实时刷新开启的状态，请调用{@link #requestInsetsRefresh()}
	 */
	public void setFitSystemBarHeight(boolean fitSystemBarHeight) {
		this.fitSystemBarHeight = fitSystemBarHeight;
		requestInsetsRefresh();
	}

	/**
	 * 刷新{@link #setFitSystemBarHeight(boolean)}开启的逻辑
	 */
	public void requestInsetsRefresh() {
		// With the flag off, getBottomInset returns customBottomPadding, so a relayout is enough.
		if (!fitSystemBarHeight) {
			requestLayout();
			return;
		}
		View rootView = getRootView();
		if (rootView == null) {
			return;
		}
		// Null before the view is attached; the method then returns quietly and onAttachedToWindow
		// calls it again.
		WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(rootView);
		if (rootWindowInsets == null) {
			return;
		}
		// Re-dispatching the root insets runs onApplyWindowInsets again, which refreshes
		// systemBarRect.
		ViewCompat.dispatchApplyWindowInsets(rootView, rootWindowInsets);
	}

	/**
	 * 获取避开导航条或手势条的底部高度
	 *
	 * @param gestureMode {@link VNavigationBarUtils#getGestureMode(Context)}
	 */
	public final int getBottomInset(int gestureMode) {
		// Example: fitSystemBarHeight off and customBottomPadding 24 gives 24 no matter what the
		// system bars are.
		if (!fitSystemBarHeight) {
			return customBottomPadding;
		}
		int bottom = systemBarRect.bottom;
		// Only for the immersive type in gesture mode with avoidanceBar and adaptive width, the
		// inset is raised to at least defaultSystemBarHeight. Example: a 0 px bar with a 48 px
		// default gives 48.
		if (talraLinType == 1 && gestureMode > 0 && avoidanceBar && needsAdaptiveWidth()) {
			bottom = Math.max(systemBarRect.bottom, defaultSystemBarHeight);
		}
		return bottom;
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// changedView may be an ancestor, so this records what actually reached the bar, not just
		// its own setVisibility.
		this.dispatchVisibility = visibility;
		if (VLogUtils.sIsDebugOn) {
			VLogUtils.i("VTalraLinView", hashCode() + "-onVisibilityChanged: changedView = " + changedView + "; dispatchVisibility = " + this.dispatchVisibility + ";curView = " + getVisibility());
		}
		resetElevationShadow();
	}

	@Override
	public void onGlobalLayout() {
		// The frame callback is this view; a delay of 0 means the next frame.
		Choreographer.getInstance().postFrameCallbackDelayed(this, getRefreshShadowDelay());
	}

	/**
	 * Returns 0 here, so the shadow refresh waits exactly one frame; a subclass may override it to
	 * wait longer.
	 */
	public long getRefreshShadowDelay() {
		return 0L;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Refreshed first: the item count, minimum height, corner and landscape popup checks below
		// all read it.
		this.responsiveState = ResponsiveStateUtils.getResponsiveState(this.context);
		int configurationUI = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// Colors are rebuilt only on a real day/night switch, and only while following
		// configuration changes is enabled.
		if (this.nightModeFollowConfigurationChange && uiMode != configurationUI) {
			this.uiMode = configurationUI;

			setDimLayerEndColor(dimLayerEndColor);
			updateBackgroundColorByTheme();
			// Tints set by hand through setMenuIconTint or setMenuTitleTint turn the auto flags
			// off, so they survive theme switches.
			if (autoIconTint) {
				menuIconTint = buildTintList(this.context, menuItemIconTintRes);
				tintPopupItems(popupWindow, menuIconTint);
			}
			if (autoTitleTint) {
				menuTitleTint = buildTintList(this.context, menuItemTitleTintRes);
			}
		}

		VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, VTalraLinView.this);
		/*使用横屏模式的样式*/
		if (useLandStyleWhenOrientationLand) {
			updateMinimumHeight(talraLinType);
		}
		// A new count rebuilds the split between bar and popup through refreshMenu.
		if (autoMaxItems) {
			final int columnCount = MenuBase.getMaxItemCount(context, responsiveState);
			if (columnCount != this.maxItemCount) {
				maxItemCount = columnCount;
				refreshMenu();
			}
		}
		/*G2圆角*/
		if (filletEnable && talraLinType == 0) {
			int userRadius = TalraLinUtils.getCornerFillet(context, true);
			if (cornerRadius != userRadius) {
				cornerRadius = userRadius;
				updateCornerRadius();
			}
		}

		// Posted so the RecyclerView is rebuilt after this configuration pass ends.
		this.post(new Runnable() {
			@Override
			public void run() {
				refreshRecyclerView();
			}
		});
		/*弹窗方向变化时关闭已显示的弹窗*/
		if (isLandPopup != shouldUseLandPopup()) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			isLandPopup = shouldUseLandPopup();
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added, once the background on the container exists to be
		// rounded.
		updateCornerRadius();
	}

	/**
	 * The layout manager and adapter are created once and then reused; calling setAdapter again
	 * with the same adapter re-attaches it.
	 */
	public final void refreshRecyclerView() {
		if (layoutManager == null) {
			layoutManager = new LinearLayoutManager(this.context);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		}
		if (this.adapter == null) {
			this.adapter = new MenuAdapter(this.recyclerView);
		}
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setAdapter(adapter);
		// Side padding goes on the list only for the floating type; the immersive type gets zero
		// padding here, and calculateItemWidth adds those paddings back.
		if (talraLinType == 0) {
			this.recyclerView.setPadding(paddingStart, 0, paddingEnd, 0);
		} else {
			this.recyclerView.setPadding(0, 0, 0, 0);
		}
		updatePopupAnchor();
	}

	/**
	 * 重新计算菜单项和弹窗
	 */
	public void refreshMenu() {
		// Both lists are cleared first, because sortAndSplitItems only appends.
		visibleItems.clear();
		moreItems.clear();
		// Overflow needs strictly more items than the limit. Example: 6 items with a limit of 5
		// overflow, and 5 items do not.
		isOverflow = VCollectionUtils.size(menuItems) > maxItemCount;
		sortAndSplitItems();
		refreshRecyclerView();
		// The adapter gets the new visible list, the current item layout mode, the spacing and the
		// type together.
		adapter.updateItems(visibleItems, itemLayoutUIMode, itemSpace, talraLinType);
		updateMinimumHeight(talraLinType);
		updatePopupWindow();
	}

	public final void updatePopupWindow() {
		// Without overflow the popup reference is dropped, and a later overflow builds a new
		// popup.
		if (!isOverflow) {
			popupWindow = null;
			return;
		}
		// An existing popup keeps its settings and only gets the new item list.
		if (popupWindow != null) {
			updatePopupItems(moreItems);
			return;
		}
		popupWindow = new VListPopupWindow(this.context);
		updatePopupItems(moreItems);
		isLandPopup = shouldUseLandPopup();
		boolean landPopup = isLandPopup;
		// A custom animation style replaces the default item style; otherwise style 3 is used for
		// the landscape popup and 1 for the rest.
		if (popupAnimationStyle != 0) {
			popupWindow.setAnimationStyle(popupAnimationStyle);
		} else {
			popupWindow.setItemStyle(landPopup ? 3 : 1);
		}
		popupWindow.setMaxWidth(popMaxWidth);
		popupWindow.setMinWidth(popMinWidth);
		// The icon size in the popup follows the first overflow item's f() when that is positive.
		final a_2 moreItem = moreItems.get(0);
		if (moreItem != null && moreItem.f() > 0) {
			popupWindow.setIconSize(moreItem.f());
		}
		if (this.popupBackground != null) {
			popupWindow.setBackgroundDrawable(this.popupBackground);
		}
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is marked checked and unselected, then the matching overflow item is
				// selected and reported before the popup closes.
				popupWindow.setItemChecked(position, true);
				popupWindow.setItemSelected(position, false);
				final a_2 item = VCollectionUtils.getItem(moreItems, position);
				selectMenuItem(item);
				notifyItemSelected(item);
				popupWindow.dismissPopup();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popupWindow.addOnShowlistener(new VListPopupWindow.o_2() {
			@Override
			public void onShowing(VListPopupWindow listPopupWindow) {
				// The window status at show time is stored in lastWindowStatus.
				lastWindowStatus = responsiveState.windowStatus;
			}

			@Override
			public void onShown(VListPopupWindow listPopupWindow) {

			}
		});
	}

	public final void sortAndSplitItems() {
		// Sorted ascending by l(); Collections.sort is stable, so items with equal l() keep their
		// order.
		Collections.sort(this.menuItems, new Comparator<a_2>() {
			@Override
			public int compare(a_2 o1, a_2 o2) {
				return o1.l() - o2.l();
			}
		});
		// Null entries are skipped but still use up an index, so positions and the split point
		// count them.
		for (int i = 0; i < VCollectionUtils.size(this.menuItems); i++) {
			final a_2 item = VCollectionUtils.getItem(this.menuItems, i);
			if (item == null) {
				continue;
			}
			// Each item gets its index in the sorted list.
			item.C(i);
			if (!isOverflow) {
				visibleItems.add(item);
			} else {
				// Example with a limit of 5 and 7 items: indexes 0 to 3 go to the bar, index 4
				// adds the extra entry and then goes to moreItems with 5 and 6, so the bar shows 5
				// entries and the popup 3.
				int max = maxItemCount;
				if (i < max - 1) {
					visibleItems.add(item);
				} else {
					if (i == max - 1) {
						// The extra entry uses moreIconDrawable and moreItemTitle, with max - 1 as
						// its last argument, and A(1) is called on it right away.
						final a_2 moreItem = new a_2(this.moreIconDrawable, this.moreItemTitle, --max);
						moreItem.A(1);
						this.visibleItems.add(moreItem);
					}
					moreItems.add(item);
				}
			}
		}
	}

	/**
	 * Static so that theme callbacks can tint an existing popup. Both icons of each button get the
	 * same tint in SRC_IN mode; a null popup is ignored.
	 */
	public static void tintPopupItems(VListPopupWindow popupWindow, ColorStateList tint) {
		if (popupWindow == null) {
			return;
		}
		final List<DeviceIdProvider> popItems = (List) popupWindow.getPopupButtons();
		for (int i = 0; i < VCollectionUtils.size(popItems); i++) {
			final DeviceIdProvider deviceIdProvider = VCollectionUtils.getItem(popItems, i);
			Drawable icon = deviceIdProvider.getIcon();
			PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
			VViewUtils.tintDrawableColor(icon, tint, mode);
			VViewUtils.tintDrawableColor(deviceIdProvider.getSecondaryIcon(), tint, mode);
		}
	}

	/**
	 * Popup buttons are rebuilt from scratch on every call from r(), m() and s() of each item;
	 * icons come from a_2.k only while showPopItemIcon is true.
	 */
	public final void updatePopupItems(List<a_2> items) {
		if (popupWindow == null) {
			return;
		}
		List<DeviceIdProvider> popItems = new ArrayList<>();
		for (int i = 0; i < VCollectionUtils.size(items); i++) {
			final a_2 item = VCollectionUtils.getItem(items, i);
			if (item == null) {
				continue;
			}
			final DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
			popItems.add(deviceIdProvider);
			deviceIdProvider.setEnabled(item.r());
			deviceIdProvider.setTitle(item.m());
			deviceIdProvider.setChecked(item.s());
			deviceIdProvider.setIcon(showPopItemIcon ? a_2.k(item, getContext()) : null);
		}
		popupWindow.setItems(popItems);
	}

	// 弹窗显示时，锚点变化则重新定位弹窗
	public void updatePopupAnchor() {
		// Does anything only while the popup is open.
		if (popupWindow == null || !popupWindow.isShowing()) {
			return;
		}
		// Searches a copy of menuItems for the first entry with j() equal to 1 and a non-null a().
		List<a_2> listMenu = getListMenuNew();
		View anchorView = null;
		for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
			final a_2 item = VCollectionUtils.getItem(listMenu, i);
			if (item == null) {
				continue;
			}
			if (item.j() == 1 && item.a() != null) {
				anchorView = item.a();
				break;
			}
		}
		// Calling show again after a new anchor moves the open popup to that anchor; the same
		// anchor is left alone.
		if (anchorView != null && anchorView != popupWindow.getAnchorView()) {
			popupWindow.setAnchorView(anchorView);
			popupWindow.show();
		}
	}

	public void updateHoverEffect() {
		// Called from attach and from every measure, so hover targets follow the layout.
		this.hoverHelper.scheduleUpdate();
	}

	public void releaseHoverEffect() {
		this.hoverHelper.clearTargets();
	}

	/**
	 * Sets the item's selection through E() from the choice mode; moreSelected lets a popup about
	 * to open count as selected.
	 */
	public final void updateItemSelectedState(a_2 item, View itemRoot, boolean moreSelected) {
		if (item == null) {
			VLogUtils.w("VTalraLinView", "selectedBottomMenuNotMore: this button is null or moreMenu");
			itemRoot.setSelected(false);
			return;
		}
		boolean defaultMode = menuChoiceMode == 0;
		boolean multiMode = menuChoiceMode == 2;
		// The entry with j() equal to 1 is selected while the popup is showing or about to be
		// shown.
		if (item.j() == 1) {
			if (!popupWindow.isShowing() && !moreSelected) {
				item.E(false);
			} else {
				item.E(true);
			}
			return;
		}
		// Modes 0 and 2 copy s() into E() only when the view's selection differs from it.
		if (defaultMode) {
			if (itemRoot.isSelected() != item.s()) {
				item.E(item.s());
			}
			return;
		}
		if (multiMode) {
			if (itemRoot.isSelected() != item.s()) {
				item.E(item.s());
			}
			return;
		}
		// Single choice: the last checked item in menuItems that is not the popup entry wins.
		// Example: B and D both checked means only D shows as selected.
		a_2 checkedItem = null;
		for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
			final a_2 done = VCollectionUtils.getItem(menuItems, i);
			if (done != null && done.j() != 1 && done.s()) {
				checkedItem = done;
			}
		}
		boolean selected = item == checkedItem;
		if (itemRoot.isSelected() != selected) {
			item.E(selected);
		}
	}

	private Rect getScreenWidhtHeight() {
		// Filled on first use and then returned as is; real metrics include the system bars.
		if (!screenRect.isEmpty()) {
			return screenRect;
		}
		DisplayMetrics dm = new DisplayMetrics();
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		windowManager.getDefaultDisplay().getRealMetrics(dm);
		screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
		return screenRect;
	}

	/**
	 * 根据可见区域刷新容器阴影
	 */
	public void resetElevationShadow() {
		// Returns before layout or attach, or when the last dispatched visibility is not VISIBLE;
		// onVisibilityChanged and the frame callback call it again later.
		if (this.recyclerViewContainer == null || !isAttachedToWindow() || getDispatchVisibility() != VISIBLE) {
			if (VLogUtils.sIsDebugOn) {
				VLogUtils.d("VTalraLinView", hashCode() + "-resetElevationShadow: " +
						"mRecyclerViewContainer = " + this.recyclerViewContainer +
						";isAttachedToWindow = " + isAttachedToWindow() +
						";getDispatchVisibility = " + getDispatchVisibility() +
						";" + new Exception().getStackTrace()[1].getMethodName());
			}
			return;
		}
		Rect curGlobalVisibleRect = new Rect();
		boolean isGlobalVisibleRect = recyclerViewContainer.getGlobalVisibleRect(curGlobalVisibleRect);
		if (VLogUtils.sIsDebugOn) {
			StringBuffer sb = new StringBuffer();
			sb.append("【");
			sb.append("curGlobalVisibleRect  = " + curGlobalVisibleRect + ";");
			sb.append("isGlobalVisibleRect  = " + isGlobalVisibleRect + ";");
			sb.append("equals  = " + shadowRect.equals(curGlobalVisibleRect) + ";");
			sb.append("】");
			VLogUtils.d("VTalraLinView", hashCode() + "-resetElevationShadow: " + "sb = " + sb);
		}
		// An invisible or empty container falls back to a rect of half the screen, so the light
		// geometry below always gets a positive area.
		if (!isGlobalVisibleRect || curGlobalVisibleRect.width() == 0 || curGlobalVisibleRect.height() == 0) {
			Rect screenWidthHeight = getScreenWidhtHeight();
			curGlobalVisibleRect.set(0, 0, screenWidthHeight.width() / 2, screenWidthHeight.height() / 2);
		}
		if (curGlobalVisibleRect.width() <= 0 || curGlobalVisibleRect.height() <= 0) {
			return;
		}
		// An unchanged rect skips the shadow work, which runs after every global layout.
		if (shadowRect.equals(curGlobalVisibleRect)) {
			return;
		}
		shadowRect.set(curGlobalVisibleRect);
		// The floating type places the light source at the container's on-screen top-left and
		// scales it by ROM parameters. If both shadow calls succeed, the default shadow color is
		// restored; otherwise the spot shadow color is set directly on P and later.
		if (this.talraLinType == 0) {
			int[] displayParams = {curGlobalVisibleRect.left, curGlobalVisibleRect.top};
			float[] scaleParams = TalraLinUtils.getScaleParams(getRomVersion());
			boolean setShadowScale = VViewShadowUtils.setViewLightSourceGeometry(recyclerViewContainer, displayParams[0], displayParams[1], scaleParams[0], scaleParams[1]);
			float[] shadowParams = TalraLinUtils.getShadowParams(context, romVersion, talraLinType);
			boolean setShadowMulti = VViewShadowUtils.setViewLightSourceAlpha(recyclerViewContainer, shadowParams[0], shadowParams[1]);
			if (setShadowScale && setShadowMulti) {
				VViewShadowUtils.resetShadowDefaultColor(recyclerViewContainer);
				VViewShadowUtils.setViewElevation(recyclerViewContainer, VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_elevation_rom13_5));
				recyclerViewContainer.invalidate();
			} else {
				VViewShadowUtils.setViewElevation(recyclerViewContainer, VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_elevation_rom13_5));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					recyclerViewContainer.setOutlineSpotShadowColor(TalraLinUtils.getIconSpotShadowColor(this.context, romVersion, talraLinType));
				}
			}
		} else {
			// The immersive type only gets its own elevation.
			VViewShadowUtils.setViewElevation(recyclerViewContainer, VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_immersive_elevation_rom16_0));
		}
	}

	public VTalraLinView addMenuItem(a_2 eventDispatcher) {
		// Duplicates, as judged by contains, are ignored. Nothing is shown until refreshMenu runs.
		if (menuItems.contains(eventDispatcher)) {
			return this;
		}
		menuItems.add(eventDispatcher);
		return this;
	}

	/**
	 * 按选择模式更新菜单项的选中状态
	 */
	public final void selectMenuItem(a_2 item) {
		// Items with j() equal to 1, or null, are only logged.
		if (item != null && item.j() != 1) {
			boolean singleMode = menuChoiceMode == 1;
			// Multi choice toggles s() on the clicked item and reports the new state.
			if (menuChoiceMode == 2) {
				item.z(!item.s());
				notifyItemStateChanged(item, item.s());
				return;
			}
			// Otherwise every other item is set to checked only if it is the clicked item in
			// single mode, so mode 0 clears all of them; only items whose state really changed are
			// reported.
			for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
				final a_2 done = VCollectionUtils.getItem(menuItems, i);
				if (done != null && done.j() != 1) {
					boolean wasChecked = done.s();
					boolean checkFlag = singleMode && item == done;
					done.z(checkFlag);
					if (checkFlag != wasChecked) {
						notifyItemStateChanged(done, done.s());
					}
				}
			}
			return;
		}
		VLogUtils.w("VTalraLinView", "selectedBottomMenuNotMore: this button is null or moreMenu");
	}

	/** Shows or hides the menu bar: it slides by height out of view (animated when animate) and is then gone. */
	public void c0(final boolean show, int height, boolean animate) {
		// Made visible first so that a hide animation is seen even when the bar was gone. Example:
		// height 200 slides to translationY 200 and then goes GONE; show returns to 0 and stays
		// visible.
		setVisibility(VISIBLE);
		float to = show ? 0 : height;
		Runnable end = () -> setVisibility(show ? VISIBLE : GONE);
		if (animate) {
			animate().translationY(to).withEndAction(end).start();
		} else {
			setTranslationY(to);
			end.run();
		}
	}

	/** Shows or hides the menu bar with the slide. */
	public void b0(boolean show, int height) { c0(show, height, true); }

	public VTalraLinView setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
		return this;
	}

	public View getView() {
		return this;
	}

	@Override
	public GridRule getGridRule() {
		// The rule is looked up by this view in the GridManager singleton.
		return GridManager.getInstance().findRule(getView());
	}

	public void readAttributesOf(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
	}

	public void setCardStyle(boolean cardStyle) {
		// An unchanged value does nothing. A change re-runs the system color pass, whose
		// setMyDynamicColor picks neutral95 for a card and neutral99 otherwise.
		if (this.cardStyle == cardStyle) {
			return;
		}
		this.cardStyle = cardStyle;
		if (this.context == null) {
			return;
		}
		VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, VTalraLinView.this);
	}

	public boolean isCardStyle() {
		return cardStyle;
	}

	public static ColorStateList buildTintList(Context context, int tintResId) {
		// An unavailable id gives null instead of a list.
		if (!VResUtils.isAvailableResId(tintResId)) {
			return null;
		}
		return generateMenuColors(VResUtils.getColor(context, tintResId));
	}

	/**
	 * Five entries: the full color in the first, third and fifth, and the color at 30% alpha in
	 * the second and fourth.
	 */
	public static ColorStateList generateMenuColors(int color) {
		return VViewUtils.generateStateListColors(
				color,
				VViewUtils.colorPlusAlpha(color, 0.3f),
				color,
				VViewUtils.colorPlusAlpha(color, 0.3f),
				color);
	}

	public final void updateMinimumHeight(int talraLinType) {
		// Minimum height on the list comes from the grid state, the type and the adaptive-width
		// check.
		int menuHeight = TalraLinUtils.getMenuHeight(this.context, this.responsiveState, talraLinType, needsAdaptiveWidth());
		VViewUtils.setMinimumHeight(this.recyclerView, menuHeight);
		//计算最大宽度
		int maxContentWidth = calculateMaxContentWidth(talraLinType);
		calculateMaxContentWidth(maxContentWidth);
		// The container is capped at the computed width and relaid out at once.
		recyclerViewContainer.setMaximumWidth(maxContentWidth);
		recyclerViewContainer.requestLayout();
	}

	public final int calculateMaxContentWidth(int menuType) {
		int maxWidth = MenuBase.getMenuWidth(this.context, this.responsiveState, menuType, VCollectionUtils.size(visibleItems));
		// A negative width from MenuBase is returned unchanged.
		if (maxWidth < 0) {
			return maxWidth;
		}
		// A custom minimum item width skips the fix below.
		if (menuItemMinWidth > 0) {
			return maxWidth;
		}
		int paddingBeforeComposite = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_item_first_padding_start_rom13_5);
		int paddingAfterComposite = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_item_end_padding_end_rom13_5);
		// The default paddings are read with both rounding (pixel size) and truncation (pixel
		// offset), so padding equal to either one counts as the default.
		int paddingBeforeManagement = context.getResources().getDimensionPixelOffset(DimenIds.torviria_vlinearmenu_item_first_padding_start_rom13_5);
		int paddingAfterManagement = context.getResources().getDimensionPixelOffset(DimenIds.torviria_vlinearmenu_item_end_padding_end_rom13_5);
		if (paddingStart == paddingBeforeComposite && paddingEnd == paddingAfterComposite ||
				paddingBeforeManagement == paddingStart && paddingAfterManagement == paddingEnd) {
			// Only when maxItemCount still matches the computed count for this state; a count set
			// through setMaxItems returns the width unchanged.
			if (MenuBase.getMaxItemCount(context, responsiveState) != maxItemCount) {
				return maxWidth;
			}
			/*差值为负且绝对值小于maxItemCount时，补齐到所需宽度*/
			int itemSpacing = MenuBase.getMinItemWidth(context, menuItemMinWidth, responsiveState);
			// Example: a 196 px minimum item width for 5 items plus 16 px padding on each side
			// needs 1012 px. A maxWidth of 1010 is short by 2, which is less than 5, so it becomes
			// 1012; a shortfall of 5 or more is left alone.
			int pixelItemSpaceTotal = itemSpacing * maxItemCount + paddingBeforeComposite + paddingAfterComposite;
			int difference = maxWidth - pixelItemSpaceTotal;
			if (difference < 0 && Math.abs(difference) < maxItemCount) {
				maxWidth -= difference;
			}
		}
		return maxWidth;
	}

	@Override
	public Drawable getBackground() {
		// The container, not this view, holds the background, so the callers here and the blur
		// code all read its drawable.
		if (recyclerViewContainer == null) {
			return null;
		}
		return recyclerViewContainer.getBackground();
	}

	@Override
	public void setBackground(Drawable background) {
		// Goes through the blur path, which installs the drawable on the container only when blur
		// reports failure.
		applyBlurBackground(background);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Recorded so that isCustomBackgroundDefault sees the new id. super.setBackgroundResource
		// hands the loaded drawable to setBackground, which lands in the blur path above.
		backgroundResId = resid;
		super.setBackgroundResource(resid);
	}

	/**
	 * 背景设置到RecyclerView的容器上，自身背景置空
	 */
	private void setBackgroundFinal(Drawable background) {
		// Cleared through super so this view draws nothing itself and only the container shows the
		// background.
		super.setBackground(null);
		if (recyclerViewContainer != null) {
			recyclerViewContainer.setBackground(background);
		}
	}

	/**
	 * 自定义背景
	 *
	 * @param background 自定义背景
	 */
	public void setCustomTalraLinViewBackground(Drawable background) {
		// A non-null drawable stops corner and color updates from touching the background; null
		// restores the default behavior.
		customBackground = background;
		applyBlurBackground(background);
	}

	@Deprecated
	public void setCornerRadius(int cornerRadius) {
		// Kept for old callers; it sets the floating radius.
		setFloatCornerRadius(cornerRadius);
	}

	/**
	 * 设置悬浮态的圆角
	 *
	 * @param radius 悬浮态的圆角
	 */
	public void setFloatCornerRadius(int radius) {
		if (this.cornerRadius == radius) {
			return;
		}
		this.cornerRadius = radius;
		updateCornerRadius();
	}

	public void setImersiveCornerRadius(int radius) {
		if (this.immersiveCornerRadius == radius) {
			return;
		}
		this.immersiveCornerRadius = radius;
		updateCornerRadius();
	}

	/**
	 * 更新背景圆角
	 */
	public final void updateCornerRadius() {
		// Only the default rounded background is reshaped; custom backgrounds are left alone.
		if (!isCustomBackgroundDefault()) {
			return;
		}
		VRoundedCornerDrawable backgroundDrawable = getRoundedCornerDrawable(getBackground());
		if (backgroundDrawable == null) {
			return;
		}
		int availableRadius;
		float topRadius, bottomRadius;
		// The floating type rounds all four corners with cornerRadius; the immersive type rounds
		// only the top with immersiveCornerRadius.
		if (talraLinType == 0) {
			availableRadius = cornerRadius;
			topRadius = availableRadius;
			bottomRadius = topRadius;
		} else {
			availableRadius = immersiveCornerRadius;
			topRadius = availableRadius;
			bottomRadius = 0;
		}
		VViewUtils.setCornerRadii(backgroundDrawable, topRadius, topRadius, bottomRadius, bottomRadius);
		// The stroke hide flag is 0 for the floating type and 11 for the immersive type.
		backgroundDrawable.setHideStrokeFlag(talraLinType == 0 ? 0 : 11);
		setBackgroundFinal(backgroundDrawable);
		// The G2 corner flags follow which radii are positive, so the immersive bottom corners
		// stay square.
		G2CornerUtil.setViewG2Corner(recyclerViewContainer, availableRadius,
				topRadius > 0, topRadius > 0, bottomRadius > 0, bottomRadius > 0);
		// Blur is applied again so that its spec takes the new radii.
		applyBlurBackground(getBackground());
	}

	public final void applyBlurBackground(final Drawable background) {
		// The floating type blurs with one radius on every corner; the immersive type rounds only
		// its two top corners.
		int addDrawableTintFlag = talraLinType == 0 ? 1 : 0;
		BlurSpec blurSpec = talraLinType == 0 ? new BlurSpec(cornerRadius)
				: new BlurSpec(immersiveCornerRadius, immersiveCornerRadius, 0.0F, 0.0F);
		getBlurParams().setSpec(blurSpec);
		getBlurParams().setMode(0);
		// True for the default background or when custom background blur is allowed; setBlurEffect
		// receives its negation.
		boolean isCustomBackground = isCustomBackgroundDefault() || supportCustomBackgroundBlur;
		// The old material is cleared before the new blur effect is requested.
		VBlurUtils.clearMaterial(recyclerViewContainer);
		VBlurUtils.setBlurEffect(recyclerViewContainer, addDrawableTintFlag, getBlurParams(), false,
				this.viewBlurEnabled, this.applyGlobalTheme, !isCustomBackground,
				getMaterialUIMode(), 1, new BlurEffectListener() {
					@Override
					public void onBlurResult(boolean isSuccess) {
						logBlurState("refreshBlurBackground", background);
						blurSuccess = isSuccess;
						// On failure the given drawable is installed as a plain background.
						if (!isSuccess) {
							setBackgroundFinal(background);
						} else {
							float alpha = getBlurParams().getAlpha();
							// A negative alpha counts as 1. Example: the immersive type at alpha
							// 0.6 keeps the stroke at 0.6, and the floating type always keeps it
							// at 1; the solid fill goes to 0.
							if (alpha < 0) {
								alpha = 1f;
							}
							float strokeAlpha;
							if (getTalraLinType() == 1) {
								strokeAlpha = Math.min(1f, alpha);
							} else {
								strokeAlpha = 1f;
							}
							boolean success = setBackgroundAlphas(strokeAlpha, 0f);
							VLogUtils.d("VTalraLinView", "refreshBlurBackground, isSuccess =" + success);
							/*设置失败则背景透明*/
							if (!success) {
								setBackgroundFinal(new ColorDrawable(Color.TRANSPARENT));
							}
						}
					}
				});
	}

	private void logBlurState(String tag, Drawable background) {
		// All the string building is skipped unless debug logging is on.
		if (!VLogUtils.sIsDebugOn) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("isBlurSuccess  = " + blurSuccess + ";");
		sb.append("isViewBlurEnabled  = " + viewBlurEnabled + ";");
		sb.append("isApplyGlobalTheme  = " + applyGlobalTheme + ";");
		sb.append("isSuportCustomBackgroundBlur  = " + supportCustomBackgroundBlur + ";");
		sb.append("background  = " + VStringUtils.getObjectSimpleName(background) + ";");
		sb.append("blurAlpha  = " + getBlurParams().getAlpha() + ";");
		if (background instanceof VRoundedCornerDrawable) {
			VRoundedCornerDrawable roundedDrawable = (VRoundedCornerDrawable) background;
			sb.append("strokeAlpha  = " + roundedDrawable.getStrokeAlphaPlus() + ";");
			sb.append("strokeHideFlag  = " + roundedDrawable.getHideStrokeFlag() + ";");
			sb.append("strokeWidth  = " + roundedDrawable.getStrokeWidth() + ";");
			sb.append("strokeColor  = " + Integer.toHexString(roundedDrawable.getStrokeColor().getDefaultColor()) + ";");
			sb.append("solidColor  = " + Integer.toHexString(roundedDrawable.getSolidColor().getDefaultColor()) + ";");
		}
		VLogUtils.d("VTalraLinView", tag + ": sb = " + sb);
	}

	public final void setDimLayerGradient(int startColor, int endColor) {
		final GradientDrawable leftGradientDrawable = new GradientDrawable();
		final GradientDrawable rightGradientDrawable = new GradientDrawable();
		// Each type uses its own radius, matching updateCornerRadius.
		float radius = talraLinType == 0 ? cornerRadius : immersiveCornerRadius;
		final float[] corners;
		final GradientDrawable.Orientation orientation;
		// The radii array is in GradientDrawable order, top-left to bottom-left in pairs. In LTR
		// the right corners are rounded, in RTL the left ones.
		if (VDisplayUtils.isRtl(this.context)) {
			corners = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
			orientation = GradientDrawable.Orientation.RIGHT_LEFT;
		} else {
			corners = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
			orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		}
		leftGradientDrawable.setCornerRadii(corners);
		leftGradientDrawable.setOrientation(orientation);
		// The two layers use opposite color orders along the same orientation; in LTR the left
		// layer is strongest at its left edge and the right layer at its right edge.
		leftGradientDrawable.setColors(new int[]{endColor, startColor});
		leftGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		rightGradientDrawable.setCornerRadii(corners);
		rightGradientDrawable.setOrientation(orientation);
		rightGradientDrawable.setColors(new int[]{startColor, endColor});
		rightGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		dimLayerLeft.setBackground(leftGradientDrawable);
		dimLayer.setBackground(rightGradientDrawable);
	}

	/**
	 * 更新DimLayer圆角，主要更新Dim的背景圆角
	 */
	public final void updateDimLayerCorners() {
		// Assumes both backgrounds are the GradientDrawables set by setDimLayerGradient; their
		// colors are kept, and only corners and orientation are redone for the current type and
		// direction.
		final GradientDrawable leftGradientDrawable = (GradientDrawable) dimLayerLeft.getBackground();
		final GradientDrawable rightGradientDrawable = (GradientDrawable) dimLayer.getBackground();
		if (rightGradientDrawable == null || leftGradientDrawable == null) {
			return;
		}
		float radius = talraLinType == 0 ? cornerRadius : immersiveCornerRadius;
		final float[] corners;
		final GradientDrawable.Orientation orientation;
		if (VDisplayUtils.isRtl(this.context)) {
			corners = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
			orientation = GradientDrawable.Orientation.RIGHT_LEFT;
		} else {
			corners = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
			orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		}
		leftGradientDrawable.setCornerRadii(corners);
		leftGradientDrawable.setOrientation(orientation);
		leftGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		rightGradientDrawable.setCornerRadii(corners);
		rightGradientDrawable.setOrientation(orientation);
		rightGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		dimLayerLeft.setBackground(leftGradientDrawable);
		dimLayer.setBackground(rightGradientDrawable);
	}

	/**
	 * 设置menu左右的渐变色颜色
	 *
	 * @param dimLayerEndColor 颜色resId
	 */
	public void setDimLayerEndColor(int dimLayerEndColor) {
		this.dimLayerEndColor = dimLayerEndColor;
		// The argument is a color resource id; the start color is fully transparent.
		setDimLayerGradient(0x00FFFFFF, VResUtils.getColor(this.context, dimLayerEndColor));
	}

	public final void setDimLayerVisibility(boolean leftVisibility, boolean rightVisibility) {
		// Also stores the flags in leftOverflow and rightOverflow.
		VViewUtils.setVisibility(this.dimLayerLeft, leftVisibility ? View.VISIBLE : View.GONE);
		VViewUtils.setVisibility(this.dimLayer, rightVisibility ? View.VISIBLE : View.GONE);
		this.leftOverflow = leftVisibility;
		this.rightOverflow = rightVisibility;
	}

	public ViewGroup getRecyclerViewContainer() {
		return recyclerViewContainer;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Deprecated
	public void setMode(int mode) {
		setItemLayoutUIMode(mode);
	}

	public void setItemLayoutUIMode(int mode) {
		// Only stored. Items pick it up on the next refreshMenu or setTalraLinType.
		if (itemLayoutUIMode == mode) {
			return;
		}
		itemLayoutUIMode = mode;
	}

	public void setAdapterSystemBavigationBar(boolean shouldBypassAdapter) {
		// Read by getBottomInset; the relayout applies it.
		this.avoidanceBar = shouldBypassAdapter;
		requestLayout();
	}

	/**
	 * 是否使用默认背景（未设置自定义背景）
	 */
	public boolean isCustomBackgroundDefault() {
		// Default means the default resource and no custom drawable. Passing null to
		// setCustomTalraLinViewBackground restores this.
		return backgroundResId == DrawableIds.torviria_vlinearmenu_background_rom13_5 && customBackground == null;
	}

	/**
	 * 当前布局文件是否为该模式的默认布局
	 */
	public final boolean isDefaultItemLayout() {
		// Mode 3 counts both the floating and the immersive title-bottom layouts as default; any
		// other mode returns false.
		int mode = this.itemLayoutUIMode;
		if (mode == 1) {
			return iconOnlyLayoutId == LayoutResources.torviria_vlinearmenu_icon_only_item_rom13_5;
		} else if (mode == 2) {
			return titleRightLayoutId == LayoutResources.torviria_vlinearmenu_title_right_item_rom13_5;
		} else if (mode == 3) {
			return titleBottomLayoutId == LayoutResources.torviria_vlinearmenu_title_bottom_item_float_rom13_5
					|| titleBottomLayoutId == LayoutResources.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5;
		}
		return false;
	}

	public boolean needsAdaptiveWidth() {
		return MenuBase.needsAdaptiveWidth(romVersion, useLandStyleWhenOrientationLand, responsiveState, talraLinType, itemLayoutUIMode, isDefaultItemLayout());
	}

	public final boolean shouldUseLandPopup() {
		// Device types 8 and 2 with window status 1 or 16 use the landscape popup.
		if (responsiveState.getDeviceType() == 8 || responsiveState.getDeviceType() == 2) {
			if (responsiveState.getWindowStatus() == 1 || responsiveState.getWindowStatus() == 16) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only onMenuItemClick has to be implemented; the default methods pass to MenuItemHelper.
	 */
	public interface MenuListener {

		@Deprecated
		default void onMenuItemIndexChanged(int layoutIndex) { MenuItemHelper.setSelectedIndex(this, layoutIndex); }

		void onMenuItemClick(a_2 item);

		default void onMenuItemSelected(a_2 item) { MenuItemHelper.bindItem(this, item); }

		default void onMenuItemStateChanged(a_2 item, boolean checked) { MenuItemHelper.setItemChecked(this, item, checked); }
	}

	public void setSupportAutoAdjustItemWidth(boolean flag) {
		// Stored only under the domestic 16 style; elsewhere the call does nothing.
		if (supportAutoAdjustItemWidth == flag) {
			return;
		}
		if (VRomVersionUtils.isDomesticStyle16(getContext())) {
			supportAutoAdjustItemWidth = flag;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 计算菜单项宽度，剩余宽度均分给每一项；宽度不足时记录溢出方向
	 */
	public final int calculateItemWidth(int containerWidth, int itemWidth, int itemCount, int itemSpacing,
										int startSpacing, int endSpacing, int mode) {
		// Without countable items both dim layers are hidden and the base width is returned.
		if (itemCount <= 0) {
			setDimLayerVisibility(false, false);
			return itemWidth;
		}
		// Example: containerWidth 970, itemWidth 180, itemCount 4, itemSpacing 10, start and end
		// 20 each leaves 970 - 720 - 30 - 40 = 180. For type 0 each item becomes 180 + 45 = 225.
		int remainWidth = containerWidth - itemWidth * itemCount - itemSpacing * (itemCount - 1)
				- startSpacing - endSpacing;
		// mode is the adapter's uiMode, the talraLinType. For type 1 the side paddings are given
		// back, because refreshRecyclerView sets them only for the floating type. In the example
		// above the remainder becomes 220 and each item 235.
		if (mode == 1) {
			remainWidth += (startSpacing + endSpacing);
		}
		// A negative remainder marks overflow on the end side: right in LTR, left in RTL.
		if (VDisplayUtils.isRtl(context)) {
			leftOverflow = remainWidth < 0;
			rightOverflow = false;
		} else {
			leftOverflow = false;
			rightOverflow = remainWidth < 0;
		}
		if (remainWidth <= 0) {
			return itemWidth;
		}
		// Integer division drops the leftover. Example: 220 over 3 items adds 73 to each, and 1 px
		// stays unused.
		return itemWidth + remainWidth / itemCount;
	}

	public final class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
		/**
		 * uiMode holds the talraLinType set in updateItems, not the night mode. menuViewType
		 * holds itemLayoutUIMode.
		 */
		public int uiMode;
		/**
		 * Every position returns this as its view type, so all items share one layout.
		 */
		public int menuViewType;
		public int itemSpacing;
		/**
		 * Number of items whose t() is true; the width math divides by it.
		 */
		public int textItemCount;
		/**
		 * Largest measured title width below the text limit, found lazily by computeMinTextWidth.
		 */
		public int maxTextWidthBelow;
		public List<a_2> items = new ArrayList<>();
		/**
		 * True while a popup show is waiting for the view to be attached.
		 */
		public boolean pendingShow = false;
		public int lastMeasuredWidth = 0;
		/**
		 * Set when position 0 is bound; later positions read it, so position 0 must be bound in a
		 * pass before the others.
		 */
		public boolean fitsWidth = true;
		/**
		 * Sum of widths, and count, of the items wider than the even share, set by
		 * computeTextWidths.
		 */
		public int textWidthSum = 0;
		public int wrapLineCount = 0;
		public RecyclerView recyclerView;

		public MenuAdapter(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Title-bottom is the fallback layout for any other view type.
			int layoutId = titleBottomLayoutId;
			if (viewType == 1) {
				layoutId = iconOnlyLayoutId;
			} else if (viewType == 2) {
				layoutId = titleRightLayoutId;
			} else if (viewType == 3) {
				layoutId = titleBottomLayoutId;
				// A default title-bottom layout is swapped for the immersive or floating variant
				// according to the adapter's type.
				if (isDefaultItemLayout()) {
					layoutId = uiMode == 1 ? LayoutResources.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5
							: LayoutResources.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
				}
			}
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
			return new MenuViewHolder(itemView);
		}

		public final void setItemWidth(MenuViewHolder v, int width) {
			if (v == null) {
				return;
			}
			// Title max lines depend on the type as well as the grid state.
			v.titleView.setMaxLines(TalraLinUtils.getItemTitleMaxLine(context, responsiveState, this.uiMode));
			VViewUtils.setWidth(v.itemContainer, width);
		}

		public final void updateItems(List<a_2> items, int itemViewType, int itemSpacing, int talraLinType) {
			this.menuViewType = itemViewType;
			// The adapter keeps the type here, separate from the view's field; layouts and sizes
			// read this copy.
			this.uiMode = talraLinType;
			this.itemSpacing = itemSpacing;
			VCollectionUtils.clearAndAddAll(this.items, items);
			// Recounted on every update, since the width math depends on it.
			textItemCount = countTextItems();
		}

		@Override
		public int getItemViewType(int position) {
			return menuViewType;
		}

		@Override
		public int getItemCount() {
			return VCollectionUtils.size(items);
		}

		/**
		 * 获取容器的基础宽度，悬浮态减去paddingStart/paddingEnd
		 */
		public final int getItemBaseWidth(int recyclerViewMeasuredWidth) {
			// Reads the view's type, not the adapter's copy. Example: 1000 px with 24 px padding
			// on each side gives 952 for the floating type and 1000 for the immersive type.
			return talraLinType == 0
					? recyclerViewMeasuredWidth - paddingStart - paddingEnd
					: recyclerViewMeasuredWidth;
		}

		public final boolean isWideScreen() {
			ResponsiveState state = VTalraLinView.this.responsiveState;
			if (state == null) {
				return false;
			}
			int foldState = state.foldState;
			// Device type 2 is always wide. Type 1 is wide when foldState is 1 or window status is
			// 16. Other devices count only as type 4 or 8.
			return state.deviceType == 2 || (state.deviceType == 1
					? foldState == 1 || state.windowStatus == 16
					: state.deviceType == 4 || state.deviceType == 8);
		}

		@Override
		public void onBindViewHolder(MenuViewHolder holder, int position) {
			final a_2 item = VCollectionUtils.getItem(items, position);
			if (item == null) {
				return;
			}
			// Under the domestic 16 floating style the width saved in onMeasure is used; otherwise
			// the measured width of the list's parent, the container.
			int containerWidth = VRomVersionUtils.isDomesticStyle16(VTalraLinView.this.getContext())
					&& talraLinType == 0 ?
					domesticContentWidth : ((View) recyclerView.getParent()).getMeasuredWidth();
			VLogUtils.d("VTalraLinView", "onBindViewHolder, containerWidth =" + containerWidth);
			// Nothing is sized before the first measure; the width-change listener rebinds every
			// item once a width exists.
			if (containerWidth <= 0) {
				return;
			}
			final int itemCount = this.getItemCount();
			if (holder.iconButton != null) {
				holder.iconButton.setImageDrawable(a_2.k(item, VTalraLinView.this.getContext()));
			}
			//设置图标尺寸
			final int iconSize = TalraLinUtils.getItemIconSize(context, responsiveState, uiMode, item.f());
			VViewUtils.setWidthHeight(holder.iconButton, iconSize, iconSize);
			//设置title可见性
			VViewUtils.setVisibility(holder.titleView,
					TextUtils.isEmpty(item.m()) ? View.GONE : View.VISIBLE);
			// The first item has no start margin; later ones get itemSpacing only when t() is
			// true.
			if (position == 0) {
				VViewUtils.setMarginStart(holder.itemRoot, 0);
			} else {
				VViewUtils.setMarginStart(holder.itemRoot, item.t() ? itemSpacing : 0);
			}
			//设置尾部间距
			if (position == itemCount - 1) {
				VViewUtils.setMarginEnd(holder.itemRoot, 0);
			} else {
				VViewUtils.setMarginEnd(holder.itemRoot, 0);
			}
			int itemHorizontalPadding = TalraLinUtils.getItemHorizontalPadding(context);
			VViewUtils.setPaddingRelativeStartEnd(holder.itemContainer, itemHorizontalPadding, itemHorizontalPadding);

			// Top padding and centering depend on whether the title is visible, so a title-less
			// item centers only its icon.
			TalraLinUtils.applyItemTopPadding(
					holder.anchorView,
					VViewUtils.isVisibility(holder.titleView),
					responsiveState, this.uiMode,
					getRomVersion());
			MenuBase.setCenteredGravity(
					holder.anchorView,
					VViewUtils.isVisibility(holder.titleView),
					this.uiMode);
			if (VViewUtils.isVisibility(holder.titleView)) {
				// These text options exist only on API 35 and later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
					holder.titleView.setUseBoundsForWidth(true);
					holder.titleView.setShiftDrawingOffsetForStartOverhang(true);
					holder.titleView.setElegantTextHeight(true);
				}
				/*修改字重*/
				if (VRomVersionUtils.isDomesticStyle16(VTalraLinView.this.getContext())) {
					VTextWeightUtils.setTextWeightCustom(holder.titleView, 50);
				} else {
					VTextWeightUtils.setTextWeightRom14(holder.titleView, 50);
				}
				TalraLinUtils.applyTextSize(holder.titleView, responsiveState, this.uiMode, VTalraLinView.this.getRomVersion());
				holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
				VFontSizeLimitUtils.resetFontsizeIfneeded(VTalraLinView.this.context, holder.titleView, maxFontLevel);
				// With adaptive width the title sits beside the icon (horizontal, start margin);
				// otherwise it sits below (vertical, top margin).
				final boolean adaptiveWidth = needsAdaptiveWidth();
				VViewUtils.setMarginStart(holder.titleView, adaptiveWidth ? TalraLinUtils.getItemTitleTopMargin(context, responsiveState, this.uiMode) : 0);
				VViewUtils.setMarginTop(holder.titleView, adaptiveWidth ? 0 : TalraLinUtils.getItemTitleTopMargin(context, responsiveState, this.uiMode));
				MenuBase.setOrientationIfChanged(holder.itemContainer, adaptiveWidth ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			}
			// Overflow flags and v(false) are reset on every bind, because the width code below
			// and shrinkTextSize set them again.
			leftOverflow = false;
			rightOverflow = false;
			item.v(false);
			int pixelItemSpace = MenuBase.getMinItemWidth(context, menuItemMinWidth, responsiveState);
			// With no countable items, the width and click setup below are skipped entirely.
			if (textItemCount <= 0) {
				return;
			}
			if (VRomVersionUtils.isDomesticStyle16(VTalraLinView.this.getContext())
					&& menuViewType == 3) {
				boolean isWide = isWideScreen();
				// On a wide screen a single item takes the whole base width as its root, with a
				// fixed inner width of 264 dp, or 310 dp on device types 8 and 2, once
				// responsiveState exists.
				if (isWide && textItemCount == 1) {
					int totalWidth = getItemBaseWidth(containerWidth);
					int itemWidth = VResUtils.dp2Px(this.uiMode == 0 ? 158 : 226);
					if (responsiveState != null) {
						if (responsiveState.getDeviceType() != 8 && responsiveState.getDeviceType() != 2) {
							itemWidth = VResUtils.dp2Px(264);
						} else {
							itemWidth = VResUtils.dp2Px(310);
						}
					}
					VViewUtils.setWidth(holder.itemRoot, totalWidth);
					VViewUtils.setWidth(holder.itemContainer, itemWidth);
					adjustTextSize(holder, item, itemWidth - itemHorizontalPadding * 2);
				} else if (isWide && textItemCount == 2) {
					int totalWidth = getItemBaseWidth(containerWidth);
					int itemWidth = VResUtils.dp2Px(this.uiMode == 0 ? 158 : 226);
					int halfWidth = totalWidth / 2;
					if (itemWidth > halfWidth) {
						itemWidth = halfWidth;
					}
					VViewUtils.setWidth(holder.itemRoot, halfWidth);
					VViewUtils.setWidth(holder.itemContainer, itemWidth);
					adjustTextSize(holder, item, itemWidth - itemHorizontalPadding * 2);
				} else if (isWide && textItemCount == 3) {
					// Three items split the base width evenly, with the root and inner container
					// the same width.
					int itemWidth = getItemBaseWidth(containerWidth) / 3;
					VViewUtils.setWidth(holder.itemRoot, itemWidth);
					VViewUtils.setWidth(holder.itemContainer, itemWidth);
					adjustTextSize(holder, item, itemWidth - itemHorizontalPadding * 2);
				} else if (talraLinType == 1) {
					int maxTextWidth = VResUtils.dp2Px(itemTextMaxDisplayWidth);
					int extraPadding = itemHorizontalPadding * 2;
					int textWidth = pixelItemSpace - extraPadding;
					int totalWidth = getItemBaseWidth(containerWidth);
					int avgWidth = totalWidth / textItemCount;
					// The counts are computed only at position 0 and reused by the later positions
					// of the same pass.
					if (position == 0) {
						computeTextWidths(holder.titleView, maxTextWidth, textWidth, itemHorizontalPadding, avgWidth);
					}
					int containerW;
					if (wrapLineCount == 0) {
						containerW = avgWidth - extraPadding;
					} else {
						// 超出均分宽度的项按自身宽度，其余项均分剩余宽度
						int remainWidth = totalWidth - textWidthSum;
						int remainCount = textItemCount - wrapLineCount;
						int remainAvg;
						// When every item is wider than the share, nothing is left to split, and
						// the overflow branch below is forced.
						if (remainCount <= 0) {
							fitsWidth = false;
							remainAvg = 0;
						} else {
							remainAvg = remainWidth / remainCount;
							// The narrow items must also fit the remaining share; a narrow item
							// between remainAvg and the share sets fitsWidth to false.
							if (position == 0) {
								fitsWidth = checkTextFits(holder.titleView, maxTextWidth, textWidth, itemHorizontalPadding, avgWidth, remainAvg);
							}
						}
						containerW = TalraLinUtils.measureItemWidth(item, holder.titleView, maxTextWidth, textWidth);
						if (fitsWidth) {
							// Only items that fit the even share are widened to the remaining
							// share; wide items keep their measured width.
							if (containerW <= avgWidth - extraPadding) {
								containerW = remainAvg - extraPadding;
							}
						} else {
							// When the items do not fit, each width is capped at the text limit,
							// or at the largest narrower width when the item is below it, and
							// overflow is marked on the end side so the list scrolls.
							if (containerW < maxTextWidth) {
								if (maxTextWidthBelow == 0) {
									computeMinTextWidth(holder.titleView, maxTextWidth, textWidth);
								}
								maxTextWidth = maxTextWidthBelow;
							}
							if (VDisplayUtils.isRtl(context)) {
								leftOverflow = true;
								rightOverflow = false;
							} else {
								leftOverflow = false;
								rightOverflow = true;
							}
							containerW = maxTextWidth;
						}
						// avgWidth becomes the content width plus both paddings, and the container
						// takes it.
						avgWidth = containerW + extraPadding;
					}
					VViewUtils.setWidth(holder.itemContainer, avgWidth);
					adjustTextSize(holder, item, containerW);
				} else {
					// Floating type and other modes: a minimum item width spread through
					// calculateItemWidth, then the text is shrunk to fit.
					int itemWidth = calculateItemWidth(containerWidth, pixelItemSpace,
							textItemCount, itemSpacing, paddingStart, paddingEnd,
							this.uiMode);
					setItemWidth(holder, itemWidth);
					adjustTextSize(holder, item, itemWidth - itemHorizontalPadding * 2);
				}
			} else {
				// Outside the domestic title-bottom mode, widths come from calculateItemWidth and
				// the text is set without shrinking.
				int itemWidth = calculateItemWidth(containerWidth, pixelItemSpace,
						textItemCount, itemSpacing, paddingStart, paddingEnd, this.uiMode);
				setItemWidth(holder, itemWidth);
				holder.titleView.setText(item.m());
			}
			// The flags left by this bind decide both dim layers and whether the list takes part
			// in nested scrolling.
			setDimLayerVisibility(leftOverflow, rightOverflow);
			if (!leftOverflow && !rightOverflow) {
				recyclerView.setNestedScrollingEnabled(false);
			} else {
				recyclerView.setNestedScrollingEnabled(true);
			}
			// When q() is true the text is set in shrinkTextSize instead.
			if (VViewUtils.isVisibility(holder.titleView) && !item.q()) {
				holder.titleView.setText(item.m());
			}

			// Icon and title are hidden from accessibility; the container is the one node,
			// described by m(), or by b() when the title is empty.
			VViewUtils.setImportantForAccessibility(holder.iconButton, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			VViewUtils.setImportantForAccessibility(holder.titleView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			VViewUtils.setImportantForAccessibility(holder.anchorView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			holder.itemContainer.setContentDescription(VStringUtils.isEmpty(item.m()) ? item.b() : item.m());
			ViewCompat.setAccessibilityDelegate(holder.itemContainer, new AccessibilityDelegateCompat() {
				@Override
				public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
					super.onInitializeAccessibilityNodeInfo(host, info);
					info.setClassName(Button.class.getName());
					// When r() is false the node is reported disabled and unselected and cannot be
					// selected.
					if (!item.r()) {
						info.setEnabled(false);
						info.setSelected(false);
						info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
						return;
					}
					// A selected item is announced as not clickable and loses its select and click
					// actions.
					if (info.isSelected()) {
						info.setClickable(false);
						info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
						info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
					} else {
						info.setClickable(true);
					}
				}
			});
			// The entry with j() equal to 1 reports a click and then opens the popup, at once if
			// attached to a window, otherwise on the next post with pendingShow set until then.
			if (item.j() == 1) {
				holder.itemContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final a_2 moreItem = findMoreItem();
						notifyItemClick(moreItem);
						if (v.getWindowToken() != null) {
							showMorePopup();
							return;
						}
						// 未附着到窗口时延后显示弹窗
						pendingShow = true;
						recyclerView.post(new Runnable() {
							@Override
							public void run() {
								pendingShow = false;
								showMorePopup();
							}
						});
					}
				});
				// After a rebind the anchor view may be new, so an open popup is moved to it
				// unless a pending show will do that.
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						final a_2 moreItem = findMoreItem();
						if (popupWindow != null && popupWindow.isShowing() && moreItem.a() != popupWindow.getAnchorView() && !pendingShow) {
							showMorePopup();
						}
					}
				});
			} else {
				holder.itemContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Other items update the selection first, so listeners see the new state.
						selectMenuItem(item);
						notifyItemSelected(item);
					}
				});
			}
			VViewUtils.setClickAnimByTouchListener(holder.itemContainer);

			// 当前项是否隐藏
			VViewUtils.setVisibility(holder.itemRoot, item.t() ? View.VISIBLE : View.GONE);
			if (!item.t()) {
				VViewUtils.setWidthHeight(holder.itemRoot, 0, 0);
			}
			// The holder's views are handed to o() before tinting and selection.
			item.o(holder.itemRoot,
					holder.itemContainer,
					holder.anchorView,
					holder.iconButton,
					holder.titleView);
			//设置icon颜色
			if (item.u()) {
				if (VRomVersionUtils.isDomesticStyle16(VTalraLinView.this.getContext())) {
					final Drawable itemIcon = getItemIcon(item);
					// Under the domestic 16 style an animatable icon is tinted through
					// AnimationHelper and centered; other icons get the tint list.
					if (AnimationHelper.isEnabled() && AnimationHelper.getInstance().isAnimatable(itemIcon) && menuIconTint != null) {
						AnimationHelper.getInstance().applyTint(itemIcon, 0, menuIconTint);
						setImageScaleType(holder.iconButton, ImageView.ScaleType.CENTER);
					} else {
						VViewUtils.setImageTintList(holder.iconButton, menuIconTint);
					}
				} else {
					VViewUtils.setImageTintList(holder.iconButton, menuIconTint);
				}
				VViewUtils.setTextColor(holder.titleView, menuTitleTint);
			} else {
				VViewUtils.setImageTintList(holder.iconButton, null);
				VViewUtils.setTextColor(holder.titleView, null);
			}
			//更新选中状态
			item.w(item.r());
			// pendingShow counts as selected, so the popup entry looks selected while its show is
			// waiting.
			updateItemSelectedState(item,
					holder.itemRoot,
					pendingShow);
			//初始化透明度
			VViewUtils.setViewAlpha(holder.itemContainer, item.h());
			item.i();
		}

		public final void showMorePopup() {
			final a_2 moreItem = findMoreItem();
			// Returns if there is no popup, no popup entry, or its anchor view is not attached.
			if (popupWindow == null || moreItem == null || moreItem.a() == null
					|| moreItem.a().getWindowToken() == null) {
				return;
			}
			popupWindow.setItemStyle(isLandPopup ? 3 : 1);
			PopupStyleHelper popupStyleHelper = SharedPopupStyle.getInstance();
			// The shared style gives two values that are used as dimension resource ids for the
			// offsets below.
			int[] dropDownOffset = popupStyleHelper.getDropdownOffset(VTalraLinView.this.context, VTalraLinView.this.romVersion, getTalraLinType());
			setPopHorizontalOffset(dropDownOffset[0]);
			setPopVerticalOffset(dropDownOffset[1]);
			popupWindow.setAnchorView(moreItem.a());
			popupWindow.setChoiceMode(menuChoiceMode);
			updatePopupItems(moreItems);
			// z(false) is called on the popup entry before showing.
			moreItem.z(false);
			popupWindow.show();
		}

		/**
		 * 查找“更多”菜单项
		 */
		public final a_2 findMoreItem() {
			// The search stops at the first null entry and returns null, even if the popup entry
			// comes later.
			for (int i = 0; i < VCollectionUtils.size(items); i++) {
				final a_2 eventItem = VCollectionUtils.getItem(items, i);
				if (eventItem == null) {
					return null;
				}
				if (eventItem.j() == 1) {
					return eventItem;
				}
			}
			return null;
		}

		public final void setImageScaleType(ImageView image, ImageView.ScaleType scaleType) {
			if (image == null) {
				return;
			}
			if (scaleType == null) {
				return;
			}
			image.setScaleType(scaleType);
		}

		public final void setPopHorizontalOffset(int dimenResId) {
			// Precedence: a non-zero attribute value first, then the override, then the dimension
			// resource passed in.
			if (popHorizontalOffset == 0) {
				VDisplayUtils.isRtl(VTalraLinView.this.context);
				if (popHorizontalOffsetOverride == 0) {
					popupWindow.setHorizontalOffset(VResUtils.getDimensionPixelSize(VTalraLinView.this.context, dimenResId));
				} else {
					popupWindow.setHorizontalOffset(popHorizontalOffsetOverride);
				}
			} else {
				popupWindow.setHorizontalOffset(popHorizontalOffset);
			}
		}

		public final void setPopVerticalOffset(int dimenResId) {
			if (popVerticalOffset == 0) {
				if (popVerticalOffsetOverride == 0) {
					popupWindow.setVerticalOffset(VResUtils.getDimensionPixelSize(VTalraLinView.this.context, dimenResId));
				} else {
					popupWindow.setVerticalOffset(popVerticalOffsetOverride);
				}
			} else {
				popupWindow.setVerticalOffset(popVerticalOffset);
			}
		}

		/**
		 * 计算超出均分宽度的文本宽度总和与数量
		 */
		public final void computeTextWidths(TextView titleView, int minWidth, int padding, int margin, int avgItemWidth) {
			if (titleView == null || items == null) {
				return;
			}
			textWidthSum = 0;
			wrapLineCount = 0;
			// Counts visible items whose measured width plus both margins is above the even share,
			// and sums their widths.
			for (int i = 0; i < items.size(); i++) {
				a_2 item = items.get(i);
				if (item == null || !item.t()) {
					continue;
				}
				int textWidth = TalraLinUtils.measureItemWidth(item, titleView, minWidth, padding) + margin * 2;
				if (textWidth > avgItemWidth) {
					textWidthSum += textWidth;
					wrapLineCount++;
				}
			}
		}

		/**
		 * 均分宽度内的文本是否都不超过剩余均分宽度
		 */
		public final boolean checkTextFits(TextView titleView, int minWidth, int padding, int margin, int avgItemWidth, int remainAvg) {
			boolean fits = true;
			if (titleView != null && items != null) {
				for (int i = 0; i < items.size(); i++) {
					a_2 item = items.get(i);
					if (item != null && item.t()) {
						int textWidth = TalraLinUtils.measureItemWidth(item, titleView, minWidth, padding) + margin * 2;
						// Fails when any item within the share is still wider than the remaining
						// share.
						if (textWidth <= avgItemWidth && textWidth > remainAvg) {
							fits = false;
						}
					}
				}
			}
			return fits;
		}

		/**
		 * 计算小于最大宽度的最大文本宽度
		 */
		public final void computeMinTextWidth(TextView titleView, int minWidth, int padding) {
			if (titleView == null || items == null) {
				return;
			}
			maxTextWidthBelow = 0;
			for (int i = 0; i < items.size(); i++) {
				a_2 item = items.get(i);
				if (item == null || !item.t()) {
					continue;
				}
				int textWidth = TalraLinUtils.measureItemWidth(item, titleView, minWidth, padding);
				// Keeps the largest measured width that is strictly below the limit; it stays 0
				// when none is below.
				if (textWidth < minWidth && textWidth > maxTextWidthBelow) {
					maxTextWidthBelow = textWidth;
				}
			}
		}

		/**
		 * 统计可见项数量
		 */
		public final int countTextItems() {
			int count = 0;
			for (int i = 0; i < VCollectionUtils.size(items); i++) {
				a_2 item = VCollectionUtils.getItem(items, i);
				if (item == null) {
					continue;
				}
				// Only items whose t() is true are counted, matching the width code that skips
				// hidden items.
				count += item.t() ? 1 : 0;
			}
			return count;
		}

		public final void adjustTextSize(MenuViewHolder holder, a_2 item, int width) {
			if (holder == null || holder.titleView == null || item == null || TextUtils.isEmpty(item.m())) {
				return;
			}
			// A title that fits on one line is left alone; a wider one is shrunk once per bind.
			int textOneLineNeedWidth = (int) TalraLinUtils.measureTextWidth(holder.titleView, item.m());
			if (textOneLineNeedWidth > width) {
				shrinkTextSize(width, holder, item);
			}
			VLogUtils.d("VTalraLinView", "onBindViewHolder isSupportAutoAdjustItemWidth = "
					+ supportAutoAdjustItemWidth + ", textOneLineNeedWidth = " + textOneLineNeedWidth +
					", itemTextWidthByLimit = " + width);
		}

		/**
		 * 缩小文字大小
		 */
		public final void shrinkTextSize(int itemTextWidthByLimit, MenuViewHolder holder, a_2 item) {
			if (itemTextWidthByLimit <= 0 || item == null || TextUtils.isEmpty(item.m()) ||
					holder == null || holder.titleView == null) {
				return;
			}
			// v(true) is set before shrinking; onBindViewHolder resets it to false on the next
			// bind.
			item.v(true);
			float initTextSize = holder.titleView.getTextSize();
			float fontScale = getContext().getResources().getConfiguration().fontScale;
			float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
			// With a font level limit below the current level, the step uses the limited scale
			// times density. Example: scale 1.1 at density 3 gives a 3.3 px step instead of the
			// usual scaledDensity.
			if (maxFontLevel != -1
					&& VFontSizeLimitUtils.getCurFontLevel(getContext()) > maxFontLevel) {
				scaledDensity = VFontSizeLimitUtils.getCurrentLimitScale(getContext(), maxFontLevel) * getContext().getResources().getDisplayMetrics().density;
			}
			if (holder.titleView.getTextSize() < initTextSize) {
				VLogUtils.d("VTalraLinView", "dealTextSizeAndMaxLines, holder.menuTittle.getTextSize() < initTextSize, return");
				return;
			}
			final int displayWidth = itemTextWidthByLimit;
			// Shrinks by one scaled unit. Example: 42 px with scaledDensity 3 becomes 39 px.
			VViewUtils.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, holder.titleView.getTextSize() - 1.0F * scaledDensity);
			// Overseas, a title still too wide after the shrink gets two lines and extra bottom
			// padding.
			if (VRomVersionUtils.isOverSeas()) {
				final int textOneLineWidth = (int) TalraLinUtils.measureTextWidth(holder.titleView, item.m());
				if (displayWidth < textOneLineWidth) {
					int margin = VResUtils.getDimensionPixelSize(getContext(), DimenIds.torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0);
					VViewUtils.setPaddingBottom(holder.titleView, margin);
					holder.titleView.setMaxLines(2);
				}
				VLogUtils.d("VTalraLinView", "dealTextSizeAndMaxLines displayWidth = " + displayWidth + ", textOneLineWidth = " + textOneLineWidth +
						", finalScaleDensity = " + scaledDensity);
			}
			if (VViewUtils.isVisibility(holder.titleView) && item.q()) {
				holder.titleView.setText(item.m());
			}
		}

		public final Drawable getItemIcon(a_2 item) {
			// Falls back to the resource id from d() when c() has no drawable.
			Drawable icon = item.c();
			if (icon == null) {
				int iconResId = item.d();
				icon = VResUtils.getDrawable(VTalraLinView.this.getContext(), iconResId);
			}
			return icon;
		}
	}

	public final class MenuViewHolder extends RecyclerView.ViewHolder {
		public ImageButton iconButton;
		public TextView titleView;
		public View itemRoot;
		public View itemContainer;
		public View anchorView;

		public MenuViewHolder(View itemView) {
			super(itemView);
			iconButton = (ImageButton) itemView.findViewById(ViewIds.icon);
			titleView = (TextView) itemView.findViewById(ViewIds.title);
			// itemRoot is the inflated root itself, while itemContainer is the item_root child
			// inside it.
			itemRoot = itemView;
			itemContainer = itemView.findViewById(ViewIds.item_root);
			anchorView = itemView.findViewById(ViewIds.item_anchorview);
		}
	}

	@Override
	public void setViewDefaultColor() {
		// Default theme colors: background, dim gradient and the auto tints are rebuilt from
		// resources.
		updateBackgroundColorByTheme();
		setDimLayerEndColor(dimLayerEndColor);
		if (autoIconTint) {
			menuIconTint = buildTintList(this.context, menuItemIconTintRes);
			tintPopupItems(popupWindow, menuIconTint);
		}
		if (autoTitleTint) {
			menuTitleTint = buildTintList(this.context, menuItemTitleTintRes);
		}
	}

	@Override
	public void setMyDynamicColor() {
		int neutral10 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL,
				VThemeIconUtils.MY_INDEX_10);
		int neutral99 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL,
				VThemeIconUtils.MY_INDEX_99);
		int neutral95 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL,
				VThemeIconUtils.MY_INDEX_95);
		// The stroke is neutral10 at 15% alpha; the fill is neutral95 for a card, neutral99
		// otherwise.
		int strokeColor = VViewUtils.colorPlusAlpha(neutral10, 0.15F);
		setBackgroundColors(!isCardStyle() ? neutral99 : neutral95, strokeColor);
		// Takes color ints directly, transparent to neutral99, unlike setDimLayerEndColor, which
		// takes a resource id.
		setDimLayerGradient(0, neutral99);
		if (autoIconTint) {
			menuIconTint = generateMenuColors(neutral10);
			tintPopupItems(popupWindow, menuIconTint);
		}
		if (autoTitleTint) {
			menuTitleTint = generateMenuColors(neutral10);
		}
	}

	@Override
	public void setMyDynamicColorNightMode() {
		int neutral90 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL,
				VThemeIconUtils.MY_INDEX_90);
		// Night variant: the fill comes from the TalraLinUtils background resource, the stroke is
		// neutral90 at 20% alpha, and the dim end color is the usual resource.
		setBackgroundColors(VResUtils.getColor(getContext(), TalraLinUtils.getBackgroundColor(this)),
				VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL,
						VThemeIconUtils.MY_INDEX_90), 0.2F));
		setDimLayerGradient(0, VResUtils.getColor(this.context, dimLayerEndColor));
		if (autoIconTint) {
			menuIconTint = generateMenuColors(neutral90);
			tintPopupItems(popupWindow, menuIconTint);
		}
		if (autoTitleTint) {
			menuTitleTint = generateMenuColors(neutral90);
		}
	}

	@Override
	public void setSystemColorRom13AndLess(float systemColor) {
		VThemeIconUtils.ISystemColorRom14.super.setSystemColorRom13AndLess(systemColor);
	}

	@Override
	public void setSystemColorByDayModeRom14(int[] systemColor) {
		VThemeIconUtils.ISystemColorRom14.super.setSystemColorByDayModeRom14(systemColor);
	}

	@Override
	public void setSystemColorNightModeRom14(int[] systemColor) {
		VThemeIconUtils.ISystemColorRom14.super.setSystemColorNightModeRom14(systemColor);
	}

	public void setViewAnimationState(boolean state, int monteStageChanged) {
		setViewAnimationStateWithFlag(state, monteStageChanged, true);
	}

	public void setViewAnimationStateWithFlag(boolean state, int monteStageChanged, boolean flag) {
		// Passes the state, the stage and the flag on to the animation manager.
		viewAnimationManager.m(state, monteStageChanged, flag);
	}

	public b_2 getViewAnimationMananger() {
		return viewAnimationManager;
	}

	public void setShowAnimationListener(b_2.e_2 listener) {
		b_2 manager = this.viewAnimationManager;
		// The listener is dropped if no manager exists.
		if (manager == null) {
			return;
		}
		manager.p(listener);
	}

	public void setContentLayoutContainerVisibility(int visibility) {
		VViewUtils.setVisibility(recyclerViewContainer, visibility);
	}

	public void setContentLayoutVisibility(int visibility) {
		VViewUtils.setVisibility(recyclerView, visibility);
	}

	public int getContentLayoutVisibility() {
		return recyclerView.getVisibility();
	}

	public int getContentLayoutContainerVisibility() {
		return recyclerViewContainer.getVisibility();
	}

	/**
	 * 是否启用模糊效果
	 */
	public void setViewBlurEnabled(boolean enabled) {
		this.viewBlurEnabled = enabled;
		// Turning blur off restores a fully opaque fill and leaves the stroke alone (-1 means
		// unset); the color refresh then re-runs blur with the new flag.
		if (!enabled) {
			setBackgroundAlphas(-1f, 1f);
		}
		updateBackgroundColorByTheme();
	}

	/**
	 * 根据当前主题更新背景颜色
	 */
	public final void updateBackgroundColorByTheme() {
		// Custom backgrounds keep their own colors.
		if (!isCustomBackgroundDefault()) {
			return;
		}
		Drawable background = getBackground();
		if (background == null) {
			return;
		}
		// Fill and stroke resources come from TalraLinUtils for the current type and theme.
		int strokeColorRes = TalraLinUtils.getBackgroundStrokeColor(this);
		int colorRes = TalraLinUtils.getBackgroundColor(this);
		setBackgroundColors(VResUtils.getColor(context, colorRes), VResUtils.getColor(context, strokeColorRes));
	}

	public final void setBackgroundColors(int bgColorInt, int borderColor) {
		if (!isCustomBackgroundDefault()) {
			return;
		}
		VRoundedCornerDrawable backgroundDrawable = getRoundedCornerDrawable(getBackground());
		if (backgroundDrawable == null) {
			return;
		}
		// If either override is set, both overrides replace the given colors.
		if (this.solidColorOverride != 0 || strokeColorOverride != 0) {
			borderColor = strokeColorOverride;
			bgColorInt = solidColorOverride;
		}
		VViewUtils.setRoundDrawableColor(backgroundDrawable, bgColorInt, backgroundDrawable.getStrokeWidth(), borderColor);
		backgroundDrawable.setHideStrokeFlag(talraLinType == 0 ? 0 : 11);
		// The updated drawable is installed and blur is reapplied, since the blur success path
		// changes its alphas.
		setBackgroundFinal(backgroundDrawable);
		applyBlurBackground(getBackground());
	}

	public static VRoundedCornerDrawable getRoundedCornerDrawable(Drawable dr) {
		Drawable roundDrawable = VViewUtils.getRoundDrawable(dr);
		if (!(roundDrawable instanceof VRoundedCornerDrawable)) {
			return null;
		}
		return (VRoundedCornerDrawable) roundDrawable;
	}

	public int getDispatchVisibility() {
		return dispatchVisibility;
	}

	/**
	 * 设置内容颜色透明度，小于0时不设置
	 */
	public boolean setSolidAlphaPlus(float alpha) {
		Drawable backgroundDrawable = VViewUtils.getRoundDrawable(getBackground());
		if (!(backgroundDrawable instanceof VRoundedCornerDrawable)) {
			return false;
		}
		VRoundedCornerDrawable roundedDrawable = (VRoundedCornerDrawable) backgroundDrawable;
		// Returns true whenever the drawable type matches, even when a negative alpha leaves it
		// unchanged.
		if (alpha >= 0) {
			roundedDrawable.setSolidAlphaPlus(alpha);
		}
		return true;
	}

	/**
	 * 设置边框描边透明度，小于0时不设置
	 */
	public boolean setStrokeAlphaPlus(float alpha) {
		Drawable backgroundDrawable = VViewUtils.getRoundDrawable(getBackground());
		if (!(backgroundDrawable instanceof VRoundedCornerDrawable)) {
			return false;
		}
		VRoundedCornerDrawable roundedDrawable = (VRoundedCornerDrawable) backgroundDrawable;
		if (alpha >= 0) {
			roundedDrawable.setStrokeAlphaPlus(alpha);
		}
		return true;
	}

	/**
	 * 设置边框和内容透明度，背景不是{@link VRoundedCornerDrawable}时返回false
	 *
	 * @param strokeAlpha 边框透明度，小于0时不设置
	 * @param solidAlpha  内容背景透明度，小于0时不设置
	 */
	public boolean setBackgroundAlphas(float strokeAlpha, float solidAlpha) {
		// The fill alpha is set first; a background of the wrong type returns false and the stroke
		// is never touched.
		if (!setSolidAlphaPlus(solidAlpha)) {
			return false;
		}
		return setStrokeAlphaPlus(strokeAlpha);
	}

	/**
	 * 背景模糊是否成功
	 */
	public boolean isBlurSuccess() {
		return blurSuccess;
	}

	public VListPopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setVTalraLinViewBlureContentType(int contentType) {
		blurParams.setContentType(contentType);
		applyBlurBackground(getBackground());
	}

	public void setVTalraLinViewBlureAlpha(float alphaRatio) {
		// The floating type always uses alpha 1. An unchanged alpha does nothing.
		if (getTalraLinType() == 0) {
			alphaRatio = 1f;
		}
		if (blurParams.getAlpha() == alphaRatio) {
			return;
		}
		// The material alpha changes only after a successful blur, but the stroke alpha is set in
		// either case.
		if (blurSuccess) {
			blurParams.setAlpha(alphaRatio);
			VBlurUtils.setMaterialAlpha(recyclerViewContainer, alphaRatio);
		}
		logBlurState("setVTalraLinViewBlureAlpha", getBackground());
		setStrokeAlphaPlus(alphaRatio);
	}

	/**
	 * 自定义底部边距
	 */
	public void setCustomBottomPadding(int customBottomPadding) {
		// No relayout is requested; the value applies on the next measure, and only while
		// fitSystemBarHeight is false.
		this.customBottomPadding = customBottomPadding;
	}

	/**
	 * 获取背景模糊参数
	 */
	public BlurParams getBlurParams() {
		// Recreated if ever cleared, so callers never get null.
		if (blurParams == null) {
			blurParams = new BlurParams();
		}
		return blurParams;
	}

	public void setShowPopItemIcon(boolean showPopItemIcon) {
		this.showPopItemIcon = showPopItemIcon;
	}

	@Deprecated
	public void setSeletedState(boolean mode) {
		// Maps true to single choice (1) and false to 0.
		this.menuChoiceMode = mode ? 1 : 0;
	}

	public int getMenuSelectedChoiceMode() {
		return menuChoiceMode;
	}

	/**
	 * 设置更多弹窗的背景
	 */
	public void setPopupMenuBackground(Drawable popMenuBackground) {
		this.popupBackground = popMenuBackground;
	}

	public void setMenuSelectedChoiceMode(int selectedChoiceMode) {
		// The popup and every bound item take on the new mode.
		menuChoiceMode = selectedChoiceMode;
		VListPopupWindow window = popupWindow;
		if (window != null) {
			window.setChoiceMode(selectedChoiceMode);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void notifyItemClick(a_2 item) {
		if (this.menuListener != null && item != null) {
			menuListener.onMenuItemClick(item);
		}
	}

	public final void notifyItemSelected(a_2 item) {
		if (menuListener != null && item != null) {
			// A selection reports the index from l(), then the item, and then fires
			// onMenuItemClick too.
			menuListener.onMenuItemIndexChanged(item.l());
			menuListener.onMenuItemSelected(item);
			notifyItemClick(item);
		}
	}

	public final void notifyItemStateChanged(a_2 item, boolean checked) {
		if (menuListener != null && item != null) {
			menuListener.onMenuItemStateChanged(item, checked);
		}
	}

	public void setItemSpace(int space) {
		// Only relayouts. The adapter takes the new spacing on the next refreshMenu or
		// setTalraLinType.
		itemSpace = space;
		requestLayout();
	}

	public void setMaxItems(int maxItems) {
		// Turns off the automatic count for good; configuration changes no longer change it.
		autoMaxItems = false;
		if (maxItemCount == maxItems) {
			return;
		}
		this.maxItemCount = maxItems;
		refreshMenu();
	}

	public int getMaxItemCount() {
		return maxItemCount;
	}

	public float getRomVersion() {
		return romVersion;
	}

	public int getItemTextMaxDisplayWidth() {
		return itemTextMaxDisplayWidth;
	}

	public int getTalraLinType() {
		return talraLinType;
	}

	@Deprecated
	public List<a_2> getListMenu() {
		// Returns the live list, which sortAndSplitItems reorders in place.
		return menuItems;
	}

	public List<a_2> getListMenuNew() {
		// A copy, so callers cannot reorder or edit menuItems through it.
		List<a_2> list = new ArrayList<>();
		List<a_2> items = this.menuItems;
		if (items != null) {
			list.addAll(items);
		}
		return list;
	}

	public int getMaterialUIMode() {
		return materialUIMode;
	}

	public int getMaxFontLevel() {
		return maxFontLevel;
	}

	public ResponsiveState getResponsiveState() {
		return responsiveState;
	}

	public boolean isUpdateShadowByAnimation() {
		return updateShadowByAnimation;
	}

	public void setUpdateShadowByAnimationUpdate(boolean updateShadowByAnimation) {
		this.updateShadowByAnimation = updateShadowByAnimation;
	}

	public void setHoverEffect(Object hoverEffect) {
		hoverHelper.setScene(hoverEffect);
	}

	public void setHoverEffectEnable(boolean enable) {
		hoverHelper.setEnabled(enable);
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setItemTextMaxDisplayWidth(int width) {
		if (itemTextMaxDisplayWidth == width) {
			return;
		}
		// Stored only under the domestic 16 style, where the immersive width code reads it.
		if (VRomVersionUtils.isDomesticStyle16(getContext())) {
			itemTextMaxDisplayWidth = width;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void setTalraLinType(int type) {
		// When isGreaterThanVos6_0 is true, type 0 is turned into 1.
		if (VRomVersionUtils.isGreaterThanVos6_0(getContext()) && type == 0) {
			type = 1;
		}
		this.talraLinType = type;
		// Order matters: height and container width, corners and colors for the new type, list
		// padding, then the adapter's type and the dim layer corners.
		updateMinimumHeight(type);
		updateCornerRadius();
		updateBackgroundColorByTheme();
		refreshRecyclerView();
		adapter.updateItems(visibleItems, itemLayoutUIMode, itemSpace, this.talraLinType);
		invalidate();
		updateDimLayerCorners();
	}

	public void setMaterialUIMode(int mode) {
		// Only a change re-runs blur with the new material mode.
		if (materialUIMode == mode) {
			return;
		}
		materialUIMode = mode;
		applyBlurBackground(getBackground());
	}

	public void setMaxFontLevel(int level) {
		maxFontLevel = level;
		if (!VCollectionUtils.isEmpty(menuItems) && context != null) {
			// The loop runs over menuItems' size but reads visibleItems by index, and getItem
			// gives null for indexes past the end.
			for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
				a_2 item = VCollectionUtils.getItem(visibleItems, i);
				if (item != null) {
					VFontSizeLimitUtils.resetFontsizeIfneeded(context, item.n(), level);
				}
			}
		}
	}

	public void setMenuIconTint(ColorStateList tint) {
		this.menuIconTint = tint;
		// A hand-set tint turns off auto tint, so theme changes no longer replace it; items with
		// u() false are skipped.
		autoIconTint = false;
		if (!VCollectionUtils.isEmpty(menuItems) && context != null) {
			for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
				a_2 item = VCollectionUtils.getItem(visibleItems, i);
				if (item != null && item.u()) {
					VViewUtils.setImageTintList(item.e(), this.menuIconTint);
				}
			}
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setMenuItemMinWidth(int minWidth) {
		if (this.menuItemMinWidth == minWidth) {
			return;
		}
		// A non-zero minimum also makes calculateMaxContentWidth return MenuBase's width
		// unchanged; all items are rebound.
		this.menuItemMinWidth = minWidth;
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
	}

	public void setMenuTitleTint(ColorStateList tint) {
		this.menuTitleTint = tint;
		// A hand-set tint turns off auto title tint in the same way.
		autoTitleTint = false;
		if (!VCollectionUtils.isEmpty(menuItems) && context != null) {
			for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
				a_2 item = VCollectionUtils.getItem(visibleItems, i);
				if (item != null && item.u()) {
					VViewUtils.setTextColor(item.n(), this.menuTitleTint);
				}
			}
		}
	}

	public void setNightModeFollowConfigurationChange(boolean follow) {
		// When false, onConfigurationChanged keeps the current colors across day/night switches.
		this.nightModeFollowConfigurationChange = follow;
	}

	public void setSuportCustomBackgroundBlur(boolean support) {
		if (support == supportCustomBackgroundBlur) {
			return;
		}
		supportCustomBackgroundBlur = support;
		// A change re-runs blur, since the flag feeds its custom-background check.
		applyBlurBackground(getBackground());
	}

	public void setUseLandStyleWhenOrientationLand(boolean useLandStyle) {
		if (useLandStyleWhenOrientationLand == useLandStyle) {
			return;
		}
		useLandStyleWhenOrientationLand = useLandStyle;
		// A change rebuilds the menu so that height, widths and layouts take the new style.
		refreshMenu();
	}
}
