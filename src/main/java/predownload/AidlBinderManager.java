/*
 * Binds to a remote download service over AIDL and passes its callbacks to registered listeners
 * through one shared instance. downloadApp and forwardToService first call checkBinder. It returns
 * true only when the binder is present; otherwise it may start binding through dealBindService and
 * bindService. When bindService fails, it opens a deep link and retries after 300 ms. On
 * connection, statusCallback is registered, and each of its events is passed to every listener.
 * startCount and isBinding are shared by all these paths, and unbind resets both.
 */
package predownload;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.vivo.apf.sdk.ApfSdkStringRes;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.AppExecutors;
import download.aidl.DownloadCallback;
import download.aidl.DownloadService;

/**
 * 用途:AIDL绑定服务。<br>
 */
public class AidlBinderManager {

    public DownloadService downloadService;
    /**
     * True while a bind is pending, so checkBinder returns false without starting another attempt.
     */
    public boolean isBinding;
    public Context context;
    public static AidlBinderManager instance;
    /**
     * Counts bind attempts. New attempts stop at 2, and checkBinder raises it to 3 to mark that it
     * has given up, after which it only shows a toast.
     */
    public int startCount = 0;
    /**
     * Every service callback iterates this list. Each loop works on a snapshot, so changing it
     * while a callback loops is safe.
     */
    public List<PackageStatusListener> listeners = new CopyOnWriteArrayList<PackageStatusListener>();

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {

            downloadService = DownloadService.DownloadServiceStub.asInterface(iBinder);
            if (downloadService != null) {
                VLog.i("AIDLBinderManager","onServiceConnected: success");
                // Resetting the counter gives a later disconnect two fresh rebind attempts.
                startCount = 0;
                isBinding = false;
                try {
                    if (statusCallback != null) {
                        downloadService.registerCallback(statusCallback);
                    }

                } catch (RemoteException e) {
                    dealBindService();
                    VLog.i("AIDLBinderManager","remote:" + e.toString());
                }
            } else {
                VLog.i("AIDLBinderManager","onServiceConnected:mDownLoadAIDL is null");
                dealBindService();
            }

        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            VLog.i("AIDLBinderManager","onServiceDisconnected: ");
            isBinding = false;
            downloadService = null;
            // The binder was just cleared and the counter was reset on connect, so dealBindService
            // can try to bind up to two more times.
            dealBindService();
        }
    };

    /**
     * Each service event is passed to listeners under a different name: onProgress to
     * onPackageStatusChanged, onSuccess to onDownloadProgress, onFailure to onPackageEvent, and
     * onStart to onQueryPackageStatus.
     */
    public final DownloadCallback.DownloadCallbackStub statusCallback = new DownloadCallback.DownloadCallbackStub() {
        @Override
        public void onProgress(String s) {
            VLog.d("AIDLBinderManager","onPackageStatusChanged:info = " + s);
            for(PackageStatusListener listener : listeners){
                listener.onPackageStatusChanged(s);
            }
        }

        @Override
        public void onSuccess(String s) {
            VLog.i("AIDLBinderManager","onUpdateDownloadProgress: " + s);
            for(PackageStatusListener listener : listeners){
                listener.onDownloadProgress(s);
            }
        }

        @Override
        public void onFailure(String s) {
            for(PackageStatusListener listener : listeners){
                listener.onPackageEvent(s);
            }
        }

        @Override
        public void onStart(String s) {
            VLog.d("AIDLBinderManager","onQueryPackageStatus:info = " + s);
            for(PackageStatusListener listener : listeners){
                listener.onQueryPackageStatus(s);
            }
        }
    };

    public AidlBinderManager(Context context) {
        // Holding the application context keeps the shared instance from holding an activity, and
        // makes the Application check below true when starting the deep link.
        this.context = context.getApplicationContext();
    }

    /**
     * Created once, lazily. The context passed on later calls is ignored.
     */
    public static synchronized AidlBinderManager getInstance(Context context) {
        if (instance == null) {
            instance = new AidlBinderManager(context);
        }
        return instance;
    }

    public boolean bindService() {
        VLog.i("AIDLBinderManager","bindService: mStartCount:" + startCount);
        isBinding = true;
        Intent intent = new Intent("com.vivo.client.download.RemoteDownloadService");
        // Android rejects implicit intents for binding a service, so the target package is set
        // explicitly.
        intent.setPackage("com.vivo.game");
        boolean isBind = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        VLog.d("AIDLBinderManager", "isBind " + isBind);
        // The counter is raised only after each delayed retry returns, so each retry sees the old
        // value. For example, from 0, failed retries keep scheduling until the counter reaches 2,
        // and the last failed call clears isBinding. The returned value reflects only this first
        // attempt.
        if (!isBind && startCount < 2) {
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.setData(Uri.parse("appgame://game.example/openjump?j_type=0"));
            if (context instanceof Application) {
                // Starting an activity from a non-activity context requires a new task.
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // The check avoids launching an intent that no activity can handle.
                if (context.getPackageManager().resolveActivity(openIntent, 0) != null) {
                    context.startActivity(openIntent);
                } else {
                    VLog.d("AIDLBinderManager","openByDeepLink failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindService();
                    startCount += 1;
                }
            }, 300);
        } else if (!isBind) {
            isBinding = false;
        }
        return isBind;
    }

    /**
     * Returns true only when the binder is present. Binding completes asynchronously, so the
     * caller's current request is dropped even when this call starts a bind that later succeeds.
     */
    public synchronized boolean checkBinder() {
        if (downloadService != null) {
            return true;
        }
        if (isBinding) {
            VLog.i("AIDLBinderManager","mIsBinding ");
            return false;
        } else {
            VLog.i("AIDLBinderManager","checkBinder: " + startCount);
            // At 2 the counter is raised to 3 without a toast, so the toast appears from the next
            // call onward.
            if (startCount == 2) {
                VLog.i("AIDLBinderManager","checkBinder: AIDL_BINDER_NULL");
                startCount += 1;
                return false;
            } else if (startCount < 2) {
                dealBindService();
            } else {
                AppExecutors.post(new Runnable() {
                    @Override
                    public void run() {
                        VLog.i("AIDLBinderManager","run: check Binder toast");
                        Toast.makeText(context, context.getString(ApfSdkStringRes.apf_sdk_vivo_game_dont_pull_text),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return false;
    }

    /**
     * Loops only while there is no binder and fewer than 2 attempts. Example: from 0, the first
     * failed bind raises the count to 1, and the second raises it to 2 and clears isBinding.
     */
    public void dealBindService() {
        VLog.i("AIDLBinderManager","dealBindService binder is Connection: " + isConnected());
        VLog.i("AIDLBinderManager","dealBindService mStartCount: " + startCount);
        //首先判断是否已经绑定服务（binder 不为空），如果没有则去绑定服务。
        while (downloadService == null && startCount < 2) {
            startCount += 1;
            boolean isBindService = bindService();
            VLog.i("AIDLBinderManager","dealBindService: bindReturn" + isBindService);
            if (isBindService) {
                // If the connection never arrives, isBinding is cleared after five seconds so
                // checkBinder can try again.
                AppExecutors.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBinding = false;
                    }
                }, 5000);
                break;
            } else {
                if (startCount == 2) {
                    isBinding = false;
                    VLog.i("AIDLBinderManager","uploadTrackEvent : AIDL_BIND_FAIL");
                }
            }
        }
    }

    public void downloadApp(String pkgName) {
        if (getInstance(context).checkBinder()) {
            try {
                // A disconnect can clear the binder between the check and the remote call.
                if (downloadService == null) {
                    return;
                }
                downloadService.downloadApp(pkgName);
            } catch (RemoteException e) {
                dealBindService();
                VLog.i("AIDLBinderManager",e.toString());
            }
        }
    }

    public void addListener(PackageStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PackageStatusListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return downloadService != null;
    }


    public void forwardToService(String pkgName) {
        if (getInstance(context).checkBinder()) {
            try {
                if (downloadService == null) {
                    return;
                }
                // Forwards the package name to the service's cancel call.
                downloadService.cancelDownload(pkgName);
            } catch (RemoteException e) {
                dealBindService();
                VLog.e("AIDLBinderManager",e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unbind() {
        try {
            // The callback is unregistered while the binder still exists, before the connection is
            // dropped.
            if (downloadService != null) {
                if (statusCallback != null) {
                    downloadService.unregisterCallback(statusCallback);
                }
            }
            VLog.i("AIDLBinderManager","unbindService: ");
            // unbindService throws if the connection is not bound; that exception is caught and
            // logged.
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            VLog.i("AIDLBinderManager",e.toString());
        } finally {
            // Resetting all three fields lets the next checkBinder start binding again with full
            // retries.
            downloadService = null;
            startCount = 0;
            isBinding = false;
        }
    }
}
