/*
 * Bridges three asynchronous ranking actions from the game runtime to a remote rank service:
 * reporting a score, reading the current user's rank info, and reading a rank list. invokeInner
 * requires a host activity and a logged-in account, then dispatches by action name to a handler.
 * Each handler builds a string map of openId, pkgName and either a dimension or a score, and posts
 * it through sendRequest. Results reach the game only through the request's callback, never
 * through invokeInner's return value. Instance state links the handlers: a reported score above
 * the known best marks the cached rank info stale, and rank list fetches are throttled by a
 * configurable interval.
 */
package com.vivo.hybrid.game.feature.rank;

import android.app.Activity;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.account.BBKAccountManagerEx;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import org.apache.commons.lang3.StringUtils;
import util.Logger;
import lib.platform.runtime.base.net.ActivityReporter;
import lib.platform.runtime.base.net.ResponseWrapper;
import lib.platform.runtime.base.net.ReportSender;
import lib.platform.runtime.base.net.ResponseParser;
import vendor.hybrid.platform.core.config.Config;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feature name and the three action names declared here must match getName and the strings
 * compared in invokeInner, or calls are not routed.
 */
@FeatureAnnotation(name = "game.rank", actions = {@ActionAnnotation(name = "reportUserScore", mode = Extension.Mode.ASYNC), @ActionAnnotation(name = "getUserRankInfo", mode = Extension.Mode.ASYNC), @ActionAnnotation(name = "getUserRankList", mode = Extension.Mode.ASYNC)})
public class GameRankFeature extends AbstractHybridFeature {
    public static final String ACTION_GET_USER_RANK_INFO = "getUserRankInfo";
    public static final String ACTION_GET_USER_RANK_LIST = "getUserRankList";
    public static final String ACTION_REPORT_USER_SCORE = "reportUserScore";
    // These codes never travel as the response code; callbackError puts them inside the data
    // object and sends response code 200.
    public static final int ERR_CODE_FETCH_TOO_OFTEN = 20009;
    public static final int ERR_CODE_NOT_LOGIN = 20001;
    public static final int ERR_CODE_WRONG_PARAMS = 20000;
    public static final String ERR_MSG_FETCH_TOO_OFTEN = "fetch rank list too often";
    public static final String ERR_MSG_NOT_LOGIN = "user not login";
    public static final String ERR_MSG_WRONG_PARAMS = "bad params";
    public static final String FEATURE_NAME = "game.rank";
    public static final long GET_USER_RANK_LIST_INTERVAL_LIMIT = 60000;
    public static final String KEY_DIMENSION = "dimension";
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_ERR_MSG = "errMsg";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_SCORE = "score";
    public static final String KEY_VIVO_TOKEN = "vivoToken";
    // Default dimension that optString supplies whenever the request params have no "dimension"
    // key.
    public static final String RANK_TIME_DIMENSION_EVER = "4";
    public static final String URL_GET_USER_RANK_INFO = "https://rank-service.example/api/quickgame/rank/userRankInfo";
    public static final String URL_GET_USER_RANK_LIST = "https://rank-service.example/api/quickgame/rank/userRankList";
    public static final String URL_REPORT_USER_SCORE = "https://rank-service.example/api/quickgame/rank/reportUserScore";
    public String TAG = "GameRankFeature";
    public BBKAccountManagerEx mAccountManager;
    public Activity mActivity;
    // Milliseconds a rank list fetch must wait after the last allowed fetch.
    public long mGetUserRankListInterval;
    // Starts true, so the first getUserRankInfo always fetches from the server.
    public boolean mIsScoreUpdated;
    // Zero makes the first rank list fetch pass the throttle, since the elapsed time is then far
    // larger than any interval.
    public long mLastFetchTime = 0;
    // Best score known locally, taken from the last rank info fetch or raised by a higher
    // successful report.
    public int mLocalBestScore = 0;
    // Last rank info object returned by the server, served again while it is still valid.
    public JSONObject mLocalUserRankInfo;
    // Dimension that mLocalUserRankInfo was fetched for.
    private String mLocalUserRankDimension;

