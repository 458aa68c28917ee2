/*
 * Holds one game package's update record, filled through its public fields, and builds a JSON
 * object keyed by the constant strings, one key per field.
 */
package com.vivo.hybrid.game.runtime.model;

import util.Logger;

import org.json.JSONObject;

public class UpdateAppItem {
    public static final String TAG = "UpdateAppItem";
    public static final String PACKAGE_NAME = "packageName";
    public static final String NEW_PACKAGE_NAME = "newPackageName";
    public static final String PKG_FOR_FLOAT_BUTTON = "pkgForFloatButton";
    public static final String FLOAT_BUTTON = "floatButton";
    public static final String SCREEN_ADAPTER = "screenAdapter";
    public static final String SHOULD_OPTIMIZE_TOUCH = "shouldOptimizeTouch";

    public String packageName;
    public String newPackageName;
    public String pkgForFloatButton;
    public int floatButton;
    /**
     * Left unset, screenAdapter and shouldOptimizeTouch serialize as -1, while floatButton
     * serializes as 0.
     */
    public int screenAdapter = -1;
    public int shouldOptimizeTouch = -1;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset names are left out of the output.
            json.put(PACKAGE_NAME, this.packageName);
            json.put(NEW_PACKAGE_NAME, this.newPackageName);
            json.put(PKG_FOR_FLOAT_BUTTON, this.pkgForFloatButton);
            json.put(FLOAT_BUTTON, this.floatButton);
            json.put(SCREEN_ADAPTER, this.screenAdapter);
            json.put(SHOULD_OPTIMIZE_TOUCH, this.shouldOptimizeTouch);
        } catch (Exception e) {
            // Errors are only logged, and the partly filled object is still returned.
            Logger.log(TAG, "updateGameItem to json error");
        }
        return json;
    }
}
