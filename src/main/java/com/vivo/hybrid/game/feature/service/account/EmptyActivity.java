/*
 * Runs one OAuth request inside a bare full-screen activity and passes its outcome to
 * AccountManagerProxy as a single string. launch stores appId, redirectUri, scope, type and state
 * as intent extras and starts one of two subclasses. onCreate reads the extras back and posts work
 * to the main looper that builds mOauth and requests an access token or a code.
 * DefaultOauthCallback turns the result into a JSON string or a fixed abort or error text, sends
 * it and finishes. mResultSent is shared by that callback and finish, so a close with no result
 * reports a user abort instead.
 */
package com.vivo.hybrid.game.feature.service.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.constant.Constant;
import com.vivo.hybrid.game.feature.account.BBKAccountManagerEx;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.utils.GameThemeUtils;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * game to login activity
 */
public class EmptyActivity extends Activity {

    public static final String TAG = "EmptyActivity";

    /**
     * Intent extra keys: launch writes them and onCreate reads them back.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_AUTH_REDIRECT_URI = "redirectUri";
    public static final String KEY_AUTH_SCOPE = "scope";
    public static final String KEY_AUTH_TYPE = "type";
    public static final String KEY_AUTH_STATE = "state";

    /**
     * Keys of the JSON object that buildResponse returns on success.
     */
    public static final String KEY_AUTH_CODE = "code";
    public static final String KEY_AUTH_TOKEN_TYPE = "tokenType";
    public static final String KEY_AUTH_ACCESS_TOKEN = "accessToken";
    public static final String KEY_AUTH_EXPIRESIN = "expiresIn";

    /**
     * Values of the type extra: onCreate requests an access token only for AUTH_ACTION_TOKEN and
     * requests a code for any other value.
     */
    public static final String AUTH_ACTION_CODE = "code";
    public static final String AUTH_ACTION_TOKEN = "token";
    /**
     * Scope name sent to the receiver in place of the library's user_baseinfo scope.
     */
    public static final String SCOPE_USER_INFO = "scope.baseProfile";

    /**
     * Plain strings sent in place of a JSON result. GameAccount compares replies against the same
     * texts to tell abort and error apart from success.
     */
    public static final String UNKNOW_ERROR = "unknow error!";
    public static final String USER_ABORT = "user abort!";

    /**
     * Built by the task posted in onCreate. It stays null until that task runs, and finish reports
     * nothing while it is null.
     */
    public Oauth mOauth;

    /**
     * Set true 3000 ms after onCreate. Before that, a touch never closes the activity.
     */
    public boolean mAllowAutoFinish;

