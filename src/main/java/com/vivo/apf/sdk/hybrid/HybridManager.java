/*
 * Binds to a platform service by package and action, forwards JSON-encoded requests over a
 * HybridServer binder, and routes each result to the caller's callback on the main thread. The
 * first execute or connect call sets the context, which creates the callback and timeout handlers.
 * It then starts binding. Requests made before the connection is up are queued and sent once
 * onServiceConnected runs. Responses come back through HybridClient stubs and go through
 * dispatchResponse: ordinary requests resolve through requestCallbacks, while sendMessage,
 * receiveMessage and registerMessageChannel resolve through the message and channel maps. All of
 * this state is kept in memory and is cleared by reset.
 */
package com.vivo.apf.sdk.hybrid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.hybrid.ipc.HybridClient;
import app.hybrid.ipc.HybridServer;
import log.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * HybridManager
 * 管理与平台服务的绑定、请求分发及回调
 */
public class HybridManager {

    private static final String TAG = "SDK.HybridManager";

    /**
     * Can be replaced in initContext by a server package named in the client app's manifest
     * meta-data. It is both the package the bind intent targets and the package whose version
     * getPlatformInfo reads.
     */
    public String serverPackage;
    public String serviceAction;
    /**
     * Filled by registerChannel from the first request that carries a non-empty channelId and
     * reused after that. For example, if the first request carries "a" and a later one carries
     * "b", both register under "a".
     */
    public String channelId = null;

    private Context context;
    public ServiceConnection serviceConnection;

    /**
     * Holds ordinary requests that have a callback and are still waiting for a result. execute
     * rejects a request found here with -5, and invokeCallback removes it together with its
     * requestCallbacks entry.
     */
    private Set<Request> pendingRequests = new HashSet<>();
    private Map<Request, Hybrid.AbsCallback> requestCallbacks = new HashMap<>();
    /**
     * sendMessage callbacks, keyed by request. Each is removed once its single response arrives,
     * and the count also limits how many sends can be outstanding in executeRemote.
     */
    private Map<Request, Hybrid.AbsCallback> messageCallbacks = new HashMap<>();

    /**
     * Registered message channels keyed by target channel id. Entries stay until they are
     * replaced, unregistered or reset, because receiveMessage responses keep looking them up.
     */
    private Map<String, Hybrid.AbsCallback> channelCallbacks = new HashMap<>();
    /**
     * Requests made while the service is not bound. They are sent in order on connection, or
     * failed in one pass by onBindFailedNotify.
     */
    private List<Request> queuedRequests = new ArrayList<>();
    /**
     * Channel callbacks waiting for the next registerMessageChannel response. That response
     * resolves every entry at once, whatever channel it was sent for.
     */
    private Map<String, Hybrid.AbsCallback> pendingChannelCallbacks = new HashMap<>();
    /**
     * Created in initContext on the main looper. Its messages use the request id as the what
     * field, so cancelTimeout can remove them by id.
     */
    public Handler timeoutHandler;
    private Handler callbackHandler;

    // 绑定状态: 0 未绑定；1 正在绑定；2 已绑定
    private int bindStatus = 0;
    private HybridServer hybridServer;
    /**
     * Created once in bindToServer and linked to the binder in onServiceConnected. It is unlinked
     * again in reset and binderDied.
     */
    private IBinder.DeathRecipient deathRecipient;

    /**
     * Set to CONNECTED after the queued requests are sent and to DISCONNECTED when the service
     * disconnects. setValue is used here, so these callbacks are expected on the main thread.
     */
    public final MutableLiveData<Hybrid.ServiceState> serviceState = new MutableLiveData<>();
    //客户端标识
    public static String clientKeyPrefix = "hybridClient";
    /**
     * Cached by generateClientKey. Once set, the bind intent, every request and both registrations
     * share the same key for the life of this object.
     */
    public String clientKey;

    public HybridManager(String serverPackage,String action) {
        this.serverPackage = serverPackage;
        this.serviceAction = action;
    }

    /**
     * Treats any version code above zero as installed. getPlatformInfo leaves the code at its
     * default when the package lookup fails.
     */
    public boolean isPlatformInstalled(Context context) {
        initContext(context);
        return getPlatformInfo(context).getPkgVersionCode() > 0;
    }

