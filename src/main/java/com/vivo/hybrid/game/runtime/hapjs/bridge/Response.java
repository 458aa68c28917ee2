/*
 * Pairs a numeric code with arbitrary content. Shared constants cover the common outcomes, and
 * toJSON and toString render both fields as {"code":…,"content":…}.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/** The result of a feature action: a code (0 = success) and its content. */
public class Response {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 100;
    public static final int CODE_GENERIC_ERROR = 200;
    public static final int CODE_ILLEGAL_ARGUMENT = 202;
    /**
     * 802 is the code FeatureManager returns when a feature name cannot be resolved.
     */
    public static final int CODE_NO_SUCH_ACTION = 802;

    public static final Response SUCCESS = new Response(CODE_SUCCESS, "success");
    public static final Response CANCEL = new Response(CODE_CANCEL, "cancel");
    public static final Response ERROR = new Response(CODE_GENERIC_ERROR, "generic error");
    public static final Response NO_MODULE = new Response(CODE_NO_SUCH_ACTION, "no such module");
    /** The answers of the alliance (standard) API forms. */
    public static final Response SUCCESS_ALLIANCE = new Response(CODE_SUCCESS, "ok");
    public static final Response ERROR_ALLIANCE = new Response(CODE_GENERIC_ERROR, "fail");

    private final int mCode;
    private final Object mContent;

    /**
     * The one-argument form always means success; for example, new Response("x") has code 0.
     */
    public Response(Object content) {
        this(CODE_SUCCESS, content);
    }

    public Response(int code, Object content) {
        mCode = code;
        mContent = content;
    }

    public int getCode() {
        return mCode;
    }

    public Object getContent() {
        return mContent;
    }

    /**
     * A null content leaves out the "content" key, because JSONObject.put removes the key when the
     * value is null. A new object is built on every call.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", mCode);
            json.put("content", mContent);
        } catch (JSONException e) {
            // put fails only on non-finite numbers; the code alone is kept
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
