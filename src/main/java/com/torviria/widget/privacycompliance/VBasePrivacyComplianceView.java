/*
 * Hosts a privacy-consent screen: it inflates one layout, keeps references to its header,
 * scrolling privacy text, optional checkboxes and two-button bar, and moves them around whenever a
 * ResponsiveState arrives. The responsive grid framework delivers state through applyState or
 * notifyConfigurationChanged. Both store the state and call applyResponsiveState, which runs
 * applyLayout, then updateButtonArea and updatePadLayout, and then restores the configuration
 * orientation that applyLayout overwrote. Window insets refresh realNavigationBarHeight and run
 * updateButtonArea again. onAttachedToWindow sets up a first-attach entrance state (centered
 * header, transparent content) under the static isFirstStart flag, and most margins branch on
 * isNotGridIndent, customPageMargin and ROM or overseas checks.
 */
package com.torviria.widget.privacycompliance;

import com.torviria.widget.about.ClickableSpanTextView;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.selection.VCheckBox;

import privacy.dialog.PrivacyDimensUtils;

import responsive.grid.GridContainer;
import responsive.grid.GridLayoutSpec;
import responsive.grid.GridStateController;
import responsive.grid.ResponsiveHelper;
import responsive.grid.ResponsiveHost;
import responsive.grid.ResponsiveState;

import app.widget2.CheckBoxFactory;

import spring.SpringEffectHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.privacy3.ColorRes;
import app.privacy3.DimenRes;
import app.privacy3.IdRes;
import app.privacy3.LayoutRes;
import app.privacy3.StyleRes;
import app.privacy3.StyleableRes;

/**
 * Declared abstract, so only subclasses are created. getPrivacyComplianceLayout and initViews are
 * public and not final, so a subclass can override them. Both run from the constructor, so an
 * override executes before the subclass's own field initializers have run.
 */
public abstract class VBasePrivacyComplianceView extends FrameLayout implements ResponsiveHost {

    /**
     * Log tag used by every log call in this class except the navigation-gesture error log.
     */
    static final String TAG = "vprivacycompliance_6.0.2.4";

    /**
     * Static, so one value is shared by every instance in the process. Within this class it is
     * read only in onAttachedToWindow and set back to true in onDetachedFromWindow when
     * forceStartAnimation is on.
     */
    public static boolean isFirstStart = true;
    /**
     * Static cache of a reflected Method. The lookup runs only while the field is null; later
     * calls from any instance reuse the stored Method.
     */
    public static Method cachedMethod;// 缓存反射得到的Method
    /**
     * Static flag read in onWindowFocusChanged. When it is true, each gain of window focus sends a
     * hover-enter accessibility event to the header area.
     */
    public static boolean sendAccessibilityOnFocus;

    /**
     * Scale factor applyLayout picks when windowStatus is 256; updateLayoutParams multiplies
     * several margins by it. Example: a 40px operation-area top margin becomes (int) (40 * 0.625)
     * = 25px.
     */
    protected static final float SCALE_FOLDED_SIZE_ON_PAD = 0.625f;// 悬浮窗口下的缩放系数

    /**
     * Bound by id in initViews. Most header views come in pairs (appIcon/appIconCenter,
     * appName/appNameCenter and so on), and the setters below write both copies so the normal and
     * centered headers stay identical.
     */
    public LinearLayout appContent;
    public LinearLayout accessibilityAppContent;
    public TextView emptyBarrier;
    public ImageView appIcon;
    public TextView appName;
    public TextView appSlogan;
    public ViewGroup operationArea;
    public LinearLayout appCustomContent;
    public LinearLayout appCustomContentCenter;
    public ViewGroup privacyContent;
    public ClickableSpanTextView privacyState;
    public LinearLayout privacyStateContent;
    public LinearLayout checkboxArea;
    /**
     * Rebuilt on every setCheckboxes call. Its order matches the strings passed in, so index i is
     * the checkbox for sequences[i].
     */
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    public LinearLayout buttonArea;
    public VButton negativeButton;
    public VButton positiveButton;
    public ImageView appImg;

    /**
     * The centered header copies. onAttachedToWindow makes appCenter visible and appContent
     * invisible for the entrance state.
     */
    public LinearLayout appCenter;
    public ImageView appImgCenter;
    public ImageView appIconCenter;
    public TextView appSloganCenter;
    public TextView appNameCenter;

    /**
     * Only ended in this class, through endAnimation, which checks for null first.
     */
    public AnimatorSet animatorSet;
    /**
     * Bottom padding given to appCenter in the entrance state. It comes from a styled attribute
     * with a 40dp default, which is 120px at density 3.
     */
    public int startAnimBottom = 0;
    /**
     * Attached to this host in the constructor and fed every configuration change from
     * onConfigurationChanged.
     */
    public GridStateController stateController = new GridStateController();
    public RelativeLayout contentLayout;
    public ScrollView scrollView;
    /**
     * Stored by its setter; no other code in this class reads it.
     */
    public boolean alwaysStartAnimation = false;
    /**
     * When true, each detach from the window sets isFirstStart back to true, so the next attach
     * prepares the entrance state again.
     */
    public boolean forceStartAnimation = false;
    public View bottomSpaceView;
    /**
     * Holds the Resources whose Configuration updateLayoutParams briefly changes to fontScale 1
     * while it resolves text sizes with adapterTextSize off.
     */
    public Resources cachedResources;

    /**
     * Original fontScale saved by updateLayoutParams so it can be put back after the text sizes
     * are read.
     */
    public float fontScaleCache = 1.0F;
    /**
     * Set to mode > 0 by setNightMode and setAutoNightMode. onConfigurationChanged reapplies the
     * themed colors only while it is true.
     */
    public boolean isNightMode = false;

    /**
     * initViews reads this value, and initViews runs inside the constructor before any setter, so
     * at that point it is always true. Later calls to setFollowSystemColor push the new value to
     * the buttons directly.
     */
    public boolean followSystemColor = true;
    /**
     * The 3.0 value is only a fallback. The constructor replaces it with the initial display
     * density divided by 160 when reflection succeeds. applyLayout scales some margins by its
     * ratio to density.
     */
    public float defaultDisplayDensity = 3.0F;
    /**
     * Current display-metrics density. It is assigned after initViews, so it is still 0 while
     * initViews runs.
     */
    public float density;// 屏幕密度
    public Context context;

    /**
     * When false, updateLayoutParams resolves the name and slogan text sizes with fontScale forced
     * to 1, so they ignore the system font size.
     */
    public boolean adapterTextSize;// 是否需要适配内容字体
    public RelativeLayout rootLayout;
    /**
     * Gates every top-margin placement of scrollView and appContent in applyLayout and
     * updateLayoutParams.
     */
    public boolean autoLayout = true;// 是否自动布局
    public String appCustomContentDescription;
    public float romVersion;
    public boolean followEdgeToEdge = true;
    /**
     * Recomputed at the start of every applyLayout from checkPadSplit, and read by
     * updateButtonArea and updatePadLayout later in the same pass.
     */
    public boolean isPadSplit;// pad分屏状态

    /**
     * Both split flags are derived from windowStatus in applyLayout. updatePadLayout reads them to
     * choose between a fixed width and padding for the button area.
     */
    public boolean isTopBottomSplit;
    public boolean isLeftRightSplit;
    public int checkboxHintColor;
    /**
     * Stored by its setter; no other code in this class reads it.
     */
    public boolean needCheckBottom;
    /**
     * Seeded from VNavigationBarUtils in initViews, then replaced by the bottom navigation-bar
     * inset each time handleWindowInsets runs.
     */
    public int realNavigationBarHeight;// 导航栏实际高度

    /**
     * Null until applyState or notifyConfigurationChanged first runs. getBottomMargin,
     * updatePadLayout and updateLayoutParams dereference the field directly, so it must be set
     * before any of them runs.
     */
    public ResponsiveState responsiveState;
    /**
     * -1 means no custom margin. Any other value replaces the default horizontal margins and also
     * makes isNotGridIndent return true.
     */
    public int customPageMargin = -1;
    public boolean layoutNoLimits = false;
    public boolean isDomesticStyle = false;
    /**
     * Stored only by the deprecated setter; no other code in this class reads it.
     */
    public boolean fitImmersion = false;
    /**
     * Computed once in the constructor from the window's system-UI visibility flags.
     */
    public boolean hasSystemUiFlags = false;
    /**
     * Together with followEdgeToEdge it selects the non-immersive path, in which bottom margins
     * subtract or leave out navigation-bar and taskbar heights.
     */
    public boolean mNotImmersion = false;
    public boolean enableDefaultLayout = true;
    /**
     * When true, onAttachedToWindow skips the entrance-state setup even while isFirstStart is
     * true.
     */
    public boolean skipFirstAnimation = false;// 跳过第一次动画
    public boolean observerNavigationBar;// 是否观察导航栏
    public boolean observerTaskBar;// 是否观察任务栏
    /**
     * Both values come from the real display metrics in the constructor and stay 0 if that lookup
     * throws.
     */
    public int screenHeightPixels;
    public int screenMinDp;
    /**
     * Frame color given to every checkbox that setCheckboxes builds.
     */
    public int defaultFrameColor;

    public VBasePrivacyComplianceView(Context context) {
        this(context, null);
    }