    /**
     * Accepts only non-null URLs that start with one of the fixed hybrid prefixes. The comparison
     * is case-sensitive.
     */
    public boolean isHybridUrl(Context context, String url) {
        initContext(context);
        return url != null && (url.startsWith("http://hybrid.platform.example/app/") || url.startsWith("https://hybrid.platform.example/app/") || url
                .startsWith("http://brivirel.org/app/") || url
                .startsWith("https://brivirel.org/app/") || url.startsWith("hap://app/"));
    }

    /**
     * Checking the status alone is not enough, because onServiceDisconnected clears the server and
     * the status separately.
     */
    public boolean isServiceReady() {
        return bindStatus == 2 && hybridServer != null;
    }

    /**
     * Builds a fresh info object on each call. The package and platform version fields are filled
     * only when the server package can be found and its meta-data carries the keys.
     */
    public HybridPlatformInfo getPlatformInfo(Context context) {
        initContext(context);
        HybridPlatformInfo hybridPlatformInfo = new HybridPlatformInfo();
        PackageInfo packageInfo = null;
        PackageManager pManager = this.context.getPackageManager();
        if (pManager != null) {
            try {
                packageInfo = pManager.getPackageInfo(serverPackage, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(TAG, "getHybridPlatformInfo -- NameNotFoundException: ", e);
            }
        } else {
            LogUtils.e(TAG, "Null of PackageManager.");
        }

        if (null != packageInfo) {
            hybridPlatformInfo.setPkgVersionName(packageInfo.versionName);
            hybridPlatformInfo.setPkgVersionCode(packageInfo.versionCode);
            Bundle bundle = packageInfo.applicationInfo.metaData;
            if (null != bundle) {
                Object pVerCode = bundle.get("platformVersion");
                Object pVerName = bundle.get("platformVersionName");
                if (null != pVerCode) {
                    // The meta-data value goes through toString and Integer.valueOf, so a
                    // non-numeric value throws NumberFormatException to the caller.
                    hybridPlatformInfo.setPlatformVersionCode(Integer.valueOf(pVerCode.toString()));
                }
                if (null != pVerName) {
                    hybridPlatformInfo.setPlatformVersionName(pVerName.toString());
                }
            }

        } else {
            LogUtils.e(TAG, "Null of PackageInfo.");
        }
        return hybridPlatformInfo;
    }

    /**
     * 建立服务连接
     */
    public boolean connect(Context context) {
        // 建立服务连接，如果平台进程未拉起会立即拉起平台进程
        initContext(context);
        // Returns true if binding started or is already in progress or up. It returns false only
        // when bindService itself refuses.
        return bindToServer();
    }

    /**
     * 取消服务绑定
     */
    public void disconnect(Context context) {
        try {
            // Drops every saved callback and cancels pending handler posts without notifying
            // callers, so requests still in flight never get a result.
            reset();

            // Sets the context from the argument when it is not set yet. Without it, a service
            // bound in an earlier session could not be unbound.
            if (this.context == null && context != null) {
                this.context = context.getApplicationContext();
                if (this.context == null) {
                    this.context = context;
                }
            }
            if (this.context != null && serviceConnection != null) {
                LogUtils.d(TAG, "unbind service");
                this.context.unbindService(serviceConnection);
                serviceConnection = null;
                bindStatus = 0;
                hybridServer = null;
            } else {
                LogUtils.w(TAG, "null of mContext or mServiceConnection");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "execute of disconnect", e);
        } finally {
            // Clearing the context means the next initContext runs again: it rereads the manifest
            // meta-data and creates new handlers.
            this.context = null;
        }
    }

    /**
     * 执行请求
     */
    public void execute(Context context, Request request, Hybrid.AbsCallback callback,long timeout) {
        // Checks run in this order and the first match wins: no context gives -6, a null request
        // or empty key gives -4, a request already pending gives -5. These failures are reported
        // at once, on the calling thread.
        int resultCode = 0;
        if (context == null) {
            resultCode = -6;
        } else if (request == null || TextUtils.isEmpty(request.getRequestKey())) {
            resultCode = -4;
        } else if (pendingRequests.contains(request)) {
            resultCode = -5;
        }

        if (resultCode != 0) {
            LogUtils.e(TAG, "execute check failed! resultCode = " + resultCode);
            notifyCallbackResult(callback, resultCode, null, null);
        } else {
            // 缓存context需要在第一步，否则绑定等逻辑会失败
            initContext(context);
            // The callback must be saved before sending, because the response path finds it by
            // request. saveRequest also stamps the package, timeout and client key that the server
            // receives.
            saveRequest(request, callback,timeout);

            // Both status 0 and status 1 queue the request. bindToServer starts a bind only from
            // status 0, so a bind already in progress is not repeated.
            if (bindStatus != 2) {
                queuedRequests.add(request);
                bindToServer();
            } else {
                executeRequestLocal(request);
            }
        }
    }

    /**
     * 重置sdk数据
     */
    public void reset() {
        // The null checks cover fields that are initialised at declaration but are not final.
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        if (queuedRequests != null) {
            queuedRequests.clear();
        }
        if (pendingChannelCallbacks != null) {
            pendingChannelCallbacks.clear();
        }
        if (messageCallbacks != null) {
            messageCallbacks.clear();
        }
        if (requestCallbacks != null) {
            requestCallbacks.clear();
        }
        if (channelCallbacks != null) {
            channelCallbacks.clear();
        }
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Unlinks only. hybridServer and bindStatus are left unchanged, and disconnect resets them
        // separately.
        unlinkDeathRecipient();
    }

    public void unlinkDeathRecipient(){
        if (hybridServer != null && deathRecipient != null) {
            // unlinkToDeath returns false when the recipient was not linked. That is only logged.
            boolean result =hybridServer.asBinder().unlinkToDeath(deathRecipient, 0);
            LogUtils.i(TAG,"unlinkToDeath result = "+result);
        } else {
            LogUtils.d(TAG,"unlinkToDeath fail, mHybridServer is null");
        }
    }

    /**
     * 发送请求
     */
    private void executeRequestLocal(Request request) {
        LogUtils.i(TAG, "execute request = " + request);
        int resultCode = 0;
        // Requests drained from the queue after a disconnect would reach this point with no
        // server. They fail with -7 instead of throwing.
        if (hybridServer == null) {
            LogUtils.e(TAG, "execute request failed! mHybridServer = " + hybridServer);
            resultCode = -7;
        } else {
            resultCode = executeRemote(request);
        }

        // Only local failures are dispatched here. A result code of 0 means the server now owns
        // the reply, which comes back through the client stub or a timeout.
        if (resultCode != 0) {
            dispatchResponse(request, resultCode, null);
        }
    }

    /**
     * 根据请求类型调用
     */
    private void dispatchResponse(Request request, int responseCode, String data) {
        LogUtils.i(TAG, "executeCallback request = " + request + ", responseCode = " + responseCode);
        // These three keys route through the message and channel maps. Every other key, including
        // registerClient and unregisterMessageChannel, resolves through requestCallbacks.
        if ("sendMessage".equals(request.getRequestKey())
                || "receiveMessage".equals(request.getRequestKey())
                || "registerMessageChannel".equals(request.getRequestKey())) {
            dispatchMessageResponse(request, responseCode, data);
        } else {
            invokeCallback(request, responseCode, data, null);
        }
    }

    /**
     * 回调Callback
     */
    private void invokeCallback(final Request request, final int responseCode, final String data, final Bundle bundle) {
        if (callbackHandler != null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Hybrid.AbsCallback callback;
                    boolean remove = false;
                    // -300 is treated as an intermediate result. The callback is looked up but
                    // left registered, so later responses for the same request can still reach it,
                    // and the request stays pending.
                    if (responseCode == -300) {
                        // 只查找对应Callback，不删除pendingRequests和requestCallbacks容器中的记录
                        callback = requestCallbacks.get(request);
                    } else {
                        // Removing the request before the callback runs makes any later response
                        // or timeout for it a no-op. The callback lookup then finds null.
                        callback = requestCallbacks.remove(request);
                        remove = pendingRequests.remove(request);
                    }
                    LogUtils.i(TAG, "executeCallback remove=" + remove + ", request=" + request + ",callback = " + callback);
                    if (callback != null) {
                        // 调用客户端的回调
                        notifyCallbackResult(callback, responseCode, data, bundle);
                    }
                }
            });
        } else {
            LogUtils.i(TAG, "executeCallback fail,mHandler is null");
        }
    }

    /**
     * 消息类请求的回调
     */
    public final void dispatchMessageResponse(Request request, int responseCode, String data) {
        // Each sendMessage resolves exactly once. A second response or a timeout after the first
        // finds no callback, and notifyCallbackResult only logs it.
        if ("sendMessage".equals(request.getRequestKey())) {
            if (callbackHandler != null) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Hybrid.AbsCallback callback = messageCallbacks.remove(request);
                        // 调用客户端的回调
                        notifyCallbackResult(callback, responseCode, data, null);
                    }
                });
            } else {
                LogUtils.i(TAG, "sendMessage fail,mHandler is null");
            }
        } else if ("receiveMessage".equals(request.getRequestKey())) {
            if (callbackHandler != null) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Incoming messages are routed by the source channel id inside the
                        // request. The callback is not removed, so a channel can receive any
                        // number of messages.
                        String sourceChannelId = request.getString("sourceChannelId");
                        if (!TextUtils.isEmpty(sourceChannelId)) {
                            Hybrid.AbsCallback callback = channelCallbacks.get(sourceChannelId);
                            if (callback != null) {
                                // 调用客户端的回调
                                notifyCallbackResult(callback, responseCode, data, null);
                            } else {
                                LogUtils.e(TAG, "no such channel : " + sourceChannelId);
                            }
                        } else {
                            LogUtils.d(TAG, "request has no source channel id");
                        }
                    }
                });
            } else {
                LogUtils.i(TAG, "receiveMessage fail,mHandler is null");
            }
        } else if ("registerMessageChannel".equals(request.getRequestKey())) {
            if (callbackHandler != null) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 等待注册结果的回调超过15个时直接清空
                        if (pendingChannelCallbacks.size() > 15) {
                            pendingChannelCallbacks.clear();
                            return;
                        }
                        // Each pending entry is removed before it is notified. A 201 code moves
                        // the callback into channelCallbacks; any other code notifies it once and
                        // forgets it.
                        Iterator<String> iterator = pendingChannelCallbacks.keySet().iterator();
                        while (iterator.hasNext()) {
                            String pendingChannelId = iterator.next();
                            Hybrid.AbsCallback callback = pendingChannelCallbacks.get(pendingChannelId);
                            iterator.remove();
                            if (responseCode == 201) {
                                channelCallbacks.put(pendingChannelId, callback);
                                // 调用客户端的回调
                                notifyCallbackResult(callback, responseCode, data, null);
                            } else {
                                // 调用客户端的回调
                                notifyCallbackResult(callback, responseCode, data, null);
                            }
                        }
                    }
                });
            } else {
                LogUtils.i(TAG, "registerMessageChannel fail,mHandler is null");
            }
        } else {
            LogUtils.e(TAG, "unknown message request");
        }
    }

    /**
     * 执行远程请求
     */
    public final int executeRemote(Request request) {
        LogUtils.d(TAG, "executeRemote " + request.getAction() + "," + request.getId());
        int resultCode = 0;
        // registerClient and registerMessageChannel return straight away with their own result
        // codes. They skip the timeout and the sendMessage call below.
        if ("registerClient".equals(request.getRequestKey())) {
            return registerClient();
        } else if ("registerMessageChannel".equals(request.getRequestKey())) {
            return registerChannel(request);
        } else if ("unregisterMessageChannel".equals(request.getRequestKey())) {
            // The channel is removed locally first. While other channels remain, the request is
            // answered locally with 0 and nothing is sent. Only removing the last channel reaches
            // the server.
            String targetChannelId = request.getString("targetChannelId");
            channelCallbacks.remove(targetChannelId);
            if (!channelCallbacks.isEmpty()) {
                LogUtils.d(TAG, "unregister message channel from local");
                dispatchResponse(request, 0, null);
                return resultCode;
            } else {
                LogUtils.d(TAG, "unregister message channel from remote");
            }
        } else if ("sendMessage".equals(request.getRequestKey())) {
            // Checks run in order: missing message -600, size over 0x80000 (524288 bytes) -602,
            // more than 50 outstanding message callbacks -603. In the last case this request's own
            // callback, the 51st, is removed when -603 is dispatched. None of these cases sends anything.
            HybridMessage message = request.getHybridMessage("message");
            if (message == null) {
                LogUtils.e(TAG, "find no message.");
                return -600;
            } else if (message.getSize() > 0x80000) {
                // single message size shall not exceed 0.5M
                return -602;
            } else if (messageCallbacks.size() > 50) {
                // we now shall not enqueue more than 50 message requests
                return -603;
            }
            LogUtils.d(TAG, "message size is normal");
        } else {
            LogUtils.d(TAG, "normal request");
        }
        // The timeout is armed before the remote call so that a reply cannot arrive before its
        // timer exists. The catch below disarms it when the call fails.
        scheduleTimeout(request);
        try {
            // The request travels as JSON and comes back in the client stubs as JSON. It is
            // rebuilt there with Request.fromJsonString.
            hybridServer.sendMessage(request.getClientKey(), request.toJsonString());
        } catch (RemoteException e) {
            LogUtils.e(TAG, "executeRemote exception: ", e);
            // 远程调用失败，取消超时管理
            cancelTimeout(request);
            resultCode = -8;
        }
        return resultCode;
    }

    /**
     * Unpacks the bundle to match the callback type: the single-file type uses parcel_file_desc
     * and response_params, and the multi-file type uses parcel_file_descs. Any other AbsCallback
     * subtype gets no call at all.
     */
    private void notifyCallbackResult(Hybrid.AbsCallback callback, int code, String desc, Bundle data){
        if (callback != null) {
            if (callback instanceof Hybrid.Callback) {
                ((Hybrid.Callback) callback).callback(code, desc);
            } else if (callback instanceof Hybrid.SingleFileCallback) {
                if (data != null) {
                    ParcelFileDescriptor fileDesc = data.getParcelable("parcel_file_desc");
                    String respParams = data.getString("response_params");
                    ((Hybrid.SingleFileCallback) callback).callback(code, respParams, fileDesc);
                } else {
                    ((Hybrid.SingleFileCallback) callback).callback(code, null, null);
                }
            } else if (callback instanceof Hybrid.MultiFilesCallback) {
                if (data != null) {
                    Parcelable[] pfdArray = data.getParcelableArray("parcel_file_descs");
                    if (pfdArray != null) {
                        // Each element is cast, so an array holding anything other than
                        // ParcelFileDescriptor throws ClassCastException.
                        int size = pfdArray.length;
                        ParcelFileDescriptor[] fileDescs = new ParcelFileDescriptor[size];
                        for (int i = 0; i < size; i++) {
                            fileDescs[i] = (ParcelFileDescriptor) pfdArray[i];
                        }
                        ((Hybrid.MultiFilesCallback) callback).callback(code, fileDescs);
                    } else {
                        ((Hybrid.MultiFilesCallback) callback).callback(code, null);
                    }
                } else {
                    ((Hybrid.MultiFilesCallback) callback).callback(code, null);
                }
            }
        } else {
            LogUtils.w(TAG, "Callback is null.");
        }
    }

    /**
     * 保存请求及回调
     */
    public final void saveRequest(Request request, Hybrid.AbsCallback callback,long timeout) {
        // Reads the context, so initContext must have run first. A callback of null still stamps
        // the request, but then no result can ever be delivered for it.
        request.setClientPkg(context.getPackageName());
        request.setTimeout(timeout);
        request.setClientKey(generateClientKey());
        if (callback != null) {
            LogUtils.d(TAG, "saveRequests request key=" + request.getRequestKey());
            if ("registerMessageChannel".equals(request.getRequestKey())) {
                String channelId = request.getString("channelId");
                String targetChannelId = request.getString("targetChannelId");
                if (!(TextUtils.isEmpty(channelId) || TextUtils.isEmpty(targetChannelId))) {
                    LogUtils.i(TAG, "put Message Callback " + targetChannelId);
                    // 如果存在旧的通道回调，通知通道失联
                    Hybrid.AbsCallback oldCallback = channelCallbacks.remove(targetChannelId);
                    if (oldCallback != null) {
                        notifyCallbackResult(oldCallback, -601, "channel died", null);
                    } else {
                        LogUtils.d(TAG, "no old callback");
                    }
                    // When at least one channel is already registered, the new channel is accepted
                    // locally with 201 at once. When none exist, it waits in
                    // pendingChannelCallbacks for the server's registration reply.
                    if (channelCallbacks.size() > 0) {
                        channelCallbacks.put(targetChannelId, callback);
                        notifyCallbackResult(callback, 201, "", null);
                    } else {
                        // 放入列表等待注册结果
                        pendingChannelCallbacks.put(targetChannelId, callback);
                    }
                } else {
                    // The request is still sent afterwards. registerChannel then fails it with -8
                    // when the channel id is missing, and that result goes to the pending map, not
                    // to this callback.
                    notifyCallbackResult(callback, -600, "lack of params channel id or target channel id", null);
                    LogUtils.e(TAG, "fail for no target channel id");
                }
            } else if ("sendMessage".equals(request.getRequestKey())) {
                // sendMessage callbacks do not go into pendingRequests, so the same sendMessage
                // request is not rejected as a duplicate by execute.
                messageCallbacks.put(request, callback);
            } else {
                // Ordinary requests are tracked in both containers. invokeCallback removes them
                // together.
                requestCallbacks.put(request, callback);
                pendingRequests.add(request);
            }
        } else {
            LogUtils.d(TAG, "saveRequests callback is null.");
        }
    }

    /**
     * 向服务端注册client
     */
    public final int registerClient() {
        try {
            // Registers this process under its client key and installs the stub that receives
            // every ordinary reply. It is sent as the first request on each connection, ahead of
            // the queued requests.
            hybridServer.startHybrid(generateClientKey(), Hybrid.generateParamsBundle(context), new HybridClient.HybridClientStub() {
                @Override
                public void onBundle(String requestJson, int resultCode, Bundle data) {
                    Request request = Request.fromJsonString(requestJson);
                    if (request == null) {
                        LogUtils.e(TAG, "callback data exception, requestJson = " + requestJson);
                    } else {
                        // The rebuilt request is used as the key to cancel its timeout and to look
                        // up its callback. This relies on the id and the equality of a copy
                        // rebuilt from JSON.
                        cancelTimeout(request);
                        invokeCallback(request, resultCode, null, data);
                    }
                }

                @Override
                public void onMessage(String requestJson, int responseCode, String data) {
                    Request request = Request.fromJsonString(requestJson);
                    if (request == null) {
                        LogUtils.e(TAG, "callback data exception, requestJson = " + requestJson);
                    } else {
                        cancelTimeout(request);
                        // Message-type replies also arrive through this stub.
                        dispatchResponse(request, responseCode, data);
                    }
                }
            }, 2660);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "executeRemote exception: ", e);
            return -8;
        }
        return 0;
    }

    /**
     * 注册消息通道
     */
    public final int registerChannel(Request request) {
        // The timeout is armed and then cancelled on every path, so it covers only the startHybrid
        // call, not the server's registration reply.
        scheduleTimeout(request);
        try {
            // Only the first registration sets channelId. After that, the id in each request is
            // ignored.
            if (TextUtils.isEmpty(channelId)) {
                channelId = request.getString("channelId");
            } else {
                LogUtils.d(TAG, "using channelId " + channelId);
            }
            String targetChannelId = request.getString("targetChannelId");
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(targetChannelId)) {
                // 以channel id为key向服务端注册以便接收消息通道数据
                hybridServer.startHybrid("@@@" + channelId, null, new HybridClient
                        .HybridClientStub() {
                    @Override
                    public void onBundle(String requestJson, int resultCode, Bundle data) {
                    }

                    @Override
                    public void onMessage(String requestJson, int responseCode, String data) {
                        Request request = Request.fromJsonString(requestJson);
                        if (request == null) {
                            LogUtils.e(TAG, "callback data exception, requestJson = " + requestJson);
                        } else {
                            dispatchResponse(request, responseCode, data);
                        }
                    }
                }, 2660);
            } else {
                LogUtils.e(TAG, "channel id can not be none while register MessageChannel");
                cancelTimeout(request);
                return -8;
            }
        } catch (RemoteException e) {
            LogUtils.e(TAG, "executeRemote exception: ", e);
            cancelTimeout(request);
            return -8;
        }
        // Success here means only that the call went through. The channel callback is resolved
        // later by a registerMessageChannel reply routed through dispatchMessageResponse.
        cancelTimeout(request);
        return 0;
    }

    /**
     * 取消请求超时
     */
    private void cancelTimeout(Request request) {
        // A negative timeout returns at once. A timeout of zero still calls removeMessages, which
        // finds nothing, because scheduleTimeout armed nothing.
        if (request.getTimeout() < 0) {
            return;
        }
        timeoutHandler.removeMessages(request.getId());
    }

    /**
     * 安排请求超时(向本地Client)
     */
    public final void scheduleTimeout(Request request) {
        long timeout = request.getTimeout();
        // A timeout of zero or less means the request waits for its reply with no limit.
        if (timeout <= 0) {
            LogHelper.info(TAG, "sendTimeoutMsg1 no timeout=" + timeout + "," + request.getAction());
            return;
        }
        LogHelper.info(TAG, "sendTimeoutMsg2 timeout=" + timeout + "," + request.getAction() + "," + request.getId());
        // The message id is the request id. Two requests sharing an id would cancel each other's
        // timers.
        Message msg = timeoutHandler.obtainMessage(request.getId());
        msg.obj = request;
        timeoutHandler.sendMessageDelayed(msg, timeout);
    }

    private void onBindFailedNotify() {
        LogUtils.e(TAG, "Bind service failed.");
        // The error code depends on whether the platform package is present: a version code above
        // zero gives -3 (service unavailable), otherwise -2 (not installed). For example, a
        // missing package leaves the code at zero, so every queued request fails with -2.
        HybridPlatformInfo platformInfo = getPlatformInfo(context);
        boolean pkInstalled = platformInfo.getPkgVersionCode() > 0;
        int resultCode = pkInstalled ? -3 :
                -2;
        for (int i = 0, size = queuedRequests.size(); i < size; i++) {
            Request request = queuedRequests.get(i);
            dispatchResponse(request, resultCode, null);
        }
        queuedRequests.clear();
    }

    /**
     * desc : 初始化SDK的Context
     */
    public final void initContext(Context context) {
        // Runs only while no context is held, so the first context passed wins. disconnect clears
        // it so the next call runs this again.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
            // 获取ServerPackage属性
            ApplicationInfo appInfo = null;
            try {
                appInfo = this.context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(TAG, "getContext -- NameNotFoundException: ", e);
            }
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (null != metaData) {
                    // Lets the client app's manifest override the server package passed to the
                    // constructor. An empty value keeps the constructor's package.
                    String serverPackage = metaData.getString("com.vivo.hybrid.ServerPackage", null);
                    if (!TextUtils.isEmpty(serverPackage)) {
                        this.serverPackage = serverPackage;
                    }
                }
            }
            // Both handlers use the main looper, so callbacks, timeouts and the map changes they
            // make all run on the main thread.
            callbackHandler = new Handler(this.context.getMainLooper());
            timeoutHandler = new Handler(this.context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Object message = msg.obj;
                    if (message instanceof Request) {
                        Request request = (Request) message;
                        LogUtils.e(TAG, "hybridExecute_error timeout request=" + request);
                        // A timeout is reported as -1 through the normal dispatch path. It removes
                        // the callback, so a late reply for that request is ignored.
                        dispatchResponse(request, -1, null);
                    }
                }
            };

        }
    }

    /**
     * 连接服务端的主要逻辑,返回true表示开始连接，false表示连接异常
     */
    public final boolean bindToServer() {
        // The connection and death recipient are created once and reused. Status goes 0 to 1 when
        // bindService is called, 1 to 2 on connection, and back to 0 on failure, watchdog or
        // disconnect.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onBindingDied(ComponentName name) {
                    LogUtils.i(TAG,"onBindingDied");
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.i(TAG,"onServiceConnected0");
                    // Status is set before the queue is drained, because executeRequestLocal and
                    // later execute calls depend on the status being 2.
                    bindStatus = 2;
                    hybridServer = HybridServer.HybridServerStub.asInterface(service);
                    try {
                        service.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "linkToDeath exception: ", e);
                    }
                    LogUtils.i(TAG, "onServiceConnected -- mHybridServer = " + hybridServer);
                    // This request is not saved and has no timeout set here. Its result is
                    // therefore never delivered to any caller callback.
                    Request request = new Request("registerClient");
                    request.setClientPkg(context.getPackageName());
                    executeRequestLocal(request);

                    // Queued requests are sent in the order they were queued, after
                    // registerClient.
                    for (int i = 0, size = queuedRequests.size(); i < size; i++) {
                        Request tempRequest = queuedRequests.get(i);
                        executeRequestLocal(tempRequest);
                    }
                    queuedRequests.clear();
                    try {
                        // Hands the server a local Binder under the same client key. A failure is
                        // only printed and does not stop the CONNECTED notification.
                        hybridServer.registerClient(new Binder(),generateClientKey());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    serviceState.setValue(Hybrid.ServiceState.CONNECTED);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.i(TAG,"onServiceDisconnected");
                    // Only the server and status are cleared. Saved callbacks and channels are
                    // kept until a reply, a timeout, binderDied or reset removes them.
                    hybridServer = null;
                    bindStatus = 0;
                    serviceState.setValue(Hybrid.ServiceState.DISCONNECTED);
                }
            };
        }
        if(deathRecipient == null){
            // On binder death, every registered and pending channel is failed with -3 on the main
            // thread. Ordinary and sendMessage callbacks are left to their timeouts.
            deathRecipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    LogUtils.i(TAG, "binderDied--");
                    if (callbackHandler != null) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //失联后，所有的Channel都会断开连接
                                if(channelCallbacks.size() > 0){
                                    Iterator<String> iterator = channelCallbacks.keySet().iterator();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        Hybrid.AbsCallback callback = channelCallbacks.get(key);
                                        iterator.remove();
                                        //通知客户端通道失联，错误码-3
                                        notifyCallbackResult(callback, -3,
                                                null,null);
                                    }
                                }else{
                                    LogUtils.d(TAG, "no channel need to be callback.");
                                }
                                //处理Pending队列
                                if(pendingChannelCallbacks.size() > 0){
                                    Iterator<String> iterator = pendingChannelCallbacks.keySet().iterator();
                                    while (iterator.hasNext()) {
                                        String pendingChannelId = iterator.next();
                                        Hybrid.AbsCallback callback = pendingChannelCallbacks.get(pendingChannelId);
                                        iterator.remove();
                                        //通知客户端通道失联，错误码-3
                                        notifyCallbackResult(callback, -3,
                                                null,null);
                                    }
                                }else{
                                    LogUtils.d(TAG, "no pending need to be callback.");
                                }
                            }
                        });
                    } else {
                        LogUtils.i(TAG, "binderDied callback fail,mHandler is null");
                    }
                    // Runs on the binder thread right after the post, before the posted channel
                    // cleanup runs.
                    unlinkDeathRecipient();
                }
            };
        }

        LogUtils.i(TAG, "connectToServer -- mBindStatus = " + bindStatus);
        // A bind already in progress, or a live connection, counts as success. The caller's
        // request stays queued or is sent directly.
        if (bindStatus == 1) {
            return true;
        }
        if (bindStatus == 2 && hybridServer != null) {
            return true;
        }
        if (bindStatus == 0) {
            bindStatus = 1;
            Intent intent = new Intent(serviceAction);
            intent.setPackage(serverPackage);
            intent.putExtra("client_key", generateClientKey());
            // BIND_AUTO_CREATE starts the platform service if it is not running. The client key
            // goes in as an extra so the server can identify this process before any request.
            boolean success = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE
                    | Context.BIND_IMPORTANT);
            LogUtils.i(TAG, "connectToServer -- bindService = " + success);
            // A refused bind fails the queued requests at once. The unbound connection object is
            // kept for later attempts.
            if (!success) {
                bindStatus = 0;
                onBindFailedNotify();
            } else {
                // Watchdog: if the connection has not arrived within 3000 ms and the status is
                // still 1, binding is treated as failed. Any later onServiceConnected still sets
                // the status to 2.
                callbackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bindStatus == 1) {
                            bindStatus = 0;
                            onBindFailedNotify();
                        }
                    }
                }, 3_000);
            }
            return success;
        }
        return true;
    }

    /**
     * Builds the key once: the process name, or the package name when that is empty, or
     * clientKeyPrefix when no context is held, followed by "@" and a random UUID. Because the key
     * is cached, a key built before a context exists keeps the prefix form.
     */
    private String generateClientKey(){
        if(!TextUtils.isEmpty(clientKey)){
            return clientKey;
        }
        if(context != null){
            String processString = com.vivo.minigamecenter.core.util.ProcessNameUtils.getProcessName(context, true);
            if(!TextUtils.isEmpty(processString)){
                clientKey = processString + "@" + UUID.randomUUID().toString();
            }else {
                clientKey = context.getPackageName() + "@" + UUID.randomUUID().toString();
            }
        }else {
            clientKey = clientKeyPrefix + "@" + UUID.randomUUID().toString();
        }
        LogUtils.i(TAG,"get ClientKey = "+clientKey);
        return clientKey;
    }
}
