/*
 * Requests user information from the service, stores a successful reply in AccountInfoStore and
 * passes either the whole reply or only the requested keys to the callback, depending on
 * operationType.
 */
package app.command;

import android.os.Bundle;

import app.account2.AccountResponseCallback;
import app.account2.AccountResponse;
import data.AccountInfoStore;

public class UserInfoCommand extends BaseCommand {

    public int baseInfoCategory;
    public int extendInfoCategory;
    public int operationType;
    public String[] extendInfoKeys;
    public AccountResponseCallback callback;
    public boolean isImmediately;
    public String scene;
    public String clientId;

    public UserInfoCommand(String clientId, String scene, int baseInfoCategory, int extendInfoCategory, int operationType,
                           String[] extendInfoKeys, boolean isImmediately, AccountResponseCallback callback) {
        this.clientId = clientId;
        this.scene = scene;
        this.baseInfoCategory = baseInfoCategory;
        this.extendInfoCategory = extendInfoCategory;
        this.operationType = operationType;
        this.extendInfoKeys = extendInfoKeys;
        this.isImmediately = isImmediately;
        this.callback = callback;
    }

    /**
     * The three int settings are sent as strings and isImmediately as a boolean; extendInfoKeys
     * are not sent.
     */
    @Override
    public void appendParams(Bundle params) {
        params.putString("clientId", clientId);
        params.putString("scene", scene);
        params.putString("baseInfoCategory", String.valueOf(baseInfoCategory));
        params.putString("extendInfoCategory", String.valueOf(extendInfoCategory));
        params.putString("operationType", String.valueOf(operationType));
        params.putBoolean("isImmediately", isImmediately);
    }

    @Override
    public void onResult(String commandId, Bundle result) {
        // The default of -1 makes a reply without "stat" a failure, so nothing is stored.
        int stat = result.getInt("stat", -1);
        String msg = result.getString("msg");
        if (stat == 0) {
            // Storing happens before the callback check, so the store is updated even when no
            // callback was given.
            AccountInfoStore.getInstance().putAll(result);
        }

        if (callback == null) {
            return;
        }
        // operation type 0 returns everything, 1 only the requested keys
        if (operationType == 0) {
            callback.onResult(new AccountResponse(stat, msg), result);
        } else if (extendInfoKeys == null || extendInfoKeys.length == 0) {
            return;
        } else {
            if (operationType != 1) {
                return;
            }
            // An empty reply also means no callback, even when stat reports a failure.
            if (result.isEmpty()) {
                return;
            }
            Bundle data = new Bundle();
            // Each requested key is copied as a string; a missing or non-string value becomes
            // null. Example: keys {"a","b"} with a reply holding only a="x" give a="x" and b=null.
            for (String key : extendInfoKeys) {
                data.putString(key, result.getString(key));
            }
            callback.onResult(new AccountResponse(stat, msg), data);
        }

    }

    @Override
    public String getCommandType() {
        return "getUserInfo";
    }
}
