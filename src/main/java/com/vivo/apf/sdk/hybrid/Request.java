package com.vivo.apf.sdk.hybrid;

import android.text.TextUtils;

import com.vivo.apf.sdk.pm.ParamConverter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    private static final String TAG = "SDK.HybridRequest";

    /**
     * 30 * 1000 ms = 30000 ms, which getTimeout returns whenever mTimeout is 0.
     */
    private static final long DEFAULT_CALLBACK_TIMEOUT = 30 * 1000; // 30秒

    static final String REQUEST_REGISTER_CLIENT = "registerClient";
    static final String REQUEST_PARAM_SOURCE_CHANNEL_ID = "sourceChannelId";

    static final String REQUEST_REGISTER_MESSAGE_CHANNEL = "registerMessageChannel";
    static final String REQUEST_UNREGISTER_MESSAGE_CHANNEL = "unregisterMessageChannel";
    static final String REQUEST_RECEIVE_MESSAGE = "receiveMessage";
    static final String REQUEST_SEND_MESSAGE = "sendMessage";

    /**
     * Counter shared by every instance; generateId post-increments it, so the first generated id
     * is 0, then 1, 2 and so on.
     */
    private static int sId = 0;

    private int mId;
    private String mRequestKey;
    private String mAction;
    private String mClientPkg;
    private String mClientKey;
    private long mTimeout; // 0值代表默认超时时间（30秒）
    private Map<String, Object> mParams = new HashMap<>();

    /**
     * Returns null for empty text, malformed JSON, a negative id, or an empty request key or
     * client package. A missing "Request_mId" reads as 0 through optInt and still passes the id
     * check.
     */
    public static Request fromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int id = jsonObject.optInt("Request_mId");
            String requestKey = jsonObject.optString("Request_mRequestKey");
            String clientPkg = jsonObject.optString("Request_mClientPkg");
            long timeout = jsonObject.optLong("Request_mTimeout");
            JSONObject params = jsonObject.optJSONObject("Request_mParams");
            String action = jsonObject.optString("Request_mAction");

            if (id < 0 || TextUtils.isEmpty(requestKey) || TextUtils.isEmpty(clientPkg)) {
                LogUtils.e(TAG, "id, requestKey or clientPkg not satisfying the conditions");
                return null;
            }

            Request request = new Request(id, requestKey, clientPkg);

            if (!TextUtils.isEmpty(action)) {
                request.setAction(action);
            }

            // A missing timeout reads as 0, which getTimeout later turns into 30000.
            request.setTimeout(timeout);

            if (null != params) {
                Iterator<String> iterator = params.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns any JSON value into text, so a number sent as 5 is stored
                    // here as "5", and the typed getters must convert it back. Entries with an
                    // empty key or empty text are skipped.
                    String value = params.optString(key);

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // toJsonString writes ["a","b"] as "a__@@__b__@@__", and split drops the
                        // trailing empty piece, giving ["a","b"] again. A one-element array
                        // "a__@@__" still contains the delimiter, so it returns as ["a"] rather
                        // than a plain string. An empty array becomes "" and is skipped above.
                        if (value.contains("__@@__")) {
                            // String[]
                            request.addParam(key, value.split("__@@__"));
                        } else {
                            request.addParam(key, value);
                        }
                    }
                }
            }

            return request;
        } catch (JSONException ex) {
            LogUtils.e(TAG, "fromJsonString exception: ", ex);
        }

        return null;
    }

    private static int generateId() {
        return sId++;
    }

    /**
     * Builds a receiveMessage request with a fresh id. If channelId is empty, addParam drops it
     * and the JSON carries no sourceChannelId.
     */
    public static String getMessageRequest(String channelId, String clientPkg) {
        Request request = new Request(REQUEST_RECEIVE_MESSAGE, clientPkg);
        request.addParam(REQUEST_PARAM_SOURCE_CHANNEL_ID, channelId);
        return request.toJsonString();
    }

    public static String getRegisterMessageChannelRequest(String pkg) {
        return new Request(REQUEST_REGISTER_MESSAGE_CHANNEL, pkg).toJsonString();
    }

    /**
     * Takes the id as given and does not advance the shared counter. fromJsonString uses this
     * constructor so that a parsed request keeps the sender's id.
     */
    public Request(int id, String requestKey, String clientPkg) {
        mId = id;
        mRequestKey = requestKey;
        mClientPkg = clientPkg;
    }

    public Request(String requestKey) {
        mId = generateId();
        mRequestKey = requestKey;
    }

    public Request(String requestKey, String clientPkg) {
        mId = generateId();
        mRequestKey = requestKey;
        mClientPkg = clientPkg;
    }

    public int getId() {
        return mId;
    }

    public String getRequestKey() {
        return mRequestKey;
    }

    public String getAction() {
        return mAction;
    }

    public String getClientPkg() {
        return mClientPkg;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public void setClientPkg(String clientPkg) {
        mClientPkg = clientPkg;
    }

    public void setClientKey(String clientKey) {
        mClientKey = clientKey;
    }

    public long getTimeout() {
        return mTimeout == 0 ? DEFAULT_CALLBACK_TIMEOUT : mTimeout;
    }

    /**
     * Returns 0 when the key is absent or its value cannot be converted, so a caller cannot tell
     * that case from a real 0 except through the log.
     */
    public int getInt(String key) {
        Object value = mParams.get(key);
        Integer i = ParamConverter.toInteger(value);

        if (null == i) {
            LogUtils.e(TAG, "getInt, type missed, value = " + value + ", key = " + key);
        }

        return null != i ? i : 0;
    }

    /**
     * Unlike the numeric getters, this returns null rather than a default when the value is
     * missing or unconvertible.
     */
    public String[] getStringArray(String key) {
        Object value = mParams.get(key);
        String[] ss = ParamConverter.toStringArray(value);

        if (null == ss) {
            LogUtils.e(TAG, "getString, type missed, value = " + value + ", key = " + key);
        }

        return ss;
    }

    public String getString(String key) {
        Object value = mParams.get(key);
        String s = ParamConverter.toStringValue(value);

        if (null == s) {
            LogUtils.e(TAG, "getString, type missed, value = " + value + ", key = " + key);
        }

        return s;
    }

    /**
     * Falls back to false when the value is missing or unconvertible.
     */
    public boolean getBoolean(String key) {
        Object value = mParams.get(key);
        Boolean b = ParamConverter.toBoolean(value);

        if (null == b) {
            LogUtils.e(TAG, "getBoolean, type missed, value = " + value + ", key = " + key);
        }

        return null != b ? b : false;
    }

    public double getDouble(String key) {
        Object value = mParams.get(key);
        Double d = ParamConverter.toDouble(value);

        if (null == d) {
            LogUtils.e(TAG, "getDouble, type missed, value = " + value + ", key = " + key);
        }

        return null != d ? d : 0.0d;
    }

    public long getLong(String key) {
        Object value = mParams.get(key);
        Long l = ParamConverter.toLong(value);

        if (null == l) {
            LogUtils.e(TAG, "getLong, type missed, value = " + value + ", key = " + key);
        }

        return null != l ? l : 0L;
    }

    public HybridMessage getHybridMessage(String key) {
        Object value = mParams.get(key);
        HybridMessage hybridMessage = ParamConverter.toHybridMessage(value);

        if (null == hybridMessage) {
            LogUtils.e(TAG, "getHybridMessage, type missed, value = " + value + ", key = " + key);
        }

        return hybridMessage;
    }

    /**
     * The primitive overloads check only the key. A later put under the same key replaces the
     * earlier value, whatever its type.
     */
    public Request addParam(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        mParams.put(key, value);
        return this;
    }

    /**
     * Empty strings are dropped here, just as fromJsonString skips empty values, so an empty
     * string never reaches the map.
     */
    public Request addParam(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this;
        }

        mParams.put(key, value);
        return this;
    }

    public Request addParam(String key, String[] value) {
        if (TextUtils.isEmpty(key) || null == value) {
            return this;
        }

        mParams.put(key, value);
        return this;
    }

    public Request addParam(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        mParams.put(key, value);
        return this;
    }

    public Request addParam(String key, double value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        mParams.put(key, value);
        return this;
    }

    public Request addParam(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }

        mParams.put(key, value);
        return this;
    }

    /**
     * toJsonString writes a HybridMessage as its own JSON text, so after a round trip through
     * fromJsonString the value under this key is a String that getHybridMessage must convert.
     */
    public Request addParam(String key, HybridMessage value) {
        if (TextUtils.isEmpty(key) || null == value) {
            LogUtils.e(TAG, "addParam fail for key or value is null");
            return this;
        }

        mParams.put(key, value);
        return this;
    }

    /**
     * Stores the value unchanged. 0 stays 0 here and in the JSON, and only getTimeout maps it to
     * the default.
     */
    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    /**
     * Empty input is ignored, so an action that is already set cannot be cleared through this
     * setter.
     */
    public void setAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            mAction = action;
        }
    }

    /**
     * Writes the raw timeout (0 is not replaced by 30000) and adds the action only when it is
     * non-empty. mClientKey is not written. If a JSONException occurs, it is logged and whatever
     * fields were already put are returned.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Request_mId", mId);
            jsonObject.put("Request_mRequestKey", mRequestKey);
            jsonObject.put("Request_mClientPkg", mClientPkg);
            jsonObject.put("Request_mTimeout", mTimeout);

            if (!TextUtils.isEmpty(mAction)) {
                jsonObject.put("Request_mAction", mAction);
            }

            if (null != mParams && mParams.size() > 0) {
                JSONObject params = new JSONObject();

                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (!TextUtils.isEmpty(key)) {
                        // Each element, including the last, is followed by the delimiter, which is
                        // what lets the parser recognise even a one-element array.
                        if (value instanceof String[]) {
                            StringBuilder sb = new StringBuilder();
                            String[] sa = (String[]) value;

                            for (int i = 0; i < sa.length; i++) {
                                sb.append(sa[i]).append("__@@__");
                            }

                            params.put(key, sb.toString());
                        } else if (value instanceof HybridMessage) {
                            params.put(key, ((HybridMessage) value).toJsonString());
                        } else {
                            params.put(key, value);
                        }
                    }
                }

                // The "Request_mParams" object is left out entirely when no entry was written, and
                // fromJsonString then sees null and adds nothing.
                if (params.length() > 0) {
                    jsonObject.put("Request_mParams", params);
                }
            }
        } catch (JSONException ex) {
            LogUtils.e(TAG, "toJsonString JSONException: ", ex);
        }

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Leaves out the parameters and the client key.
        return "Request" + "{" + "mId = " + mId + ", mRequestKey = " + mRequestKey
                + ", mAction = " + mAction + ", mClientPkg = " + mClientPkg
                + ", mTimeout = " + mTimeout + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Request)) {
            return false;
        }

        Request that = (Request) o;

        // Identity rests on the id, request key and client package only. Action, timeout, client
        // key and parameters are ignored.
        return mId == that.getId()
                && TextUtils.equals(mRequestKey, that.mRequestKey)
                && TextUtils.equals(mClientPkg, that.mClientPkg);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal requests give equal hash
        // codes.
        return Arrays.hashCode(new Object[]{mId, mRequestKey, mClientPkg});
    }

}
