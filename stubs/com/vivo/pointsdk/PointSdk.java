/*
 * Stand-in for the vendor points SDK (not served by any registry). No points server runs on this
 * machine: the SDK is signed out until onUserLogin, a user holds no points, events go nowhere, and a push message is a points message when its JSON
 * names "pointsdk" as its "type".
 */
package com.vivo.pointsdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import ui.IdentifierCallback;

public class PointSdk {
    private static final PointSdk INSTANCE = new PointSdk();
    private Context context;
    private String openId;
    private IdentifierCallback identifierCallback;
    private PageJumpCallback pageJumpCallback;

    public interface PointsCallback {
        void onPoints(long points);
    }

    public interface PageJumpCallback {
        void onJump(Activity activity, String url, int jumpType);
    }

    public static PointSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String openId, String token, String appKey, boolean preloadWebView) {
        this.context = context.getApplicationContext();
        this.openId = openId;
    }

    public Context getContext() {
        return context;
    }

    public void registerIdentifierCallback(IdentifierCallback callback) {
        identifierCallback = callback;
    }

    public void registerPageJumpCallback(PageJumpCallback callback) {
        pageJumpCallback = callback;
    }

    public synchronized void onUserLogin(String openId, String token) {
        this.openId = openId;
    }

    public synchronized void onUserLogout() {
        openId = null;
    }

    public void onEvent(String keyId, Map<String, String> params) {
    }

    public void queryUserPoints(PointsCallback callback) {
        callback.onPoints(0L);
    }

    public boolean isPointPushMsg(String message) {
        try {
            return "pointsdk".equals(new JSONObject(message).optString("type"));
        } catch (Exception e) {
            return false;
        }
    }

    public void onPushMsg(String message) {
    }
}
