package lib.hybrid.runtime.remote.request;

import org.json.JSONException;
import org.json.JSONObject;

/** A client's request as the platform reads it: the action (request key), calling package and params. */
public class Request {
    private final String mJson;
    private final String mAction;
    private final String mCallingPkg;
    private final JSONObject mParams;

    private Request(String json, String action, String callingPkg, JSONObject params) {
        mJson = json;
        mAction = action;
        mCallingPkg = callingPkg;
        mParams = params;
    }

    /** Null for text that isn't JSON or names no action. */
    public static Request parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String action = object.optString("Request_mRequestKey");
            if (action.isEmpty()) {
                return null;
            }
            JSONObject params = object.optJSONObject("Request_mParams");
            return new Request(json, action, object.optString("Request_mClientPkg"),
                    params == null ? new JSONObject() : params);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The same request from a caller that doesn't own the package it names. */
    public Request withoutCallingPackage() {
        return new Request(mJson, mAction, "", mParams);
    }

    public String getAction() {
        return mAction;
    }

    public String getCallbackId() {
        return mJson;
    }

    public String getCallingPackage() {
        return mCallingPkg;
    }

    public String getCallingPkg() {
        return mCallingPkg;
    }

    public JSONObject getParams() {
        return mParams;
    }
}
