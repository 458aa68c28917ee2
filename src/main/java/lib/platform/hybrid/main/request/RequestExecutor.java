/*
 * Turns a registered client's JSON request into a reflective call. The action picks a response
 * class, which is built with the context, request and client, and the first @ApiMethod method that
 * getMethods returns is invoked with arguments read from the params. A request from an unknown key
 * or with unreadable JSON is only logged. Every later failure goes back to the client through
 * sendCallback, with the raw JSON as the callback id.
 */
package lib.platform.hybrid.main.request;

import android.content.Context;

import com.vivo.hybrid.main.remote.response.Response;

import util.Logger;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import remote.HybridServerEvents;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the requests of registered clients: action "gameStatistics" is answered by
 * com.vivo.hybrid.main.remote.response.GameStatisticsResponse, through its @ApiMethod method with the
 * request's params by @ApiParam name. An action with no response class is answered ERR_COMPATIBLE.
 */
public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private static final String RESPONSE_PACKAGE = "com.vivo.hybrid.main.remote.response.";
    private static RequestExecutor sInstance;
    private final Map<String, Client> mClients = new ConcurrentHashMap<>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one executor.
     */
    public static synchronized RequestExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new RequestExecutor();
        }
        return sInstance;
    }

    /**
     * Registering the same key again replaces the earlier client and its callback binder.
     */
    public void registerClient(String clientKey, HybridServerEvents events, int version) {
        mClients.put(clientKey, new Client(clientKey, events, version));
    }

    public void removeClient(String clientKey) {
        mClients.remove(clientKey);
    }

    /**
     * After this, every request is dropped until its client registers again.
     */
    public void release() {
        mClients.clear();
    }

    /** A caller that doesn't own its request's client package is served without one. */
    public void execute(Context context, String clientKey, String json, boolean callerOwnsPackage) {
        // When the caller doesn't own the package, the request is swapped for a copy whose calling
        // package is empty. A failed parse stays null, and an unknown clientKey gives a null
        // client; the private execute drops both.
        Request request = Request.parse(json);
        execute(context, mClients.get(clientKey), json,
                request == null || callerOwnsPackage ? request : request.withoutCallingPackage());
    }

    /**
     * Keeps the calling package as the JSON names it; this path makes no ownership test.
     */
    public void execute(Context context, Client client, String json) {
        execute(context, client, json, Request.parse(json));
    }

    private void execute(Context context, Client client, String json, Request request) {
        if (client == null || request == null) {
            Logger.error(TAG, "dropped request: " + json);
            return;
        }
        String action = request.getAction();
        Class<?> responseClass;
        try {
            // For example, action "getInfo" looks up RESPONSE_PACKAGE + "GetInfoResponse".
            // Request.parse returns null for an empty action, so charAt(0) always finds a
            // character.
            responseClass = Class.forName(RESPONSE_PACKAGE + Character.toUpperCase(action.charAt(0))
                    + action.substring(1) + "Response");
        } catch (ClassNotFoundException e) {
            client.sendCallback(json, Response.ERR_COMPATIBLE, "no such action: " + action);
            return;
        }
        try {
            // The class needs a public constructor taking exactly (Context, Request, Client).
            // Without one, getConstructor throws and the last catch answers ERR_COMPATIBLE.
            Constructor<?> constructor = responseClass.getConstructor(Context.class, Request.class, Client.class);
            Object response = constructor.newInstance(context, request, client);
            // Only the first annotated public method is called, and its return value is discarded.
            for (Method method : responseClass.getMethods()) {
                if (method.isAnnotationPresent(ApiMethod.class)) {
                    Object[] args = readArgs(method, request);
                    if (args == null) {
                        client.sendCallback(json, Response.ERR_PARAM_ILLEGAL, "missing parameter");
                    } else {
                        method.invoke(response, args);
                    }
                    return;
                }
            }
            // Reached when the class has no public @ApiMethod method.
            client.sendCallback(json, Response.ERR_COMPATIBLE, "no method for: " + action);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor or the method arrives wrapped, and its
            // cause is what is reported as ERR_EXECUTE.
            Logger.error(TAG, "request " + action + " failed", e.getCause());
            client.sendCallback(json, Response.ERR_EXECUTE, String.valueOf(e.getCause()));
        } catch (ReflectiveOperationException e) {
            // Other reflective failures, such as an abstract class or an inaccessible method, are
            // answered as ERR_COMPATIBLE.
            Logger.error(TAG, "request " + action + " failed", e);
            client.sendCallback(json, Response.ERR_COMPATIBLE, "no such action: " + action);
        }
    }

    /** Null when a notnull parameter is missing. */
    private static Object[] readArgs(Method method, Request request) {
        Annotation[][] annotations = method.getParameterAnnotations();
        // One slot per declared parameter. A parameter without @ApiParam reads as an absent String
        // and so always gets null.
        Object[] args = new Object[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            ApiParam param = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ApiParam) {
                    param = (ApiParam) annotation;
                }
            }
            // For int, boolean and long, the opt getters give 0 or false when the key is absent or
            // doesn't convert, so a required number must be marked notnull. For example,
            // {"count":"7"} read as TYPE_INT gives 7.
            boolean present = param != null && request.getParams().has(param.name());
            if (param != null && param.notnull() && !present) {
                return null;
            }
            int type = param == null ? ApiParam.TYPE_STRING : param.type();
            String name = param == null ? "" : param.name();
            switch (type) {
                case ApiParam.TYPE_INT:
                    args[i] = request.getParams().optInt(name);
                    break;
                case ApiParam.TYPE_BOOLEAN:
                    args[i] = request.getParams().optBoolean(name);
                    break;
                case ApiParam.TYPE_LONG:
                    args[i] = request.getParams().optLong(name);
                    break;
                default:
                    // A String parameter is null when its key is absent. A present non-string
                    // value becomes its text, so 7 becomes "7".
                    args[i] = present ? request.getParams().optString(name) : null;
            }
        }
        return args;
    }
}
