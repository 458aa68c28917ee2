/*
 * Relays password-verification outcomes from the shared ServiceBinder to CustomVerifyListener
 * subscribers as JSON strings. Both onAccountVerifyResult and onServiceDisconnected (as stat -2)
 * go through sendCallback, which packs stat, msg and fromcontext into a map. For stat -1 it also
 * adds the token, taken from AccountSession or, when that is empty, fetched through AccountMasker
 * before dispatch. Account-info and verify-start events are ignored.
 */
package app.account;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.account2.AccountInfoListener;
import app.account2.CustomVerifyListener;
import session.AccountSession;
import util.AccountUtils;
import util.Logger;
import util.MainThreadHandler;

public class CustomVerifyManager implements AccountEventListener {
    private static final String TAG = "CustomVerifyAidlManager";
    public static CustomVerifyManager sInstance;
    /**
     * Copy-on-write, so dispatchResult walks a snapshot that stays valid if a listener unregisters
     * mid-dispatch.
     */
    public CopyOnWriteArrayList<CustomVerifyListener> listeners = new CopyOnWriteArrayList<>();

    public CustomVerifyManager() {
        ServiceBinder.getInstance().registerListener(this);
    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    @Override
    public void onAccountInfoResult(String userName, String openId, String token, boolean isNewToken) {
    }

    @Override
    public void onAccountVerifyStart(int stateHint, String fromContext, String appName) {
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromContext) {
        Logger.d(TAG, "@@@@@ onAccountVerifyResult\t" + stat + "\t" + msg + "\t" + fromContext + " @@@@@");
        sendCallback(stat, msg, fromContext);
    }

    @Override
    public void onServiceDisconnected() {
        if (listeners != null) {
            Logger.w(TAG, "@@@@@ onServiceDisconnected, onCustomVerifyListeners != null @@@@@");
            sendCallback(-2, "service_disconnected", "service_disconnected");
        }
    }

    public final void sendCallback(final int stat, final String msg, final String fromContext) {
        Logger.d(TAG, "@@@@@ callBack, size: " + listeners.size() + " @@@@@");
        final HashMap<String, String> params = new HashMap<>();
        params.put("stat", String.valueOf(stat));
        // String.valueOf turns a null msg into the text "null", while a null fromContext is stored
        // as a null value.
        params.put("msg", String.valueOf(msg));
        params.put("fromcontext", fromContext);
        if (stat == -1) {
            // stat -1 carries the account token; fetch it first when none is cached
            String token = AccountSession.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                // A one-shot listener: it unregisters itself first so it handles only one reply.
                // The token entry is empty when the reply text lacks the key. If parsing fails,
                // the result goes out without a token entry at all.
                AccountMasker.getInstance().registerListener(new AccountInfoListener() {

                    @Override
                    public void onAccountInfo(String data) {
                        AccountMasker.getInstance().unregisterListener(this);
                        try {
                            JSONObject json = new JSONObject(data);
                            String newToken = "";
                            if (data.contains("vivotoken")) {
                                newToken = json.getString("vivotoken");
                            }
                            params.put("vivotoken", newToken);
                            dispatchResult(CustomVerifyManager.this, AccountUtils.mapToJson(params).toString());
                        } catch (JSONException e) {
                            dispatchResult(CustomVerifyManager.this, AccountUtils.mapToJson(params).toString());
                        }
                    }
                });
                AccountMasker.getInstance().requestAccountInfo(false, null);
                // Returning skips the posted dispatch below, so listeners hear this result once,
                // from the one-shot listener, on whatever thread delivers it.
                return;
            }
            params.put("vivotoken", token);
        }
        // In the common path the map is complete here and is serialised when the main-thread task
        // runs.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dispatchResult(CustomVerifyManager.this, AccountUtils.mapToJson(params).toString());
            }
        });
        Logger.d(TAG, "@@@@@ callBack, finish @@@@@");
    }

    /**
     * Static helper that sends the same JSON string to every registered listener in list order.
     */
    public static void dispatchResult(CustomVerifyManager instance, String data) {
        if (instance.listeners.size() > 0) {
            Iterator<CustomVerifyListener> iterator = instance.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onVerify(data);
            }
        }
    }
}
