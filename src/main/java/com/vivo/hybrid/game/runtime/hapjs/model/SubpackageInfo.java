/*
 * Models a game's subpackage list as pairs of name and download source. It converts between the
 * server's JSON array text and a list, and finds an entry by name. parseInfosFromServer and toJson
 * use the same name and src keys, so a list with non-null fields written by toJson parses back to
 * the same pairs.
 */
package com.vivo.hybrid.game.runtime.hapjs.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One subpackage of a game as the server lists it: its name and the URL it downloads from. */
public class SubpackageInfo {
    private static final String KEY_NAME = "name";
    private static final String KEY_SRC = "src";
    private final String mName;
    private final String mSrc;

    public SubpackageInfo(String name, String src) {
        mName = name;
        mSrc = src;
    }

    public String getName() {
        return mName;
    }

    public String getSrc() {
        return mSrc;
    }

    /** An empty list for text that isn't a JSON array. */
    public static List<SubpackageInfo> parseInfosFromServer(String json) {
        List<SubpackageInfo> infos = new ArrayList<>();
        try {
            // The array parse is the only step that can throw, so the result is either empty or
            // holds every object item.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Items that aren't objects, such as strings or numbers, are skipped. Missing keys
                // become empty strings.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    infos.add(new SubpackageInfo(item.optString(KEY_NAME), item.optString(KEY_SRC)));
                }
            }
        } catch (JSONException e) {
            // not a list: no subpackages
        }
        return infos;
    }

    public static JSONArray toJson(List<SubpackageInfo> infos) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array.
        if (infos != null) {
            for (SubpackageInfo info : infos) {
                JSONObject item = new JSONObject();
                try {
                    item.put(KEY_NAME, info.mName);
                    item.put(KEY_SRC, info.mSrc);
                } catch (JSONException e) {
                    // string values only: put cannot fail
                }
                array.put(item);
            }
        }
        return array;
    }

    public static SubpackageInfo getTargetSubpackage(List<SubpackageInfo> infos, String name) {
        if (infos != null && name != null) {
            for (SubpackageInfo info : infos) {
                // The comparison is case-sensitive, and the first match wins when names repeat.
                if (name.equals(info.mName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