    public VBasePrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBasePrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on; the superclass receives only context and attrs.
        super(context, attrs);
        this.context = context;
        isDomesticStyle = VRomVersionUtils.isDomesticStyle(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.4");
        // Resolved before initViews so the fallback value is already replaced before any layout
        // pass reads it.
        defaultDisplayDensity = getDefaultDisplayDensity();
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Each attribute read here has an inline default, so a view with no XML attributes gets a
        // 40dp animation bottom, navigation-bar observing on, taskbar observing off, adaptive text
        // on and layout limits on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.privacy_compliance_view);
        startAnimBottom = typedArray.getDimensionPixelSize(StyleableRes.privacy_compliance_view_start_anim_bottom, VPixelUtils.dp2Px(40.0F));
        observerNavigationBar = typedArray
            .getBoolean(StyleableRes.privacy_compliance_view_is_observer_navigationBar, true);
        observerTaskBar = typedArray
            .getBoolean(StyleableRes.privacy_compliance_view_is_observer_taskBar, false);
        adapterTextSize = typedArray
            .getBoolean(StyleableRes.privacy_compliance_view_is_adapter_text_size, true);
        layoutNoLimits = typedArray.getBoolean(StyleableRes.privacy_compliance_view_is_layout_no_limits, false);
        typedArray.recycle();
        // initAttributes runs before initViews, so checkboxHintColor is ready before any checkbox
        // can be built.
        initAttributes(context, attrs);
        initViews();
        density = getResources().getDisplayMetrics().density;
        // Real metrics include system-bar areas. Example: 1080x2400px at density 3 gives
        // screenHeightPixels 2400 and screenMinDp 1080 / 3 = 360. Any exception, such as from a
        // context with no Activity, is logged and leaves both fields at 0.
        try {
            Display display = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics myDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(myDisplayMetrics);
            screenHeightPixels = myDisplayMetrics.heightPixels;
            screenMinDp = (int) (Math.min(screenHeightPixels, myDisplayMetrics.widthPixels) / density);
        } catch (Exception e) {
            VLogUtils.e(TAG, "get DisplayMetrics error:", e);
        }
        // Attached only after initViews, so the controller starts with a fully inflated host.
        stateController.attachHost(this);
        VReflectionUtils.setNightMode(appIcon, 0);
        VReflectionUtils.setNightMode(appIconCenter, 0);
        // Evaluated once at construction; later changes to the window flags do not update the
        // field.
        hasSystemUiFlags = hasSystemUiFlags();
        defaultFrameColor = getResources().getColor(ColorRes.origin_privacy_view_checkbox_frame_color_os_6_0);
        // Grid indent is chosen once here from the ROM style. setGridIndent can change it later.
        if(VRomVersionUtils.isDomesticStyle16(this.context))
            setGridIndent(true);
        else
            setGridIndent(false);
    }

    /**
     * Resolves the checkbox text color. Attributes are read through the theme-wrapped context so
     * the overseas or domestic style supplies defaults, and the XML attribute wins over the
     * resource color picked by isDomesticStyle.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        context = wrapContext(context);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.VPrivacyComplianceView);
        int checkBoxHintColor = getResources().getColor(
                isDomesticStyle ? ColorRes.origin_privacy_view_checkbox_hint_color_rom16_0 : ColorRes.origin_privacy_view_checkbox_hint_color_rom13_5
        );
        checkboxHintColor = array.getColor(StyleableRes.VPrivacyComplianceView_vPrivacyCheckboxTextColor, checkBoxHintColor);
        array.recycle();
    }

    /**
     * Static shortcut used by the delayed runnable in onWindowFocusChanged. It simply forwards to
     * applyResponsiveState.
     */
    public static void refreshLayout(VBasePrivacyComplianceView privacyView, ResponsiveState responsiveState) {
        privacyView.applyResponsiveState(responsiveState);
    }

    /**
     * Uses reflection to reach the window manager service and asks for the initial density of
     * display 0, in dpi. Example: 480dpi returns 480 / 160 = 3.0. A reported 0 or any reflection
     * failure returns the current defaultDisplayDensity field.
     */
    private float getDefaultDisplayDensity() {
        try {
            final Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            final Method getWMS = clazz.getMethod("getWindowManagerService");
            getWMS.setAccessible(true);
            final Object iWindowManager = getWMS.invoke(null);
            final Method getInitialDisplayDensity = iWindowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            // First parameter is the display ID.
            final int density = (int) getInitialDisplayDensity.invoke(iWindowManager, 0);
            return density == 0 ? defaultDisplayDensity : density / 160f;
        } catch (Exception e) {
            VLogUtils.e(TAG, "getDefaultDisplayDensity," + e);
        }
        return defaultDisplayDensity;
    }

    private boolean isSystemSupportIndent() {
        // True only when contentLayout is a GridContainer that reports a full column; any other
        // layout type gives false.
        boolean systemSupportIndent = contentLayout instanceof GridContainer ? ((GridContainer) contentLayout).isFullColumn() : false;
        VLogUtils.d(TAG, "isSystemSupportIndent=" + systemSupportIndent);
        return systemSupportIndent;
    }

    private boolean hasSystemUiFlags() {
        // Requires both LAYOUT_FULLSCREEN and LAYOUT_STABLE. It reads the Activity's decor view
        // when one is found, and otherwise reads the window flags through getRootView, which this
        // class overrides to return rootLayout.
        Activity activity = VViewUtils.getActivityFromContext(context);
        int systemUiVisibility;
        if (activity == null) {
            systemUiVisibility = getRootView().getWindowSystemUiVisibility();
        } else {
            systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        }
        boolean hasLayoutFlags = VStringUtils.hasFlag(systemUiVisibility, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) && VStringUtils.hasFlag(systemUiVisibility, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return hasLayoutFlags;
    }

    /** 结束动画 */
    public void endAnimation() {
        // end() moves the running animators to their final values. onVisibilityChanged calls this
        // whenever the view stops being visible.
        if (animatorSet != null)
            animatorSet.end();
    }

    /**
     * Rebuilds the checkbox list from scratch: the area is made visible, the old rows and list are
     * cleared, and one row is added per string. An empty argument list leaves a visible but empty
     * area.
     */
    public void setCheckboxes(int checkedIndex, String... sequences) {
        setCheckBoxVisible(VISIBLE);
        checkboxArea.removeAllViews();
        checkBoxes.clear();
        VRomVersionUtils.isDomesticStyle16(context);
        for (int i = 0; i < sequences.length; i++) {
            String sequence = sequences[i];
            LinearLayout checkboxLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START;
            // 8dp of space goes between rows only, never above the first row.
            if (i != 0) {
                params.topMargin = VPixelUtils.dp2Px(8.0F);
            }

            CheckBoxFactory factory = CheckBoxFactory.create(context, 0);
            // The cast requires the factory to build a VCheckBox, because setCheckFrameColor is
            // called on it below.
            final VCheckBox checkBox = (VCheckBox) factory.build();
            int padding = VPixelUtils.dp2Px(5.0F);
            checkBox.setPaddingRelative(padding, 0, 0, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.origin_privacy_view_appSlogan_text_size_rom13_5));
            VTextWeightUtils.setTextWeight60(checkBox);
            checkBox.setTextColor(checkboxHintColor);
            checkBox.setCheckFrameColor(defaultFrameColor);
            checkBox.setText(sequence);
            checkBoxes.add(checkBox);
            checkboxLayout.addView(checkBox, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The row wrapper has full width, so a click anywhere on the row toggles the checkbox,
            // not just a click on its box or label.
            checkboxLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // At most one box starts checked. An index outside 0..length-1, such as the -1 from
            // setCheckbox, leaves all boxes unchecked.
            if (checkedIndex == i) {
                checkBox.setChecked(true);
            }
            checkboxArea.addView(checkboxLayout, params);
        }
    }

    /** 通过Activity的canBeBreak方法检测是否处于分屏融合模式 */
    public final boolean canBeBreak() {
        // The Activity method is invoked reflectively on getContext(). Any failure, including a
        // missing method or a context that is not an Activity, is logged and gives false.
        boolean canBreak = false;
        try {
            if (cachedMethod == null) {
                Class<?> clazz = Class.forName("android.app.Activity");
                cachedMethod = clazz.getDeclaredMethod("canBeBreak");
                cachedMethod.setAccessible(true);
            }
            Object result = cachedMethod.invoke(getContext());
            canBreak = (Boolean) result;
        } catch (Exception e) {
            VLogUtils.d(TAG, "method canBeBreak exception:" + e.getMessage());
        }
        return canBreak;
    }

    /**
     * Picks a grid size from the window width in pixels and writes it into spec as a side effect:
     * ≤200dp → 2/1, ≤480dp → 4/2, ≤920dp → 8/4, otherwise 12/8. The padding returned depends on
     * the column count chosen.
     */
    public final int computeButtonHorizontalPadding(GridLayoutSpec spec, int windowWidth) {
        int gridPadding = VPixelUtils.dp2Px(context, 30);
        if (windowWidth <= VResUtils.dp2Px(200)) {
            spec.setSum(2);
            spec.setLayout(1);
        } else if (windowWidth <= VResUtils.dp2Px(480)) {
            spec.setSum(4);
            spec.setLayout(2);
        } else if (windowWidth <= VResUtils.dp2Px(920)) {
            spec.setSum(8);
            spec.setLayout(4);
        } else {
            spec.setSum(12);
            spec.setLayout(8);
        }
        int columnWidth = spec.calculateResponsiveWidth(windowWidth);
        int gutter = VPixelUtils.dp2Px(context, spec.getGutter());
        final int column = spec.getLayout();
        // Only the 4- and 8-column layouts give a column-based inset. Example at density 3 with a
        // 700dp window: 8/4 is chosen, and with a column width of 150px and a 16dp gutter the
        // result is 90 + 150 + 48 = 288px. Narrower windows fall through to the spec's own margin.
        if (column == 4) {
            return gridPadding + columnWidth + gutter;
        } else if (column == 8) {
            return gridPadding + columnWidth * 2 + gutter * 2;
        }
        return VPixelUtils.dp2Px(context, spec.getMargins());
    }

    /**
     * Looks up a framework dimen by name in the "android" package. It returns 0 when context is
     * null or the name resolves to no identifier.
     */
    public int getDimenPixels(String id) {
        int identifier = 0;
        int dimenPixels = 0;
        if (context != null) {
            Resources resources = context.getResources();
            identifier = resources.getIdentifier(id, "dimen", "android");
            if (identifier > 0) {
                dimenPixels = resources.getDimensionPixelSize(identifier);
            }
        }
        return dimenPixels;
    }

    /**
     * newConfig and force are ignored; only the state is stored and applied.
     */
    @Override
    public void notifyConfigurationChanged(Configuration newConfig, ResponsiveState state, boolean force) {
        this.responsiveState = state;
        applyResponsiveState(responsiveState);
    }

    /**
     * 计算按钮区域底部边距
     * 包含了任务栏高度、分屏模式、导航栏隐藏/沉浸式等边界判断
     */
    public final int getBottomMargin(int initialBottomMargin) {
        // 1. 优先判断任务栏 (Taskbar) 模式
        if (isTaskBarVisible(context)) {
            // Taskbar path. On the ROM that this check matches, the margin is one fixed resource
            // and initialBottomMargin is ignored.
            if (VRomVersionUtils.isVos6_0(context)) {
                return context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_button_bottomMargin_fold_unfold_vos6);
            } else {
                // Starts from the taskbar height. When the docked side is 2, that height is
                // returned unchanged.
                int baseMargin = getTaskbarHeight(context);
                VLogUtils.d(TAG, "launcherTaskbarHeight: " + baseMargin);
                int dockSide = getCurrentDockedSide();
                VLogUtils.d(TAG, "getCurrentDockedSide: " + dockSide);

                // Adds a top offset to the taskbar height. In non-immersive mode the taskbar
                // height is then subtracted again, leaving only the offset. Example: 156 + 24 =
                // 180 immersive, or 24 non-immersive.
                if (dockSide != 2) {
                    VLogUtils.d(TAG, "ROM version check: mRomVersion=" + romVersion + ", isGreaterThanVos6_0=" + VRomVersionUtils.isGreaterThanVos6_0(context));

                    int offSetValue = VReflectionUtils.isOverSeas()
                            ? DimenRes.origin_privacy_view_button_bottommargin_task_topoffset_vos7_0
                            : DimenRes.origin_privacy_view_button_bottommargin_task_topoffset_os6_0;
                    int topOffset = context.getResources().getDimensionPixelSize(offSetValue);
                    baseMargin += topOffset;
                    VLogUtils.d(TAG, "add taskbar top offset: " + topOffset + ", new baseMargin: " + baseMargin);
                    if (mNotImmersion || !followEdgeToEdge) {
                        baseMargin -= getTaskbarHeight(context);
                        VLogUtils.d(TAG, "mNotImmersion is true, subtract taskbarHeight, new baseMargin: " + baseMargin);
                    }
                }
                VLogUtils.d(TAG, "---- RETURN [taskbar path]: " + baseMargin);
                return baseMargin;
            }
        }
        VLogUtils.d(TAG, "not in taskbar mode, initial margin: " + initialBottomMargin);

        // Outside taskbar mode responsiveState must be non-null. For deviceType 1 in landscape
        // with button navigation, the incoming margin is returned as is.
        if (responsiveState.deviceType == 1 && !VDisplayUtils.isScreenOrientationPortrait(context) && !isNavGestureOn()) {
            // 手机横屏且非手势导航时不处理导航栏边距
            VLogUtils.d(TAG, "Phone in landscape mode, return unmodified margin: " + initialBottomMargin);
            return initialBottomMargin;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "mNotImmersion = " + mNotImmersion + ", mFollowEdgeToEdge = " + followEdgeToEdge);
        }

