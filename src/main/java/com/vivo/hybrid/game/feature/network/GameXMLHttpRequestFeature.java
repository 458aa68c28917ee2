/*
 * Exposes a script-side XMLHttpRequest object to games by routing each bridge action to one
 * XMLHttpRequestTask held by this feature instance. invokeInner first refuses every action when
 * the origin activity is gone, then switches on the action name. Getters wrap a task field or task
 * result in a Response. Setters and the open, send, abort and header commands write into or call
 * the task, then return SUCCESS. The eight event actions only register a callback context, which
 * the task, given this feature as its WebCallbackContextListener, can later store, fire or remove
 * by id.
 */
package com.vivo.hybrid.game.feature.network;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.feature.network.instance.ResponseType;
import com.vivo.hybrid.game.feature.network.instance.XMLHttpRequestTask;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeObject;

import util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * 0 UNSENT 代理被创建，但尚未调用 open() 方法。
 * 1 OPENED open() 方法已经被调用。
 * 2 HEADERS_RECEIVED send() 方法已经被调用，并且头部和状态已经可获得。
 * 3 LOADING 下载中； responseText 属性已经包含部分数据。
 * 4 DONE 下载操作已完成
 * <p>
 * <p>
 * onloadstart                          请求发起
 * onprogress                           下载中
 * onabort                              下载被中断
 * onerror                              下载失败
 * onload                               下载成功
 * ontimeout                            下载超时
 * onloadend                            下载结束，不管成功失败
 * onreadystatechange                   readyState发生变化时触发
 */
@FeatureAnnotation(
        name = GameXMLHttpRequestFeature.FEATURE_NAME,
        scope = FeatureAnnotation.Scope.LOCAL,
        actions = {
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_READYSTATE, mode = Extension.Mode.SYNC),
                //set/get
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_RESPONSETYPE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_SET_RESPONSETYPE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_RESPONSE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_RESPONSETEXT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_RESPONSEDATA, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_RESPONSEURL, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_RESPONSEXML, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_ALL_RESPONSEHEADERS, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_RESPONSEHEADER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_STATUS, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_STATUSTEXT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_TIMEOUT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_SET_TIMEOUT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GET_WITHCREDENTIALS, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_SET_WITHCREDENTIALS, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_OPEN, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_OVERRIDEMIMETYPE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_GETMIMETYPE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_SEND, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_ABORT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.ACTION_SETREQUESTHEADER, mode = Extension.Mode.SYNC),
                //event
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_LOADSTART, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_LOAD, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_LOADEND, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_READYSTATECHANGE, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_ABORT, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_ERROR, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_PROGRESS, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameXMLHttpRequestFeature.EVENT_TIMEOUT, mode = Extension.Mode.CALLBACK),
        })
public class GameXMLHttpRequestFeature extends GameMultiInstanceFeature implements WebCallbackContextListener {

    public static final String TAG = "GameXMLHttpRequestFeature";

    // Name under which the bridge finds this feature; getName returns it, and the annotation above
    // registers it with every action name below.
    public static final String FEATURE_NAME = "game.xmlhttprequest";
    public static final String ACTION_GET_READYSTATE = "getReadyState";
    public static final String ACTION_GET_RESPONSETYPE = "getResponseType";
    public static final String ACTION_SET_RESPONSETYPE = "setResponseType";
    public static final String ACTION_GET_RESPONSE = "getResponse";
    public static final String ACTION_GET_RESPONSETEXT = "getResponseText";
    public static final String ACTION_GET_RESPONSEDATA = "getResponseData";
    public static final String ACTION_GET_RESPONSEURL = "getResponseURL";
    public static final String ACTION_GET_RESPONSEXML = "getResponseXML";
    public static final String ACTION_GET_ALL_RESPONSEHEADERS = "getAllResponseHeaders";
    public static final String ACTION_GET_RESPONSEHEADER = "getResponseHeader";
    public static final String ACTION_GET_STATUS = "getStatus";
    public static final String ACTION_GET_STATUSTEXT = "getStatusText";
    public static final String ACTION_GET_TIMEOUT = "getTimeout";
    public static final String ACTION_SET_TIMEOUT = "setTimeout";
    public static final String ACTION_GET_WITHCREDENTIALS = "getWithCredentials";
    public static final String ACTION_SET_WITHCREDENTIALS = "setWithCredentials";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_OVERRIDEMIMETYPE = "overrideMimeType";
    // Script-facing name for reading the effective mime type; it is declared SYNC like the other
    // getters and answered by getMimeType.
    public static final String ACTION_GETMIMETYPE = "__mimeType";
    public static final String ACTION_SEND = "send";
    public static final String ACTION_ABORT = "abort";
    public static final String ACTION_SETREQUESTHEADER = "setRequestHeader";

