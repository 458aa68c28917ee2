/*
 * Decides whether a game ad feature may load or show an ad, reports errors back to the game, and
 * times ad clicks. Each subclass names its own ad type through getScreenedAdsType and
 * isSupportedScreened. shouldLoadAd turns a request down when the launch source is blocked, or
 * when new-user screening covers this ad type and AdUtils says the screening period is still
 * running; the refusal goes out through callbackError. An IAdUserClose supplied by the subclass
 * holds the close count, and MMKV keeps the day's close limit and date, so
 * shouldShowAdOnUserBehavior can refuse after repeated closes. A click registers mLifeCycle with
 * the runtime, and its onStop and onStart report the click and the time until the player returns.
 */
package com.vivo.hybrid.game.feature.ad.base;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.feature.ad.config.AdConfigManager;
import com.vivo.hybrid.game.feature.ad.utils.AdUtils;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import util.Logger;
import lib.hybrid.game.engine.storage.Storage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGameAdFeature extends GameMultiInstanceFeature {
    public static final String TAG = "BaseGameAdFeature";

    public static final String DEFAULT_POSID = "-1";

    public static final String ACTION_LOAD = "load";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_DESTROY = "destroy";

    public static final int AD_STATUS_DEFAULT_LOADING = 0;
    public static final int AD_STATUS_READY = 1;
    public static final int AD_STATUS_FAILED = -1;

    public static final int CODE_ON_LOAD = 1;
    public static final int CODE_ON_CLOSE = 2;
    public static final int CODE_ON_ERROR = 3;
    public static final int CODE_ON_SHOW = 5;

    public static final String IS_BANNER_AD_SCREENED = "bannerAd";
    public static final String IS_INTERSTITIAL_AD_SCREENED = "interstitialAd";
    public static final String IS_NATIVE_AD_SCREENED = "nativeAd";
    public static final String IS_VIDEO_AD_SCREENED = "rewardedAd";

    public static final String PARAM_KEY_POS_ID = "posId";
    public static final String PARAM_KEY_AD_UNITID = "adUnitId";

    public static final String EVENT_ERROR = "onError";
    public static final String EVENT_LOAD = "onLoad";
    public static final String EVENT_CLOSE = "onClose";

    public static final String PARAM_KEY_ERRCODE = "errCode";
    public static final String PARAM_KEY_ERRMSG = "errMsg";

    /**
     * Holds one of the AD_STATUS_* values and starts at the loading value.
     */
    public int mAdLoadStatus = AD_STATUS_DEFAULT_LOADING;
    /**
     * Set only by getAdsTypesScreenedSetting and stays false when that method returns early.
     */
    public boolean mIsAdsScreened;
    /**
     * Length of the new-user screening period, which shouldLoadAd turns into an end time in
     * milliseconds.
     */
    public int mScreenedAdsDays;
    public String mScreenedAdsTypes = null;
    public boolean mSourceBlockAd;
    /**
     * addClickRecord records a click only when this is positive and earlier than now, or when
     * mIsClickReported is true.
     */
    public long mAdShowTime = 0;
    public boolean mIsClickReported = false;
    public Activity mActivity;
    public OnAdStatusListener mOnAdStatusListener;
    public MMKV mAdCloseMMKV;
    public IAdUserClose mIAdUserClose;
    /**
     * True while mLifeCycle is registered with the runtime, so a second click does not register it
     * twice.
     */
    public boolean mClicked = false;
    public long mAdClickTime = 0;
    /**
     * Time the game was left after a valid click; onStart measures the return interval from it.
     */
    public long mAdBackTime = 0;

    public interface OnAdStatusListener {
        void onLoadSuccess();
        void onLoadFail(JSONObject objectResult);
    }

    /**
     * The implementer keeps the close count, while the limit and date it names by key are stored
     * in mAdCloseMMKV.
     */
    public interface IAdUserClose {
        int getDefaultAdUserCloseLimitTimes();
        String getConfigAdUserCloseLimitTimesKey();
        String getAdUserCloseLimitTimesKey();
        String getAdCloseTodayDateKey();
        int getAdCloseTimes();
        void setAdCloseTimes(int times);
    }

    /**
     * mActivity must be set before getAdsTypesScreenedSetting, which returns early without it.
     * That call runs the abstract methods while the subclass constructor has not yet run, so they
     * must not depend on subclass fields.
     */
    public BaseGameAdFeature(String action) {
        super(action);
        mActivity = GameRuntime.getInstance().getOriginActivity();
        getAdsTypesScreenedSetting();
        mAdCloseMMKV = Storage.getMmkv();
    }

    public abstract String getScreenedAdsType();

    public abstract boolean isSupportedScreened();

    public boolean shouldShowAdOnUserBehavior() {
        // 如果没有设置，永远可以请求广告
        if (mIAdUserClose == null) {
            return true;
        }
        // The date is refreshed before the limit is read, so on a new day the configured limit is
        // restored and the count is zeroed before the comparison.
        final int legalLimitTimes = getConfigAdUserCloseLimitTimes();
        refreshDateLimitTimes(legalLimitTimes);
        int updateLimitTimes = mAdCloseMMKV.decodeInt(mIAdUserClose.getAdUserCloseLimitTimesKey(),
                legalLimitTimes);
        Logger.debug(TAG, String.format(
                "shouldShowAdOnUserBehavior, ad close times is %d, today limit times is %d.",
                mIAdUserClose.getAdCloseTimes(), updateLimitTimes));
        // 用户关闭次数限制0次，则表达用户希望不要再显示广告了
        if (updateLimitTimes == 0) {
            return false;
        }
        // 如果用户关闭次数小于限制次数则可以请求广告
        return mIAdUserClose.getAdCloseTimes() < updateLimitTimes;
    }

    /**
     * Takes the limit from the ad block config and falls back to the subclass default.
     */
    private int getConfigAdUserCloseLimitTimes() {
        return AdConfigManager.getInstance().getAdBlockConfigs(
                mIAdUserClose.getConfigAdUserCloseLimitTimesKey(),
                mIAdUserClose.getDefaultAdUserCloseLimitTimes());
    }

    /**
     * A missing stored date never equals today, so the first call of a day, or of all time, resets
     * the stored limit and zeroes the close count.
     */
    private void refreshDateLimitTimes(int legalLimitTimes) {
        String lastCloseDate = mAdCloseMMKV
                .decodeString(mIAdUserClose.getAdCloseTodayDateKey());
        final String todayDate = AdUtils.getTodayDate();

        // 如果记录的不是今天，则刷新记录
        if (!todayDate.equals(lastCloseDate)) {
            mAdCloseMMKV
                    .encode(mIAdUserClose.getAdUserCloseLimitTimesKey(), legalLimitTimes);
            mAdCloseMMKV.encode(mIAdUserClose.getAdCloseTodayDateKey(), todayDate);
            mIAdUserClose.setAdCloseTimes(0);
        }
    }

    public void setIAdUserClose(IAdUserClose listener) {
        mIAdUserClose = listener;
    }

    /**
     * Counts one more close and lowers the stored limit by one on the close that brings the count
     * to it. With a configured limit of 3, the third close stores 2, and
     * shouldShowAdOnUserBehavior then finds 3 < 2 false and refuses until the next day.
     */
    public void onAdCloseLimit() {
        if (mIAdUserClose == null) {
            return;
        }
        final int legalLimitTimes = getConfigAdUserCloseLimitTimes();
        refreshDateLimitTimes(legalLimitTimes);
        mIAdUserClose
                .setAdCloseTimes(mIAdUserClose.getAdCloseTimes() + 1);
        // 获取今日限制的用户限制关闭次数
        int adUserCloseLimitTimes = mAdCloseMMKV
                .decodeInt(mIAdUserClose.getAdUserCloseLimitTimesKey(),
                        legalLimitTimes);
        Logger.debug(TAG, String.format(
                "onAdCloseLimit, ad close times is %d, today limit times is %d.",
                mIAdUserClose.getAdCloseTimes(), adUserCloseLimitTimes));
        // 如果关闭次数达到限制次数则将限制次数减1，减到0即意图为不再显示
        if (mIAdUserClose.getAdCloseTimes() == adUserCloseLimitTimes) {
            mAdCloseMMKV
                    .encode(mIAdUserClose.getAdUserCloseLimitTimesKey(),
                            adUserCloseLimitTimes - 1);
        }
    }

    /**
     * The setting is a JSON object keyed by ad type. For a feature whose getScreenedAdsType
     * returns "bannerAd", {"bannerAd":true} sets mIsAdsScreened, and a missing key gives false. A
     * parse error is only logged.
     */
    public void getAdsTypesScreenedSetting() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        if (!isSupportedScreened()) {
            return;
        }
        mScreenedAdsDays = AdConfigManager.getInstance().getScreenedAdsDays();
        mScreenedAdsTypes = AdConfigManager.getInstance().getScreenedAdsTypes();
        if (TextUtils.isEmpty(mScreenedAdsTypes)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mScreenedAdsTypes);
            mIsAdsScreened = jsonObject.optBoolean(getScreenedAdsType(), false);
        } catch (JSONException e) {
            Logger.error(TAG, "get isAdsScreened error", e);
        }
    }

    /**
     * A null request gets neither the callback nor the onError event. A failed JSON put is only
     * printed, and both callbacks still go out with whatever fields were set.
     */
    public void callbackError(Request request, int errCode, String errMsg) {
        if (request == null) {
            return;
        }
        JSONObject objectResult = new JSONObject();
        try {
            objectResult.put(PARAM_KEY_ERRMSG, errMsg);
            objectResult.put(PARAM_KEY_ERRCODE, errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request's own callback receives the error first, then the shared onError event
        // receives the same object.
        request.getCallback().callback(new Response(errCode, objectResult));
        runCallbackContext(EVENT_ERROR, CODE_ON_ERROR, objectResult);
    }

    public boolean shouldLoadAd(Request request) {
        if (isSourceBlockAd()) {
            callbackError(request, GameAdResponse.CODE_AD_SOURCE_NEED_BLOCK,
                    GameAdResponse.MSG_AD_SOURCE_NEED_BLOCK);
            return false;
        }
        // The end time is saved only when none exists yet, so later requests do not extend the
        // period. With 3 days it is now plus 259,200,000 ms; the 24L keeps the product in long
        // arithmetic.
        if (isSupportedScreened() && mIsAdsScreened) {
            if (!AdUtils.hasAdsTypesScreenedTimeSaved()) {
                AdUtils.setAdsTypesScreenedTime(System.currentTimeMillis()
                        + mScreenedAdsDays * 24L * 60 * 60 * 1000);
            }
            if (!AdUtils.shouldShowAdByAdFeature()) {
                callbackError(request, GameAdResponse.CODE_ADSTYPES_SCREENED_ERROR,
                        GameAdResponse.MSG_ADSTYPES_SCREENED_ERROR);
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same source and screening checks as loading.
     */
    public boolean shouldShowAd(Request request) {
        return shouldLoadAd(request);
    }

    public boolean isSourceBlockAd() {
        return mSourceBlockAd;
    }

    public void setSourceBlockAd(boolean needBlockAd) {
        mSourceBlockAd = needBlockAd;
    }

    public void setOnAdStatusListener(OnAdStatusListener adStatusListener) {
        mOnAdStatusListener = adStatusListener;
    }

    /**
     * Each qualifying click moves mAdClickTime forward, but only the first one of a cycle
     * registers the listener.
     */
    public void addClickRecord() {
        if ((mAdShowTime > 0 && mAdShowTime < System.currentTimeMillis()) || mIsClickReported) {
            if (!mClicked) {
                GameRuntime.getInstance().addLifecycleListener(mLifeCycle);
                mClicked = true;
            }
            mAdClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Unregisters the listener and clears the click state so the next click starts a new cycle.
     */
    private void removeClickRecord() {
        GameRuntime.getInstance().removeLifecycleListener(mLifeCycle);
        mClicked = false;
        mAdClickTime = 0;
    }

    /**
     * Sends the ad type and the given interval, plus the launch source and app id, as one report
     * through GameReportHelper.
     */
    public void reportAdExposureClickInterval(String adTypeCode, long intervalTime) {
        Source source = GameRuntime.getInstance().getStartSource();
        Map<String, String> params = new HashMap<>();
        params.put("source_pkg", source.getPackageName());
        params.put("source_type", source.getType());
        params.put("package", GameRuntime.getInstance().getAppId());
        params.put("adType", adTypeCode);
        params.put("interval", String.valueOf(intervalTime));
        GameReportHelper.reportSingle(mActivity,
                "00135|068",
                params, false);
        Logger.debug(TAG, "reportAdClickWithInterval: " + adTypeCode + ", " + intervalTime);
    }

    /**
     * Sent from onStop when the game is left soon after a click.
     */
    private void reportAdClickEvent(String adTypeCode) {
        Source source = GameRuntime.getInstance().getStartSource();
        Map<String, String> params = new HashMap<>();
        params.put("source_pkg", source.getPackageName());
        params.put("source_type", source.getType());
        params.put("package", GameRuntime.getInstance().getAppId());
        params.put("adType", adTypeCode);
        GameReportHelper.reportSingle(mActivity,
                "00142|068",
                params, false);
    }

    /**
     * An empty type code makes no report.
     */
    private void reportAdClickBackInterval(String adTypeCode, long adClickBackInterval) {
        if (TextUtils.isEmpty(adTypeCode)) {
            return;
        }
        Source source = GameRuntime.getInstance().getStartSource();
        Map<String, String> params = new HashMap<>();
        params.put("source_pkg", source.getPackageName());
        params.put("source_type", source.getType());
        params.put("package", GameRuntime.getInstance().getAppId());
        params.put("adType", adTypeCode);
        params.put("interval", String.valueOf(adClickBackInterval));
        GameReportHelper.reportSingle(mActivity,
                "00149|068",
                params, false);
        Logger.debug(TAG, "reportAdClickBackWithInterval: "
                + adTypeCode + ", " + adClickBackInterval);
    }

    /**
     * An unknown ad type is logged and gives null, which every caller here skips through
     * TextUtils.isEmpty.
     */
    private String getAdTypeCode() {
        String adTypeCode = null;
        switch (getScreenedAdsType()) {
            case IS_BANNER_AD_SCREENED:
                adTypeCode = "1";
                break;
            case IS_INTERSTITIAL_AD_SCREENED:
                adTypeCode = "2";
                break;
            case IS_NATIVE_AD_SCREENED:
                adTypeCode = "5";
                break;
            case IS_VIDEO_AD_SCREENED:
                adTypeCode = "3";
                break;
            default:
                Logger.error(TAG, "ERROR AD TYPE");
                break;
        }
        return adTypeCode;
    }

    /**
     * The runtime calls onStop when the game is left after a click and onStart when it is resumed.
     */
    public LifecycleListener mLifeCycle = new LifecycleListener() {
        @Override
        public void onStart() {
            super.onStart();
            // The listener is removed before reporting, so each click gives at most one return
            // report.
            if (mClicked) {
                removeClickRecord();
                if (mAdBackTime > 0 && mAdBackTime < System.currentTimeMillis()) {
                    long backTime = System.currentTimeMillis();
                    // With the game left at t+1200 and resumed at t+9200, the reported interval is
                    // 8000 ms.
                    long intervalTime = backTime - mAdBackTime;
                    String adTypeCode = getAdTypeCode();
                    if (!TextUtils.isEmpty(adTypeCode)) {
                        reportAdClickBackInterval(adTypeCode, intervalTime);
                    }
                }
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (!mClicked) {
                return;
            }
            // The interval is measured from the latest click, not the first one.
            long clickBackTime = System.currentTimeMillis();
            long minClickTime = clickBackTime - mAdClickTime;
            // 点击后3秒内离开才视为有效点击
            if (minClickTime > 0 && minClickTime < 3000L) {
                mAdBackTime = System.currentTimeMillis();
                String adTypeCode = getAdTypeCode();
                if (!TextUtils.isEmpty(adTypeCode)) {
                    reportAdClickEvent(adTypeCode);
                }
            } else {
                removeClickRecord();
            }
        }
    };
}
