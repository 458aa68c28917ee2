/*
 * Computes a horizontal indent for a view from the current responsive state and applies it either
 * as left and right padding or as left and right margins. Construction reads style attributes and
 * manifest metadata. It also registers an attach listener that caches the view's original padding
 * and margins and then attaches this host to the state controller, and on some devices an insets
 * listener that tracks side display cutouts. New states arrive through applyState or
 * notifyConfigurationChanged, which store the state, call refreshGrid and then let GridHelper
 * apply the grid rule. refreshGrid either applies getGridIndent through attachView or restores the
 * cached values through refresh, and most setters change one field and call refreshGrid.
 */
package responsive.grid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import breakpoint.BreakPoint;
import breakpoint.GridOp;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import responsive.rule.GridHelper;
import gridrule.GridRule;

import java.lang.reflect.Method;

/**
 * 网格适配处理逻辑
 */
public class GridDelegate implements ResponsiveHost, GridContainer {
    private static final String TAG = "responsive_6.0.2.4_VGridDelegate";
    /**
     * Holds the grid rule actually in force; dispatching and applying configuration changes are
     * both delegated to it.
     */
    public GridHelper mGridHelper;
    /**
     * Application meta-data key; its text value is parsed as a boolean by
     * readManifestIndentDefault.
     */
    private static final String TAG_USE_GRID_INDENT_DEFAULT = "torviria.gridIndent.useGridIndentDefault";
    public View mView;
    /**
     * Left and right safe cutout insets from the previous insets callback, compared against the
     * new ones to decide whether a refresh is needed.
     */
    public int mCutoutLeft;
    public int mCutoutRight;
    /**
     * True while the latest insets report a nonzero left or right cutout; it selects the
     * bar-height indent and the rebuilt cutout rule.
     */
    public boolean mIsDisplayCutout;
    public boolean mIsCardStyle;
    public boolean mIsFormattingEnabled = true;
    /**
     * Reported by isSplitScreen(); its default comes from the constructor and can be overridden by
     * a style attribute.
     */
    public boolean mIsGridIndent;
    /**
     * Right navigation-bar inset captured only while a side cutout is present; acts as a lower
     * bound in getCalculateBarHeight.
     */
    public int mMinBarHeight;
    /**
     * Stays -1 until setSplitScreen changes the split flag; while it is -1,
     * notifyConfigurationChanged re-reads the default split-screen value on every state.
     */
    public long mSplitScreenId = -1;
    /**
     * Rule supplied through setGridRule; GridHelper receives the rule derived from it by
     * buildScaledGridRule, not this object itself.
     */
    public GridRule mDefaultGridRule;
    public boolean mIsSplitScreen;
    /**
     * 0 applies the indent as padding, 1 applies it as margins; any other value makes attachView
     * and refresh do nothing.
     */
    public int mIndentType = 0;
    /**
     * 0 makes the indent computations add column widths from the grid spec; a non-zero value keeps
     * a plain margin instead.
     */
    public int mIndentStyle = 0;
    public boolean mUseFullColumn;
    public boolean mIsLeftSplitScreen;
    public boolean mUseDisplayCutout = true;
    /**
     * Controller this delegate is attached to as host, after the original padding is cached and
     * again after each setGridRule.
     */
    public GridStateController mBaseStateManager = new GridStateController();
    public ResponsiveState mResponsiveState;
    /**
     * When non-null, replaces every state passed to applyState or notifyConfigurationChanged.
     */
    public ResponsiveState mCustomResponsiveState;

    /**
     * Last isFullColumn result seen by refreshGrid, so refreshGrid can act when support changes.
     */
    public boolean mSystemIndentSupported;
    /**
     * Window width override used by computeGridTypeIndent when mIsWindowWidthSet is true.
     */
    public int mWindowWidth;
    public boolean mIsWindowWidthSet;

    /**
     * Padding and margins recorded at attach time; refresh writes them back to undo an applied
     * indent.
     */
    public int mDefaultLeftPadding;
    public int mDefaultRightPadding;
    public int mDefaultLeftMargin;
    public int mDefaultRightMargin;
    /**
     * Pixel indent returned when isFullColumn is false or no grid layout is available.
     */
    public int mCustomDefaultIndent;
    public int mFoldPageMargin;
    public boolean mIsSmallWindow;
    /**
     * 8 dp in pixels, used instead of the normal indent when the window is small and full column
     * is requested.
     */
    public int mDefaultIndent;
    public Context mContext;
    public View.OnAttachStateChangeListener mAttachStateListener;
    public GridIndentListener mGridIndentListener;
    /**
     * Static manifest cache shared by all instances; sManifestIndentState leaves -1 only after a
     * read finds no usable value.
     */
    public static boolean sManifestIndentDefault;
    public int mOffset;
    /**
     * Reflective handles to the hidden system-properties getter, looked up once and reused by
     * isFullColumn.
     */
    public static Method sGetPropertyMethod;
    public static Class<?> sSystemPropertiesClass;
    public static int sManifestIndentState = -1;
    /**
     * Cached system property text, or "unknown" when it could not be read.
     */
    public static String sIndentVersion;
    /**
     * Always this delegate; it is what setGridRule posts to the state controller.
     */
    public ResponsiveHost mSelfDelegate;

