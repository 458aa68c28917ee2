/* Stand-in for the vendor account SDK (not served by any registry): where listeners of device account changes register. */
package provider;

import app.account2.AccountsUpdateListener;

public interface AccountUpdateRegistry {
    void register(AccountsUpdateListener listener, boolean fireImmediately);

    void unRegistBBKAccountsUpdateListener(AccountsUpdateListener listener);
}
