/*
 * Connects the game's banner-ad feature to the vivo banner SDK, from building the ad and its view
 * container to reporting events back to the game. The constructor posts creation to the UI thread.
 * That step checks quotas, reads the unit id and style from the JSON, builds the SDK ad (held only
 * through a SoftReference), attaches a hidden container and starts a load. The SDK listener
 * methods record the load status in mAdLoadStatus and push events through callback contexts that
 * the game registered. show, hide and destroy run on the UI thread, and a show that arrives while
 * the load is pending waits on a one-shot status listener. A per-day show counter stored in MMKV
 * caps how many banners appear.
 */
package com.vivo.hybrid.game.feature.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.mmkv.MMKV;
import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.ad.base.BaseGameAdFeature;
import com.vivo.hybrid.game.feature.ad.config.AdConfigManager;
import com.vivo.hybrid.game.feature.ad.utils.AdUtils;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import util.Logger;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.minigamecenter.core.utils.DisplayUtils;
import lib.hybrid.game.engine.storage.Storage;
import platform.base.runtime.feature.util.ConfigUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * show, hide and destroy are async functions answered later through the request's callback; the
 * other five actions only register a callback context so SDK events can be pushed to the game.
 */
@FeatureAnnotation(name = "game.bannerad", scope = FeatureAnnotation.Scope.LOCAL, actions = {
        @ActionAnnotation(name = "show", type = Extension.Type.FUNCTION, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "hide", type = Extension.Type.FUNCTION, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "destroy", type = Extension.Type.FUNCTION, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "onLoad", mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = "onClose", mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = "onSize", mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = "onResize", mode = Extension.Mode.CALLBACK)})
public class GameBannerAdFeature extends BaseGameAdFeature implements IAdListener, BaseGameAdFeature.IAdUserClose {
    public static final String TAG = "GameBannerAdFeature";
    public static final String FEATURE_NAME = "game.bannerad";
    public static final String ACTION_HIDE = "hide";
    public static final String ACTION_DESTROY = "destroy";
    // A unit id equal to this value is rejected in createBannerAd, the same as an empty one.
    public static final String DEFAULT_POSID = "-1";
    // Used as the status code for both the onSize and onResize events.
    public static final int CODE_ON_SIZE = 4;
    public static final String EVENT_SIZE = "onSize";
    public static final String EVENT_ON_RESIZE = "onResize";

    public static final String IS_BANNER_AD_SCREENED = "bannerAd";

    public static final String PARAM_KEY_STYLE = "style";
    public static final String PARAM_KEY_LEFT = "left";
    public static final String PARAM_KEY_TOP = "top";
    public static final String PARAM_KEY_WIDTH = "width";
    public static final String PARAM_KEY_HEIGHT = "height";
    public static final String PARAM_KEY_REAL_WIDTH = "realWidth";
    public static final String PARAM_KEY_REAL_HEIGHT = "realHeight";
    public static final String PARAM_KEY_AD_INTERVALS = "adIntervals";

    // A requested refresh interval below this is ignored and the builder's interval is left unset;
    // for example 20 is dropped and 45 is applied.
    public static final int MIN_INTERVALS = 30; // 最小刷新间隔30秒
    public static final String DEFAULT_STYLE = "defaultStyle"; // 默认style

    // mAdView is filled in onAdReady, and mContainer is null until createBannerAd attaches it or
    // after removeAdView detaches it in normal render mode.
    public BannerAdParams mAdParams;
    public View mAdView;
    public Activity mActivity;
    public ViewGroup mContainer;
    public MMKV mMMKV;

    // A soft reference lets the SDK ad be collected under memory pressure, so every use calls
    // get() and handles null.
    public SoftReference<VivoBannerAd> mBannerAdRef;

