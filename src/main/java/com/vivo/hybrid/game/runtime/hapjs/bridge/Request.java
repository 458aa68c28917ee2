/*
 * Carries one script call: the action name, the raw JSON parameter text, the callback, and the
 * application and native contexts. Setters fill it in and the feature reads it back, and
 * getJSONParams parses the parameters again on every call.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.JavaSerializeObject;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeObject;

import org.json.JSONException;
import org.json.JSONObject;

/** One call of a feature action from the game's script. */
public class Request {
    private String mAction;
    private String mRawParams;
    private Callback mCallback;
    private ApplicationContext mApplicationContext;
    private NativeInterface mNativeInterface;

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getRawParams() {
        return mRawParams;
    }

    public void setRawParams(String rawParams) {
        mRawParams = rawParams;
    }

    public JSONObject getJSONParams() throws JSONException {
        // Null or empty text gives an empty object rather than an exception, so a call with no
        // arguments still parses. Malformed text, or JSON that is not an object such as "[1]",
        // throws JSONException.
        return mRawParams == null || mRawParams.isEmpty() ? new JSONObject() : new JSONObject(mRawParams);
    }

    /** The raw parameters as an object; an empty one when they are no JSON object. */
    public SerializeObject getSerializeParams() {
        // Each call parses the raw text again. A JSONException falls back to an empty object, so
        // callers cannot tell bad input from no input.
        try {
            return new JavaSerializeObject(getJSONParams());
        } catch (JSONException e) {
            return new JavaSerializeObject();
        }
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        mApplicationContext = applicationContext;
    }

    /** The native side of the game that made the call. */
    public NativeInterface getNativeInterface() {
        return mNativeInterface;
    }

    public void setNativeInterface(NativeInterface nativeInterface) {
        mNativeInterface = nativeInterface;
    }
}
