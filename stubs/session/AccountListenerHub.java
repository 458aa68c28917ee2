/*
 * Stand-in for the vendor account SDK (not served by any registry): registers listeners of device
 * account changes. The account app is not on this machine, so they go to the SDK's error
 * registry, which never reports a change.
 */
package session;

import account.AccountLoginErrorProvider;
import app.account2.AccountsUpdateListener;
import provider.AccountUpdateRegistry;

public final class AccountListenerHub {
    private static final AccountListenerHub INSTANCE = new AccountListenerHub();
    private final AccountUpdateRegistry registry = new AccountLoginErrorProvider();

    public static AccountListenerHub getInstance() {
        return INSTANCE;
    }

    public void registerListener(AccountsUpdateListener listener, boolean fireImmediately) {
        registry.register(listener, fireImmediately);
    }

    public void unRegistBBKAccountsUpdateListener(AccountsUpdateListener listener) {
        registry.unRegistBBKAccountsUpdateListener(listener);
    }
}