    // paramJson goes to the base class and to createBannerAd; with no origin activity no ad is
    // built, and a later show reports error 30000.
    public GameBannerAdFeature(String paramJson) {
        super(paramJson);
        mActivity = GameRuntime.getInstance().getOriginActivity();
        mMMKV = Storage.getMmkv();
        setIAdUserClose(this);

        // Views and the SDK ad are created on the UI thread; if the constructor already runs
        // there, runOnUiThread executes the creation immediately.
        if (null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        createBannerAd(mActivity, paramJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // When the constructor runs off the UI thread, this line can execute before createBannerAd
        // has run.
        setSourceBlockAd(AdConfigManager.getInstance().isAdNeedBlock(2));
    }

    /**
     * 根据paramJson创建BannerAd，创建完后发起load请求
     *
     * @param activity     Activity对象
     * @param paramJson    配置参数json
     * @throws JSONException 解析paramJson异常
     */
    private void createBannerAd(Activity activity, String paramJson) throws JSONException {
        Logger.debug(TAG, "createBannerAd paramJson: " + paramJson);
        // Quota and user-behavior checks run here with no request, before any SDK object exists.
        if (!shouldLoadAd(null)) {
            return;
        }

        String hostPackage = GameRuntime.getInstance().getAppId(); // banner广告的宿主为游戏，宿主包名为游戏包名
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        if (appInfo == null) {
            Logger.error(TAG, "appInfo == null");
            return;
        }
        int versionCode = appInfo.getVersionCode(); // banner广告的宿主版本号为游戏版本号

        JSONObject paramObj = new JSONObject(paramJson);
        // adUnitId overrides posId whenever the key is present, even when empty:
        // {"posId":"p1","adUnitId":""} ends as an empty id and is rejected.
        String adUnitId = paramObj.optString("posId");
        if (paramObj.has("adUnitId")) {
            adUnitId = paramObj.optString("adUnitId");
        }

        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(DEFAULT_POSID, adUnitId)) {
            Logger.error(TAG, "adUnitId is empty");
            return;
        }

        if (!isStyleLegal(paramObj)) {
            Logger.error(TAG, "style 参数异常");
            return;
        }
        BannerAdParams.Builder builder = new BannerAdParams.Builder(adUnitId);
        builder.setRpkGamePkgName(hostPackage);
        builder.setRpkGameVerCode(versionCode);
        // Example: adIntervals 30 is applied because the comparison is inclusive, while 29 is
        // ignored.
        if (paramObj.has(PARAM_KEY_AD_INTERVALS)) {
            int intervals = paramObj.optInt(PARAM_KEY_AD_INTERVALS);
            if (intervals >= MIN_INTERVALS) { // banner广告的最小更新间隔为30s
                builder.setRefreshIntervalSeconds(intervals);
            }
        }
        builder.setExtraParamsJSON(AdUtils
                .generateAdSourceString(GameRuntime.getInstance().getStartSource()));
        mAdParams = builder.build();

        // The ad object exists before the container, but load is issued only after the container
        // is attached, so onAdReady can find mContainer.
        initBannerAd();
        // 创建容器ViewGroup
        if (GameRuntime.getInstance().isOffscreenRenderMode()) {
            // The container stays GONE until showAd makes it visible after a successful load.
            mContainer = new FrameLayout(activity);
            mContainer.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = getLayoutParams(paramObj);
            // Without an offscreen view the container is created but never attached.
            if (GameRuntime.getInstance().getOfsView() != null) {
                // offscreen模式下添加到离屏视图
                GameRuntime.getInstance().getOfsView().addAdContainer(mContainer, layoutParams);
            }
        } else {
            GameRootView rootView = GameRuntime.getInstance()
                    .getGameRootView();
            // With no root view mContainer stays null, so onAdReady reports error 30000 through
            // onError and showAd fails the same way.
            if (rootView != null) {
                FrameLayout parent = rootView
                        .getAdContainer();
                mContainer = new FrameLayout(activity);
                mContainer.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = getLayoutParams(paramObj);
                parent.addView(mContainer, layoutParams);
            }
        }

        if (null != mBannerAdRef) {
            VivoBannerAd bannerAd = mBannerAdRef.get();
            if (null != bannerAd) {
                bannerAd.load();
            }
        }

    }

    /**
     * 根据Style中的参数，生成广告位的位置信息LayoutParams
     */
    private FrameLayout.LayoutParams getLayoutParams(JSONObject paramObj) {
        // Three layouts are possible: no style pins the banner to the top-left, a style with left
        // or top sets pixel margins, and a style with neither centers it at the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!paramObj.has(PARAM_KEY_STYLE)) {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            JSONObject styleObj = paramObj.optJSONObject(PARAM_KEY_STYLE);
            if (styleObj.has(PARAM_KEY_LEFT) || styleObj.has(PARAM_KEY_TOP)) {
                if (styleObj.has(PARAM_KEY_LEFT)) {
                    int left = styleObj.optInt(PARAM_KEY_LEFT);
                    // Coordinates are given in dp and converted to pixels; one that falls outside
                    // the screen leaves the margin at 0. For example, left 5000 on a
                    // 1080-pixel-wide display keeps leftMargin 0.
                    if (checkCoordinate(mActivity, DisplayUtils.INSTANCE.dp2px(mActivity, left), true)) {
                        layoutParams.leftMargin = DisplayUtils.INSTANCE.dp2px(mActivity, styleObj.optInt(PARAM_KEY_LEFT));
                    }
                }

                if (styleObj.has(PARAM_KEY_TOP)) {
                    int top = styleObj.optInt(PARAM_KEY_TOP);
                    if (checkCoordinate(mActivity, DisplayUtils.INSTANCE.dp2px(mActivity, top), false)) {
                        layoutParams.topMargin = DisplayUtils.INSTANCE.dp2px(mActivity, styleObj.optInt(PARAM_KEY_TOP));
                    }

                }
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
        }
        return layoutParams;
    }

    /**
     * 检查坐标参数是否合法
     * @param activity      Context对象
     * @param coordinate    坐标值
     * @param horiztonal    true: width   ； false： height
     * @return 坐标参数是否合法（true: 合法 ， false: 不合法）
     */
    private boolean checkCoordinate(Context activity, int coordinate, boolean horiztonal) {
        // Valid range is 0 up to, but not including, the display width or height in pixels.
        if (coordinate < 0) {
            return false;
        }
        if (horiztonal) { // width
            return coordinate < activity.getResources().getDisplayMetrics().widthPixels;
        } else { // height
            return coordinate < activity.getResources().getDisplayMetrics().heightPixels;
        }
    }

    private void initBannerAd() {
        // 创建对应的BannerAd
        VivoBannerAd bannerAd = new VivoBannerAd(mActivity, mAdParams, this);
        mBannerAdRef = new SoftReference<>(bannerAd);
    }

    @Override
    public Response invokeInner(Request request) {
        // Async actions return SUCCESS at once, and their real outcome arrives later on the
        // request's callback; event registration happens right away on the calling thread.
        String action = request.getAction();
        Activity activity = GameRuntime.getInstance().getOriginActivity();
        if (activity == null) {
            return Response.ERROR;
        }
        switch (action) {
            case "onLoad":
            case "onClose":
            case "onError":
            case EVENT_ON_RESIZE:
            case EVENT_SIZE:
                handleEventRequest(request);
                break;
            case "show":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The show request is registered as a callback context first, so the
                        // "show" event fired from onAdShow can reach it.
                        handleEventRequest(request);
                        showAd(request);
                    }
                });

