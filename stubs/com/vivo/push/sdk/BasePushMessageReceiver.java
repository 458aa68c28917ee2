/*
 * Stand-in for the vendor push SDK's receiver base (not served by any registry). The push service
 * is replaced by a broadcast of ACTION to the app's receiver: extra "type" (notification,
 * transmission, click or regId), "msgId", "title", "content", "skipContent", "message" and a
 * "params" bundle of strings. An arrived notification that the app does not intercept counts as
 * shown (PushManager.queryRecentMsg).
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.PushManager;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.push.action.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = String.valueOf(intent.getStringExtra("type"));
        long msgId = intent.getLongExtra("msgId", 0L);
        switch (type) {
            case "regId":
                onReceiveRegId(context, intent.getStringExtra("regId"));
                break;
            case "transmission":
                onTransmissionMessage(context, new UnvarnishedMessage(msgId, intent.getStringExtra("message")));
                break;
            case "notification":
            case "click":
                UPSNotificationMessage msg = new UPSNotificationMessage();
                msg.setMsgId(msgId);
                msg.setTitle(intent.getStringExtra("title"));
                msg.setContent(intent.getStringExtra("content"));
                msg.setSkipContent(intent.getStringExtra("skipContent"));
                Bundle params = intent.getBundleExtra("params");
                if (params != null) {
                    for (String key : params.keySet()) {
                        msg.getParams().put(key, params.getString(key));
                    }
                }
                if (type.equals("click")) {
                    onNotificationMessageClicked(context, msg);
                } else {
                    NotifyArriveCallbackByUser answer = onNotificationMessageArrived(context, msg);
                    if (answer == null || !answer.isIntercept()) {
                        PushManager.getInstance(context).onNotificationShown(msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveRegId(Context context, String regId);

    public abstract NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage msg);

    public abstract void onTransmissionMessage(Context context, UnvarnishedMessage message);

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onSetTags(Context context, int code, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onSetAlias(Context context, int code, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int code, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelAlias(Context context, int code, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int code, List<String> tags, String requestId);

    public abstract void onPublish(Context context, int code, String requestId);
}
