/*
 * Carries where a launch came from: a package name, a type and two string maps. It converts to and
 * from JSON under the keys packageName, type, extra and internal, and toString gives the JSON text
 * that fromJson parses back. The maps are created once, and their getters hand out the live maps,
 * so callers can change them directly.
 */
package com.vivo.hybrid.game.runtime.hapjs.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Where a game launch came from: the calling package, a type, and extra and internal fields. */
public class Source {
    private String mPackageName;
    private String mType;
    private final Map<String, String> mExtra = new HashMap<>();
    private final Map<String, String> mInternal = new HashMap<>();

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Map<String, String> getExtra() {
        return mExtra;
    }

    public void putExtra(String key, String value) {
        mExtra.put(key, value);
    }

    public Map<String, String> getInternal() {
        return mInternal;
    }

    public void putInternal(String key, String value) {
        mInternal.put(key, value);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing package name or type
            // is left out of the JSON.
            json.put("packageName", mPackageName);
            json.put("type", mType);
            // new JSONObject(map) copies the entries at this moment; later puts into the map don't
            // change this JSON.
            json.put("extra", new JSONObject(mExtra));
            json.put("internal", new JSONObject(mInternal));
        } catch (JSONException e) {
            // string values only: put cannot fail
        }
        return json;
    }

    /** Null or unreadable JSON gives null. */
    public static Source fromJson(String json) {
        // Null and empty text both give null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Source source = new Source();
            // The null default keeps missing fields null rather than empty, matching an unset
            // Source.
            source.mPackageName = object.optString("packageName", null);
            source.mType = object.optString("type", null);
            copy(object.optJSONObject("extra"), source.mExtra);
            copy(object.optJSONObject("internal"), source.mInternal);
            return source;
        } catch (JSONException e) {
            return null;
        }
    }

    private static void copy(JSONObject from, Map<String, String> to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns non-string values into text, so {"n":3} stores "3".
            to.put(key, from.optString(key));
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
