/*
 * Exposes a rewarded video ad to game scripts through the bridge actions load, show and destroy,
 * plus subscriptions to the onLoad, onClose, onError, onStart and onFinish events. The constructor
 * parses the JSON parameter and builds one ad object. That object's listener is the single place
 * that updates the shared state (mAdLoadStatus, mVideoAdResponse, isPlaying, isHandleLifeCircle),
 * fires subscribed events and answers any pending load or show request. load and show each
 * register a one-shot listener that clears itself when called, so show can only play after a load
 * has set the status to 1. When a failed load qualifies for compensation, the load is answered as
 * a success, and the next show answers success and opens a compensation dialog instead of a video.
 */
package com.vivo.hybrid.game.feature.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.GameLifecycleListener;
import com.vivo.hybrid.game.feature.ad.base.BaseGameAdFeature;
import com.vivo.hybrid.game.feature.ad.config.AdConfigManager;
import com.vivo.hybrid.game.feature.ad.osvideoad.VideoHelper;
import com.vivo.hybrid.game.feature.ad.utils.AdUtils;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.platform.utils.PreferenceUtils;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import util.Logger;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import core.game.framework.bridge.utils.ActionGuard;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game rewarded ad feature.
 */
@FeatureAnnotation(
        name = GameRewardedAdFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(
                        name = "show",
                        mode = Extension.Mode.ASYNC,
                        type = Extension.Type.FUNCTION
                ),
                @ActionAnnotation(
                        name = "load",
                        mode = Extension.Mode.ASYNC,
                        type = Extension.Type.FUNCTION
                ),
                @ActionAnnotation(
                        name = "destroy",
                        mode = Extension.Mode.SYNC,
                        type = Extension.Type.FUNCTION
                ),
                @ActionAnnotation(name = "onLoad", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onClose", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onStart", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "onFinish", mode = Extension.Mode.CALLBACK),
        }
)
public class GameRewardedAdFeature extends BaseGameAdFeature {

    public static final String TAG = "GameRewardedAdFeature";
    public static final String FEATURE_NAME = "game.rewardedVideoAd";

    public static final String EVENT_START = "onStart";
    public static final String EVENT_FINISH = "onFinish";

    // Codes sent with the start and finish events; the other events in this class use 1 for
    // onLoad, 2 for onClose and 3 for onError.
    public static final int CODE_ON_START = 4;
    public static final int CODE_ON_FINISH = 5;

    // Set in onVideoStart and cleared on close, completion or video error; while it is true, show
    // answers code 200 instead of playing again.
    public boolean isPlaying;
    // Wall-clock milliseconds taken at video start; 0 means no start was recorded, so
    // reportVideoClose sends nothing.
    public long mVideoPlayTime;
    // Cleared at every video start; reportVideoClose skips its report while this is true.
    public boolean mIsVideoCloseReported;
    // Pending show request's listener, set by showRewardedAd and nulled by whichever of its two
    // methods runs first.
    public OnAdPlayListener mOnAdPlayListener;
    // True after a failed load passed the compensation rules; the next show consumes it, and a
    // real successful load clears it.
    public boolean shouldCompensate;
    // Weak reference to the open compensation dialog, so a repeated show does not stack a second
    // dialog; both dialog buttons clear it.
    public WeakReference<Dialog> mDialogRef;
    // Gates forwarding of back, pause and resume to the ad's activity bridge; it is set on ad load
    // or video start and cleared when the video closes.
    public boolean isHandleLifeCircle;
    // Makes destroyAd run its teardown at most once.
    public boolean mIsDestroyed;

    public interface OnAdPlayListener {
        void onPlayFailed(JSONObject data);

        void onPlaySuccess();
    }

    // Passes AdConfigManager's answer for argument 3 to setSourceBlockAd, then builds the ad
    // object. If the parameter is not valid JSON, the error is only logged and mVivoVideoAd stays
    // null, so a later load answers error 30000.
    public GameRewardedAdFeature(String param) {
        super(param);
        isPlaying = false;
        mVideoPlayTime = 0;
        mIsVideoCloseReported = false;
        shouldCompensate = false;
        isHandleLifeCircle = false;
        setSourceBlockAd(AdConfigManager.getInstance().isAdNeedBlock(3));

        mIsDestroyed = false;

        try {
            if (mVivoVideoAd == null) {
                createRewadedAd(new JSONObject(param));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "GameRewardedAdFeature error", e);
        }

    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }


