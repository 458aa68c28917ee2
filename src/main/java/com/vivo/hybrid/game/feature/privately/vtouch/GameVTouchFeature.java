/*
 * Exposes an asynchronous openVTouch action to game scripts. invokeInner admits only requests that
 * pass the platform signature check and come from one fixed game package, and answers code 804
 * otherwise. It always returns SUCCESS at once, so the real outcome arrives later through the
 * request callback. invokeOpenVTouch checks that the game activity is alive and that the launcher
 * supports the feature, then picks one of two routes. In card or offscreen render mode it
 * dispatches an event on the UI thread and parses the reply; otherwise it starts the launcher for
 * a result, which a temporary lifecycle listener catches.
 */
package com.vivo.hybrid.game.feature.privately.vtouch;

import android.app.Activity;
import android.content.Intent;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.privately.GamePrivateFeature;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import util.Logger;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import org.json.JSONObject;

/**
 * js调用实例
 * game.vtouch.openVTouch({
 *     success: function(data) {
 *         console.log('success');
 *     },
 *     fail: function(data, code) {
 *         console.log('failed code : ' + code + ' data : ' + data);
 *     }
 *});
 */
@FeatureAnnotation(actions = {
        @ActionAnnotation(name = GameVTouchFeature.ACTION_OPEN_VTOUCH,
                mode = Extension.Mode.ASYNC)},
        name = GameVTouchFeature.FEATURE_NAME)
public class GameVTouchFeature extends GamePrivateFeature {
    public static final String FEATURE_NAME = "game.vtouch";
    public static final String ACTION_OPEN_VTOUCH = "openVTouch";
    public static final String TAG = "GameVTouchFeature";

    public static final int CODE_CUTE_PTE = 1;
    // Read from the runtime in the constructor, and read again in invokeInner while still null,
    // because the activity may not exist yet when the feature is built.
    public Activity mActivity;
    public static final int REMOTE_TIME_OUT = 120000;

    public GameVTouchFeature() {
        mActivity = GameRuntime.getInstance().getActivity();
    }

    private void invokeOpenVTouch(final Request request) {

        // Fails with code 200 when there is no usable activity, since both routes need it to start
        // the launcher or dispatch the event.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            request.getCallback().callback(new Response(200, "context is null"));
            return;
        }
        if (!VTouchUtils.isSupportCutePet(mActivity)) {
            request.getCallback().callback(new Response(200, "VTouch not support"));
            return;
        }

        // Card and offscreen modes use the dispatched event instead of starting the launcher from
        // this activity.
        if (GameRuntime.getInstance().isGameCard() || GameRuntime.getInstance().isOffscreenRenderMode()) {
            openVTouchOtherMode(request);
        } else {
            openVTouch(request);
        }
    }

    // Only the one package name compared here may use the action, and a missing AppInfo denies it.
    private boolean isCutePet() {
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        if (appInfo == null) {
            return false;
        }
        String packageName = appInfo.getPackage();
        if ("com.jwetech.vivopet2.vivo".equals(packageName)) {
            return true;
        }
        return false;
    }

    private void openVTouch(final Request request) {
        // The listener removes itself on page change, on destroy, or when its own result arrives,
        // so a stale listener cannot answer a later request.
        final LifecycleListener lifecycleListener = new LifecycleListener() {

            @Override
            public void onPageChange() {
                GameRuntime.getInstance().removeLifecycleListener(this);
                super.onPageChange();
            }

            @Override
            public void onDestroy() {
                GameRuntime.getInstance().removeLifecycleListener(this);
                super.onDestroy();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if (requestCode == CODE_CUTE_PTE) {
                    GameRuntime.getInstance().removeLifecycleListener(this);
                    // A non-OK result code gives the shared Response.ERROR, while an OK one
                    // returns the launcher's "data" extra with code 0.
                    Response response = Response.ERROR;
                    if (resultCode == Activity.RESULT_OK) {
                        String result = intent.getStringExtra("data");
                        response = new Response(0, result);
                    }
                    request.getCallback().callback(response);
                } else {
                    // Results for other request codes are passed on to the base listener
                    // unchanged.
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            }
        };
        // The listener is registered before the launch so that it is already in place when the
        // result arrives.
        GameRuntime.getInstance().addLifecycleListener(lifecycleListener);
        boolean result = VTouchUtils.openVTouch(mActivity, CODE_CUTE_PTE);
        if (!result) {
            // Nothing was started, so the listener is removed at once and failure is reported with
            // code 200.
            GameRuntime.getInstance().removeLifecycleListener(lifecycleListener);
            request.getCallback().callback(new Response(200, "open VTouch err."));
        }
    }

    private void openVTouchOtherMode(final Request request) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventParams params = new EventParams("gameCardVTouch");
                // The event carries the game's device orientation, read from AppInfo.
                params.put("orientation", GameRuntime.getInstance().getAppInfo().getDeviceOrientation());
                EventDispatcher.dispatch(mActivity, params, new EventDispatcher.EventCallback() {
                    @Override
                    public void callback(int result, String data) {
                        Logger.log(TAG, "callback: " + data);
                        // A result of 0 means a reply arrived, and its JSON holds a string code
                        // that is parsed to an int, plus optional content. For example,
                        // {"code":"0","content":"x"} yields Response(0, "x"). Any other result
                        // gives Response.ERROR.
                        if (result == 0) {
                            try {
                                JSONObject params = new JSONObject(data);
                                String code = params.getString("code");
                                String content = params.optString("content");
                                request.getCallback().callback(new Response(Integer.valueOf(code), content));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            request.getCallback().callback(Response.ERROR);
                        }
                    }
                }, REMOTE_TIME_OUT);
            }
        });
    }

    @Override
    public Response invokeInner(Request request) {
        if (mActivity == null) {
            mActivity = GameRuntime.getInstance().getActivity();
        }
        if (ACTION_OPEN_VTOUCH.equals(request.getAction())) {
            // Both the signature check and the package check must pass before anything is
            // launched.
            if (isPlatformSignature(request) && isCutePet()) {
                invokeOpenVTouch(request);
            } else {
                Response result = new Response(804, "feature not permitted");
                if (request.getCallback() != null) {
                    request.getCallback().callback(result);
                }
            }
        }
        // SUCCESS is returned for every action, including unknown ones, because outcomes travel
        // through the callback.
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
