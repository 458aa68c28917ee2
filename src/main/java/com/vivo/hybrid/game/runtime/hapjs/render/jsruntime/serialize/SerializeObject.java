package com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize;

import org.json.JSONObject;

import java.util.Set;

/** The parameters of a feature call as the script passed them: a keyed object. */
public interface SerializeObject {
    Object opt(String key);

    String getString(String key) throws SerializeException;

    String optString(String key);

    String optString(String key, String defaultValue);

    long optLong(String key);

    boolean optBoolean(String key);

    Set<String> keySet();

    SerializeObject put(String key, Object value);

    JSONObject toJSONObject();
}
