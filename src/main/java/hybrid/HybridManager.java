/*
 * Runs client requests against a remote service bound with Android's bindService and delivers each
 * result to a caller-supplied callback on the main thread. execute hands every request to a single
 * worker thread. There it is validated and recorded in callbacks and activeRequests, then either
 * sent through the HybridServer binder or queued in pendingRequests until the service connects. On
 * connection the client registers first and queued requests are flushed; a failed bind or a
 * 3-second bind timeout fails the queue instead. Each sent request arms a delayed worker message
 * keyed by its id, which reports -1 unless a server reply cancels it first, and replies are posted
 * back to the worker so the request collections are changed only on that thread.
 */
package hybrid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import hybrid.HybridSdk.Callback;
import hybrid.HybridSdk.FdCallback;
import hybrid.HybridSdk.MultiFdCallback;
import hybrid.HybridSdk.ResultCallback;
import remote.HybridServer;
import remote.HybridServerEvents;
import com.vivo.ic.VLog;

public class HybridManager {

    /**
     * Prefix for the client key when no context has been captured yet.
     */
    public static String defaultClientName = "hybridClient";
    /**
     * Lazily created singleton; getInstance is synchronized so only one worker thread is ever
     * started through it.
     */
    public static HybridManager instance;
    /**
     * Application context captured by the first accepted execute call; later calls never replace
     * it.
     */
    public Context context;
    /**
     * Handler on the dedicated worker thread; request bookkeeping, binding and timeouts all run
     * here.
     */
    public Handler workHandler;
    /**
     * Main-looper handler for delivering callbacks; it stays null until initContext runs, and
     * dispatchCallback only logs while it is null.
     */
    public Handler mainHandler;

    /**
     * Created once by getClientKey and reused for the bind intent, registration and every remote
     * execute.
     */
    public String clientKey;
    public ServiceConnection serviceConnection;
    /**
     * Binder proxy for the remote service; set in onServiceConnected and cleared in
     * onServiceDisconnected.
     */
    public HybridServer hybridServer;

    /**
     * Requests with a stored callback that have not finished; execute rejects a second submission
     * of an equal request with -5.
     */
    public Set<HybridRequest> activeRequests = new HashSet<>();
    /**
     * Callback per request, keyed by HybridRequest equality (id, request key, client package), so
     * a request rebuilt from a reply's JSON finds the same entry.
     */
    public Map<HybridRequest, Callback> callbacks = new HashMap<>();
    /**
     * Requests accepted while the service is not connected; flushed in order on connect or failed
     * together when binding fails.
     */
    public List<HybridRequest> pendingRequests = new ArrayList<>();
    public Map<String, Callback> callbacksByKey = new HashMap<>();

    /**
     * Moves from DEFAULT to BINDING in connectToServer and to CONNECTED in onServiceConnected, and
     * back to DEFAULT on disconnect, bind failure or the 3-second watchdog.
     */
    public int bindStatus = STATUS_BIND_DEFAULT;
    private static final int STATUS_BIND_DEFAULT = 0x0000;
    private static final int STATUS_BINDING = 0x0001;
    private static final int STATUS_CONNECTED = 0x0002;

    /**
     * Package that hosts the service and is queried for platform info; initContext may replace it
     * with the package named in the calling app's metadata.
     */
    public static String platformPackage = "com.vivo.hybrid";

