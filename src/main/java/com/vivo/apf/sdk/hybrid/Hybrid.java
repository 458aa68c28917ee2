/*
 * Static entry point for an app to reach the platform service: it defines the numeric result and
 * error codes, the callback interfaces that receive results, and static methods that all forward
 * to one shared HybridManager. That manager is created on first use with the fixed server package
 * and bind action, so every call here talks to the same instance and its connection state. execute
 * and disconnect must run on the main thread: each checks this first and throws a RuntimeException
 * otherwise, before the manager is touched. Connection status can be polled with
 * isServiceConnected or observed through the LiveData from getServiceStateEvent.
 */
package com.vivo.apf.sdk.hybrid;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.lifecycle.LiveData;

public class Hybrid {

    private static final String TAG = "SDK.Hybrid";

    /**
     * 成功标识
     */
    public static final int SUCCESS = 0;

    /**
     * Positive success codes, kept apart from the generic SUCCESS value of 0 and from the negative
     * failure codes below.
     */
    public static final int SUCCESS_RECEIVE_MESSAGE = 200;
    public static final int SUCCESS_REGISTER_MESSAGE_CHANNEL = 201;

    /**
     * 失败标识-回调超时
     */
    public static final int ERR_CALLBACK_TIMEOUT = -1;

    /**
     * 失败标识-联壁服务未安装
     */
    public static final int ERR_PLATFORM_NOT_INSTALLED = -2;

    /**
     * 失败标识-绑定联壁服务失败
     */
    public static final int ERR_BIND_SERVICE = -3;

    /**
     * 失败标识-请求检查失败
     */
    public static final int ERR_CHECK_REQUEST = -4;

    /**
     * 失败标识-处理中请求重复检查失败
     */
    public static final int ERR_CHECK_REPEAT = -5;

    /**
     * 失败标识-应用环境检查检查失败
     */
    public static final int ERR_CHECK_CONTEXT = -6;

    /**
     * 失败标识-联壁服务执行异常
     */
    public static final int ERR_EXECUTE = -7;

    /**
     * 失败标识-联壁服务远程调用异常
     */
    public static final int ERR_EXECUTE_REMOTE = -8;

    /**
     * 失败标识-联壁服务JSON解析异常
     */
    public static final int ERR_JSON_PARSE = -9;

    /**
     * 失败标识-联壁服务远程执行异常
     */
    public static final int ERR_REMOTE_EXECUTE = -500;

    /**
     * 失败标识-参数非法
     */
    public static final int ERR_PARAM_ILLEGAL = -501;

    /**
     * 失败标识-联壁无法远程调用
     */
    public static final int ERR_REMOTE_COMPATIBLE = -404;

    /**
     * 失败标识-联壁服务数据传输异常
     */
    public static final int ERR_CHANNEL = -600;

    /**
     * 失败标识-联壁服务业务能力已下线
     */
    public static final int ERR_CHANNEL_DEPRECATED = -601;

    /**
     * 失败标识-联壁服务接受的单条消息过大, 超过512KB
     */
    public static final int ERR_CHANNEL_MESSAGE_TOO_LARGE = -602;

    /**
     * 失败标识-联壁服务接受的消息过多
     */
    public static final int ERR_CHANNEL_TOO_MANY_MESSAGE = -603;

    /**
     * 失败标识-联壁服务不存在的消息通道
     */
    public static final int ERR_CHANNEL_NO_SUCH_CHANNEL = -604;

    /**
     * 失败标识-联壁客户端已经死亡
     */
    public static final int ERR_CHANNEL_CLIENT_DIED = -605;

    public static final int CLIENT_TYPE_NORMAL = 0;

    public static final int CLIENT_TYPE_MESSAGE = 1;

    public static final String MESSAGE_CLIENT_PREFIX = "@@@";

    /**
     * 512 * 1024 = 524288 bytes, the same 512KB limit named in the ERR_CHANNEL_MESSAGE_TOO_LARGE
     * comment.
     */
    public static final int MAX_MESSAGE_CONTENT_SIZE = 512 * 1024;