    @Override
    public Response invokeInner(Request request) {
        String action = request.getAction();
        // Every action needs the origin activity; without one the request fails before any
        // dispatch.
        final Activity activity = GameRuntime.getInstance().getOriginActivity();
        if (activity == null) {
            return Response.ERROR;
        }
        // show and load are posted to the UI thread and answer through the request callback later,
        // so the SUCCESS returned here only confirms dispatch. Event names register a
        // subscription, destroy runs inline, and any other action is an error.
        switch (action) {
            case "show":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRewardedAd(request);
                    }
                });
                break;
            case "load":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd(request);
                    }
                });
                break;
            case "onLoad":
            case "onClose":
            case "onError":
            case EVENT_START:
            case EVENT_FINISH:
                handleEventRequest(request);
                break;
            case "destroy":
                destroy(request);
                break;
            default:
                return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    private void loadRewardedAd(final Request request) {
        // Error code reported to the script when no ad object exists.
        final int errorCode = 30000;
        if (!shouldLoadAd(request)) {
            return;
        }
        final VivoVideoAd videoAd = mVivoVideoAd;
        if (videoAd == null) {
            final String errMsg = "ad object has not been init, please init again";
            callbackError(request, errorCode, errMsg);
            return;
        }
        // When an ad is already loaded, the request is answered and onLoad is fired again without
        // asking the SDK for another ad.
        if (mAdLoadStatus == 1) {
            request.getCallback().callback(Response.SUCCESS);
            runCallbackContext("onLoad", 1, null);
            return;
        }
        // The listener is installed before the load starts, so an ad listener callback that
        // arrives immediately still finds it.
        setOnAdStatusListener(new OnAdStatusListener() {
            @Override
            public void onLoadSuccess() {
                mOnAdStatusListener = null;
                request.getCallback().callback(Response.SUCCESS);
            }

            @Override
            public void onLoadFail(JSONObject data) {
                mOnAdStatusListener = null;
                request.getCallback().callback(new Response(200, data));
            }
        });
        // Status 0 means a load is in flight. In that case no second load is started, and the
        // listener just installed receives that load's result. For example, after a close the
        // status is -1, so it becomes 0 and loadAd runs; onAdLoad then sets 1 and answers this
        // request.
        if (mAdLoadStatus != 0) {
            mAdLoadStatus = 0;
            videoAd.loadAd();
        }
    }

    private void showRewardedAd(final Request request) {
        final int errorCode = 30002;
        if (!shouldLoadAd(request)) {
            return;
        }
        // Compensation is checked before the ad object and load status, because the failed load
        // that granted it left mVideoAdResponse null and the status at -1.
        if (shouldCompensate) {
            Logger.info(TAG, "Should compensate, show ad successful.");
            shouldCompensate = false;
            request.getCallback().callback(Response.SUCCESS);
            final Dialog dialog = mDialogRef == null ? null : mDialogRef.get();
            // A dialog already on screen means the request is answered but no second dialog opens.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            showCompensationDlg(mActivity, GameRuntime.getInstance().getAppId());
            return;
        }

        if (mVivoVideoAd == null) {
            return;
        }
        // Error 30002 covers both a load that never finished and a response already used by an
        // earlier play.
        if (mAdLoadStatus != 1 || mVideoAdResponse == null) {
            final String errMsg = "ad load failed, please load again";
            callbackError(request, errorCode, errMsg);
            return;
        }
        if (isPlaying) {
            final String errMsg = "ad is playing, please do not play again";
            callbackError(request, 200, errMsg);
            return;
        }
        // Offscreen rendering plays through the VideoHelper singleton; otherwise the loaded
        // response plays directly on the activity.
        if (GameRuntime.getInstance().isOffscreenRenderMode()) {
            VideoHelper.getInstance().playVideo(mActivity);
        } else {
            mVideoAdResponse.playVideoAD(mActivity);
        }
        // The request is answered from onVideoStart (success) or onVideoError (code 200 with the
        // SDK error data), not when playVideo returns.
        setOnAdPlayListener(new OnAdPlayListener() {
            @Override
            public void onPlaySuccess() {
                mOnAdPlayListener = null;
                request.getCallback().callback(Response.SUCCESS);

                final Map<String, String> params = new HashMap<>();
                params.put("dt", AdUtils.getTodayDate());
                params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
                GameReportHelper.reportSingle(mActivity, "00037|068", params, false);
            }

            @Override
            public void onPlayFailed(JSONObject data) {
                mOnAdPlayListener = null;
                request.getCallback().callback(new Response(200, data));
            }
        });
    }

    private void reportVideoClose() {
        // Reports only when a start time exists, is in the past and no report was made since that
        // start. Example: start at 1,000,000 ms and close at 1,030,000 ms gives interval "30000".
        if (mVideoPlayTime > 0 && mVideoPlayTime < System.currentTimeMillis()
                && !mIsVideoCloseReported) {
            long interval = (System.currentTimeMillis() - mVideoPlayTime);
            final Source source = GameRuntime.getInstance().getStartSource();
            final Map<String, String> params = new HashMap<>();
            params.put("source_pkg", source.getPackageName());
            params.put("source_type", source.getType());
            params.put("package", GameRuntime.getInstance().getAppId());
            params.put("interval", String.valueOf(interval));
            params.put("adType", "3");
            GameReportHelper.reportSingle(mActivity, "00135|068", params, false);
            Logger.info(TAG, "reportVideoClose: " + interval);
        }
    }

    private void setOnAdPlayListener(OnAdPlayListener listener) {
        this.mOnAdPlayListener = listener;
    }

    private boolean isDestroyed() {
        return mIsDestroyed;
    }

    private void destroy(Request request) {
        // Runs the teardown only when ActionGuard allows it; the request itself is not read.
        if (ActionGuard.isAllowed()) {
            destroyAd();
        }
    }

    private void destroyAd() {
        if (isDestroyed()) {
            Logger.info(TAG, "ad destroyed.");
            return;
        }
        // The flag is set before teardown, so repeated destroy calls only log.
        mIsDestroyed = true;
        // Ad references are dropped only when an activity exists. After that, load answers 30000
        // and show stops at its ad-object check.
        if (mActivity != null) {
            if (GameRuntime.getInstance().isOffscreenRenderMode()) {
                VideoHelper.getInstance().destroy();
            }
            mVivoVideoAd = null;
            mVideoAdResponse = null;
        }
    }

    // Response from the last successful load; show requires it, and it is nulled on load failure,
    // close, completion and video error.
    public VideoAdResponse mVideoAdResponse;
    // The single ad object; it is created once by createRewadedAd and nulled by destroyAd.
    public VivoVideoAd mVivoVideoAd;

    private void createRewadedAd(JSONObject jsonObject) {
        if (!shouldLoadAd(null)) {
            return;
        }
        // A present "adUnitId" key wins over "posId" even when its value is empty. For example,
        // {"posId":"a","adUnitId":""} yields "" and is then rejected.
        String adUnitId = jsonObject.optString("posId");
        if (jsonObject.has("adUnitId")) {
            adUnitId = jsonObject.optString("adUnitId");
        }
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals("-1", adUnitId)) {
            Logger.error(TAG, "adUnitId is empty");
            return;
        }
        // The app id and version code go into the ad request, so creation stops if the app info or
        // activity is missing.
        final String pkg = GameRuntime.getInstance().getAppId();
        final AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        if (appInfo == null) {
            return;
        }
        final int versionCode = appInfo.getVersionCode();
        if (mActivity == null) {
            return;
        }
        if (mVivoVideoAd == null) {
            VideoAdParams.Builder builder = new VideoAdParams.Builder(adUnitId);
            builder.setRpkGamePkgName(pkg);
            builder.setRpkGameVerCode(versionCode);
            builder.setExtraParamsJSON(AdUtils.generateAdSourceString(
                    GameRuntime.getInstance().getStartSource()));
            final String tag = "loadRewardedAd";

            // One listener serves both render modes. Its callbacks move mAdLoadStatus between 1
            // (loaded) and -1 (failed or used up), while load sets 0.
            VideoAdListener videoAdListener = new VideoAdListener() {
                @Override
                public void onAdLoad(VideoAdResponse videoAdResponse) {
                    Logger.info(TAG, tag + ": onAdLoad");
                    // A real fill clears both the fill-rate error flag and any pending
                    // compensation before subscribers and the pending load are told.
                    setRewardedAdFillRateError(false);
                    shouldCompensate = false;
                    isHandleLifeCircle = true;
                    mVideoAdResponse = videoAdResponse;
                    mAdLoadStatus = 1;
                    runCallbackContext("onLoad", 1, null);
                    if (mOnAdStatusListener != null) {
                        mOnAdStatusListener.onLoadSuccess();
                    }
                }

                @Override
                public void onAdFailed(VivoAdError error) {
                    Logger.info(TAG, tag + " onAdFailed: " + error.toString());
                    // Status and response are reset first, so a later show fails with 30002 unless
                    // compensation is granted below.
                    mAdLoadStatus = -1;
                    mVideoAdResponse = null;

                    // Error code 108: no ad filled; may be compensated instead of reporting an error
                    if (!GameRuntime.getInstance().isGameCard()
                        && error.getErrorCode() == 108
                        && shouldCompensate(mActivity, pkg)) {
                        // This branch reports a normal onLoad and answers the pending load as a
                        // success, so the script cannot tell it apart from a real fill.
                        Logger.info(TAG, "Should compensate, load ad successful.");
                        setRewardedAdFillRateError(false);
                        shouldCompensate = true;
                        runCallbackContext("onLoad", 1, null);
                        if (mOnAdStatusListener != null) {
                            mOnAdStatusListener.onLoadSuccess();
                        }
                        return;
                    }

                    // Error data holds the SDK message and code. Subscribers get onError with code
                    // 3, and the pending load is answered with code 200 and the same data.
                    JSONObject data = new JSONObject();
                    try {
                        AdUtils.getAdError(error);
                        data.put("errMsg", error.getErrorMsg());
                        data.put("errCode", error.getErrorCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runCallbackContext("onError", 3, data);
                    if (mOnAdStatusListener != null) {
                        mOnAdStatusListener.onLoadFail(data);
                    }
                }

                @Override
                public void onVideoClose(int closeType) {
                    mVideoAdResponse = null;
                    isHandleLifeCircle = false;
                    isPlaying = false;
                    mAdLoadStatus = -1;
                    sendCloseEvent(false);

                }

                @Override
                public void onVideoCloseAfterComplete() {
                    mVideoAdResponse = null;
                    isHandleLifeCircle = false;
                    isPlaying = false;
                    mAdLoadStatus = -1;
                    sendCloseEvent(true);
                }

                @Override
                public void onVideoCompletion() {
                    // Fires onFinish but leaves isHandleLifeCircle set, so lifecycle forwarding
                    // continues until the close callback.
                    mVideoAdResponse = null;
                    runCallbackContext(EVENT_FINISH, CODE_ON_FINISH, null);
                    mAdLoadStatus = -1;
                    isPlaying = false;
                }

                @Override
                public void onVideoError(VivoAdError error) {

                    Logger.info(TAG, "onVideoError: " + error.toString());
                    // The pending show is answered with the failure before subscribers get
                    // onError.
                    isPlaying = false;
                    mVideoAdResponse = null;
                    mAdLoadStatus = -1;
                    JSONObject data = new JSONObject();
                    try {
                        AdUtils.getAdError(error);
                        data.put("errMsg", error.getErrorMsg());
                        data.put("errCode", error.getErrorCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mOnAdPlayListener != null) {
                        mOnAdPlayListener.onPlayFailed(data);
                    }
                    runCallbackContext("onError", 3, data);
                }

                @Override
                public void onVideoStart() {
                    // Answers the pending show first, then fires onStart and records the start
                    // time used for the close-duration report.
                    isHandleLifeCircle = true;
                    isPlaying = true;
                    if (mOnAdPlayListener != null) {
                        mOnAdPlayListener.onPlaySuccess();
                    }
                    runCallbackContext(EVENT_START, CODE_ON_START, null);
                    mIsVideoCloseReported = false;
                    mVideoPlayTime = System.currentTimeMillis();
                }
            };
            // Offscreen mode first releases the helper's previous state, creates the ad through it
            // and attaches the listener there; no lifecycle forwarding is registered in this mode.
            if (GameRuntime.getInstance().isOffscreenRenderMode()) {
                VideoHelper.getInstance().release();
                mVivoVideoAd = VideoHelper.getInstance().createRewadedAd(mActivity, builder);
                VideoHelper.getInstance().addListener(videoAdListener);
                mVivoVideoAd.loadAd();
            } else {
                // The direct mode hands the listener to the ad at construction and forwards
                // activity lifecycle to the ad while it is active.
                mVivoVideoAd = new VivoVideoAd(mActivity, builder.build(), videoAdListener);
                mVivoVideoAd.loadAd();
                addGameLifecycleListener();
            }
        }
    }

    private void addGameLifecycleListener() {

        // Each callback forwards only while an ad object with an activity bridge exists and
        // isHandleLifeCircle is set. Back returns the bridge's result in that case and false
        // otherwise.
        GameLifecycleListener gameLifecycleListener = new GameLifecycleListener() {
            @Override
            public boolean onBackPressed() {
                if (mVivoVideoAd != null && mVivoVideoAd.getActivityBridge() != null &&
                        isHandleLifeCircle) {
                    return mVivoVideoAd.getActivityBridge().onBackPressed();
                }
                return false;
            }

            @Override
            public void onPause() {
                super.onPause();
                if (mVivoVideoAd != null && mVivoVideoAd.getActivityBridge() != null &&
                        isHandleLifeCircle) {
                    mVivoVideoAd.getActivityBridge().onPause();
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                if (mVivoVideoAd != null && mVivoVideoAd.getActivityBridge() != null &&
                        isHandleLifeCircle) {
                    mVivoVideoAd.getActivityBridge().onResume();
                }
            }
        };
        GameRuntime.getInstance().addLifecycleListener(gameLifecycleListener);
    }

    // Subscription context that carries the subscribing request's action name, which matches the
    // event names this class passes to runCallbackContext.
    private class SubscribeCallbackContext extends CallbackContext {

        public SubscribeCallbackContext(Request request) {
            super(GameRewardedAdFeature.this, request.getAction(), request, true);
        }

        /**
         * The code is ignored and only the data is wrapped into the response; data is null for
         * onLoad, onStart and onFinish.
         */
        @Override
        public void callback(int code, Object data) {
            Response response = new Response(data);
            getRequest().getCallback().callback(response);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    private void handleEventRequest(Request request) {
        CallbackContext context = new SubscribeCallbackContext(request);
        putCallbackContext(context);
    }

    // Subscribers get onClose before the play duration is reported.
    private void sendCloseEvent(boolean isEnd) {
        final JSONObject data = new JSONObject();
        try {
            data.put("isEnded", isEnd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runCallbackContext("onClose", 2, data);
        reportVideoClose();
    }


    // isEnded is always true, matching a video watched to the end, and no duration report is made
    // since no video played.
    private void sendAdCompensationCloseEvent() {
        final JSONObject data = new JSONObject();
        try {
            data.put("isEnded", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runCallbackContext("onClose", 2, data);
    }

    /**
     * Determine whether the rewarded ad should compensate.
     *
     * @param activity      Activity
     * @param packageName   package name
     * @return True if should compensate.
     */
    private boolean shouldCompensate(Activity activity, String packageName) {
        // A missing, finishing or destroyed activity never qualifies for compensation.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }

        // The daily reset runs first, so the first failure of a new day starts from a cleared flag
        // and a count of 0.
        compareDate(activity, packageName);

        Logger.info(TAG, String.format(
                        "ShouldCompensate. IsRewardedAdFillRateError %b",
                isRewardedAdFillRateError()));
        // Needs two fills in a row to fail: the first only sets the shared flag and returns false,
        // the second finds it set. Any real fill clears the flag in between.
        if (!isRewardedAdFillRateError()) {
            setRewardedAdFillRateError(true);
            Logger.info(TAG, "rewarded ad error code 108 times < 2 recently.");
            return false;
        }

        // The daily limit comes from the config key "RewardedAdCompensatetimes" with 3 as default.
        // For example, a count of 2 with limit 3 is stored as 3 and returns true, and a count of 3
        // returns false.
        final int todayCompensateTimes = PreferenceUtils.getRewardedAdCompensateTimes(
                activity, packageName);
        final int limitTimes = AdConfigManager.getInstance()
                .getAdBlockConfigs(
                        "RewardedAdCompensatetimes", 3);
        Logger.info(TAG, String.format(
                        "ShouldCompensate. Today ad compensate times %d, limit times %d.",
                        todayCompensateTimes, limitTimes));
        if (todayCompensateTimes >= limitTimes) {
            Logger.info(TAG, String.format(
                            "Today ad compensate times %d > limit times %d.",
                            todayCompensateTimes, limitTimes));
            return false;
        }

        // The count is increased when compensation is granted at load time, not when the dialog is
        // shown.
        PreferenceUtils.setRewardedAdCompensateTimes(activity, packageName,
                todayCompensateTimes + 1);

        return true;
    }

    /**
     * Show the ad compensation dialog and report the exposure event.
     *
     * @param activity      Activity
     * @param packageName   Package name.
     */
    private void showCompensationDlg(Activity activity, String packageName) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The weak reference is stored before the dialog shows, so a repeated show already sees it
        // as open.
        final Dialog dialog = onCompensationDialog(activity, packageName);
        mDialogRef = new WeakReference<>(dialog);

        final Map<String, String> params = new HashMap<>();
        params.put("package", packageName);
        GameReportHelper.reportSingle(mActivity, "00139|068", params, false);

        dialog.show();
    }

    /**
     * Reset the compensation count and fill rate error when the stored compensation date is not today.
     *
     * @param activity      Activity
     * @param packageName   Package name.
     */
    private void compareDate(Activity activity, String packageName) {
        // Only the first check on a new day resets the stored compensation count and the fill-rate
        // flag.
        if (!PreferenceUtils.getRewardedAdCompensateToday(activity, packageName)) {
            PreferenceUtils.setRewardedAdCompensateToday(activity, packageName);
            PreferenceUtils.setRewardedAdCompensateTimes(activity, packageName, 0);
            setRewardedAdFillRateError(false);
        }
    }

    private Dialog onCompensationDialog(final Context context, final String packageName) {
        // The dialog is built on mActivity in the app's orientation, while the passed context only
        // supplies the strings.
        final GameRewardedAdCompensationDialog gameCompensationDlg =
                new GameRewardedAdCompensationDialog(mActivity,
                        GameRuntime.getInstance().getAppInfo().getDeviceOrientation());

        gameCompensationDlg.setTitle(context.getString(
                R.string.game_rewarded_ad_compensation_dlg_title));
        gameCompensationDlg.setStatementText(context.getString(
                R.string.game_rewarded_ad_compensation_dlg_msg));
        gameCompensationDlg.setConfirmText(context.getString(
                R.string.game_rewarded_ad_compensation_dlg_comfirm));
        // Confirm and back both send the isEnded-true close event, dismiss the dialog and drop
        // mDialogRef; they differ only in the event they report.
        gameCompensationDlg.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAdCompensationCloseEvent();
                if (gameCompensationDlg != null && gameCompensationDlg.isShowing()) {
                    gameCompensationDlg.dismiss();
                }
                if (mDialogRef != null) {
                    mDialogRef.clear();
                    mDialogRef = null;
                }
                if (mActivity != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("package", packageName);
                    GameReportHelper.reportSingle(
                            mActivity, "00140|068", params, false);
                }
            }
        });
        gameCompensationDlg.setOnBackPressedListener(new
                 GameRewardedAdCompensationDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                sendAdCompensationCloseEvent();
                if (gameCompensationDlg != null && gameCompensationDlg.isShowing()) {
                    gameCompensationDlg.dismiss();
                }
                if (mDialogRef != null) {
                    mDialogRef.clear();
                    mDialogRef = null;
                }
                if (mActivity != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("package", packageName);
                    GameReportHelper.reportSingle(
                            mActivity, "00141|068", params, false);
                }
            }
        });

        return gameCompensationDlg;
    }

    // The flag lives in the AdManager singleton, so it persists across instances of this feature.
    public boolean isRewardedAdFillRateError() {
        return AdManager.getInstance().isRewardedAdFillRateError();
    }

    public void setRewardedAdFillRateError(boolean error) {
        AdManager.getInstance().setRewardedAdFillRateError(error);
    }

    // This feature is not offered as a screened ad; its screened type name is "rewardedAd".
    @Override
    public boolean isSupportedScreened() {
        return false;
    }

    @Override
    public String getScreenedAdsType() {
        return "rewardedAd";
    }

}