    /**
     * Runnables posted to workHandler bypass handleMessage, so the only messages it sees carrying
     * a HybridRequest are the timeouts from scheduleTimeout.
     */
    public HybridManager() {
        final HandlerThread workThread = new HandlerThread("HybridSDK_Thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object payload = msg.obj;
                // If a reply arrived first, cancelTimeout already removed this message and this
                // branch never runs for that request.
                if (payload instanceof HybridRequest) {
                    HybridRequest request = (HybridRequest) payload;
                    // the request timed out
                    finishRequest(request, -1, null, null);
                }
            }
        };
    }

    public static synchronized HybridManager getInstance() {
        if (instance == null) {
            instance = new HybridManager();
        }
        return instance;
    }

    /**
     * Treats a version code above zero as installed; when the package lookup fails,
     * getPlatformInfo returns a PlatformInfo whose version code it never set.
     */
    public static boolean isHybridInstalled(Context context) {
        return getPlatformInfo(context).getVersionCode() > 0;
    }

    /**
     * Looks up platformPackage with metadata and copies its version name and code plus the
     * optional platformVersion and platformVersionName entries; lookup failures are logged and a
     * partly filled PlatformInfo is returned.
     */
    public static PlatformInfo getPlatformInfo(Context context) {
        PlatformInfo platformInfo = new PlatformInfo();

        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                packageInfo = packageManager.getPackageInfo(platformPackage, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                VLog.e("SDK.HybridManager", "getHybridPlatformInfo -- NameNotFoundException: ", e);
            } catch (RuntimeException e) {
                VLog.e("SDK.HybridManager", "getHybridPlatformInfo -- RuntimeException: ", e);
            }
        } else {
            VLog.e("SDK.HybridManager", "Null of PackageManager.");
        }

        if (packageInfo != null) {
            platformInfo.setVersionName(packageInfo.versionName);
            platformInfo.setVersionCode(packageInfo.versionCode);

            Bundle metaData = packageInfo.applicationInfo.metaData;
            if (metaData != null) {
                Object from_platformVersion = metaData.get("platformVersion");
                Object from_platformVersionName = metaData.get("platformVersionName");
                if (from_platformVersion != null) {
                    // The value is parsed from its string form, so an Integer 5 or the string "5"
                    // both give platform version 5.
                    platformInfo.setPlatformVersion(Integer.valueOf(from_platformVersion.toString()).intValue());
                }
                if (from_platformVersionName != null) {
                    platformInfo.setPlatformVersionName(from_platformVersionName.toString());
                }
            }
        } else {
            VLog.e("SDK.HybridManager", "Null of PackageInfo.");
        }

        return platformInfo;
    }


    /**
     * Reads the calling app's own manifest metadata for a server package override; a missing or
     * empty entry keeps the current platformPackage.
     */
    public final String getServerPackage(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            // Uses this.context rather than the argument, so it must run after initContext has
            // stored the application context.
            applicationInfo = this.context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e("SDK.HybridManager", "initHybrid -- NameNotFoundException: ", e);
        }
        if (applicationInfo != null) {
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                String serverPackage = metaData.getString(
                        "com.vivo.hybrid.ServerPackage", null);
                if (!TextUtils.isEmpty(serverPackage)) {
                    return serverPackage;
                }
            }
        }
        return platformPackage;
    }

    /**
     * Runs after bindService returns false or the watchdog finds the bind still pending; the
     * platform lookup is done once for the whole queue, and clearing the queue keeps a later
     * connect from resending these requests.
     */
    public final void failPendingRequests() {
        VLog.e("SDK.HybridManager", "Bind service failed.");
        int versionCode = getPlatformInfo(context).getVersionCode();
        boolean uninstalled = versionCode <= 0;
        int size = pendingRequests.size();
        for (int i = 0; i < size; i++) {
            HybridRequest request = pendingRequests.get(i);
            // -2: platform not installed, -3: installed but not bound
            finishRequest(request, uninstalled ? -2 : -3, null, null);
        }
        pendingRequests.clear();
    }

    /**
     * Builds the key once as the package name, "@" and a random UUID, falling back to
     * defaultClientName when no context is set; the value is then kept for the life of this
     * instance.
     */
    public final String getClientKey() {
        if (!TextUtils.isEmpty(clientKey)) {
            return clientKey;
        } else {
            if (context != null) {
                clientKey = context.getPackageName() + "@" + UUID.randomUUID().toString();
            } else {
                clientKey = defaultClientName + "@" + UUID.randomUUID().toString();
            }
            VLog.i("SDK.HybridManager", "get ClientKey = " + clientKey);
        }
        return clientKey;
    }

    /**
     * Returns at once; the work runs on the worker thread. Check order decides the code: a null
     * context gives -6 even if the request is also null, then a null request or empty key gives
     * -4, then an equal request still active gives -5.
     */
    public void execute(final Context context, final HybridRequest request, final Callback callback, final long timeout) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                int check_resultCode = 0;
                if (context == null) {
                    check_resultCode = -6;
                } else if (request == null || TextUtils.isEmpty(request.getRequestKey())) {
                    check_resultCode = -4;
                } else if (activeRequests.contains(request)) {
                    check_resultCode = -5;
                }

                if (check_resultCode != 0) {
                    VLog.e("SDK.HybridManager", "execute check failed! resultCode = " + check_resultCode);
                    dispatchCallback(callback, check_resultCode, null, null);
                    return;
                }

                // initContext must precede storeRequest, which reads context for the client
                // package, and that package must be set before the request is hashed into
                // callbacks.
                initContext(context);
                storeRequest(request, callback, timeout);

                // While binding is in progress the request only joins the queue, because
                // connectToServer binds only from the DEFAULT state.
                if (bindStatus != STATUS_CONNECTED) {
                    pendingRequests.add(request);
                    connectToServer();
                } else {
                    executeRequest(request);
                }
            }
        });
    }

    /**
     * Posts to the main looper so callbacks run there and not on the worker or binder threads. The
     * callback type decides how the payload is unpacked: ResultCallback gets the message string,
     * FdCallback a descriptor plus the "response_params" string, MultiFdCallback a descriptor
     * array; other Callback types receive nothing.
     */
    public final void dispatchCallback(final Callback callback, final int code, final String message, final Bundle bundle) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        VLog.w("SDK.HybridManager", "Callback is null.");
                        return;
                    }
                    if (callback instanceof ResultCallback) {
                        ((ResultCallback) callback).callback(code, message);
                    } else if (callback instanceof FdCallback) {
                        if (bundle != null) {
                            ParcelFileDescriptor parcelFileDescriptor = bundle.getParcelable("parcel_file_desc");
                            String action = bundle.getString("response_params");
                            ((FdCallback) callback).callback(code, action, parcelFileDescriptor);
                        } else {
                            ((FdCallback) callback).callback(code, null, null);
                        }
                    } else if (callback instanceof MultiFdCallback) {
                        if (bundle != null) {
                            // The array is copied element by element because a Parcelable[] cannot
                            // be cast to ParcelFileDescriptor[] as a whole.
                            Parcelable[] parcelables = bundle.getParcelableArray("parcel_file_descs");
                            if (parcelables != null) {
                                ParcelFileDescriptor[] parcelFileDescriptors = new ParcelFileDescriptor[parcelables.length];
                                for (int i = 0; i < parcelables.length; i++) {
                                    parcelFileDescriptors[i] = (ParcelFileDescriptor) parcelables[i];
                                }
                                ((MultiFdCallback) callback).callback(code, parcelFileDescriptors);
                                return;
                            }
                            ((MultiFdCallback) callback).callback(code, null);
                        } else {
                            ((MultiFdCallback) callback).callback(code, null);
                        }
                    }
                }
            });
        } else {
            VLog.e("SDK.HybridManager", "main thread has not init");
        }
    }

    /**
     * Any nonzero code, -7 when no proxy is set or -8 from a RemoteException, is reported right
     * away through finishRequest.
     */
    public final void executeRequest(HybridRequest request) {
        VLog.i("SDK.HybridManager", "execute request = " + request);
        int resultCode;
        if (hybridServer == null) {
            VLog.e("SDK.HybridManager", "execute request failed! mHybridServer = " + hybridServer);
            resultCode = -7;
        } else {
            resultCode = executeRemote2(request);
        }
        if (resultCode != 0) {
            finishRequest(request, resultCode, null, null);
        }
    }

    /**
     * Every code except -600 also unregisters the request, so a later reply or timeout for it
     * finds no callback and is dropped.
     */
    public final void finishRequest(HybridRequest request, int resultCode, String data, Bundle bundle) {
        Callback callback = null;
        // -600 leaves the request and its callback registered
        if (resultCode == -600) {
            callback = callbacks.get(request);
        } else {
            callback = callbacks.remove(request);
            activeRequests.remove(request);
        }
        VLog.i("SDK.HybridManager", "executeCallback, request = " + request
                + ", responseCode = " + resultCode + ", callback = " + callback);
        // Requests stored without a callback, and the internal registerClient request, end here
        // with nothing delivered.
        if (callback == null) {
            return;
        }
        dispatchCallback(callback, resultCode, data, bundle);
    }

    /**
     * Sets the client package before any map insertion because clientPackage is part of hashCode;
     * a request with a null callback is not tracked, and finishRequest drops its results.
     */
    public final void storeRequest(HybridRequest request, Callback callback, long timeout) {
        request.setClientPackage(context.getPackageName());
        request.setTimeout(timeout);

        if (callback != null) {
            VLog.d("SDK.HybridManager", "saveRequests request key=" + request.getRequestKey());
            callbacks.put(request, callback);
            activeRequests.add(request);
        } else {
            VLog.d("SDK.HybridManager", "saveRequests callback is null.");
        }
    }

    /**
     * The internal "registerClient" key takes the registration path with no timeout; every other
     * request arms its timeout before the binder call, so even an immediate reply can cancel it.
     */
    public final int executeRemote2(HybridRequest request) {
        VLog.d("SDK.HybridManager", "executeRemote()");
        String requestKey = request.getRequestKey();
        if ("registerClient".equals(requestKey)) {
            return registerClient();
        }
        VLog.d("SDK.HybridManager", "normal request");
        scheduleTimeout(request);
        try {
            String clientKey = getClientKey();
            String pendingData = request.toJsonString();
            // Sends the client key and the request as JSON; the result arrives later through the
            // callback installed by registerClient.
            hybridServer.execute(clientKey, pendingData);
            return 0;
        } catch (RemoteException e) {
            VLog.e("SDK.HybridManager", "executeRemote exception: ", e);
            cancelTimeout(request);
            return -8;
        }
    }

    /**
     * The request id is the message code, so cancelTimeout can remove it by id alone; a timeout of
     * 0 or less waits the 30000 ms default from getTimeout.
     */
    public final void scheduleTimeout(HybridRequest request) {
        Message obtainMessage = workHandler.obtainMessage(request.getId());
        obtainMessage.obj = request;
        workHandler.sendMessageDelayed(obtainMessage, request.getTimeout());
    }

    /**
     * Both callback overloads rebuild the request from JSON, cancel its timeout on the calling
     * thread and post finishRequest to the worker, one passing a data string and the other a
     * bundle.
     */
    public final int registerClient() {
        try {
            String clientKey = getClientKey();
            hybridServer.registerClient(clientKey, new HybridServerEvents.ServerCallback() {
                @Override
                public void onCallback(String requestJson, final int responseCode, final String responseData) {
                    final HybridRequest request = HybridRequest.fromJsonString(requestJson);
                    if (request == null) {
                        VLog.e("SDK.HybridManager", "callback data exception, requestJson = " + requestJson);
                        return;
                    }
                    // Handler.removeMessages may be called from any thread; the rebuilt request
                    // keeps the original id, which is the timeout message code.
                    cancelTimeout(request);
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishRequest(request, responseCode,  responseData, null);
                        }
                    });
                }
                @Override
                public void onCallback(String requestJson, final int responseCode, final Bundle responseBundle) {
                    final HybridRequest request = HybridRequest.fromJsonString(requestJson);
                    if (request == null) {
                        VLog.e("SDK.HybridManager", "callback data exception, requestJson = " + requestJson);
                        return;
                    }
                    cancelTimeout(request);
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishRequest(request, responseCode, null, responseBundle);
                        }
                    });
                }
            }, 103010);
            return 0;
        } catch (RemoteException e) {
            VLog.e("SDK.HybridManager", "executeRemote exception: ", e);
            return -8;
        }
    }

    /**
     * Runs once: stores the application context, resolves the server package with it, then creates
     * mainHandler; later contexts are ignored.
     */
    public final void initContext(Context context) {
        if (this.context == null) {
            this.context = getAppContext(context);
            platformPackage = getServerPackage(context);
            mainHandler = new Handler(this.context.getMainLooper()) {};
        }
    }

    /**
     * Removes every queued message with this id as its code; requests built with the
     * single-argument constructor get distinct ids from nextId.
     */
    public final void cancelTimeout(HybridRequest request) {
        workHandler.removeMessages(request.getId());
    }

    /**
     * Prefers the application context so the stored reference does not hold an Activity; returns
     * the argument itself when it has none.
     */
    public final Context getAppContext(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                return appContext;
            }
        }
        return context;
    }

    /**
     * Creates the ServiceConnection once; repeated calls while binding or connected only log,
     * leaving the new request in the queue.
     */
    public final void connectToServer() {
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, final IBinder service) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker so it is ordered with execute: the state is
                            // CONNECTED before the flush, and registration is sent first so the
                            // server callback exists before queued requests go out.
                            bindStatus = STATUS_CONNECTED;
                            hybridServer = HybridServer.HybridServerStub.asInterface(service);
                            VLog.i("SDK.HybridManager", "onServiceConnected -- mHybridServer = " + hybridServer);

                            HybridRequest request = new HybridRequest("registerClient");
                            request.setClientPackage(context.getPackageName());
                            executeRequest(request);

                            int size = pendingRequests.size();
                            for (int i = 0; i < size; i++) {
                                HybridRequest pendingRequest = pendingRequests.get(i);
                                executeRequest(pendingRequest);
                            }
                            pendingRequests.clear();
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            VLog.i("SDK.HybridManager", "onServiceDisconnected");
                            // With the proxy and state cleared, the next execute queues its
                            // request and calls connectToServer again; requests already sent keep
                            // only their timeouts.
                            hybridServer = null;
                            bindStatus = STATUS_BIND_DEFAULT;
                        }
                    });
                }
            };
        }

        VLog.i("SDK.HybridManager", "connectToServer -- mBindStatus = " + bindStatus);
        if (bindStatus == STATUS_BIND_DEFAULT) {
            bindStatus = STATUS_BINDING;
            Intent intent = new Intent("com.vivo.hybrid.main.BindHybrid");
            intent.setPackage(platformPackage);
            intent.putExtra("client_key", getClientKey());
            // BIND_AUTO_CREATE starts the service if needed; BIND_IMPORTANT raises its priority
            // toward that of this client.
            int flags = Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT;
            boolean bindService = context.bindService(intent, serviceConnection, flags);
            VLog.i("SDK.HybridManager", "connectToServer -- bindService = " + bindService);
            // A false return means no connection callback will come, so the queue fails at once.
            if (!bindService) {
                bindStatus = STATUS_BIND_DEFAULT;
                failPendingRequests();
            } else {
                // give up if the service has not connected within 3 seconds
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checking for BINDING lets a connection that arrived in time, or a state
                        // already reset, skip the failure.
                        if (bindStatus == STATUS_BINDING) {
                            bindStatus = STATUS_BIND_DEFAULT;
                            failPendingRequests();
                        }
                    }
                }, 3000L);
            }
        }
    }

}