                break;
            case ACTION_HIDE:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideAd(request);
                    }
                });
                break;
            case ACTION_DESTROY:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        destroyAd(request);
                    }
                });
                break;
            default:
                return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isSupportedScreened() {
        return true;
    }

    @Override
    public String getScreenedAdsType() {
        return IS_BANNER_AD_SCREENED;
    }

    // The base check runs first, then the daily cap, then the user-close check, and each refusal
    // reports its own error code.
    @Override
    public boolean shouldLoadAd(final Request request) {
        if (!super.shouldLoadAd(request)) {
            return false;
        }

        // The counter key starts with today's date, so a new day starts from 0. onAdShow
        // increments this same key.
        String dateKey = AdUtils.getTodayDate() + "vivo_game_banner_ad_show_times";
        int showTimes = mMMKV.decodeInt(dateKey, 0);
        int maxShowTimes = AdConfigManager.getInstance().getAdBlockConfigs("BannerAdtimes", 20);
        // The cap comes from the "BannerAdtimes" config and defaults to 20; with 20 shows already
        // counted and a cap of 20, loading is refused with 30007.
        if (showTimes >= maxShowTimes) {
            callbackError(request, 30007,
                    "Banner广告播放次数已达限制");
            return false;
        }

        if (!shouldShowAdOnUserBehavior()) {
            callbackError(request, 30011,
                    "检测到用户频繁关闭广告，Banner广告暂时不展示");
            return false;
        }

        return true;
    }

    private void hideAd(Request request) {
        // The container is missing before creation succeeds or after removal in normal render
        // mode.
        if (mContainer == null) {
            request.getCallback().callback(Response.ERROR);
            callbackError(request, 30002,
                    "ad load failed, please load again");
        } else {
            mContainer.setVisibility(View.GONE);
            request.getCallback().callback(Response.SUCCESS);
        }

    }

    // Reports success even when no ad or container exists.
    private void destroyAd(Request request) {
        removeAdView();

        request.getCallback().callback(Response.SUCCESS);
    }

    // When the config requires a style, all four keys must be present; their values are not
    // checked here.
    private boolean isStyleLegal(JSONObject paramObj) {
        if (!ConfigUtils.isStyleRequired()) { //配置不生效，返回合法
            return true;
        }
        if (!paramObj.has(PARAM_KEY_STYLE)) { //配置为生效，style 参数必传，
            return false;
        }
        JSONObject styleObj = paramObj.optJSONObject(PARAM_KEY_STYLE);
        if (null == styleObj) {
            return false;
        }
        if (!styleObj.has(PARAM_KEY_LEFT)
                || !styleObj.has(PARAM_KEY_TOP)
                || !styleObj.has(PARAM_KEY_WIDTH)
                || !styleObj.has(PARAM_KEY_HEIGHT)) {
            return false;
        }
        return true;
    }

    // After this runs, showAd reports 30000 because the reference is null. Recovering needs a new
    // feature instance, since nothing here recreates the ad.
    private void removeAdView(){
        if (null != mBannerAdRef) {
            VivoBannerAd bannerAd = mBannerAdRef.get();
            if (null != bannerAd) {
                bannerAd.destroy();
            }
            mBannerAdRef.clear();
            mBannerAdRef = null;
        }

        if(GameRuntime.getInstance().isOffscreenRenderMode()){
            if (GameRuntime.getInstance().getOfsView() != null) {
                // In offscreen mode the container is handed to the offscreen view for removal and
                // the field keeps its reference.
                GameRuntime.getInstance().getOfsView().removeAdContainer(mContainer);
            }
        } else {
            if (null != mContainer) {
                mContainer.removeAllViews();
                ViewParent parent = mContainer.getParent();
                // The field is cleared only when the container actually had a ViewGroup parent.
                if (parent instanceof ViewGroup){
                    ((ViewGroup) parent).removeView(mContainer);
                    mContainer = null;
                }
            }
        }

        // mClicked and mLifeCycle belong to the base class; the lifecycle listener is removed only
        // if a click registered it.
        if(mClicked) {
            GameRuntime.getInstance().removeLifecycleListener(mLifeCycle);
            mClicked = false;
        }
    }

    // Checks run in order: base show permission, a live SDK object, the container, then the load
    // status. Status 1 shows at once, -1 fails with 30002, and any other value waits for the load.
    private void showAd(Request request) {
        if (!shouldShowAd(request)) {
            return;
        }

        if(null != mBannerAdRef) {
            VivoBannerAd bannerAd = mBannerAdRef.get();
            if(null == bannerAd){ // 广告已销毁
                callbackError(request, 30000,
                        "ad object has not been init, please init again");
                return;
            }
        } else { // 广告已销毁
            callbackError(request, 30000,
                    "ad object has not been init, please init again");
            return;
        }

        if (mContainer == null) { //广告容器已销毁
            callbackError(request, 30000,
                    "ad object has not been init, please init again");
            return;
        }

        if (this.mAdLoadStatus == 1) {
            mContainer.setVisibility(View.VISIBLE);
        } else if (this.mAdLoadStatus == -1) {
            callbackError(request, 30002,
                    "ad load failed, please load again");
        } else {
            this.setOnAdStatusListener(new OnAdStatusListener() {
                @Override
                public void onLoadSuccess() {

                    // The listener clears itself on first use, so a later onAdReady or onAdFailed
                    // does not answer this request again.
                    GameBannerAdFeature.this.mOnAdStatusListener = null;
                    if( (null != mContainer) && (null != mAdView)) {
                        mContainer.setVisibility(View.VISIBLE);
                    } else {
                        callbackError(request, 30000,
                                "ad object has not been init, please init again");
                    }
                }

                @Override
                public void onLoadFail(JSONObject error) {
                    GameBannerAdFeature.this.mOnAdStatusListener = null;
                    // The show request fails with code 30002 and carries the error object built in
                    // onAdFailed.
                    Response response = new Response(30002, error);
                    request.getCallback().callback(response);
                }
            });
        }
    }

    // removeAllViews before addView makes each ready call replace the previous banner view instead
    // of stacking views.
    @Override
    public void onAdReady() {
        Logger.debug(TAG, "banner ad ready");
        if (null != mBannerAdRef) {
            VivoBannerAd bannerAd = mBannerAdRef.get();
            if (null != bannerAd) {
                mAdView = bannerAd.getAdView();
            }
        }

        if (mContainer != null && mAdView != null) {
            mContainer.removeAllViews();
            mContainer.addView(mAdView);

            // Status code 1 marks onLoad, 2 onClose, 3 onError and 5 show.
            runCallbackContext("onLoad", 1, null);
            this.mAdLoadStatus = 1;

            if (this.mOnAdStatusListener != null) {
                this.mOnAdStatusListener.onLoadSuccess();
            }
        } else {
            //处理异常，developer未创建ViewGroup 或者 和 mAdView 为空
            JSONObject error = new JSONObject();
            try {
                error.put("errMsg", "ad object has not been init, please init again");
                error.put("errCode", 30000);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            runCallbackContext("onError", 3, error);

            // Marking the load failed makes a later showAd answer 30002 instead of waiting.
            this.mAdLoadStatus = -1;
        }
    }

    @Override
    public void onAdShow() {
        // The show time starts the clock for the click-interval report in onAdClick.
        mAdShowTime = System.currentTimeMillis();
        mIsClickReported = false;
        String today = AdUtils.getTodayDate();
        String key = today + "vivo_game_banner_ad_show_times";
        int showTimes = mMMKV.decodeInt(key, 0);

        runCallbackContext("show", 5, null);
        // The counter is read before the show event and written after it, adding one per show to
        // today's key.
        mMMKV.encode(key, showTimes + 1);

        final Map<String, String> eventParams = new HashMap<>();
        eventParams.put("dt", AdUtils.getTodayDate());
        eventParams.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        GameReportHelper.reportSingle(mActivity,
                "00034|068", eventParams, false);
        // Posting defers the size read until the container has been laid out; the container may
        // have been removed by then, hence the null check.
        mAdView.post(new Runnable() {
            @Override
            public void run() {
                if ( null == mContainer) { // 广告容器已销毁
                    return;
                }

                JSONObject size = new JSONObject();
                try {
                    // width/realWidth and height/realHeight carry the same pixel values, taken
                    // from the container rather than the ad view.
                    size.put("width", mContainer.getWidth());
                    size.put("height", mContainer.getHeight());
                    size.put(PARAM_KEY_REAL_WIDTH, mContainer.getWidth());
                    size.put(PARAM_KEY_REAL_HEIGHT, mContainer.getHeight());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runCallbackContext(EVENT_SIZE, CODE_ON_SIZE, size);
                runCallbackContext(EVENT_ON_RESIZE, CODE_ON_SIZE, size);

            }
        });

    }

    @Override
    public void onAdClick() {
        addClickRecord();
        // The interval is reported once per show. Example: shown at 1000 ms and clicked at 4000 ms
        // reports 3000; mAdShowTime then resets to 0, so a second click reports nothing.
        if (mAdShowTime > 0 && mAdShowTime < System.currentTimeMillis() && !mIsClickReported) {
            long time = System.currentTimeMillis() - mAdShowTime;
            mAdShowTime = 0;
            mIsClickReported = true;
            reportAdExposureClickInterval("1", time);
        }

    }

    @Override
    public void onAdClosed() {
        // The view is torn down before onClose is sent, and the user close is then counted toward
        // the close limit.
        removeAdView();
        runCallbackContext("onClose", 2, null);

        onAdCloseLimit();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // The failure status is set first, so a show arriving afterwards fails immediately.
        this.mAdLoadStatus = -1;

        // 处理错误
        JSONObject error = new JSONObject();
        try {
            AdUtils.getAdError(vivoAdError);
            error.put("errMsg", vivoAdError.getErrorMsg());
            error.put("errCode", vivoAdError.getErrorCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runCallbackContext("onError", 3, error);

        // A show that is waiting on the load receives the same error object that onError sent.
        if (this.mOnAdStatusListener != null) {
            this.mOnAdStatusListener.onLoadFail(error);
        }
    }

    // Every event is wrapped in a plain Response and sent to the registering request's callback,
    // whatever the status code.
    private class SubscribeCallbackContext extends CallbackContext {
        public SubscribeCallbackContext(final Request request) {
            super(GameBannerAdFeature.this, request.getAction(), request, true);
        }

        @Override
        public void callback(int status, Object data) {
            getRequest().getCallback().callback(new Response(data));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    // Registers the context so later runCallbackContext calls for this action can deliver events
    // to the game.
    private void handleEventRequest(Request request) {
        SubscribeCallbackContext context = new SubscribeCallbackContext(request);
        putCallbackContext(context);
    }

    @Override
    public String getAdCloseTodayDateKey() {
        return "vivo_game_banner_ad_close_today_date";
    }

    @Override
    public String getAdUserCloseLimitTimesKey() {
        return "vivo_game_banner_ad_close_limit_times";
    }

    @Override
    public int getAdCloseTimes() {
        return AdManager.getInstance().getBannerAdCloseTimes();
    }

    @Override
    public void setAdCloseTimes(int times) {
        AdManager.getInstance().setBannerAdCloseTimes(times);
    }

    @Override
    public String getConfigAdUserCloseLimitTimesKey() {
        return "BannerAdUserCloseLimitTimes";
    }

    @Override
    public int getDefaultAdUserCloseLimitTimes() {
        // Used when the "BannerAdUserCloseLimitTimes" config has no value: three user closes
        // trigger the limit.
        return 3;
    }

}
