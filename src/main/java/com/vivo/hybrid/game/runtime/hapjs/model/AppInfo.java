/*
 * Holds the fields of a game's manifest.json together with the parsed JSON object itself. fromFile
 * reads the file from disk, either a folder's manifest.json or a file path given directly, and
 * passes the parsed JSON to parse. parse is the only code that sets the fields, and the class has
 * no setters.
 */
package com.vivo.hybrid.game.runtime.hapjs.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A game package's manifest.json: package, name, versions, icon, orientation and config. */
public class AppInfo {
    /** The manifest's "config" object. */
    public static class ConfigInfo {
        private final JSONObject mJson;

        ConfigInfo(JSONObject json) {
            mJson = json;
        }

        public String getString(String key) {
            // With a null default, a missing key gives null rather than an empty string.
            return mJson.optString(key, null);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return mJson.optBoolean(key, defaultValue);
        }
    }

    private JSONObject mRawData;
    private String mPackage;
    private String mName;
    private String mVersionName;
    private int mVersionCode;
    private String mIcon;
    private String mDeviceOrientation;
    private ConfigInfo mConfigInfo;

    public static AppInfo parse(JSONObject json) {
        AppInfo info = new AppInfo();
        info.mRawData = json;
        // Missing keys give empty strings and version code 0 rather than an error. Only
        // deviceOrientation has its own default, "portrait".
        info.mPackage = json.optString("package");
        info.mName = json.optString("name");
        info.mVersionName = json.optString("versionName");
        info.mVersionCode = json.optInt("versionCode");
        info.mIcon = json.optString("icon");
        info.mDeviceOrientation = json.optString("deviceOrientation", "portrait");
        JSONObject config = json.optJSONObject("config");
        // Without a config object, getConfigInfo answers null, so callers must check for it.
        info.mConfigInfo = config == null ? null : new ConfigInfo(config);
        return info;
    }

    /** Reads manifest.json from a game folder (or the file itself); null when it can't be read. */
    public static AppInfo fromFile(Context context, File file) {
        // A directory means its manifest.json inside; any other path is read as the manifest
        // itself.
        File manifest = file.isDirectory() ? new File(file, "manifest.json") : file;
        try {
            // context is not read. The bytes are decoded as UTF-8, and a missing file or bad JSON
            // ends in null.
            return parse(new JSONObject(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public JSONObject getRawData() {
        return mRawData;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getName() {
        return mName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getDeviceOrientation() {
        return mDeviceOrientation;
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    public boolean isGame() {
        // Answers true for every instance.
        return true;
    }
}
