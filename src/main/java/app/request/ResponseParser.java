/*
 * Turns a JSON response string into a T; only an object whose code field is 0 reaches the
 * subclass's parseJson.
 */
package app.request;

import android.content.Context;

import com.vivo.pointsdk.net.base.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser<T> {
    public Context appContext;
    public T parse(String responseJson)  throws ServerException, JSONException {
        JSONObject object = new JSONObject(responseJson);
        // A missing code becomes -1 and fails like any other nonzero code. For example, code 3
        // throws a ServerException carrying 3. Input that is not a JSON object throws
        // JSONException from the constructor.
        int code = object.has("code") ? object.getInt("code") : -1;
        if (code != 0) {
            throw new ServerException("result is false, code = " + code, code);
        }
        return parseJson(object);
    };
    public void attachContext(Context context) {
        this.appContext = context.getApplicationContext();
    }
    public abstract T parseJson(JSONObject result);
}