    public static final long INFINITE_CALLBACK_TIMEOUT = -1L;

    public static final int STICKY_UPDATE = -300;

    /**
     * Shared by every static method here; it stays null until getHybridManager first runs and is
     * then reused for the life of the process.
     */
    private static HybridManager sApfHybridManager;

    public static final String APF_SERVER_PKG = "com.vivo.apf";

    /**
     * apf Action
     */
    private static final String APF_SERVER_ACTION = "com.vivo.apf.main.BindHybrid";

    /**
     * Has no methods and serves as the common supertype of the three callback shapes: a text
     * message, a message with one file descriptor, or an array of descriptors.
     */
    public interface AbsCallback {

    }

    public interface Callback extends AbsCallback {
        void callback(int state, String msg);
    }

    public interface SingleFileCallback extends AbsCallback {
        void callback(int state, String msg, ParcelFileDescriptor fd);
    }

    public interface MultiFilesCallback extends AbsCallback {
        void callback(int state, ParcelFileDescriptor[] fds);
    }

    /**
     * The context is not read; each call returns a new, empty Bundle.
     */
    public static Bundle generateParamsBundle(Context context) {
        return new Bundle();
    }

    /**
     * 查询联壁是否已安装
     *
     * @return 已安装返回true 未安装返回false
     */
    public static boolean isHybridPlatformInstalled(Context context) {
        // Like the other query methods, this forwards to the shared manager, creating it first if
        // needed.
        return getHybridManager().isPlatformInstalled(context);
    }

    @Deprecated
    public static boolean isHybridDeepLink(Context context, String androidChannelId) {
        return getHybridManager().isHybridUrl(context, androidChannelId);
    }

    public static boolean isServiceConnected() {
        return getHybridManager().isServiceReady();
    }

    /**
     * 联壁服务状态
     */
    public enum ServiceState {
        /**
         * 接入连接
         */
        CONNECTED,

        /**
         * 接入断开
         */
        DISCONNECTED
    }

    /**
     * 获取联壁服务状态通知Event
     */
    public static LiveData<ServiceState> getServiceStateEvent() {
        // Returns the manager's own serviceState object, so observers see the manager's updates
        // rather than a copy made here.
        return getHybridManager().serviceState;
    }

    /**
     * 尝试绑定联壁服务
     */
    public static boolean tryConnectService(Context context) {
        return getHybridManager().connect(context);
    }

    /**
     * 执行联壁request
     */
    public static void execute(Context context, Request request, final Callback callback) {
        // Passes a timeout of 0L; how the manager treats that value is decided inside
        // HybridManager.execute.
        execute(context, request, callback, 0L);
    }

    public static void execute(Context context, Request request, final Callback callback,
        long timeout) {
        // The thread check comes before the manager is created or called, so a call from a worker
        // thread fails without side effects.
        if (!isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }

        getHybridManager().execute(context, request, callback, timeout);
    }

    /**
     * 断开联壁服务
     */
    public static void disconnect(Context context) {
        if (!isUiThread()) {
            throw new RuntimeException("Hybrid.class disconnect() must be invoked in ui thread!");
        }

        getHybridManager().disconnect(context);
    }

    public static boolean isUiThread() {
        // Compares the current thread's ID with the ID of the main Looper's thread; they match
        // only on the UI thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * 获取联壁相关信息
     */
    public static HybridPlatformInfo getHybridPlatformInfo(Context context) {
        return getHybridManager().getPlatformInfo(context);
    }

    private static HybridManager getHybridManager() {
        // Lazy creation: whichever public method runs first builds the manager with APF_SERVER_PKG
        // and APF_SERVER_ACTION.
        if (sApfHybridManager == null) {
            sApfHybridManager = new HybridManager(APF_SERVER_PKG, APF_SERVER_ACTION);
        }
        return sApfHybridManager;
    }

}
