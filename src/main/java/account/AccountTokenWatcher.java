/*
 * Watches system account changes and tells registered listeners whether a "validateToken" value is
 * present for the "BBKOnLineService" account. The first registration attaches this object to
 * AccountManager, and removing the last listener detaches it. On each update the token is read
 * through AccountInfoNonSysApp and compared with pwdState and lastToken. Listeners are notified
 * only when something changed.
 */
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import core.AppContext;
import observer.TokenObserver;
import app.account2.TokenUpdateListener;
import util.Logger;

/**
 * 监听账号变化，并通知validateToken状态
 */
public class AccountTokenWatcher implements OnAccountsUpdateListener, TokenObserver {
    public static volatile AccountTokenWatcher instance;
    /**
     * Copy-on-write, so listeners can register or unregister while a notification loop is
     * iterating without errors. The loop sees a snapshot.
     */
    public CopyOnWriteArrayList<TokenUpdateListener> listeners = new CopyOnWriteArrayList();
    /**
     * 0：初始值
     * -1：validateToken为空
     * 1：validateToken存在
     */
    public AtomicInteger pwdState = new AtomicInteger(0);
    /**
     * Only replaced when a non-empty token is seen. An empty token changes pwdState but keeps the
     * previous value here.
     */
    public AtomicReference<String> lastToken = new AtomicReference<>("");

    public static AccountTokenWatcher getInstance() {
        if (instance == null) {
            synchronized (AccountTokenWatcher.class) {
                if (instance == null) {
                    instance = new AccountTokenWatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAccountsUpdated(final Account[] accounts) {
        Logger.d("ValidateVivoToeknUpdatePresenter", "onAccountsUpdated ...");

        // Only the first account of the service type is considered. Its token comes from
        // AccountInfoNonSysApp's stored bundle, not from the Account passed in.
        Account account = null;
        String validateToken = "";
        int length = accounts.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Account account2 = accounts[i];
            if ("BBKOnLineService".equals(account2.type)) {
                Logger.i("ValidateVivoToeknUpdatePresenter", "-------currentLogin Type is account-------");
                String accountInfo = AccountInfoNonSysApp.getInstance().getAccountInfo("validateToken");
                account = account2;
                validateToken = accountInfo;
                break;
            }
            i++;
        }
        // With no matching account, for example after logout, nothing changes and no listener is
        // called.
        if (account == null) {
            return;
        }

        int state = TextUtils.isEmpty(validateToken) ? -1 : 1;
        Logger.i("ValidateVivoToeknUpdatePresenter", "LastPwdState state is: " + this.pwdState.get() + "currentPwdState :" + state);
        // 状态与token均未变化，则直接返回不处理
        if (this.pwdState.get() != 0 && this.pwdState.get() == state && TextUtils.equals(this.lastToken.get(), validateToken)) {
            return;
        }

        if (TextUtils.isEmpty(validateToken)) {
            this.pwdState.set(-1);
        } else {
            this.pwdState.set(1);
            this.lastToken.set(validateToken);
        }

        Logger.i("ValidateVivoToeknUpdatePresenter", "mListeners size is: " + this.listeners.size());
        // 通知所有监听者
        for (final TokenUpdateListener accountUpdateListener : this.listeners) {
            Logger.i("ValidateVivoToeknUpdatePresenter", "----------------accountUpdateListener---------");
            // Listeners receive true when a non-empty token exists, otherwise false. The
            // notification runs on the thread AccountManager uses for callbacks.
            accountUpdateListener.onTokenUpdate(!TextUtils.isEmpty(validateToken));
        }
    }

    @Override
    public void registerTokenUpdateListener(TokenUpdateListener tokenUpdateListener) {
        Logger.d("ValidateVivoToeknUpdatePresenter", "registerTokenUpdateListener");
        // The system listener is attached only when the list is empty, before adding. A null
        // listener can still trigger this attach. On API 26 and above the updates are filtered to
        // the service account type. With no handler, callbacks arrive on the main thread, and
        // false means no initial callback is sent.
        if (this.listeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AppContext.getContext());
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    accountManager.addOnAccountsUpdatedListener(this, null, false, new String[]{"BBKOnLineService"});
                } else {
                    accountManager.addOnAccountsUpdatedListener(this, null, false);
                }
            } catch (Exception e) {
                Logger.e("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }

        // Null and duplicate listeners are ignored.
        if (tokenUpdateListener != null && !this.listeners.contains(tokenUpdateListener)) {
            this.listeners.add(tokenUpdateListener);
        }
    }

    @Override
    public void unRegisterTokenUpdateListener(TokenUpdateListener tokenUpdateListener) {
        Logger.d("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener");

        if (tokenUpdateListener != null) {
            this.listeners.remove(tokenUpdateListener);
        }
        // Detaches from AccountManager once no listeners remain. The removal throws
        // IllegalArgumentException when this object was never attached; that is caught and logged
        // as a warning.
        if (this.listeners.size() == 0) {
            AccountManager accountManager = AccountManager.get(AppContext.getContext());
            try {
                Logger.i("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener remove accountmanager");
                accountManager.removeOnAccountsUpdatedListener(this);
            } catch (Exception e) {
                Logger.w("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
    }

}
