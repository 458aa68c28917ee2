/*
 * Adds a scope string to a Feature and writes it into the Feature's JSON under the scope key; the
 * two-argument constructor sets the scope to GLOBAL.
 */
package com.vivo.hybrid.game.feature;

import com.vivo.hybrid.game.runtime.hapjs.bridge.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFeature extends Feature {
    public static final String JSON_KEY_SCOPE = "scope";
    public String scope;

    public GameFeature(String name, String value, String scope) {
        super(name, value);
        this.scope = scope;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        // The literal matches JSON_KEY_SCOPE, so change both together.
        json.put("scope", this.scope);
        return json;
    }

    public GameFeature(String name, String value) {
        super(name, value);
        this.scope = "GLOBAL";
    }
}
