/*
 * Exposes voice-recognition actions to games as the private feature "game.jovi.private" and
 * delegates the real work to static calls on GameJoviStatusManager. invokeInner first rejects
 * callers that are neither platform-signed nor a plugin, then dispatches on the action name. The
 * synchronous actions return a Response at once. joviInit instead registers a
 * JoviInitCallbackContext whose SDK listener keeps pushing events back through the original
 * request's callback. joviRelease and dispose both unregister that context and release the
 * manager.
 */
package com.vivo.hybrid.game.feature.privately.jovi;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.privately.GameCallbackHybridPrivateFeature;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import platform.game.jovi.sdk.JoviListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureAnnotation(
        name = GameJoviPrivateFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(
                        name = GameJoviPrivateFeature.ACTION_IS_JOVI_SUPPORT,
                        mode = Extension.Mode.SYNC),

                @ActionAnnotation(
                        name = GameJoviPrivateFeature.ACTION_JOVI_RELEASE,
                        mode = Extension.Mode.SYNC),

                @ActionAnnotation(
                        name = GameJoviPrivateFeature.ACTION_JOVI_REQUEST,
                        mode = Extension.Mode.SYNC),

                @ActionAnnotation(
                        name = GameJoviPrivateFeature.ACTION_JOVI_START_RECOGNIZE,
                        mode = Extension.Mode.SYNC),

                @ActionAnnotation(
                        name = GameJoviPrivateFeature.ACTION_JOVI_STOP_RECOGNIZE,
                        mode = Extension.Mode.SYNC),

                @ActionAnnotation(
                        name = GameJoviPrivateFeature.ACTION_SUBSCRIBE_INIT,
                        mode = Extension.Mode.CALLBACK)
        })
public class GameJoviPrivateFeature extends GameCallbackHybridPrivateFeature {

    // getName returns this same constant, so the name in the annotation and the name the bridge
    // reports cannot drift apart.
    public static final String FEATURE_NAME = "game.jovi.private";

    public static final String TAG = "GameJoviPrivateFeature";

    // 返回参数,是否支持
    public static final String RESULT_IS_SUPPORT = "isJoviSupport";

    // 请求参数
    public static final String KEY_INIT_JOVI_APP_ID = "appId";

    // 请求参数
    public static final String KEY_REQUEST_JOVI_COMMAND = "command";
    // Optional flag for joviRequest; when it is absent, request() passes false to the manager.
    public static final String KEY_REQUEST_JOVI_ISFLOAT = "isFloat";

    // 是否支持jovi语音识别
    public static final String ACTION_IS_JOVI_SUPPORT = "isJoviSupport";

    // 订阅jovi语音处理回调事件
    public static final String ACTION_SUBSCRIBE_INIT = "joviInit";

    // 反初始化jovi语音识别
    public static final String ACTION_JOVI_RELEASE = "joviRelease";

    // jovi语音识别处理
    public static final String ACTION_JOVI_REQUEST = "joviRequest";

    // jovi语音识别开启
    public static final String ACTION_JOVI_START_RECOGNIZE = "joviStartRecognize";

    // jovi语音识别关闭
    public static final String ACTION_JOVI_STOP_RECOGNIZE = "joviStopRecognize";

    @Override
    public void dispose() {
        GameJoviStatusManager.log("jovi dispose");
        removeCallbackContext(ACTION_SUBSCRIBE_INIT);
        GameJoviStatusManager.release();
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        // 仅平台签名或插件可用
        if (!isPlatformSignature(request) && !isPlugin()) {
            Response response = new Response(804, "feature not permitted");
            if (request.getCallback() != null) {
                request.getCallback().callback(response);
            }
            return response;
        }

        String action = request.getAction();
        GameJoviStatusManager.log("jovi invokeInner " + action);
        // The context is registered before init() runs, and its results arrive later through the
        // listener. This branch then falls through and returns Response.SUCCESS straight away.
        if (ACTION_SUBSCRIBE_INIT.equals(action)) {
            JoviInitCallbackContext context = new JoviInitCallbackContext(action, request);
            putCallbackContext(context);
            context.init();
        } else if (ACTION_IS_JOVI_SUPPORT.equals(action)) {
            return isSupportJoviResponse(request);
        } else if (ACTION_JOVI_RELEASE.equals(action)) {
            return releaseRecognize();
        } else if (ACTION_JOVI_START_RECOGNIZE.equals(action)) {
            return startRecognize();
        } else if (ACTION_JOVI_STOP_RECOGNIZE.equals(action)) {
            return stopRecognize();
        } else if (ACTION_JOVI_REQUEST.equals(action)) {
            return request(request);
        }

        // Reached by joviInit and by any action name not matched above, so an unknown action also
        // reports SUCCESS.
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // Reports support as 0 when GameJoviStatusManager.isSupport says yes and -1 otherwise, under
    // the key "isJoviSupport". With no current activity it returns an error response and makes no
    // check.
    private Response isSupportJoviResponse(Request request) {
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            return new Response(Response.ERROR);
        }

        return makeResponse(RESULT_IS_SUPPORT,
                GameJoviStatusManager.isSupport(activity) ? 0 : -1);
    }

