/*
 * Backs SerializeObject with a JSONObject. Most reads pass straight to its opt methods. opt
 * instead wraps nested objects and arrays through SerializeHelper, so callers see serialize types,
 * and put unwraps them back so the JSON holds only org.json values. A getString failure becomes a
 * checked SerializeException; a put failure becomes an unchecked IllegalArgumentException.
 */
package com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

/** A SerializeObject over a JSON object; nested objects and lists come back wrapped. */
public class JavaSerializeObject implements SerializeObject {
    private final JSONObject mJson;

    public JavaSerializeObject() {
        this(new JSONObject());
    }

    public JavaSerializeObject(JSONObject json) {
        mJson = json;
    }

    @Override
    public Object opt(String key) {
        // A nested object comes back as a JavaSerializeObject sharing that same JSONObject, so
        // writes through it change this object too.
        return SerializeHelper.wrap(mJson.opt(key));
    }

    @Override
    public String getString(String key) throws SerializeException {
        try {
            return mJson.getString(key);
        } catch (JSONException e) {
            throw new SerializeException(e.getMessage());
        }
    }

    @Override
    public String optString(String key) {
        return mJson.optString(key);
    }

    @Override
    public String optString(String key, String defaultValue) {
        return mJson.optString(key, defaultValue);
    }

    @Override
    public long optLong(String key) {
        return mJson.optLong(key);
    }

    @Override
    public boolean optBoolean(String key) {
        return mJson.optBoolean(key);
    }

    @Override
    public Set<String> keySet() {
        // Keys are copied into a new set, so editing the set leaves the object alone.
        // LinkedHashSet keeps the order the iterator gives.
        Set<String> keys = new LinkedHashSet<>();
        for (Iterator<String> it = mJson.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    @Override
    public SerializeObject put(String key, Object value) {
        try {
            // JSONObject.put rejects a null key or a NaN or infinite double, and that reaches the
            // caller as IllegalArgumentException.
            mJson.put(key, SerializeHelper.unwrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public JSONObject toJSONObject() {
        // Returns the object this one writes to, not a copy.
        return mJson;
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