        // 2. 非任务栏模式，处理导航栏 (Navbar) 避让
        int navHeight = 0;
        // Only the non-immersive case subtracts a navigation height. With button navigation the
        // larger of the utility height and the inset height is used; with gestures the immersive
        // height is used. In immersive mode the margin passes through unchanged.
        if (mNotImmersion || !followEdgeToEdge) {
            if (!isNavGestureOn()) {
                // 按键导航栏模式
                navHeight = Math.max(VNavigationBarUtils.getNavigationBarHeightV2(context), realNavigationBarHeight);
                initialBottomMargin -= navHeight;
                VLogUtils.d(TAG, "nav bar mode, subtract navHeight: " + navHeight + ", new margin: " + initialBottomMargin);
            } else {
                // 手势导航模式
                navHeight = VNavigationBarUtils.getNavigationBarImmersiveHeightBydp();
                initialBottomMargin -= navHeight;
                VLogUtils.d(TAG, "gesture nav mode, subtract immersiveHeight: " + navHeight + ", new margin: " + initialBottomMargin);
            }
        }
        // Clamped so the result is never negative. Example: 120 - 48 = 72, while 30 - 48 gives 0.
        int finalMargin = Math.max(initialBottomMargin, 0);
        VLogUtils.d(TAG, "---- RETURN [non-taskbar path]: " + finalMargin);
        return finalMargin;
    }

    public LinearLayout getAppContent() {
        return appContent;
    }

    public LinearLayout getAppCustomContent() {
        return appCustomContent;
    }

    public LinearLayout getAppCustomContentCenter() {
        return appCustomContentCenter;
    }

    public ImageView getAppImg() {
        return appImg;
    }

    public ImageView getAppImgCenter() {
        return appImgCenter;
    }

    public TextView getAppName() {
        return appName;
    }

    public TextView getAppNameCenter() {
        return appNameCenter;
    }

    public TextView getAppSlogan() {
        return appSlogan;
    }

    public TextView getAppSloganCenter() {
        return appSloganCenter;
    }

    public GridStateController getBaseStateManager() {
        return stateController;
    }

    public LinearLayout getButtonArea() {
        return buttonArea;
    }

    public int getCurrentDockedSide() {
        // updateButtonArea and applyLayout compare the returned value with 2 and 4 to pick their
        // docked-side branches.
        return VDisplayUtils.getCurrentDockedSide(context);
    }

    public VButton getNegativeButton() {
        return negativeButton;
    }

    public VButton getPositiveButton() {
        return positiveButton;
    }

    public int getPrivacyComplianceLayout() {
        // The layout that initViews inflates. A replacement layout must contain every id initViews
        // looks up, because buttons, scrollView, checkboxArea and most other views are
        // dereferenced without null checks.
        return LayoutRes.torviria_layout_privacycompliance_rom14;
    }

    public TextView getPrivacyStateView() {
        return privacyState;
    }

    @Override
    public Context getResponsiveContext() {
        // Host context for the responsive framework, resolved by ResponsiveHelper from this view.
        return ResponsiveHelper.getHostContext(this);
    }

    @Override
    public Activity getResponsiveSubject() {
        // Activity found from the constructor's context. The constructor uses its window manager
        // to read the display metrics.
        return VViewUtils.getActivityFromContext(context);
    }

    @Override
    public RelativeLayout getRootView() {
        // Overrides View.getRootView, so any caller of getRootView on this view gets the inflated
        // rootLayout rather than the top of the window hierarchy.
        return rootLayout;
    }

    /** 获取内置主页面的scrollview */
    public ScrollView getScrollView() {
        return scrollView;
    }

    public Context wrapContext(Context context) {
        // Builds a new ContextThemeWrapper on every call, choosing the overseas or domestic style,
        // so inflation and attribute reads see that style's values.
        int domesticStyle = StyleRes.VPrivacyComplianceViewDomestic;
        int style = VReflectionUtils.isOverSeas() ? StyleRes.VPrivacyComplianceViewOverseas : domesticStyle;
        return new ContextThemeWrapper(context, style);
    }

    /**
     * 检测任务栏是否可见
     * @return 任务栏可见时返回 true；不可见或状态为空时返回 false
     */
    public boolean isTaskBarVisible(Context context) {
        // A null state gives false. Otherwise only deviceType 8 counts as a visible taskbar, and
        // the context argument is not read.
        if (responsiveState == null) {
            VLogUtils.i("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
            return false;
        }
        return responsiveState.deviceType == 8;
    }

    /**
     * 获取任务栏实际显示的高度
     * @return 任务栏像素高度
     */
    public int getTaskbarHeight(Context context) {
        // The system setting holds pixels. If it is missing, Settings throws and the 52dp fallback
        // is used: 156px at density 3.
        int DEFAULT_TASKBAR_HEIGHT_DP = 52;
        int defaultHeightPx = VResUtils.dp2Px(DEFAULT_TASKBAR_HEIGHT_DP);

        try {
            // 从系统设置读取任务栏实际高度（单位：像素）
            int height = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            VLogUtils.d(TAG, "getLauncherTaskbarHeight: read from system settings = " + height);
            return height;
        } catch (Exception e) {
            VLogUtils.d(TAG, "getLauncherTaskbarHeight: failed to read system setting, use fallback = " + defaultHeightPx, e);
            return defaultHeightPx;
        }
    }

    public final int getContentMargin(ResponsiveState responsiveState) {
        // windowStatus 256 is checked first and always uses the plain content margin, whatever the
        // device type.
        if (responsiveState.windowStatus == 256)
            return context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_content_margin);

        int deviceType = responsiveState.deviceType;
        // deviceType 1 and 4 differ only by orientation: landscape gets its own resource.
        if (deviceType == 1 || deviceType == 4) {
            if (responsiveState.orientation == Configuration.ORIENTATION_LANDSCAPE)
                return context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_content_margin_landscape);
            else return context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_content_margin);
        }
        if (deviceType == 8) {
            // On non-overseas builds below the OS 5.0 check, deviceType 8 uses fixed resources.
            // Otherwise the margin comes from the grid.
            if (!VRomVersionUtils.isOverSeas() && VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getMergedRomVersion(context))) {
                if (responsiveState.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_buttonView_bottommargin_pad_landscape);
                } else {
                    return context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
                }
            }
            // This mutates the state's shared grid spec, setting its margins to 22dp overseas or
            // 20dp otherwise. Example at density 3: 60px margin plus one item width of, say, 200px
            // gives 260px. Device types not handled above get 0.
            GridLayoutSpec spec = responsiveState.getGridSpec();
            spec.setMargins(VRomVersionUtils.isOverSeas() ? 22 : 20);
            int marginPx = VPixelUtils.dp2Px(context, spec.getMargins());
            return marginPx + spec.calculateItemWidth(spec.getWindowWidth());
        }
        return 0;
    }

    public final void applyResponsiveState(ResponsiveState state) {
        // For non-domestic styles the whole responsive layout pass is skipped, and the views keep
        // whatever the layout XML and initViews set.
        if (!VRomVersionUtils.isDomesticStyle(context))
            return;
        // applyLayout writes the state's orientation into the shared Configuration, so the real
        // orientation is saved here and pushed back below to keep other readers of these Resources
        // correct.
        int originalOrientation = getResources().getConfiguration().orientation;
        applyLayout(state);
        if (VLogUtils.sIsDebugOn)
            VLogUtils.d(TAG, "restore orientation:" + originalOrientation);
        getResources().getConfiguration().orientation = originalOrientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    public void initViews() {
        // Runs inside the constructor, before density is assigned and before responsiveState
        // exists.
        VLogUtils.d(TAG, "init");
        Context wrapContext = wrapContext(context);
        int privacyComplianceLayout = getPrivacyComplianceLayout();
        // Inflated with a null parent, so the layout root's XML layout params are dropped and
        // replaced by MATCH_PARENT in both directions.
        View view = LayoutInflater.from(wrapContext).inflate(privacyComplianceLayout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        rootLayout = view.findViewById(IdRes.privacy_compliance_root);
        contentLayout = view.findViewById(IdRes.privacy_compliance_content);
        scrollView = view.findViewById(IdRes.scrollerContent);
        appContent = view.findViewById(IdRes.appContent);
        appIcon = view.findViewById(IdRes.appIcon);
        appName = view.findViewById(IdRes.appName);
        appSlogan = view.findViewById(IdRes.appSlogan);
        operationArea = view.findViewById(IdRes.operationArea);
        privacyContent = view.findViewById(IdRes.privacyContent);
        privacyState = view.findViewById(IdRes.privacyState);
        checkboxArea = view.findViewById(IdRes.checkboxArea);
        buttonArea = view.findViewById(IdRes.buttonArea);
        negativeButton = view.findViewById(IdRes.negativeButton);
        positiveButton = view.findViewById(IdRes.positiveButton);
        appCenter = view.findViewById(IdRes.appCenter);
        appIconCenter = view.findViewById(IdRes.appIconCenter);
        appNameCenter = view.findViewById(IdRes.appNameCenter);
        appSloganCenter = view.findViewById(IdRes.appSloganCenter);
        privacyStateContent = view.findViewById(IdRes.privacyStateContent);

        accessibilityAppContent = view.findViewById(IdRes.accessibility_app_content);
        emptyBarrier = view.findViewById(IdRes.empty_barrier);
        appImg = view.findViewById(IdRes.appImag);
        appImgCenter = view.findViewById(IdRes.appImagCenter);
        appCustomContent = view.findViewById(IdRes.appCustomContent);
        appCustomContentCenter = view.findViewById(IdRes.appCustomContentCenter);
        bottomSpaceView = view.findViewById(IdRes.bottom_space_navigationbar);
        // The positive button follows system color and corner rounding. The negative button
        // follows rounding always but system color only on overseas builds.
        positiveButton.setFollowColor(followSystemColor);
        positiveButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowColor(VReflectionUtils.isOverSeas() && followSystemColor);
        if (isDomesticStyle) {
            VTextWeightUtils.setTextWeightCustom(appName, 70);
            VTextWeightUtils.setTextWeightCustom(appSlogan, 60);
            VTextWeightUtils.setTextWeightCustom(privacyState, 60);
            VTextWeightUtils.setTextWeightCustom(appNameCenter, 70);
            VTextWeightUtils.setTextWeightCustom(appSloganCenter, 60);
            negativeButton.setStrokeColor(getResources().getColor(
                    ColorRes.origin_privacy_view_negative_button_color_rom13_5));
            // Overseas domestic-style builds give the negative button a fill of the theme color at
            // 10% alpha and text in the full theme color, calling q after setting the fill as
            // setNegativeButtonFillColor does.
            if (VReflectionUtils.isOverSeas()) {
                int themeColor = VThemeIconUtils.getThemeColor(context, "torviria.button.main_color",
                        VThemeIconUtils.getThemeMainColor(context));
                int alphaColor = VViewUtils.colorPlusAlpha(themeColor, 0.1f);
                negativeButton.setFillColor(alphaColor);
                negativeButton.setTextColor(themeColor);
                negativeButton.q();
            }
        }
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (isDomesticStyle) {
            // ROM versions below 13 get a fixed stroke color, a 1dp stroke and 15dip text with
            // weight 40 on both buttons.
            if (VRomVersionUtils.getMergedRomVersion(context) < 13) {
                buttonArea.setMinimumWidth(VPixelUtils.dp2Px(40f));
                positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
                positiveButton.setStrokeWidth(VPixelUtils.dp2Px(1f));
                TextView textView = positiveButton.getButtonTextView();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                VTextWeightUtils.setTextWeightCustom(positiveButton.getButtonTextView(), 40);

                negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
                negativeButton.setStrokeWidth(VPixelUtils.dp2Px(1f));
                textView = negativeButton.getButtonTextView();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                VTextWeightUtils.setTextWeightCustom(negativeButton.getButtonTextView(), 40);
            } else {
                // Non-pad devices pass COMPLEX_UNIT_SP and 16 to l on both buttons and set their
                // text weight to 70.
                if (!VDeviceUtils.isPad()) {
                    negativeButton.l(TypedValue.COMPLEX_UNIT_SP, 16f);
                    positiveButton.l(TypedValue.COMPLEX_UNIT_SP, 16f);
                    VTextWeightUtils.setTextWeightCustom(positiveButton.getButtonTextView(), 70);
                    VTextWeightUtils.setTextWeightCustom(negativeButton.getButtonTextView(), 70);
                }
                if (!VReflectionUtils.isOverSeas()) {
                    // Non-overseas builds use a 3dp stroke. At font level 7 the four header text
                    // views get font padding back.
                    positiveButton.setStrokeWidth(VPixelUtils.dp2Px(3f));
                    negativeButton.setStrokeWidth(VPixelUtils.dp2Px(3f));
                    if (VFontSizeLimitUtils.getCurFontLevel(context) == 7) {
                        appName.setIncludeFontPadding(true);
                        appNameCenter.setIncludeFontPadding(true);
                        appSlogan.setIncludeFontPadding(true);
                        appSloganCenter.setIncludeFontPadding(true);
                    }
                }
            }
        }

        SpringEffectHelper.setSpringEffect(context, scrollView, true);
        // Over-scroll applies only when the content is taller than the scroll view.
        scrollView.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        if (scrollView instanceof VFastScrollView) {
            ((VFastScrollView) scrollView).setScrollBarEnabled(true);
            ((VFastScrollView) scrollView).post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) scrollView).setScrollBarShow(true);
                }
            });
        }
        // Seeds the navigation height before the first insets arrive, so margin code has a value
        // even if the inset listener never fires.
        realNavigationBarHeight = VNavigationBarUtils.getNavigationBarHeightV2(context);
        // Every insets dispatch to this view goes through handleWindowInsets, which refreshes the
        // navigation height and the button margin.
        ViewCompat.setOnApplyWindowInsetsListener(VBasePrivacyComplianceView.this, (view1, windowInsetsCompat1) -> handleWindowInsets(view1, windowInsetsCompat1));
    }

    public void updateButtonArea(ResponsiveState responsiveState) {
        // For windowStatus 256 the button area's bottom margin is left unchanged.
        if (responsiveState.windowStatus == 256)
            return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        int bottomMargin;
        // The pad-split bottom margin is an orientation-specific resource minus the navigation-bar
        // height, clamped at 0. Example: 90 - 48 = 42px; 30 - 48 gives 0.
        if (isPadSplit) {
            boolean isPortrait = responsiveState.orientation == Configuration.ORIENTATION_PORTRAIT;
            int baseMargin = getResources().getDimensionPixelOffset(isPortrait ?
                    DimenRes.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 :
                    DimenRes.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5);

            // With gesture navigation and a non-positive inset the subtraction uses 0, so a
            // negative inset can never enlarge the margin.
            int navBarHeight = (isNavGestureOn() && realNavigationBarHeight <= 0) ? 0 : realNavigationBarHeight;
            bottomMargin = Math.max(baseMargin - navBarHeight, 0);

            VLogUtils.d(TAG, "[PadSplit] isPortrait=" + isPortrait + ", baseMargin=" + baseMargin +
                    ", navBarHeight=" + navBarHeight + ", final bottomMargin=" + bottomMargin);
        } else {
            int initialBottomMargin = PrivacyDimensUtils.getButtonAreaMarginBottom(context, responsiveState);
            int dockingSide = getCurrentDockedSide();
            boolean isTopDocked = dockingSide == 2;
            boolean isBottomDocked = dockingSide == 4;

            VLogUtils.d(TAG, "[Normal] initial bottomMargin=" + initialBottomMargin +
                    ", dockedSide=" + dockingSide +
                    ", mFollowEdgeToEdge=" + followEdgeToEdge + ", isObserverNavigationBar=" + observerNavigationBar);

            // Without top or bottom docking, the margin comes from getBottomMargin using
            // PrivacyDimensUtils' initial value.
            if (!isTopDocked && !isBottomDocked) {
                bottomMargin = getBottomMargin(initialBottomMargin);
                VLogUtils.d(TAG, "[Not DOCKED_TOP] bottomMargin after getButtonMarginBottom=" + bottomMargin);
            } else {
                // Docked windows start from a fixed split margin. Only bottom docking adds the
                // taskbar height when it is visible, and the navigation height when immersive.
                bottomMargin = context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_button_bottomMargin_is_topBottomSplit);
                if (isBottomDocked) {
                    if (isTaskBarVisible(context)) {
                        bottomMargin += getTaskbarHeight(context);
                    }
                    if (!mNotImmersion && followEdgeToEdge) {
                        bottomMargin += (!isNavGestureOn()) ? Math.max(VNavigationBarUtils.getNavigationBarHeightV2(context), realNavigationBarHeight) : VNavigationBarUtils.getNavigationBarImmersiveHeightBydp();
                    }
                }
                VLogUtils.d(TAG, "[DOCKED_TOP | isBottomDocked] bottomMargin=" + bottomMargin);
            }
        }
        // The margin is stored on the existing RelativeLayout params and reassigned so the change
        // triggers a new layout.
        params.bottomMargin = bottomMargin;
        buttonArea.setLayoutParams(params);
        VLogUtils.d(TAG, ">>> setLayoutParams completed. final bottomMargin=" + bottomMargin);
    }

    public void updatePadLayout(ResponsiveState responsiveState) {
        // Only deviceType 2 is handled; other devices return without changes.
        if (responsiveState.deviceType == 2) {
            int contentWidth = context.getResources()
                    .getDimensionPixelSize(DimenRes.origin_privacy_view_content_width_pad_rom13_5);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // A fixed content width is used only when grid indent is off and no custom margin is
            // set. Otherwise the content fills the width.
            if (isNotGridIndent() && customPageMargin == -1) {
                params.width = contentWidth;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            params.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.setLayoutParams(params);
            // 先处理页面padding
            if (isNotGridIndent()) {
                int contentMargin = customPageMargin == -1 ? 0 : customPageMargin;
                contentLayout.setPadding(contentMargin, 0, contentMargin, 0);
            }
            // 处理按钮间距
            LinearLayout.LayoutParams negativeButtonParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            negativeButtonParams.setMarginEnd(VResUtils.getDimensionPixelSize(context, DimenRes.origin_privacy_view_button_space_pad_rom13_5));
            negativeButton.setLayoutParams(negativeButtonParams);
            // 重置buttonArea的layout_Width及padding以及位置
            ViewGroup.LayoutParams buttonAreaParams = buttonArea.getLayoutParams();
            boolean isGridIndent = !isNotGridIndent();
            boolean isSplit = isLeftRightSplit || isTopBottomSplit;
            // Grid indent without a split sizes the buttons from the shorter screen side minus the
            // grid inset on both sides. Example: 1600 - 2 * 288 = 1024px. Params are only
            // reassigned when the width changes, which avoids an extra layout request.
            if (isGridIndent && !isSplit) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
                GridLayoutSpec spec = this.responsiveState.getGridSpec();
                int newWidth = Math.max(0, shortSide - computeButtonHorizontalPadding(spec, shortSide) * 2);
                if (buttonAreaParams.width != newWidth) {
                    buttonAreaParams.width = newWidth;
                    buttonArea.setLayoutParams(buttonAreaParams);
                }
            } else {
                if (buttonAreaParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    buttonAreaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    buttonArea.setLayoutParams(buttonAreaParams);
                }
                // In split windows with grid indent, the inset becomes left and right padding
                // computed from the grid's window width instead.
                if (isGridIndent) {
                    GridLayoutSpec spec = this.responsiveState.getGridSpec();
                    int windowWidth = this.responsiveState.getGridSpec().getWindowWidth();
                    int newPadding = computeButtonHorizontalPadding(spec, windowWidth);
                    int currentLeft = buttonArea.getPaddingLeft();
                    int currentRight = buttonArea.getPaddingRight();
                    if (currentLeft != newPadding || currentRight != newPadding) {
                        buttonArea.setPadding(newPadding, buttonArea.getPaddingTop(), newPadding, buttonArea.getPaddingBottom());
                    }
                }

            }
            // In landscape pad split the button area is centered horizontally, and its start and
            // end margins are cleared when grid indent is off.
            if (isPadSplit && responsiveState.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                if (isNotGridIndent()) {
                    params2.setMarginStart(0);
                    params2.setMarginEnd(0);
                }
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                buttonArea.setLayoutParams(params2);
            }
            if (emptyBarrier != null) {
                RelativeLayout.LayoutParams barrierParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (isNotGridIndent()) {
                    int emptyBarrierMargin = customPageMargin == -1 ? 0 : customPageMargin;
                    barrierParams.setMarginStart(emptyBarrierMargin);
                    barrierParams.setMarginEnd(emptyBarrierMargin);
                }
                // The barrier takes the fixed pad content width unless a custom margin is set, in
                // which case it fills the width.
                if (customPageMargin == -1)
                    barrierParams.width = contentWidth;
                else
                    barrierParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyBarrier.setLayoutParams(barrierParams);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "onAttachToWindow-isFirstStart:" + isFirstStart);
        }
        // The entrance state is prepared only on the first attach, on non-overseas builds or newer
        // overseas ROMs, and when not skipped. It fades out the content, buttons and operation
        // area and shows the centered header instead of the normal one.
        if (isFirstStart && (!VReflectionUtils.isOverSeas() || VRomVersionUtils.isGreaterThanVos5_0(context)) && !skipFirstAnimation) {
            // Only the starting state is set here; the alphas and visibilities stay as set until
            // other code changes them.
            privacyContent.setAlpha(0);
            buttonArea.setAlpha(0);
            operationArea.setAlpha(0);

            appContent.setVisibility(INVISIBLE);
            appCenter.setVisibility(VISIBLE);

            // The same padding formula as setStartAnimBottom: horizontal content margins only
            // without grid indent, with startAnimBottom always at the bottom.
            if (isNotGridIndent()) {
                int margin = context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_content_margin_rom13_5);
                appCenter.setPadding(margin, 0, margin, startAnimBottom);
            } else {
                appCenter.setPadding(0, 0, 0, startAnimBottom);
            }

            // Overseas builds also fade out the centered app name.
            if(VReflectionUtils.isOverSeas())
                appNameCenter.setAlpha(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid controller sees every configuration change first, and it is what produces new
        // responsive states.
        stateController.onConfigurationChanged(newConfig);
        // Colors are re-read after the change so the new night or day resources apply. This
        // happens only while isNightMode is set.
        if (isNightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(ColorRes.origin_privacy_view_background_color_rom13_5));
            appName.setTextColor(getResources().getColor(ColorRes.origin_privacy_view_app_name_color_rom13_5));
            appSlogan.setTextColor(
                getResources().getColor(ColorRes.origin_privacy_view_app_slogan_color_rom13_5));
            privacyState
                .setTextColor(getResources().getColor(ColorRes.origin_privacy_view_state_color_rom13_5));
            buttonArea.setBackgroundColor(
                getResources().getColor(ColorRes.origin_privacy_view_background_color_rom13_5));
            negativeButton.setStrokeColor(
                getResources().getColor(ColorRes.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "onDetachedFromWindow-mForceStartAnimation:" + forceStartAnimation);
        }
        // Marks the next attach as a first start again, so onAttachedToWindow prepares the
        // entrance state on every re-attach.
        if (forceStartAnimation) {
            // 每次重新attach到window上，需要再重新执行一次动画，所以此处打一个标记
            isFirstStart = true;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility reported can belong to an ancestor. Any change away from VISIBLE ends the
        // animation at its final values.
        if (visibility != VISIBLE) {
            endAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && sendAccessibilityOnFocus) {
            // The hover event goes to the custom header when it is visible, and otherwise to the
            // accessibility wrapper of the default header. A non-empty custom description is set
            // right after the event is sent.
            if (appCustomContent.getVisibility() == VISIBLE) {
                appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!VStringUtils.isEmpty(appCustomContentDescription)) {
                    appCustomContent.setContentDescription(appCustomContentDescription);
                }
            } else {
                accessibilityAppContent
                    .sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }

        if(hasWindowFocus) {
            // Every gain of focus re-runs the layout 100ms later with the state held at that
            // moment.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout(VBasePrivacyComplianceView.this, responsiveState);
                }
            }, 100);
        }
    }

    public void updateLayoutParams(ResponsiveState responsiveState, float scale) {
        // deviceType 2 is left to updatePadLayout. Other devices get content padding and barrier
        // margins from getContentMargin, or from the custom margin for the barrier, when grid
        // indent is off.
        if (responsiveState.deviceType != 2) {
            if (isNotGridIndent()) {
                int contentMargin = getContentMargin(responsiveState);
                contentLayout.setPadding(contentMargin, 0, contentMargin, 0);
            }
            RelativeLayout.LayoutParams emptyBarrierParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
            int emptyBarrierMargin = getContentMargin(responsiveState);
            if (isNotGridIndent()) {
                if (customPageMargin != -1)
                    emptyBarrierMargin = customPageMargin;
                emptyBarrierParams.setMarginStart(emptyBarrierMargin);
                emptyBarrierParams.setMarginEnd(emptyBarrierMargin);
            } else {
                emptyBarrierParams.setMarginStart(0);
                emptyBarrierParams.setMarginEnd(0);
            }
            emptyBarrierParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            emptyBarrier.setLayoutParams(emptyBarrierParams);
        }
        if (autoLayout) {
            int contentTopMargin = DimenRes.origin_privacy_view_content_topMargin_rom13_5;
            if (VReflectionUtils.isOverSeas()) {
                contentTopMargin = DimenRes.origin_privacy_view_content_topMargin_with_operation_area_vos7_0;
            }

            // The scroll view's top margin is the status-bar height, plus a scaled extra offset on
            // deviceType 2. appContent's top margin is then the target margin minus that amount,
            // so the two add up to the target.
            int statusBarHeight = getDimenPixels("status_bar_height");
            // pad需要增加滚动区域顶部间距
            if (this.responsiveState.getDeviceType() == 2) {
                statusBarHeight += (int) (context.getResources()
                        .getDimensionPixelSize(DimenRes.origin_privacy_view_scroll_content_topMargin_rom13_5) * scale);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            params.topMargin = statusBarHeight;
            scrollView.setLayoutParams(params);
            // When the status-bar lookup gives 0, appContent's top margin is left unchanged.
            if (statusBarHeight != 0) {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                int topMargin = 0;
                boolean isLandscape = responsiveState.orientation == Configuration.ORIENTATION_LANDSCAPE;
                boolean isPhoneOrFoldable = this.responsiveState.getDeviceType() == 1
                        || this.responsiveState.getDeviceType() == 4;
                // Phone-type landscape clamps at 0. Example: 60 - 72 gives 0 rather than -12. The
                // ROM range that passes the 4 check but not the 6 check uses a separate resource.
                if (isPhoneOrFoldable && isLandscape) {
                    topMargin = Math.max(0,
                            context.getResources().getDimensionPixelSize(VReflectionUtils.isOverSeas()
                            ? DimenRes.origin_privacy_view_top_margin_phone_landscape_oversea : DimenRes.origin_privacy_view_top_margin_phone_landscape_domestic) - statusBarHeight);
                    if (VRomVersionUtils.isGreaterThanVosX_0(context, 4f) && !VRomVersionUtils.isGreaterThanVosX_0(context, 6f)) {
                        topMargin = Math.max(0, context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_top_margin_phone_landscape_vos5) - statusBarHeight);
                    }
                } else {
                    topMargin = context.getResources().getDimensionPixelSize(contentTopMargin);
                    if (this.responsiveState.getDeviceType() == 2) {
                        topMargin = context.getResources().getDimensionPixelSize(
                            responsiveState.orientation == Configuration.ORIENTATION_PORTRAIT
                                ? DimenRes.origin_privacy_view_content_topMargin_pad_portrait_rom13_5
                                : DimenRes.origin_privacy_view_content_topMargin_pad_landscape_rom13_5);
                    }
                    // Portrait and other cases can go negative. Example: 120 - 72 = 48px, while 60
                    // - 72 = -12px pulls appContent up.
                    topMargin -= statusBarHeight;
                }
                params2.topMargin = topMargin;
                appContent.setLayoutParams(params2);
            }
        }
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
        // All four dimensions below are multiplied by scale, which is 0.625 for windowStatus 256
        // and 1 otherwise.
        params3.topMargin = (int) (PrivacyDimensUtils.getOperationTopMargin(context) * scale);
        operationArea.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) appName.getLayoutParams();
        params4.topMargin = (int) (PrivacyDimensUtils.getAppNameTopMargin(context) * scale);
        appName.setLayoutParams(params4);
        // appNameCenter is given the same LayoutParams instance as appName, so any later change to
        // one view's params affects both.
        appNameCenter.setLayoutParams(params4);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        params5.bottomMargin = (int) (PrivacyDimensUtils.getButtonTopMargin(context) * scale);
        scrollView.setLayoutParams(params5);
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        params6.bottomMargin = (int) (PrivacyDimensUtils.getButtonBottomMargin(context) * scale);
        // Without grid indent the buttons align to the empty barrier's start and end. Non-overseas
        // ROMs below 15 add a fixed side margin. With grid indent the alignment rules and margins
        // are removed.
        if (isNotGridIndent()) {
            int defaultMargin = context.getResources()
                    .getDimensionPixelSize(DimenRes.origin_privacy_view_button_start_end_margin_rom13_5);
            int ruleId = IdRes.empty_barrier;
            params6.addRule(RelativeLayout.ALIGN_START, ruleId);
            params6.addRule(RelativeLayout.ALIGN_END, ruleId);
            if (!VReflectionUtils.isOverSeas() && romVersion < 15.0) {
                params6.setMarginStart(defaultMargin);
                params6.setMarginEnd(defaultMargin);
            }
            buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
        } else {
            params6.removeRule(RelativeLayout.ALIGN_START);
            params6.removeRule(RelativeLayout.ALIGN_END);
            params6.setMarginStart(0);
            params6.setMarginEnd(0);
        }
        buttonArea.setLayoutParams(params6);
        if (responsiveState.deviceType == 2) {
            int minHeight = context.getResources()
                    .getDimensionPixelSize(DimenRes.origin_privacy_view_button_minHeight_pad_rom13_5);
            buttonArea.setMinimumHeight(minHeight);
        }
        // Both buttons get the pad minimum height only when deviceType is 2.
        positiveButton.setMinHeight(PrivacyDimensUtils.getButtonMinHeight(context, responsiveState.deviceType == 2));
        negativeButton.setMinHeight(PrivacyDimensUtils.getButtonMinHeight(context, responsiveState.deviceType == 2));
        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        params7.rightMargin = PrivacyDimensUtils.getButtonSpace(context);
        negativeButton.setLayoutParams(params7);

        // Font scale is forced to 1 on the shared Configuration before the text dimensions are
        // resolved, so sp sizes come out unscaled. Example: with fontScale 1.3, a 20sp name is
        // read at its 1.0 size.
        if (!adapterTextSize) {
            // 暂时把fontScale改为1，使字号不随系统字体缩放
            Configuration newConfig = context.getResources().getConfiguration();
            cachedResources = getResources();
            fontScaleCache = newConfig.fontScale;
            if (newConfig.fontScale != 1) {
                newConfig.fontScale = 1;
                cachedResources.updateConfiguration(newConfig, cachedResources.getDisplayMetrics());
            }
        }
        int appNameSize = PrivacyDimensUtils.getAppNameTextSize(context);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(appNameSize) : cachedResources.getDimension(appNameSize));
        appNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(appNameSize) : cachedResources.getDimension(appNameSize));

        int appSloganSize = DimenRes.origin_privacy_view_appSlogan_text_size_rom13_5;
        appSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(appSloganSize) : cachedResources.getDimension(appSloganSize));
        appSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(appSloganSize) : cachedResources.getDimension(appSloganSize));
        // Restores the saved font scale, but only if the configuration still shows 1. A
        // configuration already changed elsewhere is left alone.
        if (!adapterTextSize) {
            // 还原
            Configuration newConfig = context.getResources().getConfiguration();
            cachedResources = getResources();
            if (newConfig.fontScale == 1f) {
                newConfig.fontScale = fontScaleCache;
                cachedResources.updateConfiguration(newConfig, cachedResources.getDisplayMetrics());
            }
        }
    }

    public void applyLayout(ResponsiveState responsiveState) {
        // Pad-split detection comes first because the orientation override and most branches below
        // depend on it.
        isPadSplit = checkPadSplit(responsiveState);
        float scale;
        // windowStatus 256 keeps the real orientation and uses the reduced scale.
        if (responsiveState.windowStatus == 256) {
            scale = SCALE_FOLDED_SIZE_ON_PAD;
        } else {
            Configuration newConfig = context.getResources().getConfiguration();
            // In pad split, the orientation is taken from whether the Configuration string
            // mentions a 90 or 270 rotation, overriding what the state reported.
            if (isPadSplit && (getResources().getConfiguration().toString().contains("ROTATION_90") || getResources().getConfiguration().toString().contains("ROTATION_270"))) {
                responsiveState.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else if (isPadSplit) {
                responsiveState.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "update orientation-original orientation:" + newConfig.orientation + "update orientation:" + responsiveState.orientation);
            }
            // Writes the chosen orientation into the live Configuration so orientation-qualified
            // resources resolve for it. applyResponsiveState restores the real value afterwards.
            newConfig.orientation = responsiveState.orientation;
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            scale = 1.0F;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "responsiveState.mWindowStatus=" + responsiveState.windowStatus + " config:" + context.getResources().getConfiguration() + " mIsPadSplit:" + isPadSplit);
        }
        int margin = context.getResources()
                .getDimensionPixelSize(DimenRes.origin_privacy_view_content_margin_rom13_5);
        int windowStatus = responsiveState.windowStatus;
        // windowStatus 32, 64 and 128 count as left-right split; 2, 4 and 8 count as top-bottom
        // split.
        isLeftRightSplit = windowStatus == 128 || windowStatus == 64 || windowStatus == 32;
        isTopBottomSplit = windowStatus == 8 || windowStatus == 4 || windowStatus == 2;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",notGridIndent=" + isNotGridIndent());
        }
        // Left-right split, unless pad split. Without grid indent the content padding is the
        // custom margin or 18dp.
        if (!isPadSplit && isLeftRightSplit) {
            if (responsiveState.deviceType != 2) {
                if (isNotGridIndent()) {
                    int contentMargin = customPageMargin == -1 ? VPixelUtils.dp2Px(18.0F) : customPageMargin;
                    contentLayout.setPadding(contentMargin, 0, contentMargin, 0);
                }
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_START);
            params.removeRule(RelativeLayout.ALIGN_END);
            // A custom margin becomes button padding with no barrier alignment. Without one, the
            // buttons align to the barrier instead.
            if (isNotGridIndent()) {
                params.setMarginStart(0);
                params.setMarginEnd(0);
                if (customPageMargin != -1) {
                    buttonArea.setPadding(customPageMargin, buttonArea.getPaddingTop(), customPageMargin, buttonArea.getPaddingBottom());
                } else {
                    buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                    int ruleId = IdRes.empty_barrier;
                    params.addRule(RelativeLayout.ALIGN_START, ruleId);
                    params.addRule(RelativeLayout.ALIGN_END, ruleId);
                }
            }
            if (responsiveState.deviceType == 2) {
                int bottomMargin = context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_buttonView_bottommargin_pad_landscape);
                params.bottomMargin = bottomMargin;
            }
            buttonArea.setLayoutParams(params);
            if (autoLayout) {
                if (responsiveState.deviceType == 1 || responsiveState.deviceType == 4) {
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    params2.topMargin = context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_appContent_topmargin_phone_rom13_5);
                    scrollView.setLayoutParams(params2);
                    params2 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    params2.topMargin = 0;
                    appContent.setLayoutParams(params2);
                } else if (responsiveState.deviceType == 8) {
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    int height = getDimenPixels("status_bar_height") + (int) (context.getResources()
                            .getDimensionPixelSize(DimenRes.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * scale);
                    // The margin is rescaled by the ratio of initial to current density. Example:
                    // 140px * 3.0 / 2.625 = 160px. appContent then gets the remaining offset,
                    // scaled the same way.
                    params2.topMargin = (int) (height * defaultDisplayDensity / density);
                    scrollView.setLayoutParams(params2);
                    params2 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    int height2 = context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5);
                    params2.topMargin = (int) ((height2 - height) * defaultDisplayDensity / density);
                    appContent.setLayoutParams(params2);
                }
                if (responsiveState.deviceType == 2) {
                    int height = getDimenPixels("status_bar_height") + (int) (context.getResources()
                            .getDimensionPixelSize(DimenRes.origin_privacy_view_scroll_content_topMargin_rom13_5) * scale);
                    int tempMargin = context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_content_topMargin_pad_landscape_rom13_5);
                    tempMargin -= height;
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    params2.topMargin = (int) (tempMargin * defaultDisplayDensity / density);
                    appContent.setLayoutParams(params2);
                }
            }
            if (emptyBarrier != null) {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                // Phone-type widths are capped at 2 * 132dp + 16dp, or at the screen width minus
                // 52dp. Example at density 3 on 1080px: min(840, 924) = 840px.
                int maxWidth = VDeviceUtils.getScreenWidth(context) - VResUtils.dp2Px(18) * 2 - VResUtils.dp2Px(16);
                int barrierMargin = 0;
                if (isNotGridIndent()) {
                    barrierMargin = customPageMargin == -1 ? 0 : customPageMargin;
                }
                if (responsiveState.deviceType == 2) {
                    params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params2.setMarginStart(0);
                    params2.setMarginEnd(0);
                } else if (responsiveState.deviceType == 8) {
                    params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params2.setMarginStart(barrierMargin);
                    params2.setMarginEnd(barrierMargin);
                } else {
                    params2.width = Math.min(VPixelUtils.dp2Px(132.0F) * 2 + VPixelUtils.dp2Px(16.0F), maxWidth);
                    params2.setMarginStart(barrierMargin);
                    params2.setMarginEnd(barrierMargin);
                }
                emptyBarrier.setLayoutParams(params2);
            }
        } else if (!isPadSplit && isTopBottomSplit) {
            if (isNotGridIndent()) {
                int contentMargin = customPageMargin == -1 ? margin : customPageMargin;
                contentLayout.setPadding(contentMargin, 0, contentMargin, 0);
            }
            if (autoLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                int displaySide = VDisplayUtils.getCurrentDockedSide(context);
                boolean isPad = responsiveState.deviceType == 2;
                // Top-docked windows add the status-bar height; bottom-docked ones do not. Any
                // other side leaves topMargin unchanged.
                if (displaySide == 2) {
                    if (isPad) {
                        params.topMargin = context.getResources()
                                .getDimensionPixelSize(DimenRes.origin_privacy_view_content_topMargin_pad_split_portrait_pad_top_rom13_5) + getDimenPixels("status_bar_height");
                    } else {
                        params.topMargin = context.getResources()
                                .getDimensionPixelSize(DimenRes.origin_privacy_view_content_topMargin_pad_split_portrait_phone_top_rom13_5) + getDimenPixels("status_bar_height");
                    }
                } else if (displaySide == 4) {
                    if (isPad) {
                        params.topMargin = context.getResources()
                                .getDimensionPixelSize(DimenRes.origin_privacy_view_content_topMargin_pad_split_portrait_pad_top_rom13_5);
                    } else {
                        params.topMargin = context.getResources()
                                .getDimensionPixelSize(DimenRes.origin_privacy_view_content_topMargin_pad_split_portrait_phone_top_rom13_5);
                    }

                }
                scrollView.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                params2.topMargin = 0;
                appContent.setLayoutParams(params2);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            params.bottomMargin =
                    context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_scrollView_bottommargin_rom13_5);
            scrollView.setLayoutParams(params);
            // 调整operationArea的topmargin
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
            params3.topMargin = context.getResources()
                    .getDimensionPixelSize(DimenRes.origin_privacy_view_operationArea_topmargin_rom13_5);
            operationArea.setLayoutParams(params3);
            params = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            int bottomMargin;
            if (responsiveState.deviceType == 2) {
                bottomMargin = context.getResources()
                        .getDimensionPixelSize(DimenRes.origin_privacy_view_buttonView_bottommargin_pad_portrait);
            } else {
                bottomMargin = context.getResources()
                        .getDimensionPixelSize(DimenRes.origin_privacy_view_buttonView_bottommargin_rom13_5);
            }
            params.bottomMargin = bottomMargin;
            int startMargin;
            if (responsiveState.deviceType == 2) {
                startMargin = 0;
            } else {
                startMargin = context.getResources().getDimensionPixelSize(DimenRes.origin_privacy_view_button_start_end_margin_rom13_5);
            }
            // Without grid indent the buttons align to the barrier with start and end margins,
            // which are 0 on deviceType 2. With grid indent the rules and margins are cleared.
            if (isNotGridIndent()) {
                params.setMarginStart(startMargin);
                params.setMarginEnd(startMargin);
                if (customPageMargin == -1) {
                    VPixelUtils.dp2Px(18.0F);
                }
                buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                int ruleId = IdRes.empty_barrier;
                params.addRule(RelativeLayout.ALIGN_START, ruleId);
                params.addRule(RelativeLayout.ALIGN_END, ruleId);
            } else {
                params.removeRule(RelativeLayout.ALIGN_START);
                params.removeRule(RelativeLayout.ALIGN_END);
                params.setMarginStart(0);
                params.setMarginEnd(0);
            }
            buttonArea.setLayoutParams(params);
            if (emptyBarrier != null && responsiveState.deviceType != 2) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (isNotGridIndent()) {
                    int emptyBarrierMargin = customPageMargin == -1 ? margin : customPageMargin;
                    params1.setMarginStart(emptyBarrierMargin);
                    params1.setMarginEnd(emptyBarrierMargin);
                } else {
                    params1.setMarginStart(0);
                    params1.setMarginEnd(0);
                }
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyBarrier.setLayoutParams(params1);
            }
        } else if (windowStatus == 1 || windowStatus == 16 || windowStatus == 256 || isPadSplit) {
            updateLayoutParams(responsiveState, scale);
        }
        // These run after every branch, so the button bottom margin and the pad layout always
        // reflect the latest state.
        updateButtonArea(responsiveState);
        updatePadLayout(responsiveState);
    }

    public boolean isNavGestureOn() {
        // A missing or unreadable setting counts as gesture navigation. Only a stored 0 gives
        // false.
        boolean hasNavGesture = true;
        try {
            int gestureNav = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on");
            hasNavGesture = gestureNav != 0;
        } catch (Exception e) {
            VLogUtils.e("isNavGesture error=" + e);
        }
        VLogUtils.d(TAG, "isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }

    @Override
    public void applyState(ResponsiveState responsiveState) {
        // Same as notifyConfigurationChanged: store the state, then apply it.
        this.responsiveState = responsiveState;
        applyResponsiveState(responsiveState);
    }

    public void setActivity(Activity activity) {
        ResponsiveHelper.bindActivity(VBasePrivacyComplianceView.this, activity);
    }

    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        this.alwaysStartAnimation = alwaysStartAnimation;
    }

    public void setAppCustomContentCenterView(View view) {
        // Adds the view only to the centered container, while switching both containers visible.
        setAppCustomContentVisibility(true);
        appCustomContentCenter.addView(view);
    }

    public void setAppCustomContentDescription(String description) {
        this.appCustomContentDescription = description;
    }

    public void setAppCustomContentView(int layoutId) {
        setAppCustomContentVisibility(true);
        // The layout is inflated twice because one View can have only one parent, so each
        // container gets its own copy.
        appCustomContent.addView(LayoutInflater.from(context).inflate(layoutId, null));
        appCustomContentCenter.addView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        // Adds the view only to the normal container, not the centered one.
        appCustomContent.addView(view);
    }

    public void setAppCustomContentVisibility(boolean visible) {
        // Custom content and the default icon and name are mutually exclusive. Slogans are hidden
        // too, except on overseas ROMs above 5.0, where this method leaves them alone.
        appCustomContent.setVisibility(visible ? VISIBLE : GONE);
        appCustomContentCenter.setVisibility(visible ? VISIBLE : GONE);
        appIcon.setVisibility(visible ? GONE : VISIBLE);
        appIconCenter.setVisibility(visible ? GONE : VISIBLE);
        appName.setVisibility(visible ? GONE : VISIBLE);
        appNameCenter.setVisibility(visible ? GONE : VISIBLE);
        if (!VReflectionUtils.isOverSeas() || !VRomVersionUtils.isGreaterThanVos5_0(context)) {
            appSlogan.setVisibility(visible ? GONE : VISIBLE);
            appSloganCenter.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    public void setAppIcon(int resId) {
        appIcon.setImageResource(resId);
        appIconCenter.setImageResource(resId);
    }

    public void setAppIcon(Bitmap bitmap) {
        appIcon.setImageBitmap(bitmap);
        appIconCenter.setImageBitmap(bitmap);
    }

    public void setAppIcon(Drawable drawable) {
        appIcon.setImageDrawable(drawable);
        appIconCenter.setImageDrawable(drawable);
    }

    /** 设置应用图片，支持资源id、Drawable、Bitmap，设置后隐藏图标、名称与标语 */
    public void setAppImg(Object img) {
        // Integer, Drawable and Bitmap are the supported types. Any other value, including null,
        // leaves both images unchanged but still hides the icon, name and slogan.
        if (img instanceof Integer) {
            Integer resId = (Integer) img;
            appImg.setImageResource(resId);
            appImgCenter.setImageResource(resId);
        } else if (img instanceof Drawable) {
            Drawable drawable = (Drawable) img;
            appImg.setImageDrawable(drawable);
            appImgCenter.setImageDrawable(drawable);
        } else if (img instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) img;
            appImg.setImageBitmap(bitmap);
            appImgCenter.setImageBitmap(bitmap);
        }
        appImg.setVisibility(VISIBLE);
        appImgCenter.setVisibility(VISIBLE);
        appIcon.setVisibility(GONE);
        appIconCenter.setVisibility(GONE);
        appName.setVisibility(GONE);
        appNameCenter.setVisibility(GONE);
        appSlogan.setVisibility(GONE);
        appSloganCenter.setVisibility(GONE);
    }

    public void setAppName(CharSequence name) {
        appName.setText(name);
        // Only the normal name gets a content description; the centered copy gets just the text.
        appName.setContentDescription(name);
        appNameCenter.setText(name);
    }

    /** 设置应用角标，和应用名称同一水平线 */
    public void setAppOperate(View appOperateView) {
        // Each call adds another child, so calling it twice shows two operation views side by
        // side.
        operationArea.setVisibility(VISIBLE);
        operationArea.addView(appOperateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAppOperateVis(int visibility) {
        operationArea.setVisibility(visibility);
    }

    public void setAppSlogan(CharSequence slogan) {
        // On overseas ROMs above 5.0 the slogan is ignored entirely and stays hidden.
        if (!VReflectionUtils.isOverSeas() || !VRomVersionUtils.isGreaterThanVos5_0(context)) {
            appSlogan.setText(slogan);
            appSlogan.setVisibility(VISIBLE);
            appSlogan.setContentDescription(slogan);
            appSloganCenter.setText(slogan);
            appSloganCenter.setVisibility(VISIBLE);
        }
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    public void setAutoNightMode(int mode) {
        // Applies the mode through VReflectionUtils, unlike setNightMode, which calls the
        // superclass.
        VReflectionUtils.setNightMode(this, mode);
        isNightMode = mode > 0;
    }

    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        // The field is declared as ClickableSpanTextView, so this check is false only when
        // privacyState is null.
        if (privacyState instanceof ClickableSpanTextView)
            ((ClickableSpanTextView) privacyState).setCanTouchBlankArea(canTouchBlankArea);
    }

    public void setCheckBoxVisible(int visible) {
        checkboxArea.setVisibility(visible);
    }

    public void setCheckbox(String... contents) {
        // -1 matches no index, so every box starts unchecked.
        setCheckboxes(-1, contents);
    }

    public void setCustomPageMargin(int customPageMargin) {
        VLogUtils.d(TAG, "setParentCustomPageMargin: margin = " + customPageMargin);
        this.customPageMargin = customPageMargin;
        // Re-runs the layout at once with the stored state. On domestic style that state must
        // already be set.
        applyResponsiveState(responsiveState);
    }

    @Deprecated
    public void setFitImmersion(boolean fitImmersion) {
        this.fitImmersion = fitImmersion;
    }

    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        // Takes effect at the next margin computation; nothing is re-applied here.
        this.followEdgeToEdge = followEdgeToEdge;
    }

    public void setFollowSystemColor(final boolean enable) {
        VLogUtils.d(TAG, "enableFollowSystemColor : " + enable);
        followSystemColor = enable;
        if (positiveButton != null) {
            positiveButton.setFollowColor(enable);
        }
        // As in initViews, the negative button follows system color only on overseas builds.
        if (VReflectionUtils.isOverSeas()) {
            negativeButton.setFollowColor(enable);
        }
        if (privacyState != null && privacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) privacyState).setFollowSystemColor(enable);
        }
    }

    public void setForceStartAnimation(boolean forceStartAnimation) {
        this.forceStartAnimation = forceStartAnimation;
    }

    public void setGridIndent(boolean gridIndent) {
        // contentLayout and appCenter turn indent on or off and are reset when it is turned off.
        // buttonArea is only ever switched on, and only on non-pad devices.
        if (contentLayout instanceof GridContainer) {
            ((GridContainer) contentLayout).setGridIndent(gridIndent);
            if (!gridIndent) {
                ((GridContainer) contentLayout).resetGridIndent();
            }
        }
        if (gridIndent && !VDeviceUtils.isPad()) {
            if (buttonArea instanceof GridContainer) {
                ((GridContainer) buttonArea).setGridIndent(true);
            }
        }
        if (appCenter instanceof GridContainer) {
            ((GridContainer) appCenter).setGridIndent(gridIndent);
            if (!gridIndent) {
                ((GridContainer) appCenter).resetGridIndent();
            }
        }
    }

    public void setLayoutNoLimits(boolean layoutNoLimits) {
        this.layoutNoLimits = layoutNoLimits;
    }

    public void setNeedCheckBottom(boolean needCheck){
        this.needCheckBottom = needCheck;
    }

    public void setNegativeButtonColor(int color) {
        this.negativeButton.setTextColor(color);
        this.negativeButton.setStrokeColor(color);
    }

    public void setNegativeButtonFillColor(int color) {
        if (this.negativeButton != null) {
            // The button fill color is set first, then q is called on the button, the same order
            // initViews uses.
            this.negativeButton.setFillColor(color);
            this.negativeButton.q();
        }
    }

    public void setNegativeButtonText(String str) {
        this.negativeButton.setText(str);
    }

    public void setNightMode(int mode) {
        // The superclass call is made only above SDK 27, and any Throwable is logged. The flag is
        // updated in every case.
        if (Build.VERSION.SDK_INT > 27) {
            try {
                super.setNightMode(mode);
            } catch (Throwable e) {
                VLogUtils.e(TAG, "setNightMode error:" + e);
            }
        }
        isNightMode = mode > 0;
    }

    public void setNotImmersion(boolean notImmersion) {
        mNotImmersion = notImmersion;
    }

    public void setObserverNavigationBar(boolean observerNavigationBar) {
        this.observerNavigationBar = observerNavigationBar;
    }

    public void setObserverTaskBar(boolean observerTaskBar) {
        this.observerTaskBar = observerTaskBar;
    }

    public void setPositiveButtonColor(int color) {
        this.positiveButton.setTextColor(color);
        this.positiveButton.setStrokeColor(color);
    }

    public void setPositiveButtonText(String str) {
        this.positiveButton.setText(str);
    }

    public void setPrivacyState(CharSequence text) {
        // LinkMovementMethod makes clickable spans in the text respond to taps. text must be
        // non-null because toString is called on it.
        privacyState.setText(text);
        privacyState.setMovementMethod(LinkMovementMethod.getInstance());
        privacyState.setContentDescription(text.toString());
        privacyState.setVisibility(VISIBLE);
    }

    public void setPrivacyStateView(View privacyStateView) {
        // Each call appends another child to the container.
        if (privacyStateContent != null) {
            privacyStateContent.addView(privacyStateView);
            privacyStateContent.setVisibility(VISIBLE);
        }
    }

    public void setStartAnimBottom(int startAnimBottom) {
        // The same padding rule as the entrance state in onAttachedToWindow, applied at once.
        this.startAnimBottom = startAnimBottom;
        if (isNotGridIndent()) {
            int margin = context.getResources()
                    .getDimensionPixelSize(DimenRes.origin_privacy_view_content_margin_rom13_5);
            appCenter.setPadding(margin, 0, margin, startAnimBottom);
        } else {
            appCenter.setPadding(0, 0, 0, startAnimBottom);
        }
    }

    /** 检测是否有分屏融合模式 */
    public boolean checkPadSplit(ResponsiveState responsiveState) {
        // Only deviceType 2 can be in pad split.
        return responsiveState.deviceType == 2 && isSplitScreenEmbedded();
    }

    /**
     * 判断是否处于分屏融合模式：API 33及以上通过SplitController判断，以下通过Activity的canBeBreak方法判断
     */
    public final boolean isSplitScreenEmbedded() {
        // From API 33 it asks SplitController reflectively whether the context's Activity is
        // embedded; below 33 it uses canBeBreak. Any exception is logged and gives false.
        boolean isSplitEmbedded = false;
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                Class<?> clazz = Class.forName("androidx.window.extensions.embedding.SplitController");
                Method method = clazz.getDeclaredMethod("getInstance");
                Object splitController = method.invoke(null);
                if (splitController != null) {
                    // 通过实例去判断是否处于分屏融合模式
                    if (cachedMethod == null) {
                        cachedMethod = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        cachedMethod.setAccessible(true);
                    }
                    isSplitEmbedded = (boolean) cachedMethod.invoke(splitController, getContext());
                }
            } catch (Exception e) {
                VLogUtils.d(TAG, "isSplitCompatException:" + e.getMessage());
            }

        } else {
            isSplitEmbedded = canBeBreak();
        }
        return isSplitEmbedded;
    }

    public final WindowInsetsCompat handleWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Takes only the bottom navigation-bar inset and returns the insets unchanged, so children
        // still receive them. The margin refresh waits until a state exists.
        realNavigationBarHeight = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        VLogUtils.d(TAG, "onApplyWindowInsets: mRealNavigationBarHeight = " + realNavigationBarHeight);
        if (responsiveState != null)
            updateButtonArea(responsiveState);
        return windowInsetsCompat;
    }

    public boolean isNotGridIndent() {
        // Grid indent is used only with domestic style 16, no custom margin, and either a
        // full-column container or a non-null state whose deviceType is not 8. Example: deviceType
        // 8 without full column gives true, meaning no indent.
        boolean domesticStyle16 = VRomVersionUtils.isDomesticStyle16(context);
        boolean isNotUnfolded = responsiveState != null && (responsiveState.deviceType != 8);
        boolean systemSupportIndent = isSystemSupportIndent();
        boolean useDefaultIndent = customPageMargin == -1;
        boolean notGridIndent = !(domesticStyle16 && (systemSupportIndent || isNotUnfolded) && useDefaultIndent);
        if (VLogUtils.sIsDebugOn)
            VLogUtils.d(TAG, "notGridIndent=" + notGridIndent + " [isDomesticStyle16=" + domesticStyle16 + ", systemSupportsIndent=" + systemSupportIndent + ", isNotUnfolded=" + isNotUnfolded + ", noCustomMargin=" + useDefaultIndent + "]");
        return notGridIndent;
    }
}
