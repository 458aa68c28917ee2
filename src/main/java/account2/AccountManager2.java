package account2;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;

import com.vivo.minigamecenter.core.base.BaseApplication;

import app.account2.AccountsUpdateListener;
import app.util5.TouristModeManager;
import config.BuildConfigProvider;
import login.LoginCallback;
import login.LoginService;
import login.LoginServiceHolder;
import minigame.account.MiniGameAccount;

/**
 * AccountManager2 is a singleton object for global account management.
 */
public class AccountManager2 {
    // Instance lock
    public static final byte[] lock = new byte[0];
    /**
     * Created lazily by getInstance under lock. It stays null until the user agreement is cached.
     */
    public static volatile AccountManager2 instance = null;

    // Listener for login result callback
    public LoginCallback listener = null;
    // Flag for whether it will login in background
    public boolean enabled = true;
    // The service login provider
    public LoginService provider;

    /**
     * On device account changed listener
     */
    public AccountsUpdateListener accountsListener = new AccountsUpdateListener() {
        // If the user is logged in, a device account change starts a new login with the
        // application context. Otherwise the current listener, if any, gets onAccountChanged with
        // an empty string.
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            if (MiniGameAccount.INSTANCE.isLoggedIn()) {
                provider.loginIn(BaseApplication.Companion.getAppContext());
            } else if (listener != null) {
                listener.onFailure("");
            }
        }
    };

    /**
     * Instantiates a new Account manager 2.
     */
    public AccountManager2() {
        // Only the store and builtin channels use LoginImpl and watch device accounts. The common
        // channel uses the shared service, and any other channel leaves provider null.
        String channel = BuildConfigProvider.INSTANCE.getConfigService().getBuildConfig2();
        if ("store".equals(channel) || "builtin".equals(channel)) {
            provider = new LoginImpl();
            MiniGameAccount.INSTANCE.registerBBKAccountsUpdateListener(accountsListener);
        } else if ("common".equals(channel)) {
            provider = LoginServiceHolder.INSTANCE.getService();
        }
    }

    /**
     * Return a singleton instance
     *
     * @return instance the account manager
     */
    public static AccountManager2 getInstance() {
        // Returns null until the agreement is cached, so every caller must handle null.
        if (!TouristModeManager.INSTANCE.isAgreedCached()) {
            return null;
        }

        // The first check is a fast path without the lock. The synchronized block makes sure only
        // one instance is built.
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new AccountManager2();
            }
        }
        return instance;
    }

    /**
     * Starts login unless already logged in; when logged in and not forced, notifies the listener.
     *
     * @param context   the context used to start login
     * @param forceSync true to start login even when logged in
     */
    public void sync(Context context, Boolean forceSync) {
        // Before the agreement this returns without calling reset, so enabled and listener carry
        // over to a later call.
        if (!TouristModeManager.INSTANCE.isAgreedCached()) {
            return;
        }
        // forceSync is unboxed only when the user is logged in, and a null value in that case
        // throws.
        if (!isLogin() || forceSync) { // Check is logged in
            provider.setLoginInBack(enabled);
            provider.setLoginResult(listener);
            provider.loginIn(context); // Start login action
        } else if (listener != null) { // notify callback when is logged in
            listener.onSuccess();
        }
        // The settings apply to one call only. enabled returns to true and the listener is
        // dropped, so set both again before each sync.
        reset(); // Reset param
    }

    /**
     * Return LoginService
     *
     * @return provider
     */
    public LoginService getProvider() {
        return provider;
    }

    /**
     * Is logged in.
     *
     * @return true if is login
     */
    public final boolean isLogin() {
        return LoginState.INSTANCE.isLoggedIn();
    }

    public final void reset() {
        enabled = true;
        listener = null;
    }

    /**
     * Sets enabled.
     *
     * @param enabled the enabled, true to login in background silently
     * @return this class
     */
    public AccountManager2 setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Sets listener.
     *
     * @param listener the listener to handle login result
     * @return this class
     */
    public AccountManager2 setListener(LoginCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * login
     *
     * @param activity the activity
     */
    public void login(Activity activity) {
        MiniGameAccount.INSTANCE.openGame(activity.getPackageName(), activity);
    }

}
