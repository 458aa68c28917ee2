/*
 * Hands out one shared instance of each account SDK manager, created lazily under the class lock,
 * and answers small capability checks from AccountUtils. The info, custom-verify and password
 * managers are stored in their own classes' static sInstance fields, so code reading those fields
 * sees what these getters created. The accounts-change manager is kept here instead. The network
 * check and the preference writer do not depend on the account app.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmerel.account.base.OnAccountsChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

import core.AppContext;
import util.AccountUtils;

/**
 * Entry to the account SDK's managers, each made once on first use, and the SDK's small checks.
 * The managers talk to the account app's service; without that app (util.AccountUtils) the checks
 * answer not supported and not verified.
 */
public final class AccountMasker {
    private static AccountsChangeManager accountsChangeManager;

    private AccountMasker() {
    }

    /**
     * Synchronized so that two first callers cannot each create a manager, with one overwriting
     * the other.
     */
    public static synchronized AccountInfoManager getInstance() {
        if (AccountInfoManager.sInstance == null) {
            AccountInfoManager.sInstance = new AccountInfoManager();
        }
        return AccountInfoManager.sInstance;
    }

    public static AccountInfoManager getAccountInfoRemoteManager() {
        return getInstance();
    }

    public static synchronized CustomVerifyManager getCustomVerifyManager() {
        if (CustomVerifyManager.sInstance == null) {
            CustomVerifyManager.sInstance = new CustomVerifyManager();
        }
        return CustomVerifyManager.sInstance;
    }

    public static synchronized VerifyPwdManager getPasswordVerifyManager() {
        if (VerifyPwdManager.sInstance == null) {
            VerifyPwdManager.sInstance = new VerifyPwdManager();
        }
        return VerifyPwdManager.sInstance;
    }

    public static synchronized AccountsChangeManager getAccountsChangeManager() {
        if (accountsChangeManager == null) {
            accountsChangeManager = new AccountsChangeManager();
        }
        return accountsChangeManager;
    }

    public static boolean isSupported(Context context) {
        return AccountUtils.isAidlSupported();
    }

    /**
     * The checks run in short-circuit order, so when the service is unavailable the password
     * manager is never created.
     */
    public static boolean checkAccountVerified(Activity activity, boolean showDialog) {
        return AccountUtils.isAidlSupported() && getPasswordVerifyManager().isAccountSupported();
    }

    public static boolean isReportAllowed() {
        return AccountUtils.isNewAccountVersion();
    }

    /**
     * A missing connectivity service and the lack of an active network both give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void putLong(String key, long value) {
        // Writes into a private preferences file; apply() returns before the write reaches disk.
        AppContext.get().getSharedPreferences("accountSdk_shared_info", 0).edit().putLong(key, value).apply();
    }

    /** Listeners told when the account app reports a sign-in change. */
    public static final class AccountsChangeManager {
        /**
         * A copy-on-write list, so code iterating the listeners sees a snapshot, and a listener
         * may unregister during that iteration.
         */
        public final CopyOnWriteArrayList<OnAccountsChangeListener> listeners = new CopyOnWriteArrayList<>();

        /**
         * Null listeners and listeners already registered are ignored.
         */
        public void registerOnAccountsChangeListeners(OnAccountsChangeListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        /**
         * Removing a listener that was never registered changes nothing.
         */
        public void unRegisterOnAccountsChangeListeners(OnAccountsChangeListener listener) {
            listeners.remove(listener);
        }
    }
}
