package vendor.hybrid.platform.event;

import org.json.JSONException;
import org.json.JSONObject;

/** An event for the platform: its name (the request action) and JSON parameters. */
public class EventParams {
    private final String mName;
    private final JSONObject mParams = new JSONObject();

    public EventParams(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public EventParams put(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            // only non-finite numbers are refused; the key is left out
        }
        return this;
    }

    public JSONObject getParams() {
        return mParams;
    }

    @Override
    public String toString() {
        return mName + mParams;
    }
}
