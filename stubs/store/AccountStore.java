/*
 * Stand-in for the vendor account SDK (not served by any registry): the first device account of a
 * type as a bundle of the user data that the SDK reads from it; empty without such an account.
 */
package store;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

public class AccountStore {
    private static final String[] KEYS = {"openid", "uuid", "regionCode", "vivotoken", "vivoToken", "validateToken",
            "name", "phonenum", "email", "encryptPhone", "encryptEmail", "sk", "accountNameType"};
    private final Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    public Bundle getBundle(String accountType) {
        Bundle bundle = new Bundle();
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(accountType);
        if (accounts.length > 0) {
            for (String key : KEYS) {
                String value = manager.getUserData(accounts[0], key);
                if (value != null) {
                    bundle.putString(key, value);
                }
            }
        }
        return bundle;
    }
}
