/*
 * Stand-in for the vendor account SDK's binder to the account app's service (not served by any
 * registry). It binds the account app (util.AccountUtils.ACCOUNT_APP); when the app is missing,
 * as on this machine, the bind fails and the listeners are told the service is gone.
 */
package app.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CopyOnWriteArrayList;

import core.AppContext;
import util.AccountUtils;

public final class ServiceBinder {
    private static final ServiceBinder INSTANCE = new ServiceBinder();
    public final String tag = "ServiceBinder";
    private final CopyOnWriteArrayList<AccountEventListener> listeners = new CopyOnWriteArrayList<>();
    public Intent intent;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            notifyDisconnected();
        }
    };

    public static ServiceBinder getInstance() {
        return INSTANCE;
    }

    public void registerListener(AccountEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Intent createIntent() {
        return new Intent("com.evmerel.account.AccountService").setPackage(AccountUtils.ACCOUNT_APP);
    }

    public boolean isBound() {
        return bound;
    }

    public synchronized void bindService(Intent intent) {
        Context context = AppContext.getContext();
        if (bound || context == null) {
            return;
        }
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            notifyDisconnected();
        }
    }

    public void connect() {
        bindService(intent = createIntent());
    }

    public synchronized void disconnect() {
        if (bound) {
            AppContext.getContext().unbindService(connection);
            bound = false;
        }
    }

    public void releaseIfIdle() {
        for (AccountEventListener l : listeners) {
            if (l.getListenerCount() > 0) {
                return;
            }
        }
        disconnect();
    }

    public void onVerifyStarted() {
    }

    private void notifyDisconnected() {
        for (AccountEventListener l : listeners) {
            l.onServiceDisconnected();
        }
    }
}
