/*
 * Backs SerializeArray with an org.json JSONArray. JSON errors become SerializeException, and
 * serialize wrappers are unwrapped before storing.
 */
package com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize;

import org.json.JSONArray;
import org.json.JSONException;

/** A SerializeArray over a JSON array. */
public class JavaSerializeArray implements SerializeArray {
    private final JSONArray mJson;

    public JavaSerializeArray() {
        this(new JSONArray());
    }

    public JavaSerializeArray(JSONArray json) {
        mJson = json;
    }

    @Override
    public int length() {
        return mJson.length();
    }

    @Override
    public String getString(int index) throws SerializeException {
        try {
            // Fails for an index out of range or a missing value.
            return mJson.getString(index);
        } catch (JSONException e) {
            throw new SerializeException(e.getMessage());
        }
    }

    @Override
    public SerializeArray put(Object value) {
        mJson.put(SerializeHelper.unwrap(value));
        return this;
    }

    /**
     * Returns the array this object writes to, so changes on either side show in both.
     */
    public JSONArray toJSONArray() {
        return mJson;
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
