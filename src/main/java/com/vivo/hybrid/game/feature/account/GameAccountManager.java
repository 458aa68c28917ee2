/*
 * Handles account login, user-info lookup and the in-game authorization prompt for a game runtime,
 * keeping its state in static fields and persisting it through Storage and its MMKV store. The
 * token and open id come first from a union_account object inside the runtime's ext info when the
 * runtime is in offscreen render mode, and otherwise from BBKAccountManagerEx once it reports a
 * login. getUserInfo and loginVivoAccount register a one-shot account-change listener and then
 * start the login flow, so the listener is in place before any result arrives. requestToken and
 * requestUserInfo post the token and open id to the service URLs and accept a reply only when its
 * code is 0. Two dialogs record the authorization choice, one by its buttons and one by a 3000 ms
 * countdown that pauses while the runtime is in the background.
 */
package com.vivo.hybrid.game.feature.account;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.tencent.mmkv.MMKV;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;

import com.alibaba.fastjson.JSON;
import util.Logger;
import lib.platform.runtime.base.net.ErrorBean;
import lib.platform.runtime.base.net.HttpReportSender;
import lib.platform.runtime.base.net.ReportSender;
import lib.platform.runtime.base.net.ResponseParser;
import lib.hybrid.game.engine.storage.Storage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAccountManager {
    /**
     * Response keys used by the parsers: KEY_CODE holds the result code, where 0 means success,
     * and KEY_DATA holds the payload object.
     */
    public static final String KEY_CODE = "code";

    public static final String KEY_DATA = "data";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PKGNAME = "pkgName";
    public static final String KEY_VIVO_TOKEN = "vivoToken";
    public static final String KEY_OPEN_ID = "openId";
    /**
     * Storage key for the persisted authorization flag that checkAuth reads and setAuth writes.
     */
    public static final String KEY_AUTH_STATUS = "prefs.auth_status";
    /**
     * Storage key set to true once the user answers either auth dialog, or once the loading
     * dialog's countdown runs out.
     */
    public static final String KEY_HAS_AUTH_DIALOG_SHOWN = "prefs.has_auth_dialog_shown";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_BIGGER_AVATAR = "biggerAvatar";
    public static final String KEY_SMALL_AVATAR = "smallAvatar";
    public static final String KEY_GENDER = "gender";
    /**
     * Passed by toVivoAccount to accountLogin as its second argument.
     */
    public static final String LOGIN_FUNCTION_CASE = "hybrid_system_feature";
    public static final String PARAM_KEY_TOKEN = "token";
    public static final String URL_GAME_LOGIN = "https://game-service.example/api/quickgame/account/login";
    public static final String URL_GAME_GET_USER_INFO = "https://game-service.example/api/quickgame/account/userInfo";

    public static final String[] acccountInfoParams = new String[]{KEY_VIVO_TOKEN, KEY_OPEN_ID};
    public static String TAG = "GameAccountManager";
    /**
     * Milliseconds of foreground time before the loading dialog grants authorization on its own;
     * the timers tick every 1000 ms, but onTick does nothing.
     */
    public static final long COUNT_DOWN = 3000;
    /**
     * Shared by the loading dialog's cancel paths and the lifecycle listener; onResume replaces it
     * with a fresh timer for the remaining time.
     */
    public static CountDownTimer sCountDownTimer;
    /**
     * Wall-clock start of the countdown segment now running; it is reset when the dialog shows and
     * again on each resume.
     */
    public static long sCurrentTime = 0;
    /**
     * Remaining milliseconds for the timer created on resume, computed as COUNT_DOWN minus
     * sTimeCount.
     */
    public static long sCountDown = 0;
    /**
     * Length of the most recent foreground segment, measured at pause.
     */
    public static long sCount = 0;
    /**
     * Total foreground milliseconds used so far across all segments; it is reset to 0 each time
     * the loading dialog shows.
     */
    public static long sTimeCount = 0;
    /**
     * Lifecycle listener of the latest loading dialog; it is removed from the runtime when that
     * dialog is dismissed.
     */
    public static LifecycleListener mLifecycleListener;

    /**
     * Key of the object inside the runtime ext info that carries the open id and the token.
     */
    public static final String KEY_UNION_GAME = "union_account";
    /**
     * Value of "stat" in the account-change result that counts as a successful login; any other
     * value is treated as a failure.
     */
    public static final String STAT_LOGIN_SUCCESS = "-1";
    public static final String STAT_LOGIN_CANCEL = "0";
    public static final String STAT_LOGIN_EXIT = "1";

    public interface AuthDialogClickListener {
        void onAccept();

        void onReject();
    }

    /**
     * Offscreen render mode counts as authorized even when no flag was stored; the stored flag
     * defaults to false.
     */
    public static boolean checkAuth() {
        return Storage.getInstance().getBoolean(KEY_AUTH_STATUS, false) ||
               GameRuntime.getInstance().isOffscreenRenderMode();
    }

    /**
     * In offscreen mode with a complete union_account object, the account manager is not consulted
     * at all.
     */
    public static boolean checkLogin(Context context) {
        if (GameRuntime.getInstance().isOffscreenRenderMode() && isUnionGame()) {
            return true;
        }
       return BBKAccountManagerEx.getInstance(context).isLogin();
    }

    /**
     * Example: ext info {"union_account":{"openId":"a1"}} in offscreen mode returns "a1". An empty
     * or missing openId, unparsable ext info, or normal mode falls back to the account manager.
     * Returns "" rather than null when no id is found.
     */
    public static String getOpenId(Context context) {
        if (GameRuntime.getInstance().isOffscreenRenderMode() && !TextUtils.isEmpty(GameRuntime.getInstance().getExtInfo())) {
            try {
                JSONObject actionbody = new JSONObject(GameRuntime.getInstance().getExtInfo());
                if (actionbody.has(KEY_UNION_GAME)) {
                    JSONObject jsonSend = actionbody.getJSONObject(KEY_UNION_GAME);
                    if(jsonSend != null && jsonSend.has(GameAccountManager.KEY_OPEN_ID)){
                        String openId = jsonSend.optString(GameAccountManager.KEY_OPEN_ID);
                        if(!TextUtils.isEmpty(openId)){
                            return openId;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return BBKAccountManagerEx.getInstance(context).isLogin() &&
            !TextUtils.isEmpty(BBKAccountManagerEx.getInstance(context).getOpenid()) ?BBKAccountManagerEx.getInstance(context).getOpenid():"";
    }

    /**
     * When not logged in, the listener is registered before the login flow starts. A failed login
     * reports error code 406 to the callback, and a success goes on to the request.
     */
    public static void getUserInfo(final Activity activity, final ReportSender.Callback<UserInfoBean> callback) {
        if (!checkLogin(activity)) {
            registeLoginListener(activity, new LoginListener() {
                @Override
                public void loginSuccess() {
                    requestUserInfo(activity, callback);
                }

                @Override
                public void loginFailed() {
                    if (callback != null) {
                        ErrorBean<UserInfoBean> errorBean = new ErrorBean<>();
                        errorBean.setCode(406);
                        callback.onFailure(errorBean);
                    }
                }
            });
            toVivoAccount(activity);
        } else {
            requestUserInfo(activity, callback);
        }
    }

    /**
     * Same lookup order as getOpenId, applied to the token: a non-empty vivoToken from
     * union_account first, then the account manager's token only when it reports a login,
     * otherwise "".
     */
    public static String getVivoToken(Context context) {
        if (GameRuntime.getInstance().isOffscreenRenderMode() && !TextUtils.isEmpty(GameRuntime.getInstance().getExtInfo())) {
            try {
                JSONObject actionbody = new JSONObject(GameRuntime.getInstance().getExtInfo());
                if (actionbody.has(KEY_UNION_GAME)) {
                    JSONObject jsonSend = actionbody.getJSONObject(KEY_UNION_GAME);
                    if(jsonSend != null && jsonSend.has(GameAccountManager.KEY_VIVO_TOKEN)) {
                        String vivoToken = jsonSend.optString(GameAccountManager.KEY_VIVO_TOKEN);
                        if (!TextUtils.isEmpty(vivoToken)) {
                            return vivoToken;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return BBKAccountManagerEx.getInstance(context).isLogin() &&
            !TextUtils.isEmpty(BBKAccountManagerEx.getInstance(context).getvivoToken()) ? BBKAccountManagerEx.getInstance(context).getvivoToken() : "";
    }

    /**
     * True only when both keys exist in union_account. Their values may still be empty, in which
     * case getOpenId and getVivoToken fall back to the account manager.
     */
    public static boolean isUnionGame() {
        if (GameRuntime.getInstance().isOffscreenRenderMode() && !TextUtils.isEmpty(GameRuntime.getInstance().getExtInfo())) {
            try {
                JSONObject actionbody = new JSONObject(GameRuntime.getInstance().getExtInfo());
                if (actionbody.has(KEY_UNION_GAME)) {
                    JSONObject jsonSend = actionbody.getJSONObject(KEY_UNION_GAME);
                    if (jsonSend != null && jsonSend.has(GameAccountManager.KEY_VIVO_TOKEN)
                    && jsonSend.has(GameAccountManager.KEY_OPEN_ID)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Registration and launch happen on a WorkerThread, so the caller returns at once. listener
     * must not be null, because it is called without a check.
     */
    public static void loginVivoAccount(final Activity activity, final LoginListener listener) {
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                registeLoginListener(activity, new LoginListener() {
                    @Override
                    public void loginFailed() {
                        listener.loginFailed();
                    }

                    @Override
                    public void loginSuccess() {
                        listener.loginSuccess();
                    }
                });
                toVivoAccount(activity);
            }
        });

    }

    /**
     * One-shot: the finally block unregisters this callback after the first event, whether that
     * event succeeded, failed or could not be parsed. On a parse error neither listener method
     * runs.
     */
    public static void registeLoginListener(Activity activity, final LoginListener loginListener) {
        final BBKAccountManagerEx accountManager = BBKAccountManagerEx.getInstance(activity);
        accountManager.registeOnAccountsChangeListeners(new OnAccountsChangeListener() {
            @Override
            public void onAccountsChanged(String result) {
                try {
                    final JSONObject resultObj = new JSONObject(result);
                    final String stat = resultObj.optString("stat");
                    boolean loginResult = STAT_LOGIN_SUCCESS.equals(stat);
                    // Requires both the "-1" stat and the account manager's own login state; on
                    // success the open id is cached in MMKV before the listener runs.
                    if (loginResult && accountManager.isLogin()) {
                        Storage.getMmkv().encode(KEY_OPEN_ID,accountManager.getOpenid());
                        loginListener.loginSuccess();
                    } else {
                        loginListener.loginFailed();
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "parse requestToken result error", e);
                } finally {
                    accountManager.unRegistOnAccountsChangeListeners(this);
                }
            }
        });
    }

    /**
     * Returns without calling the callback when the token or the package name is empty.
     */
    public static void requestToken(Activity activity, final ReportSender.Callback<JSONObject> callback) {
        String packageName = GameRuntime.getInstance().getAppInfo().getPackage();
        String vivoToken = GameAccountManager.getVivoToken(activity);
        String openId = GameAccountManager.getOpenId(activity);
        if(TextUtils.isEmpty(vivoToken) || TextUtils.isEmpty(packageName) || openId == null){
            return;
        }
        ReportSender<JSONObject> httpReportSender = new HttpReportSender<JSONObject>(activity);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_VIVO_TOKEN, vivoToken);
        params.put(KEY_OPEN_ID, openId);
        params.put(KEY_PKGNAME, packageName);
        ResponseParser responseParser = new ResponseParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject response) throws JSONException {
                // A reply without a code field is treated as code -1, which counts as a failure.
                int code = response.has(KEY_CODE) ? response.getInt(KEY_CODE) : -1;
                if (code != 0) {
                    ErrorBean<JSONObject> errorBean = new ErrorBean<>();
                    errorBean.setCode(code);
                    // The failure is reported here from inside the parser, and null is returned as
                    // the parsed value.
                    callback.onFailure(errorBean);
                    return null;
                } else {
                    // On code 0, only a data object that contains a token field is returned;
                    // otherwise the result is null. getJSONObject throws JSONException when data
                    // is missing.
                    JSONObject jsonObject = response.getJSONObject(KEY_DATA);
                    if (jsonObject != null && jsonObject.has(KEY_TOKEN)) {
                        return jsonObject;
                    }
                }
                return null;
            }

            @Override
            public JSONObject parseData(String data) throws JSONException {
                // Raw text replies are parsed to JSON and run through the same code checks.
                return parse(new JSONObject(data));
            }
        };
        httpReportSender.send(GameAccountManager.URL_GAME_LOGIN, params, responseParser, callback);
    }

    /**
     * Like requestToken but without the package name; returns without calling the callback when
     * the token is empty.
     */
    public static void requestUserInfo(Activity activity, final ReportSender.Callback<UserInfoBean> callback) {
        String vivoToken = GameAccountManager.getVivoToken(activity);
        String openId = GameAccountManager.getOpenId(activity);
        if (TextUtils.isEmpty(vivoToken) || openId == null) {
            return;
        }
        ReportSender<UserInfoBean> httpReportSender = new HttpReportSender<UserInfoBean>(activity);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_VIVO_TOKEN, vivoToken);
        params.put(KEY_OPEN_ID, openId);
        ResponseParser responseParser = new ResponseParser<UserInfoBean>() {
            @Override
            public UserInfoBean parse(JSONObject response) throws JSONException {
                int code = response.has(KEY_CODE) ? response.getInt(KEY_CODE) : -1;
                if (code != 0) {
                    ErrorBean<UserInfoBean> errorBean = new ErrorBean<>();
                    errorBean.setCode(code);
                    callback.onFailure(errorBean);
                    return null;
                } else {
                    JSONObject jsonObject = response.getJSONObject(KEY_DATA);
                    if (jsonObject == null) {
                        return null;
                    }
                    // fastjson maps the data object to UserInfoBean, which is cached before it is
                    // returned to the sender.
                    UserInfoBean userInfoBean = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
                    updateUserInfoCache(userInfoBean);
                    return userInfoBean;
                }
            }

            @Override
            public UserInfoBean parseData(String data) throws JSONException {
                return parse(new JSONObject(data));
            }
        };
        httpReportSender.send(GameAccountManager.URL_GAME_GET_USER_INFO, params, responseParser, callback);
    }

    /**
     * Persists the flag that checkAuth reads.
     */
    public static void setAuth(boolean state) {
        Storage.getInstance().putBoolean(KEY_AUTH_STATUS, state);
    }

    public interface LoginListener {
        void loginFailed();

        void loginSuccess();
    }

    /**
     * Does nothing if checkAuth already passes. Both buttons persist their choice on a
     * WorkerThread, report an event with the package name, dismiss the dialog, and then notify the
     * listener, which may be null.
     */
    public static void showAuthDialog(final Activity activity, final AuthDialogClickListener listener) {
        if (checkAuth()) {
            return;
        }

        final GameAuthDialog dialog = new GameAuthDialog(activity,
                GameRuntime.getInstance().getAppInfo().getDeviceOrientation(), null);
        dialog.setCanceledOnTouchOutside(false);
        AbstractHybridFeature.setWindowAsSystemLevel(dialog.getWindow());
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkerThread.run(new Runnable() {
                    @Override
                    public void run() {
                        // Accepting stores both the auth flag and the shown marker.
                        setAuth(true);
                        Storage.getInstance().putBoolean(KEY_HAS_AUTH_DIALOG_SHOWN, true);
                    }
                });
                Map<String, String> params = new HashMap<>();
                params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
                GameReportHelper.reportSingle(activity, "00057|068", params, false);
                // The dialog is dismissed before the listener runs, so onAccept sees it already
                // closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onAccept();
                }
            }
        });
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkerThread.run(new Runnable() {
                    @Override
                    public void run() {
                        Storage.getInstance().putBoolean(KEY_HAS_AUTH_DIALOG_SHOWN, true);
                        // Rejecting also marks the dialog as shown, but stores the auth flag as
                        // false.
                        setAuth(false);
                    }
                });
                Map<String, String> params = new HashMap<>();
                params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
                GameReportHelper.reportSingle(activity, "00058|068", params, false);
                dialog.dismiss();
                if (listener != null) {
                    listener.onReject();
                }
            }
        });
        dialog.show();

        // The display event is reported after show is called.
        Map<String, String> params = new HashMap<>();
        params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        GameReportHelper.reportSingle(activity, "00056|068", params, false);
    }

    /**
     * Skipped when already authorized. The dialog grants authorization automatically after
     * COUNT_DOWN ms of foreground time. The user can stop this with the cancel button or the back
     * key; either one reports an event, calls onCancel and stops the timer.
     */
    public static void showAuthLoadingDialog(final Activity activity, final GameAuthLoadingDialog.AuthLoadingDialogClickListener listener) {
        if (checkAuth()) {
            return;
        }
        final GameAuthLoadingDialog dialog = new GameAuthLoadingDialog(activity, GameRuntime.getInstance().getAppInfo().getDeviceOrientation(), null);
        dialog.setCanceledOnTouchOutside(false);
        AbstractHybridFeature.setWindowAsSystemLevel(dialog.getWindow());
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
                GameReportHelper.reportSingle(activity, "00093|068", params, false);
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                // Cancelling the timer keeps onFinish from granting authorization after the user
                // has cancelled.
                if (sCountDownTimer != null) {
                    sCountDownTimer.cancel();
                }
            }
        });

        dialog.setAuthDialogListener(new GameAuthLoadingDialog.AuthDialogListener() {
            @Override
            public void onBackPressed() {
                Map<String, String> params = new HashMap<>();
                params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
                GameReportHelper.reportSingle(activity, "00094|068", params, false);
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                if (sCountDownTimer != null) {
                    sCountDownTimer.cancel();
                }
            }

            @Override
            public void onDismiss() {
                // Unhooks the pause/resume tracking, so a later pause or resume of the runtime
                // does not restart a timer for this closed dialog.
                GameRuntime.getInstance().removeLifecycleListener(mLifecycleListener);
            }
        });
        dialog.show();
        // Timing starts here, after the dialog is shown; this value is the base for the first
        // pause measurement.
        sCurrentTime = System.currentTimeMillis();
        sTimeCount = 0;
        Map<String, String> params = new HashMap<>();
        params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        GameReportHelper.reportSingle(activity, "00092|068", params, false);

        // 倒计时结束后自动授权
        sCountDownTimer = new CountDownTimer(COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                WorkerThread.run(new Runnable() {
                    @Override
                    public void run() {
                        setAuth(true);
                        Storage.getInstance().putBoolean(KEY_HAS_AUTH_DIALOG_SHOWN, true);
                    }
                });

                // The auto-grant path matches the accept button: persist on a worker thread,
                // dismiss, then call onAccept.
                dialog.dismiss();
                if (listener != null) {
                    listener.onAccept();
                }
            }
        };

        sCountDownTimer.start();

        // 切到后台时累计已用时间并停止倒计时，回到前台后按剩余时间重新倒计时
        mLifecycleListener = new LifecycleListener() {
            @Override
            public void onPause() {
                super.onPause();
                // Example: shown at t=0 and paused at 1200 ms gives sCount 1200 and sTimeCount
                // 1200, so the next resume starts an 1800 ms timer. A second pause 500 ms after
                // that resume raises sTimeCount to 1700, and the following resume runs a 1300 ms
                // timer.
                sCount = System.currentTimeMillis() - sCurrentTime;
                sTimeCount += sCount;
                if (sTimeCount <= COUNT_DOWN) {
                    if (sCountDownTimer != null) {
                        sCountDownTimer.cancel();
                    }
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                // Once the total is past COUNT_DOWN, no timer is restarted. The non-null check
                // needs a timer to exist already, and showAuthLoadingDialog creates one before
                // adding this listener.
                if (sTimeCount <= COUNT_DOWN) {
                    if (sCountDownTimer != null) {
                        sCurrentTime = System.currentTimeMillis();
                        sCountDown = COUNT_DOWN - sTimeCount;
                        // The replacement timer has the same onFinish as the first one, so
                        // authorization is granted only once the total foreground time reaches
                        // COUNT_DOWN.
                        sCountDownTimer = new CountDownTimer(sCountDown, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                WorkerThread.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAuth(true);
                                        Storage.getInstance().putBoolean(KEY_HAS_AUTH_DIALOG_SHOWN, true);
                                    }
                                });

                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onAccept();
                                }
                            }
                        };
                        sCountDownTimer.start();
                    }
                }

            }
        };
        // Added after the first timer has started, so a pause finds a timer to cancel.
        GameRuntime.getInstance().addLifecycleListener(mLifecycleListener);
    }

    /**
     * Passes the activity's own package name, LOGIN_FUNCTION_CASE and STAT_LOGIN_EXIT to
     * accountLogin. Any exception is logged and swallowed, so callers get no error from this
     * method.
     */
    public static void toVivoAccount(Activity activity) {
        try {
            BBKAccountManagerEx.getInstance(activity).accountLogin(activity.getPackageName(), LOGIN_FUNCTION_CASE, STAT_LOGIN_EXIT, activity);
        } catch (Exception exception) {
            Logger.e(TAG, "toVivoAccount failed.", exception);
        }
    }

    /**
     * Null input is ignored. Nickname and gender are always written, while avatars are written
     * only when non-empty, so an earlier cached avatar stays when the server returns none.
     */
    public static void updateUserInfoCache(UserInfoBean user) {
        if (user == null) {
            return;
        }
        MMKV storage = Storage.getMmkv();
        storage.encode(KEY_NICK_NAME, user.getNickName());
        if (!TextUtils.isEmpty(user.getBiggerAvatar())) {
            storage.encode(KEY_BIGGER_AVATAR, user.getBiggerAvatar());
        }
        if (!TextUtils.isEmpty(user.getSmallAvatar())) {
            storage.encode(KEY_SMALL_AVATAR, user.getSmallAvatar());
        }
        storage.encode(KEY_GENDER, user.getGender());
    }
}
