/*
 * Fetches account data through a bound service, checks the returned token against a remote login
 * endpoint and sends the outcome as a JSON string to registered listeners. A caller registers a
 * listener and calls requestAccountInfo, which connects the service. The service's
 * onAccountInfoResult callback picks the new-token or old-token endpoint, and the network callback
 * passes the reply to handleRemoteResponse. That method routes by the stat field to success,
 * token-invalid or failure handling, and each path ends in dispatchResult. The useOpenToken flag,
 * which requestAccountInfo sets to false, decides which fields the requests and the success
 * payload carry.
 */
package app.account;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.evmerel.account.base.net.HttpMethod;

import app.account2.BbkAccountManager;
import app.account2.AccountInfoListener;
import core.AppContext;
import net.NetworkRequester;
import util.AccountUtils;
import util.Logger;
import util.MainThreadHandler;

public class AccountInfoManager implements AccountEventListener {
    private static final String TAG = "GetAccountInfoAidlManager";
    public static AccountInfoManager sInstance;
    public String cachedData;
    /**
     * Copy-on-write list, so dispatchResult can iterate on the main thread while listeners are
     * added or removed from other threads without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<AccountInfoListener> listeners = new CopyOnWriteArrayList<>();
    public boolean needActivityCallback;
    /**
     * A weak reference, so a finished Activity is not kept alive; it is read only to show the
     * verify dialog.
     */
    public WeakReference<Activity> activityRef;
    /**
     * When true, requests add externalapp=1 and a success payload holds only username, openid and
     * opentoken.
     */
    public boolean useOpenToken = true;

    public AccountInfoManager() {
        // Registers with the shared binder at construction, so service callbacks reach this
        // instance once a connect happens.
        ServiceBinder.getInstance().registerListener(this);
    }

    public void registerListener(AccountInfoListener listener) {
        Logger.i(TAG, "##### registeonAccountInfoRemouteResultListeners #####");
        // Null and duplicate listeners are ignored, so each listener gets one call per dispatched
        // result.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void unregisterListener(AccountInfoListener listener) {
        Logger.i(TAG, "##### unRegistonAccountInfoRemouteResultListeners #####");
        if (listener != null) {
            this.listeners.remove(listener);
        }
        // Disconnects the shared service on every call, whatever listeners remain.
        ServiceBinder.getInstance().disconnect();
    }

    @Override
    public int getListenerCount() {
        return this.listeners.size();
    }

    @Override
    public void onAccountInfoResult(String accountName, final String openId, final String token, boolean isNewToken) {
        Logger.d(TAG, "##### onAccountInfoResult #####");
        // With no listeners, nobody would receive a result, so no request is sent and nothing is
        // dispatched.
        if (this.listeners.size() != 0) {
            if (isNewToken) {
                Logger.d(TAG, "##### AccountInfoRemoteNewTokenRequest run #####");
                HashMap<String, String> params = new HashMap<>();
                params.put("vivotoken", token);
                params.put("openid", openId);
                if (this.useOpenToken) {
                    params.put("externalapp", "1");
                }
                // The callback carries openId, accountName and token through to
                // handleRemoteResponse, since the response alone may lack them.
                NetworkRequester.getInstance().request(HttpMethod.POST, "https://accounts.example/login/validateToken", params, true, new AccountInfoCallback(this, openId, accountName, token));
                return;
            }
            Logger.d(TAG, "##### AccountInfoRemoteOldTokenRequest run #####");
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", token);
            if (this.useOpenToken) {
                params.put("externalapp", "1");
            }
            // An old token is sent only as access_token; the openid is not part of this request.
            NetworkRequester.getInstance().request(HttpMethod.POST, "https://accounts.example/login/user/validateSDKToken", params, true, new OldTokenCallback(this, openId, accountName, token));
        }
    }

