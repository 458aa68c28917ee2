/*
 * Implements DownloadRequest by forwarding download, query and callback-registration calls to a
 * remote service reached through the shared DownloadServiceConnection singleton. Each public entry
 * point either posts its work to the given Handler or runs it inline. The internal method then
 * checks whether the service is bound: if so it calls the remote interface at once, otherwise it
 * asks the connection to bind and passes a ConnectCallback listener that carries the pending
 * arguments. Registered PackageStatusCallbacks live in two concurrent maps keyed by a
 * caller-package/target-package tag, and remote listener stubs fan each event out to every
 * callback in the matching map.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import api.ConnectCallback;
import api.DownloadRequest;
import api.PackageStatusCallback;
import appstoreapi.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import remote.IDataResponseCallback;
import remote.IOnDownloadStatusUpdateListener;
import remote.IOnPackageStatusChangeListener;
import util.Logger;

public class DownloadServerImpl implements DownloadRequest {

    /**
     * Application context, or null when the constructor got null. Every path that must bind the
     * service checks it and logs instead of binding when it is null.
     */
    public Context context;
    /**
     * Callbacks for package status events, keyed by the tag built in registerDownloadCallback. The
     * map is concurrent because remote listener stubs iterate it while registration may add or
     * remove entries.
     */
    public final ConcurrentHashMap<String, PackageStatusCallback> statusCallbacks =
            new ConcurrentHashMap<>();
    /**
     * Holds the same callbacks as statusCallbacks, kept separately for download-progress events;
     * handleDownloadCallback adds or removes each tag in both maps together.
     */
    public final ConcurrentHashMap<String, PackageStatusCallback> progressCallbacks =
            new ConcurrentHashMap<>();

    public DownloadServerImpl(Context context) {
        if (context != null) {
            // Keeping the application context rather than the caller's avoids holding a
            // short-lived context such as an Activity.
            this.context = context.getApplicationContext();
        } else {
            Logger.info("DownloadServerImpl", "DownloadServerImpl context is null");
        }
    }

    @Override
    public int downloadApp(PackageData packageData, Handler handler) {
        int result;
        // With a handler the work is posted and 1 is returned at once, so the caller never sees
        // the 2 that downloadAppInternal gives when context is null. Without a handler the real
        // result is returned.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadAppInternal(packageData, handler);

                }
            });
            result = 1;
        } else {
            result = downloadAppInternal(packageData, null);
        }
        Logger.debug("DownloadServerImpl", "downloadApp call result：" + result);
        return result;
    }

    /**
     * Returns 1 when the download was sent, or when a bind was started with the data handed to a
     * DownloadConnectListener. Returns 2 when the service is unbound and there is no context to
     * bind with.
     */
    public final int downloadAppInternal(PackageData packageData, Handler handler) {
        if (isServiceConnected()) {
            realDownloadApp(packageData);
            return 1;
        } else if (context != null) {
            connectService(context, new DownloadConnectListener(DownloadServerImpl.this, handler, packageData));
            return 1;
        } else {
            Logger.info("DownloadServerImpl", "downloadApp context is null");
            return 2;
        }
    }

    @Override
    public void querySupportDownload(Handler handler, ResultCallback dataCallback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    supportDownload(handler, dataCallback);
                }
            });
        } else {
            supportDownload(null, dataCallback);
        }
    }

    /**
     * Uses the same connect-or-defer pattern as downloadAppInternal but returns nothing; when
     * context is null, dataCallback is never invoked.
     */
    public final void supportDownload(Handler handler, ResultCallback dataCallback) {
        if (isServiceConnected()) {
            requestSupportDownload(dataCallback);
        } else if (context != null) {
            connectService(context, new SupportConnectListener(DownloadServerImpl.this,
                    handler, dataCallback));
        } else {
            Logger.info("DownloadServerImpl", "supportDownload context is null");
        }
    }

    @Override
    public void registerDownloadCallback(String packageName, Handler handler, PackageStatusCallback callback) {
        // flag 0 registers the callback
        if (context == null) {
            Logger.info("DownloadServerImpl", "registerDownloadCallback context is null");
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The tag is callerPackage_targetPackage_download_tag: caller com.a and target
                    // com.b give com.a_com.b_download_tag. The same string is the map key and the
                    // remote listener key, so unregister must build it identically.
                    handleDownloadCallback(context.getPackageName() + "_" + packageName + "_download_tag",
                            callback, 0, handler);
                }
            });
        } else {
            handleDownloadCallback(context.getPackageName() + "_" + packageName + "_download_tag",
                    callback, 0, null);
        }

    }

    @Override
    public void unregisterDownloadCallback(String packageName, Handler handler) {
        // flag 1 removes the callback
        if (context == null) {
            Logger.info("DownloadServerImpl", "unregisterDownloadCallback context is null");
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With flag 1 the callback argument is not used; the tag is removed from both
                    // maps and the removal is sent to the service.
                    handleDownloadCallback(context.getPackageName() + "_" + packageName + "_download_tag",
                            null, 1, handler);
                }
            });
        } else {
            handleDownloadCallback(context.getPackageName() + "_" + packageName + "_download_tag",
                    null, 1, null);
        }
    }

    @Override
    public void queryDownloadProgress(String pkg, Handler handler, ResultCallback dataCallback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestDownloadProgress(pkg, handler, dataCallback);
                }
            });
        } else {
            requestDownloadProgress(pkg, null, dataCallback);
        }
    }

    @Override
    public void queryDownloadStatus(String pkg, Handler handler, ResultCallback dataCallback) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestDownloadStatus(pkg, handler, dataCallback);
                }
            });
        } else {
            requestDownloadStatus(pkg, null, dataCallback);
        }
    }

    @Override
    public void connectService(Context context, ConnectCallback connectCallback) {
        // Delegates to the process-wide singleton, so every DownloadServerImpl shares one binding
        // and one pending-callback queue.
        DownloadServiceConnection.getInstance().connectService(context, connectCallback);
    }

    public boolean isServiceConnected() {
        return DownloadServiceConnection.getInstance().isServiceConnected();
    }

    public final void realDownloadApp(PackageData packageData) {
        try {
            Logger.debug("DownloadServerImpl", "realDownloadApp start:");
            // Sets is_open_sdk to 1 only when the entry is missing or empty, keeping any value the
            // caller already set.
            if (packageData != null && TextUtils.isEmpty(packageData.D.get("is_open_sdk"))) {
                packageData.D.put("is_open_sdk", "1");
            }
            // If getService() returns null or the remote call throws, the exception is caught and
            // logged here and nothing is reported to the caller.
            DownloadServiceConnection.getInstance().getService().downloadApp(2,
                    packageData);
        } catch (Exception e) {
            Logger.error("DownloadServerImpl", "realDownloadApp", e);
        }
    }

    /**
     * Flag 0 stores the callback under key and any other value removes it. Either way a new
     * listener stub is sent to the service together with the key and the same flag.
     */
    public final void registerDownloadStatusCallback(final String key, PackageStatusCallback statusCallback, int registerCallback) {
        if (registerCallback == 0) {
            statusCallbacks.put(key, statusCallback);
        } else {
            statusCallbacks.remove(key);
        }
        Logger.debug("DownloadServerImpl", "registerDownloadStatusCallBack "
                + "flag:" + registerCallback
                + ", statusHashMap : " + statusCallbacks.size());
        try {
            IOnPackageStatusChangeListener.Stub statusListener = new IOnPackageStatusChangeListener.Stub() {
                @Override
                public void onPackageStatusUpdated(String packageName, int downloadProgress) {
                    try {
                        // Each event goes to every callback in statusCallbacks, not only the one
                        // registered under key, because the stub reads the shared map when the
                        // event arrives.
                        if (!statusCallbacks.isEmpty()) {
                            Set<String> keySet = statusCallbacks.keySet();
                            for (String tag : keySet) {
                                // get can return null if the tag was removed after the key set was
                                // read, hence the null check.
                                PackageStatusCallback statusCallback = statusCallbacks.get(tag);
                                if (statusCallback != null) {
                                    statusCallback.onPackageStatusUpdated(packageName, downloadProgress);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A callback that throws stops delivery to the remaining callbacks for
                        // this event; the exception is logged.
                        Logger.error("DownloadServerImpl", "registerDownloadStatusCallBack syncPackageStatus", e);
                    }
                }

                @Override
                public void onPackageStatusChanged(String packageName, int status, String version) {
                    try {
                        if (!statusCallbacks.isEmpty()) {
                            Set<String> keySet = statusCallbacks.keySet();
                            for (String tag : keySet) {
                                PackageStatusCallback statusCallback = statusCallbacks.get(tag);
                                if (statusCallback != null) {
                                    statusCallback.onPackageStatusChanged(packageName, status, version);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("DownloadServerImpl", "registerDownloadStatusCallBack syncPackageStatus", e);
                    }
                }
            };
            DownloadServiceConnection.getInstance().getService().registerPackageStatusChangeListener(key, statusListener, registerCallback);
        } catch (Exception e) {
            Logger.error("DownloadServerImpl", "registerDownloadStatusCallBack ", e);
        }
    }

    /**
     * Mirrors registerDownloadStatusCallback for progress events, using progressCallbacks and the
     * service's download-status-update listener registration.
     */
    public final void registerDownloadProgressCallback(final String key, PackageStatusCallback statusCallback, int registerCallback) {
        if (registerCallback == 0) {
            progressCallbacks.put(key, statusCallback);
        } else {
            progressCallbacks.remove(key);
        }
        Logger.debug("DownloadServerImpl", "registerDownloadProgressCallback flag:" + registerCallback
                + ", progressHashMap : " + progressCallbacks.size());
        try {
            IOnDownloadStatusUpdateListener.Stub updateListener = new IOnDownloadStatusUpdateListener.Stub() {
                @Override
                public void onDownloadStatusUpdate(final int resultCode, final DownloadPackageData downloadData) {

                    try {
                        if (!progressCallbacks.isEmpty()) {
                            Set<String> keySet = progressCallbacks.keySet();
                            for (String tag : keySet) {
                                PackageStatusCallback statusCallback = progressCallbacks.get(tag);
                                if (statusCallback != null) {
                                    // Progress events use onPackageStatusChange(resultCode, data),
                                    // a different PackageStatusCallback method from the two status
                                    // methods above.
                                    statusCallback.onPackageStatusChange(resultCode, downloadData);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("DownloadServerImpl", "registerDownloadProgressCallback onPackageStatusChange", e);
                    }

                }
            };
            DownloadServiceConnection.getInstance().getService().registerDownloadStatusUpdateListener(key, updateListener, registerCallback);
        } catch (Exception e) {
            Logger.error("DownloadServerImpl", "registerDownloadProgressCallback ", e);
        }
    }

    /**
     * 查询
     */
    public final void requestSupportDownload(final ResultCallback dataCallback) {
        try {
            Logger.debug("DownloadServerImpl", "requestSupportDownload start");
            // Sends query type 4 with an empty value. The reply's dataType and string are passed
            // unchanged to dataCallback, which is skipped when null.
            DownloadServiceConnection.getInstance().getService().queryData(4,
                    "", new IDataResponseCallback.Stub() {
                        @Override
                        public void onDataResponse(int dataType, String queryValue) {
                            Logger.debug("DownloadServerImpl", "onDataResponse dataType:" + dataType
                                    + ", queryValue:" + queryValue
                                    + ", dataCallback is null:" + (dataCallback == null));
                            if (dataCallback != null) {
                                dataCallback.onResult(dataType, queryValue);
                            }
                        }
                    });
        } catch (Exception e) {
            // On a remote failure this path logs at warning level and dataCallback is not called.
            Logger.w("DownloadServerImpl", "requestSupportDownload", e);
        }
    }

    /**
     * Flag 0 registers and 1 unregisters the callback in both the status and progress maps and
     * with the service, status first. When unbound, the key, callback and flag are handed to
     * CallbackConnectListener for the bind.
     */
    public final void handleDownloadCallback(String key, PackageStatusCallback statusCallback, int registerType, Handler handler) {
        if (isServiceConnected()) {
            registerDownloadStatusCallback(key, statusCallback, registerType);
            registerDownloadProgressCallback(key, statusCallback, registerType);
        } else if (context != null) {
            connectService(context, new CallbackConnectListener(DownloadServerImpl.this, handler, key,
                    statusCallback, registerType));
        } else {
            Logger.info("DownloadServerImpl", "handleDownloadCallback context is null");
        }
    }

    /**
     * Connect-or-defer step for status queries; when context is null, dataCallback is never
     * invoked.
     */
    public final void requestDownloadStatus(String packageName, Handler handler, ResultCallback dataCallback) {
        if (isServiceConnected()) {
            realRequestDownloadStatus(packageName, dataCallback);
        } else if (context != null) {
            connectService(context, new StatusConnectListener(DownloadServerImpl.this, handler,
                    packageName, dataCallback));
        } else {
            Logger.info("DownloadServerImpl", "requestDownloadStatus context is null");
        }
    }

    public final void realRequestDownloadStatus(final String pkg, final ResultCallback dataCallback) {
        try {
            Logger.debug("DownloadServerImpl", "realRequestDownloadStatus start:");
            // Query type 2 carries the package name, and the reply is passed unchanged to
            // dataCallback through the stub.
            DownloadServiceConnection.getInstance().getService().queryData(2,
                    pkg, new IDataResponseCallback.Stub() {
                        @Override
                        public void onDataResponse(int dataType, String queryValue) {
                            Logger.debug("DownloadServerImpl", "realRequestDownloadStatus onDataResponse dataType:" + dataType
                                    + ", queryValue:" + queryValue
                                    + ", dataCallback is null:" + (dataCallback == null));
                            if (dataCallback != null) {
                                dataCallback.onResult(dataType, queryValue);
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.error("DownloadServerImpl", "realRequestDownloadStatus", e);
        }
    }

    /**
     * Builds a fallback reply. dataType 3 gives [{"isVCardUser":"0"}], 4 or 6 give
     * [{"isSupportSilentDownload":"0"}], and any other type gives an empty string because the
     * object stays empty.
     */
    public final String buildDefaultResultInfo(int dataType) {
        JSONObject sourceJsonObject = new JSONObject();
        String key;
        switch (dataType) {
            case 3:
                key = "isVCardUser";
                break;
            case 4:
            case 6:
                key = "isSupportSilentDownload";
                break;
            default:
                // other data types have no default value
                key = null;
        }
        if (key != null) {
            try {
                sourceJsonObject.put(key, "0");
            } catch (Exception e) {
                Logger.error("DownloadServerImpl", "getDefaultResultInfo dataType:" + dataType, e);
            }
        }
        String result;
        // The object is non-empty only when a key was chosen and put succeeded.
        if (sourceJsonObject.length() > 0) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(sourceJsonObject);
            result = jsonArray.toString();
        } else {
            result = "";
        }
        Logger.info("DownloadServerImpl", "getDefaultResultInfo result:" + result);
        return result;
    }

    /**
     * Connect-or-defer step for progress queries, handing the package and callback to
     * ProgressConnectListener when unbound.
     */
    public final void requestDownloadProgress(String packageName, Handler handler, ResultCallback dataCallback) {
        if (isServiceConnected()) {
            realRequestDownloadProgress(packageName, dataCallback);
        } else if (context != null) {
            connectService(context, new ProgressConnectListener(DownloadServerImpl.this, handler,
                    packageName, dataCallback));
        } else {
            Logger.info("DownloadServerImpl", "requestDownloadProgress context is null");
        }
    }

    public final void realRequestDownloadProgress(final String pkg, final ResultCallback dataCallback) {
        try {
            Logger.debug("DownloadServerImpl", "realRequestDownloadProgress start:");
            // Same as realRequestDownloadStatus except that the query type is 1.
            DownloadServiceConnection.getInstance().getService().queryData(1,
                    pkg, new IDataResponseCallback.Stub() {
                        @Override
                        public void onDataResponse(int dataType, String queryValue) {
                            Logger.debug("DownloadServerImpl", "realRequestDownloadProgress onDataResponse dataType:" + dataType
                                    + ", queryValue:" + queryValue
                                    + ", dataCallback is null:" + (dataCallback == null));
                            if (dataCallback != null) {
                                dataCallback.onResult(dataType, queryValue);
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.error("DownloadServerImpl", "realRequestDownloadProgress", e);
        }
    }
}
