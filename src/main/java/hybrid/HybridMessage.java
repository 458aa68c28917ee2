/*
 * Holds one message's fields and renders them as a JSON object string; HybridRequest.toJsonString
 * calls this for a param value of this type, so the message travels as a nested string.
 */
package hybrid;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridMessage {

    public static String TAG = "HybridMessage";

    public static String KEY_CODE = "code";
    public static String KEY_DATA = "data";
    public static String KEY_SOURCE_CHANNEL_ID = "sourceChannelId";
    public static String KEY_EXTRA = "extra";
    public static String KEY_SIZE = "size";

    public int code;
    public String data;
    public String sourceChannelId;
    public JSONObject extra;
    public long size;

    /**
     * org.json drops a key whose value is null, so a null data, sourceChannelId or extra is
     * omitted rather than written as null. On a JSONException, the fields put so far are still
     * returned.
     */
    public String toJsonString() {
        JSONObject content = new JSONObject();
        try {
            content.put(KEY_CODE, code);
            content.put(KEY_DATA, data);
            content.put(KEY_SOURCE_CHANNEL_ID, sourceChannelId);
            content.put(KEY_EXTRA, extra);
            content.put(KEY_SIZE, size);
        } catch (JSONException e) {
            Log.e(TAG, "HybridMessage toJsonString fail ", e);
        }
        return content.toString();
    }
}
