package com.vivo.hybrid.game.plugin.offscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import util.Logger;
import lib.hybrid.game.plugin.offscreen.preview.PreviewRenderer;

/**
 * Base of the offscreen render services that a client binds by the class StartOffscreenGameResponse
 * names. The client talks through Messengers: MSG_PREVIEW_INFO carries the game to show (appType,
 * appId, pagePath, query) and is answered on its replyTo; other codes are the subclasses' own (5).
 * Results go back as a message whose what is the result code.
 */
public abstract class BaseMessengerService extends Service {
    private static final String TAG = "BaseMessengerService";
    public static final int MSG_PREVIEW_INFO = 1;

    public PreviewRenderer renderer;
    public int previewState;
    public Messenger client;
    public final PreviewRenderer.Callback callback = this::sendResult;
    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public void onHandleMessage(Message message) {
        if (message.replyTo != null) {
            client = message.replyTo;
        }
        if (message.what == MSG_PREVIEW_INFO) {
            Bundle data = message.getData();
            onPreviewInfo(data.getString("appType"), data.getString("appId"), data.getString("pagePath"),
                    data.getString("query"));
        }
    }

    public abstract void onPreviewInfo(String appType, String appId, String pagePath, String query);

    public abstract void resetTimeout();

    public void sendResult(int what, int code) {
        send(Message.obtain(null, what, code, 0));
    }

    public void sendPreviewInfo(String appType, String pagePath, String query, Bundle extras) {
        Message message = Message.obtain(null, MSG_PREVIEW_INFO);
        Bundle data = new Bundle();
        data.putString("appType", appType);
        data.putString("pagePath", pagePath);
        data.putString("query", query);
        data.putBundle("extras", extras);
        message.setData(data);
        send(message);
    }

    private void send(Message message) {
        if (client == null) {
            Logger.error(TAG, "no client to answer " + message.what);
            return;
        }
        try {
            client.send(message);
        } catch (RemoteException e) {
            Logger.error(TAG, "send " + message.what, e);
        }
    }
}
