/*
 * Backs one JS native ad object: the constructor reads the ad unit id from the JSON params and
 * creates a VivoNativeAd with this feature as its listener. load runs on the UI thread, installs a
 * one-shot status listener and asks the SDK for an ad; onADLoaded keeps the first response, marks
 * the status loaded and fires onLoad, while onNoAD clears it and fires onError with errMsg and
 * errCode. reportAdShow and reportAdClick work only after a successful load and pass exposure or a
 * click to the kept response. onLoad and onError only register subscribers.
 */
package com.vivo.hybrid.game.feature.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.ad.base.BaseGameAdFeature;
import com.vivo.hybrid.game.feature.ad.config.AdConfigManager;
import com.vivo.hybrid.game.feature.ad.utils.AdUtils;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's native ad, one instance a JS ad object (made by game.nativeAdFactory): load asks the
 * ad SDK for an ad, reportAdShow and reportAdClick report the loaded ad's exposure and click.
 */
@FeatureAnnotation(name = GameNativeAdFeature.FEATURE_NAME, scope = FeatureAnnotation.Scope.LOCAL, actions = {
        @ActionAnnotation(name = "reportAdShow", mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
        @ActionAnnotation(name = "reportAdClick", mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
        @ActionAnnotation(name = "load", mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
        @ActionAnnotation(name = "onLoad", mode = Extension.Mode.CALLBACK),
        @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK),
})
public class GameNativeAdFeature extends BaseGameAdFeature implements NativeAdListener {
    public static final String TAG = "GameNativeAdFeature";
    public static final String FEATURE_NAME = "game.nativead";

    // Stays null when createNativeAd gives up, which load then answers with code 30000.
    public VivoNativeAd mNativeAd;
    // The ad being reported: set by a successful load and cleared by a failed one.
    public NativeResponse mResponse;

    public GameNativeAdFeature(String paramJson) {
        super(paramJson);
        // Asks the ad config whether native ads are blocked and records the answer on the base
        // before the ad is created.
        setSourceBlockAd(AdConfigManager.getInstance().isAdNeedBlock(AdConfigManager.AD_BLOCK_TYPE_NATIVE));
        try {
            createNativeAd(new JSONObject(paramJson));
        } catch (JSONException e) {
            Logger.error(TAG, "GameNativeAdFeature error", e);
        }
    }

    private void createNativeAd(JSONObject paramObj) {
        // adUnitId wins over posId whenever the key is present, even with an empty value, which
        // then fails the check below.
        String adUnitId = paramObj.optString("posId");
        if (paramObj.has("adUnitId")) {
            adUnitId = paramObj.optString("adUnitId");
        }
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        // The id -1 counts as missing too; without app info or an activity the ad is not created
        // either.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals("-1", adUnitId) || appInfo == null || mActivity == null) {
            Logger.error(TAG, "adUnitId is empty");
            return;
        }
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adUnitId);
        // The SDK params carry the game's app id, version code and a start-source string.
        builder.setRpkGamePkgName(GameRuntime.getInstance().getAppId());
        builder.setRpkGameVerCode(appInfo.getVersionCode());
        builder.setExtraParamsJSON(AdUtils.generateAdSourceString(GameRuntime.getInstance().getStartSource()));
        mNativeAd = new VivoNativeAd(mActivity, builder.build(), this);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(final Request request) {
        // Every action needs the origin activity; without one the call fails at once.
        final Activity activity = GameRuntime.getInstance().getOriginActivity();
        if (activity == null) {
            return Response.ERROR;
        }
        switch (request.getAction()) {
            case "onLoad":
            case "onError":
                // Registers the request as a subscriber under its own action name, so later onLoad
                // or onError events go to its callback.
                putCallbackContext(new SubscribeCallbackContext(request));
                break;
            case "load":
                // Queued on the UI thread, so SUCCESS is returned before loading starts; the load
                // result comes through the callback.
                activity.runOnUiThread(() -> loadAd(request));
                break;
            case "reportAdShow":
            case "reportAdClick":
                activity.runOnUiThread(() -> report(activity, request));
                break;
            default:
                return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    private void loadAd(final Request request) {
        // When the base's shouldLoadAd says no, this returns without answering the request.
        if (!shouldLoadAd(request)) {
            return;
        }
        if (mNativeAd == null) {
            callbackError(request, 30000, "ad object has not been init, please init again");
            return;
        }
        // One listener per load: a later load replaces it, and each path clears it after
        // answering, so a load is answered once.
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
            }
        });
        mNativeAd.loadAd();
    }

    private void report(Activity activity, Request request) {
        // Status 1 is set only by onADLoaded, so reporting is refused unless the last outcome was
        // a load.
        if (mAdLoadStatus != 1 || mResponse == null) {
            callbackError(request, 30002, "ad load failed, please load again");
            return;
        }
        if ("reportAdClick".equals(request.getAction())) {
            // the game draws the ad itself: the size given is that of the screen it draws on
            View screen = activity.getWindow().getDecorView();
            // For a decor view of 1080 by 2340 pixels, the click is reported as 1080, 2340.
            mResponse.onClicked(screen.getWidth(), screen.getHeight());
        } else {
            mResponse.onExposure();
        }
        request.getCallback().callback(Response.SUCCESS);
    }

    @Override
    public void onADLoaded(List<NativeResponse> responses) {
        // A null or empty list is treated as a failed load with code 30002.
        if (responses == null || responses.isEmpty()) {
            onNoAD(new AdError(30002, "ad load failed, please load again"));
            return;
        }
        // Only the first response is kept; any others are ignored.
        mResponse = responses.get(0);
        mAdLoadStatus = 1;
        // The keys under which the game would read the ad's title, pictures and so on are in no
        // file: onLoad carries nothing, as the other ads' onLoad.
        runCallbackContext("onLoad", 1, null);
        // Subscribers hear onLoad before the pending load call is answered.
        if (mOnAdStatusListener != null) {
            mOnAdStatusListener.onLoadSuccess();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Status -1 and a null response make later reports fail until a new load succeeds.
        mAdLoadStatus = -1;
        mResponse = null;
        JSONObject json = new JSONObject();
        try {
            json.put("errMsg", error.getErrorMsg());
            json.put("errCode", error.getErrorCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runCallbackContext("onError", 3, json);
        if (mOnAdStatusListener != null) {
            mOnAdStatusListener.onLoadFail(json);
        }
    }

    // Passes every event to the subscribing request as a plain response of the data; the code is
    // not passed on.
    private class SubscribeCallbackContext extends CallbackContext {
        SubscribeCallbackContext(Request request) {
            super(GameNativeAdFeature.this, request.getAction(), request, true);
        }

        @Override
        public void callback(int code, Object data) {
            getRequest().getCallback().callback(new Response(data));
        }
    }

    @Override
    public boolean isSupportedScreened() {
        // This ad takes no part in screening, matching the null type below.
        return false;
    }

    /** Native ads are not screened, so they have no key in the screening config. */
    @Override
    public String getScreenedAdsType() {
        return null;
    }
}
