/*
 * A splash advertisement view that inflates one of three layouts chosen by a business type and
 * fills it with a logo, texts and click listeners kept in fields. It sizes top and bottom spacer
 * views from the status bar, navigation bar, taskbar and free-window state, and lays out the skip
 * area. The constructor reads XML attributes, inflates the first layout and attaches itself to a
 * responsive controller. Once the view is attached to a window, each re-inflation and state change
 * re-applies the stored fields, because inflating replaces every child view. A main-looper handler
 * runs the skip countdown one message per second, and a callback hears each tick.
 */
package com.torviria.widget.launchersplash;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;

import responsive.grid.GridStateController;
import responsive.grid.ResponsiveHelper;
import responsive.grid.ResponsiveHost;
import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import res.DimenRes;
import res.DownloadConfig;
import res.DownloadRequest;
import res.DrawableRes;
import res.PkgDownloadState;

import app.handler.MessageCallback;
import app.handler.SafeHandler;

/**
 * Acts as the handler's MessageCallback so countdown ticks reach processMessage, and as a
 * ResponsiveHost so the grid controller can hand it window states.
 */
public class VLauncherSplashAdView extends FrameLayout implements MessageCallback, ResponsiveHost {

    private static final String TAG = "VLauncherSplashAdView";

    /**
     * Runs processMessage on the main looper; countdown messages use what = 100 and carry the
     * remaining seconds as an Integer in obj.
     */
    public final SafeHandler handler = new SafeHandler(this, Looper.getMainLooper());
    /**
     * True from startCountdown until a negative tick or resetCountdown; it blocks a second start,
     * and a tick that arrives while it is false reports -100 instead of continuing.
     */
    public final AtomicBoolean counting = new AtomicBoolean(false);
    public final Context context;
    /**
     * Seconds the next countdown starts from; startCountdown overwrites it and resetCountdown puts
     * it back to 5.
     */
    public int countdownStart = 5;
    /**
     * -1: unstarted
     */
    public int countdownValue = -1;
    /**
     * Attached to this view in the constructor and given every configuration change; the state it
     * produces arrives through applyState or notifyConfigurationChanged.
     */
    public GridStateController responsiveHelper = new GridStateController();
    /**
     * Latest window state, null until the first one arrives; updateSkipLayout reads its
     * windowStatus.
     */
    public ResponsiveState responsiveState;
    public CountdownCallback countdownCallback;
    /**
     * Picks the layout in inflateLayout (1, 2 or 3); only type 1 gets the ad-tip background and
     * padding, and only types 2 and 3 get the skip layout rules.
     */
    public int businessType = 1;
    public ImageView launcherLogoView;
    public TextView appNameView;
    public TextView adTipView;
    public TextView adTagView;
    public TextView wifiTagView;
    public TextView skipView;
    public TextView skipCountdownView;
    public ImageView adBigImageView;
    public RelativeLayout appTagContainer;
    public LinearLayout skipViewContainer;
    /**
     * This field and the text fields below hold the values themselves, so bindViews can write them
     * into the new views after each re-inflation.
     */
    public Drawable logoDrawable;
    public String appName;
    public String launcherAdTip;
    public String launcherAdTag;
    public String launcherWifiTag;
    public String launcherSkipTag;
    public final LayoutInflater layoutInflater;
    /**
     * Null until the first inflate; inflateLayout skips work only when this is set and the type is
     * unchanged.
     */
    public View adViewContainer = null;
    /**
     * When false, updateBottomSpace returns at once and the bottom spacer keeps its current
     * height.
     */
    public boolean observeNavigationBar = true;
    public OnClickListener adBigClickListener;
    public OnClickListener skipClickListener;
    /**
     * Stays true until onAttachedToWindow has bound the views; while true, setAdbuninessType only
     * inflates and applyState only stores the state.
     */
    public boolean notYetAttached = true;
    public View topSpaceView;
    public View bottomSpaceView;
    public View appInfoContainer;
    public FrameLayout extendArea;
    /**
     * Read from system settings in the constructor and refreshed by settingsObserver;
     * updateBottomSpace counts the taskbar height only when this is true.
     */
    public boolean taskBarVisible = false;

