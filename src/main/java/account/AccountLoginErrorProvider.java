/*
 * Stands in as the account-update registry: register and unregister only write a debug log, so
 * listeners are never stored or notified.
 */
package account;

import provider.AccountUpdateRegistry;
import app.account2.AccountsUpdateListener;
import util.Logger;

/**
 * 简单的空实现
 */
public class AccountLoginErrorProvider implements AccountUpdateRegistry {

    @Override
    public void register(AccountsUpdateListener accountsUpdateListener, boolean fireImmediately) {
        Logger.d("AccountLoginErrorImp", "registBBKAccountsUpdateListener()");
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(AccountsUpdateListener accountsUpdateListener) {
        Logger.d("AccountLoginErrorImp", "unRegistBBKAccountsUpdateListener()");
    }

}
