/*
 * Holds one process-wide binding to the remote download service and queues ConnectCallbacks until
 * the bind completes. connectService answers at once when the interface is already set. Otherwise
 * it queues the callback and starts a bind at most once per retry interval, and notifyConnect
 * drains the queue with 1/success or 2/connect_fail. onServiceConnected sets the interface and
 * notifies the queue, while onServiceDisconnected only clears it.
 */
package app.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Vector;

import api.ConnectCallback;
import remote.IServiceInterface;
import util.ConnectionStateTracker;
import util.Logger;

public class DownloadServiceConnection implements ServiceConnection {
    /**
     * It is volatile so that the unsynchronized getService sees the value set in
     * onServiceConnected or onServiceDisconnected.
     */
    public volatile IServiceInterface service;

    public Vector<ConnectCallback> pendingCallbacks = new Vector<>();
    /**
     * A call within this many seconds of the last bind attempt only queues its callback. For
     * example, calls at 0 s and 4 s start one bind, and a call at 11 s starts another.
     */
    public int retryIntervalSeconds = 10;
    public long lastConnectTime = 0;

    public static DownloadServiceConnection getInstance() {
        return SingletonHolder.getInstance();
    }

    public synchronized void connectService(Context context, ConnectCallback connectCallback) {
        if (service != null) {
            // 已经连接上
            if (connectCallback != null) {
                connectCallback.onConnectResult(1, "success");
            }
            return;
        }
        // 加入未完成队列
        if (connectCallback != null) {
            pendingCallbacks.add(connectCallback);
        }
        long nowConnectTime = System.currentTimeMillis();
        // A lastConnectTime of 0 means no attempt yet or the last bind connected, since
        // onServiceConnected resets it; a later disconnect can then rebind at once.
        if (lastConnectTime == 0 || Math.abs(nowConnectTime - lastConnectTime) > (retryIntervalSeconds * 1000L)) {
            lastConnectTime = nowConnectTime;
            try {
                // Unbinds any earlier binding first; the exception thrown when this connection was
                // never bound is logged and ignored.
                context.unbindService(this);
            } catch (Exception e) {
                Logger.error("DownloadServiceConnection", "connectService unbindService", e);
            }
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
            intent.setPackage("com.evmerel.appstore");
            // When bindService returns false the queued callbacks get failure at once; otherwise
            // they wait for onServiceConnected.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                notifyConnect(false);
            }
        }
    }

    public final synchronized void notifyConnect(boolean success) {
        try {
            for (ConnectCallback connection : pendingCallbacks) {
                if (connection != null) {
                    try {
                        connection.onConnectResult(success ? 1 : 2, success ? "success" : "connect_fail");
                    } catch (Exception e) {
                        Logger.error("DownloadServiceConnection", "notifyConnect callback", e);
                    }
                }
            }
            // Clearing after the loop means each queued callback is notified once per
            // notifyConnect.
            pendingCallbacks.clear(); 
        } catch (Exception e) {
            Logger.error("DownloadServiceConnection", "notifyConnect", e);
        }
    }

    public IServiceInterface getService() {
        return service;
    }

    public synchronized boolean isServiceConnected() {
        boolean connected = service != null;
        Logger.debug("DownloadServiceConnection", "serviceConnected connected:" + connected);
        return connected;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.info("DownloadServiceConnection", "onServiceConnected");
        lastConnectTime = 0;
        service = IServiceInterface.Stub.asInterface(binder);
        notifyConnect(service != null);
        ConnectionStateTracker.getInstance().onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.info("DownloadServiceConnection", "onServiceDisconnected");
        service = null;
        ConnectionStateTracker.getInstance().onServiceDisconnected();
    }

    public static class SingletonHolder {
        public static final DownloadServiceConnection INSTANCE = new DownloadServiceConnection();

        public static DownloadServiceConnection getInstance() {
            return INSTANCE;
        }
    }
}
