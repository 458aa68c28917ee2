/*
 * Base class for remote API handlers, where each instance holds the incoming Request, the Client
 * that sent it and a Context. Subclasses reply through callback or callbacks, which send the
 * request's callback id, a result code from the constants below, and either a string or a Bundle.
 * runOnUiThread posts work to the main looper through a handler created on first use.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;

public abstract class Response {

    // 执行ok
    public static final int SUCCESS = 0;
    // 执行error
    public static final int ERR_EXECUTE = -500;
    // 参数非法
    public static final int ERR_PARAM_ILLEGAL = -501;
    // 接口不兼容
    public static final int ERR_COMPATIBLE = -404;
    // pushSource非法
    public static final int ERR_PUSH_SOURCE_ILLEGAL = -502;

    public Request mRequest;
    public Client mClient;
    public Context mContext;
    public Handler mHandler;

    public Response(Context context, Request request, Client client) {
        mRequest = request;
        mContext = context;
        mClient = client;
    }

    /**
     * 执行callback的方法
     */
    public void callback(int code, String result) {
        mClient.sendCallback(mRequest.getCallbackId(), code, result);
    }

    public void callbacks(int code, Bundle result) {
        mClient.sendCallback(mRequest.getCallbackId(), code, result);
    }

    public int getClientVersion() {
        return mClient.getVersion();
    }

    public Context getContext() {
        return mContext;
    }

    public Request getRequest() {
        return mRequest;
    }

    public void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Because the handler is created lazily, mContext must be non-null by the first
        // runOnUiThread call, since its main looper backs the handler.
        if (mHandler == null) {
            mHandler = new Handler(mContext.getMainLooper());
        }
        mHandler.post(runnable);
    }
}
