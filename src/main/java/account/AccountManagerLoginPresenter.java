/*
 * Singleton that passes system AccountManager updates on to AccountsUpdateListener callers.
 * register wraps each caller in an AccountsUpdatedListener and hands the wrapper to
 * AccountManager. The caller-to-wrapper map lets unregister find the same wrapper to remove, and
 * it stops a caller from being registered twice. Each wrapper reduces the account list to the
 * first account of the service type and calls back only on login and logout transitions.
 */
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

import app.account2.AccountsUpdateListener;
import core.AppContext;
import provider.AccountUpdateRegistry;
import util.Logger;

public class AccountManagerLoginPresenter implements AccountUpdateRegistry {
    public static volatile AccountManagerLoginPresenter instance;
    public AccountManager accountManager = AccountManager.get(AppContext.get().getApplicationContext());
    /**
     * Keys are the callers' listeners and values are the wrappers given to AccountManager. The
     * concurrent map allows register and unregister to run on different threads.
     */
    public ConcurrentHashMap<AccountsUpdateListener, OnAccountsUpdateListener> listeners = new ConcurrentHashMap<>();

    /**
     * Holds the last login seen by one caller. cachedAccounts is null until the first update, then
     * always holds zero or one account.
     */
    public class AccountsUpdatedListener implements OnAccountsUpdateListener {
        public Account[] cachedAccounts;
        public AccountsUpdateListener callback;
        public boolean notifyInitial;

        public AccountsUpdatedListener(boolean notifyInitial, AccountsUpdateListener callback) {
            this.notifyInitial = notifyInitial;
            this.callback = callback;
        }

        @Override
        public void onAccountsUpdated(Account[] accounts) {
            Logger.info("AMLoginPresenter", "onAccountsUpdated ...");
            Account currentLogin = null;
            for (Account ac : accounts) {
                if ("BBKOnLineService".equals(ac.type)) {
                    Logger.debug("AMLoginPresenter", "-------currentLogin Type is account-------");
                    currentLogin = ac;
                    break;
                }
            }
            Account[] toNotify = null;
            Account[] accountArr;
            // First update: the state is recorded, and the caller is notified only if
            // notifyInitial was requested. In that case an empty array is sent when nobody is
            // logged in.
            if (this.cachedAccounts == null) {
                if (currentLogin != null) {
                    accountArr = new Account[1];
                    accountArr[0] = currentLogin;
                    this.cachedAccounts = accountArr;
                } else {
                    this.cachedAccounts = new Account[0];
                }
                if (this.notifyInitial) {
                    toNotify = this.cachedAccounts;
                }
            } else if (this.cachedAccounts.length == 0) {
                if (currentLogin != null) {
                    accountArr = new Account[1];
                    accountArr[0] = currentLogin;
                    this.cachedAccounts = accountArr;
                    toNotify = this.cachedAccounts;
                }
            } else if (currentLogin == null) {
                this.cachedAccounts = new Account[0];
                toNotify = this.cachedAccounts;
            } else {
                accountArr = new Account[1];
                accountArr[0] = currentLogin;
                this.cachedAccounts = accountArr;
            }
            if (toNotify != null) {
                if (this.callback != null) {
                    this.callback.onAccountsUpdated(toNotify);
                }
            }
        }
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance fully visible to
     * other threads once it is published.
     */
    public static AccountManagerLoginPresenter getInstance() {
        if (instance == null) {
            synchronized (AccountManagerLoginPresenter.class) {
                if (instance == null) {
                    instance = new AccountManagerLoginPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(AccountsUpdateListener listener, boolean fireImmediately) {
        Logger.info("AMLoginPresenter", "registBBKAccountsUpdateListener");
        if (listener != null && !this.listeners.containsKey(listener)) {
            AccountsUpdatedListener target = new AccountsUpdatedListener(fireImmediately, listener);
            try {
                Logger.debug("AMLoginPresenter", "registBBKAccountsUpdateListener add AccountManager");
                // On API 26 and later, updates are limited to the service type, while older
                // releases report every account change and the wrapper filters them. The true
                // argument asks AccountManager to invoke the listener at once with the current
                // accounts, which drives the wrapper's first-update branch. A null handler
                // delivers callbacks on the main thread.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.accountManager.addOnAccountsUpdatedListener(target, null, true, new String[]{"BBKOnLineService"});
                } else {
                    this.accountManager.addOnAccountsUpdatedListener(target, null, true);
                }
            } catch (Exception e) {
                Logger.exception("AMLoginPresenter", "", e);
            }
            // The entry is stored even if registration threw, so a later register call for the
            // same caller is ignored.
            this.listeners.put(listener, target);
        }
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(AccountsUpdateListener listener) {
        Logger.info("AMLoginPresenter", "unRegistBBKAccountsUpdateListener");
        if (listener != null && this.listeners.containsKey(listener)) {
            try {
                Logger.debug("AMLoginPresenter", "unRegistBBKAccountsUpdateListener remove accountmanager");
                // The map entry is removed only after removeOnAccountsUpdatedListener returns
                // without throwing.
                this.accountManager.removeOnAccountsUpdatedListener(this.listeners.get(listener));
                this.listeners.remove(listener);
            } catch (Exception e) {
                Logger.exception("AMLoginPresenter", "", e);
            }
        }
    }
}