    public void handleRemoteResponse(String result, String openId, String accountName, String token) {
        Logger.d(TAG, "##### AccountInfoRemoteRequest respond #####");
        Logger.d(TAG, "##### AccountInfoRemoteRequest respond success #####");
        try {
            JSONObject json = new JSONObject(result);
            int stat = json.optInt("stat");
            // Example: a reply with stat 200 goes to callbackSuccess, stat 441 or 20002 passes the
            // raw reply to callbackTokenInvalid, and any other value, including a missing stat
            // read as 0, is reported with the server's msg.
            if (stat == 200) {
                callbackSuccess(json, openId, accountName, token);
            } else if (stat == 441 || stat == 20002) {
                callbackTokenInvalid(result);
            } else {
                notifyRemoteFailed(stat, json.optString("msg"));
            }
        } catch (Exception e) {
            // Unparseable JSON, or any exception thrown by the handlers above, is reported to
            // listeners as stat 13 with a network-error message.
            Logger.e(TAG, "", e);
            notifyRemoteFailed(13, "网络连接错误");
        }
    }

    public void notifyRemoteFailed(int state, String failed) {
        Logger.d(TAG, "##### getAccountInfoRemoteFailed  state: " + state + ",failed: " + failed + " #####");
        try {
            JSONObject json = new JSONObject();
            json.put("stat", state);
            json.put("msg", failed);
            dispatchResult(json.toString());
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    public void callbackSuccess(JSONObject json, String openId, String accountName, String token) {
        Logger.d(TAG, "##### callBackSuccess #####");
        HashMap<String, String> params = new HashMap<>();
        String newAccount = json.optString("email");
        String newPhoneNum = json.optString("phonenum");
        String newOpenId = openId;
        // The server's openid replaces the caller's only when the key exists, because optString
        // would otherwise yield an empty string.
        if (json.has("openid")) {
            newOpenId = json.optString("openid");
        }
        String newSk = json.optString("sk");
        String newOpenToken = json.optString("opentoken");
        params.put("username", accountName);
        params.put("openid", newOpenId);
        if (this.useOpenToken) {
            params.put("opentoken", newOpenToken);
        } else {
            params.put("vivotoken", token);
            params.put("phonenum", newPhoneNum);
            params.put("email", newAccount);
            params.put("sk", newSk);
        }
        dispatchResult(AccountUtils.mapToJson(params).toString());
    }

    public final void callbackTokenInvalid(String result) {
        Logger.d(TAG, "##### callbackForVivoTokenInvalid #####");
        // The dialog needs the caller's opt-in and a live Activity that is not finishing; the raw
        // reply is dispatched in either case.
        if (this.needActivityCallback) {
            Reference<Activity> ref = this.activityRef;
            if (ref != null && ref.get() != null && !this.activityRef.get().isFinishing()) {
                BbkAccountManager.getInstance(AppContext.getContext()).showVerifyDialog(1, AppContext.getContext().getPackageName(), this.activityRef.get(), null);
            }
        }
        dispatchResult(result);
    }

    public void requestAccountInfo(boolean activityCallback, Activity activity) {
        Logger.i(TAG, "##### getAccountInfoRemote #####");
        this.needActivityCallback = activityCallback;
        // A null activity leaves any earlier reference in place.
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
        this.useOpenToken = false;
        ServiceBinder.getInstance().connect();
    }

    @Override
    public void onAccountVerifyStart(int stateHint, String fromContext, String appName) {
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromContext) {
    }

    @Override
    public void onServiceDisconnected() {
        Logger.d(TAG, "##### onServiceDisConnected #####");
        // A dropped service connection reaches listeners as a failure with stat -2.
        notifyRemoteFailed(-2, "service_disconnected");
    }

    public void dispatchResult(final String result) {
        // Posted to the main thread, so listeners can update UI directly.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Iterator<AccountInfoListener> iterator = AccountInfoManager.this.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onAccountInfo(result);
                }
            }
        });
    }
}
