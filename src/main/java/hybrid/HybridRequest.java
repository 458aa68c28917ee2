/*
 * Describes one request to the remote service and converts it to and from the JSON string sent
 * over the binder. A request carries an id, request key, client package, timeout, optional action
 * and a parameter map. Equality and hashing use only the id, key and package, so a copy rebuilt
 * from JSON matches the original in hash maps. String arrays are flattened into one string with
 * the "__@@__" separator and split again on parsing, while other parameter values come back as
 * strings.
 */
package hybrid;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.ic.VLog;

public class HybridRequest {

    /**
     * Shared across threads; incrementAndGet makes the first id 2, then 3, and so on.
     */
    public static AtomicInteger idCounter = new AtomicInteger(0x1);

    public int id;
    public String requestKey;
    public String action;
    public String clientPackage;
    /**
     * Raw value as set; getTimeout maps 0 or less to 30000 ms, but toJsonString sends this raw
     * value.
     */
    public long timeout;
    /**
     * The put methods store Integer, Long, String, Boolean or String[] values; toJsonString also
     * handles HybridMessage values.
     */
    public Map<String, Object> params = new HashMap<>();

    public HybridRequest(String requestKey) {
       this.id = nextId();
       this.requestKey = requestKey;
    }

    /**
     * Used when rebuilding from JSON; keeps the sender's id so the result matches the stored
     * request.
     */
    public HybridRequest(int id, String requestKey, String clientPkg) {
        this.id = id;
        this.requestKey = requestKey;
        this.clientPackage = clientPkg;
    }

    /**
     * Returns null for empty input, malformed JSON, a negative id, or a missing key or package; a
     * missing id reads as 0 and is accepted.
     */
    public static HybridRequest fromJsonString(String jsonString) {

        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int id =  jsonObject.optInt("Request_mId");
            String requestKey = jsonObject.optString("Request_mRequestKey");
            String clientPkg = jsonObject.optString("Request_mClientPkg");
            long timeout = jsonObject.optLong("Request_mTimeout");
            JSONObject params = jsonObject.optJSONObject("Request_mParams");
            String action = jsonObject.optString("Request_mAction");

            if (id < 0
                    || TextUtils.isEmpty(requestKey)
                    || TextUtils.isEmpty(clientPkg)) {
                VLog.e("SDK.HybridRequest", "id, requestKey or clientPkg not satisfying the conditions");
                return null;
            }

            HybridRequest request = new HybridRequest(id, requestKey, clientPkg);
            if (!TextUtils.isEmpty(action)) {
                request.setAction(action);
            }
            request.setTimeout(timeout);

            // Every value is read with optString, so an int 5 comes back as the string "5", and
            // empty values are dropped.
            if (params != null) {
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = params.optString(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // string arrays travel as one string joined by "__@@__"
                    if (value.contains("__@@__")) {
                        // Joined arrays end with the separator and String.split drops the trailing
                        // empty piece, so "a__@@__b__@@__" gives {"a", "b"} and a one-element
                        // array stays an array.
                        request.putStringArray(key, value.split("__@@__"));
                    } else {
                        request.putString(key, value);
                    }
                }
            }

            return request;
        } catch (JSONException e) {
            VLog.e("SDK.HybridRequest", "fromJsonString exception: ", e);
        }
        return null;
    }

    public static int nextId() {
        return idCounter.incrementAndGet();
    }


    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }

    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }

    /**
     * Null or empty values are ignored, whereas the numeric and boolean setters only check the
     * key.
     */
    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        params.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }

    public void putStringArray(String key, String[] values) {
        if (TextUtils.isEmpty(key) || values == null) {
            return;
        }
        params.put(key, values);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof HybridRequest)) {
            return false;
        }

        HybridRequest request = (HybridRequest) object;

        // Action, timeout and params take no part, matching hashCode.
        return id == request.getId() && TextUtils.equals(requestKey, request.getRequestKey())
                && TextUtils.equals(clientPackage, request.clientPackage);
    }

    public int getId() {
       return id;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { id, requestKey, clientPackage });
    }

    public String getRequestKey() {
       return requestKey;
    }

    public long getTimeout() {
       // Zero or negative means unset and becomes the 30000 ms default.
       return timeout <= 0 ? 30000 : timeout;
    }

    public void setAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            this.action = action;
        }
    }

    public void setClientPackage(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * A JSONException is logged and the fields written before it are still returned.
     */
    public String toJsonString() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request_mId",id);
            jsonObject.put("Request_mRequestKey",requestKey);
            jsonObject.put("Request_mClientPkg",clientPackage);
            jsonObject.put("Request_mTimeout",timeout);
            if (!TextUtils.isEmpty(action)) {
                jsonObject.put("Request_mAction", action);
            }

            if (params != null && params.size() > 0) {
                JSONObject jsonParams = new JSONObject();
                for (Map.Entry<String, Object> entry : params.entrySet()) {

                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    if (value instanceof String[]) {

                        String[] strArray = (String[]) value;
                        StringBuilder joined = new StringBuilder();
                        for (int i = 0; i < strArray.length; i++) {
                            // Each element is followed by the separator, so {"a","b"} becomes
                            // "a__@@__b__@@__" and an empty array becomes an empty string, which
                            // fromJsonString skips.
                            joined.append(strArray[i]).append("__@@__");
                        }
                        jsonParams.put(key, joined.toString());
                    } else if(value instanceof HybridMessage) {
                        jsonParams.put(key, ((HybridMessage) value).toJsonString());
                    } else {
                        jsonParams.put(key, value);
                    }
                }
                // Request_mParams is omitted when every key was empty.
                if (jsonParams.length() > 0) {
                    jsonObject.put("Request_mParams", jsonParams);
                }
            }
        } catch (JSONException e) {
            VLog.e("SDK.HybridRequest", "toJsonString JSONException: ", e);
        }

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "Request{" +
                "mId = " + id +
                ", mRequestKey = " + requestKey +
                ", mClientPkg = " + clientPackage +
                ", mTimeout = " + timeout +
                '}';
    }



}
