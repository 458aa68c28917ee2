/*
 * Defines how a server's JSON answer is turned into a typed result. A subclass implements parse,
 * and parseData feeds it raw text.
 */
package lib.platform.runtime.base.net;

import com.vivo.hybrid.common.loader.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into the caller's data. */
public abstract class ResponseParser<T> {
    public abstract T parse(JSONObject response) throws JSONException;

    /**
     * The text becomes a JSONObject before parse runs, so malformed text throws JSONException and
     * parse is never reached.
     */
    public T parseData(String data) throws ServerException, JSONException {
        return parse(new JSONObject(data));
    }

    /**
     * By default an answer has no next page and reports page 0; subclasses that page override
     * both.
     */
    public boolean hasNextPage() {
        return false;
    }

    public int getCurrentPage() {
        return 0;
    }
}
