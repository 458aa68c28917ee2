/*
 * Watches an account content URI and, on each change, maps the session's login state to 1 (logged
 * in) or -1 (not logged in) and compares it with the presenter's lastLoginState. Only a change in
 * that state is passed on. The new value is stored, and then each listener in the presenter's list
 * receives a one-element Account array built from the current user name. The observer keeps no
 * state of its own; it reads and writes the presenter's fields directly.
 */
package account;

import android.accounts.Account;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Iterator;

import app.account2.AccountsUpdateListener;
import app.account2.BbkAccountManager;
import session.AccountSession;
import util.Logger;

public class AccountDbObserver extends ContentObserver {
    public final AccountProviderLoginPresenter presenter;

    public AccountDbObserver(AccountProviderLoginPresenter presenter, Handler handler) {
        super(handler);
        this.presenter = presenter;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The state starts at 1 and is flipped to -1 when the session is not logged in. The
        // presenter's initial value of 0 matches neither, so the first change after registration
        // always gets past the comparison below.
        int i = 1;
        super.onChange(selfChange);
        Logger.info("AccountProviderLoginPresenter", "onAccountsUpdated ...");
        if (!AccountSession.getInstance().isLogin()) {
            i = -1;
        }
        int currentLoginState = i;
        Logger.debug("AccountProviderLoginPresenter", "last login state is: " + this.presenter.lastLoginState.get() + ",current login state is " + currentLoginState);
        if (this.presenter.lastLoginState.get() == currentLoginState) {
            Logger.debug("AccountProviderLoginPresenter", currentLoginState == 1 ? "lastLogin is Login && currentAccount is login,do not call back" : "lastLogin is logoff && currentAccount is null,do not call back");
            return;
        }
        // The new state is stored before the user name check. So a transition that meets an empty
        // name is still consumed: a later change with the same state returns early, and listeners
        // never hear of it.
        this.presenter.lastLoginState.set(currentLoginState);
        Logger.debug("AccountProviderLoginPresenter", "mListeners size is: " + this.presenter.listeners.size());
        String accountName = BbkAccountManager.getInstance().getUserName();
        if (TextUtils.isEmpty(accountName)) {
            Logger.debug("AccountProviderLoginPresenter", "userName is empty,do not call back!");
            return;
        }
        Account[] accountArr = new Account[]{new Account(accountName, "BBKOnLineService")};
        // The list is a CopyOnWriteArrayList, so this iterator walks a snapshot, and listeners
        // added or removed during a callback do not disturb the loop.
        Iterator<AccountsUpdateListener> it = this.presenter.listeners.iterator();
        while (it.hasNext()) {
            AccountsUpdateListener listener = it.next();
            Logger.debug("AccountProviderLoginPresenter", "----------------accountUpdateListener---------");
            listener.onAccountsUpdated(accountArr);
        }
    }
}
