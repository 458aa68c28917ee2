/*
 * Implements the game.account feature with two async actions, authorize and getProfile, whose
 * results reach the JS caller through the request callback. Both actions first parse the raw
 * parameters, then resolve an app id through getAppId, which sends an event to the host on the
 * main looper and continues in an Action1 callback. authorize then either forwards the login to
 * the host as a gameCardOauth event (for game cards or offscreen rendering) or runs the OAuth
 * dialog directly with DefaultOauthCallback. getProfile asks the OAuth library for user info by
 * token. Outcomes are also sent as analytics events, and mHandler is shared by every posted task.
 */
package com.vivo.hybrid.game.feature.service.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.UserInfoCallback;
import com.evmerel.account.oauth.UserInfoResult;
import com.evmerel.account.oauth.constant.Constant;
import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.platform.utils.PreferenceUtils;

import util.Logger;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 *     <li>authorize</li>
 *     <li>getProfile</li>
 * </ul>
 */
@FeatureAnnotation(name = GameAccount.FEATURE_NAME, actions = {
        @ActionAnnotation(name = GameAccount.ACTION_AUTHORIZE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAccount.ACTION_GET_PROFILE, mode = Extension.Mode.ASYNC)
})
public class GameAccount extends AbstractHybridFeature {
    public static final String TAG = "GameAccount";
    // Feature and action names must match the annotation above, which declares both actions ASYNC.
    public static final String FEATURE_NAME = "game.account";
    public static final String ACTION_AUTHORIZE = "authorize";
    public static final String ACTION_GET_PROFILE = "getProfile";

    public static final String KEY_APPID = "appId";
    public static final String KEY_AUTH_REDIRECT_URI = "redirectUri";
    public static final String KEY_AUTH_SCOPE = "scope";
    public static final String KEY_AUTH_TYPE = "type";
    public static final String KEY_AUTH_STATE = "state";

    public static final String KEY_AUTH_CODE = "code";
    public static final String KEY_AUTH_TOKEN_TYPE = "tokenType";
    public static final String KEY_AUTH_ACCESS_TOKEN = "accessToken";
    public static final String KEY_AUTH_EXPIRESIN = "expiresIn";

    // getProfile reads the token key from its input, and the other keys name fields of its output.
    public static final String KEY_GET_PROFILE_TOKEN = "token";
    public static final String KEY_GET_PROFILE_ID = "id";
    public static final String KEY_GET_PROFILE_OPENID = "openid";
    public static final String KEY_GET_PROFILE_UNIONID = "unionid";
    public static final String KEY_GET_PROFILE_NICKNAME = "nickname";
    public static final String KEY_GET_PROFILE_AVATAR = "avatar";

    // Extra added to the gameCardOauth event, either landscape or portrait.
    public static final String KEY_ORIENTATION = "orientation";

    public static final String AUTH_ACTION_CODE = "code";
    public static final String AUTH_ACTION_TOKEN = "token";
    // Scope name used on the JS side. invokeAuth maps it to user_baseinfo for the library, and
    // buildResponse maps it back.
    public static final String SCOPE_USER_INFO = "scope.baseProfile";

