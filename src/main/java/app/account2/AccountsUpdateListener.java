package app.account2;

import android.accounts.Account;

/**
 * The SDK also registers one internally at init to clear the cache on logout.
 */
public interface AccountsUpdateListener {
    /**
     * Called when the set of accounts has changed.
     *
     * @param accounts The current accounts
     */
    void onAccountsUpdated(Account[] accounts);
}
