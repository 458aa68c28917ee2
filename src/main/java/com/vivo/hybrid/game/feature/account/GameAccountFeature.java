/*
 * Serves two asynchronous script actions, login and getUserInfo, and sends each one's result back
 * through the request's callback. A single-permit semaphore lets only one of these requests run at
 * a time. Each action first checks authorization consent and, if needed, shows dialogs on the UI
 * thread. The network work then runs on a worker thread: a login check and token request, or a
 * user-info fetch. When the server reports an invalid token, the code shows a toast and, except
 * for union games, sends the user to sign in again and retries. Start and outcome report events
 * are sent along the way.
 */
package com.vivo.hybrid.game.feature.account;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.platform.utils.PreferenceUtils;

import util.Logger;
import lib.platform.runtime.base.net.ReportSender;
import lib.platform.runtime.base.net.ResponseWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both actions are declared ASYNC, so the real result reaches the caller through
 * request.getCallback(), while invokeInner only reports whether it dispatched the action.
 */
@FeatureAnnotation(name = GameAccountFeature.FEATURE_NAME, actions = {
        @ActionAnnotation(name = GameAccountFeature.ACTION_LOGIN, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAccountFeature.ACTION_GET_USER_INFO, mode = Extension.Mode.ASYNC)
})
public class GameAccountFeature extends AbstractHybridFeature  {
    // The annotation and getName both read this constant, so they stay in step.
    public static final String FEATURE_NAME = "game.accountManager";
    public static final String TAG = "GameAccountFeature";

    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_GET_USER_INFO = "getUserInfo";

    // These keys name the two fields of the JSON object that callbackError builds for every error
    // response.
    public static final String PARAM_KEY_ERRCODE = "errCode";
    public static final String PARAM_KEY_ERRMSG = "errMsg";

    // Each of these codes is used twice: as the Response code and as the errCode field the script
    // sees.
    public static final int ERROR_CODE_FORBIDDEN = 403;
    public static final int ERROR_CODE_LOGIN_FAILED = 406;

    // This is compared against getResultCode() of a failed server response to choose the re-login
    // path.
    public static final int ERR_CODE_TOKEN_INVALID = 20002;
    // Used only as err_code in failure reports, while the script receives ERROR_CODE_LOGIN_FAILED
    // in the same cases.
    public static final int ERR_CODE_TOKEN_EXPIRED = 401;

    public static final String ERROR_MSG_FORBIDDEN = "authorize failed";
    public static final String ERROR_MSG_LOGIN_FAILED = "login failed";

    // Captured once at construction; if it is null here, every later invocation returns
    // Response.ERROR.
    public Activity mActivity;
    // Holds one permit. login and getUserInfo acquire it, and only responseError, responseUserInfo
    // and the token success path release it.
    public Semaphore mRequestSemaphore;

    public GameAccountFeature() {
        mActivity = GameRuntime.getInstance().getActivity();
        mRequestSemaphore = new Semaphore(1);
    }

    @Override
    public Response invokeInner(Request request) {
        // Without an activity, no dialog, toast or account call can be made, so the request is
        // refused outright.
        if(mActivity == null){
            return Response.ERROR;
        }

        // bind for account
        PreferenceUtils.setGameAccount(mActivity, GameRuntime.getInstance().getAppInfo().getPackage());

        // An unmatched action falls through and returns SUCCESS without touching the semaphore.
        switch (request.getAction()){
            case ACTION_GET_USER_INFO:
                getUserInfo(request);
                break;
            case ACTION_LOGIN:
                login(request);
                break;
        }
        // SUCCESS here only means the action was dispatched; the outcome arrives later through the
        // callback.
        return Response.SUCCESS;
    }

