/*
 * Keeps a process-wide singleton holding the account update listeners, the last login state seen,
 * and at most one content observer. register picks the content URI by account version, creates and
 * registers the observer on first use, and adds the listener. unRegistBBKAccountsUpdateListener
 * removes the listener and unregisters the observer once the list is empty. Both run under the
 * instance lock, so the observer is created and torn down together with the list, while
 * AccountDbObserver reads lastLoginState and listeners directly when the watched data changes.
 */
package account;

import android.net.Uri;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.account2.AccountsUpdateListener;
import core.AppContext;
import data.AccountLoginUri;
import data.AccountUri;
import provider.AccountUpdateRegistry;
import util.AccountUtils;
import util.Logger;

public class AccountProviderLoginPresenter implements AccountUpdateRegistry {
    public static volatile AccountProviderLoginPresenter instance;
    public CopyOnWriteArrayList<AccountsUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * 0 means no state has been seen yet; the observer stores 1 for logged in and -1 for logged
     * out.
     */
    public AtomicInteger lastLoginState = new AtomicInteger(0);
    private AccountDbObserver dbObserver;

    /**
     * Double-checked locking on the volatile field. The lock taken is the
     * AccountManagerLoginPresenter class object, not this class.
     */
    public static AccountProviderLoginPresenter getInstance() {
        if (instance == null) {
            synchronized (AccountManagerLoginPresenter.class) {
                if (instance == null) {
                    instance = new AccountProviderLoginPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(AccountsUpdateListener listener, boolean fireImmediately) {
        Logger.info("AccountProviderLoginPresenter", "registBBKAccountsUpdateListener");
        Logger.info("AccountProviderLoginPresenter", "registerDbListener");
        Uri uri = AccountUri.CONTENT_URI;
        if (AccountUtils.isNewAccountVersion()) {
            uri = AccountLoginUri.CONTENT_URI;
        }
        // A single observer is registered and kept while the presenter has listeners.
        // It shares this presenter's lastLoginState and listener list.
        synchronized (this) {
            if (this.dbObserver == null) {
                // With a null Handler, onChange runs on the thread that delivers the notification
                // instead of being posted to a looper.
                this.dbObserver = new AccountDbObserver(this, null);
                // notifyForDescendants is false, so only changes to exactly this URI trigger the
                // observer. The URI is fixed at creation; later register calls reuse the existing
                // observer whatever the version check returns.
                AppContext.get().getContentResolver().registerContentObserver(uri, false, this.dbObserver);
            }
            // Null and duplicate listeners are ignored. A newly added listener hears nothing until
            // the next change in login state.
            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    @Override
    public void unRegistBBKAccountsUpdateListener(AccountsUpdateListener listener) {
        Logger.info("AccountProviderLoginPresenter", "unRegistBBKAccountsUpdateListener");
        synchronized (this) {
            if (listener != null) {
                this.listeners.remove(listener);
            }
            // The observer is dropped whenever the list is empty, even if this call passed null or
            // a listener that was not registered. A later register creates a fresh observer, but
            // lastLoginState keeps its last value.
            if (this.listeners.isEmpty() && this.dbObserver != null) {
                AppContext.get().getContentResolver().unregisterContentObserver(this.dbObserver);
                this.dbObserver = null;
            }
        }
    }
}