    public VLauncherSplashAdView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: readAttributes needs the context field, and applyDefaults needs the inflater
     * and the business type that readAttributes just read.
     */
    public VLauncherSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        taskBarVisible = isTaskBarVisible(context);
        readAttributes(attrs);
        applyDefaults();
        responsiveHelper.attachHost(this);
    }

    /**
     * Start launcher page countdown
     *
     * @param countDownSecond Count down duration
     */
    public void startCountdown(int countDownSecond) {
        // A call while a countdown runs is ignored, including its new duration.
        if (counting.get()) {
            return;
        }
        this.countdownStart = countDownSecond;
        counting.set(true);
        VViewUtils.setVisibility(skipCountdownView, View.VISIBLE);
        // The first tick is posted with no delay; processMessage then posts each lower value one
        // second apart. For startCountdown(3) the callback gets 3, 2, 1, 0 and finally -1, which
        // stops the countdown about three seconds after the start.
        handler.sendObjectDelayed(100, countdownStart, 0);
    }

    /**
     * reset countdown
     */
    public void resetCountdown() {
        // Hides the number and clears state; removing pending what-100 messages stops any further
        // ticks.
        VViewUtils.setVisibility(skipCountdownView, View.GONE);
        countdownStart = 5;
        countdownValue = -1;
        counting.set(false);
        handler.removeMessages(100);
    }

    /**
     * Stores the taskbar visibility on the given view.
     */
    public static boolean setTaskBarVisible(VLauncherSplashAdView launcherSplash, boolean isTaskBarVisible) {
        // Static setter used by settingsObserver; it returns the value it stored.
        launcherSplash.taskBarVisible = isTaskBarVisible;
        return launcherSplash.taskBarVisible;
    }

    public static Context getViewContext(VLauncherSplashAdView launcherSplash) {
        return launcherSplash.context;
    }

    /**
     * adViewContainer is still null here, so setAdbuninessType always inflates the layout for the
     * attribute's type (default 1), unless that value is outside 1–3.
     */
    private void applyDefaults() {
        setAdbuninessType(businessType);
        VReflectionUtils.setNightMode(this, 0);
    }

    /**
     * With null attrs from the one-argument constructor every value falls back to its default:
     * type 1, navigation-bar observing on, null drawable and null strings.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DownloadConfig.VLauncherSplashAdView);
        businessType = typedArray.getInt(DownloadConfig.VLauncherSplashAdView_vLauncherAdBuninessType, 1);
        logoDrawable = typedArray.getDrawable(DownloadConfig.VLauncherSplashAdView_vLauncherLogo);
        appName = typedArray.getString(DownloadConfig.VLauncherSplashAdView_vLauncherAppNameTxt);
        launcherAdTip = typedArray.getString(DownloadConfig.VLauncherSplashAdView_vLaucherAdTipTxt);
        launcherAdTag = typedArray.getString(DownloadConfig.VLauncherSplashAdView_vLaucherAdTagTxt);
        launcherWifiTag = typedArray.getString(DownloadConfig.VLauncherSplashAdView_vLaucherWifiTagTxt);
        launcherSkipTag = typedArray.getString(DownloadConfig.VLauncherSplashAdView_vLauncherSkipTagTxt);
        observeNavigationBar = typedArray.getBoolean(DownloadConfig.VLauncherSplashAdView_vLauncherIsObserverNavigationBar, true);
        typedArray.recycle();
    }

    /**
     * Notify the countdown callback
     */
    public final void notifyCountdown(int value) {
        // Without a callback the tick is dropped, but the countdown still runs and updates the
        // view.
        if (countdownCallback == null) {
            return;
        }
        countdownCallback.onCountdown(value);
    }

    /**
     * Set the app name
     */
    public void setLauncherAppName(int strId) {
        // Resolves the string resource, then takes the String path so the field and the view are
        // set together.
        setLauncherAppName(VResUtils.getString(getContext(), strId));
    }

    /**
     * Set the app name
     */
    public void setLauncherAppName(String appName) {
        // The field is set first so the name survives a later re-inflation even if no view exists
        // yet.
        this.appName = appName;
        VViewUtils.setText(appNameView, appName);
    }

    /**
     * Set the ad tip
     */
    public void setLaucherAdTip(int strId) {
        setLaucherAdTip(VResUtils.getString(getContext(), strId));
    }

    /**
     * Set the ad tip
     */
    public void setLaucherAdTip(String aTip) {
        launcherAdTip = aTip;
        VViewUtils.setText(adTipView, aTip);
        // Only the full-screen type styles the tag container: a non-empty tip gives it a
        // background and padding, and an empty or null tip sets resource 0 and padding 0.
        if (businessType == 1) {
            VViewUtils.setBackgroundResource(appTagContainer,
                    VStringUtils.isEmpty(launcherAdTip) ? 0 : DrawableRes.torviria_vlaunchersplash_fullscreen_apptagcontainer_bg_rom13_5);
            VViewUtils.setPadding(appTagContainer, VStringUtils.isEmpty(launcherAdTip) ? 0 :
                    VResUtils.getDimensionPixelSize(getContext(), DimenRes.torviria_vlauncher_splash_adview_full_apptagcontainer_padding_rom13_5));

        }
        // An empty or null tip also hides the tip view entirely.
        VViewUtils.setVisibility(adTipView, VStringUtils.isEmpty(launcherAdTip) ? View.GONE : View.VISIBLE);
    }

    /**
     * Set the ad tag
     */
    public void setLauncherAdTag(int strId) {
        setLauncherAdTag(VResUtils.getString(getContext(), strId));
    }

    /**
     * Set the ad tag
     */
    public void setLauncherAdTag(String aTag) {
        launcherAdTag = aTag;
        VViewUtils.setText(adTagView, aTag);
    }

    /**
     * Set the wifi tag
     */
    public void setLauncherWifiTag(int strId) {
        setLauncherWifiTag(VResUtils.getString(getContext(), strId));
    }

    /**
     * Set the wifi tag
     */
    public void setLauncherWifiTag(String wTag) {
        launcherWifiTag = wTag;
        VViewUtils.setText(wifiTagView, wTag);
    }

    /**
     * Set the skip tag
     */
    public void setLauncherSkipTag(int skipTag) {
        setLauncherSkipTag(VResUtils.getString(getContext(), skipTag));
    }

    /**
     * Set the skip tag
     */
    public void setLauncherSkipTag(String skipTag) {
        launcherSkipTag = skipTag;
        VViewUtils.setText(skipView, skipTag);
    }

    /**
     * Set the skip countdwon value
     */
    public void setLauncherSkipCountdownTv(int countdownValue) {
        // Shows the number as plain text; it does not update countdownValue, which only
        // processMessage sets.
        VViewUtils.setText(skipCountdownView, String.valueOf(countdownValue));
    }

    /**
     * Get the skip view container.
     */
    public LinearLayout getLauncherSkipViewContainerLl() {
        return skipViewContainer;
    }

    /**
     * Get the skip view.
     */
    public TextView getLauncherSkipTv() {
        return skipView;
    }

    /**
     * Get the skip countdown view.
     */
    public TextView getLauncherSkipCountdownTv() {
        return skipCountdownView;
    }

    /**
     * Get the ad big img view.
     */
    public ImageView getAdBigimgViewIv() {
        return adBigImageView;
    }

    /**
     * Get the logo img view.
     */
    public ImageView getLauncherLogoIv() {
        return launcherLogoView;
    }

    /**
     * set the ad big img OnClick listener
     */
    public void setAdBigIvViewOnClickListener(OnClickListener listener) {
        // Kept in a field so bindViews can attach the same listener to the new image view after a
        // layout swap.
        this.adBigClickListener = listener;
        VViewUtils.setOnClickListener(adBigImageView, adBigClickListener);
    }

    /**
     * set the skipViewContainer OnClickListener
     */
    public void setSkipViewOnClickListener(OnClickListener listener) {
        this.skipClickListener = listener;
        // Kept in a field, as with the image listener, and bound to the container rather than to
        // the skip text alone.
        VViewUtils.setOnClickListener(skipViewContainer, skipClickListener);
    }

    /**
     * Set the countdown callback
     */
    public void setCountDownCallback(CountdownCallback callback) {
        this.countdownCallback = callback;
    }

    /**
     * Set the skipviewgroup visiable
     *
     * @param visiable View.VISIBLE、View.GONE、View.INVISIBLE
     */
    public void setSkipViewGroupVisiable(int visiable) {
        // Not stored, so a later layout swap shows the new layout's own visibility again.
        VViewUtils.setVisibility(skipViewContainer, visiable);
    }

    public int getAdbuninessType() {
        return businessType;
    }

    /**
     * Set the ad business type (1, 2 or 3; other values are ignored).
     */
    public void setAdbuninessType(int adbuninessType) {
        // Values other than 1, 2 and 3 leave the layout and the type unchanged.
        if (1 != adbuninessType
                && 2 != adbuninessType
                && 3 != adbuninessType) {
            return;
        }

        // Before attach only the views are built, and onAttachedToWindow binds them later; after
        // attach they are rebound at once, even when the type is unchanged and nothing was
        // re-inflated.
        inflateLayout(adbuninessType);
        if (!notYetAttached) {
            refreshLayout();
        }
    }

    public final void inflateLayout(int businessType) {
        // The same type with an existing layout keeps the current views and their state.
        if (businessType == this.businessType && adViewContainer != null) {
            return;
        }

        View newLayout = null;
        if (businessType == 1) {
            newLayout = layoutInflater.inflate(DownloadRequest.origin_vlaucher_splash_adview_full_screen_layout_rom13_5, this, false);
        } else if (businessType == 2) {
            newLayout = layoutInflater.inflate(DownloadRequest.origin_vlaucher_splash_adview_notfull_screen_layout_rom13_5, this, false);
        } else if (businessType == 3) {
            newLayout = layoutInflater.inflate(DownloadRequest.origin_vlaucher_splash_adview_notfull_screen_layout_bottomtagcontainer_rom13_5, this, false);
        }

        // Reached only by a direct call with a type outside 1–3; the current layout stays.
        if (newLayout == null) {
            return;
        }
        // The type is recorded only after a layout was built; the old layout is removed before the
        // new one is added.
        this.businessType = businessType;
        adViewContainer = newLayout;
        removeAllViews();

        // The layout was inflated against this parent without attaching it, so its root's layout
        // params are used; match-parent is the fallback.
        ViewGroup.LayoutParams lp = newLayout.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addView(adViewContainer, lp);
        appInfoContainer = adViewContainer.findViewById(PkgDownloadState.app_info_container);
        if (appInfoContainer != null) {
            // The cast requires the container's parent in every layout to be a RelativeLayout; on
            // pads the container is centred, and elsewhere the centring rule is removed.
            RelativeLayout.LayoutParams appInfoContainerlp = (RelativeLayout.LayoutParams) appInfoContainer.getLayoutParams();
            if (VDeviceUtils.isPad()) {
                appInfoContainerlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                appInfoContainerlp.removeRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
        // Every view field is replaced on each inflate, so a reference taken earlier from a getter
        // points at a detached view afterwards.
        adBigImageView = adViewContainer.findViewById(PkgDownloadState.ad_bigimg_view);
        appTagContainer = adViewContainer.findViewById(PkgDownloadState.app_tag_container);
        launcherLogoView = adViewContainer.findViewById(PkgDownloadState.launcher_logo);
        appNameView = adViewContainer.findViewById(PkgDownloadState.laucher_app_name);
        adTipView = adViewContainer.findViewById(PkgDownloadState.launcher_ad_tip);
        adTagView = adViewContainer.findViewById(PkgDownloadState.launcher_ad_tag_tv);
        wifiTagView = adViewContainer.findViewById(PkgDownloadState.launcher_wifi_tag);
        extendArea = adViewContainer.findViewById(PkgDownloadState.extend_area);
        skipViewContainer = adViewContainer.findViewById(PkgDownloadState.launcher_skip_view_container);
        skipView = adViewContainer.findViewById(PkgDownloadState.launcher_skip_tv);
        skipCountdownView = adViewContainer.findViewById(PkgDownloadState.launcher_page_skip_countdown);
        bottomSpaceView = adViewContainer.findViewById(PkgDownloadState.launcher_bottom_space_navigationbar);
        topSpaceView = adViewContainer.findViewById(PkgDownloadState.launcher_top_space_statusbar);
    }

    /**
     * Text weight and font size limits run after binding so they act on views that already hold
     * their text.
     */
    public final void refreshLayout() {
        bindViews();
        applyTextWeight();
        applyFontSizeLimit();
    }

    /**
     * Re-applies every stored value to the current views through the same setters that callers
     * use, so the two paths stay consistent.
     */
    public final void bindViews() {
        launcherLogoView.setImageDrawable(logoDrawable);
        setLauncherAppName(appName);
        setLaucherAdTip(launcherAdTip);
        setLauncherAdTag(launcherAdTag);
        setLauncherWifiTag(launcherWifiTag);
        setLauncherSkipTag(launcherSkipTag);
        // Shows the last tick, so swapping layouts during a countdown keeps the current number; it
        // is -1 before any tick.
        setLauncherSkipCountdownTv(countdownValue);
        if (businessType == 1) {
            // The skip container background differs for the full-screen type; the tag container
            // styling repeats setLaucherAdTip's rule for the stored tip.
            skipViewContainer.setBackground(VResUtils.getDrawable(context, DrawableRes.torviria_vlaunchersplash_fullscreen_skipviewcontainer_bg_rom13_5));
            VViewUtils.setBackgroundResource(appTagContainer, VStringUtils.isEmpty(launcherAdTip) ? 0 : DrawableRes.torviria_vlaunchersplash_fullscreen_apptagcontainer_bg_rom13_5);
            VViewUtils.setPadding(appTagContainer, VStringUtils.isEmpty(launcherAdTip) ? 0 :
                    VResUtils.getDimensionPixelSize(getContext(), DimenRes.torviria_vlauncher_splash_adview_full_apptagcontainer_padding_rom13_5));
        } else {
            skipViewContainer.setBackground(VResUtils.getDrawable(context, DrawableRes.torviria_vlaunchersplash_notfullscreen_skipviewcontainer_bg_rom13_5));
        }
        VViewUtils.setOnClickListener(adBigImageView, adBigClickListener);
        VViewUtils.setOnClickListener(skipViewContainer, skipClickListener);
        // Converts 9 dp to pixels; the slop is passed for the first two sides and zero for the
        // other two when the touch area of the skip container is widened.
        int touchSlop = VResUtils.dp2Px(9);
        VViewUtils.expandViewTouchDelegate(skipViewContainer, touchSlop, touchSlop, 0, 0);
        // The spacers and skip rules act on the views just bound, so they run last.
        updateBottomSpace();
        updateTopSpace();
        updateSkipLayout();
    }

    public final void updateTopSpace() {
        // In free window mode the top space takes the top menu height, otherwise the status bar height
        int toHeight = 0;
        Activity activity = VViewUtils.getActivityFromContext(context);
        boolean windowModeFreeForm = ResponsiveStateUtils.isFreeWindowMode(activity);
        if (windowModeFreeForm) {
            toHeight = VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlauncher_splash_freewindow_topmenu_height_rom13_5);
        } else {
            int statusBarHeight = VStatusBarUtils.getStatusBarHeight(context);
            // A status bar height of 0 or less falls back to the margin dimension, so the top
            // spacer is never left at zero outside free-window mode.
            toHeight = statusBarHeight <= 0 ? VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlauncher_splash_adview_marginstartend_rom13_5) : statusBarHeight;
        }
        VViewUtils.setHeight(topSpaceView, toHeight);

        StringBuffer sb = new StringBuffer();
        sb.append("windowModeFreeForm  = " + windowModeFreeForm + ";")
                .append("statusBarHeight  = " + toHeight + ";");
        // Logs the chosen height together with the free-window flag.
        VLogUtils.i(TAG, "refreshMarginTop: sb = " + sb.toString() + "_vlaunchersplash_6.0.0.2");
    }

    public final void updateBottomSpace() {
        if (!observeNavigationBar) {
            return;
        }
        Activity activity = VViewUtils.getActivityFromContext(context);
        boolean isInMultiWindowMode = VDeviceUtils.isInMultiWindowMode(activity);

        boolean isScreenOrientationPortrait = VDisplayUtils.isScreenOrientationPortrait(context);
        // The navigation bar counts only in portrait and outside multi-window mode; in landscape
        // it contributes 0.
        int navBarHeight = !isInMultiWindowMode && isScreenOrientationPortrait ?
                VNavigationBarUtils.getNavigationBarHeight(VViewUtils.getActivityFromContext(activity)) : 0;

        int taskBarHeight = taskBarVisible ? getTaskBarHeight(context) : 0;
        boolean freeWindowMode = ResponsiveStateUtils.isFreeWindowMode(activity);
        // The bottom spacer takes the larger of the two heights. For example, with a 48 px
        // navigation bar and a visible 60 px taskbar in portrait it gets 60; in landscape it also
        // gets 60, or 0 with the taskbar hidden. Free-window mode always gives 0.
        int toHeight = freeWindowMode ? 0 : Math.max(taskBarHeight, navBarHeight);
        VViewUtils.setHeight(bottomSpaceView, toHeight);
    }

    /**
     * Only the two non-full-screen types have these views, and findViewById searches the whole
     * child tree for them.
     */
    public final void updateSkipLayout() {
        if (businessType == 2
                || businessType == 3) {
            View startPlaceholderView = findViewById(PkgDownloadState.space_view_start_skip_placeholder);
            View hotRegionView = findViewById(PkgDownloadState.launcher_hottouch_click);
            // This local shadows the field of the same name and looks up a different id.
            View appTagContainer = findViewById(PkgDownloadState.app_tag_container_app);
            RelativeLayout.LayoutParams appTagContainerLP = (RelativeLayout.LayoutParams) appTagContainer.getLayoutParams();
            // On merged ROM version 15.0 or later, and not on a pad, the container is pinned to
            // the start edge with zero margins and the placeholder is hidden, whatever the window
            // state.
            if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f
                    && !VDeviceUtils.isPad()) {
                VViewUtils.setVisibility(startPlaceholderView, GONE);
                VViewUtils.setMarginEnd(hotRegionView, 0);
                VViewUtils.setMarginStart(appTagContainer, 0);
                appTagContainerLP.addRule(RelativeLayout.ALIGN_PARENT_START);
                appTagContainer.setLayoutParams(appTagContainerLP);
            } else {
                // Window status 128 pins the container to the start edge, using the skip margin as
                // its start margin. Any other state shows the placeholder and centres the
                // container.
                if (responsiveState != null
                        && responsiveState.windowStatus == 128) {
                    VViewUtils.setVisibility(startPlaceholderView, GONE);
                    VViewUtils.setMarginStart(appTagContainer, VResUtils.getDimensionPixelSize(context,
                            DimenRes.torviria_vlauncher_splash_adview_notfull_skip_marginend_rom13_5));
                    appTagContainerLP.addRule(RelativeLayout.ALIGN_PARENT_START);
                    appTagContainer.setLayoutParams(appTagContainerLP);
                } else {
                    int appTagMarginStart = VResUtils.getDimensionPixelSize(context,
                            DimenRes.torviria_vlauncher_splash_adview_notfull_appcontainer_margin_rom13_5);
                    VViewUtils.setVisibility(startPlaceholderView, VISIBLE);
                    VViewUtils.setMarginStart(appTagContainer, appTagMarginStart);
                    appTagContainerLP.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    appTagContainerLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    appTagContainer.setLayoutParams(appTagContainerLP);
                }
            }
        }
    }

    /**
     * Two weight levels are used: 70 for the app name and both skip texts, 65 for the tip, wifi
     * and ad tags.
     */
    public final void applyTextWeight() {
        VTextWeightUtils.setTextWeight70(appNameView);
        VTextWeightUtils.setTextWeight65(adTipView);
        VTextWeightUtils.setTextWeight65(wifiTagView);
        VTextWeightUtils.setTextWeight65(adTagView);
        VTextWeightUtils.setTextWeight70(skipView);
        VTextWeightUtils.setTextWeight70(skipCountdownView);
    }

    public final void applyFontSizeLimit() {
        // Holds for every type that setAdbuninessType accepts.
        if (businessType == 1
                || businessType == 2
                || businessType == 3) {
            // The level limit is 4 when isMaxDisplay(context, 5) holds and 5 otherwise; the same
            // limit applies to all six text views.
            int fontSizeLevelLimit = VFontSizeLimitUtils.isMaxDisplay(context, 5) ? 4 : 5;
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, appNameView, fontSizeLevelLimit);
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, adTipView, fontSizeLevelLimit);
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, wifiTagView, fontSizeLevelLimit);
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, adTagView, fontSizeLevelLimit);
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, skipView, fontSizeLevelLimit);
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, skipCountdownView, fontSizeLevelLimit);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The views are bound before the flag flips, so any later type change or state update
        // refreshes them at once.
        refreshLayout();
        notYetAttached = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes each configuration change on to the controller that was attached in the
        // constructor.
        responsiveHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void processMessage(Message msg) {
        // Only what = 100 is handled. A tick that arrives while counting is false reports -100 and
        // stops; an obj that is not an Integer stops with -101; a negative value stops and reports
        // that value.
        if (msg.what == 100) {
            if (!counting.get()) {
                notifyCountdown(-100);
                return;
            }

            if (!(msg.obj instanceof Integer)) {
                counting.set(false);
                notifyCountdown(-101);
                return;
            }
            int value = (int) msg.obj;
            if (value < 0) {
                counting.set(false);
                notifyCountdown(value);
                return;
            }
            countdownValue = value;

            // The callback hears the value before the view shows it; the next message carries
            // value - 1 after 1000 ms.
            notifyCountdown(countdownValue);
            setLauncherSkipCountdownTv(countdownValue);
            handler.sendObjectDelayed(100, value - 1, 1000);
        }
    }

    /**
     * Callback of countdown event
     */
    public interface CountdownCallback {
        /**
         * Call event of countdown; a negative value marks the end of the countdown
         *
         * @param value Countdown time (unit: seconds)
         */
        void onCountdown(int value);
    }

    @Override
    public Context getResponsiveContext() {
        return ResponsiveHelper.getHostContext(this);
    }

    @Override
    public Activity getResponsiveSubject() {
        // The activity is derived from the construction context, as in the spacer updates.
        return VViewUtils.getActivityFromContext(context);
    }

    @Override
    public void applyState(ResponsiveState newestState) {
        VLogUtils.w(TAG, "Bind: relaunch； responsiveState = " + newestState.windowStatus + "_vlaunchersplash_6.0.0.2");
        // The state is always stored; the spacer and skip updates wait for attach, and bindViews
        // then reads the stored state.
        this.responsiveState = newestState;
        if (!notYetAttached) {
            updateBottomSpace();
            updateTopSpace();
            updateSkipLayout();
        }
    }

    public void setActivity(Activity activity) {
        // Binds this host to the given activity through the responsive helper.
        ResponsiveHelper.bindActivity(this, activity);
    }

    @Override
    public void notifyConfigurationChanged(Configuration newConfig, ResponsiveState newestState,
                                           boolean isDestroy) {
        VLogUtils.i(TAG, "ResponsiveLayout: no-relaunch; "
                + " responsiveState = " + newestState.windowStatus + "_vlaunchersplash_6.0.0.2");
        // Unlike applyState, this updates the spacers and skip layout whether or not the view is
        // attached yet.
        this.responsiveState = newestState;
        updateBottomSpace();
        updateTopSpace();
        updateSkipLayout();
    }

    public void setObserverNavigationBar(boolean isObserve) {
        // Takes effect at the next updateBottomSpace; turning it off leaves the spacer at its last
        // height.
        this.observeNavigationBar = isObserve;
    }

    /**
     * The Handler is bound to the looper of the thread that builds this view. A settings change
     * only re-reads and stores taskbar visibility; the bottom spacer picks up the new value at its
     * next update, and failures are logged.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                VLauncherSplashAdView view = VLauncherSplashAdView.this;
                setTaskBarVisible(view, view.isTaskBarVisible(getViewContext(view)));
            } catch (Exception e) {
                VLogUtils.e(TAG, "taskbar show SettingNotFoundException", e);
            }
        }
    };

    /**
     * Whether the taskbar is displayed.  True means it is displayed, and false means it is not displayed.
     */
    public boolean isTaskBarVisible(Context context) {
        // A System setting equal to 1 means visible. If reading it throws, the reflective
        // Settings.Secure getIntForUser call is used with default 0 and user 0, and a result that
        // cannot be unboxed counts as 0, so the taskbar counts as hidden.
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    "pref_task_bar_visible_for_others") == 1;
        } catch (Throwable t) {
            Class[] argsType = new Class[]{ContentResolver.class, String.class, int.class, int.class};
            Object[] argsValue = new Object[]{context.getContentResolver(), "pref_task_bar_visible_for_others", 0, 0};
            return VStringUtils.safeUnboxInteger(VReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(),
                    "getIntForUser", argsType, argsValue), 0) == 1;
        }
    }

    /**
     * Get the height of taskbar
     */
    public int getTaskBarHeight(Context context) {
        // A missing or unreadable setting gives 0, so the taskbar adds no height.
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    "pref_task_bar_height");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the extend area
     */
    public FrameLayout getExtendArea() {
        // Returns the extend area of the current layout; it is replaced when the layout is
        // swapped.
        return extendArea;
    }

    /**
     * Get the adview container
     */
    public View getAdViewContainer() {
        // Returns the root of the inflated layout, the only direct child of this view.
        return adViewContainer;
    }

    /**
     * Get the LauncherAdTip content
     */
    public String getLaucherAdTipTxt() {
        // Returns the stored tip even when the tip view is hidden because the tip is empty.
        return launcherAdTip;
    }
}