    public static final String EVENT_LOADSTART = "onloadstart";
    public static final String EVENT_LOAD = "onload";
    public static final String EVENT_LOADEND = "onloadend";
    public static final String EVENT_READYSTATECHANGE = "onreadystatechange";
    public static final String EVENT_ABORT = "onabort";
    public static final String EVENT_ERROR = "onerror";
    public static final String EVENT_PROGRESS = "onprogress";
    public static final String EVENT_TIMEOUT = "ontimeout";

    // Numeric codes for the eight events, declared in the same order as the EVENT_ names above,
    // one code per event.
    public static final int CODE_ON_LOADSTART = 1;
    public static final int CODE_ON_LOAD = 2;
    public static final int CODE_ON_LOADEND = 3;
    public static final int CODE_ON_READYSTATECHANGE = 4;
    public static final int CODE_ON_ABORT = 5;
    public static final int CODE_ON_ERROR = 6;
    public static final int CODE_ON_PROGRESS = 7;
    public static final int CODE_ON_TIMEOUT = 8;

    // Keys read from a request's serialized params. PARAMS_KEY_HEADER and
    // PARAMS_REQUESTHEADER_KEY_HEADER share the value "header": getResponseHeader reads the header
    // name with the first, setRequestHeader with the second, next to "value".
    public static final String PARAMS_KEY_RESPOSNE_TYPE = "responseType";
    public static final String PARAMS_KEY_URL = "url";
    public static final String PARAMS_KEY_METHOD = "method";
    public static final String PARAMS_KEY_DATA = "data";
    public static final String PARAMS_KEY_TIMEOUT = "timeout";
    public static final String PARAMS_KEY_WITHCREDENTIALS = "withCredentials";
    public static final String PARAMS_KEY_HEADER = "header";
    public static final String PARAMS_REQUESTHEADER_KEY_HEADER = "header";
    public static final String PARAMS_REQUESTHEADER_KEY_VALUE = "value";
    public static final String PARAMS_KEY_MIMETYPE = "mimeType";

    public static final String METHOD_OPTIONS = "OPTIONS";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_HEAD = "HEAD";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_TRACE = "TRACE";
    public static final String METHOD_CONNECT = "CONNECT";

    // Eight upper-case HTTP method names, filled by an instance initializer of an anonymous
    // HashSet subclass; contains on it is case-sensitive, so "get" would not match METHOD_GET.
    public static final Set<String> SUPPORT_METHODS = new HashSet<String>() {
        {
            add(METHOD_OPTIONS);
            add(METHOD_GET);
            add(METHOD_HEAD);
            add(METHOD_POST);
            add(METHOD_PUT);
            add(METHOD_DELETE);
            add(METHOD_TRACE);
            add(METHOD_CONNECT);
        }
    };

    // The one request task for this feature instance; every getter, setter and command below goes
    // through it, so values set in earlier calls stay on it for later ones, and passing this lets
    // the task call back into the listener methods at the end of the class.
    public XMLHttpRequestTask mXMLHttpRequest = new XMLHttpRequestTask(this);