    /**
     * Grid indent starts off, and with a null attribute set readStyleAttributes keeps that value
     * as its default; the isPad result is discarded.
     */
    public GridDelegate(View view) {
        VDeviceUtils.isPad();
        this.mIsGridIndent = false;
        initGridDelegate(view, view.getContext(), null, 0, 0);
    }

    /**
     * Grid indent defaults to on for non-pad devices; the vIsGridIndent attribute can still
     * override it in readStyleAttributes.
     */
    public GridDelegate(View view, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.mIsGridIndent = !VDeviceUtils.isPad();
        initGridDelegate(view, context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * GridHelper is created before the support check, so getGridRule and applyConfiguration work
     * even on unsupported systems. mContext is assigned before isFullColumn runs, and
     * mResponsiveState is still null there, so that path cannot take the fold-state shortcut.
     */
    public final void initGridDelegate(View view, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.mSelfDelegate = this;
        mGridHelper = new GridHelper(view, context, attributeSet, defStyleAttr, defStyleRes);

        this.mView = view;
        this.mContext = context;
        // When unsupported, no listeners are registered and all fields keep their initial values;
        // only the debug marker is set.
        if (GridSupportUtils.isSupported()) {
            this.mSystemIndentSupported = isFullColumn();
            this.mDefaultIndent = VPixelUtils.dp2Px(this.mView.getContext(), 8.0F);
            this.mIsSmallWindow = isSmallWindow();
            readStyleAttributes(context, attributeSet, defStyleAttr, defStyleRes);

            // Caching on attach records the view's own padding and margins so refresh can restore
            // them later; the listener removes itself on first detach, so a re-attached view is
            // not cached again.
            this.mAttachStateListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    cachePaddingAndMargin();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    mView.removeOnAttachStateChangeListener(mAttachStateListener);
                }
            };
            this.mView.addOnAttachStateChangeListener(this.mAttachStateListener);

            // The insets listener is added only for common phones or fold state 4;
            // onConfigurationChanged later adds or removes it as the fold state changes.
            ResponsiveState rs = ResponsiveStateUtils.getResponsiveState(VViewUtils.getActivityFromContext(this.mView.getContext()));
            if (VDeviceUtils.isCommonPhone() || rs != null && rs.foldState == 4) {
                attachInsetsListener(this.mView);
            }
        }
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this.mView, true, "GridView");
    }

    /**
     * Replaces any insets listener already set on the view. The three rectangles are reused across
     * callbacks instead of being allocated each time.
     */
    public final void attachInsetsListener(final View view) {
        // 可见显示区域
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            Rect cutoutInsetRect = new Rect();
            Rect statusBarInsetRect = new Rect();
            Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // The typed insets API needs API 30, so on older releases the insets pass through
                // and the cutout fields keep their previous values.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return insets;
                }
                StringBuffer sb = new StringBuffer().append("view = " + VStringUtils.getObjectSimpleName(view) + "-" + VResUtils.getIdResNameByValue(view) + "@" + view.hashCode() + ";");
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
                sb.append("cutoutInsetRect  = " + cutoutInsetRect + ";");
                Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
                sb.append("statusBarInsetRect  = " + statusBarInsetRect + ";");
                Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom);
                sb.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");
                // Only a horizontal cutout counts; a cutout that insets only the top or bottom
                // leaves the flag false, and mMinBarHeight then keeps its last value.
                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0) {
                    mIsDisplayCutout = true;
                    mMinBarHeight = navigationBarInsetRect.right;
                } else {
                    mIsDisplayCutout = false;
                }
                // Skips work only when there is no side cutout now and there was none last time.
                // Appearing, disappearing or even an unchanged nonzero cutout all refresh; for
                // example, left 0 then 0 skips, while left 88 then 0 refreshes.
                if (cutoutInsetRect.left == 0 && cutoutInsetRect.right == 0
                        && mCutoutLeft == cutoutInsetRect.left
                        && mCutoutRight == cutoutInsetRect.right) {
                } else {
                    refreshGrid();
                    // 系统默认重力线处理，如果当前应用没有重力线则不需要调用
                    if (mDefaultGridRule != null) {
                        // Runs only when no side cutout remains: setGridRule hands GridHelper the
                        // unscaled default rule again, then the configuration is dispatched with
                        // rule type -2 and the reset flag set.
                        if (!mIsDisplayCutout) {
                            setGridRule(mDefaultGridRule);
                            dispatchConfigurationChange(-2,
                                    mContext.getResources().getConfiguration(), mResponsiveState, null, true);
                        }
                    }
                }
                // Stored after the comparison so the next callback compares against this one.
                mCutoutLeft = cutoutInsetRect.left;
                mCutoutRight = cutoutInsetRect.right;
                VLogUtils.d(TAG, " onApplyWindowInsets: sb = " + sb);
                // Hands the insets on to the view's default handling so normal inset processing
                // still happens.
                return view.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * The result is shared by all instances through static fields. Boolean.parseBoolean gives true
     * only for "true" in any letter case; any other text gives false, and a missing key or a
     * lookup failure returns the previously stored static value.
     */
    public final boolean readManifestIndentDefault(Context context) {
        if (sManifestIndentState != -1) {
            return sManifestIndentDefault;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object useDefaultIndentObj = metaData.get(TAG_USE_GRID_INDENT_DEFAULT);
                if (useDefaultIndentObj != null) {
                    String useDefaultIndentStr = useDefaultIndentObj.toString();
                    if (!TextUtils.isEmpty(useDefaultIndentStr)) {
                        sManifestIndentDefault = Boolean.parseBoolean(useDefaultIndentStr);
                        return sManifestIndentDefault;
                    }
                }
            }
            sManifestIndentState = 1;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return sManifestIndentDefault;
    }

    /**
     * Reads the attributes in a fixed order. The vIsGridIndent default is isSplitScreen(), which
     * returns the constructor's value. The manifest-based 20 or 24 dp indent is set before
     * vCustomDefaultIndent is read, so an explicit attribute wins. A left split implies split:
     * vIsSplitScreen false with vIsLeftSplitScreen true ends with mIsSplitScreen true.
     */
    public final void readStyleAttributes(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attr, GridLayoutStyleable.GridLayout, defStyleAttr, defStyleRes);
        mIsGridIndent = a.getBoolean(GridLayoutStyleable.GridLayout_vIsGridIndent, isSplitScreen());
        mIsCardStyle = a.getBoolean(GridLayoutStyleable.GridLayout_vIsCardStyle, false);
        if (readManifestIndentDefault(mContext) && VRomVersionUtils.getMergedRomVersion(context) >= 15 && !isFullColumn()) {
            mCustomDefaultIndent = VPixelUtils.dp2Px(context, mIsCardStyle ? 20 : 24);
        }
        mCustomDefaultIndent = a.getDimensionPixelSize(GridLayoutStyleable.GridLayout_vCustomDefaultIndent, mCustomDefaultIndent);
        mIndentType = a.getInt(GridLayoutStyleable.GridLayout_vIndentType, 0);
        mIndentStyle = a.getInt(GridLayoutStyleable.GridLayout_vIntentStyle, 0);
        mIsSplitScreen = a.getBoolean(GridLayoutStyleable.GridLayout_vIsSplitScreen, GridSupportUtils.isDefaultSplitScreen(context));
        mOffset = a.getDimensionPixelSize(GridLayoutStyleable.GridLayout_vGridIndentOffset, 0);
        mIsLeftSplitScreen = a.getBoolean(GridLayoutStyleable.GridLayout_vIsLeftSplitScreen, false);
        mFoldPageMargin = a.getInt(GridLayoutStyleable.GridLayout_vFoldPageMargin, 0);
        mUseFullColumn = a.getBoolean(GridLayoutStyleable.GridLayout_vUseFullColumn, false);
        mUseDisplayCutout = a.getBoolean(GridLayoutStyleable.GridLayout_vUseDisplayCutout, true);
        mIsFormattingEnabled = a.getBoolean(GridLayoutStyleable.GridLayout_vIsFormattingEnabled, true);
        if (!mIsSplitScreen) {
            mIsSplitScreen = mIsLeftSplitScreen;
        }
        // TypedArray must be recycled after use; nothing may read from it past this point.
        a.recycle();
    }

    @Override
    public void applyState(ResponsiveState rs) {
        if (mCustomResponsiveState != null) {
            mResponsiveState = mCustomResponsiveState;
        } else {
            mResponsiveState = rs;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, this.mView + " onBindResponsive " + this.mResponsiveState + ",mCusResponsiveState=" + mCustomResponsiveState + ",mDefaultGridRule=" + this.mDefaultGridRule);
        }
        refreshGrid();

        applyConfiguration(mDefaultGridRule == null ? -1 : resolveRuleType(mDefaultGridRule.getReference()), mContext.getResources().getConfiguration(), mResponsiveState, null);
        // Posting requestApplyInsets waits until after the current layout pass, so the insets
        // listener re-evaluates cutouts against the new state.
        if (getGridRule() != null) {
            if (mView != null) {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.requestApplyInsets();
                    }
                });
            }
        }
    }

    /**
     * 只有 "component" 对应规则类型 -2，其余返回 -1
     */
    public final int resolveRuleType(String reference) {
        // The reference must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (reference) {
            case "component":
                return -2;
            default:
                return -1;
        }
    }

    /**
     * Pure delegation; resetToDefault is passed through to GridHelper unchanged.
     */
    public boolean dispatchConfigurationChange(int ruleType, Configuration configuration, ResponsiveState rs, Object data, boolean resetToDefault) {
        return mGridHelper.dispatchConfigurationChange(ruleType, configuration, rs, data, resetToDefault);
    }

    /**
     * Requires a non-null state. It checks bits 4 to 7 of the flags but excludes a flags value of
     * exactly 16: flags 32 or 48 give true, while 16 or 256 give false.
     */
    public final boolean isNonStandardLayout() {
        boolean isEnable = (mResponsiveState.flags & 0xf0) != 0;
        boolean isTinyWindow = mResponsiveState.flags == 16;
        return isEnable && !isTinyWindow;
    }

    public boolean isFormattingEnabled() {
        return this.mIsFormattingEnabled;
    }

    /**
     * Margins are cached only for MarginLayoutParams; otherwise they stay 0, and refresh with
     * indent type 1 would fail its cast and log the error.
     */
    public final void cachePaddingAndMargin() {
        this.mDefaultLeftPadding = this.mView.getPaddingLeft();
        this.mDefaultRightPadding = this.mView.getPaddingRight();
        if (this.mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) this.mView.getLayoutParams();
            this.mDefaultLeftMargin = mlp.leftMargin;
            this.mDefaultRightMargin = mlp.rightMargin;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, this.mView + " mDefaultLeftPadding=" + this.mDefaultLeftPadding + ",mDefaultLeftMargin=" + this.mDefaultLeftMargin);
        }
        // Attaching the host here means the controller starts driving state only after the
        // original values are recorded.
        this.mBaseStateManager.attachHost(this);
    }

    public boolean isCardStyle() {
        return this.mIsCardStyle;
    }

    public boolean isSmallWindow() {
        return GridSupportUtils.isSmallScreen(this.mContext);
    }

    public boolean isLeftSplitScreen() {
        return mIsLeftSplitScreen;
    }

    public boolean isSplitScreenEnabled() {
        return this.mIsSplitScreen;
    }

    /**
     * With no side cutout, or with cutout handling disabled, the default rule (possibly null) is
     * returned as is. Otherwise each op is copied with a cloned breakpoint, so the default rule is
     * left untouched, and both margin and width are set to the bar height in dp, for example 110
     * px at density 2.75 becomes 40 dp. Null ops are skipped.
     */
    public GridRule buildScaledGridRule() {
        if (!mIsDisplayCutout || !mUseDisplayCutout) {
            if (mDefaultGridRule != null) {
                return mDefaultGridRule;
            }
            return null;
        }
        GridRule gridRule = mDefaultGridRule;
        if (gridRule == null) {
            return null;
        }
        GridRule cutoutGridRule = new GridRule();
        if (gridRule != null) {
            for (int i = 0; i < VCollectionUtils.size(gridRule.getOps()); i++) {
                GridOp gridOp = VCollectionUtils.getItem(gridRule.getOps(), i);
                if (gridOp != null) {
                    GridOp cutoutOp = new GridOp(gridOp.getBreakPoint().clone(), gridOp.getGridLayout(), gridOp.getGridPair(), gridOp.getGridChild());
                    BreakPoint breakPoint = cutoutOp.getBreakPoint();
                    breakPoint.setMargin((int) VPixelUtils.px2dp(getCalculateBarHeight()));
                    breakPoint.setWidth((int) VPixelUtils.px2dp(getCalculateBarHeight()));
                    cutoutOp.setBreakPoint(breakPoint);
                    cutoutGridRule.getOps().add(cutoutOp);
                }
            }
        }
        // Level, adapter, reference and column are copied so the rebuilt rule resolves to the same
        // rule type as the default.
        cutoutGridRule.setLevel(gridRule.getLevel());
        cutoutGridRule.setAdapter(gridRule.getAdapter());
        cutoutGridRule.setReference(gridRule.getReference());
        cutoutGridRule.setColumn(gridRule.getColumn());
        return cutoutGridRule;
    }

    public final boolean isFullColumnSmallWindow() {
        return mIsSmallWindow && mUseFullColumn;
    }

    /**
     * Four gates come first: formatting enabled, platform support, the listener's veto, and the
     * version-15 domestic style. After them there are three outcomes. Manifest default on, grid
     * indent on and no system support applies the indent. Nothing happens when grid indent and
     * full-column support are not both true and support is unchanged. Otherwise the support value
     * is recorded and the indent is either restored or applied.
     */
    public final void refreshGrid() {
        if (!mIsFormattingEnabled) {
            return;
        }
        if (!GridSupportUtils.isSupported()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        if (mGridIndentListener != null) {
            if (!mGridIndentListener.shouldIndent(getGridIndent(), isSplitScreen())) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, this.mView + " onGridChanged return false");
                }
                return;
            }
        }
        if (!VRomVersionUtils.isDomesticStyle15(this.mView.getContext())) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, this.mView + " is not Over OS5.0, don't response refresh");
            }
            return;
        }

        if (readManifestIndentDefault(mContext) && isSplitScreen() && !isFullColumn()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, this.mView + " isGridIndent: " + isSplitScreen() + ",isSystemIndentSupport:" + isFullColumn() + " don't respone refresh");
            }
            // With system support off, getGridIndent returns the adjusted custom default indent,
            // so this applies that fixed value.
            attachView(this.mView);
        } else if ((!isSplitScreen() || !isFullColumn()) && mSystemIndentSupported == isFullColumn()) {
        } else {
            mSystemIndentSupported = isFullColumn();
            // When this device check is true and grid indent is off, the original padding or
            // margins are restored rather than indented.
            if (VDeviceUtils.isVivoPhone() && !isSplitScreen()) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, this.mView + " close gridIndent, isSupport=" + isFullColumn());
                }
                refresh();
            } else if (!isFullColumn()) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, this.mView + " isSystemIndentSupport change reset");
                }
                // Support has just been lost, so the previously applied indent is undone.
                refresh();
            } else {
                attachView(this.mView);
            }
        }
    }

    /**
     * 设置用于栅格计算的窗口宽度，宽度变化时重新计算缩进
     */
    public void setWindowWidth(boolean isSet, int width) {
        if (this.mWindowWidth != width) {
            mIsWindowWidthSet = isSet;
            mIsFormattingEnabled = true;
            this.mWindowWidth = width;
            refreshGrid();
        }
    }

    /**
     * Overseas builds need a merged ROM version above 6.0. Otherwise the result is true for a
     * current version above 15.1, a pad, a common phone, or any known state whose fold state is
     * not 8. Only for fold state 8 or a null state is the system property read once and cached. A
     * property of "5.2" with version 15 gives true, while "5.0" or unparsable text gives false.
     */
    @Override
    public boolean isFullColumn() {
        // 海外版本需大于6.0；国内旧版本折叠屏展开态需读取系统缩进版本
        if (VReflectionUtils.isOverSeas()) {
            return VRomVersionUtils.getMergedRomVersion(mContext) > 6.0;
        } else if (VRomVersionUtils.getCurrentRomVersion() > 15.1 || VDeviceUtils.isPad() || (VDeviceUtils.isCommonPhone())) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        } else {
            if ((this.mResponsiveState != null) && (this.mResponsiveState.foldState != 8)) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
                }
                return true;
            }

            Float version = 1.0f;
            if (sIndentVersion == null) {
                sIndentVersion = "unknown";
                try {
                    if (sGetPropertyMethod == null) {
                        sSystemPropertiesClass = Class.forName("android.os.SystemProperties");
                        sGetPropertyMethod = sSystemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
                    }
                    sIndentVersion = (String) sGetPropertyMethod.invoke(sSystemPropertiesClass, "ro.vivo.os.indent_version", "unknown");
                } catch (Exception e) {
                    VLogUtils.d(TAG, "get(<String>), e = " + e);
                    // 默认支持
                    return true;
                }
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "sIsSupportIndent init=" + sIndentVersion);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "isSystemIndentSupport sIsSupportIndent=" + sIndentVersion);
            }
            if (!TextUtils.equals(sIndentVersion, "unknown")) {
                try {
                    version = Float.valueOf(sIndentVersion);
                } catch (NumberFormatException e) {
                }
            }

            // The version stays 1.0 when the property is "unknown" or not a number, which fails
            // the 5.1 test.
            return VRomVersionUtils.getCurrentRomVersion() >= 15 && version >= 5.1f;

        }
    }

    @Override
    public boolean isSplitScreen() {
        return this.mIsGridIndent;
    }

    @Override
    public int getCalculateBarHeight() {
        int overseasHeight = VPixelUtils.dp2Px(this.mContext, 11.0f);
        int domesticHeight = VPixelUtils.dp2Px(this.mContext, 10.0f);
        int calculateDefaultHeight = VReflectionUtils.isOverSeas() ? overseasHeight : domesticHeight;
        return Math.max(this.mMinBarHeight, calculateDefaultHeight + VStatusBarUtils.getStatusBarHeight(this.mView.getContext()));
    }

    /**
     * With the version-16 domestic style the result is always computeDefaultBarIndent. Otherwise
     * it is the bar height when a side cutout is used, or the default indent when it is not.
     */
    public final int computeDomesticStyleIndent(GridLayoutSpec gridLayoutSpec) {
        int indent;
        if (this.mIsDisplayCutout && this.mUseDisplayCutout) {
            indent = getCalculateBarHeight();
            if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                return indent;
            }
        } else {
            if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                indent = computeDefaultBarIndent(gridLayoutSpec);
                return indent;
            }
            indent = getDefaultIndentPx();
            return indent;
        }
        indent = computeDefaultBarIndent(gridLayoutSpec);
        return indent;
    }

    /**
     * Applies when the flags are exactly 16 or the layout is 4. Style 1 uses the bar height under
     * a used cutout, or the default indent otherwise. Other styles set the spec margins to the
     * default indent and add one column and one gap. Domestic, not card style, at density 3: 72 +
     * 180 column + 24 gap = 276 px.
     */
    public final int computeDefaultBarIndent(GridLayoutSpec gridLayoutSpec) {
        int indent;
        if (mResponsiveState.flags == 16 || gridLayoutSpec.getLayout() == 4) {
            if (mIndentStyle == 1) {
                if (mIsDisplayCutout && mUseDisplayCutout) {
                    indent = getCalculateBarHeight();
                } else {
                    indent = getDefaultIndentPx();
                }
            } else {
                gridLayoutSpec.setMargins((int) VPixelUtils.px2dp(getDefaultIndentPx()));
                indent = getDefaultIndentPx() + gridLayoutSpec.calculateResponsiveWidth(gridLayoutSpec.getWindowWidth())
                        + VPixelUtils.dp2Px(mContext, gridLayoutSpec.getSpace());
            }
        } else {
            if (isFullColumnSmallWindow()) {
                indent = mDefaultIndent;
            } else {
                indent = getDefaultIndentPx();
            }
        }
        return indent;
    }

    /**
     * Split, left split, flags 256 or a non-standard layout (unless the layout is already 4) keep
     * a plain default indent. Otherwise the spec from the state is overwritten with layout 4, gap
     * 8, 8 columns and width 920, so later readers of that spec see these values.
     */
    public final int computeFullBarIndent(GridLayoutSpec gridLayoutSpec) {
        int indent;
        if (isSplitScreenEnabled() || isLeftSplitScreen() || mResponsiveState.flags == 256
                || (gridLayoutSpec.getLayout() != 4 && isNonStandardLayout())) {
            if (isFullColumnSmallWindow()) {
                indent = mDefaultIndent;
            } else {
                indent = getDefaultIndentPx();
            }
        } else {
            gridLayoutSpec.setLayout(4);
            gridLayoutSpec.setSpace(8);
            gridLayoutSpec.setSum(8);
            gridLayoutSpec.setWidth(920);
            int indentDp = computeDefaultIndentDp();
            gridLayoutSpec.setMargins(indentDp);
            if (this.mIndentStyle != 0) {
                indent = VPixelUtils.dp2Px(mContext, indentDp);
            } else {
                int windowIndent = VPixelUtils.dp2Px(mContext, indentDp);
                int columnWidthNoMargin = gridLayoutSpec.calculateResponsiveWidth(gridLayoutSpec.getWindowWidth());
                int space = VPixelUtils.dp2Px(mContext, gridLayoutSpec.getSpace());
                boolean isDomestic16 = VRomVersionUtils.isDomesticStyle16(mView.getContext());
                if (isDomestic16) {
                    // The version-16 domestic style adds the gap after the first column; older
                    // styles stop at the column edge.
                    indent = windowIndent + columnWidthNoMargin + space;
                } else {
                    indent = windowIndent + columnWidthNoMargin;
                }
            }
        }
        return indent;
    }

    /**
     * Left split uses 8 dp for a small full-column window, else 20 or 24 dp. Right split on
     * pre-version-16 styles uses 20 or 30 dp. Otherwise the margin is 24 dp (version 16, card
     * style) or 30 dp, and style 0 adds columns and gaps to it.
     */
    public final int computeGridTypeIndent(GridLayoutSpec gridLayoutSpec) {
        int indent;
        if (isLeftSplitScreen()) {
            if (isFullColumnSmallWindow()) {
                indent = mDefaultIndent;
            } else {
                indent = VPixelUtils.dp2Px(mContext, mIsCardStyle ? 20 : 24);
            }
            return indent;
        }
        if (isSplitScreenEnabled() && !VRomVersionUtils.isDomesticStyle16(mContext)) {
            return VPixelUtils.dp2Px(mContext, mIsCardStyle ? 20 : 30);
        }
        int indentDp = (VRomVersionUtils.isDomesticStyle16(mView.getContext()) && mIsCardStyle ? 24 : 30);
        gridLayoutSpec.setMargins(indentDp);
        // 默认的间距，但是会根据屏宽变化
        if (this.mIndentStyle != 0) {
            if (isFullColumnSmallWindow()) {
                indent = mDefaultIndent;
            } else {
                indent = VPixelUtils.dp2Px(mContext, indentDp);
            }
        } else {
            int leftIndent = VPixelUtils.dp2Px(mContext, indentDp);
            int columnWidthNoMargin = gridLayoutSpec.calculateResponsiveWidth(gridLayoutSpec.getWindowWidth());
            int space = VPixelUtils.dp2Px(mContext, gridLayoutSpec.getSpace());
            // An explicit window width replaces the layout: up to 200 dp gives layout 1 with 2
            // columns, 480 gives 2 with 4, 920 gives 4 with 8, and wider gives 8 with 12. For
            // example, 600 dp selects layout 4 and a width of margin, one column and one gap.
            if (mIsWindowWidthSet) {
                if (mWindowWidth <= GridSystemFactory.dpToPx(200)) {
                    gridLayoutSpec.setLayout(1);
                    gridLayoutSpec.setSum(2);
                } else if (mWindowWidth <= GridSystemFactory.dpToPx(480)) {
                    gridLayoutSpec.setLayout(2);
                    gridLayoutSpec.setSum(4);
                } else if (mWindowWidth <= GridSystemFactory.dpToPx(920)) {
                    gridLayoutSpec.setLayout(4);
                    gridLayoutSpec.setSum(8);
                } else {
                    gridLayoutSpec.setLayout(8);
                    gridLayoutSpec.setSum(12);
                }
                // Disabling formatting stops later refreshGrid calls from recomputing until
                // setWindowWidth re-enables it.
                mIsFormattingEnabled = false;
                columnWidthNoMargin = gridLayoutSpec.calculateResponsiveWidth(mWindowWidth);
            }
            if (gridLayoutSpec.getLayout() == 4) {
                indent = leftIndent + columnWidthNoMargin + space;
            } else if (gridLayoutSpec.getLayout() == 8) {
                // Layout 8 indents past two columns and their two gaps; layouts other than 4 and 8
                // fall back to 20 or 24 dp.
                indent = leftIndent + columnWidthNoMargin * 2 + space * 2;
            } else {
                // 其他栅格布局使用默认缩进
                indent = VPixelUtils.dp2Px(mContext, mIsCardStyle ? 20 : 24);
            }
        }
        return indent;
    }

    @Override
    public Context getResponsiveContext() {
        return this.mView.getContext();
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(mView.getContext());
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return this.mResponsiveState;
    }

    @Override
    public GridStateController getBaseStateManager() {
        return this.mBaseStateManager;
    }

    @Override
    public GridRule getGridRule() {
        return mGridHelper.getGridRule();
    }

    /**
     * GridHelper gets the cutout-adjusted version of the rule, while the plain rule is kept for
     * rebuilding. attachHost is posted, so the controller attaches after the current message
     * finishes.
     */
    public void setGridRule(GridRule gridRule) {
        mDefaultGridRule = gridRule;
        mGridHelper.setGridRule(buildScaledGridRule());
        this.mView.post(new Runnable() {
            @Override
            public void run() {
                mBaseStateManager.attachHost(mSelfDelegate);
            }
        });
    }

    /**
     * Card style is 4 dp narrower. At density 3, domestic non-card gives 24 dp, which is 72 px.
     */
    public final int getDefaultIndentPx() {
        if (VReflectionUtils.isOverSeas()) {
            return VPixelUtils.dp2Px(mContext, isCardStyle() ? 22 : 26);
        } else {
            return VPixelUtils.dp2Px(mContext, isCardStyle() ? 20 : 24);
        }
    }

    /**
     * With the version-16 style, card style picks the smaller value; otherwise a fold page margin
     * of 0 does. Domestic, not version 16, with margin 0 gives 20; with margin 1 it gives 24.
     */
    public final int computeDefaultIndentDp() {
        int indentDp;
        if (VReflectionUtils.isOverSeas()) {
            indentDp = (VRomVersionUtils.isDomesticStyle16(mView.getContext()) ? this.mIsCardStyle : this.mFoldPageMargin == 0) ? 22 : 26;
        } else {
            indentDp = (VRomVersionUtils.isDomesticStyle16(mView.getContext()) ? this.mIsCardStyle : this.mFoldPageMargin == 0) ? 20 : 24;
        }
        return indentDp;
    }

    @Override
    public boolean applyConfiguration(int ruleType, Configuration configuration, ResponsiveState rs, Object extData) {
        return mGridHelper.applyGridRule(ruleType, configuration, rs, extData);
    }

    /**
     * Restores the values cached at attach using the current indent type. This must run before
     * mIndentType changes so the old mechanism is undone. A failed margin cast is caught and
     * logged.
     */
    @Override
    public void refresh() {
        if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) this.mView.getLayoutParams();
                mlp.leftMargin = this.mDefaultLeftMargin;
                mlp.rightMargin = this.mDefaultRightMargin;
                this.mView.setLayoutParams(mlp);
            } catch (Exception ex) {
                VLogUtils.e(TAG, "resetIndent margin error:", ex);
            }
        } else if (getIndentType() == 0) {
            this.mView.setPadding(this.mDefaultLeftPadding, this.mView.getPaddingTop(), this.mDefaultRightPadding, this.mView.getPaddingBottom());
        }
    }

    @Override
    public void attachView(View view) {
        if (!GridSupportUtils.isSupported()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        int indent = getGridIndent();
        if (VLogUtils.sIsDebugOn && mResponsiveState != null && mResponsiveState.getGridLayout() != null) {
            VLogUtils.d(TAG, view + " refreshIndent gridLayout=" + mResponsiveState.getGridLayout()
                    + ",windowWidth=" + mResponsiveState.getGridLayout().getWindowWidth() + ",isDisplayCutout=" + this.mIsDisplayCutout
                    + ",isSplitScreen=" + isSplitScreenEnabled() + ",isLeftSplitScreen=" + isLeftSplitScreen()
                    + ",density=" + Resources.getSystem().getDisplayMetrics().density + ",mIsCardStyle=" + this.mIsCardStyle + ",getIndentType=" + getIndentType() + ",mFoldPageMargin=" + mFoldPageMargin + ",mUseFullColumn=" + mUseFullColumn + "," + this.mIsSmallWindow);
        }
        if (getIndentType() == 0) {
            view.setPadding(indent, view.getPaddingTop(), indent, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                mlp.rightMargin = indent;
                mlp.leftMargin = indent;
                view.setLayoutParams(mlp);
            } catch (Exception e) {
                VLogUtils.e(TAG, "refreshViewIndent error: ", e);
            }
        }
    }

    /**
     * The controller sees the change first. Fold state 4 then installs the insets listener and 8
     * removes it; other states leave it as it is.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!GridSupportUtils.isSupported()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        mBaseStateManager.onConfigurationChanged(newConfig);
        ResponsiveState rs = ResponsiveStateUtils.getResponsiveState(VViewUtils.getActivityFromContext(mView.getContext()));
        if (rs != null) {
            if (rs.foldState == 4) {
                attachInsetsListener(mView);
            } else if (rs.foldState == 8) {
                mView.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    @Override
    public void notifyConfigurationChanged(Configuration configuration, ResponsiveState ms, boolean isConcrete) {
        if (mCustomResponsiveState != null) {
            mResponsiveState = mCustomResponsiveState;
        } else {
            mResponsiveState = ms;
        }
        if (mSplitScreenId == -1) {
            mIsSplitScreen = GridSupportUtils.isDefaultSplitScreen(mView.getContext());
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, mView + " onResponsiveLayout " + mResponsiveState + ",mCusResponsiveState=" + mCustomResponsiveState);
        }
        mIsSmallWindow = isSmallWindow();
        refreshGrid();

        applyConfiguration(mDefaultGridRule == null ? -1 : resolveRuleType(mDefaultGridRule.getReference()), configuration, mResponsiveState, null);
        if (getGridRule() != null) {
            if (mView != null) {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.requestApplyInsets();
                    }
                });
            }
        }
    }


    @Override
    public void setGridIndent(boolean gridIndent) {
        if (mIsGridIndent != gridIndent) {
            mIsGridIndent = gridIndent;
            refreshGrid();
        }
    }

    @Override
    public void setFullColumn(boolean b) {
        if (!VRomVersionUtils.isDomesticStyle16(mView.getContext())) {
            return;
        }
        mUseFullColumn = b;
        refreshGrid();
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        if (mIsLeftSplitScreen != isLeftSplitScreen) {
            mIsLeftSplitScreen = isLeftSplitScreen;
            mIsSplitScreen = isLeftSplitScreen;
            refreshGrid();
        }
    }

    @Override
    public void setSplitScreen(boolean split) {
        if (mIsSplitScreen != split) {
            mIsSplitScreen = split;
            mSplitScreenId = mView.getId() + 2;
            refreshGrid();
        }
        if (!split) {
            mIsLeftSplitScreen = split;
        }
    }

    @Override
    public void setUseDisplayCutout(boolean useCutout) {
        mUseDisplayCutout = useCutout;
        refreshGrid();
    }

    @Override
    public void setFoldPageMargin(int margin) {
        mFoldPageMargin = margin;
    }

    @Override
    public void setOffset(int offset) {
        if (mOffset != offset) {
            this.mOffset = offset;
            refreshGrid();
        }
    }

    @Override
    public int getOffset() {
        return mOffset;
    }

    @Override
    public void setIndentType(int indentType) {
        if (mIndentType != indentType) {
            refresh();
            this.mIndentType = indentType;
            refreshGrid();
        }
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        if (this.mIsCardStyle != isCardStyle) {
            this.mIsCardStyle = isCardStyle;
            refreshGrid();
        }
    }

    @Override
    public void setIndentStyle(int style) {
        if (this.mIndentStyle != style) {
            refresh();
            this.mIndentStyle = style;
            refreshGrid();
        }
    }

    @Override
    public int getIndentType() {
        return mIndentType;
    }

    @Override
    public void setCustomDefaultIndent(int defaultIndent) {
        if (this.mCustomDefaultIndent != defaultIndent) {
            this.mCustomDefaultIndent = defaultIndent;
            refreshGrid();
        }
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState customState) {
        this.mCustomResponsiveState = customState;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, this.mView + " setCustomResponsiveState " + mCustomResponsiveState);
        }
    }

    @Override
    public void setGridIndentListener(GridIndentListener l) {
        this.mGridIndentListener = l;
        refreshGrid();
    }

    @Override
    public boolean getIsDisplayCutout() {
        return mIsDisplayCutout;
    }

    @Override
    public int getGridIndent() {
        if (!isFullColumn()) {
            // 是否支持系统缩进，如果不支持，则返回自定义缩进
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "return default indent ,system don't support indent");
            }
            return getAdjustedCustomDefaultIndent();
        }
        if (this.mResponsiveState == null || mResponsiveState.getGridLayout() == null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "return default indent ,responsiveState error");
            }
            return getAdjustedCustomDefaultIndent();
        }
        GridLayoutSpec gridLayoutSpec = mResponsiveState.getGridLayout();
        gridLayoutSpec.setCardStyle(mIsCardStyle);
        int indent;
        if (this.mResponsiveState.foldState == 8) {
            indent = computeFullBarIndent(gridLayoutSpec);
        } else if (this.mResponsiveState.foldState == 1 || this.mResponsiveState.foldState == 4) {
            if ((this.mResponsiveState.flags & 0xf0) != 0) {
                indent = computeDomesticStyleIndent(gridLayoutSpec);
            } else if (isFullColumnSmallWindow()) {
                indent = mDefaultIndent;
            } else {
                // Uses the margin already held in the spec, in dp, converted to pixels.
                indent = VPixelUtils.dp2Px(mContext, gridLayoutSpec.getMargins());
            }
        } else {
            indent = computeGridTypeIndent(gridLayoutSpec);
        }
        indent = applyOffset(indent);
        return indent;
    }

    /**
     * Subtracts the offset and clamps to 0 when it is larger: indent 72 with offset 16 gives 56,
     * while offset 100 gives 0.
     */
    public final int applyOffset(int indent) {
        if (indent >= getOffset()) {
            VLogUtils.d(TAG, "gridIndent=" + indent + ",set customOffset=" + getOffset());
            return indent - getOffset();
        }
        return 0;
    }

    /**
     * Unlike applyOffset, an offset larger than the indent leaves the indent unchanged: 60 with
     * offset 80 stays 60.
     */
    public final int getAdjustedCustomDefaultIndent() {
        int indent = getCustomDefaultIndent();
        return indent >= getOffset() ? indent - getOffset() : indent;
    }

    @Override
    public int getCustomDefaultIndent() {
        return this.mCustomDefaultIndent;
    }

    @Override
    public int getFoldPageMargin() {
        return mFoldPageMargin;
    }
}