    private void getUserInfo(final Request request) {
        try {
            // This blocks the invoking thread until the previous request has released the permit,
            // including while that request waits on a dialog or a sign-in.
            mRequestSemaphore.acquire();
            // Without consent, a dialog is shown on the UI thread. Accept continues with the
            // fetch, while reject answers 403 and frees the permit.
            if (!GameAccountManager.checkAuth()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameAccountManager.showAuthDialog(mActivity,
                                new GameAccountManager.AuthDialogClickListener() {
                            @Override
                            public void onAccept() {
                                getUserInfoImpl(request);
                            }

                            @Override
                            public void onReject() {
                                responseError(request, ERROR_CODE_FORBIDDEN, ERROR_MSG_FORBIDDEN);
                                reportGetUserInfoFailed(ERROR_CODE_FORBIDDEN);
                            }
                        });
                    }
                });
            } else {
                getUserInfoImpl(request);
            }
            // The start event is sent as soon as the work is dispatched, before consent or the
            // fetch has finished.
            Map<String, String> maps = new HashMap<>();
            appendReportGeneralParams(maps);
            GameReportHelper.reportSingle(mActivity, "00054|068", maps, false);
        } catch (InterruptedException e) {
            Logger.warn(TAG, "getUserInfo semaphore interrupted", e);
            callbackError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
        }
    }

    // Runs the user-info fetch on a worker thread. The permit stays held across retries and is
    // freed only by responseError or responseUserInfo.
    final void getUserInfoImpl(final Request request) {
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                GameAccountManager.getUserInfo(mActivity, new ReportSender.Callback<UserInfoBean>() {
                    @Override
                    public void onFailure(ResponseWrapper<UserInfoBean> result) {
                        // On an invalid token the user is shown a toast. A union game then fails
                        // at once; any other game registers a login listener, starts sign-in and,
                        // on success, repeats the whole fetch.
                        if (result != null && result.getResultCode() == ERR_CODE_TOKEN_INVALID) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mActivity, R.string.game_account_token_invalid, Toast.LENGTH_SHORT).show();
                                }
                            });
                            if(GameAccountManager.isUnionGame()){
                                responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                                // The report carries 401, while the script receives 406 with
                                // "login failed".
                                reportGetUserInfoFailed(ERR_CODE_TOKEN_EXPIRED);
                                return;
                            }
                            GameAccountManager.registeLoginListener(mActivity, new GameAccountManager.LoginListener() {
                                @Override
                                public void loginFailed() {
                                    responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                                    reportGetUserInfoFailed(ERR_CODE_TOKEN_EXPIRED);
                                }

                                @Override
                                public void loginSuccess() {
                                    getUserInfoImpl(request);
                                }
                            });
                            GameAccountManager.toVivoAccount(mActivity);
                        } else {
                            responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                            reportGetUserInfoFailed(ERR_CODE_TOKEN_EXPIRED);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseWrapper<UserInfoBean> result) {
                        // A null wrapper counts as failure, but a non-null wrapper with null data
                        // still succeeds with an empty JSON object.
                        if (result == null) {
                            responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                            reportGetUserInfoFailed(ERR_CODE_TOKEN_EXPIRED);
                        } else {
                            responseUserInfo(request, result.getData());
                        }
                    }
                });
            }
        });
    }

    // Follows the same consent gating as getUserInfo, plus a separate dialog sequence for game
    // cards.
    private void login(final Request request) {
        try {
            mRequestSemaphore.acquire();
            if(!GameAccountManager.checkAuth()){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Game cards go straight to the consent dialog. Otherwise a loading dialog
                        // comes first, and cancelling it falls back to the consent dialog, so
                        // consent can be given at either step.
                        if(GameRuntime.getInstance().isGameCard()) {
                            GameAccountManager.showAuthDialog(mActivity, new GameAccountManager.AuthDialogClickListener() {
                                @Override
                                public void onAccept() {
                                    loginImpl(request);
                                }

                                @Override
                                public void onReject() {
                                    reportLoginFailed(ERROR_CODE_FORBIDDEN);
                                    responseError(request, ERROR_CODE_FORBIDDEN, ERROR_MSG_FORBIDDEN);
                                }
                            });
                        }else {
                            GameAccountManager.showAuthLoadingDialog(mActivity, new GameAuthLoadingDialog.AuthLoadingDialogClickListener() {
                                @Override
                                public void onAccept() {
                                    loginImpl(request);
                                }

                                @Override
                                public void onCancel() {
                                    GameAccountManager.showAuthDialog(mActivity, new GameAccountManager.AuthDialogClickListener() {
                                        @Override
                                        public void onAccept() {
                                            loginImpl(request);
                                        }

                                        @Override
                                        public void onReject() {
                                            reportLoginFailed(ERROR_CODE_FORBIDDEN);
                                            responseError(request, ERROR_CODE_FORBIDDEN, ERROR_MSG_FORBIDDEN);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }else{
                loginImpl(request);
            }
            // The start event is sent right after dispatch, whatever the consent or login outcome
            // turns out to be.
            Map<String, String> maps = new HashMap<>();
            appendReportGeneralParams(maps);
            GameReportHelper.reportSingle(mActivity, "00052|068", maps, false);
        } catch (InterruptedException e) {
            // As in getUserInfo, no permit is held here, so nothing is released.
            Logger.warn(TAG, "login semaphore interrupted", e);
            callbackError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
        }
    }

    // Checks the login state on a worker thread. If the user is not logged in, the listener is
    // registered before sign-in starts, so the result is caught. Success leads to requestToken and
    // failure answers 406.
    final void loginImpl(final Request request){
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                if (!GameAccountManager.checkLogin(mActivity)) {
                    GameAccountManager.registeLoginListener(mActivity, new GameAccountManager.LoginListener() {

                        @Override
                        public void loginFailed() {
                            reportLoginFailed(ERROR_CODE_LOGIN_FAILED);
                            responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                        }

                        @Override
                        public void loginSuccess() {
                            requestToken(request);
                        }
                    });
                    GameAccountManager.toVivoAccount(mActivity);
                } else {
                    requestToken(request);
                }
            }
        });
    }

    // For example, a rejected consent sends a_status "0" and err_code "403" plus the general
    // parameters.
    final void reportGetUserInfoFailed(int errCode){
        Map<String, String> maps = new HashMap<>();
        maps.put("a_status", "0");
        maps.put("err_code", String.valueOf(errCode));
        appendReportGeneralParams(maps);
        GameReportHelper.reportSingle(mActivity, "00055|068", maps, false);
    }

    // A success event carries a_status "1" and the current openId instead of an error code.
    private void reportGetUserInfoSuccess(){
        Map<String, String> maps = new HashMap<>();
        maps.put("a_status", "1");
        maps.put("openId", GameAccountManager.getOpenId(mActivity));
        appendReportGeneralParams(maps);
        GameReportHelper.reportSingle(mActivity, "00055|068", maps, false);
    }

    // Same shape as reportGetUserInfoFailed, but sent under the login event id.
    final void reportLoginFailed(int errCode){
        Map<String, String> maps = new HashMap<>();
        maps.put("a_status", "0");
        maps.put("err_code", String.valueOf(errCode));
        appendReportGeneralParams(maps);
        GameReportHelper.reportSingle(mActivity, "00053|068", maps, false);
    }

    private void reportLoginSuccess(){
        Map<String, String> maps = new HashMap<>();
        maps.put("a_status", "1");
        maps.put("openId", GameAccountManager.getOpenId(mActivity));
        appendReportGeneralParams(maps);
        GameReportHelper.reportSingle(mActivity, "00053|068", maps, false);
    }

    // Fetches the token after login. On an invalid token it re-runs sign-in and retries only this
    // token request, since login has already passed.
    private void requestToken(final Request request) {
        GameAccountManager.requestToken(mActivity, new ReportSender.Callback<JSONObject>() {
            @Override
            public void onFailure(ResponseWrapper<JSONObject> result) {
                if (result != null && result.getResultCode() == ERR_CODE_TOKEN_INVALID) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, R.string.game_account_token_invalid, Toast.LENGTH_SHORT).show();
                        }
                    });
                    if(GameAccountManager.isUnionGame()){
                        responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                        reportLoginFailed(ERR_CODE_TOKEN_EXPIRED);
                        return;
                    }
                    GameAccountManager.registeLoginListener(mActivity, new GameAccountManager.LoginListener() {
                        @Override
                        public void loginFailed() {
                            responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                            reportLoginFailed(ERR_CODE_TOKEN_EXPIRED);
                        }

                        @Override
                        public void loginSuccess() {
                            requestToken(request);
                        }
                    });
                    GameAccountManager.toVivoAccount(mActivity);
                } else {
                    // Any other failure, including a null result, reports 406 and ends the
                    // request.
                    reportLoginFailed(ERROR_CODE_LOGIN_FAILED);
                    responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                }
            }

            @Override
            public void onSuccess(ResponseWrapper<JSONObject> result) {
                try {
                    // The script receives {"data": payload, "token": payload.token}. optString
                    // yields an empty string when the payload has no token.
                    JSONObject jsonObject = result.getData();
                    JSONObject json = new JSONObject();
                    String token = jsonObject.optString("token");
                    json.put("data", jsonObject);
                    json.put("token", token);
                    // The permit is freed just before the result is delivered, so the next waiting
                    // request can go ahead.
                    mRequestSemaphore.release();
                    request.getCallback().callback(new Response(json));
                    reportLoginSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    reportLoginFailed(ERROR_CODE_LOGIN_FAILED);
                    responseError(request, ERROR_CODE_LOGIN_FAILED, ERROR_MSG_LOGIN_FAILED);
                }
            }
        });
    }

    // Use this only on paths that hold the permit, because it releases before calling back.
    final void responseError(Request request, int code, String errMsg) {
        mRequestSemaphore.release();
        callbackError(request, code, errMsg);
    }

    // For example, code 406 produces Response(406, {"errMsg":"login failed","errCode":406}).
    private void callbackError(Request request, int code, String errMsg) {
        JSONObject object = new JSONObject();
        try {
            object.put(PARAM_KEY_ERRMSG, errMsg);
            object.put(PARAM_KEY_ERRCODE, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, the exception is logged and the callback still fires with whatever
        // fields were set.
        request.getCallback().callback(new Response(code, object));
    }

    // Each profile field is written both at the top level and under "data". A null bean gives an
    // empty object, which is still sent as success.
    final void responseUserInfo(Request request, UserInfoBean jsonObject) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        if(jsonObject != null) {
            try {
                json.put("nickName", jsonObject.getNickName());
                json.put("gender", jsonObject.getGender());
                json.put("biggerAvatar", jsonObject.getBiggerAvatar());
                json.put("smallAvatar", jsonObject.getSmallAvatar());

                data.put("nickName", jsonObject.getNickName());
                data.put("gender", jsonObject.getGender());
                data.put("biggerAvatar", jsonObject.getBiggerAvatar());
                data.put("smallAvatar", jsonObject.getSmallAvatar());
                json.put("data", data);
            } catch (JSONException e) {
                Logger.warn(TAG, "json error", e);
            }
        }

        // The permit is released even when the bean was null or JSON building failed, so later
        // requests are not blocked.
        mRequestSemaphore.release();
        request.getCallback().callback(new Response(json));
        reportGetUserInfoSuccess();
    }

    // Adds package, source_pkg and source_type from the runtime's start source to every report
    // built in this class.
    private void appendReportGeneralParams(Map<String, String> reportData) {
        reportData.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        reportData.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
        reportData.put("source_type", GameRuntime.getInstance().getStartSource().getType());
    }

    // The bridge resolves this feature by the returned name.
    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
