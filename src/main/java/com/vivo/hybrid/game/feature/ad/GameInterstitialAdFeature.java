/*
 * Exposes a vivo interstitial ad to a game script as "load", "show" and "destroy" actions, plus
 * "onLoad", "onClose" and "onError" event subscriptions. The constructor builds ad parameters from
 * the raw JSON and starts the first load right away. Offscreen rendering uses the shared
 * InsertHelper ad; otherwise the ad is created here. SDK callbacks update mAdLoadStatus (1 ready,
 * -1 failed) and either complete a pending request through mOnAdStatusListener or fire subscribed
 * events. Daily show counts and the last show time are kept in MMKV and checked before each load
 * and show.
 */
package com.vivo.hybrid.game.feature.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.ad.base.BaseGameAdFeature;
import com.vivo.hybrid.game.feature.ad.config.AdConfigManager;
import com.vivo.hybrid.game.feature.ad.offscreen.OffscreenAdListener;
import com.vivo.hybrid.game.feature.ad.osinsertad.InsertHelper;
import com.vivo.hybrid.game.feature.ad.utils.AdUtils;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.mobilead.insert.InsertAdParams;
import com.vivo.mobilead.insert.VivoInsertAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import util.Logger;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import lib.hybrid.game.engine.storage.Storage;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 游戏插屏广告接口
 */

