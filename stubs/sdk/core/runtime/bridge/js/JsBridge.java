// Stand-in for the JS runtime's bridge object. Its Java side works: a game's call becomes a Request
// to the running game's FeatureManager, a sync answer is returned as JSON text, and callbacks go
// back through GameRuntime to the script function "_bridgeCallback" (there is no JS engine here).
package sdk.core.runtime.bridge.js;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Callback;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Feature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.FeatureManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.FeatureMap;
import com.vivo.hybrid.game.runtime.hapjs.bridge.HybridManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.PageContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

public class JsBridge extends HybridManager {
    public static final String JS_CALLBACK_FUNCTION = "_bridgeCallback";

    public String invoke(String feature, String action, String rawParams, String jsCallback, int instanceId) {
        Response response = invokeFeature(feature, action, rawParams, jsCallback);
        return response == null ? null : response.toString();
    }

    public Object invokeDataObject(String feature, String action, ParamsObject params, String type, int instanceId) {
        String[] data = params.getDataString();
        Response response = invokeFeature(feature, action, data == null ? null : data[0], null);
        return response == null ? null : response.toString();
    }

    private Response invokeFeature(String feature, String action, String rawParams, String jsCallback) {
        GameRuntime runtime = GameRuntime.getInstance();
        FeatureManager manager = runtime.getFeatureManager();
        Feature metadata = FeatureMap.getFeature(feature);
        if (manager == null || metadata == null) {
            return new Response(Response.CODE_NO_SUCH_ACTION, "no such feature: " + feature);
        }
        Extension.Mode mode = metadata.getInvocationMode(action);
        Request request = new Request();
        request.setAction(action);
        request.setRawParams(rawParams);
        request.setNativeInterface(runtime);
        request.setApplicationContext(runtime.getApplicationContext());
        request.setCallback(new Callback(this, null, jsCallback, mode == null ? Extension.Mode.SYNC : mode));
        return manager.invoke(feature, request);
    }

    /** An answer that GameRuntime passes on for the script. */
    public void callback(Response response, String jsCallback) {
        callback(null, response, jsCallback);
    }

    @Override
    public void callback(PageContext pageContext, Response response, String jsCallback) {
        GameRuntime.getInstance().executeJavascriptFunction(JS_CALLBACK_FUNCTION, jsCallback, response.toString());
    }
}