    public GameXMLHttpRequestFeature(String packageName) {
        super(packageName);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) {

        String action = request.getAction();
        Logger.debug(TAG, "action " + action);

        // Checked before the switch, so even plain getters fail with ERROR once the game's
        // activity is destroyed or finishing.
        Activity activity = GameRuntime.getInstance().getOriginActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return Response.ERROR;
        }
        switch (action) {
            //set/get
            case ACTION_GET_READYSTATE:
                return getReadyState();
            case ACTION_GET_RESPONSETYPE:
                return getResponseType();
            case ACTION_SET_RESPONSETYPE:
                setResponseType(request);
                // Setter and command cases break instead of returning, and fall through to the
                // SUCCESS at the end.
                break;
            case ACTION_GET_RESPONSE:
                return getResponse();
            case ACTION_GET_RESPONSETEXT:
                return getResponseText();
            case ACTION_GET_RESPONSEDATA:
                return getResponseData();
            case ACTION_GET_RESPONSEURL:
                return getResponseURL();
            case ACTION_GET_RESPONSEXML:
                return getResponseXML();
            case ACTION_GET_ALL_RESPONSEHEADERS:
                return getAllResponseHeaders();
            case ACTION_GET_RESPONSEHEADER:
                return getResponseHeader(request);
            case ACTION_GET_STATUS:
                return getStatus();
            case ACTION_GET_STATUSTEXT:
                return getStatusText();
            case ACTION_GET_TIMEOUT:
                return getTimeout();
            case ACTION_SET_TIMEOUT:
                setTimeout(request);
                break;
            case ACTION_GET_WITHCREDENTIALS:
                return getWithCredentials();
            case ACTION_SET_WITHCREDENTIALS:
                setWithCredentials(request);
                break;
            case ACTION_OPEN:
                open(request);
                break;
            case ACTION_OVERRIDEMIMETYPE:
                overrideMimeType(request);
                break;
            case ACTION_GETMIMETYPE:
                return getMimeType();
            case ACTION_SEND:
                send(request);
                break;
            case ACTION_ABORT:
                abort();
                break;
            case ACTION_SETREQUESTHEADER:
                setRequestHeader(request);
                break;
            // All eight event names share one path: the call only subscribes, and the event itself
            // reaches the script later through the registered callback context.
            case EVENT_LOADSTART:
            case EVENT_LOAD:
            case EVENT_LOADEND:
            case EVENT_READYSTATECHANGE:
            case EVENT_ABORT:
            case EVENT_ERROR:
            case EVENT_PROGRESS:
            case EVENT_TIMEOUT:
                handleEventRequest(request);
                break;
            default:
                return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    private Response getReadyState() {
        int readyState = mXMLHttpRequest.getReadyState();
        return new Response(readyState);
    }

    private Response getResponseType() {
        String responseType = mXMLHttpRequest.responseType;
        return new Response(responseType);
    }

    private void setResponseType(Request request) {
        // Only a non-empty value found in ResponseType.SUPPORT_RESPONSE_TYPES replaces the current
        // type; anything else is dropped without an error and the previous type stays in effect.
        String responseType = request.getSerializeParams().optString(PARAMS_KEY_RESPOSNE_TYPE);

        if (!TextUtils.isEmpty(responseType)) {
            if (ResponseType.SUPPORT_RESPONSE_TYPES.contains(responseType)) {
                mXMLHttpRequest.responseType = responseType;
            }
        }
    }

    // Unlike the text getters, the task builds this Response itself, so its payload type is chosen
    // there.
    private Response getResponse() {
        return mXMLHttpRequest.getResponse();
    }

    private Response getResponseText() {
        String responseText = mXMLHttpRequest.responseText;
        return new Response(responseText);
    }

    private Response getResponseData() {
        return mXMLHttpRequest.getResponseData();
    }

    private Response getResponseURL() {
        String responseURL = mXMLHttpRequest.responseURL;
        return new Response(responseURL);
    }

    private Response getResponseXML() {
        String responseXML = mXMLHttpRequest.responseXML;
        return new Response(responseXML);
    }

    private Response getAllResponseHeaders() {
        String allResponseHeaders = mXMLHttpRequest.getAllResponseHeaders();
        return new Response(allResponseHeaders);
    }

    private Response getResponseHeader(Request request) {
        SerializeObject params = request.getSerializeParams();
        // The header name comes from the "header" param, and the lookup is done by the task; the
        // result is wrapped as a string Response.
        String header = mXMLHttpRequest.getResponseHeader(params.optString(PARAMS_KEY_HEADER));

        return new Response(header);
    }

    private Response getStatus() {
        int status = mXMLHttpRequest.status;
        return new Response(status);
    }

    private Response getStatusText() {
        String statusText = mXMLHttpRequest.statusText;
        return new Response(statusText);
    }

    private Response getTimeout() {
        long timeoutInMilliseconds = mXMLHttpRequest.timeoutInMilliseconds;
        return new Response(timeoutInMilliseconds);
    }

    private void setTimeout(Request request) {
        // The value is taken as milliseconds and stored unchanged.
        long timeout = request.getSerializeParams().optLong(PARAMS_KEY_TIMEOUT);
        // Values under 50 are only logged, not rejected or clamped: a script passing 5 while
        // meaning seconds gets a warning and a 5 ms timeout, and zero or negative values are
        // stored the same way.
        if (timeout < 50) {
            Logger.warn(TAG, String.format("The timeout value (%d ms) is too small, please note that timeout unit is milliseconds!", timeout));
        }
        mXMLHttpRequest.timeoutInMilliseconds = timeout;
    }

    private Response getWithCredentials() {
        boolean withCredentials = mXMLHttpRequest.withCredentials;
        return new Response(withCredentials);
    }

    private void setWithCredentials(Request request) {
        SerializeObject params = request.getSerializeParams();
        // The flag is written straight onto the task with no check of request state.
        mXMLHttpRequest.withCredentials = params.optBoolean(PARAMS_KEY_WITHCREDENTIALS);
    }

    private void open(Request request) {
        mXMLHttpRequest.open(request);
    }

    private void overrideMimeType(Request request) {
        SerializeObject params = request.getSerializeParams();
        // Stored as given with no validation; getMimeType asks the task for the effective type
        // rather than reading this field.
        mXMLHttpRequest.overrideMimeType = params.optString(PARAMS_KEY_MIMETYPE);
    }

    private Response getMimeType() {
        String mimeType = mXMLHttpRequest.getMimeType();
        return new Response(mimeType);
    }

    private void send(Request request) {
        // Declared ASYNC in the annotation, yet invokeInner returns SUCCESS as soon as the task's
        // send returns; progress and results reach the script only through the subscribed event
        // contexts.
        mXMLHttpRequest.send(request);
    }

    private void abort() {
        mXMLHttpRequest.abort();
    }

    private void setRequestHeader(Request request) {
        SerializeObject params = request.getSerializeParams();
        mXMLHttpRequest.setRequestHeader(params.optString(PARAMS_REQUESTHEADER_KEY_HEADER),
                params.optString(PARAMS_REQUESTHEADER_KEY_VALUE));
    }


    // Context created for each event subscription; it carries the subscribing request and its
    // action name, so the result goes back to that request's own script callback.
    private class SubscribeCallbackContext extends CallbackContext {

        public SubscribeCallbackContext(Request request) {
            super(GameXMLHttpRequestFeature.this, request.getAction(), request, true);
        }

        @Override
        public void callback(int code, Object result) {
            // The code argument is ignored; the script handler receives only the result, wrapped
            // in a new Response.
            getRequest().getCallback().callback(new Response(result));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onPutCallbackContext(CallbackContext callbackContext) {
        putCallbackContext(callbackContext);
    }

    // Completion and progress hooks take no action in this feature.
    @Override
    public void onPutCompleteCallback(Request request) {

    }

    @Override
    public void onPutProgressCallback(Request request) {

    }

    @Override
    public void onRemoveCallbackContext(String packageId) {
        removeCallbackContext(packageId);
    }

    @Override
    public void onRunCallbackContext(String packageId, int status, Object result) {
        runCallbackContext(packageId, status, result);
    }

    private void handleEventRequest(Request request) {
        // A new context is built on every subscription call, so subscribing to the same event
        // again registers another context rather than reusing the earlier one.
        SubscribeCallbackContext subscribeCallbackContext = new SubscribeCallbackContext(request);
        putCallbackContext(subscribeCallbackContext);
    }
}
