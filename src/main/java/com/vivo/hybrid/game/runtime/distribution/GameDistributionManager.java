/*
 * Sends game install requests to GameDistributionService by Messenger and hands its replies to a
 * listener kept per package. Each request first registers this manager's reply Messenger for the
 * package and then asks for the install. Both messages wait in a pending list until the service is
 * bound, and the first request starts that binding. Replies arrive on the main thread. Readiness
 * is judged only by whether the cache storage holds the package.
 */
package com.vivo.hybrid.game.runtime.distribution;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.runtime.GameProviderManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.model.PreviewInfo;

import util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per game, the source of its latest install request and who waits for its install results.
 * The download itself is GameDistributionService's work: requests go to it by message, its results
 * come back to the game's listener.
 */
public class GameDistributionManager {
    /** A game whose package is installed and ready to run; any other game is APP_STATUS_NONE. */
    public static final int APP_STATUS_READY = 2;
    public static final int APP_STATUS_NONE = 0;
    /**
     * Built when the class loads, so the provider check in the constructor runs once.
     */
    private static final GameDistributionManager INSTANCE = new GameDistributionManager();
    /**
     * Holds the last non-null source given for each package; a null source in scheduleInstall
     * keeps the earlier one.
     */
    private final Map<String, Source> mInstallSources = new ConcurrentHashMap<>();
    private final Map<String, InstallStatusListener> mListeners = new ConcurrentHashMap<>();

    public interface InstallStatusListener {
        void onInstallResult(String packageName, int statusCode, int errorCode);

        void onPreviewInfo(String packageName, PreviewInfo previewInfo);
    }

    /** The service fetches packages through the platform's package provider. */
    private GameDistributionManager() {
        if (GameProviderManager.getDefault().getProvider("gamePackage") == null) {
            GameProviderManager.getDefault().addProvider("gamePackage", new GameVivoDistributionProvider());
        }
    }

    public static GameDistributionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Messages sent before the service connects wait here. sendToService and the connection
     * callbacks share this object's lock, so no message can be added after the flush and left
     * behind.
     */
    private final List<Message> mPending = new ArrayList<>();
    public Messenger mService;
    public boolean mBinding;
    private final Messenger mReplyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Install results (what 1) carry their Bundle as obj, and preview info (what 2)
            // carries it as the message data. The class loader has to be set before reading, so
            // that the PreviewInfo parcelable can be rebuilt.
            Bundle data = msg.what == 1 ? (Bundle) msg.obj : msg.getData();
            data.setClassLoader(PreviewInfo.class.getClassLoader());
            String pkg = data.getString(GameDistributionService.EXTRA_APP);
            // A reply with no package, or for a package with no listener, is dropped.
            InstallStatusListener listener = pkg == null ? null : mListeners.get(pkg);
            if (listener == null) {
                return;
            }
            if (msg.what == 1) {
                listener.onInstallResult(pkg, data.getInt("statusCode"), data.getInt("errorCode"));
            } else if (msg.what == 2) {
                listener.onPreviewInfo(pkg, (PreviewInfo) data.getParcelable("previewInfo"));
            }
        }
    });
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (GameDistributionManager.this) {
                mService = new Messenger(service);
                // Flushes in arrival order, so each package's set-listener message reaches the
                // service before its install request.
                for (Message message : mPending) {
                    send(message);
                }
                mPending.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (GameDistributionManager.this) {
                // Clearing both lets the next sendToService queue its message and bind again.
                mService = null;
                mBinding = false;
            }
        }
    };

    public void scheduleInstall(String pkg, Source source, boolean isBackground) {
        if (source != null) {
            mInstallSources.put(pkg, source);
        }
        Bundle data = new Bundle();
        data.putString(GameDistributionService.EXTRA_APP, pkg);
        data.putBoolean(GameDistributionService.EXTRA_IS_BACKGROUND, isBackground);
        // Both messages carry the same Bundle. The listener message goes first and carries
        // replyTo, so the service knows where to send the results for pkg.
        Message listen = Message.obtain(null, GameDistributionService.MSG_SET_LISTENER, data);
        listen.replyTo = mReplyTo;
        sendToService(listen);
        sendToService(Message.obtain(null, GameDistributionService.MSG_SCHEDULE_INSTALL, data));
    }

    /** Binds the service on the first message. */
    private synchronized void sendToService(Message message) {
        if (mService != null) {
            send(message);
            return;
        }
        mPending.add(message);
        if (!mBinding) {
            Context context = RuntimeApplicationDelegate.getInstance().getContext();
            // mBinding holds what bindService returned. While it is true, later messages only
            // queue; if it returned false, the next message tries to bind again.
            mBinding = context.bindService(new Intent(context, GameDistributionService.class), mConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    private void send(Message message) {
        try {
            mService.send(message);
        } catch (RemoteException e) {
            Logger.error("GameDistributionManager", "install request lost", e);
        }
    }

    public boolean isAppReady(String pkg) {
        return getAppStatus(pkg) == APP_STATUS_READY;
    }

    public int getAppStatus(String pkg) {
        CacheStorage storage = CacheStorage.getInstance(RuntimeApplicationDelegate.getInstance().getContext());
        // Ready means only that the cache storage holds an entry for pkg.
        return storage.getCache(pkg) != null ? APP_STATUS_READY : APP_STATUS_NONE;
    }

    /** A null listener stops the results for pkg. */
    public void setInstallStatusListener(String pkg, InstallStatusListener listener) {
        if (listener == null) {
            mListeners.remove(pkg);
        } else {
            mListeners.put(pkg, listener);
        }
    }

    public Source getInstallSource(String pkg) {
        return mInstallSources.get(pkg);
    }

    /** The server's settings aren't fetched in this build. */
    public ServerSettings getServerSettings(String pkg) {
        return null;
    }
}