    public GameRankFeature() {
        this.mIsScoreUpdated = true;
        // The activity is captured once here; invokeInner rejects every call while it is null.
        this.mActivity = GameRuntime.getInstance().getOriginActivity();
        // Reads the throttle interval from config, falling back to 60000 ms.
        this.mGetUserRankListInterval = Config.getInstance().getLong("getUserRankListInterval", 60000);
        if (this.mActivity != null) {
            this.mAccountManager = BBKAccountManagerEx.getInstance(this.mActivity);
        }
    }

    @Override
    public Response invokeInner(Request request) {
        Activity activity = this.mActivity;
        // Without a host activity the caller gets the generic error both through the callback and
        // as the return value.
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return Response.ERROR;
        }
        // The account manager may be missing if the constructor ran without an activity, so it is
        // created lazily here.
        if (this.mAccountManager == null) {
            this.mAccountManager = BBKAccountManagerEx.getInstance(activity);
        }
        // A logged-out user gets error 20001 before any action-specific parsing happens.
        if (!this.mAccountManager.isLogin()) {
            callbackError(request, ERR_CODE_NOT_LOGIN, ERR_MSG_NOT_LOGIN);
            return Response.ERROR;
        }
        String action = request.getAction();
        // 65535 marks no match; the hash picks a candidate branch and equals confirms it, so a
        // colliding string cannot be taken for an action.
        char index = 65535;
        int hashCode = action.hashCode();
        if (hashCode != 1114314331) {
            if (hashCode != 1114399307) {
                if (hashCode == 1504472755 && action.equals("reportUserScore")) {
                    index = 0;
                }
            } else if (action.equals("getUserRankList")) {
                index = 2;
            }
        } else if (action.equals("getUserRankInfo")) {
            index = 1;
        }
        if (index == 0) {
            reportUserScore(request);
        } else if (index == 1) {
            getUserRankInfo(request);
        } else if (index != 2) {
            return Response.ERROR;
        } else {
            getUserRankList(request);
        }
        // SUCCESS only means the action was dispatched; the real result arrives later through the
        // callback.
        return Response.SUCCESS;
    }

    private void getUserRankInfo(final Request request) {
        // Rank info is served from memory unless nothing was fetched yet, a higher score was
        // reported since, or a different dimension is requested.
        if (this.mLocalUserRankInfo == null || this.mIsScoreUpdated || !StringUtils.equals(rankDimension(request), this.mLocalUserRankDimension)) {
            // Missing params make rankDimension return null, which never equals a stored
            // dimension, so such requests reach the bad-params error here instead of the cache.
            JSONObject params = null;
            try {
                params = request.getJSONParams();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (params == null) {
                callbackError(request, ERR_CODE_WRONG_PARAMS, ERR_MSG_WRONG_PARAMS);
                return;
            }
            // For params {} the dimension becomes "4", the same value rankDimension derives, so a
            // later identical call can hit the cache.
            final String dimension = params.optString("dimension", "4");
            String openid = this.mAccountManager.getOpenid();
            String pkgName = GameRuntime.getInstance().getAppId();
            HashMap<String, String> reqBody = new HashMap<>();
            reqBody.put(KEY_OPEN_ID, openid);
            reqBody.put(KEY_PKG_NAME, pkgName);
            reqBody.put(KEY_DIMENSION, dimension);
            sendRequest(this.mActivity, URL_GET_USER_RANK_INFO, reqBody, new ReportSender.Callback<JSONObject>() {
                @Override
                public void onSuccess(ResponseWrapper<JSONObject> response) {
                    Logger.debug(GameRankFeature.this.TAG, "getUserRankInfo onSuccess: ");
                    // The caller is answered first, then the cache, its dimension and the best
                    // score are updated, and the stale flag is cleared.
                    request.getCallback().callback(new Response(0, response.getData()));
                    GameRankFeature.this.mLocalUserRankInfo = response.getData();
                    GameRankFeature.this.mLocalUserRankDimension = dimension;
                    // optInt yields 0 when the response has no numeric "score", so the best score
                    // resets to 0 in that case.
                    GameRankFeature.this.mLocalBestScore = response.getData().optInt(GameRankFeature.KEY_SCORE);
                    GameRankFeature.this.mIsScoreUpdated = false;
                }

                @Override
                public void onFailure(ResponseWrapper<JSONObject> response) {
                    JSONObject data;
                    Logger.debug(GameRankFeature.this.TAG, "getUserRankInfo onFailure: ");
                    // Failures answer in three ways: an empty body gives the result code with null
                    // data, a JSON body gives 200 with the parsed object, and any other body gives
                    // 200 with the raw string.
                    if (StringUtils.isEmpty(response.getResponse())) {
                        request.getCallback().callback(new Response(response.getResultCode(), null));
                        return;
                    }
                    try {
                        data = new JSONObject(response.getResponse());
                    } catch (JSONException e) {
                        request.getCallback().callback(new Response(200, response.getResponse()));
                        e.printStackTrace();
                        return;
                    }
                    request.getCallback().callback(new Response(200, data));
                }
            });
            return;
        }
        // The cached object is whatever the last fetch for this same dimension returned.
        request.getCallback().callback(new Response(0, this.mLocalUserRankInfo));
    }

    // Derives the cache key with the same default as the fetch path, returning null when params
    // are missing or cannot be parsed.
    private String rankDimension(Request request) {
        try {
            JSONObject params = request.getJSONParams();
            return params == null ? null : params.optString("dimension", "4");
        } catch (JSONException e) {
            return null;
        }
    }

    private void getUserRankList(final Request request) {
        JSONObject params = null;
        try {
            params = request.getJSONParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (params == null) {
            callbackError(request, ERR_CODE_WRONG_PARAMS, ERR_MSG_WRONG_PARAMS);
            return;
        }
        String dimension = params.optString("dimension", "4");
        String openid = this.mAccountManager.getOpenid();
        String pkgName = GameRuntime.getInstance().getAppId();
        HashMap<String, String> reqBody = new HashMap<>();
        reqBody.put(KEY_OPEN_ID, openid);
        reqBody.put(KEY_PKG_NAME, pkgName);
        reqBody.put(KEY_DIMENSION, dimension);
        // The body is built before the throttle check, and a throttled call returns error 20009
        // without any network request.
        if (isFetchTooOften()) {
            callbackError(request, ERR_CODE_FETCH_TOO_OFTEN, ERR_MSG_FETCH_TOO_OFTEN);
        } else {
            sendRequest(this.mActivity, URL_GET_USER_RANK_LIST, reqBody, new ReportSender.Callback<JSONObject>() {
                @Override
                public void onSuccess(ResponseWrapper<JSONObject> response) {
                    Logger.debug(GameRankFeature.this.TAG, "getUserRankList onSuccess: ");
                    request.getCallback().callback(new Response(0, response.getData()));
                }

                @Override
                public void onFailure(ResponseWrapper<JSONObject> response) {
                    JSONObject data;
                    Logger.debug(GameRankFeature.this.TAG, "getUserRankListonFailure: ");
                    if (StringUtils.isEmpty(response.getResponse())) {
                        request.getCallback().callback(new Response(response.getResultCode(), null));
                        return;
                    }
                    try {
                        data = new JSONObject(response.getResponse());
                    } catch (JSONException e) {
                        request.getCallback().callback(new Response(200, response.getResponse()));
                        e.printStackTrace();
                        return;
                    }
                    request.getCallback().callback(new Response(200, data));
                }
            });
        }
    }

    // Allows a fetch and records its time only when the throttle window has passed. With a 60000
    // ms interval: the first call passes against a last time of 0; a call 30000 ms later is
    // refused and leaves the stored time unchanged; a call 70000 ms after the first passes.
    private boolean isFetchTooOften() {
        boolean isFetchTooOften = false;
        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - this.mLastFetchTime;
        long interval = this.mGetUserRankListInterval;
        // A zero or negative span, from a call within the same millisecond or a clock moved
        // backwards, is treated as allowed.
        if (timeSpan < interval && currentTime - this.mLastFetchTime > 0) {
            isFetchTooOften = true;
        }
        if (!isFetchTooOften) {
            // The time is recorded before the request is sent, so a fetch that later fails still
            // starts a new window.
            this.mLastFetchTime = currentTime;
        }
        return isFetchTooOften;
    }

    private void reportUserScore(final Request request) {
        JSONObject params = null;
        try {
            params = request.getJSONParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (params == null) {
            callbackError(request, ERR_CODE_WRONG_PARAMS, ERR_MSG_WRONG_PARAMS);
            return;
        }
        // A missing "score" becomes 0 and is still reported.
        final int score = params.optInt(KEY_SCORE);
        String openid = this.mAccountManager.getOpenid();
        String pkgName = GameRuntime.getInstance().getAppId();
        // Only the score report carries the account token; the two read actions send openId,
        // pkgName and dimension.
        String vivoToken = this.mAccountManager.getvivoToken();
        HashMap<String, String> reqBody = new HashMap<>();
        reqBody.put(KEY_OPEN_ID, openid);
        reqBody.put(KEY_PKG_NAME, pkgName);
        reqBody.put(KEY_VIVO_TOKEN, vivoToken);
        reqBody.put(KEY_SCORE, String.valueOf(score));
        sendRequest(this.mActivity, URL_REPORT_USER_SCORE, reqBody, new ReportSender.Callback<JSONObject>() {
            @Override
            public void onSuccess(ResponseWrapper<JSONObject> response) {
                Logger.debug(GameRankFeature.this.TAG, "reportUserScore onSuccess: ");
                request.getCallback().callback(new Response(0, response.getData()));
                // Only a score above the known best marks the cache stale. With a best of 120,
                // reporting 150 sets the best to 150 and forces the next getUserRankInfo to
                // refetch, while reporting 100 leaves the cache in use.
                if (score > GameRankFeature.this.mLocalBestScore) {
                    GameRankFeature.this.mLocalBestScore = score;
                    GameRankFeature.this.mIsScoreUpdated = true;
                }
            }

            @Override
            public void onFailure(ResponseWrapper<JSONObject> response) {
                Logger.debug(GameRankFeature.this.TAG, "reportUserScore onFailure: ");
                // Unlike the read actions, a failure here always sends 200 with the raw response
                // body, even when it is empty.
                request.getCallback().callback(new Response(200, response.getResponse()));
            }
        });
        // The analytics event is sent as soon as the request is queued, whatever the server later
        // answers.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_OPEN_ID, openid);
        GameReportHelper.reportSingle(this.mActivity, "00091|068", map, false);
    }

    private void sendRequest(Activity activity, String url, HashMap<String, String> reqBody, ReportSender.Callback<JSONObject> callback) {
        // The parser passes the server JSON through unchanged, so each callback receives exactly
        // the object the service returned.
        new ActivityReporter<JSONObject>(activity).send(url, reqBody, new ResponseParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject jsonObject) {
                return jsonObject;
            }
        }, callback);
    }

    // Error payloads carry errCode and errMsg inside data with response code 200; if building the
    // payload throws, the caller receives no callback at all.
    private void callbackError(Request request, int errCode, String errMsg) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_ERR_CODE, errCode);
            data.put(KEY_ERR_MSG, errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        request.getCallback().callback(new Response(200, data));
    }

    @Override
    public String getName() {
        return "game.rank";
    }
}
