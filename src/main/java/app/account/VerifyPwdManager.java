/*
 * Starts a password-verification screen and reports outcomes to PasswordVerifyListener
 * subscribers. verifyPassword checks AccountUtils.isCallAllowed and AIDL support, launches an
 * explicit intent, and on success tells ServiceBinder through onVerifyStarted. Results come back
 * through onAccountVerifyResult, or as stat -2 on disconnect. An unsupported account is answered
 * at once with stat -4. sendCallback builds a map (adding the token for stat -1), and
 * notifyAccountsChange serialises it for each listener.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.account2.AccountInfoListener;
import app.account2.PasswordVerifyListener;
import session.AccountSession;
import util.AccountUtils;
import util.Logger;
import util.MainThreadHandler;

import com.vivo.ic.VLog;

public class VerifyPwdManager implements AccountEventListener {
    private static final String TAG = "VerifyPwdAidlManager";
    public static VerifyPwdManager sInstance;

    public CopyOnWriteArrayList<PasswordVerifyListener> listeners = new CopyOnWriteArrayList<>();

    public VerifyPwdManager() {
        ServiceBinder.getInstance().registerListener(this);
    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    @Override
    public void onAccountInfoResult(String accountName, String openId, String token, boolean isNewToken) {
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
            Logger.w(TAG, "@@@@@ onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
            sendCallback(-2, "service_disconnected", "service_disconnected");
        }
    }

    public void registerListener(PasswordVerifyListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        Logger.d(TAG, "@@@@@ registeOnPasswordInfoVerifyListener: " + listeners.size() + " @@@@@");
    }

    public void unregisterListener(PasswordVerifyListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
        Logger.d(TAG, "@@@@@ unRegistOnPasswordInfoVerifyListener.size(): " + listeners.size() + " @@@@@");
        // Disconnects the shared binder on every call, even if other listeners remain.
        ServiceBinder.getInstance().disconnect();
    }

    public void verifyPassword(int verifyType, String pkgName, Activity activity, CharSequence tips) {
        Logger.d(TAG, "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");
        // Returns without notifying listeners.
        if (!AccountUtils.isCallAllowed()) {
            VLog.d(TAG, "call verifyPasswordInfo to fast!!!!!");
            return;
        }
        // Becomes true only if startActivity did not throw. A failed launch or a null activity
        // just returns, with no listener callback and no onVerifyStarted.
        boolean result = false;
        if (isAccountSupported()) {
            if (activity != null) {
                Intent intent = new Intent();
                // verifyType 1 marks the launch as coming from an invalid token.
                if (verifyType == 1) {
                    intent.putExtra("from", "tokeninvalid");
                }
                if ("com.android.packageinstaller".equals(pkgName)) {
                    intent.putExtra("pkgName", pkgName);
                    // NO_HISTORY keeps the verify screen out of the back stack when the package
                    // installer is the caller.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }
                if (AccountUtils.needsNewTask(activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("verifyType", verifyType);
                // The verification screen gets the activity's toString as fromcontext.
                // sendCallback later stores the fromContext it receives under that same key.
                intent.putExtra("fromcontext", activity.toString());
                intent.putExtra("verifytips", tips);
                intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
                try {
                    activity.startActivity(intent);
                    result = true;
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
                if (result) {
                    ServiceBinder.getInstance().onVerifyStarted();
                    return;
                }
                return;
            }
            Logger.w(TAG, "@@@@@ verifyPasswordInfo error, password is null @@@@@");
            return;
        }
        // Only this branch notifies listeners synchronously from verifyPassword; stat -4 goes
        // through the posted path in sendCallback.
        sendCallback(-4, "帐户版本不支持", "帐户版本不支持");
    }

    public boolean isAccountSupported() {
        boolean result = AccountUtils.isAidlSupported();
        Logger.d(TAG, "supportaidl " + result);
        return result;
    }

    public final void sendCallback(final int stat, final String msg, final String fromContext) {
        Logger.d(TAG, "@@@@@ callBack, size: " + listeners.size() + " @@@@@");
        final HashMap<String, String> params = new HashMap<>();
        params.put("stat", String.valueOf(stat));
        // A null msg becomes the text "null"; fromContext is stored as given, even if null.
        params.put("msg", String.valueOf(msg));
        params.put("fromcontext", fromContext);
        if (stat == -1) {
            // stat -1 carries the account token; fetch it first when none is cached
            String token = AccountSession.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                // A one-shot listener that removes itself before handling the reply. The token
                // entry is empty when the reply text lacks the key; on a parse error the result is
                // sent without a token entry.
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
                            notifyAccountsChange(VerifyPwdManager.this, params, listeners);
                        } catch (JSONException e) {
                            notifyAccountsChange(VerifyPwdManager.this, params, listeners);
                        }
                    }
                });
                AccountMasker.getInstance().requestAccountInfo(false, null);
                // Returning here skips the main-thread post below, so listeners are told once,
                // from the one-shot listener.
                return;
            }
            params.put("vivotoken", token);
        }
        // The map is complete at this point; listeners are called from a task on the main thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyAccountsChange(VerifyPwdManager.this, params, listeners);
            }
        });
        Logger.d(TAG, "@@@@@ callBack, finish @@@@@");
    }

    /**
     * mapToJson runs once per listener, so each listener receives its own serialisation of the
     * same map; with no listeners nothing happens.
     */
    public static void notifyAccountsChange(VerifyPwdManager instance, HashMap<String, String> params, CopyOnWriteArrayList<PasswordVerifyListener> listeners) {
        if (listeners.size() > 0) {
            Iterator<PasswordVerifyListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onPasswordVerifyResult(AccountUtils.mapToJson(params).toString());
                Logger.i(TAG, "--------onAccountsChange----------");
            }
        }
    }
}