    // 反初始化jovi识别
    private Response releaseRecognize() {
        // Unregisters the joviInit subscription first, so a game must call joviInit again to
        // receive events after a release.
        removeCallbackContext(ACTION_SUBSCRIBE_INIT);
        GameJoviStatusManager.release();
        return Response.SUCCESS;
    }

    // jovi识别请求
    private Response request(Request request) {
        try {
            // optString returns an empty string when "command" is missing, so a request without a
            // command is skipped and still returns SUCCESS. Any exception thrown while reading
            // params or calling the manager turns into an ERROR response.
            JSONObject param = request.getJSONParams();
            String command = param.optString(KEY_REQUEST_JOVI_COMMAND);
            if (!TextUtils.isEmpty(command)) {
                boolean isFloat = param.optBoolean(KEY_REQUEST_JOVI_ISFLOAT, false);
                GameJoviStatusManager.request(command, isFloat);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Response(Response.ERROR);
        }

        return Response.SUCCESS;
    }

    // 打开jovi识别
    private Response startRecognize() {
        GameJoviStatusManager.start();
        return Response.SUCCESS;
    }

    // 关闭jovi识别
    private Response stopRecognize() {
        GameJoviStatusManager.stop();
        return Response.SUCCESS;
    }

    // Adapts JoviListener events into Responses on the joviInit request's callback. It is created
    // once per joviInit call and lives until removeCallbackContext drops it.
    private class JoviInitCallbackContext extends CallbackContext {
        public JoviInitCallbackContext(String action, Request request) {
            super(GameJoviPrivateFeature.this, action, request, true);
        }

        @Override
        public void callback(final int code, final Object data) {
            // Only Response payloads are forwarded, and the code argument is ignored; every call
            // site in this class passes 0.
            if (data != null && data instanceof Response) {
                Response response = (Response) data;
                mRequest.getCallback().callback(response);
            }
        }

        // Jovi服务初始化
        public void init() throws JSONException {
            // With no activity or an empty appId, init returns before the SDK is started, and
            // an error response is sent to the callback.
            Activity activity = GameRuntime.getInstance().getActivity();
            if (activity == null) {
                callback(0, Response.ERROR);
                return;
            }

            // appId is the one required init parameter. A missing or empty value fails with code
            // 200 before the manager is touched.
            String appId = mRequest.getJSONParams().optString(KEY_INIT_JOVI_APP_ID);
            if (TextUtils.isEmpty(appId)) {
                callback(0, new Response(200, "miss parameter appId!"));
                return;
            }

            GameJoviStatusManager.log("jovi init start");

            // Each listener event becomes a one-key Response built by makeResponse. The key names
            // the event: onAsrResult and onNluResult carry the SDK string, onInit carries a
            // status, onDisconnected carries a fixed text and onStatusChanged carries the SDK
            // integer.
            GameJoviStatusManager.init(activity, appId, new JoviListener() {
                @Override
                public void onAsrResult(String s) {
                    GameJoviStatusManager.log("joviInitResponse onAsrResult s:" + s);
                    Response response = GameJoviPrivateFeature.this.makeResponse("onAsrResult", s);
                    JoviInitCallbackContext.this.callback(0, response);
                }

                @Override
                public void onNluResult(String s) {
                    GameJoviStatusManager.log("joviInitResponse onNluResult s:" + s);
                    Response response = GameJoviPrivateFeature.this.makeResponse("onNluResult", s);
                    JoviInitCallbackContext.this.callback(0, response);
                }

                @Override
                public void onServiceConnected(boolean b) {
                    GameJoviStatusManager.log("joviInitResponse onServiceConnected " + b);
                    // Uses the same 0/-1 convention as isJoviSupport, so onServiceConnected(true)
                    // delivers onInit = 0 and false delivers onInit = -1.
                    Response response = GameJoviPrivateFeature.this.makeResponse("onInit", b ? 0 : -1);
                    JoviInitCallbackContext.this.callback(0, response);
                }

                @Override
                public void onServiceDisconnected() {
                    GameJoviStatusManager.log("joviInitResponse onServiceDisconnected ");
                    Response response = GameJoviPrivateFeature.this.makeResponse("onDisconnected", "disconnected");
                    JoviInitCallbackContext.this.callback(0, response);
                }

                @Override
                public void onStatusChanged(int i) {
                    GameJoviStatusManager.log("joviInitResponse onStatusChanged i:" + i);
                    Response response = GameJoviPrivateFeature.this.makeResponse("onStatusChanged", i);
                    // Status integers are passed through unchanged; their meaning comes from the
                    // SDK, not from this class.
                    JoviInitCallbackContext.this.callback(0, response);
                }
            });
        }
    }
}