@FeatureAnnotation(name = GameInterstitialAdFeature.FEATURE_NAME, scope = FeatureAnnotation.Scope.LOCAL, actions = {
        @ActionAnnotation(name = "show", mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
        @ActionAnnotation(name = "load", mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
        @ActionAnnotation(name = "destroy", mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = "onLoad", mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = "onClose", mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK),
})
public class GameInterstitialAdFeature extends BaseGameAdFeature implements IAdListener, OffscreenAdListener, BaseGameAdFeature.IAdUserClose {
    public static final String TAG = "GameInterstitialAd";
    public static final String FEATURE_NAME = "game.interstitialad";

    // Built once in createVivoInterstialAd and cleared by destroyAd, so a destroyed instance
    // cannot recreate its ad.
    public InsertAdParams mAdParams;
    // Held softly, so every use checks both the reference and get() for null.
    public SoftReference<VivoInsertAd> mInsertAdRef;
    // Makes destroyAd run its cleanup at most once.
    public boolean mIsDestroyed;
    public MMKV mMMKV;

    public GameInterstitialAdFeature(String rawJson) {
        super(rawJson);
        // mActivity may be null here; initInsertAd then creates no ad, and load and show report
        // 30000.
        mActivity = GameRuntime.getInstance().getOriginActivity();

        mMMKV = Storage.getMmkv();

        mIsDestroyed = false;

        // 是否需要屏蔽广告
        setSourceBlockAd(AdConfigManager.getInstance().isAdNeedBlock(1));

        // Registers this object as the source of the close-limit keys and counters below.
        setIAdUserClose(this);

        try {
            // A malformed rawJson is only printed, leaving the feature with no ad object.
            createVivoInterstialAd(rawJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void createVivoInterstialAd(String rawJson) throws JSONException {
        // Passing null means any limit failure here has no request to answer; the ad is simply not
        // created.
        if (!shouldLoadAd(null)) return;

        JSONObject json = new JSONObject(rawJson);

        // 获取广告单元id
        String interstitialAdId = json.optString("posId");
        // "adUnitId", when present, overrides "posId", even when its value is empty.
        if (json.has("adUnitId")) {
            interstitialAdId = json.optString("adUnitId");
        }

        // "-1" is rejected the same way as an empty id.
        if (TextUtils.isEmpty(interstitialAdId) || TextUtils.equals("-1", interstitialAdId)) {
            Logger.error(TAG, "adUnitId is empty");
            return;
        }

        String currentPkg = GameRuntime.getInstance().getAppId();
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        if (appInfo == null) return;
        int versionCode = appInfo.getVersionCode();

        InsertAdParams.Builder adBuilder = new InsertAdParams.Builder(interstitialAdId);
        adBuilder.setRpkGamePkgName(currentPkg);
        adBuilder.setRpkGameVerCode(versionCode);
        adBuilder.setExtraParamsJSON(AdUtils.generateAdSourceString(GameRuntime.getInstance().getStartSource()));
        mAdParams = adBuilder.build();

        if (GameRuntime.getInstance().isOffscreenRenderMode()) {
            // The helper's previous ad is released before this instance creates its own and
            // registers as its listener.
            InsertHelper.getInstance().release();
            mInsertAdRef = InsertHelper.getInstance().createVivoInterstitialAd(mActivity, mAdParams);
            InsertHelper.getInstance().addListener(this);
            InsertHelper.getInstance().setOffscreenAdListener(this);
        } else {
            initInsertAd();
        }

        // Starts the load at once, so a later "load" or "show" usually only waits for this result.
        if (mInsertAdRef != null && mInsertAdRef.get() != null) {
            mInsertAdRef.get().load();
        }
    }

    @Override
    public String getAdUserCloseLimitTimesKey() {
        return "vivo_game_insert_ad_close_limit_times";
    }

    @Override
    public String getAdCloseTodayDateKey() {
        return "vivo_game_insert_ad_close_today_date";
    }

    @Override
    public int getDefaultAdUserCloseLimitTimes() {
        // Default number of user closes used by the base class's close-limit check.
        return 3;
    }

    @Override
    public String getConfigAdUserCloseLimitTimesKey() {
        return "InterstitialAdUserCloseLimitTimes";
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // Returns SUCCESS as soon as work is dispatched; async results reach the script through
    // request callbacks or subscribed events.
    @Override
    public Response invokeInner(Request request) {
        String action = request.getAction();
        Activity activity = GameRuntime.getInstance().getOriginActivity();
        if (activity == null) {
            return Response.ERROR;
        }

        switch (action) {
            case "load":
                load(request);
                break;
            case "show":
                // "show" touches the ad view, so it runs on the UI thread. It is first stored as a
                // callback context so that onAdShow can answer it with the "show" event.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleEventRequest(request);
                        showInterstitialAd(request);
                    }
                });
                break;
            case "destroy":
                destroy(request);
                break;
            case "onLoad":
            case "onClose":
            case "onError":
                handleEventRequest(request);
                break;
            default:
                return Response.ERROR;
        }

        return Response.SUCCESS;
    }

    @Override
    public void dispose() {
        // ignore
    }

    private void initInsertAd() {
        if (mActivity != null && mAdParams != null) {
            VivoInsertAd insertAd = new VivoInsertAd(mActivity, mAdParams, this);
            mInsertAdRef = new SoftReference<VivoInsertAd>(insertAd);
        }
    }

    private void handleEventRequest(Request request) {
        putCallbackContext(new SubscribeCallbackContext(request));
    }

    private void load(final Request request) {
        // shouldLoadAd answers the request itself when it refuses.
        if (!shouldLoadAd(request)) {
            return;
        }

        if (mInsertAdRef == null || mInsertAdRef.get() == null) {
            callbackError(request, 30000, "ad object has not been init, please init again");
            return;
        }

        // Already loaded: answer at once and also fire "onLoad" for subscribers.
        if (mAdLoadStatus == 1) {
            request.getCallback().callback(Response.SUCCESS);
            runCallbackContext("onLoad", 1, null);
            return;
        }

        // Only a failed or other non-zero, non-ready status starts a new load. At 0 the request
        // just waits for the load already started.
        if (mAdLoadStatus != 0 && mInsertAdRef != null && mInsertAdRef.get() != null) {
            mInsertAdRef.get().load();
        }

        // Each listener clears mOnAdStatusListener before answering, so it fires for a single SDK
        // result.
        setOnAdStatusListener(new OnAdStatusListener() {
            @Override
            public void onLoadSuccess() {
                mOnAdStatusListener = null;
                request.getCallback().callback(Response.SUCCESS);
            }

            @Override
            public void onLoadFail(JSONObject errorJson) {
                mOnAdStatusListener = null;
                request.getCallback().callback(new Response(30002, errorJson));
                runCallbackContext("onError", 3, errorJson);
            }
        });
    }

    private void showInterstitialAd(final Request request) {
        if (!shouldShowAd(request)) {
            return;
        }

        if (mInsertAdRef == null || mInsertAdRef.get() == null) {
            callbackError(request, 30000, "ad object has not been init, please init again");
            return;
        }

        // Ready ads are shown through the same path that created them: the helper in offscreen
        // mode, or the local ad.
        if (mAdLoadStatus == 1) {
            if (GameRuntime.getInstance().isOffscreenRenderMode()) {
                InsertHelper.getInstance().showAd(mActivity);
            } else {
                if (mInsertAdRef != null && mInsertAdRef.get() != null) {
                    mInsertAdRef.get().showAd(mActivity);
                }
            }
            return;
        }

        // A failed load is not retried here; the script must call "load" again.
        if (mAdLoadStatus == -1) {
            callbackError(request, 30002, "ad load failed, please load again");
            return;
        }

        // Any other status waits for the pending load and shows the ad as soon as it is ready.
        setOnAdStatusListener(new OnAdStatusListener() {

            @Override
            public void onLoadSuccess() {
                mOnAdStatusListener = null;
                if (GameRuntime.getInstance().isOffscreenRenderMode()) {
                    InsertHelper.getInstance().showAd(mActivity);
                } else {
                    if (mInsertAdRef != null && mInsertAdRef.get() != null) {
                        mInsertAdRef.get().showAd(mActivity);
                    }
                }

            }

            @Override
            public void onLoadFail(JSONObject errorJson) {
                mOnAdStatusListener = null;
                // A failure is reported both to this request and to "onError" subscribers.
                request.getCallback().callback(new Response(30002, errorJson));
                runCallbackContext("onError", 3, errorJson);
            }

        });
    }

    private void destroy(Request request) {
        destroyAd();
    }

    private void destroyAd() {
        if (isDestroyed()) {
            Logger.debug(TAG, "ad destroyed.");
            return;
        }
        mIsDestroyed = true;
        // With no activity, only the destroyed flag is set, and the reference and params stay as
        // they were.
        if (mActivity != null) {
            if (GameRuntime.getInstance().isOffscreenRenderMode()) {
                InsertHelper.getInstance().destroy();
            }

            if (mInsertAdRef != null) {
                mInsertAdRef.clear();
                mInsertAdRef = null;
            }
            mAdParams = null;
        }
    }

    private boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public void onAdReady() {
        // Setting status 1 lets later load and show requests complete without waiting.
        mAdLoadStatus = 1;

        runCallbackContext("onLoad", 1, null);
        if (mOnAdStatusListener != null) {
            mOnAdStatusListener.onLoadSuccess();
        }
    }

    @Override
    public void onAdShow() {
        mAdShowTime = System.currentTimeMillis();
        mIsClickReported = false;

        // Answers "show" requests stored by handleEventRequest, since SubscribeCallbackContext
        // forwards any event data.
        runCallbackContext("show", 5, null);

        // 每日展示数加1
        String todayDateString = AdUtils.getTodayDate();
        // The key starts with today's date, so the counter starts from 0 each day. For example, a
        // third show today stores 3 under that day's key.
        String times = todayDateString + "vivo_game_insert_ad_show_times";
        int showTimes = mMMKV.decodeInt(times, 0);
        mMMKV.encode(times, showTimes + 1);
        // 存储时间戳
        mMMKV.encode("vivo_game_last_insert_ad_show_timestamp", System.currentTimeMillis());

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("dt", AdUtils.getTodayDate());
        reportMap.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        GameReportHelper.reportSingle(mActivity, "00031|068", reportMap, false);
    }

    @Override
    public void onAdClosed() {
        // Drops the lifecycle listener registered when the ad was clicked.
        if (mClicked) {
            mClicked = false;
            GameRuntime.getInstance().removeLifecycleListener(mLifeCycle);
        }
        runCallbackContext("onClose", 2, null);

        // The ad is used for a single show. After closing, the instance is destroyed and later
        // load or show calls get error 30000.
        if (mInsertAdRef != null) {
            mInsertAdRef.clear();
            mInsertAdRef = null;
        }

        destroyAd();

        // Counts this close toward the user-close limit checked by shouldShowAdOnUserBehavior.
        onAdCloseLimit();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // Status -1 makes show fail fast, and makes load start a new load.
        mAdLoadStatus = -1;

        JSONObject json = new JSONObject();
        try {
            AdUtils.getAdError(vivoAdError);
            json.put("errMsg", vivoAdError.getErrorMsg());
            json.put("errCode", vivoAdError.getErrorCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A pending request gets the failure, and its listener also fires "onError". Without one,
        // only subscribers hear it.
        if (mOnAdStatusListener != null) {
            mOnAdStatusListener.onLoadFail(json);
        } else {
            runCallbackContext("onError", 3, json);
        }
    }

    @Override
    public void onAdClick() {
        addClickRecord();

        // Reports the time from show to first click once per show. For example, a show at 1000 ms
        // and a click at 4000 ms reports 3000. mAdShowTime is then reset to 0, so later clicks are
        // not reported.
        if (mAdShowTime > 0 && mAdShowTime < System.currentTimeMillis()
            && !mIsClickReported) {
            long timeInterval = System.currentTimeMillis() - mAdShowTime;
            mAdShowTime = 0;
            mIsClickReported = true;

            reportAdExposureClickInterval("2", timeInterval);
        }
    }

    @Override
    public void onOffscreenInsertAdShowNotInit() {
        // Sent to "onError" subscribers with 30000 as the event code and the message as data.
        this.runCallbackContext("onError", 30000, "ad object has not been init, please init again");
    }

    // Keeps a subscribing request so that events can be pushed to its callback repeatedly.
    private class SubscribeCallbackContext extends CallbackContext {

        public SubscribeCallbackContext(Request request) {
            super(GameInterstitialAdFeature.this, request.getAction(), request, true);
        }

        @Override
        public void callback(int code, Object data) {
            // The event code is dropped; only data reaches the script, wrapped in a Response.
            getRequest().getCallback().callback(new Response(data));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Tearing down a subscription also destroys the ad.
            GameInterstitialAdFeature.this.destroyAd();
        }
    }

    @Override
    public int getAdCloseTimes() {
        // The close counter is kept in AdManager, so it is shared across instances rather than per
        // feature.
        return AdManager.getInstance().getInsertAdCloseTimes();
    }

    @Override
    public void setAdCloseTimes(int times) {
        AdManager.getInstance().setInsertAdCloseTimes(times);
    }

    @Override
    public String getScreenedAdsType() {
        return "interstitialAd";
    }

    @Override
    public boolean isSupportedScreened() {
        return true;
    }


    @Override
    public boolean shouldLoadAd(Request request) {
        if (!super.shouldLoadAd(request)) {
            return false;
        }

        // 每日插屏播放次数
        String todayDateString = AdUtils.getTodayDate();
        String times = todayDateString + "vivo_game_insert_ad_show_times";
        int showTimes = mMMKV.decodeInt(times, 0);

        // The daily cap defaults to 10 shows. With 10 already shown today, both load and show are
        // refused with 30006.
        if (showTimes >= AdConfigManager.getInstance().getAdBlockConfigs("InterstitialAdtimes", 10)) {
            callbackError(request, 30006, "插屏广告播放次数已达限制");
            return false;
        }

        if (!shouldShowAdOnUserBehavior()) {
            callbackError(request, 30010, "检测到用户频繁关闭广告，插屏广告暂时不展示");
            return false;
        }

        return true;
    }

    @Override
    public boolean shouldShowAd(Request request) {
        // Show applies every load limit first, then checks timing.
        if (!shouldLoadAd(request)) {
            return false;
        }

        // 判断启动时间
        int firstTime = AdConfigManager.getInstance().getAdBlockConfigs("InterstitialAdFirsttime", 120);
        // Blocks showing within the first firstTime seconds, 120 by default. A game started 60 s
        // ago gives 60000 < 120000 and is refused. A zero or negative elapsed time passes the
        // check.
        if (System.currentTimeMillis() - GameRuntime.getInstance().getGameStartTimestamp() < firstTime * 1000L && (System.currentTimeMillis() - GameRuntime.getInstance().getGameStartTimestamp()) > 0) {
            callbackError(request, 30004, "小游戏启动一定时间内不允许展示插屏广告");
            return false;
        }
        // 判断展示间隔时间
        int interval = AdConfigManager.getInstance().getAdBlockConfigs("InterstitialAdtimeFrequency", 15);

        // 0 when nothing has been shown yet, so the elapsed time is huge and the interval check
        // passes.
        long lastInsertADShowTimeStamp = mMMKV.decodeLong("vivo_game_last_insert_ad_show_timestamp", 0L);
        // Requires at least interval seconds, 15 by default, since the last show. A show 10 s ago
        // gives 10000 < 15000 and is refused with 30005.
        if ((System.currentTimeMillis() - lastInsertADShowTimeStamp) < interval * 1000L && (System.currentTimeMillis() - lastInsertADShowTimeStamp) > 0) {
            callbackError(request, 30005, "距离小游戏插屏广告上次播放时间间隔不足");
            return false;
        }

        return true;
    }
}