    /**
     * Set once a result has been handed to AccountManagerProxy, so finish sends no second
     * USER_ABORT.
     */
    private boolean mResultSent;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because context may not be an Activity, and Android needs that
     * flag to start an activity from such a context.
     */
    public static void launch(Context context, Intent intent, String appId, String redirectUri,
                              String scope, String type, String state) {
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_AUTH_REDIRECT_URI, redirectUri);
        intent.putExtra(KEY_AUTH_SCOPE, scope);
        intent.putExtra(KEY_AUTH_TYPE, type);
        intent.putExtra(KEY_AUTH_STATE, state);
        intent.putExtra("EXTRA_APP", "GAME_CARD_OAUTH_PAGE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The portrait and landscape launchers pass the same extras and differ only in the class they
     * start.
     */
    public static void launchPortraitActivity(Context context, String appId, String redirectUri,
                                              String scope, String type, String state) {
        Intent fIntent = new Intent(context, EmptyPortraitActivity.class);
        launch(context, fIntent, appId, redirectUri, scope, type, state);
    }

    public static void launchLandscapeActivity(Context context, String appId, String redirectUri,
                                               String scope, String type, String state) {
        Intent fIntent = new Intent(context, EmptyLandscapeActivity.class);
        launch(context, fIntent, appId, redirectUri, scope, type, state);
    }

    /**
     * portrait display Activity
     */
    public static class EmptyPortraitActivity extends EmptyActivity {
    }

    /**
     * landscape screen display Activity
     */
    public static class EmptyLandscapeActivity extends EmptyActivity {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window with white status-bar text.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_empty);
        GameThemeUtils.setStatusBarWhiteText(this);


        final String appId = getIntent().getStringExtra(KEY_APP_ID);
        final String redirectUri = getIntent().getStringExtra(KEY_AUTH_REDIRECT_URI);
        final String scope = getIntent().getStringExtra(KEY_AUTH_SCOPE);
        final String type = getIntent().getStringExtra(KEY_AUTH_TYPE);
        final String state = getIntent().getStringExtra(KEY_AUTH_STATE);

        // Created lazily, and onRestart can also create it. Every task runs on the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Enables tap-to-close after 3 seconds, so early taps cannot abort the request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAllowAutoFinish = true;
            }
        }, 3000);
        // Posted rather than run inline, so the OAuth setup runs after onCreate has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //启动一个Oauth方法
                mOauth = new Oauth.Builder(EmptyActivity.this)
                        .setAppID(appId)
                        .setRedirectUrl(redirectUri)
                        .setScope(scope)
                        .setSilentAuth(true)
                        .setOauthStyle(Constant.OauthStyle.STYEL_DIALOG)
                        .build();
                // Drops any callback still registered on this Oauth before the new request is
                // made.
                mOauth.unRegisterOauthCallback();

                if (AUTH_ACTION_TOKEN.equals(type)) {
                    mOauth.requestAccesstoken(new DefaultOauthCallback(state));
                } else {
                    mOauth.requestCode(new DefaultOauthCallback(state));
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is still dispatched as usual, even when finish
        // has just been called.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mAllowAutoFinish) {
                finish();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // If the activity closes before the posted setup has built mOauth, no result is reported.
        if (mOauth != null) {
            mOauth.unRegisterOauthCallback();
            if (!mResultSent) {
                mResultSent = true;
                // Any close that happens before a result, such as a tap after 3 s or an account
                // that is not logged in, is reported as USER_ABORT.
                AccountManagerProxy.getInstance().excute(USER_ABORT);
            }
        }
        super.finish();
        // Zero enter and exit animations make the close immediate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When the activity comes back to the foreground, it checks the login state 300 ms later.
        // If no account is logged in, it finishes, which sends USER_ABORT unless a result was
        // already sent.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BBKAccountManagerEx.getInstance(EmptyActivity.this).isLogin()) {
                    finish();
                }
            }
        }, 300);
    }

    public Handler mHandler;

    private class DefaultOauthCallback implements OauthCallback {
        public String mState;

        public DefaultOauthCallback(String state) {
            mState = state;
        }

        @Override
        public void onStartLoading() {
        }

        @Override
        public void onEndLoading() {
        }

        @Override
        public void onResult(OauthResult result) {
            Logger.debug(TAG, "call mOauth callback! result:" + result);
            // Set before sending, so the finish call below skips its USER_ABORT report.
            mResultSent = true;

            AccountManagerProxy.getInstance().excute(buildResponse(result, mState));
            finish();
        }
    }

    /**
     * Maps null and the text "null" in any letter case to "". For example, "NULL" becomes "" and
     * "abc" stays "abc".
     */
    public static String nullToEmpty(String str) {
        return str == null || "null".equalsIgnoreCase(str) ? "" : str;
    }


    /**
     * On success, builds a JSON string with state, code, accessToken, an empty tokenType,
     * expiresIn and scope. A user abort gives USER_ABORT and any other status gives UNKNOW_ERROR.
     */
    private String buildResponse(OauthResult result, String state) {
        if (result.getStatusCode() == Constant.STATUS.STATUS_SUCCESS) {
            JSONObject jsResultObj = new JSONObject();
            try {
                jsResultObj.put(KEY_AUTH_STATE, nullToEmpty(state));
                jsResultObj.put(KEY_AUTH_CODE, nullToEmpty(result.getCode()));
                jsResultObj.put(KEY_AUTH_ACCESS_TOKEN, nullToEmpty(result.getAccesstoken()));
                jsResultObj.put(KEY_AUTH_TOKEN_TYPE, "");
                // expiresIn is stored as returned and does not pass through nullToEmpty.
                jsResultObj.put(KEY_AUTH_EXPIRESIN, result.getExpireIn());
                String scope = result.getScope();
                // For example, a result scope of user_baseinfo becomes scope.baseProfile, and any
                // other scope passes through nullToEmpty unchanged.
                if ("user_baseinfo".equals(result.getScope())) {
                    scope = SCOPE_USER_INFO; // convert
                }
                jsResultObj.put(KEY_AUTH_SCOPE, nullToEmpty(scope));
            } catch (JSONException e) {
            }
            return jsResultObj.toString();
        } else if (result.getStatusCode() == Constant.STATUS.STATUS_USER_ABORT) {
            return USER_ABORT;
        } else {
            return UNKNOW_ERROR;
        }
    }

    private interface Action1<T> {
        void call(T t1);
    }
}
