/*
 * Bridges calls from the game's JavaScript runtime into a callback-based hybrid feature. A JSON
 * string and an optional byte buffer are packed into a ParamsObject. buildRequest parses them into
 * a GameRequest whose callback sends results back through GameRuntime. The request then runs
 * inline for SYNC actions or as a Dispatcher task for any other mode. baseInvoke turns the
 * immediate Response into a ParamsObject, with its JSON wrapped under a "data" key and any binary
 * content carried as an array buffer, while asynchronous results arrive later through JsCallback.
 */
package com.vivo.hybrid.game.feature;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Callback;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.HybridManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.PageContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import util.Logger;
import shared.sdk.game.engine.bridge.BinaryResponse;
import shared.sdk.game.engine.bridge.Dispatcher;
import shared.sdk.game.engine.bridge.GameRequest;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameMultiInstanceFeature extends CallbackHybridFeature {
    public static final String TAG = "GameMultiInstanceFeature";

    public static final String INVOKE_ACTION = "action";

    public static final String INVOKE_PARAMS = "params";

    public static final String INVOKE_CALLBACK = "callback";

    /**
     * Holds the className passed to the constructor.
     */
    public String mParams;

    public GameMultiInstanceFeature (String className) {
        mParams = className;
    }

    /**
     * Turns a class's binary name into a slash-separated path, e.g. a.b.Foo becomes a/b/Foo; the
     * regex escapes the dot so only literal dots are replaced, and a nested class keeps its $
     * separator.
     */
    public static String getClassPath(Class cls) {
        String className = cls.getName();
        className = className.replaceAll("\\.", "/");
        return className;
    }

    private Response invokeImpl(ParamsObject paramsObject) {

        try {
            Request request = buildRequest(paramsObject);
            // SYNC actions run on the calling thread and their Response is returned unchanged.
            if (getInvocationMode(request) == Extension.Mode.SYNC) {
                return invokeInner(request);
            }

            // Any other mode is queued on the feature's executor, or on the dispatcher default
            // when the feature supplies none, and the caller gets PENDING_RESPONSE at once; the
            // real result later reaches the request's JsCallback.
            Executor executor = getExecutor(request);
            if (executor == null) {
                executor = Dispatcher.DEFAULT_EXECUTOR;
            }
            new Dispatcher.InvokeTask(this, request, executor).execute();
            return Dispatcher.PENDING_RESPONSE;
        } catch (Exception e) {
            Logger.error(TAG, "invokeImpl exception:", e);
        }
        return null;

    }

    private Object jsInvoke(String param, byte[] arrayBuffer) {
        ParamsObject paramsObject = new ParamsObject();
        paramsObject.setDataString(param);
        paramsObject.setArrayBuffer(arrayBuffer);
        return baseInvoke(paramsObject);
    }

    public Object baseInvoke(ParamsObject paramsObject) {
        ParamsObject ret = new ParamsObject();
        Response response = invokeImpl(paramsObject);

        try {

            // A toJSON of {"code":0}, for example, becomes the data string {"data":{"code":0}}; if
            // invokeImpl returned null, this call throws and the catch returns ret with nothing
            // set.
            if (response.toJSON() != null) {
                JSONObject data = new JSONObject();
                data.put("data", response.toJSON());
                ret.setDataString(data.toString());
            }

            // Binary content is copied only when the response is a BinaryResponse holding a byte
            // array; other content reaches JS only through toJSON.
            if (response instanceof BinaryResponse && response.getContent() instanceof byte[]) {
                ret.setArrayBuffer((byte[]) response.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static class JsCallback extends Callback {

        public JsCallback(HybridManager hybridManager, PageContext pageContext, String callback, Extension.Mode mode) {
            super(hybridManager, pageContext, callback, mode);
        }

        @Override
        public void callback(Response response) {
            // Forwards to GameRuntime with mJsCallback, the callback id given to the constructor;
            // the manager, page context and mode are not read by this override.
            GameRuntime.getInstance().jsCallback(response, mJsCallback);
        }

    }

    public Request buildRequest(ParamsObject paramsObject) throws JSONException {
        // Only the first data string is read; it must be JSON with optional keys action, params
        // and callback, each becoming an empty string when missing, and invalid JSON throws
        // JSONException into invokeImpl's catch.
        String json = paramsObject.getDataString()[0];
        JSONObject jsonObject = new JSONObject(json);
        GameRequest request = new GameRequest();
        request.setAction(jsonObject.optString(INVOKE_ACTION));
        request.setRawParams(jsonObject.optString(INVOKE_PARAMS));
        request.setArrayBuffer(paramsObject.getArrayBuffer());
        request.setApplicationContext(GameRuntime.getInstance().getApplicationContext());

        Callback callback = new JsCallback(null, null, jsonObject.optString(INVOKE_CALLBACK), null);
        request.setCallback(callback);
        return request;
    }
}
