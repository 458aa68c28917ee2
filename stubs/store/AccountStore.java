/* Stand-in for the vendor account SDK (not served by any registry): the device account of a type, as a bundle (its name under "name"); empty without one. */
package store;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

public class AccountStore {
    private final Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    public Bundle getBundle(String accountType) {
        Bundle bundle = new Bundle();
        Account[] accounts = AccountManager.get(context).getAccountsByType(accountType);
        if (accounts.length > 0) {
            bundle.putString("name", accounts[0].name);
        }
        return bundle;
    }
}