    // Timeout in milliseconds (120 s) for the host's reply to gameCardOauth.
    public static final long CARD_ACCOUNT_CALLBACK_TIMEOUT = 120000;

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) {
        final String action = request.getAction();
        if (ACTION_AUTHORIZE.equals(action)) {
            return invokeAuth(request);
        }
        if (ACTION_GET_PROFILE.equals(action)) {
            return getProfile(request);
        }
        return Response.SUCCESS;
    }

    // Answers the JS caller. getProfile, getAppId and DefaultOauthCallback use it, while
    // gameCardOauth calls the callback directly.
    private void asyncInvoke(Request request, Response response) {
        request.getCallback().callback(response);
    }

    private Response getProfile(final Request request) {
        try {
            // optString turns a missing token into "", which fails the check below with code 200.
            final JSONObject requestParams = new JSONObject(request.getRawParams());
            final String token = requestParams.optString(KEY_GET_PROFILE_TOKEN);

            if (TextUtils.isEmpty(token)) {
                return new Response(200, "miss parameter accesstoken!");
            }

            // User info is requested only after an app id has been resolved. getAppId answers the
            // request itself when resolution fails.
            getAppId(request, new Action1<String>() {
                @Override
                public void call(String appId) {
                    Activity acty = request.getNativeInterface().getActivity();
                    if (null == acty) {
                        return;
                    }

                    // Only the app id is set, since the user-info lookup is keyed by the token.
                    Oauth oauth = new Oauth.Builder(acty)
                            .setAppID(appId)
                            .build();

                    oauth.unRegisterUserInfoCallback();
                    oauth.requestUserInfo(token, new UserInfoCallback() {

                        @Override
                        public void onUseInfoResult(UserInfoResult result) {
                            // The JS caller is answered first. Analytics event 00013|068 is sent
                            // for any non-null result, even one that buildUserInfoResponse
                            // rejected for a missing openid.
                            asyncInvoke(request, buildUserInfoResponse(result));
                            if (result != null) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("packgame", request.getApplicationContext().getPackage());
                                params.put("openid", result.getOpenid());
                                params.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
                                params.put("source_type", GameRuntime.getInstance().getStartSource().getType());
                                GameReportHelper.reportSingle(request.getApplicationContext().getContext(),
                                        "00013|068", params, true);
                            }

                        }
                    });
                }
            });
        } catch (JSONException e) {
            Logger.errorWithThrowable(TAG, "failed to get profile info", e);
            // Raw parameters that are not valid JSON give 200 with a parsing error, and no event
            // is sent.
            return new Response(200, "parsing error!");
        }
        return Response.SUCCESS;
    }

    private Response invokeAuth(final Request request) {
        try {
            // optString returns "" for a missing key, so an absent redirectUri falls back to the
            // default URL.
            final JSONObject object = new JSONObject(request.getRawParams());

            final String type = object.optString(KEY_AUTH_TYPE);
            String redirectUriParam = object.optString(KEY_AUTH_REDIRECT_URI);
            final String redirectUri = TextUtils.isEmpty(redirectUriParam) ?
                    "https://passport.example" : redirectUriParam;
            String scopeParam = object.optString(KEY_AUTH_SCOPE);
            // For example, scope.baseProfile becomes user_baseinfo, while any other value,
            // including a missing one, becomes "".
            final String scope = SCOPE_USER_INFO.equals(scopeParam) ? "user_baseinfo" : "";
            final String state = object.optString(KEY_AUTH_STATE);

            // type must be exactly code or token. Otherwise a failed authorization is reported and
            // 200 is returned before any app id lookup.
            if (!AUTH_ACTION_CODE.equals(type) && !AUTH_ACTION_TOKEN.equals(type)) {
                sendAuthReportMessage(request, type, false);
                return new Response(200, "invalid paramter type");
            }

            getAppId(request, new Action1<String>() {
                @Override
                public void call(String appId) {
                    Activity acty = request.getNativeInterface().getActivity();
                    if (null == acty) {
                        return;
                    }
                    String pkg = request.getApplicationContext().getPackage();

                    // 如果是快游戏卡片的话
                    if (GameCardUtils.isGameCard(pkg) ||
                            GameRuntime.getInstance().isOffscreenRenderMode()) {
                        Logger.debug(TAG, "call: gameCardOauth" + pkg);
                        gameCardOauth(request, appId, redirectUri, scope, type, state);
                    } else {
                        Oauth oauth = new Oauth.Builder(acty)
                                .setAppID(appId)
                                .setRedirectUrl(redirectUri)
                                .setScope(scope)
                                .setSilentAuth(true)
                                .setOauthStyle(Constant.OauthStyle.STYEL_DIALOG)
                                .build();
                        // Drops any callback still registered on this Oauth before the new request
                        // is made.
                        oauth.unRegisterOauthCallback();

                        // type is already known to be code or token here, so the else branch
                        // covers only code.
                        if (AUTH_ACTION_TOKEN.equals(type)) {
                            oauth.requestAccesstoken(new DefaultOauthCallback(request, state, type));
                        } else {
                            oauth.requestCode(new DefaultOauthCallback(request, state, type));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            Logger.errorWithThrowable(TAG, "failed to get account info", e);
            return new Response(200, "parsing error!");
        }
        return Response.SUCCESS;
    }

    // Sends the auth parameters to the host as a gameCardOauth event and maps the host's string
    // reply to a response. With code 0, USER_ABORT gives 201, UNKNOW_ERROR gives 200, and any
    // other text is parsed as the JSON result and gives 0. A non-zero code gives 200 with that
    // code as text. Each branch also sends the auth report with a matching status.
    private void gameCardOauth(final Request request, final String appId,
                               final String redirectUri, final String scope, final String type,
                               final String state) {
        final EventParams param = new EventParams("gameCardOauth");
        param.put(KEY_APPID, appId);
        param.put(KEY_AUTH_REDIRECT_URI, redirectUri);
        param.put(KEY_AUTH_SCOPE, scope);
        param.put(KEY_AUTH_TYPE, type);
        param.put(KEY_AUTH_STATE, state);

        final Activity activity = request.getNativeInterface().getActivity();
        if (activity != null) {
            // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape. Every other requested
            // orientation is reported as portrait.
            String orientation = activity.getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    ? "landscape" : "portrait";
            Logger.debug(TAG, "gameCardOauth: " + activity.getClass().getSimpleName());
            param.put(KEY_ORIENTATION, orientation);
        }

        // Created on first use and reused by later posts, so each dispatch happens on the main
        // thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task as well, so no event is sent without an activity.
                if (activity == null) {
                    return;
                }

                EventDispatcher.dispatchWithTimeout(activity.getApplicationContext(), param, new EventDispatcher.ResultCallback() {
                    @Override
                    public void callback(int code, String result) {
                        Logger.debug(TAG, "callback: " + code);

                        // These compared texts are the same strings that EmptyActivity sends for
                        // an abort or an error.
                        if (code == 0) {
                            if (USER_ABORT.equals(result)) {
                                sendAuthReportMessage(request, type, false);
                                request.getCallback().callback(new Response(201, result));
                                return;
                            } else if (UNKNOW_ERROR.equals(result)) {
                                sendAuthReportMessage(request, type, false);
                                request.getCallback().callback(new Response(200, result));
                                return;
                            }

                            JSONObject jsonResult = null;
                            try {
                                jsonResult = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendAuthReportMessage(request, type, true);
                            request.getCallback().callback(new Response(0, jsonResult));
                        } else {
                            sendAuthReportMessage(request, type, false);
                            request.getCallback().callback(new Response(200, String.valueOf(code)));
                        }
                    }
                }, CARD_ACCOUNT_CALLBACK_TIMEOUT);
            }
        });
    }

    // Main-looper handler created on first use by gameCardOauth or getAppId.
    public Handler mHandler;

    // Resolves the app id by sending an event to the host: getGameCardId for game cards and
    // getAppId otherwise, both carrying pkg. Only a reply with code 0 and JSON holding a non-empty
    // appId reaches callback. Any other reply answers the request with 200. With no activity, the
    // method returns without calling either.
    private void getAppId(final Request request, final Action1<String> callback) {
        String pkg = request.getApplicationContext().getPackage();
        final Activity acty = request.getNativeInterface().getActivity();
        if (null == acty) {
            return;
        }
        PreferenceUtils.setGameAccount(acty, pkg);
        if (GameCardUtils.isGameCard(pkg)) {
            final EventParams param = new EventParams("getGameCardId");
            param.put("pkg", pkg);

            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The activity is read again when the posted task runs, rather than reusing
                    // acty.
                    Activity activity = request.getNativeInterface().getActivity();
                    if (activity == null) {
                        return;
                    }
                    EventDispatcher.dispatch(activity.getApplicationContext(), param, new EventDispatcher.ResultCallback() {
                        @Override
                        public void callback(int code, String result) {
                            String gameCardId = null;
                            if (code == 0) {
                                try {
                                    JSONObject resultObj = new JSONObject(result);
                                    gameCardId = resultObj.getString(KEY_APPID);
                                } catch (JSONException e) {
                                    Logger.errorWithThrowable(TAG, "parsing error", e);
                                }
                            }

                            // Covers a non-zero code, an unparsable reply, a missing appId and an
                            // empty value alike.
                            if (TextUtils.isEmpty(gameCardId)) {
                                Logger.error(TAG, "Get GameCardId Failed");
                                asyncInvoke(request, new Response(200, "Get GameCardId Failed!"));
                                return;
                            }

                            callback.call(gameCardId);
                        }
                    });
                }
            });
        } else {
            // Same flow as the game-card branch, but with the getAppId event name and its own
            // error text.
            final EventParams param = new EventParams("getAppId");
            param.put("pkg", pkg);

            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = request.getNativeInterface().getActivity();
                    if (activity == null) {
                        return;
                    }
                    EventDispatcher.dispatch(activity.getApplicationContext(), param, new EventDispatcher.ResultCallback() {
                        @Override
                        public void callback(int code, String result) {
                            String gameCardId = null;
                            if (code == 0) {
                                try {
                                    JSONObject resultObj = new JSONObject(result);
                                    gameCardId = resultObj.getString(KEY_APPID);
                                } catch (JSONException e) {
                                    Logger.errorWithThrowable(TAG, "parsing error", e);
                                }
                            }

                            // Covers a non-zero code, an unparsable reply, a missing appId and an
                            // empty value alike.
                            if (TextUtils.isEmpty(gameCardId)) {
                                Logger.error(TAG, "Get AppId Failed");
                                asyncInvoke(request, new Response(200, "Get AppId Failed!"));
                                return;
                            }

                            callback.call(gameCardId);
                        }
                    });
                }
            });
        }
    }

    // Maps null and "null" in any letter case to "". For example, "Null" becomes "".
    public static String nullToEmpty(String str) {
        return str == null || "null".equalsIgnoreCase(str) ? "" : str;
    }

    // An openid that is null, empty or "null" in any case gives 200. Otherwise openid fills both
    // the openid and id keys, and unionid is left empty.
    private Response buildUserInfoResponse(UserInfoResult result) {
        if (result == null || TextUtils.isEmpty(result.getOpenid()) || "null".equalsIgnoreCase(result.getOpenid())) {
            return new Response(200, "get user info error!");
        } else {
            JSONObject jsResultObj = new JSONObject();
            try {
                jsResultObj.put(KEY_GET_PROFILE_OPENID, nullToEmpty(result.getOpenid()));
                jsResultObj.put(KEY_GET_PROFILE_ID, nullToEmpty(result.getOpenid()));
                jsResultObj.put(KEY_GET_PROFILE_UNIONID, "");
                jsResultObj.put(KEY_GET_PROFILE_NICKNAME, nullToEmpty(result.getNickname()));
                jsResultObj.put(KEY_GET_PROFILE_AVATAR, nullToEmpty(result.getAvatar()));
            } catch (JSONException e) {
            }
            return new Response(0, jsResultObj);
        }
    }

    // Builds the same JSON fields as EmptyActivity.buildResponse but returns response codes: 0
    // with the JSON object on success, 201 with USER_ABORT on abort, and 200 with UNKNOW_ERROR
    // otherwise. Each branch sends the auth report first.
    private Response buildResponse(OauthResult result, String state, Request request, String type) {
        if (result.getStatusCode() == Constant.STATUS.STATUS_SUCCESS) {
            JSONObject jsResultObj = new JSONObject();
            try {
                jsResultObj.put(KEY_AUTH_STATE, nullToEmpty(state));
                jsResultObj.put(KEY_AUTH_CODE, nullToEmpty(result.getCode()));
                jsResultObj.put(KEY_AUTH_ACCESS_TOKEN, nullToEmpty(result.getAccesstoken()));
                jsResultObj.put(KEY_AUTH_TOKEN_TYPE, "");
                jsResultObj.put(KEY_AUTH_EXPIRESIN, result.getExpireIn());
                String scope = result.getScope();
                // For example, user_baseinfo is reported as scope.baseProfile, and other scopes
                // pass through nullToEmpty.
                if ("user_baseinfo".equals(result.getScope())) {
                    scope = SCOPE_USER_INFO;
                }
                jsResultObj.put(KEY_AUTH_SCOPE, nullToEmpty(scope));
            } catch (JSONException e) {
            }
            sendAuthReportMessage(request, type, true);
            return new Response(0, jsResultObj);
        } else if (result.getStatusCode() == Constant.STATUS.STATUS_USER_ABORT) {
            sendAuthReportMessage(request, type, false);
            return new Response(201, USER_ABORT);
        } else {
            sendAuthReportMessage(request, type, false);
            return new Response(200, UNKNOW_ERROR);
        }
    }

    private interface Action1<T> {
        void call(T t1);
    }

    public static final String UNKNOW_ERROR = "unknow error!";
    public static final String USER_ABORT = "user abort!";

    // Carries the request, state and type to onResult, which answers the JS caller through
    // buildResponse. The loading callbacks do nothing.
    private class DefaultOauthCallback implements OauthCallback {
        public Request mRequest;
        public String mState;
        public String mType;

        public DefaultOauthCallback(Request request, String state, String type) {
            mRequest = request;
            mState = state;
            mType = type;
        }

        @Override
        public void onStartLoading() {
        }

        @Override
        public void onEndLoading() {

        }

        @Override
        public void onResult(OauthResult result) {
            Logger.info(TAG, "call oauth callback! result:" + result);

            asyncInvoke(mRequest, buildResponse(result, mState, mRequest, mType));
        }
    }

    // Sends analytics event 00009|068, with packgame taken from GameRuntime's app id.
    // authorize_type is 1 for token, 0 for code and -1 otherwise, so a type rejected by invokeAuth
    // is reported as -1 with status 0.
    private void sendAuthReportMessage(final Request request, String type, boolean status) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packgame", GameRuntime.getInstance().getAppId());
        params.put("authorize_type", AUTH_ACTION_TOKEN.equals(type) ? "1" : AUTH_ACTION_CODE.equals(type) ? "0" : "-1");
        params.put("authorize_status", status ? "1" : "0");
        params.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
        params.put("source_type", GameRuntime.getInstance().getStartSource().getType());
        GameReportHelper.reportSingle(request.getApplicationContext().getContext(),
                "00009|068", params, true);
    }
}
